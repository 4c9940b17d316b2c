package unnamed;

/**
 * The tile sheets the menu screens draw their frames and borders with (Engine.frames). Each
 * sheet is a column of frames: borderTiles and smallTiles hold the 3x3 pieces of a frame (8 and
 * 4 pixels), levelCounts the 8-pixel rows of the top and bottom strips, and background the
 * optional backdrop of the brown screens (none is loaded).
 */
public final class FrameSheets
{
  public SpriteSheet background;
  public SpriteSheet levelCounts;
  public SpriteSheet borderTiles;
  public SpriteSheet smallTiles;

  public final void load()
  {
    borderTiles = Game.loadImage(Game.resources.borderPiecesImage);
    borderTiles.setFrameCount(9);
    smallTiles = Game.loadImage(Game.resources.dialogPiecesImage);
    smallTiles.setFrameCount(9);
    levelCounts = Game.loadImage(Game.resources.mapPiecesImage);
    levelCounts.setFrameCount(3);
  }
}

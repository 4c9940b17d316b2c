package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite that shows a picture; image is the sheet it paints (the fill of the shape).
 */
public final class ImagePanel extends ChainedSprite
{
  public SpriteSheet image;
  // The shape drawn while there is no image (shapeType).
  public int drawMode = 1;

  public ImagePanel(Screen parent)
  {
    super(parent);
  }

  public final void paint(Graphics g)
  {
    // Copied into the inherited fields on every paint, so changes to image or drawMode show on the
    // next frame.
    fill = image;
    shapeType = drawMode;
    super.paint(g);
  }
}

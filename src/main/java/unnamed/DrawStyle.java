package unnamed;

/**
 * Shared drawing settings; -1 and 0xff000000 are the default colour values set here.
 */
public final class DrawStyle
{
  public BitmapFont theme;
  public int textColor;
  public int shadowColor;
  public int fillColor;
  public int highlightColor;
  public int focusColor;
  public int offset;
  public byte opacity;
  public int outlineColor;
  
  public DrawStyle()
  {
    // Needs the GameScreen2 instance to exist before any style is built.
    theme = GameScreen2.getInstance().getOverlay();
    textColor = -1;
    fillColor = 0xff000000;
    focusColor = -1;
    shadowColor = 0xff000000;
    highlightColor = -1;
    outlineColor = 0xff000000;
    offset = 0;
    opacity = 100;
  }
  
  /**
   * The font is shared by reference rather than copied.
   */
  public final void copyFrom(DrawStyle src)
  {
    theme = src.theme;
    textColor = src.textColor;
    shadowColor = src.shadowColor;
    fillColor = src.fillColor;
    highlightColor = src.highlightColor;
    focusColor = src.focusColor;
    offset = src.offset;
    opacity = src.opacity;
    outlineColor = src.outlineColor;
  }

  /** The font MapBattleScreen sets for its own HUD texts and passes to TextPainter itself. */
  public BitmapFont font;
  /** Set to 0 by MapBattleScreen; no drawing code reads it. */
  public int spacing;
}

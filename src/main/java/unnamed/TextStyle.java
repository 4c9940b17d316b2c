package unnamed;

/** TextStyle, a Theme and Style Structure
 * Stores theme information for one particular kind of text, including
 * the color and font preferences.
 */
public final class TextStyle
{
  public DrawStyle style;
  public boolean bold;
  public String fontName;
  
  public TextStyle()
  {
    style = new DrawStyle();
    // The default colour is given as an ARGB value with full alpha.
    style.textColor = 0xFFFF00FF;
    bold = true;
  }
}

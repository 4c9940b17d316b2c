package unnamed;

/**
 * The message panel under the names the title screens use: titleLine, bodyLine and footerLine
 * are the panel's three text items.
 */
public final class Popup extends MenuPanel
{
  public TextWidget titleLine;
  public TextWidget bodyLine;
  public TextWidget footerLine;

  public Popup(Screen parent)
  {
    super(parent);
    // These names refer to the same widgets as item1 to item3, so text set through either name
    // shows in the same place.
    titleLine = item1;
    bodyLine = item2;
    footerLine = item3;
  }

  public final void setLineCount(int lines)
  {
    setLayout(lines);
  }

  public final void arrange()
  {
    layoutItems();
  }
}

/*
 * A framed panel holding up to three stacked text lines. setLayout picks how many lines show and
 * must come before layoutItems, which reads the stored mode to split the panel's height into that
 * many equal bands and centre each line in its band by its font height. paint draws the small
 * frame at the panel's rectangle, then each visible line, then the child list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuPanel extends Screen {

  /**
   * Used only to draw the panel's small frame; it is given no parent.
   */
  private BaseScreen framePainter = new BaseScreen(null); 
  public TextWidget item1;
  public TextWidget item2;
  public TextWidget item3;
  // The panel's own rectangle, the same object as bounds.
  private Rect viewport = bounds;
  // The three items under the names the sailing screens use.
  public TextWidget titleItem;
  public TextWidget yesItem;
  public TextWidget noItem;
  private int layoutMode;
  /**
   * All three lines start hidden and span the panel's full height until layoutItems resizes them;
   * the title, yes and no fields point at the same three widgets.
   */
  public MenuPanel(Screen parent) {
    super(parent);
    style.textColor = 0x261203;
    style.opacity = 100;
    style.shadowColor = 0xffffffff;
    style.offset = 65536;
    item1 = new TextWidget(this);
    item1.setBounds(4, 0, viewport.width - 8, viewport.height);
    item1.text = "";
    item1.visible = false;
    item1.style.textColor = 0x261203;
    item2 = new TextWidget(this);
    item2.setBounds(4, 0, viewport.width - 8, viewport.height);
    item2.text = "";
    item2.visible = false;
    item1.style.textColor = 0x261203;
    item3 = new TextWidget(this);
    item3.setBounds(4, 0, viewport.width - 8, viewport.height);
    item3.text = "";
    item3.visible = false;
    item1.style.textColor = 0x261203;
    titleItem = item1;
    yesItem = item2;
    noItem = item3;
  }

  public final void paint(Graphics g) {
    if (this.visible)
    {
      framePainter.drawSmallFrame(g, viewport.left, viewport.top, viewport.width, viewport.height);
      if (this.item1.visible)
      {
        this.item1.paint(g);
      }
      if (this.item2.visible)
      {
        this.item2.paint(g);
      }
      if (this.item3.visible)
      {
        this.item3.paint(g);
      }
        children.paint(g);
    }
  }
  
  /**
   * Types 1 to 3 show that many lines from the top; any other value hides all three. The mode is
   * stored for layoutItems.
   */
  public final void setLayout(int type)
  {
    layoutMode = type;
    switch (type)
    {
    case 1: 
      item1.visible = true;
      item2.visible = false;
      item3.visible = false;
      break;
    case 2: 
      item1.visible = true;
      item2.visible = true;
      item3.visible = false;
      break;
    case 3: 
      item1.visible = true;
      item2.visible = true;
      item3.visible = true;
      break;
    default: 
      item1.visible = false;
      item2.visible = false;
      item3.visible = false;
    }
  }
  
  public final void setButtons(int type)
  {
    setLayout(type);
  }
  
  /**
   * Example with height 60 in mode 3 and a 10-pixel font: each band is 20 pixels, so the lines sit
   * at y 5, 25 and 45. A mode other than 1 to 3 leaves the bounds untouched, and integer division
   * drops leftover pixels at the bottom.
   */
  public final void layoutItems()
  {
    int x;
    int y;
    int n;
    switch (layoutMode)
    {
    case 1: 
      n = viewport.height;
      x = item1.style.theme.getHeight();
      y = (n - x) / 2;
      item1.setBounds(4, y, viewport.width - 8, x);
      break;
    case 2: 
      n = viewport.height / 2;
      x = item1.style.theme.getHeight();
      y = (n - x) / 2;
      item1.setBounds(4, y, viewport.width - 8, x);
      int h2 = item2.style.theme.getHeight();
      y = (n - h2) / 2 + n;
      item2.setBounds(4, y, viewport.width - 8, h2);
      break;
    case 3: 
      n = viewport.height / 3;
      x = item1.style.theme.getHeight();
      y = (n - x) / 2;
      item1.setBounds(4, y, viewport.width - 8, x);
      x = item2.style.theme.getHeight();
      y = (n - x) / 2 + n;
      item2.setBounds(4, y, viewport.width - 8, x);
      x = item3.style.theme.getHeight();
      y = (n - x) / 2 + n + n;
      item3.setBounds(4, y, viewport.width - 8, x);
    }
  }
}

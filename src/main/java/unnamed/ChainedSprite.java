package unnamed;

/**
 * A shape that belongs to a screen. A new sprite takes a copy of its parent's style and joins the
 * parent's children, so the parent paints it; its bounds are given relative to the parent's.
 * Key events (8) reach setState and timer events (5) reach onValue.
 */
public class ChainedSprite extends Shape
{
  public Screen parent;

  // Spacing value used by the subclasses (row gap in menus, line gap in text boxes).
  public int index;

  public ChainedSprite(Screen parent)
  {
    this.parent = parent;
    // With a null parent the style stays its own and setBounds and setY take positions as
    // absolute.
    if (parent != null)
    {
      style.copyFrom(parent.style);
      parent.addChild(this);
    }
  }

  /**
   * x and y count from the parent's top-left corner.
   */
  public void setBounds(int x, int y, int width, int height)
  {
    if (parent != null)
    {
      x += parent.bounds.left;
      y += parent.bounds.top;
    }
    super.setBounds(x, y, width, height);
  }

  /**
   * Moves the sprite to row y of its parent, keeping x and the size.
   */
  public void setY(int y)
  {
    // Only top moves; left, width and height stay. Example: parent top 40 and y 10 give top 50.
    if (parent != null) {
      y += parent.bounds.top;
    }
    bounds.top = y;
  }

  public void setSprite(int y)
  {
    setY(y);
  }

  public void handleEvent(int type, int a, int b)
  {
    // Other event types are ignored.
    switch (type)
    {
    case 8:
      setState(a);
      break;
    case 5:
      onValue(a);
      break;
    }
  }

  /**
   * Key hook; key is the key mask.
   */
  public void setState(int key) {}

  /**
   * Timer hook; id is the timer's id.
   */
  public void onValue(int id) {}

  public void refresh()
  {
    // Without a parent the request goes nowhere.
    if (parent != null) {
      parent.refresh();
    }
  }
}

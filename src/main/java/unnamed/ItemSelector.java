package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The children of a screen in creation order (the last one paints on top) and the one child
 * that gets the events first.
 */
public final class ItemSelector
{
  public ObjectList items = new ObjectList();
  private ChainedSprite current;

  public final void setCurrent(ChainedSprite child)
  {
    current = child;
  }

  public final ChainedSprite getCurrent()
  {
    return current;
  }

  public final void paint(Graphics g)
  {
    // Index order, so a later child paints over an earlier one.
    for (int i = 0; i < items.size; i++) {
      ((ChainedSprite) items.get(i)).paint(g);
    }
  }

  public final void handleKey(int type, int a, int b)
  {
    // With no current child, key events are dropped. a and b are passed on unchanged.
    if (current != null) {
      current.handleEvent(type, a, b);
    }
  }
}

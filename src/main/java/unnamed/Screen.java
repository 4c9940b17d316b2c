package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen that forwards painting and keys to its children and asks the event queue for a repaint.
 */
public class Screen extends ChainedSprite
{
  public boolean needsUpdate;
  public ItemSelector children = new ItemSelector();
  // Cleared by the title screens before a redraw; painting goes by needsUpdate.
  public boolean needsFullRepaint;
  
  public Screen(Screen parentScreen)
  {
    super(parentScreen);
    needsUpdate = false;
  }
  
  public final void addChild(ChainedSprite child)
  {
    this.children.items.add(child);
  }
  
  /** Makes the child the one that gets the events first (null for none); it is not added. */
  public final void setFocus(ChainedSprite child)
  {
    this.children.setCurrent(child);
  }
  
  public final ChainedSprite getChild()
  {
    return this.children.getCurrent();
  }
  
  /** getChild under the name the battle screen uses. */
  public final ChainedSprite getDialog()
  {
    return getChild();
  }
  
  /** Called by the state manager each time this screen becomes the top one (also after a pop). */
  public void onEnter()
  {
    refresh();
  }
  
  /** Called while this screen is on top, just before a push, pop or switch changes the top screen. */
  public void onLeave() {}
  
  /**
   * Painting clears the flag, so the next refresh can queue a fresh repaint event.
   */
  public void paint(Graphics g)
  {
    super.paint(g);
    this.children.paint(g);
    needsUpdate = false;
  }
  
  public void handleEvent(int type, int keyCode, int param)
  {
    // Children see the key before this screen's own handling.
    this.children.handleKey(type, keyCode, param);
    super.handleEvent(type, keyCode, param);
  }
  
  /**
   * Only the root screen queues the event; needsUpdate keeps it to one pending event per repaint.
   */
  public final void refresh()
  {
    if (parent == null)
    {
      if (!needsUpdate)
      {
        EventQueue.enqueue(4, 0, 0);
        needsUpdate = true;
      }
    }
    else {
      parent.refresh();
    }
  }
  
  /** refresh under the names the screens use. */
  public final void redraw()
  {
    refresh();
  }
  
  public final void invalidate()
  {
    refresh();
  }
  
  public final boolean isDirty()
  {
    return needsUpdate;
  }
  
  /** Called once when this screen is pushed or switched in, before onEnter: builds its view. */
  public void onCreate() {}
  
  /** Called on a screen that another screen replaces, before the new one is created. */
  public void onReplaced() {}
}

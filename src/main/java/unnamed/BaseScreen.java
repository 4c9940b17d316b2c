package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * FramedScreen with the names the map screen uses for its helpers.
 */
public class BaseScreen extends FramedScreen
{
  public BaseScreen(Screen parent)
  {
    super(parent);
  }

  public static void clearKeys()
  {
    KeyState.clearKeys();
  }

  /**
   * Only fills with color; the name is the one the map screen calls.
   */
  public static void paintLayers(Graphics g, int color)
  {
    fillBackground(g, color);
  }

  /**
   * Same result as checkKeyCombo, under the map screen's name.
   */
  public final int toKeyMask(int key)
  {
    return checkKeyCombo(key);
  }

  public final void updateRemaining()
  {
    refresh();
  }
}

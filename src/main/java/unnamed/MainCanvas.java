package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The canvas under the name the title screens use; its static fields are GameScreen2's.
 */
public abstract class MainCanvas extends GameScreen2
{
  /** Set when the main menu has been shown. */
  public static boolean menuShown = false;

  protected MainCanvas(MIDlet midlet)
  {
    super(midlet);
  }

  /**
   * Redraws at once, with the hourglass on top while Hourglass.visible is set.
   */
  public static void refresh()
  {
    if (Hourglass.visible) {
      // Only ever set here, never cleared; ending the hourglass is left to others.
      SharedState.paused = true;
    }
    renderFrame();
  }
}

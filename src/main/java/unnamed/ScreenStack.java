package unnamed;

/**
 * The state manager's stack operations under the names the sailing screens use: push replaces
 * the screen on top, open lays a screen over it, pop returns to the one below.
 */
public final class ScreenStack
{
  /**
   * A screen's constructor may already have asked for another screen in its place (the map asks
   * for SailingScreen 48 when the crew cannot man the fleet); that request stands.
   */
  public static void push(Screen next)
  {
    if (!StateManager.hasPendingState())
    {
      // With no pending request, the top screen is replaced; otherwise next is dropped and the
      // earlier request wins.
      StateManager.switchState(next);
    }
  }

  public static void open(Screen next)
  {
    StateManager.pushState(next);
  }

  public static void pop()
  {
    StateManager.popState();
  }
}

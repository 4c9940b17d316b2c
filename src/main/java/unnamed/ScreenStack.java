package unnamed;

/**
 * The state manager's stack operations under the names the sailing screens use: push replaces
 * the screen on top, open lays a screen over it, pop returns to the one below.
 */
public final class ScreenStack
{
  public static void push(Screen next)
  {
    StateManager.switchState(next);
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

package unnamed;

/**
 * The state manager's stack operations under the names the sailing screens use.
 */
public final class ScreenStack
{
  public static void push(Screen next)
  {
    StateManager.pushState(next);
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

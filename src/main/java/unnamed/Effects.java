package unnamed;

/**
 * Posts an event to the event queue under the name the title screens use.
 */
public final class Effects
{
  public static void send(int type, int a, int b)
  {
    // Type and arguments are queued as given, with no checks.
    EventQueue.enqueue(type, a, b);
  }
}

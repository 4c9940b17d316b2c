package unnamed;

/**
 * First-in first-out queue of (type, a, b) events, handed one at a time to
 * StateManager.handleEvent on the queue's own thread. Events queued before start wait there.
 */
public final class EventQueue implements Runnable
{
  private static final Object lock = new Object();
  /**
   * Each event takes three ints (type, a, b), in a ring of 64 slots to start. head is the oldest
   * slot and count the number waiting.
   */
  private static int[] events = new int[64 * 3];
  private static int head;
  private static int count;
  private static Thread thread;
  private static boolean running;

  private EventQueue() {}

  /**
   * Never blocks; the queue grows when full.
   */
  public static void enqueue(int type, int a, int b)
  {
    synchronized (lock)
    {
      int slots = events.length / 3;
      if (count == slots)
      {
        // A full ring is unwrapped into a doubled array in queue order. With head at 10, the
        // oldest event moves to slot 0 and head restarts there.
        int[] grown = new int[events.length << 1];
        for (int i = 0; i < count; i++)
        {
          int from = ((head + i) % slots) * 3;
          grown[i * 3] = events[from];
          grown[i * 3 + 1] = events[from + 1];
          grown[i * 3 + 2] = events[from + 2];
        }
        events = grown;
        head = 0;
        slots = events.length / 3;
      }
      int at = ((head + count) % slots) * 3;
      events[at] = type;
      events[at + 1] = a;
      events[at + 2] = b;
      count++;
      // Wakes the dispatch thread if it is waiting in run.
      lock.notify();
    }
  }

  /**
   * Starts the dispatch thread; later calls do nothing while it runs.
   */
  public static void start()
  {
    synchronized (lock)
    {
      if (thread != null) {
        return;
      }
      running = true;
      thread = new Thread(new EventQueue());
      thread.start();
    }
  }

  /**
   * Ends the dispatch thread; events still queued are dropped.
   */
  public static void stop()
  {
    synchronized (lock)
    {
      running = false;
      // Only run clears thread, as it exits, so a start call made before then returns without
      // starting another thread.
      count = 0;
      lock.notify();
    }
  }

  public final void run()
  {
    int type, a, b;
    while (true)
    {
      synchronized (lock)
      {
        // The loop also covers wakeups with nothing queued. An interrupt is ignored and the wait
        // resumes.
        while (running && count == 0)
        {
          try {
            lock.wait();
          } catch (InterruptedException e) {}
        }
        if (!running)
        {
          thread = null;
          return;
        }
        int at = head * 3;
        type = events[at];
        a = events[at + 1];
        b = events[at + 2];
        head = (head + 1) % (events.length / 3);
        count--;
      }
      // The handler runs outside the lock, so other threads can enqueue meanwhile. A failing
      // handler is logged and the next event is still dispatched.
      try {
        StateManager.handleEvent(type, a, b);
      } catch (Throwable t) {
        System.out.println("event " + type + ": " + t.toString());
      }
    }
  }
}

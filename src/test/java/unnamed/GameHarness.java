package unnamed;

import static org.junit.Assert.assertTrue;

import org.microemu.app.Headless;

/**
 * Boots the real GameMidlet in MicroEmulator without a window (records in memory) and drives it
 * with key events, as a player would. Each test class runs in a JVM of its own (see the pom).
 */
public final class GameHarness {

  /**
   * Passed straight to keyPressed and keyReleased as the device's key codes.
   */
  public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
  public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

  /** A condition a test waits for. */
  public interface Check {
    boolean ok();
  }

  private GameHarness() {
  }

  /** Starts the MIDlet and waits until the first screen after the splash is up. */
  public static void boot() {
    // Only the first boot in a JVM starts the MIDlet; later calls just wait for an intro screen.
    if (Game.instance == null) {
      // The tests read the game's statics directly, so the MIDlet has to run on the system class
      // loader.
      Headless.main(new String[] {"--usesystemclassloader", "--device",
          "org/microemu/device/large/device.xml", "com.meldador.game.GameMidlet",
          "--propertiesjad", "game.jad"});
    }
    waitFor("the first screen", new Check() {
      public boolean ok() {
        return StateManager.getCurrentState() instanceof IntroScreen;
      }
    });
  }

  /** Presses and releases a key, then lets the event queue handle it. */
  public static void press(int keyCode) {
    Game.instance.keyPressed(keyCode);
    Game.instance.keyReleased(keyCode);
    // Release follows press at once, so no test holds a key down.
    settle();
  }

  /** Presses a key {@code times} times. */
  public static void press(int keyCode, int times) {
    for (int i = 0; i < times; i++) {
      press(keyCode);
    }
  }

  /** The screen on top of the stack. */
  public static Screen screen() {
    return StateManager.getCurrentState();
  }

  /** The id an IntroScreen, TownScreen, TavernScreen, ActionScreen or SailingScreen was built for. */
  public static int screenId() {
    // The first of these names that the screen's own class declares is taken, and its value must
    // be a Number.
    return ((Number) firstField(screen(), new String[] {"screenId", "screenType", "mode", "id"})).intValue();
  }

  /** The value of the first of the named fields that o's own class declares (the screens name alike fields apart). */
  static Object firstField(Object o, String[] names) {
    for (int i = 0; i < names.length; i++) {
      try {
        // getDeclaredField looks only at o's own class, so a field of one of these names in a
        // superclass is never picked up.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(names[i]);
        f.setAccessible(true);
        return f.get(o);
      } catch (NoSuchFieldException e) {
        // try the next name
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
    }
    throw new AssertionError("no " + names[0] + " on " + o);
  }

  /** Waits until the screen on top is a {@code type} built for {@code id}. */
  public static void waitForScreen(final Class type, final int id) {
    waitFor(type.getName() + " " + id, new Check() {
      public boolean ok() {
        return type.isInstance(screen()) && screenId() == id;
      }
    });
  }

  /** Waits until {@code check} holds, failing after ten seconds. */
  public static void waitFor(String what, Check check) {
    long end = System.currentTimeMillis() + 10000;
    while (!check.ok()) {
      // Checked before each sleep, so a check that never holds fails after ten seconds instead of
      // hanging.
      assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
      sleep(20);
    }
    // Settling after the check lets the screen finish what it was doing when the condition turned
    // true.
    settle();
  }

  /** Gives the event and timer threads time to handle what is queued. */
  public static void settle() {
    // A fixed pause; nothing here knows when the queue is empty.
    sleep(120);
  }

  private static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      // Restores the interrupt flag so the caller can still see it.
      Thread.currentThread().interrupt();
    }
  }
}

package unnamed;

import static org.junit.Assert.assertTrue;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

/**
 * Plays a swordfight by keys as a player would: the opponent shows the height of the blow he
 * winds up, and the player answers with the guard keys and the attack key. Also the few steps the
 * swordfight tests share (a career in town, opening a caller screen).
 */
final class SwordPath {

  // SwordfightScreen's duelist states (GUARD, ATTACK)
  private static final int GUARD = 0, ATTACK = 1;

  /**
   * Set for the whole JVM: later calls assume the career is still in town.
   */
  private static boolean careerStarted;

  private SwordPath() {
  }

  /** A new career by keys from the main menu up to the home town (the opening fight fought by FIRE). */
  static void careerInTown() {
    if (careerStarted) {
      return;
    }
    careerStarted = true;
    newCareerToHomeTown();
  }

  /** Puts a caller screen on top the way the program switches to it. */
  static void open(Screen caller, Class type, int id) {
    // Switches as the program does, not by pushing, so the caller replaces the screen on top.
    StateManager.switchState(caller);
    waitForScreen(type, id);
  }

  /** Waits for the swordfight and returns it. */
  static SwordfightScreen fight() {
    waitFor("the swordfight", new Check() {
      public boolean ok() {
        return screen() instanceof SwordfightScreen;
      }
    });
    return (SwordfightScreen) screen();
  }

  /**
   * Fights by keys until the fight is over. To win: meet each blow the opponent winds up with
   * the guard at its height, and strike (FIRE) where his guard is not. To lose: take the guard
   * away from each blow and never strike. Returns whether the player won.
   */
  static boolean playToEnd(SwordfightScreen s, boolean toWin) {
    long end = System.currentTimeMillis() + 60000;
    // 60 s at most for the whole fight.
    while (!flag(s, "over")) {
      assertTrue("the fight did not end", System.currentTimeMillis() < end);
      // Keys are only given while the player stands on guard.
      if (num(s, "playerAction") == GUARD) {
        int guard = num(s, "playerGuard");
        if (num(s, "enemyAction") == ATTACK) {
          int level = num(s, "enemyLevel");
          // To lose, the guard goes one height off the blow: level 2 gives 0.
          guardTo(s, toWin ? level : (level + 1) % 3);
        } else if (toWin) {
          // A strike at the height of the opponent's guard is blocked. The guard is moved off it
          // first, and the strike comes on a later pass.
          if (num(s, "enemyGuard") == guard) {
            guardTo(s, (guard + 1) % 3);
          } else {
            tap(FIRE);
          }
        }
      }
      pause(20);
    }
    return flag(s, "won");
  }

  /** Holds the guard at the height of each blow until the opponent has struck {@code blows} times. */
  static void guardFor(SwordfightScreen s, int blows) {
    long end = System.currentTimeMillis() + 30000;
    boolean windingUp = false;
    while (blows > 0 && !flag(s, "over")) {
      assertTrue("the opponent did not strike", System.currentTimeMillis() < end);
      // A blow is counted when the opponent's attack ends, that is, on leaving ATTACK.
      boolean now = num(s, "enemyAction") == ATTACK;
      if (now) {
        guardTo(s, num(s, "enemyLevel"));
      } else if (windingUp) {
        blows--;
      }
      windingUp = now;
      pause(20);
    }
  }

  /** OK after the end (unless the last FIRE of the fight came after it): hands over. */
  static void handOver() {
    settle();
    // The last FIRE of the fight may already have handed over; a second one would reach the next
    // screen.
    if (screen() instanceof SwordfightScreen) {
      press(FIRE);
    }
    waitFor("the hand-over", new Check() {
      public boolean ok() {
        return !(screen() instanceof SwordfightScreen);
      }
    });
  }

  private static void guardTo(SwordfightScreen s, int level) {
    int guard = num(s, "playerGuard");
    // Stops as soon as the player leaves guard, for example when struck.
    while (guard != level && num(s, "playerAction") == GUARD) {
      // UP lowers the guard number, DOWN raises it.
      tap(guard > level ? UP : DOWN);
      long end = System.currentTimeMillis() + 200;
      // Waits up to 200 ms for the guard to move before tapping again, so one step is not tapped
      // twice.
      while (num(s, "playerGuard") == guard && System.currentTimeMillis() < end) {
        pause(5);
      }
      guard = num(s, "playerGuard");
    }
  }

  private static void tap(int key) {
    Game.instance.keyPressed(key);
    Game.instance.keyReleased(key);
    pause(15);
  }

  static int num(Object o, String name) {
    // Number accepts whatever numeric type the field holds.
    return ((Number) field(o, name)).intValue();
  }

  static boolean flag(Object o, String name) {
    return ((Boolean) field(o, name)).booleanValue();
  }

  private static void pause(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}

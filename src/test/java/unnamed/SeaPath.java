package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

/**
 * Key and tick paths on the map screen (MapBattleScreen) shared by the sea tests, and the few looks
 * into the screen's own fields they need. Timer ticks are queued as the map's 50 ms timer queues
 * them (event type 5, timer 1), so a test runs many ticks quickly; the real timer keeps ticking too.
 */
final class SeaPath {

  private SeaPath() {
  }

  /** Boots if needed and goes on by keys to the sailing map: a new career, then Leave Town. */
  static void toSea() {
    // Boots only once per JVM; later tests reuse the running game.
    if (Game.instance == null) {
      boot();
    }
    Screen top = screen();
    // Already sailing: tests may call this over and over without effect.
    if (top instanceof MapBattleScreen && mode(top) == 0) {
      return;
    }
    if (screen() instanceof IntroScreen) {
      IntroPath.newCareerToHomeTown();
    }
    if (screen() instanceof TownScreen) {
      // Leave Town (70) or Leave (77)
      TownPath.choose(76);
    }
    // the way out may stop at a message first (deserters, a hostage, a treasure note, a battle's
    // picture)
    long end = System.currentTimeMillis() + 20000;
    for (Screen s = screen(); !(s instanceof MapBattleScreen && mode(s) == 0); s = screen()) {
      // Only sailing and town screens may stand in the way; any other screen, or 20 s passing,
      // fails.
      assertTrue("no way to the sailing map from " + s, System.currentTimeMillis() < end
          && (s instanceof SailingScreen || s instanceof TownScreen));
      // FIRE only when no state switch is pending, so the key cannot reach the screen that is
      // about to replace this one.
      if (s instanceof SailingScreen && !StateManager.hasPendingState()) {
        press(FIRE);
      } else {
        settle();
      }
    }
    settle();
    // A party left ashore would take the keys meant for the ship.
    if (partyAshore()) {
      // back on board
      press(FIRE);
    }
  }

  /** From the sailing map, sails on until a sail is sighted, and attacks it: the sea battle. */
  static void toBattle() {
    final Screen sea = screen();
    // Up to 20 rounds of 1000 ticks. Any event at sea is read first so the sailing can go on.
    for (int i = 0; i < 20 && !(screen() instanceof SailingScreen && screenId() == 12); i++) {
      dismissEncounter(sea);
      tickUntil(1000, new Check() {
        public boolean ok() {
          return screen() != sea;
        }
      });
    }
    waitForScreen(SailingScreen.class, 12);
    // Sighting (12), then 13 and 14, each answered with FIRE, lead into the fight.
    press(FIRE);
    waitForScreen(SailingScreen.class, 13);
    press(FIRE);
    waitForScreen(SailingScreen.class, 14);
    press(FIRE);
    waitFor("the sea battle", new Check() {
      public boolean ok() {
        Screen s = screen();
        return s instanceof MapBattleScreen && mode(s) == 1;
      }
    });
  }

  /** The map screen on top and the mode it was built for (0 sailing, 1 sea battle, 2 fort). */
  static MapBattleScreen map() {
    return (MapBattleScreen) screen();
  }

  static int mode() {
    return mode(screen());
  }

  static int mode(Screen s) {
    return ((Integer) field(s, "gameMode")).intValue();
  }

  static SteerableActor ship() {
    return (SteerableActor) field(screen(), "playerBoat");
  }

  static MovingObject enemy() {
    return (MovingObject) field(screen(), "enemyBoat");
  }

  static TileWalker party() {
    return (TileWalker) field(screen(), "cameraBoat");
  }

  static boolean partyAshore() {
    return ((Boolean) field(screen(), "cameraMode")).booleanValue();
  }

  /** Queues n timer ticks and waits until they are handled. */
  static void tick(int n) {
    for (int i = 0; i < n; i++) {
      EventQueue.enqueue(5, 1, 0);
      drain();
    }
  }

  /** Ticks until check holds or the screen on top changes; false when max ticks pass first. */
  static boolean tickUntil(int max, Check check) {
    Screen start = screen();
    for (int i = 0; i < max; i++) {
      if (check.ok()) {
        return true;
      }
      // The screen on top changed: no further ticks, which would reach the new screen.
      if (screen() != start) {
        return check.ok();
      }
      tick(1);
    }
    return check.ok();
  }

  /** Holds a key down for n ticks. */
  static void hold(int key, int n) {
    // The key stays down over all n ticks. The release is drained too, so the next step starts
    // with no key held.
    Game.instance.keyPressed(key);
    tick(n);
    Game.instance.keyReleased(key);
    drain();
  }

  /**
   * Turns the ship (tick by tick, with the turn keys) until it faces within 10 of angle; false if
   * the map hands over to another screen first.
   */
  static boolean steer(int angle) {
    return steer(screen(), ship(), angle);
  }

  static boolean steer(Screen map, SteerableActor ship, int angle) {
    // 64 single-tick turns at most; a ship that has not come round by then fails the test.
    for (int i = 0; i < 64; i++) {
      if (screen() != map) {
        return false;
      }
      // The difference is taken the short way round the 0..255 circle; positive turns RIGHT.
      int d = signed(angle - ship.getDirection());
      if (Math.abs(d) <= 10) {
        return true;
      }
      hold(d > 0 ? RIGHT : LEFT, 1);
    }
    fail("the ship does not turn to " + angle);
    return false;
  }

  /** The angle (0 up, 64 right) from the ship to world pixel x, y. */
  static int bearing(int x, int y) {
    return Trig.angleBetween(ship().getPosX(), ship().getPosY(), x, y) & 255;
  }

  /** An angle difference in -128..127. */
  static int signed(int a) {
    // Wraps the difference across 0/255. For example, angle 2 minus direction 250 gives -248, then
    // ((-120) & 255) - 128 = 8, so turn right by 8.
    return ((a + 128) & 255) - 128;
  }

  /**
   * Sails toward world pixel x, y, steering tick by tick, until the ship is there, land holds it,
   * the map hands over to another screen or max ticks pass. A sail sighted on the way is let pass, an event at
   * sea read.
   */
  static void sailTo(int x, int y, int max) {
    Screen map = screen();
    SteerableActor ship = ship();
    for (int i = 0; i < max; i++) {
      dismissEncounter(map);
      if (screen() != map || !ship.isAlive()
          || Math.abs(ship.getPosX() - x) + Math.abs(ship.getPosY() - y) < 12) {
        return;
      }
      int d = signed((Trig.angleBetween(ship.getPosX(), ship.getPosY(), x, y) & 255) - ship.getDirection());
      // Within 10 of the bearing it just sails on without turning.
      if (Math.abs(d) > 10) {
        hold(d > 0 ? RIGHT : LEFT, 1);
      } else {
        tick(1);
      }
    }
  }

  /** If the map opened a sail sighting (12) or an event at sea (23) over itself, goes back to it. */
  static void dismissEncounter(Screen map) {
    if (screen() != map && screen() instanceof SailingScreen) {
      int id = screenId();
      if (id == 12 || id == 23) {
        // A sighting is let pass with RIGHT_SOFT; an event at sea is read with FIRE.
        press(id == 12 ? RIGHT_SOFT : FIRE);
        waitFor("the map again", new Check() {
          public boolean ok() {
            return screen() instanceof MapBattleScreen;
          }
        });
      }
    }
  }

  /** Waits until the map hands over to a SailingScreen and returns its id. */
  static int handOver(int maxTicks) {
    final Screen map = screen();
    tickUntil(maxTicks, new Check() {
      public boolean ok() {
        return screen() != map;
      }
    });
    // tickUntil only sees the map leave; the SailingScreen may come up a little later.
    waitFor("a SailingScreen", new Check() {
      public boolean ok() {
        return screen() instanceof SailingScreen;
      }
    });
    return screenId();
  }

  /**
   * Waits until the queued ticks and keys are handled: the queue hands an event over before it is
   * handled, so a harmless repaint request is queued behind them and waited for as well.
   */
  static void drain() {
    waitEmpty();
    // Event type 4 is the repaint request: it is handled only after everything queued before it.
    EventQueue.enqueue(4, 0, 0);
    waitEmpty();
  }

  private static void waitEmpty() {
    // Reads the queue's private count. It gives up after about 1000 ms without failing.
    for (int i = 0; i < 1000 && ((Integer) staticField(EventQueue.class, "count")).intValue() > 0; i++) {
      try {
        Thread.sleep(1);
      } catch (InterruptedException e) {
        // Keeps the interrupt flag for the caller.
        Thread.currentThread().interrupt();
      }
    }
  }
}

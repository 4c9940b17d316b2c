package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import java.util.Random;

/**
 * Key paths through the town screens (TownScreen town, ActionScreen governor, TavernScreen tavern)
 * shared by the town tests: a career in the home town, choosing menu items by id, leaving and
 * sailing back in by the harbour.
 */
final class TownPath {

  private TownPath() {
  }

  /**
   * A new career by keys (period 1560, Spain, Fencing) up to the home town's menu, once per JVM.
   * Later tests start from the town menu opened afresh the way the screens open it
   * (StateManager.switchState), with the town's doors open as after entering by the harbour.
   */
  static void inTown() {
    // On the first call, or when a test left the intro running, the career is built by keys and
    // already stands at the town menu, so nothing more is reset.
    if (Game.instance == null || screen() instanceof IntroScreen) {
      IntroPath.newCareerToHomeTown();
      return;
    }
    // An earlier test may have left every random number at zero.
    randomAsUsual();
    PlayerData p = Game.state;
    p.forceWin = false;
    // Sneaking in (forceWin) leaves these doors closed; they are reopened as entering by the
    // harbour leaves them.
    p.gameAvailable = p.inventoryAvailable = p.actionAvailable = p.tradeAvailable = true;
    townMenuAgain();
  }

  /** The town menu built afresh (the screens switch to a new TownScreen(70) the same way). */
  static void townMenuAgain() {
    StateManager.switchState(new TownScreen(70));
    waitForScreen(TownScreen.class, 70);
  }

  /** Moves the menu's selection to the item with id (as a player would) and confirms it. */
  static void choose(int id) {
    IntroPath.select(id);
    fire();
  }

  /** FIRE, then waits until the key and any switch of screens it asks for are handled. */
  static void fire() {
    press(FIRE);
    SeaPath.drain();
    // A switch asked for by the key stays pending until the state manager carries it out; waiting
    // for it keeps the next key off the old screen.
    waitFor("the switch of screens", new Check() {
      public boolean ok() {
        return !StateManager.hasPendingState();
      }
    });
  }

  /** Gives the captain a fleet of these ships (type and damage as PlayerData.fleet holds them) and its hold. */
  static void fleet(int... ships) {
    PlayerData p = Game.state;
    for (int i = 0; i < ships.length; i++) {
      // Only the first ships.length slots are written; slots past fleetSize keep what they held.
      p.fleet[i] = (short) ships[i];
    }
    p.fleetSize = (short) ships.length;
    // The hold is worked out again so holdCapacity matches the new ships.
    Game.recalcCargo();
  }

  /** From the town menu to the bank (74): Divide the plunder, then on past the share and the captain's portions. */
  static void divideThePlunder() {
    choose(74);
    waitForScreen(TownScreen.class, 74);
    choose(0);
    fire();
    fire();
  }

  /** Waits until the shipwright's page (PlayerData.mode) is mode. */
  static void waitForMode(String what, final int mode) {
    waitFor(what, new Check() {
      public boolean ok() {
        return Game.state.mode == mode;
      }
    });
  }

  /** Waits until the bank's or the governor's daughter's step (PlayerData.stage) is stage. */
  static void waitForStage(String what, final int stage) {
    waitFor(what, new Check() {
      public boolean ok() {
        return Game.state.stage == stage;
      }
    });
  }

  /** Whether the town menu's item with id can be chosen. */
  static boolean enabled(int id) {
    return IntroPath.menu().findItemById(id).enabled;
  }

  /** Leaves the town by keys, sails back to its harbour and waits for the arrival screen (77). */
  static void sailBackToTown() {
    final PlayerData p = Game.state;
    final int city = p.currentCity;
    SeaPath.toSea();
    // This aims at the middle of the town's 16-pixel tile: tile (3, 5) becomes the point (56, 88).
    SeaPath.sailTo(p.cityX[city] * 16 + 8, p.cityY[city] * 16 + 8, 600);
    waitForScreen(TownScreen.class, 77);
    assertEquals(city, p.currentCity);
  }

  /**
   * Leaves the town and comes back in by the harbour, so the town works out afresh what waits in
   * it (tavern, governor). With allOffers, every chance the town rolls on entering comes up (the
   * engine's random numbers are 0 while the town is entered).
   */
  static void reenter(boolean allOffers) {
    sailBackToTown();
    enter(allOffers);
  }

  /** Sails into the harbour from the arrival screen (77); with allOffers as in reenter. */
  static void enter(boolean allOffers) {
    if (allOffers) {
      // The numbers are zero only while the harbour is entered and are restored right after, so
      // later rolls go as usual.
      randomZero();
    }
    choose(78);
    waitForScreen(TownScreen.class, 70);
    randomAsUsual();
  }

  /** Presses FIRE on each screen of a chain until the town menu is back; returns the ids seen. */
  static String fireThrough(int max) {
    StringBuffer seen = new StringBuffer();
    // This stops at the town menu or after max presses, whichever comes first; the wait below
    // fails if the menu never came back.
    for (int i = 0; i < max && !(screen() instanceof TownScreen && screenId() == 70); i++) {
      // Each id is recorded before its FIRE, so the town menu itself never appears in the result,
      // e.g. "50 52 59 ".
      seen.append(screenId()).append(' ');
      fire();
    }
    waitForScreen(TownScreen.class, 70);
    return seen.toString();
  }

  /** Makes every random number the engine draws 0 (Engine.random), until randomAsUsual. */
  static void randomZero() {
    setRandom(new Random() {
      protected int next(int bits) {
        // With next always 0, nextInt gives 0, nextBoolean false and nextDouble 0.0.
        return 0;
      }
    });
  }

  static void randomAsUsual() {
    setRandom(new Random());
  }

  private static void setRandom(Random r) {
    // The engine's generator is swapped by setting its rng field directly.
    IntroPath.setField(Game.engine, "rng", r);
  }
}

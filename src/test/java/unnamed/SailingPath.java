package unnamed;

import static org.junit.Assert.assertTrue;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

/** Key paths to the sailing screens (SailingScreen), shared by the sailing tests. */
final class SailingPath {

  private SailingPath() {
  }

  /**
   * On the sailing map with a career: if there is none yet, a new one by keys (IntroPath) from
   * the main menu to the home town, then Leave Town and on through what leaving brings up.
   */
  static void atSea() {
    // Setup runs only when the game is not already sailing, so tests that follow one another reuse
    // the same career.
    if (!(screen() instanceof MapBattleScreen && mapMode() == 0)) {
      inTown();
      SeaPath.toSea();
    }
  }

  /**
   * In the home town of a new career made by keys (IntroPath): in a town or at sea the ship
   * menu's Main Menu item ends the one there is first.
   */
  static void inTown() {
    // A career in progress is first ended through the ship menu's Main Menu item (49), so the new
    // career starts from the main menu.
    if (screen() instanceof MapBattleScreen || screen() instanceof TownScreen) {
      to(RIGHT_SOFT, 0);
      select(49);
      press(FIRE);
    }
    IntroPath.newCareerToHomeTown();
  }

  /**
   * Sails on, the map's clock run quickly (SeaPath), until the map sights a sail and lays 12 over
   * itself; an event at sea that comes first is dismissed.
   */
  static void sailUntilSighted() {
    // At most 20 rounds. Each round dismisses an event screen in the way, then runs the clock up
    // to 1000 ticks until the map gives way.
    for (int i = 0; i < 20 && !(screen() instanceof SailingScreen && screenId() == 12); i++) {
      if (screen() instanceof SailingScreen) {
        press(FIRE);
        waitForMap(0);
      }
      SeaPath.tickUntil(1000, new Check() {
        public boolean ok() {
          return !(screen() instanceof MapBattleScreen);
        }
      });
    }
    waitForScreen(SailingScreen.class, 12);
  }

  /**
   * Goes on from a fight or an outcome by keys, as a player does, until the sailing map is back:
   * a duel is fought with the attack key, a prize sunk, the loot table left by its last row.
   */
  static void backToSea() {
    // A 40-second ceiling, so a path that never reaches the map fails instead of hanging.
    long end = System.currentTimeMillis() + 40000;
    while (!(screen() instanceof MapBattleScreen && mapMode() == 0)) {
      assertTrue("back to the sailing map", System.currentTimeMillis() < end);
      if (screen() instanceof SailingScreen && (screenId() == 25 || screenId() == 26)) {
        // On 25 and 26, UP then FIRE picks the last row, which leaves the screen.
        press(UP);
      }
      press(FIRE);
    }
    // Lets the map settle before the caller goes on.
    settle();
  }

  /** Boards the ship on the flag screen (14), with the flagship if the fleet asks which (15). */
  static void board() {
    press(FIRE);
    // 15 comes up only when the fleet has to choose which ship boards.
    if (screen() instanceof SailingScreen && screenId() == 15) {
      press(FIRE);
    }
    waitForMap(1);
  }

  /** Waits for the map screen in mode (0 sailing, 1 sea battle, 2 fort battle). */
  static void waitForMap(final int mode) {
    waitFor("the map screen in mode " + mode, new Check() {
      public boolean ok() {
        return screen() instanceof MapBattleScreen && mapMode() == mode;
      }
    });
  }

  static int mapMode() {
    return SeaPath.mode();
  }

  /** Lays sailing screen id over the current screen, as the map does (sails sighted, events). */
  static void open(int id) {
    // pushState keeps the current screen underneath; switchState in replace drops it.
    StateManager.pushState(new SailingScreen(null, id));
    waitForScreen(SailingScreen.class, id);
  }

  /** Replaces the current screen by sailing screen id, as the battles and the town do. */
  static void replace(int id) {
    StateManager.switchState(new SailingScreen(null, id));
    waitForScreen(SailingScreen.class, id);
  }

  /** Presses a key and waits for sailing screen id. */
  static void to(int key, int id) {
    press(key);
    waitForScreen(SailingScreen.class, id);
  }
}

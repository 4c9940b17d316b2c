package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import java.util.Random;

/**
 * Key paths through the town screens (GameScreen3 town, ActionScreen governor, GameScreen tavern)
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
    if (Game.instance == null || screen() instanceof IntroScreen) {
      IntroPath.toMainMenu();
      IntroPath.newCareerToIntel(0, 0, 0);
      press(FIRE);
      waitFor("intel page 1", new Check() {
        public boolean ok() {
          return Game.state.intelPage == 1;
        }
      });
      press(FIRE);
      waitForScreen(GameScreen3.class, 70);
      return;
    }
    randomAsUsual();
    PlayerData p = Game.state;
    p.forceWin = false;
    p.gameAvailable = p.inventoryAvailable = p.actionAvailable = p.tradeAvailable = true;
    StateManager.switchState(new GameScreen3(70));
    waitForScreen(GameScreen3.class, 70);
  }

  /** The menu of the screen on top (town: optionMenu, tavern: optionList, governor: choiceMenu). */
  static OptionMenu menu() {
    String[] names = {"optionMenu", "optionList", "choiceMenu"};
    for (int i = 0; i < names.length; i++) {
      try {
        java.lang.reflect.Field f = screen().getClass().getDeclaredField(names[i]);
        f.setAccessible(true);
        return (OptionMenu) f.get(screen());
      } catch (NoSuchFieldException e) {
        // try the next name
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
    }
    throw new AssertionError("no menu on " + screen());
  }

  /** Moves the menu's selection to the item with id (as a player would) and confirms it. */
  static void choose(int id) {
    OptionMenu menu = menu();
    for (int i = 0; i < menu.items.size && menu.getSelectedId() != id; i++) {
      press(DOWN);
    }
    assertEquals("menu item", id, menu.getSelectedId());
    fire();
  }

  /** FIRE, then waits until the key and any switch of screens it asks for are handled. */
  static void fire() {
    press(FIRE);
    SeaPath.drain();
    waitFor("the switch of screens", new Check() {
      public boolean ok() {
        return !StateManager.hasPendingState();
      }
    });
  }

  /** Whether the town menu's item with id can be chosen. */
  static boolean enabled(int id) {
    return menu().findItemById(id).enabled;
  }

  /** Leave Town by keys, reading any message on the way out (deserters, a hostage), to the map. */
  static void toSea() {
    choose(76);
    long end = System.currentTimeMillis() + 20000;
    while (!(screen() instanceof MapBattleScreen && SeaPath.mode() == 0)) {
      assertTrue("no way to the sailing map from " + screen(), System.currentTimeMillis() < end
          && (screen() instanceof SailingScreen || screen() instanceof GameScreen3));
      if (screen() instanceof SailingScreen && !StateManager.hasPendingState()) {
        press(FIRE);
      } else {
        settle();
      }
    }
    settle();
  }

  /** Leaves the town by keys, sails back to its harbour and waits for the arrival screen (77). */
  static void sailBackToTown() {
    final PlayerData p = Game.state;
    final int city = p.currentCity;
    toSea();
    SeaPath.sailTo(p.cityX[city] * 16 + 8, p.cityY[city] * 16 + 8, 600);
    waitForScreen(GameScreen3.class, 77);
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
      randomZero();
    }
    choose(78);
    waitForScreen(GameScreen3.class, 70);
    randomAsUsual();
  }

  /** Presses FIRE on each screen of a chain until the town menu is back; returns the ids seen. */
  static String fireThrough(int max) {
    StringBuffer seen = new StringBuffer();
    for (int i = 0; i < max && !(screen() instanceof GameScreen3 && screenId() == 70); i++) {
      seen.append(screenId()).append(' ');
      fire();
    }
    waitForScreen(GameScreen3.class, 70);
    return seen.toString();
  }

  /** Makes every random number the engine draws 0 (Engine.random), until randomAsUsual. */
  static void randomZero() {
    setRandom(new Random() {
      protected int next(int bits) {
        return 0;
      }
    });
  }

  static void randomAsUsual() {
    setRandom(new Random());
  }

  private static void setRandom(Random r) {
    try {
      java.lang.reflect.Field f = Engine.class.getDeclaredField("rng");
      f.setAccessible(true);
      f.set(Game.engine, r);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }
}

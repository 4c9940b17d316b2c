package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

import java.util.Arrays;

import org.junit.Test;

/**
 * Saving and continuing: the merchant saves the career; back on the main menu a new career asks
 * before overwriting the save, and Continue brings the saved career back in town.
 */
public class SaveTest {

  @Test
  public void merchantSavesTheCareerAndContinueBringsItBack() {
    // without a save the main menu offers no Continue
    toMainMenu();
    // Item 1 is Continue, so it must not be offered before anything is saved.
    assertFalse(offers(1));
    newCareerToHomeTown();
    // A new career alone writes no save: only the visit at 73 below does.
    assertFalse(Game.hasSavedGame());
    select(73);
    press(FIRE);
    waitForScreen(TownScreen.class, 73);
    assertTrue("the merchant saves", Game.hasSavedGame());
    PlayerData saved = Game.player;
    String name = Game.getPlayerName();
    int gold = saved.gold, crew = saved.crew, food = saved.food, day = saved.gameDay;
    int city = saved.currentCity, cities = saved.cityCount;
    int scenario = saved.scenario, home = saved.homeCity;
    // Deep copies, not references. If the continued player shared these arrays with the saved one,
    // comparing against the originals would prove nothing.
    short[][] events = copy(saved.events);
    byte[][] cityNames = copy(saved.cityNames);
    short[] garrisons = (short[]) saved.cityGarrison.clone();
    short[] fleet = (short[]) saved.fleet.clone();

    // back to town, the captain's menu, and its last item: the main menu
    press(RIGHT_SOFT);
    waitForScreen(TownScreen.class, 70);
    press(RIGHT_SOFT);
    waitForScreen(SailingScreen.class, 0);
    press(UP);
    press(FIRE);
    waitForScreen(IntroScreen.class, 201);
    assertTrue(offers(1));

    // a new career asks first; No keeps the save and the menu
    select(0);
    press(FIRE);
    assertTrue(popupShown());
    assertEquals(Game.text.overwriteSaveWarning, Game.text.confirmLine1);
    // RIGHT_SOFT answers No: the save and the menu (201) must both stay.
    press(RIGHT_SOFT);
    assertFalse(popupShown());
    assertEquals(201, screenId());
    assertTrue(Game.hasSavedGame());

    select(1);
    press(FIRE);
    waitForScreen(TownScreen.class, 70);
    PlayerData p = Game.player;
    // Continue must build a new player object, so the checks below compare values read back, not
    // the same object.
    assertNotSame(saved, p);
    assertEquals(name, Game.getPlayerName());
    assertEquals(gold, p.gold);
    assertEquals(crew, p.crew);
    assertEquals(food, p.food);
    assertEquals(day, p.gameDay);
    assertEquals(city, p.currentCity);
    assertEquals(cities, p.cityCount);
    assertEquals(scenario, p.scenario);
    assertEquals(home, p.homeCity);
    // addressCount is not compared with the saved value, only required to be above zero.
    assertTrue(p.addressCount > 0);
    assertTrue(Arrays.deepEquals(events, p.events));
    assertTrue(Arrays.deepEquals(cityNames, p.cityNames));
    assertTrue(Arrays.equals(garrisons, p.cityGarrison));
    assertTrue(Arrays.equals(fleet, p.fleet));
  }

  /**
   * Clones each row. The rows hold primitives, so the copy shares nothing with a. A null row would
   * throw.
   */
  private static short[][] copy(short[][] a) {
    short[][] c = new short[a.length][];
    for (int i = 0; i < a.length; i++) {
      c[i] = (short[]) a[i].clone();
    }
    return c;
  }

  private static byte[][] copy(byte[][] a) {
    byte[][] c = new byte[a.length][];
    for (int i = 0; i < a.length; i++) {
      c[i] = (byte[]) a[i].clone();
    }
    return c;
  }
}

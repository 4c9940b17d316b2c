package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;
import static unnamed.SailingPath.*;

import org.junit.Test;

/** The end of a career (SailingScreen 33-35) and the rescue after the only ship is lost (19-22). */
public class SailingEndTest {

  /** At the bank: divide the plunder, then Consider Retirement (the career summary, 33). */
  private static void considerRetirement() {
    TownPath.divideThePlunder();
    TownPath.waitForStage("the bank's choices", 3);
    // Item 1 of the bank's choices is Consider Retirement.
    IntroPath.select(1);
    to(FIRE, 33);
  }

  @Test
  public void aCareerEndsInRetirementAndTheMainMenu() {
    inTown();
    PlayerData p = Game.player;
    considerRetirement();
    // Reaching the summary alone does not retire the captain.
    assertFalse(p.retired);
    assertTrue(message().endsWith(Game.occupationName(p.title, 0) + "."));
    // The summary shows the age 25 years past the start, e.g. a start age of 20 shows as 45; it is
    // not at the start of the text.
    assertTrue(message().indexOf(Game.resources.ageText.replaceFirst("%s", "" + (p.startAge + 25))) > 0);
    to(FIRE, 34);
    select(0);
    to(FIRE, 35);
    press(FIRE);
    waitForScreen(IntroScreen.class, 201);
    // After retirement Continue has no save to load.
    assertFalse(Game.hasSavedGame());
  }

  @Test
  public void returningToPiratingStartsANewVoyageAMonthLater() {
    inTown();
    PlayerData p = Game.player;
    considerRetirement();
    int day = p.gameDay;
    to(FIRE, 34);
    select(1);
    press(FIRE);
    waitForScreen(TownScreen.class, 70);
    assertFalse(p.retired);
    assertEquals(0, p.gold);
    // A month here is 30 days.
    assertEquals(day + 30, p.gameDay);
  }

  @Test
  public void losingTheOnlyShipLeavesTheCaptainAshoreForMonthsAndWithoutIt() {
    atSea();
    PlayerData p = Game.player;
    assertEquals(1, p.fleetSize);
    int rescues = p.rescues;
    int day = p.gameDay;
    // Months ashore are (6 + notoriety) / 2, held to 1..8: notoriety 0 gives 3, 4 gives 5, 10 or
    // more gives 8.
    int months = Math.min(Math.max((6 + p.notoriety) / 2, 1), 8);
    // The sea battle ends with the flagship sunk.
    replace(19);
    assertEquals(rescues + 1, p.rescues);
    to(FIRE, 21);
    // Only the captain is left.
    assertEquals(1, p.crew);
    to(FIRE, 22);
    assertEquals(day + 30 * months, p.gameDay);
    // One man cannot sail her: the map asks for a ship to be left (48).
    to(FIRE, 48);
    press(FIRE);
    waitForMap(0);
    assertEquals(0, p.fleetSize);
  }
}

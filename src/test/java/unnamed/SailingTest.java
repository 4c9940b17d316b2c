package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;
import static unnamed.SailingPath.*;

import org.junit.Test;

/**
 * The sailing screens a voyage brings up (SailingScreen): encounters, battle endings and events at
 * sea, prizes and loot. One career, made by keys; every test starts and ends on the sailing map.
 * The map and the battles open these screens on their own rolls (the crew's mood, a battle won or
 * lost); past the first sighting the tests open them the way those screens do (open/replace) and
 * go on by keys.
 */
public class SailingTest {

  @Test
  public void aSailSightedIsHailedFlaggedAndBoardedToADuel() {
    atSea();
    PlayerData p = Game.player;
    sailUntilSighted();
    int city = p.currentCity;
    int tension = p.cityTension[city];
    to(FIRE, 13);
    int row = p.encounterIndex;
    // A table row holds the enemy's type, then its faction at row + 1.
    assertEquals(p.encounterTable[row], p.enemyType);
    assertEquals(p.encounterTable[row + 1], p.enemyFaction);
    assertEquals(p.enemyFaction, p.flagNation);
    assertEquals(Game.resources.hailText.replaceFirst("%s", Game.shipTypeName(p.enemyType, false)), message());
    to(FIRE, 14);
    board();
    assertEquals(1, p.battleMode);
    // Boarding lowers the city's tension by 1, but only below level 7.
    assertEquals(tension - (p.level < 7 ? 1 : 0), p.cityTension[city]);
    // In battle the ship menu offers no saving.
    to(RIGHT_SOFT, 0);
    // Item 6 is saving.
    assertFalse(offers(6));
    press(FIRE);
    waitForMap(1);
    // The ships touch: the battle offers the duel in its place.
    replace(31);
    select(2);
    press(FIRE);
    waitFor("the duel", new Check() {
      public boolean ok() {
        return screen() instanceof SwordfightScreen;
      }
    });
    // The duel was picked as choice 2, and the game records it.
    assertEquals(2, p.duelChoice);
    assertEquals(Game.resources.duelTitle, p.battleTitle);
    backToSea();
  }

  @Test
  public void battleEndingsAndEventsAtSeaLeaveTheShipAsTheySay() {
    atSea();
    PlayerData p = Game.player;
    replace(18);
    press(FIRE);
    waitForMap(0);

    // Digging at the spot of a bought treasure map (the shore party stands on it; '0' opens 5).
    Game.engine.placeMarker(0);
    // The ship is put on the marker, so the dig finds the spot.
    p.shipX = p.markerX[0];
    p.shipY = p.markerY[0];
    int gold = p.gold;
    int log = p.eventCount;
    open(5);
    // Digging pays between 5000 and 13000 gold, both ends included.
    assertTrue(p.gold >= gold + 5000 && p.gold <= gold + 13000);
    assertEquals(0, p.pendingEvents[0]);
    // The dig is logged as kind 8 at the next free log entry.
    assertEquals(8, p.logEntries[log][1]);
    press(FIRE);
    waitForMap(0);

    // A deep ship of the fleet runs aground (outcome 8; the map names it in alertShip).
    short flagship = p.fleet[0];
    // A type-5 ship is added at the end, and alertShip names that last slot.
    p.fleet[p.fleetSize++] = 5;
    p.alertShip = (byte) (p.fleetSize - 1);
    p.outcome = 8;
    open(23);
    assertEquals(Game.resources.captureText.replaceFirst("%s", Game.shipTypeName(5, false)), message());
    press(FIRE);
    waitForMap(0);
    assertEquals(flagship, p.fleet[0]);
    // The flagship stays first, and the slot the grounded ship leaves is zeroed.
    assertEquals(0, p.fleet[p.fleetSize]);

    // The fort beaten: it falls (45) and is taken as a prize (25), sunk here.
    replace(45);
    to(FIRE, 25);
    // Row 1 sinks the prize.
    select(1);
    press(FIRE);
    backToSea();

    // The fort battle left: 44 back to the map.
    replace(44);
    press(FIRE);
    waitForMap(0);
  }

  @Test
  public void aPrizeIsKeptAndItsLootTakenAboard() {
    atSea();
    PlayerData p = Game.player;
    open(12);
    to(FIRE, 13);
    to(FIRE, 14);
    board();
    int ships = p.fleetSize;
    int notoriety = p.notoriety;
    int log = p.eventCount;
    // The duel won: the swordfight hands the beaten ship over as a prize.
    replace(25);
    select(0);
    press(FIRE);
    assertEquals(ships + 1, p.fleetSize);
    // The low 4 bits of a fleet entry are the ship's type.
    assertEquals(p.enemyType, p.fleet[ships] & 0xF);
    assertEquals(notoriety + 1, p.notoriety);
    assertEquals(4, p.logEntries[log][1]);
    int hold = 0;
    for (int i = 0; i < p.fleetSize; i++) {
      // Each ship adds its capacity plus 2: ships of 40 and 30 give 74.
      hold += Game.shipCapacity(p.fleet[i]) + 2;
    }
    assertEquals(hold, p.holdCapacity);
    // FIRE goes on through the outcome screens until the loot table (26) is up.
    while (screenId() != 26) {
      press(FIRE);
    }
    int[][] loot = (int[][]) IntroPath.field(screen(), "allocations");
    int earnings = ((Integer) IntroPath.field(screen(), "earnings")).intValue();
    int gold = ((Integer) IntroPath.field(screen(), "startGold")).intValue();
    // The earnings are already in the gold when 26 opens.
    assertEquals(gold + earnings, p.gold);
    // Take all, then done.
    press(FIRE);
    int free = ((Integer) IntroPath.field(screen(), "unallocated")).intValue();
    // Take all either places everything, or else the second column of every row is 0.
    assertTrue(free == 0 || loot[0][1] + loot[1][1] + loot[2][1] + loot[3][1] == 0);
    // UP then FIRE picks the last row, Done.
    press(UP);
    press(FIRE);
    assertEquals(loot[0][0], p.food);
    assertEquals(loot[1][0], p.goods);
    assertEquals(loot[2][0], p.spices);
    assertEquals(loot[3][0], p.cannons);
    backToSea();
  }

  // ---- the rules the jobs rest on ----

  /** From the map, a ship met (12, 13), boarded (14) and beaten: the duel hands it over as a prize. */
  private static void prizeTaken(int prizeItem) {
    open(12);
    to(FIRE, 13);
    to(FIRE, 14);
    board();
    // What the ship carried (rolled on 13 from the period's table; set here).
    Game.player.prizeItem = (short) prizeItem;
    replace(25);
  }

  @Test
  public void theChartShowsEveryCityAndTheReportsCopeWithNoCrewAndLongVoyages() {
    atSea();
    PlayerData p = Game.player;
    to(RIGHT_SOFT, 0);
    select(2);
    to(FIRE, 2);
    // Pressing LEFT currentCity + 1 times steps past city 0 to the last city; e.g. from city 3 the
    // path is 2, 1, 0, last. RIGHT then wraps to 0.
    press(LEFT, p.currentCity + 1);
    assertEquals(Game.engine.cityDescription(p.cityCount - 1, 1), message());
    press(RIGHT);
    assertEquals(Game.engine.cityDescription(0, 1), message());
    to(FIRE, 0);
    // The last man lost (the battles' doing; set here) and more than a year at sea.
    int crew = p.crew;
    p.crew = 0;
    Game.engine.passDays(400);
    select(3);
    to(FIRE, 3);
    // The month shown is gameDay / 30 mod 12: day 400 gives 13, which is month 1.
    assertEquals("( " + Game.resources.monthNames[p.gameDay / 30 % 12] + " " + Game.getPlayerName() + " )",
        ((TextWidget) IntroPath.field(screen(), "headerLabel")).text);
    select(1);
    to(FIRE, 8);
    // The morale text follows other text, so its index is above 0.
    assertTrue(message().indexOf(Game.resources.moraleTexts[Game.engine.moraleLevel()]) > 0);
    // The crew is restored so the career goes on as before.
    p.crew = crew;
    to(FIRE, 3);
    select(5);
    to(FIRE, 0);
    press(FIRE);
    waitForMap(0);
  }

  @Test
  public void aPirateFlagAndALargeCrewStillFindTheirRowInTheTable() {
    atSea();
    PlayerData p = Game.player;
    // The last ship met flew the pirate flag, and the crew has grown large; set here.
    p.flagNation = 4;
    int crew = p.crew;
    p.crew = 1000;
    open(12);
    to(FIRE, 13);
    p.crew = crew;
    // The row chosen must start at least 7 entries before the table's end.
    assertTrue(p.encounterIndex <= p.encounterTable.length - 7);
    assertEquals(p.encounterTable[p.encounterIndex], p.enemyType);
    press(RIGHT_SOFT);
    waitForMap(0);
  }

  @Test
  public void leavingAShipWithACaptiveBringsAWarningAndTheFleetChoosesWhoBoards() {
    atSea();
    PlayerData p = Game.player;
    // A second ship in the fleet (a kept prize) and a captain in favour; set here.
    p.fleet[p.fleetSize++] = 3;
    // The fleet was changed directly, so the hold is recalculated to match it.
    Game.recalcCargo();
    p.favor = 2;
    open(12);
    to(FIRE, 13);
    p.prizeItem = 1;
    to(FIRE, 14);
    select(1);
    to(FIRE, 24);
    int tension = p.cityTension[p.currentCity];
    press(FIRE);
    waitForMap(1);
    // Leaving the ship lowers tension in the same way boarding does: by 1, only below level 7.
    assertEquals(tension - (p.level < 7 ? 1 : 0), p.cityTension[p.currentCity]);
    replace(17);
    press(FIRE);
    waitForMap(0);

    open(12);
    to(FIRE, 13);
    to(FIRE, 14);
    select(0);
    to(FIRE, 15);
    short first = p.fleet[0];
    short second = p.fleet[1];
    select(1);
    press(FIRE);
    waitForMap(1);
    // Choosing the second ship makes it the flagship; the two swap places.
    assertEquals(second, p.fleet[0]);
    assertEquals(first, p.fleet[1]);
    replace(17);
    press(FIRE);
    waitForMap(0);
  }

  @Test
  public void aCaptiveGoesToTheFirstFreeSlotAndTheQuestPirateToTheGovernorsReward() {
    atSea();
    PlayerData p = Game.player;
    int slot = 0;
    // The first empty treasure slot, which is where the captive must land.
    while (p.treasures[slot] != 0) {
      slot++;
    }
    prizeTaken(0x8B);
    select(1);
    to(FIRE, 29);
    // A captive off a pirate ship keeps the pirate mark (0x100).
    assertEquals(0x8B | (p.flagNation & 4) << 6, p.treasures[slot]);
    assertTrue(message().indexOf(Game.engine.personName(0x8B)) >= 0);
    to(FIRE, 26);
    backToSea();

    // The pirate a governor asked for (Game.queueAction, as the governor's screen accepts it).
    Game.queueAction(30, p.currentCity);
    prizeTaken(p.questItem);
    select(1);
    to(FIRE, 30);
    assertEquals(-3, p.eventKind);
    // The log entry is kind 0x22 with the quest's nation from bit 6 up.
    assertEquals(0x22 | p.questNation << 6, p.logEntries[p.eventCount - 1][1]);
    to(FIRE, 26);
    backToSea();
  }

  @Test
  public void lootBackLeavesTheCargoAndAFearedCaptainIsOfferedVolunteers() {
    atSea();
    PlayerData p = Game.player;
    // Stores eaten on the voyage, notoriety earned over many prizes; set here.
    p.food = 5;
    p.notoriety = 95;
    int goods = p.goods;
    prizeTaken(0);
    select(1);
    to(FIRE, 26);
    // FIRE takes all.
    press(FIRE);
    int free = ((Integer) IntroPath.field(screen(), "unallocated")).intValue();
    int[][] loot = (int[][]) IntroPath.field(screen(), "allocations");
    assertTrue(free == 0 || loot[0][1] + loot[1][1] + loot[2][1] + loot[3][1] == 0);
    int recruits = p.recruits;
    int crew = p.crew;
    // Back leaves the cargo as it was, so food stays 5.
    press(RIGHT_SOFT);
    assertEquals(5, p.food);
    assertEquals(goods, p.goods);
    // 28 comes up only when there are volunteers.
    if (recruits > 0) {
      waitForScreen(SailingScreen.class, 28);
      press(FIRE);
      assertEquals(crew + recruits, p.crew);
    }
    waitForMap(0);
  }

  @Test
  public void aShortCrewDropsShipsUntilItCanManThem() {
    atSea();
    PlayerData p = Game.player;
    // Three ships for too few men (prizes kept, men lost; set here): the map opens 48.
    p.fleet[1] = 2;
    p.fleet[2] = 3;
    p.fleetSize = 3;
    p.crew = 20;
    Game.recalcCargo();
    replace(48);
    // back leaves no ship: the map asks again
    final Screen asked = screen();
    press(RIGHT_SOFT);
    waitFor("48 again", new Check() {
      public boolean ok() {
        return screen() != asked && screen() instanceof SailingScreen && screenId() == 48;
      }
    });
    assertEquals(3, p.fleetSize);
    select(1);
    press(FIRE);
    waitForMap(0);
    assertEquals(2, p.fleetSize);
    // Leaving the ship in slot 1 moves the type-3 ship down into it and zeroes the last slot.
    assertEquals(3, p.fleet[1]);
    assertEquals(0, p.fleet[2]);
    // Two ships remain, each adding 2 to its capacity.
    assertEquals(Game.shipCapacity(p.fleet[0]) + Game.shipCapacity(3) + 4, p.holdCapacity);
  }
}

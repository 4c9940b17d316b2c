package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.TownPath.*;

import org.junit.Test;

/**
 * The rules and branches the town's jobs rest on: what the merchant, the bank and the shipwright
 * refuse or ask first, leaving with too few men or a hostage aboard, the fort that refuses entry,
 * sneaking in and attacking, and what the governor and the tavern offer by the captain's standing.
 * Where the rule needs a career state that only long play would bring, the test sets it and says
 * so; a town menu built before such a change is opened again the way the screens open it.
 */
public class TownRulesTest {

  @Test
  public void theMerchantRefusesABuyWithoutGoldOrRoomAndBackKeepsTheOldTrade() {
    inTown();
    PlayerData p = Game.state;
    p.food = 0;
    p.goods = 0;
    p.spices = 0;
    p.cannons = 2;
    p.gold = 0;
    choose(73);
    waitForScreen(TownScreen.class, 73);
    // no gold: nothing is bought
    press(LEFT);
    // LEFT asks to buy food; with no gold the merchant must refuse it.
    press(UP);
    fire();
    waitForScreen(TownScreen.class, 70);
    assertEquals(0, p.food);
    assertEquals(0, p.gold);
    // gold but a full hold: nothing is bought
    p.gold = 500;
    // Food one short of holdCapacity * 10, with the two cannons set above, leaves no room for
    // another buy.
    p.food = p.holdCapacity * 10 - 1;
    choose(73);
    waitForScreen(TownScreen.class, 73);
    press(LEFT);
    press(UP);
    fire();
    waitForScreen(TownScreen.class, 70);
    assertEquals(p.holdCapacity * 10 - 1, p.food);
    assertEquals(500, p.gold);
    // a sale left with the back key is not made
    choose(73);
    waitForScreen(TownScreen.class, 73);
    // Three sales are marked and then dropped by the back key, so food and gold must come out
    // unchanged.
    press(RIGHT, 3);
    press(RIGHT_SOFT);
    waitForScreen(TownScreen.class, 70);
    assertEquals(p.holdCapacity * 10 - 1, p.food);
    assertEquals(500, p.gold);
  }

  @Test
  public void leavingTownStopsForTooFewMenAndLosesAHostage() {
    inTown();
    PlayerData p = Game.state;
    // One undamaged sloop: the type is in the low bits and the damage above them, as 0x21 is a
    // sloop with damage 2.
    p.fleet[0] = 0x01;
    p.fleetSize = 1;
    for (int i = 0; i < 8; i++) {
      p.treasures[i] = 0;
    }
    // fewer than eight men a ship: the crew is too small to sail the fleet
    p.crew = 7;
    choose(76);
    waitForScreen(SailingScreen.class, 27);
    assertEquals(0, p.nextStep);
    // hostages aboard (taken at sea): one escapes as the ship leaves
    inTown();
    p.crew = 9;
    for (int i = 0; i < 8; i++) {
      // Every hostage slot is filled, so exactly one escape shows as seven left.
      p.treasures[i] = 0x51;
    }
    choose(76);
    waitForScreen(SailingScreen.class, 40);
    int held = 0;
    for (int i = 0; i < 8; i++) {
      held += p.treasures[i] != 0 ? 1 : 0;
    }
    assertEquals(7, held);
  }

  @Test
  public void theBankKeepsTheGoldOnNoPromotesAndRetiresAnOldCaptain() {
    inTown();
    PlayerData p = Game.state;
    // plunder to divide (the bank opens with gold in hand, on the next visit)
    p.gold = 3000;
    // pauseFlag marks plunder waiting; the bank item is open only while it is set.
    p.pauseFlag = true;
    // A menu built before the change would still show the bank closed.
    townMenuAgain();
    choose(74);
    waitForScreen(TownScreen.class, 74);
    // Item 1 declines the division, so the gold stays in hand.
    choose(1);
    waitForScreen(TownScreen.class, 70);
    assertEquals(3000, p.gold);
    // divided, then advance to the next rank of difficulty
    int difficulty = p.difficulty;
    divideThePlunder();
    waitForStage("resume or retire", 3);
    // Item 2 at stage 3 raises the difficulty by one, and the division empties the purse.
    choose(2);
    waitForScreen(TownScreen.class, 70);
    assertEquals(difficulty + 1, p.difficulty);
    assertEquals(0, p.gold);
    // a captain too old to go on (age 15) is retired after the division
    p.gold = 3000;
    p.pauseFlag = true;
    p.age = 15;
    townMenuAgain();
    divideThePlunder();
    waitForStage("the retirement", 4);
    assertEquals(Game.resources.retirementMessage, IntroPath.field(IntroPath.field(screen(), "headerLabel"), "text"));
    fire();
    waitForScreen(SailingScreen.class, 33);
    assertTrue(p.battleFlag);
    // The age is reset so that later tests in this JVM do not retire the captain.
    p.age = 0;
  }

  @Test
  public void theShipwrightAsksBeforeASaleLosesCargoAndRefusesWhatItCannotDo() {
    inTown();
    PlayerData p = Game.state;
    // a damaged sloop alone, and too little gold for its repair (200)
    fleet(0x21);
    p.gold = 100;
    choose(75);
    waitForScreen(TownScreen.class, 75);
    // The repair is asked for with 100 gold against its price of 200, so it is refused and the
    // sloop keeps damage 2.
    choose(1);
    fire();
    waitForMode("the shipwright's greeting", 0);
    assertEquals(0x21, p.fleet[0]);
    assertEquals(100, p.gold);
    // the only ship is not bought
    choose(2);
    waitForMode("the refusal", 4);
    fire();
    waitForMode("the shipwright's greeting", 0);
    assertEquals(1, p.fleetSize);
    // with a pinnace beside it, selling the sloop would leave 43 tons in a 20-ton hold: asked first
    fleet(0x21, 0x00);
    p.food = 40;
    p.goods = 0;
    p.spices = 0;
    p.cannons = 6;
    choose(2);
    waitForMode("the ships for sale", 2);
    choose(0);
    waitForMode("the question", 5);
    // The back key answers no, so both ships stay.
    press(RIGHT_SOFT);
    waitForMode("the ships for sale", 2);
    assertEquals(2, p.fleetSize);
    choose(0);
    waitForMode("the question", 5);
    // FIRE answers yes, and the sale goes ahead even though cargo must go.
    fire();
    waitFor("the sale", new Check() {
      public boolean ok() {
        return Game.state.fleetSize == 1;
      }
    });
    // the damaged sloop fetches (1 + 1) * 5 * (10 - 2) * 10 = 800
    assertEquals(0x00, p.fleet[0]);
    // The 100 in hand plus 800 for the sloop.
    assertEquals(900, p.gold);
  }

  @Test
  public void atTheHarbourTheFortRefusesAnEnemyAndTheCaptainSneaksInOrAttacks() {
    inTown();
    PlayerData p = Game.state;
    int city = p.currentCity;
    int nation = p.cityNation[city];
    fleet(0x01);
    p.crew = 40;
    // a sworn enemy of the town's nation: the fort fires and sinks the only ship
    p.relations[nation] = -8;
    int deaths = p.deaths;
    sailBackToTown();
    choose(78);
    waitForScreen(TownScreen.class, 81);
    assertTrue(p.lowMorale);
    fire();
    waitForScreen(SailingScreen.class, 20);
    // Losing the only ship to the fort costs the captain a life.
    assertEquals(deaths + 1, p.deaths);
    // sneaking in: only the tavern is open
    inTown();
    // With a positive standing the sneak goes straight into town (70), with no guard fight.
    p.relations[nation] = 2;
    p.rank = 1;
    sailBackToTown();
    choose(80);
    waitForScreen(TownScreen.class, 70);
    // forceWin marks the sneaked entry: every door but the tavern stays closed.
    assertTrue(p.forceWin);
    assertTrue(enabled(72));
    assertFalse(enabled(71));
    assertFalse(enabled(73));
    assertFalse(enabled(74));
    assertFalse(enabled(75));
    // attacking a town with a fort, with one ship: the fort battle
    sailBackToTown();
    // The captain is still inside by sneaking, so he sails back to the harbour first; Attack (79)
    // there opens the fort battle.
    choose(79);
    waitFor("the fort battle", new Check() {
      public boolean ok() {
        return screen() instanceof MapBattleScreen && SeaPath.mode() == 2;
      }
    });
    assertEquals(2, p.battleMode);
  }

  @Test
  public void theGovernorPardonsTakesPrisonersAndAsksForTheMarquesPrice() {
    inTown();
    PlayerData p = Game.state;
    int city = p.currentCity;
    int nation = p.cityNation[city];
    // standing the captain would earn at sea: an offence against the town's nation (no hostages
    // aboard, no informant in this town)
    for (int i = 0; i < 8; i++) {
      p.slotData[i] = 0;
    }
    p.itemFlags[city] = 0;
    p.relations[nation] = -1;
    p.cityBonus[city] = 2;
    p.eventKind = 1;
    // The letter goes to the next town, wrapping to town 0 after the last.
    p.questCity = (city + 1) % p.cityCount;
    p.artifactCount = 4;
    p.gold = 3000;
    // Every chance is zero while entering, so each offer the town rolls comes up.
    reenter(true);
    choose(71);
    waitForScreen(ActionScreen.class, 50);
    fire();
    waitForScreen(ActionScreen.class, 60);
    // The price asked on page 60 is read before paying, so the purse can be checked against it.
    int price = p.price;
    fire();
    waitForScreen(TownScreen.class, 70);
    // The pardon brings the standing from -1 up to 0.
    assertEquals(0, p.relations[nation]);
    assertEquals(3000 - price, p.gold);
    // a foreign town (its nation set to France here): a prisoner for France is turned in, and the
    // marque is offered but cannot be paid
    p.cityNation[city] = 2;
    p.ranks[2] = 0;
    p.relations[2] = 0;
    // (married to the daughter of this house before, so she does not come down)
    p.itemFlags[city] = 0x40;
    p.gold = 0;
    sailBackToTown();
    // (the prisoner comes aboard after leaving, as one may escape on the way out)
    p.slotData[1] = 0x8000 | 2 << 8 | 0x46;
    enter(true);
    choose(71);
    String seen = fireThrough(10);
    // Restored before the asserts, so a failure does not leave the town French for later tests.
    p.cityNation[city] = (short) nation;
    p.itemFlags[city] = 0;
    assertEquals("50 52 59 ", seen);
    assertEquals(0, p.slotData[1]);
    // The standing rises by 0x46 % 8 / 2 + 1 = 6 / 2 + 1 = 4.
    assertEquals(0 + 0x46 % 8 / 2 + 1, p.relations[2]);
    assertEquals(0, p.gold);
  }

  @Test
  public void theGovernorsDaughterBringsTheInformantAndAWeddingAfterTheDuel() {
    inTown();
    PlayerData p = Game.state;
    int city = p.currentCity;
    int nation = p.cityNation[city];
    // she gathers news already (charmed before) and the captain is a Colonel (no hostages aboard)
    for (int i = 0; i < 8; i++) {
      p.slotData[i] = 0;
    }
    p.itemFlags[city] = 0x80;
    p.ranks[nation] = 4;
    p.relations[nation] = 2;
    p.eventKind = 1;
    p.questCity = (city + 1) % p.cityCount;
    p.artifactCount = 4;
    reenter(true);
    choose(71);
    waitForScreen(ActionScreen.class, 50);
    fire();
    waitForScreen(ActionScreen.class, 57);
    fire();
    waitForScreen(ActionScreen.class, 58);
    // propose; her suitor challenges the captain
    choose(1);
    waitFor("the suitor's challenge", new Check() {
      public boolean ok() {
        return Game.state.stage == 2 && screen() instanceof ActionScreen;
      }
    });
    choose(0);
    SwordfightScreen s = SwordPath.fight();
    assertEquals(3, SwordPath.num(s, "fightMode"));
    assertTrue(((String) IntroPath.field(s, "enemyName")).startsWith(Game.resources.wordSuitor));
    int deaths = p.deaths;
    assertTrue(SwordPath.playToEnd(s, true));
    SwordPath.handOver();
    waitForScreen(ActionScreen.class, 58);
    assertEquals(3, p.stage);
    // Bit 0x40 of the town's flags marks the marriage.
    assertEquals(0x40, p.itemFlags[city] & 0x40);
    assertEquals(2, p.lastChoice);
    assertEquals(deaths, p.deaths);
    fire();
    waitForScreen(TownScreen.class, 70);
  }

  @Test
  public void theDaughterOfAHouseWithBitZeroIsTheNiece() {
    inTown();
    PlayerData p = Game.state;
    // the wedding (stage 3) in a town whose flags have bit 0 set
    p.itemFlags[p.currentTile] = 0x01;
    p.stage = 3;
    p.lastChoice = 0;
    StateManager.switchState(new ActionScreen(58));
    waitForScreen(ActionScreen.class, 58);
    // Cleared before the assert, so a failure leaves no flag behind.
    p.itemFlags[p.currentTile] = 0;
    // The niece shows as lastChoice 3, where the wedding after the duel leaves 2.
    assertEquals(3, p.lastChoice);
  }

  @Test
  public void theBarmaidsNewsNamesTheLastTownAndAWaitingEventShowsItsText() {
    inTown();
    PlayerData p = Game.state;
    int city = p.currentCity;
    short count = p.cityCount;
    choose(72);
    waitForScreen(TavernScreen.class, 90);
    // the barmaid's news (phase 1) in the first of two towns, then only the event waits; every
    // random number the engine draws is 1
    p.pendingTrade = p.pendingBudget = p.pendingRepair = p.pendingWeather = false;
    p.pendingHistory = p.pendingFinal = false;
    p.pendingStatus = p.pendingEvent = true;
    p.phase = 1;
    // Two towns with the captain in town 0: the news names town 1, whose 0x80 flag must then be
    // set.
    p.currentCity = 0;
    p.cityCount = 2;
    p.cityFlags[1] = 0;
    // Every draw is 1, so the barmaid's rolls come out the same on every run.
    IntroPath.setField(Game.engine, "rng", new java.util.Random() {
      protected int next(int bits) {
        return 1;
      }
    });
    fire();
    waitForScreen(TavernScreen.class, 91);
    // The town count, the captain's town and the random numbers are restored before the asserts,
    // so a failure leaves the career as it was.
    p.currentCity = city;
    p.cityCount = count;
    randomAsUsual();
    assertEquals(0x80, p.cityFlags[1] & 0x80);
    fire();
    waitForScreen(TavernScreen.class, 98);
  }

  @Test
  public void theTavernRefusesSalesWithoutGoldAndTheVillainLeadsToTheRelative() {
    inTown();
    PlayerData p = Game.state;
    int city = p.currentCity;
    // the barmaid nearly won, a lost relative's villain in this town, a letter for this town, and
    // no gold
    p.cityCounter[city] = 10;
    p.claimed[0] = 1;
    p.rankLevels[0] = city;
    p.pendingEvents[1] = 0;
    p.eventKind = 1;
    p.questCity = city;
    p.questGiverCity = (city + 1) % p.cityCount;
    p.questNation = 2;
    p.gold = 0;
    int standing = p.relations[2];
    reenter(true);
    choose(72);
    waitForScreen(TavernScreen.class, 90);
    fire();
    waitForScreen(TavernScreen.class, 91);
    choose(0);
    // her heart is won
    waitForScreen(TavernScreen.class, 91);
    assertEquals(3, p.phase);
    fire();
    waitForScreen(TavernScreen.class, 92);
    choose(1);
    // no gold: the information and the map cannot be bought
    waitForScreen(TavernScreen.class, 93);
    // The buy item stays closed with no gold.
    assertFalse(enabled(0));
    fire();
    waitForScreen(TavernScreen.class, 94);
    assertFalse(enabled(0));
    fire();
    // the villain: a duel, won, and he tells where the relative is held
    waitForScreen(TavernScreen.class, 95);
    fire();
    assertTrue(SwordPath.playToEnd(SwordPath.fight(), true));
    SwordPath.handOver();
    waitForScreen(TavernScreen.class, 98);
    assertEquals(0, p.crewStatus[0]);
    fire();
    // Sailing screen 0x20 shows where the relative is held.
    waitForScreen(SailingScreen.class, 0x20);
    assertEquals(1, p.pendingEvents[1]);
    fire();
    // the letter delivered
    waitForScreen(TavernScreen.class, 96);
    assertEquals(standing + 1, p.relations[2]);
    // An eventKind of -1 marks the letter as delivered.
    assertEquals(-1, p.eventKind);
    fire();
    waitForScreen(TavernScreen.class, 97);
    fire();
    waitForScreen(TownScreen.class, 70);
    assertEquals(0, p.gold);
  }
}

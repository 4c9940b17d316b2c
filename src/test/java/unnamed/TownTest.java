package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.TownPath.*;

import org.junit.Test;

/**
 * The town's jobs from a new career started by keys: the town menu and leaving it, the merchant,
 * the bank, the shipwright, arriving by sea, the governor's and the tavern's chains of scenes.
 */
public class TownTest {

  /** The pixels MicroEmulator's display shows now. */
  private static int[] shown() {
    // The display image is read through MicroEmulator's J2SE classes, so these casts hold only
    // under that device.
    java.awt.image.BufferedImage image = (java.awt.image.BufferedImage) ((org.microemu.device.j2se.J2SEMutableImage)
        ((org.microemu.device.impl.DeviceDisplayImpl) org.microemu.device.DeviceFactory.getDevice().getDeviceDisplay())
            .getDisplayImage()).getImage();
    // Row-major ARGB, width times height ints; the scan size equals the width, so the rows lie end
    // to end.
    return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
  }

  @Test
  public void theMerchantBuysAndSellsAgainstTheTownsMarket() {
    inTown();
    PlayerData p = Game.state;
    // the stores and purse of a fresh career (the other tests of this class spend them)
    fleet(0x00);
    p.gold = 300;
    p.food = 20;
    p.goods = 0;
    p.spices = 0;
    p.cannons = 6;
    int city = p.currentCity;
    int gold = p.gold;
    int food = p.food;
    int goods = p.goods;
    int foodPrice = p.cityColumn15[city];
    int goodsPrice = p.cityColumn16[city];
    int goodsStock = p.cityColumn19[city];
    int cash = p.cityColumn21[city];
    choose(73);
    waitForScreen(TownScreen.class, 73);
    // sell five food (RIGHT), then buy two goods (LEFT) in the room that makes, then Continue
    press(RIGHT, 5);
    press(DOWN);
    press(LEFT, 2);
    press(DOWN, 2);
    fire();
    waitForScreen(TownScreen.class, 70);
    assertEquals(food - 5, p.food);
    assertEquals(goods + 2, p.goods);
    // For example, 5 food at 4 and 2 goods at 10 give 300 + 20 - 20 = 300.
    assertEquals(gold + 5 * foodPrice - 2 * goodsPrice, p.gold);
    assertEquals(goodsStock - 2, p.cityColumn19[city]);
    // The town's cash moves opposite to the purse.
    assertEquals(cash - 5 * foodPrice + 2 * goodsPrice, p.cityColumn21[city]);
  }

  @Test
  public void theTownMenuOffersWhatIsOpenAndLeavesForTheSailingMap() {
    inTown();
    PlayerData p = Game.state;
    int city = p.currentCity;
    assertEquals(p.actionAvailable, enabled(71));
    assertEquals(p.gameAvailable, enabled(72));
    assertEquals(p.inventoryAvailable, enabled(73));
    // The bank is open only while plunder waits (pauseFlag).
    assertEquals(p.pauseFlag, enabled(74));
    assertEquals(p.tradeAvailable, enabled(75));
    assertTrue(enabled(76));
    // Leave Town, reading any message on the way out (deserters), to the sailing map
    SeaPath.toSea();
    assertEquals(0, SeaPath.mode());
    assertEquals(0, p.cityFlags[city] & 0x20);
    assertFalse(p.gameAvailable);
    // Leaving needs at least eight men a ship; TownRulesTest's seven-man case is stopped.
    assertTrue(p.fleetSize * 8 <= p.crew);
  }

  @Test
  public void theBankDividesThePlunderAndPlayResumes() {
    inTown();
    PlayerData p = Game.state;
    // inTown reuses the career, so an earlier test may already have divided the plunder.
    if (!p.pauseFlag) {
      // the plunder was divided already: new gold (earned at sea, beyond this test) opens the
      // bank again on the next visit
      p.gold = 2000;
      reenter(false);
    }
    int gold = p.gold;
    int earnings = p.totalEarnings;
    int crew = p.crew;
    choose(74);
    waitForScreen(TownScreen.class, 74);
    choose(0);
    waitForStage("the share", 1);
    fire();
    waitForStage("the captain's portions", 2);
    fire();
    waitForStage("resume or retire", 3);
    choose(0);
    waitForStage("the crew scattered", 5);
    assertEquals(Game.resources.crewScatteredMessage, IntroPath.field(IntroPath.field(screen(), "headerLabel"), "text"));
    fire();
    waitForScreen(TownScreen.class, 70);
    // The share is gold * (difficulty + 1) / 20: 2000 gold at difficulty 1 adds 200.
    assertEquals(earnings + gold * (p.difficulty + 1) / 20, p.totalEarnings);
    assertEquals(0, p.gold);
    assertFalse(p.pauseFlag);
    // The crew keeps eight men a ship, plus at most a quarter of the men it had.
    assertTrue(p.crew >= p.fleetSize * 8 && p.crew <= p.fleetSize * 8 + crew / 4);
  }

  @Test
  public void theShipwrightRepairsSellsAShipAndBuysCannons() {
    inTown();
    PlayerData p = Game.state;
    // a damaged sloop and a pinnace (taking ships at sea is beyond this test)
    fleet(0x21, 0x00);
    p.gold = 1000;
    p.cannons = 6;
    p.food = 10;
    p.goods = 0;
    p.spices = 0;
    choose(75);
    waitForScreen(TownScreen.class, 75);
    // repair: the sloop, (1 + 1) * 5 * damage 2 * 10 = 200 gold
    choose(1);
    fire();
    waitForMode("the repair", 0);
    // The repair clears the damage: 0x21 becomes 0x01.
    assertEquals(0x01, p.fleet[0]);
    assertEquals(800, p.gold);
    // sell the pinnace: (0 + 1) * 5 * 10 * 10 = 500 gold; the cargo still fits the sloop
    choose(2);
    waitForMode("the ships for sale", 2);
    choose(1);
    waitFor("the sale", new Check() {
      public boolean ok() {
        return Game.state.fleetSize == 1;
      }
    });
    assertEquals(0x01, p.fleet[0]);
    assertEquals(1300, p.gold);
    assertEquals(4, p.holdCapacity);
    // sell two cannons at 50 each
    waitForScreen(TownScreen.class, 75);
    choose(3);
    waitForMode("the cannons for sale", 3);
    choose(1);
    waitForMode("the cannon sale", 0);
    assertEquals(4, p.cannons);
    // 1300 plus two cannons at 50 each.
    assertEquals(1400, p.gold);
    choose(0);
    waitForScreen(TownScreen.class, 70);
  }

  @Test
  public void arrivingBySeaTheShipSailsIntoTheHarbour() {
    inTown();
    PlayerData p = Game.state;
    int city = p.currentCity;
    sailBackToTown();
    assertEquals(0, p.playerType);
    // the banner is the arrival by sea (238 x 82), not the merchant's arrows
    SpriteSheet banner = (SpriteSheet) IntroPath.field(IntroPath.field(screen(), "bannerPanel"), "fill");
    assertEquals(238, banner.width);
    assertEquals(82, banner.height);
    assertEquals(0x80, p.cityFlags[city] & 0x80);
    choose(78);
    waitForScreen(TownScreen.class, 70);
    assertFalse(p.needsRefresh);
    assertFalse(p.forceWin);
    assertTrue(p.gameAvailable);
    assertTrue(p.actionAvailable);
  }

  @Test
  public void theGovernorsChainShowsEachSceneThatWaits() {
    inTown();
    PlayerData p = Game.state;
    int city = p.currentCity;
    int nation = p.cityNation[city];
    // What waits at the governor's comes from the career (set here, as earning it at sea is
    // beyond this test): a delivered letter, standing enough for promotion, a hostage.
    p.eventKind = -1;
    p.questGiverCity = city;
    p.questNation = nation;
    // At rank 1 this sets the standing to 2 * 2 + 2 = 6.
    p.relations[nation] = (byte) ((p.ranks[nation] + 1) * (p.ranks[nation] + 1) + 2);
    int rank = p.ranks[nation];
    p.itemFlags[city] = 0;
    for (int i = 0; i < 4; i++) {
      p.claimed[i] = 0;
    }
    p.artifactCount = 0;
    sailBackToTown();
    // (the hostage comes aboard after leaving, as one may escape on the way out)
    for (int i = 0; i < 8; i++) {
      p.slotData[i] = 0;
    }
    // 0x51 is the same value TownRulesTest fills the hostage slots with.
    p.slotData[2] = 0x51;
    enter(true);
    int gold = p.gold;
    choose(71);
    waitForScreen(ActionScreen.class, 50);
    String seen = fireThrough(20);
    // Pages 55 and 58 each come twice; any change in what waits changes this string.
    assertEquals("50 51 53 54 55 55 56 58 58 ", seen);
    assertEquals(rank + 1, p.ranks[nation]);
    assertEquals(0, p.slotData[2]);
    // The reward lies between 1000 and 3000 gold.
    assertTrue(p.gold >= gold + 1000 && p.gold <= gold + 3000);
    // the mission accepted: a letter to the next town
    assertEquals(1, p.eventKind);
    assertEquals((city + 1) % p.cityCount, p.questCity);
    // the news of a lost relative
    assertEquals(1, p.claimed[0]);
  }

  @Test
  public void theTavernsChainShowsEachSceneThatWaits() {
    inTown();
    PlayerData p = Game.state;
    int city = p.currentCity;
    // gold to spend; no relative's villain and no letter for this town wait here
    p.gold = 1000;
    p.cityCounter[city] = 0;
    p.pendingEvents[0] = 0;
    p.eventKind = 0;
    for (int i = 0; i < 4; i++) {
      p.claimed[i] = 0;
    }
    reenter(true);
    int crew = p.crew;
    int gold = p.gold;
    choose(72);
    waitForScreen(TavernScreen.class, 90);
    fire();
    // the barmaid: a drink with her (a gold piece)
    waitForScreen(TavernScreen.class, 91);
    choose(0);
    // Phase 3 is the won heart, as TownRulesTest asserts.
    if (p.phase == 3) {
      // (a roll of 11 or 12 wins her heart at once: she says so first)
      waitForScreen(TavernScreen.class, 91);
      fire();
    }
    // rowdy men sign on
    waitForScreen(TavernScreen.class, 92);
    choose(0);
    // information for sale, bought: the display changes from the offer to the information
    waitForScreen(TavernScreen.class, 93);
    IntroPath.select(0);
    // The pixels are taken with the item selected and before FIRE, so the comparison sees only
    // what the purchase changed.
    int[] offer = shown();
    fire();
    assertFalse(java.util.Arrays.equals(offer, shown()));
    fire();
    // a treasure map for sale, bought: the map with the spot, then on to the log
    waitForScreen(TavernScreen.class, 94);
    choose(0);
    waitForScreen(SailingScreen.class, 0x20);
    fire();
    waitForScreen(TavernScreen.class, 97);
    fire();
    waitForScreen(TownScreen.class, 70);
    // One gold piece for the drink plus the two prices the scenes charged.
    assertEquals(gold - 1 - p.factionCost - p.repairCost, p.gold);
    // The rowdy men add rate to the crew.
    assertEquals(crew + p.rate, p.crew);
    assertTrue(p.cityCounter[city] > 0);
    assertEquals(1, p.pendingEvents[0]);
  }
}

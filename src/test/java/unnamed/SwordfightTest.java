package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;
import static unnamed.SwordPath.*;

import org.junit.Test;

/**
 * The swordfights of a running career (modes 1, 2, 4 and 5; the suitor's, mode 3, is fought in
 * TownRulesTest's governor's daughter test), each fought by keys to an end and followed to the
 * screen its caller expects. The career is started by keys; reaching each caller by keys
 * needs sailing, battles and chance meetings, so each test sets the state the program leaves
 * before the caller (named in the comment) and switches to the caller screen as the program does;
 * from there on everything goes by keys.
 */
public class SwordfightTest {

  @Test
  public void shipDuelWonTakesThePrize() {
    careerInTown();
    PlayerData p = Game.state;
    // A sail sighted: SailingScreen 13 rolls the enemy ship. The sea battle (MapBattleScreen 1)
    // ends with the ships touching and leaves both crews at the start of the fight, duelKind 0.
    open(new SailingScreen(null, 13), SailingScreen.class, 13);
    // The weakest ship and the smallest boarding party, so that the scripted play wins whatever
    // ship was rolled.
    p.enemyType = 0;
    p.duelPlayerMen = (short) p.crew;
    p.duelEnemyMen = 8;
    p.duelKind = 0;
    open(new SailingScreen(null, 31), SailingScreen.class, 31);
    // The crew before boarding, so the men lost in the duel can be taken off it afterwards.
    int crew = p.crew;
    press(FIRE);
    SwordfightScreen s = fight();
    assertEquals(1, num(s, "fightMode"));
    assertTrue(playToEnd(s, true));
    // The men who fell on the captain's side, counted from the boarding party set above.
    int lost = p.duelPlayerMen - num(s, "playerMen");
    int enemyLeft = num(s, "enemyMen");
    handOver();
    waitForScreen(SailingScreen.class, 25);
    // the men who fell beside the duelists are gone from both crews (enemyCrew counts quarters)
    assertEquals(Math.max(1, crew - lost), p.crew);
    // The enemy crew is kept in quarters, rounded up: 9 men left give (9 + 3) >> 2 = 3.
    assertEquals((enemyLeft + 3) >> 2, p.enemyCrew);
  }

  @Test
  public void villainInTheTavernLostWoundsTheCaptain() {
    careerInTown();
    PlayerData p = Game.state;
    // The governor's lost-relative page (ActionScreen 56) leaves a relative held in this town;
    // entering the town then puts the villain into the tavern.
    p.claimed[0] = 1;
    p.rankLevels[0] = p.currentCity;
    p.pendingEvents[1] = 0;
    p.needsRefresh = true;
    open(new TownScreen(70), TownScreen.class, 70);
    select(72);
    press(FIRE);
    // Up to eight presses carry the tavern's chain as far as the villain's scene (95), stopping as
    // soon as it shows.
    for (int i = 0; i < 8 && !(screen() instanceof TavernScreen && screenId() == 95); i++) {
      press(FIRE);
    }
    waitForScreen(TavernScreen.class, 95);
    int deaths = p.deaths;
    press(FIRE);
    SwordfightScreen s = fight();
    assertEquals(p.pickedName, field(s, "enemyName"));
    assertFalse(playToEnd(s, false));
    handOver();
    waitForScreen(TownScreen.class, 70);
    assertEquals(deaths + 1, p.deaths);
  }

  @Test
  public void landingLostSendsTheCaptainToPrison() {
    careerInTown();
    PlayerData p = Game.state;
    // Arriving by sea at a foreign town without a fort (MapBattleScreen 0 touching the town sets
    // currentCity, currentNation and cursor), then Attack by keys.
    int c = foreignTown(false);
    p.playerType = 0;
    open(new TownScreen(77), TownScreen.class, 77);
    select(79);
    press(FIRE);
    waitForScreen(SailingScreen.class, 31);
    int crew = p.crew;
    press(FIRE);
    SwordfightScreen s = fight();
    assertEquals(4, num(s, "fightMode"));
    assertEquals(p.targetMorale, num(s, "playerMen"));
    assertEquals(p.targetValue, num(s, "enemyMen"));
    assertFalse(playToEnd(s, false));
    // the fallen leave the crew, the defenders left stay as the town's garrison (in tens)
    assertEquals(Math.max(1, crew - (p.targetMorale - num(s, "playerMen"))), p.crew);
    // The garrison is kept in tens, rounded up: 11 defenders left give (11 + 9) / 10 = 2.
    assertEquals((num(s, "enemyMen") + 9) / 10, p.cityGarrison[c]);
    handOver();
    waitForScreen(SailingScreen.class, 20);
  }

  @Test
  public void guardBeatenWhenSneakingInLetsTheCaptainIntoTown() {
    careerInTown();
    PlayerData p = Game.state;
    // Arriving at a foreign town whose people hate the captain (a negative standing there times
    // his rank), then Sneak in by keys: the guard catches him.
    int c = foreignTown(true);
    p.cityBonus[c] = -50;
    // A rank of at least one keeps the negative standing times the rank below zero, so the guard
    // still catches him.
    p.rank = (byte) Math.max(1, p.rank);
    open(new TownScreen(77), TownScreen.class, 77);
    select(80);
    press(FIRE);
    waitForScreen(SailingScreen.class, 42);
    int deaths = p.deaths;
    press(FIRE);
    SwordfightScreen s = fight();
    assertEquals(5, num(s, "fightMode"));
    assertTrue(playToEnd(s, true));
    handOver();
    waitForScreen(TownScreen.class, 70);
    assertEquals(c, p.currentCity);
    assertEquals(deaths, p.deaths);
  }

  /** Arrives at another nation's town (with or without a fort) as MapBattleScreen 0 does. */
  private static int foreignTown(boolean fortAllowed) {
    PlayerData p = Game.state;
    for (int c = 0; c < p.cityCount; c++) {
      if (p.cityNation[c] != p.nation && (fortAllowed || p.cityTypes[c] == 0)) {
        p.currentCity = c;
        p.currentNation = (byte) p.cityNation[c];
        p.cursor = 0;
        return c;
      }
    }
    // Reached only when every town belongs to the captain's nation or, without fortAllowed, every
    // foreign town has a fort.
    throw new AssertionError("no such town");
  }
}

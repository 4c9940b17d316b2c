package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;
import static unnamed.SeaPath.*;

import org.junit.Test;

/**
 * The rules the sea jobs rest on: wind and sail set the ship's way, land stops it and only then
 * can the shore party land, the party walks on land only and enters a town by land, the sea
 * throws up events, and a cannonball that comes down on a ship damages it while one in the water
 * splashes. Every test starts on the sailing map (SeaPath.toSea).
 */
public class SeaRulesTest {

  @Test
  public void windAndSailSetTheShipsWay() {
    toSea();
    final MapBattleScreen map = map();
    SteerableActor ship = ship();
    // the wind is rolled again every 120 ticks: measure within one roll
    tickUntil(120, new Check() {
      public boolean ok() {
        return ((Integer) field(map, "spawnTicks")).intValue() < 40;
      }
    });
    // viewY holds the wind direction here.
    int wind = ((Integer) field(map, "viewY")).intValue();
    // Measures at reduced sail (DOWN).
    press(DOWN);
    // Opposite the wind: wind 200 gives 72.
    steer((wind + 128) & 255);
    int against = ship.velocity;
    steer(wind);
    int with = ship.velocity;
    assertTrue(with + " with the wind, " + against + " against it", with > against);

    // reduced sail (DOWN) makes less way than full sail (UP)
    steer((wind + 128) & 255);
    int x = ship.getPosX(), y = ship.getPosY();
    tick(6);
    int reduced = Math.abs(ship.getPosX() - x) + Math.abs(ship.getPosY() - y);
    press(UP);
    x = ship.getPosX();
    y = ship.getPosY();
    tick(6);
    int full = Math.abs(ship.getPosX() - x) + Math.abs(ship.getPosY() - y);
    assertTrue(reduced + " reduced, " + full + " full", full > reduced);
  }

  @Test
  public void landStopsTheShipAndThePartyWalksIntoTownOnLand() {
    toSea();
    PlayerData p = Game.state;
    int city = p.homeCity;
    SteerableActor ship = ship();
    // the party stays aboard while the ship sails
    press(FIRE);
    assertFalse(partyAshore());
    // east of the town, then south onto the island's shore: the ship runs aground and stays there
    sailTo((p.cityX[city] + 4) * 16 + 8, (p.cityY[city] - 3) * 16 + 8, 400);
    sailTo((p.cityX[city] + 4) * 16 + 8, (p.cityY[city] + 3) * 16 + 8, 400);
    assertFalse(ship.isAlive());
    int x = ship.getPosX(), y = ship.getPosY();
    tick(5);
    assertEquals(x, ship.getPosX());
    assertEquals(y, ship.getPosY());
    assertTrue(ship.getTileValue() >= 3);

    // the party lands where the ship lies; it walks on land but not into the sea (north)
    press(FIRE);
    assertTrue(partyAshore());
    TileWalker party = party();
    assertEquals(x, party.getPosX());
    assertEquals(y, party.getPosY());
    // A tile value of 3 and above is land. Holding UP toward the sea must leave the party on land
    // and the ship where it lay.
    hold(UP, 20);
    assertTrue(party.getTileValue() >= 3);
    assertEquals(x, ship.getPosX());
    // west along the shore, then north into the town: it is entered by land
    Screen map = screen();
    // Walks west until the party's tile column reaches the town's, 60 steps at most.
    for (int i = 0; i < 60 && screen() == map && party.getTileX() > p.cityX[city]; i++) {
      hold(LEFT, 1);
    }
    for (int i = 0; i < 60 && screen() == map; i++) {
      hold(UP, 1);
    }
    waitForScreen(TownScreen.class, 77);
    assertEquals(city, p.currentCity);
    // Entered by land the cursor is 1; by sea it is 0.
    assertEquals(1, p.cursor);
  }

  @Test
  public void theCrewDesertsWhenTheFoodRunsOut() {
    toSea();
    final Screen sea = screen();
    PlayerData p = Game.state;
    // running the stores down by sailing takes months: empty them
    p.food = 0;
    p.foodRemainder = 0;
    int crew = p.crew;
    // Up to 5 rounds of 130 ticks for the event at sea (23).
    for (int i = 0; i < 5 && !(screen() instanceof SailingScreen && screenId() == 23); i++) {
      dismissEncounter(sea);
      tickUntil(130, new Check() {
        public boolean ok() {
          return screen() != sea;
        }
      });
    }
    waitForScreen(SailingScreen.class, 23);
    assertEquals(3, p.outcome);
    assertEquals(Game.resources.desertText, message());
    press(FIRE);
    waitFor("the map again", new Check() {
      public boolean ok() {
        return screen() == sea;
      }
    });
    // A third deserts, rounded down: 10 crew keep 7.
    assertEquals(crew - crew / 3, p.crew);
    assertEquals(5, p.food);
  }

  @Test
  public void aBallOnAShipDamagesItAndOneInTheWaterSplashes() {
    toSea();
    toBattle();
    Screen battle = screen();
    MovingObject me = ship();
    MovingObject foe = enemy();
    Projectile ball = ((Projectile[]) field(battle, "cannonballs"))[0];
    // Slot 1 of explosions is the splash shown for a ball in the water.
    SettingsScreen splash = ((SettingsScreen[]) field(battle, "explosions"))[1];
    // balls are put on their way directly: hitting a sailing ship by keys is a matter of luck
    int damage = foe.maxValue;
    // The ball comes down on the foe's own position, 2 pixels from its start. The foe is the one
    // damaged, whatever target holds.
    ball.target = me;
    ball.source = foe;
    ball.launch(foe.getPosX() - 2, foe.getPosY(), foe.getPosX(), foe.getPosY());
    tick(2);
    assertFalse(ball.isLaunched());
    assertTrue(foe.maxValue > damage);
    assertFalse(splash.visible);

    damage = foe.maxValue;
    // 80 pixels east of the foe, away from both ships.
    int x = foe.getPosX() + 80;
    ball.launch(x - 2, foe.getPosY(), x, foe.getPosY());
    tick(2);
    assertEquals(damage, foe.maxValue);
    assertTrue(splash.visible);

    // a battle longer than 150 s ends (16)
    setField(battle, "battleStartTime", Long.valueOf(System.currentTimeMillis() - 151000L));
    assertEquals(16, handOver(5));
  }
}

package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;
import static unnamed.SeaPath.*;

import org.junit.Test;

/**
 * A town assault (MapBattleScreen mode 2): the ship sails into the home port, the captain chooses
 * to attack, the fort fires at the ship, and the ship lands its men on the shore by the fort.
 */
public class SeaFortTest {

  @Test
  public void theFortFiresAndTheShipLandsByIt() {
    toSea();
    PlayerData p = Game.state;
    int city = p.homeCity;
    // The centre pixel of a 16-pixel tile: tile 5 gives 88.
    sailTo(p.cityX[city] * 16 + 8, p.cityY[city] * 16 + 8, 400);
    waitForScreen(TownScreen.class, 77);
    // attack (the town has a fort)
    assertTrue(p.cityTypes[city] > 0);
    IntroPath.select(79);
    press(FIRE);
    waitFor("the assault", new Check() {
      public boolean ok() {
        return screen() instanceof MapBattleScreen && mode() == 2;
      }
    });
    Screen assault = screen();
    SteerableActor ship = ship();
    MovingObject fort = enemy();
    // the fort stands on the shore at the top, the ship below it
    assertEquals(fort.getPosX(), ship.getPosX());
    assertTrue(fort.getPosY() < ship.getPosY());
    assertTrue(fort.getTileValue() >= 3);

    // the fort fires straight at the ship whenever it has reloaded
    final Projectile ball = ((Projectile[]) field(assault, "cannonballs"))[1];
    assertTrue(tickUntil(200, new Check() {
      public boolean ok() {
        return ball.isLaunched();
      }
    }));
    assertTrue(fort.remainingTicks > 0);

    // the ship sails north onto the shore next to the fort: the men land
    steer(assault, ship, 0);
    int ending = handOver(400);
    assertEquals(31, ending);
    // + binds before >>, so this is a quarter of the fort's startValue, rounded up. For example,
    // 10 gives 13 >> 2 = 3, plus ticksBase.
    assertEquals((fort.startValue + 3 >> 2) + p.ticksBase, p.cityGarrison[city]);
  }
}

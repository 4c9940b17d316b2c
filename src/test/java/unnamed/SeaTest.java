package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.SeaPath.*;

import org.junit.Test;

/**
 * Sailing the world map (MapBattleScreen mode 0) from a new career: the ship starts off its home
 * port, turns and sails, the ship menu opens over the map and play resumes where the ship was, and
 * touching the town from the sea enters it.
 */
public class SeaTest {

  @Test
  public void theShipSailsFromItsHomePortAndEntersTheTownBySea() {
    toSea();
    final PlayerData p = Game.state;
    int home = p.homeCity;
    SteerableActor ship = ship();
    // at sea, a few tiles off the home town
    assertTrue(ship.getTileValue() < 3);
    assertTrue(Math.abs(ship.getTileX() - p.cityX[home]) <= 4);
    assertTrue(Math.abs(ship.getTileY() - p.cityY[home]) <= 4);

    // the ship sails on by itself; RIGHT turns it clockwise, LEFT back
    int x = ship.getPosX();
    int y = ship.getPosY();
    tick(5);
    assertTrue(ship.getPosX() != x || ship.getPosY() != y);
    int facing = ship.getDirection();
    hold(RIGHT, 1);
    // signed keeps the check right when the direction wraps across 0.
    assertTrue(signed(ship.getDirection() - facing) > 0);
    facing = ship.getDirection();
    hold(LEFT, 1);
    assertTrue(signed(ship.getDirection() - facing) < 0);
    // a quick tap, released before the tick, turns it too
    facing = ship.getDirection();
    // Pressed and released before the tick: the turn must still happen.
    Game.instance.keyPressed(RIGHT);
    Game.instance.keyReleased(RIGHT);
    tick(1);
    assertTrue(signed(ship.getDirection() - facing) > 0);

    // the ship menu opens over the map and holds the ship where it is; resuming goes on there
    final MapBattleScreen map = map();
    press(RIGHT_SOFT);
    waitForScreen(SailingScreen.class, 0);
    x = ship.getPosX();
    y = ship.getPosY();
    // The menu stores the ship's position when it opens.
    assertEquals(x, p.savedPosX);
    assertEquals(y, p.savedPosY);
    // Waits a while: the ship must not have moved under the menu.
    settle();
    assertEquals(x, ship.getPosX());
    assertEquals(y, ship.getPosY());
    press(FIRE);
    waitFor("the map again", new Check() {
      public boolean ok() {
        return screen() == map;
      }
    });
    // The same ship object: the map was resumed, not rebuilt.
    assertSame(ship, ship());

    // the harbour is the north side of the town block
    sailTo(p.cityX[home] * 16 + 8, p.cityY[home] * 16 + 8, 400);
    waitForScreen(TownScreen.class, 77);
    assertEquals(home, p.currentCity);
    // Entered by sea the cursor is 0; by land it is 1.
    assertEquals(0, p.cursor);
  }
}

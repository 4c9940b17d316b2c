/*
 * Each test pins one small rule that other code relies on, calling static helpers or a fresh
 * object directly and checking plain numbers or identity, with no shared state between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The arithmetic, text and timer rules that steering, ranges, the game's texts and its screens rest on. */
public class UtilRulesTest {

  @Test
  public void headingTowardsATargetMovesCloserToIt() {
    int[][] targets = {{100, 0}, {0, 100}, {-70, 30}, {40, -90}, {-55, -55}};
    for (int i = 0; i < targets.length; i++) {
      int tx = targets[i][0], ty = targets[i][1];
      int angle = Trig.angleBetween(0, 0, tx, ty);
      int x = Trig.sineScale(angle, 20), y = Trig.negCosineScale(angle, 20);
      // A 20-unit step along the computed angle must cut the squared distance by more than 300;
      // for target 100,0 it falls from 10000 to 6400.
      assertTrue("angle " + angle + " towards " + tx + "," + ty,
          GeometryUtil.distanceSquared(x, tx, y, ty) < GeometryUtil.distanceSquared(0, tx, 0, ty) - 300);
    }
  }

  @Test
  public void anglesWrapAroundTheTurn() {
    assertEquals(Trig.sineScale(10, 100), Trig.sineScale(10 + 256, 100));
    // A full turn is 256 units, so -30 and 226 (-30 + 256) must give the same sine.
    assertEquals(Trig.sineScale(-30, 100), Trig.sineScale(226, 100));
  }

  @Test
  public void distanceTakesTheCoordinatesInItsOwnOrder() {
    // The arguments are x1, x2, y1, y2: dx 3 and dy 4 give 5.
    assertEquals(5, GeometryUtil.distance(0, 3, 0, 4));
    assertEquals(25, GeometryUtil.distanceSquared(10, 13, 20, 24));
  }

  @Test
  public void replaceFirstFillsOnlyTheFirstPlaceholder() {
    assertEquals("Port A, %s", AppUtil.replaceFirstWith("%s, %s", "%s", "Port A"));
    assertEquals("no mark", AppUtil.replaceFirstWith("no mark", "%s", "x"));
  }

  @Test
  public void aCountUpWithNothingToCountStaysAtZero() {
    MovingObject ship = new MovingObject(null);
    ship.start(0, 0, 0, 10);
    ship.resetAnimation();
    ship.kill();
    assertEquals(0, ship.displayValue);
  }

  @Test
  public void aCancelledTimerGivesUpItsSlotWhenReleased() {
    EventTimer timer = EventTimer.getTimer(101);
    timer.schedule(60000L, true);
    timer.cancel();
    timer.cancelAndRelease(true);
    // Once released, the slot for id 101 yields a different timer object.
    assertNotSame(timer, EventTimer.getTimer(101));
  }
}

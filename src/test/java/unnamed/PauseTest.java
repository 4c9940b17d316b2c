package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * Pause and resume by the MIDlet's own calls (as the phone makes them): the game stops, and on
 * resume the screen that was up is up again; at sea the ship's menu waits over the map.
 */
public class PauseTest {

  @Test
  public void pauseStopsTheGameAndResumeBringsBackTheScreen() throws Exception {
    newCareerToHomeTown();
    MIDletAccess midlet = MIDletBridge.getMIDletAccess(GameScreen2.midlet);

    Screen town = screen();
    midlet.pauseApp();
    // Lets the game thread act on pauseApp before the checks.
    settle();
    assertEquals(0, Game.runState);
    assertTrue(timersPaused());
    // a timer that falls due while paused does not fire
    EventTimer probe = EventTimer.getTimer(99);
    probe.schedule(10L, true);
    // The deadline is read before and after settle; if it is unchanged, the timer did not run
    // while paused.
    Object due = field(probe, "deadline");
    settle();
    assertEquals(due, field(probe, "deadline"));
    // Released so the probe cannot fire once the timers resume.
    probe.cancelAndRelease(true);
    midlet.startApp();
    waitFor("the game running again", new Check() {
      public boolean ok() {
        return Game.runState == 1;
      }
    });
    assertFalse(timersPaused());
    // Resume brings back the same screen object that was up.
    assertSame(town, screen());

    SeaPath.toSea();
    final Screen map = screen();
    midlet.pauseApp();
    settle();
    assertEquals(0, Game.runState);
    assertTrue(timersPaused());
    midlet.startApp();
    // the ship's menu is up over the map and holds the timers, as when opened by its key;
    // Continue Travels is the map again, sailing on
    waitForScreen(SailingScreen.class, 0);
    assertTrue(timersPaused());
    press(FIRE);
    waitFor("the same map", new Check() {
      public boolean ok() {
        return screen() == map;
      }
    });
    assertFalse(timersPaused());
    final int y = ((Entity) field(map, "playerBoat")).getPosY();
    waitFor("the ship sailing", new Check() {
      public boolean ok() {
        return ((Entity) field(map, "playerBoat")).getPosY() != y;
      }
    });
  }

  private static boolean timersPaused() {
    // paused is a private static Boolean, so it is read by reflection.
    return ((Boolean) staticField(EventTimer.class, "paused")).booleanValue();
  }
}

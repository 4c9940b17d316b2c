package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

import org.junit.Test;

/**
 * The error log: its channels exist from the first screen on, and a second screen change asked
 * for while one is pending is logged there; the later request wins and the game goes on.
 */
public class ErrorLogTest {

  /**
   * Continuing a game saved at sea whose ship has no crew: the map screen, while being built,
   * asks for the message screen (48) and Continue then asks for the map. The saved game is made
   * here on the title screen (a crewless ship at sea is far away by keys).
   */
  @Test
  public void aSecondScreenChangeIsLoggedAndTheGameGoesOn() {
    boot();
    assertNotNull(DebugLogger.errorChannel);
    press(FIRE);
    waitForScreen(IntroScreen.class, 213);
    press(FIRE);
    waitForScreen(IntroScreen.class, 200);
    Game.player.gamePhase = 2;
    Game.player.fleetSize = 1;
    Game.player.crew = 0;
    Game.engine.save();
    press(FIRE);
    waitForScreen(IntroScreen.class, 201);
    continueAtSea();
    assertTrue(DebugLogger.errorChannel.toString().indexOf("Already has pending state on Change") >= 0);
    press(RIGHT_SOFT);
    waitForScreen(SailingScreen.class, 0);
  }
}

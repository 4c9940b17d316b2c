package unnamed;

import static org.junit.Assert.assertNotNull;
import static unnamed.GameHarness.*;

import org.junit.Test;

/** The program starts in MicroEmulator and keys lead from the first screens to the main menu. */
public class StartTest {

  @Test
  public void languageSoundAndTitleLeadToTheMainMenu() {
    boot();
    waitForScreen(IntroScreen.class, 217);
    press(FIRE);
    waitForScreen(IntroScreen.class, 213);
    press(FIRE);
    waitForScreen(IntroScreen.class, 200);
    press(FIRE);
    waitForScreen(IntroScreen.class, 201);
    assertNotNull(Game.player);
  }
}

package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

import org.junit.Test;

/** Continue on the main menu loads the saved career and resumes it in town. */
public class IntroContinueTest {

  @Test
  public void continueResumesTheSavedCareer() {
    toMainMenu();
    assertFalse(offers(1));
    newCareerToIntel(0, 0, 0);
    press(FIRE);
    press(FIRE);
    waitForScreen(GameScreen3.class, 70);
    // Saving is the town's and the captain's menu's job (the save area); the test saves the
    // career here the way they do.
    Game.engine.save();
    PlayerData saved = Game.player;
    // the captain's menu (Back in town); its last item leads to the main menu
    press(RIGHT_SOFT);
    waitForScreen(SailingScreen.class, 0);
    press(UP);
    press(FIRE);
    waitForScreen(IntroScreen.class, 201);
    assertTrue(offers(1));
    select(1);
    press(FIRE);
    waitForScreen(GameScreen3.class, 70);
    PlayerData p = Game.player;
    assertNotSame(saved, p);
    assertEquals(Game.getPlayerName(), new String(saved.captainName).trim());
    assertEquals(saved.scenario, p.scenario);
    assertEquals(saved.homeCity, p.homeCity);
    assertEquals(saved.gold, p.gold);
    assertEquals(saved.cityCount, p.cityCount);
    assertTrue(p.addressCount > 0);
  }
}

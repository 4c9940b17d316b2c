package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

import org.junit.Test;

/** Language, sound prompt and title: the title's own timer opens the main menu. */
public class IntroFirstScreensTest {

  @Test
  public void languageAndSoundAreStoredAndTheTitleTimerOpensTheMenu() {
    boot();
    waitForScreen(IntroScreen.class, 217);
    press(DOWN);
    // Read after the move, so the chosen item's id is compared, not its position.
    int language = menu().getSelectedId();
    press(FIRE);
    waitForScreen(IntroScreen.class, 213);
    press(DOWN);
    int sound = menu().getSelectedId();
    press(FIRE);
    waitForScreen(IntroScreen.class, 200);
    // no key on the title: its timer leads on
    waitForScreen(IntroScreen.class, 201);
    assertNotNull(Game.player);
    assertEquals(language, Game.language);
    // Item id 0 on the sound prompt means sound on; any other id means off.
    assertEquals(sound == 0 ? 1 : 0, Game.engine.soundEnabled);
    Label item = menu().findItemById(3);
    // The sound item's shown line follows the stored setting.
    assertEquals(Game.engine.soundEnabled == 1 ? Game.text.soundOnLabel : Game.text.soundOffLabel,
        item.lines.get(item.cursor));
  }
}

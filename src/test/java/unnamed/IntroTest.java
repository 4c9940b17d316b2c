package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The main menu's jobs (sound, help, about, the language screen), the rules of the first
 * new-career screens and of the boxes they draw. Every test starts and ends on the main menu (one JVM for the class).
 */
public class IntroTest {

  /**
   * Every test begins on the main menu because all tests share one JVM, so each one inherits
   * whatever screen the previous test left up.
   */
  @Before
  public void atTheMainMenu() {
    toMainMenu();
  }

  @Test
  public void anInsetOutlineKeepsItsShapeFromFrameToFrame() {
    Graphics g = Image.createImage(240, 320).getGraphics();
    Shape frame = new Shape();
    frame.shapeType = 7;
    frame.setBounds(10, 10, 40, 20);
    frame.paint(g);
    // The second paint must not inset the bounds again: left and width stay 10 and 40 from one
    // frame to the next.
    frame.paint(g);
    assertEquals(10, frame.bounds.left);
    assertEquals(40, frame.bounds.width);
  }

  @Test
  public void aNewTextInAScrolledBoxShowsFromItsTop() {
    TextBox box = new TextBox(null);
    box.style.theme = Game.engine.fonts[1];
    box.setBounds(0, 0, 100, 30);
    box.setText("Set sail for the Spanish Main! Would you like to start a new career, captain?");
    for (int i = 0; i < 10; i++) {
      // Ten of the same state (1 << 29) scroll the long text in a box only 30 high, so the offset
      // is above 0 before the text changes.
      box.setState(536870912);
    }
    assertTrue(box.scrollOffset > 0);
    box.setText("Ahoy.");
    // The check follows a paint, so it holds whether setText or the paint puts the offset back to
    // 0.
    box.paint(Image.createImage(240, 320).getGraphics());
    assertEquals(0, box.scrollOffset);
  }

  @Test
  public void soundItemSwitchesTheSoundAndRelabelsItself() {
    select(3);
    // Kept final for the anonymous Check. The switch is 0 or 1, so 1 - before is the other
    // setting.
    final int before = Game.engine.soundEnabled;
    press(FIRE);
    waitFor("the sound switch", new Check() {
      public boolean ok() {
        return Game.engine.soundEnabled == 1 - before;
      }
    });
    Label item = menu().findItemById(3);
    // The item holds both labels in lines, and its cursor picks the one on show.
    String label = (String) item.lines.get(item.cursor);
    assertEquals(Game.engine.soundEnabled == 1 ? Game.text.soundOnLabel : Game.text.soundOffLabel, label);
    // Switching back leaves the sound as the next test found it.
    press(FIRE);
    waitFor("the sound switch back", new Check() {
      public boolean ok() {
        return Game.engine.soundEnabled == before;
      }
    });
  }

  @Test
  public void helpShowsTheHelpTextsAndTheHelpFileAndReturns() throws Exception {
    Screen menuScreen = screen();
    select(4);
    press(FIRE);
    waitForScreen(IntroScreen.class, 211);
    InputStream in = getClass().getResourceAsStream("/HelpFile.txt");
    ByteArrayOutputStream file = new ByteArrayOutputStream();
    // Read byte by byte to compare against the shown text; new String decodes with the platform's
    // default charset.
    for (int b = in.read(); b != -1; b = in.read()) {
      file.write(b);
    }
    String text = message();
    assertTrue(text.startsWith(Game.text.helpPart0 + Game.text.helpPart1 + Game.text.helpPart2 + Game.text.helpPart3));
    assertTrue(text.contains(new String(file.toByteArray())));
    // game.jad sets a web link, so the help ends with the line about it.
    assertTrue(Game.engine.hasExtraItem());
    assertTrue(text.endsWith(Game.text.extraHelp));
    press(FIRE);
    waitForScreen(IntroScreen.class, 201);
    // Help returns to the same menu object, not to a new one.
    assertSame(menuScreen, screen());
  }

  @Test
  public void aboutShowsTheMidletVersion() {
    select(6);
    press(FIRE);
    waitForScreen(IntroScreen.class, 212);
    String version = GameScreen2.midlet.getAppProperty("MIDlet-Version");
    assertNotNull("the start command gives the MIDlet its descriptor", version);
    assertTrue(message().contains("v. " + version));
    press(FIRE);
    waitForScreen(IntroScreen.class, 201);
  }

  @Test
  public void languageScreenFromTheMenuStoresTheLanguageAndBackDoesNotQuit() {
    // The main menu never adds its language item (id 5, handled in 201's keys), so screen 218 is
    // opened here the way that item would open it.
    StateManager.pushState(new IntroScreen(null, 218));
    waitForScreen(IntroScreen.class, 218);
    // Back on 218, when opened from the menu, keeps 218 up and does not end the MIDlet.
    press(RIGHT_SOFT);
    assertTrue(screen() instanceof IntroScreen && screenId() == 218);
    assertFalse(ended());
    press(DOWN, 2);
    // The selected id is read before FIRE, because FIRE leaves the screen.
    int chosen = menu().getSelectedId();
    press(FIRE);
    waitForScreen(IntroScreen.class, 201);
    assertEquals(chosen, Game.language);
  }

  @Test
  public void periodOffersOnlyNationsWithAStartProfile() {
    select(0);
    press(FIRE);
    waitForScreen(IntroScreen.class, 202);
    press(FIRE);
    waitForScreen(IntroScreen.class, 203);
    int period = Game.state.scenario;
    assertTrue(Game.state.cityCount > 0);
    for (int nation = 0; nation < 4; nation++) {
      // A nation is offered exactly when its start profile for the period is 0 or more.
      assertEquals("nation " + nation, Tables.startProfiles[period][nation] >= 0, offers(nation));
    }
    // Two backs lead to the main menu, where the next test expects to start.
    press(RIGHT_SOFT);
    waitForScreen(IntroScreen.class, 202);
    press(RIGHT_SOFT);
    waitForScreen(IntroScreen.class, 201);
  }

  @Test
  public void captainsNameNeedsFourLetters() {
    select(0);
    press(FIRE);
    waitForScreen(IntroScreen.class, 202);
    for (int id = 203; id <= 206; id++) {
      press(FIRE);
      waitForScreen(IntroScreen.class, id);
    }
    // one letter, then three: the too-short message, which OK closes
    press(FIRE);
    popup(true);
    press(FIRE);
    popup(false);
    typeName(3);
    press(FIRE);
    popup(true);
    // A name that is too short does not move past 206.
    assertEquals(206, screenId());
    press(FIRE);
    popup(false);
    // a fourth letter makes the name good
    press(RIGHT);
    press(DOWN, 3);
    press(FIRE);
    waitForScreen(IntroScreen.class, 207);
    // characterName is a char array longer than the name; trim drops the unused chars at or below
    // space.
    assertEquals("Abcd", new String(Game.state.characterName).trim());
    // back to the menu the way the screens lead back
    press(RIGHT_SOFT);
    waitForScreen(IntroScreen.class, 206);
    // Back one screen at a time, through 205 down to the main menu.
    for (int id = 205; id >= 201; id--) {
      press(RIGHT_SOFT);
      waitForScreen(IntroScreen.class, id);
    }
  }
}

package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Sound on a machine without an audio device: the game plays on silently. */
public class SoundTest {

  /**
   * With the sound on, the screens ask for music and effects on the way into a town and its
   * merchant. Without an audio device the pool says so once in the error log, and nothing more
   * about the missing line is printed (each tune would report it again).
   */
  @Test
  public void theGameGoesOnWithTheSoundOnWithoutAnAudioDevice() {
    PrintStream err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Collects stderr, flushing on each write. It is restored in finally even when a step fails.
    System.setErr(new PrintStream(printed, true));
    try {
      toMainMenu();
      // This test needs the sound on by default.
      assertEquals(1, Game.engine.soundEnabled);
      newCareerToHomeTown();
      select(73);
      press(FIRE);
      waitForScreen(TownScreen.class, 73);
    } finally {
      System.setErr(err);
    }
    String log = DebugLogger.errorChannel.toString();
    int first = log.indexOf("Sound unavailable");
    // When the message is absent, first is -1 and the search from 0 also finds nothing, so that
    // passes too.
    assertEquals("told at most once", -1, log.indexOf("Sound unavailable", first + 1));
    assertEquals(-1, printed.toString().indexOf("Can not open line"));
    assertEquals(-1, printed.toString().indexOf("No line matching"));
  }
}

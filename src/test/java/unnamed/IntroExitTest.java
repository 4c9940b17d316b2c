package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

import org.junit.Test;

/** Exit on the main menu ends the MIDlet and the game's event and timer threads (not the JVM). */
public class IntroExitTest {

  @Test
  public void exitItemEndsTheMidlet() {
    toMainMenu();
    // Item 8 is Exit; ended() also waits for the event and timer threads to stop.
    select(8);
    assertFalse(ended());
    press(FIRE);
    waitFor("the MIDlet to end", new Check() {
      public boolean ok() {
        return ended();
      }
    });
  }
}

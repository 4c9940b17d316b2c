/*
 * Boots to the language screen (217) and checks that the MIDlet still runs. It then presses the
 * right soft key and waits until the MIDlet and its threads have ended.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

import org.junit.Test;

/** Back on the first-run language screen quits the application. */
public class IntroBackExitTest {

  @Test
  public void backOnTheLanguageScreenEndsTheMidlet() {
    boot();
    waitForScreen(IntroScreen.class, 217);
    assertFalse(ended());
    press(RIGHT_SOFT);
    waitFor("the MIDlet to end", new Check() {
      public boolean ok() {
        return ended();
      }
    });
  }
}

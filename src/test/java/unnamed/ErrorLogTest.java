package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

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
    // Saved while the title screen (200) is up, so Continue on the menu finds this crewless ship
    // at sea.
    Game.engine.save();
    press(FIRE);
    waitForScreen(IntroScreen.class, 201);
    continueAtSea();
    // Checked before any further key, so the logged line comes from building the map and not from
    // leaving it.
    assertTrue(DebugLogger.errorChannel.toString().indexOf("Already has pending state on Change") >= 0);
    // Reaching SailingScreen 0 after the message screen shows the game went on after the clash.
    press(RIGHT_SOFT);
    waitForScreen(SailingScreen.class, 0);
  }

  /**
   * The log list and a channel's form, driven through the listener the list is shown with: SEND
   * on the form and SEND on the list each start an upload (no server here, so each fails and is
   * logged), and CHECKHEADERS runs and clears its request.
   */
  @Test
  public void theLogListAndFormSendAndCheckHeaders() throws Exception {
    boot();
    // showLogList is private and static, so it is reached by reflection and invoked on null.
    Method show = DebugLogger.class.getDeclaredMethod("showLogList");
    show.setAccessible(true);
    show.invoke(null);
    Displayable list = (Displayable) field("logList");
    // The listener is read back from the list so the test drives the very one the list was shown
    // with.
    Method getListener = Displayable.class.getDeclaredMethod("getCommandListener");
    getListener.setAccessible(true);
    CommandListener listener = (CommandListener) getListener.invoke(list);
    // SELECT on the list opens a channel's form, which the next command acts on.
    listener.commandAction(List.SELECT_COMMAND, list);
    listener.commandAction((Command) field("sendCommand"), (Displayable) field("logForm"));
    // The first upload is waited for, so the count of 2 below can only come from the list's SEND.
    waitForDumps(1);
    listener.commandAction((Command) field("backCommand"), (Displayable) field("logForm"));
    listener.commandAction((Command) field("sendCommand"), (Displayable) field("logList"));
    waitForDumps(2);
    listener.commandAction((Command) field("checkHeadersCommand"), list);
    waitFor("the header check to run", new Check() {
      public boolean ok() {
        try {
          // The request is a flag handled later; false again means the check has run.
          return Boolean.FALSE.equals(field("checkHeadersRequested"));
        } catch (Exception e) {
          throw new AssertionError(e);
        }
      }
    });
  }

  private static Object field(String name) throws Exception {
    Field f = DebugLogger.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(null);
  }

  private static void waitForDumps(final int count) {
    waitFor(count + " failed uploads", new Check() {
      public boolean ok() {
        // split gives one more piece than there are matches, hence the minus one: "a LOG dump b
        // LOG dump c" splits into three pieces.
        return DebugLogger.errorChannel.toString().split("LOG dump").length - 1 == count;
      }
    });
  }
}

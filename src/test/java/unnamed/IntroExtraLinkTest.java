package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** The main menu's web link (game.jad WAP_URL): Yes on its screen opens the address and quits. */
public class IntroExtraLinkTest {

  private final StringBuffer messages = new StringBuffer();

  @Test
  public void yesOpensTheLinkAndEndsTheMidlet() {
    // MicroEmulator without a window reports a platform request as a message.
    Message.addListener(new MessageListener() {
      public void showMessage(int level, String title, String text, Throwable t) {
        // The listener may be called from another thread than the test, so the buffer is locked on
        // both sides.
        synchronized (messages) {
          messages.append(title).append(' ').append(text).append('\n');
        }
      }
    });
    toMainMenu();
    final String url = Game.getUrl();
    assertNotNull(url);
    select(7);
    // Item 7 must carry the label the engine gives the extra item.
    assertEquals(Game.engine.extraItemLabel(), menu().findItemById(7).lines.get(0));
    press(FIRE);
    waitFor("the link screen", new Check() {
      public boolean ok() {
        return screen() instanceof WapLinkScreen;
      }
    });
    // Left soft is the Yes side, drawn bottom-left on the link screen.
    press(LEFT_SOFT);
    waitFor("the request and the end", new Check() {
      public boolean ok() {
        synchronized (messages) {
          // Both must hold: the address was requested and the MIDlet ended.
          return messages.indexOf(url) >= 0 && ended();
        }
      }
    });
  }
}

package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** The sound rules: the music asked for plays through the pool, and nothing while sound is off. */
public class SoundRulesTest {

  /**
   * The title and town tunes play through a pool made here (musicPool). Switching the sound off stops the music, a resume does not start it while off, and with the
   * sound on a pause stops the music and a resume starts it again.
   */
  @Test
  public void nothingPlaysWhileTheSoundIsOff() throws Exception {
    toMainMenu();
    SoundPlayerPool pool = musicPool();
    // Used to pause and resume the MIDlet the way the platform does.
    MIDletAccess midlet = MIDletBridge.getMIDletAccess(GameScreen2.midlet);

    select(3);
    // On the sound item (3) FIRE toggles the sound. The test first brings it to off so it starts
    // from a known state.
    if (Game.engine.soundEnabled == 1) {
      press(FIRE);
    }
    assertEquals(0, Game.engine.soundEnabled);
    assertEquals(0, started(pool));
    press(FIRE);
    assertEquals(1, Game.engine.soundEnabled);
    playing(pool);
    press(FIRE);
    assertEquals(0, started(pool));
    // A pause and resume while off must start nothing.
    midlet.pauseApp();
    midlet.startApp();
    // a player would take a few tenths of a second to start
    Thread.sleep(1000);
    assertEquals(0, started(pool));

    press(FIRE);
    playing(pool);
    midlet.pauseApp();
    // Lets the pause take effect before counting.
    settle();
    assertEquals(0, started(pool));
    midlet.startApp();
    playing(pool);
  }

  /** On, chosen and confirmed on the sound options screen (3), switches the sound on and starts the music. */
  @Test
  public void soundOptionOnStartsTheMusic() {
    toMainMenu();
    select(3);
    if (Game.engine.soundEnabled == 1) {
      press(FIRE);
    }
    SoundPlayerPool pool = musicPool();
    // Pushes the sound options screen directly.
    StateManager.pushState(new IntroScreen(null, 3));
    waitForScreen(IntroScreen.class, 3);
    // RIGHT picks On.
    press(RIGHT);
    press(FIRE);
    waitForScreen(IntroScreen.class, 201);
    assertEquals(1, Game.engine.soundEnabled);
    playing(pool);
  }

  /**
   * Puts the title and town tunes in a pool of MicroEmulator MIDI players (without an audio
   * device the engine makes none) and gives it to the engine, so a started player can be seen.
   */
  private static SoundPlayerPool musicPool() {
    SoundPlayerPool pool = new SoundPlayerPool();
    // Each pool player is stored under two engine fields, so either name plays through the pool.
    Game.engine.titleMusic = Game.engine.titleTrack = pool.createPlayer("/title.mid", 0, "audio/midi");
    Game.engine.townMusic = Game.engine.menuMusic = pool.createPlayer("/town.mid", 0, "audio/midi");
    // Replaces the engine's private pool so started players can be counted here.
    setField(Game.engine, "pool", pool);
    return pool;
  }

  /** Waits until one player plays (making a MIDI player without a device takes a while). */
  private static void playing(final SoundPlayerPool pool) {
    waitFor("the music playing", new Check() {
      public boolean ok() {
        // Exactly one: two tunes at once would fail too.
        return started(pool) == 1;
      }
    });
  }

  /** How many of the pool's players are playing. */
  private static int started(SoundPlayerPool pool) {
    MediaPlayerHandle[] players = (MediaPlayerHandle[]) field(pool, "players");
    int n = 0;
    // A pool with no players array counts as none playing.
    for (int i = 0; players != null && i < players.length; i++) {
      if (players[i] != null && players[i].getPlayer().getState() == javax.microedition.media.Player.STARTED) {
        n++;
      }
    }
    return n;
  }
}

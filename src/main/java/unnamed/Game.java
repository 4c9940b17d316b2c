package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The game canvas: builds the shared game objects at the first paint and pushes the first screen.
 * The screens reach the player's state, the texts and the engine through its static fields; each
 * group of names below holds one object.
 */
public class Game extends GameScreen2 {

  public static Game instance;

  /** The player's state (also read as {@code state}). */
  public static PlayerData player, state;

  /** The texts and resource paths (also read as {@code res}, {@code text}, {@code strings}). */
  public static GameStrings resources, res, text, strings;

  /** Fonts, sound, random numbers and the game rules, under the names each screen uses. */
  public static Engine engine, session, logic, helper, util, ui, rng, random;

  public Game(MIDlet m) {
    super(m);
    instance = this;
  }
}

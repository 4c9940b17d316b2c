package unnamed;

/**
 * The engine object behind Game.engine and its other names: fonts, sound, random numbers and the
 * game rules the screens call.
 */
public class Engine {

  // ---- framework part (core area) ----

  /** Tile sheets of the menu screens' frames; loaded by GameLauncher.init. */
  public static FrameSheets frames = new FrameSheets();

  /** The 3x3 frame pieces of the start screen (MainScreen); the same sheet as frames.borderTiles. */
  public SpriteSheet frameTiles;

  /** Gets the start screen's frame pieces ready. */
  public void init() {
    frameTiles = frames.borderTiles;
  }

  /** Leaves the program: stops the event and timer threads and ends the MIDlet. */
  public void close() {
    GameScreen2.updateFrame();
    GameScreen2.midlet.notifyDestroyed();
  }
}

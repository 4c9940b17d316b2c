package unnamed;

/**
 * Start-up steps of the framework, called from Game.initialize: the debug channels, the fonts,
 * the frame sheets and the hourglass, and then the splash scene as the first screen.
 */
public final class GameLauncher
{
  /** Number of fonts; the screens use fonts[0] to fonts[4]. */
  public static final int FONT_COUNT = 5;

  /**
   * Needs Game.resources.
   */
  public static void init()
  {
    DebugLogger.init();
    Engine.frames.load();
    SpriteSheet hourglass = Game.loadImage(Game.resources.hourglassImage);
    SharedState.display = hourglass;
    // The hourglass sits in the middle of the render area (frameCount is its x, score its y).
    SharedState.frameCount = GameScreen2.getRenderWidth() - hourglass.frameWidth >> 1;
    SharedState.score = GameScreen2.getRenderHeight() - hourglass.frameHeight >> 1;
  }

  /**
   * Loads /font0.bin to /font4.bin.
   */
  public static BitmapFont[] loadFonts()
  {
    BitmapFont[] fonts = new BitmapFont[FONT_COUNT];
    for (int i = 0; i < FONT_COUNT; i++) {
      fonts[i] = BitmapFont.loadFont("/font" + i + ".bin");
    }
    return fonts;
  }

  /**
   * Shows the splash scene: pushed when no screen is shown yet, otherwise it replaces the top one.
   * The scene ends by switching to Game.createScene().
   */
  public static void start()
  {
    IntroScene scene = new IntroScene(Game.loadImage(Game.resources.splashImage),
            Game.loadImage(Game.resources.oLogoImage));
    if (StateManager.getCurrentState() == null) {
      StateManager.pushState(scene);
    } else {
      StateManager.switchState(scene);
    }
  }
}

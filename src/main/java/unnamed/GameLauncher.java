package unnamed;

/**
 * Start-up steps of the framework, called from Game.initialize once the texts exist: the debug
 * channels and the hourglass, then the splash scene, which ends by switching to
 * Game.createScene(). A start screen can also call start() to go on to the game.
 */
public final class GameLauncher
{
  public static void init()
  {
    DebugLogger.init();
    SpriteSheet hourglass = Game.loadImage(Game.resources.hourglassImage);
    SharedState.display = hourglass;
    // The hourglass sits in the middle of the render area (frameCount is its x, score its y).
    SharedState.frameCount = GameScreen2.getRenderWidth() - hourglass.frameWidth >> 1;
    // Shift binds looser than minus, so this is (height - frameHeight) / 2; for example a
    // 208-pixel-high area and a 32-pixel frame give y 88.
    SharedState.score = GameScreen2.getRenderHeight() - hourglass.frameHeight >> 1;
  }

  /**
   * The splash is pushed when no screen is shown yet, otherwise it replaces the top one.
   */
  public static void start()
  {
    IntroScene scene = new IntroScene(Game.loadImage(Game.resources.splashImage),
            Game.loadImage(Game.resources.oLogoImage));
    // An empty stack gets a push; otherwise the splash takes the top screen's place.
    if (StateManager.getCurrentState() == null) {
      StateManager.pushState(scene);
    } else {
      StateManager.switchState(scene);
    }
  }
}

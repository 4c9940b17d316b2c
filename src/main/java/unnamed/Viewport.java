package unnamed;

/**
 * Top-left corner of the screen being painted (width is its x, height its y); FramedScreen sets
 * it from its bounds before drawing its picture.
 */
public final class Viewport
{
  /**
   * Static, so only one screen's corner is held at a time for the whole game.
   */
  public static int width;
  public static int height;
}

/*
 * Static game-wide flags, counters and a sprite sheet shared between classes.
 */
package unnamed;

public final class SharedState {
    public static boolean paused;
    public static SpriteSheet display;
    public static int frameCount;
    public static int score;
}

package unnamed;

/**
 * The splash the TickTask constructor names; the splash sequence itself is IntroScene, and the
 * task does not use it.
 */
public final class SplashScreen
{
}

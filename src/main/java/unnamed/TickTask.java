package unnamed;

import java.util.TimerTask;

/** TickTask Class
 * TimerTask subclass that Manages Game.tick() calls.
 */
final class TickTask extends TimerTask
{
  /**
   * The splash screen argument is not used; ticks always go to Game.instance.
   */
  TickTask( SplashScreen ss )
  {
  }
  
  public final void run() { Game.instance.tick(); }
}

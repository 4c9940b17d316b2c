/*
 * Keeps a media Player together with its id, duration, source path and content type, and caches
 * the player's state so toString can print a debug summary without asking the player.
 */
package unnamed;

import javax.microedition.media.Player;

/** MediaPlayerHandle Class
 * Wraps a Player together with its bookkeeping data.
 */
public final class MediaPlayerHandle
{
  private boolean closed;

  /**
   * The id number of the player.
   */
  private int id;

  //Backing variables.
  Player player;
  int playerState;
  public long duration;
  String lastEvent;
  long lastEventTime;
  public String resourcePath, contentType;
  
  //Constructors.
  public MediaPlayerHandle( Player player, boolean closed, int id, String resourcePath,
                      String contentType)
  {
    this.id = id;
    this.closed = true;
    this.player = player;
    this.duration = -2L;
    this.resourcePath = resourcePath;
    this.contentType = contentType;
  }
  
  //Methods
  public final Player getPlayer()
  {
    // The cached state is refreshed only here, so toString shows the state as of the last
    // getPlayer call.
    if ( player != null ) this.playerState = player.getState();
    return player;
  }
  
  public final String toString ()
  {
    StringBuffer sb = new StringBuffer();
    sb.append( "b: " ).append( closed ).append( " #:" ).append( id ).append( " d:" ).append( duration );
    // Before any getPlayer call playerState is still 0, which equals Player.CLOSED, so a new
    // handle prints CLOSED; a value matching no constant prints UNKNOWN.
    sb.append( "\nstate: " ).append( playerState == Player.CLOSED ? "CLOSED" : 
      playerState == Player.REALIZED ? "REALIZED" :
      playerState == Player.PREFETCHED ? "PREFETCHED" :
      playerState == Player.STARTED ? "STARTED":
      playerState == Player.TIME_UNKNOWN ? "TIME UNKNOWN":
           playerState == Player.UNREALIZED ? "UN_REALIZED": "UNKNOWN" );
    sb.append( " le:" ).append( lastEvent );
    return sb.toString();
  }
}

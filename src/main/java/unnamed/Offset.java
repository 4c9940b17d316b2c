package unnamed;

/**
 * A tile position handed to a listener.
 */
public final class Offset
{
  public int x;
  public int y;

  /**
   * The third argument is ignored.
   */
  public Offset(int x, int y, int unused)
  {
    this.x = x;
    this.y = y;
  }
}

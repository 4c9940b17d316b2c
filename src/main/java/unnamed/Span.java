package unnamed;

/**
 * A tile position (x, y) handed to a listener.
 */
public final class Span
{
  public int x;
  public int y;

  /**
   * The third argument is ignored; only x and y are kept.
   */
  public Span(int x, int y, int unused)
  {
    this.x = x;
    this.y = y;
  }
}

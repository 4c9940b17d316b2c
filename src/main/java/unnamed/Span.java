package unnamed;

/**
 * A tile position handed to a listener: lo is the tile x, hi the tile y.
 */
public final class Span
{
  public int lo;
  public int hi;

  public Span(int lo, int hi, int unused)
  {
    this.lo = lo;
    this.hi = hi;
  }
}

package unnamed;

/**
 * A rectangle of map tiles (left, top, width, height) to read from a map file; left and top may
 * be negative and the rectangle may run past the map (see TileGrid.load).
 */
public final class Region
{
  public int left;
  public int top;
  public int width;
  public int height;

  /**
   * No checks are made: width and height are taken as given, and negative corners are allowed.
   */
  public Region(int left, int top, int width, int height)
  {
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
  }
}

package unnamed;

/**
 * GeometryUtil's helpers under the name the battle and town screens use.
 */
public final class MathUtil
{
  public static int abs(int i)
  {
    return GeometryUtil.abs(i);
  }

  public static int distance(int x1, int x2, int y1, int y2)
  {
    return GeometryUtil.distance(x1, x2, y1, y2);
  }

  public static int distanceSquared(int x1, int x2, int y1, int y2)
  {
    return GeometryUtil.distanceSquared(x1, x2, y1, y2);
  }
}

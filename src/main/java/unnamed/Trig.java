/*
 * Integer trigonometry on angles measured in 256 steps per turn, with results scaled by a given
 * magnitude. sineScale uses a 128-entry half-turn table with a peak of 255 and mirrors it for the
 * second half; the cosine forms add a quarter turn (64). angleBetween and angleFlipped negate the
 * y difference and call angleOf, which turns a direction back into a step from 0 to 255.
 */
package unnamed;

public final class Trig
{
  private static short[] sineTable = { 0, 6, 13, 19, 25, 31, 37, 44, 50, 56, 62, 68, 74, 80, 86, 92, 98, 103, 109, 115, 120, 126, 131, 136, 142, 147, 152, 157, 162, 167, 171, 176, 180, 185, 189, 193, 197, 201, 205, 208, 212, 215, 219, 222, 225, 228, 231, 233, 236, 238, 240, 242, 244, 246, 247, 249, 250, 251, 252, 253, 254, 254, 255, 255, 255, 255, 255, 254, 254, 253, 252, 251, 250, 249, 247, 246, 244, 242, 240, 238, 236, 233, 231, 228, 225, 222, 219, 215, 212, 208, 205, 201, 197, 193, 189, 185, 180, 176, 171, 167, 162, 157, 152, 147, 142, 136, 131, 126, 120, 115, 109, 103, 98, 92, 86, 80, 74, 68, 62, 56, 50, 44, 37, 31, 25, 19, 13, 6 };
  
  public static final int cosineScale(int angle, int magnitude)
  {
    return sineScale(angle + 64, magnitude);
  }
  
  public static final int negCosineScale(int angle, int magnitude)
  {
    return -sineScale(angle + 64, magnitude);
  }
  
  /**
   * Example: angle 64 with magnitude 100 gives 255 * 100 >> 8 = 99, while angle 192 gives -100
   * because the shift rounds down.
   */
  public static final int sineScale(int angle, int magnitude)
  {
    int idx = angle & 0xFF;
    // second half of the turn mirrors the first with a negated sign
    if (idx > 127) {
      magnitude = -magnitude;
      idx -= 128;
    }
    return sineTable[idx] * magnitude >> 8;
  }
  
  /**
   * Straight +dy gives 0, +dx 64, -dy 128 and -dx 192, and dx = dy = 0 gives 128. Otherwise the
   * smaller side over the larger, scaled by 16384, becomes an angle in which 16384 is a quarter
   * turn. Example: (1, 1) gives ratio 16384 and approx 8269, and 8269 >> 8 = 32, an eighth turn.
   */
  private static int angleOf(int dx, int dy)
  {
    if (dx == 0)
    {
      if (dy > 0) {
        return 0;
      }
      return 128;
    }
    if (dy == 0)
    {
      if (dx > 0) {
        return 64;
      }
      return 192;
    }
    int num;
    int den;
    boolean flip;
    if (GeometryUtil.abs(dx) > GeometryUtil.abs(dy))
    {
      num = GeometryUtil.abs(dy) << 14;
      den = GeometryUtil.abs(dx);
      flip = true;
    }
    else
    {
      num = GeometryUtil.abs(dx) << 14;
      den = GeometryUtil.abs(dy);
      flip = false;
    }
    int ratio = num / den;
    // fixed-point arctangent approximation of the ratio
    int approx = (int)((10240L - (GeometryUtil.abs(ratio - 4915) * 2816L >> 14)) * ratio) >> 14;
    int quadAngle;
    if (dx > 0)
    {
      if (dy > 0)
      {
        if (flip) {
          quadAngle = 16384 - approx;
        } else {
          quadAngle = approx;
        }
      }
      else if (flip) {
        quadAngle = 16384 + approx;
      } else {
        quadAngle = 32768 - approx;
      }
    }
    else if (dy > 0)
    {
      if (flip) {
        quadAngle = 49152 + approx;
      } else {
        quadAngle = -approx;
      }
    }
    else if (flip) {
      quadAngle = 49152 - approx;
    } else {
      quadAngle = 32768 + approx;
    }
    return quadAngle >> 8 & 0xFF;
  }
  
  public static final int angleFlipped(int dx, int dy)
  {
    return angleOf(dx, -dy);
  }
  
  public static final int angleBetween(int x1, int y1, int x2, int y2)
  {
    return angleOf(x2 - x1, -(y2 - y1));
  }
}

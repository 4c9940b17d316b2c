package unnamed;

/**
 * GeometryUtil's helpers under the name MapBattleScreen and TownScreen use.
 */
public final class MathUtil {

    public static final int abs(int i) {
        return GeometryUtil.abs(i);
    }

    /**
     * Arguments are both x values and then both y values, not two points.
     */
    public static final int distance(int x1, int x2, int y1, int y2) {
        return GeometryUtil.distance(x1, x2, y1, y2);
    }

    public static final int distanceSquared(int x1, int x2, int y1, int y2) {
        return GeometryUtil.distanceSquared(x1, x2, y1, y2);
    }
}

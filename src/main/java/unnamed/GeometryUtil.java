package unnamed;

/**
 * GeometryUtil implements some common mathematical helpers in an easy to use 
 * library format.
 */
 
public final class GeometryUtil {


    /**
     * Absolute value.  No checking - just returns the value.
     *
     * @param i - the value you want the absolute value of
     * @return - the absolute value of i
     */

    public static final int abs(int i) {
    
            // For Integer.MIN_VALUE, -i overflows back to the same negative value, so the result
            // is negative for that one input.
            if (i < 0)
                return -i;
            else
                return i;

    } // end abs()


    /**
     * Distance formula (square root of the sums of the squares)
     */
    
    public static final int distance(int x1, int x2, int y1, int y2) {

        // The parameter order is x1, x2, y1, y2, not the usual point pairs. The result is
        // truncated toward zero: (0,3,0,4) gives 5, and (0,1,0,1) gives 1. The products overflow
        // int once a difference passes 46340.
        return (int)Math.sqrt((double)(((x2-x1) * (x2-x1)) + ((y2-y1) * (y2-y1))));

    } // end distance()



    /** 
     * Square of the above value - useful when performing linear comparisons
     */
     
    public static final int distanceSquared(int x1, int x2, int y1, int y2) {
    
        // Squaring avoids the square root for comparisons: (0,3,0,4) gives 25. The same overflow
        // limit applies.
        return (((x2-x1) * (x2-x1)) + ((y2-y1) * (y2-y1)));
    
    } // end distanceSquared()
    
    
} // end Class GeometryUtil

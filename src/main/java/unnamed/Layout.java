package unnamed;

/**
 * Placement of the 18 labels of the loot screen and the y of its 4 cursor rows; the tables are
 * those in Tables.
 */
public final class Layout
{
  /**
   * These are the Tables arrays themselves, not copies; writing an element changes Tables too.
   */
  public static final int[] labelX = Tables.pointTable;
  public static final int[] labelY = Tables.heightTable;
  public static final byte[] labelFlags = Tables.flagsB;
  public static final int[] rowY = Tables.brightnessLevels;
}

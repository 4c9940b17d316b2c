package unnamed;

/**
 * x positions of the letters and of the cursor marks on the name screen (10 letters) and the
 * sign-up screen (14 letters); the tables are those in Tables.
 */
public final class NameLayout
{
  /**
   * Same arrays as in Tables, not copies, so writing an element writes Tables too.
   */
  public static final int[] nameLetterX = Tables.yOffsetsA;
  public static final int[] nameCursorX = Tables.yOffsetsB;
  public static final int[] signUpLetterX = Tables.xOffsetsA;
  public static final int[] signUpCursorX = Tables.xOffsetsB;
}

package unnamed;

/**
 * The wait picture under the name the title screens use: visible asks for it while a screen is
 * being built or an answer is awaited. MainCanvas.refresh shows it (SharedState.paused) and
 * FramedScreen.hideHourglass ends it.
 */
public final class Hourglass
{
  /**
   * One static flag for the whole program. Nothing here clears it.
   */
  public static boolean visible = false;
}

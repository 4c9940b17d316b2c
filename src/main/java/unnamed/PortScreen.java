package unnamed;

/**
 * The name SailingScreen uses for the map screen: PortScreen(mode) is MapBattleScreen(mode).
 */
public final class PortScreen extends MapBattleScreen
{
  public PortScreen(int mode)
  {
    // Adds nothing to the map screen; mode is passed through unchanged.
    super(mode);
  }
}

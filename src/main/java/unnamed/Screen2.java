package unnamed;

/**
 * The screen type under the name the title screens give their parent.
 */
public class Screen2 extends Screen
{
  public Screen2(Screen parent)
  {
    // Passes parent straight to Screen; this type adds no behaviour.
    super(parent);
  }
}

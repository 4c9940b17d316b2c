package unnamed;

/**
 * The screen child under the name the title screens use.
 */
public class Widget extends ChainedSprite
{
  public Widget(Screen parent)
  {
    // Adds nothing to ChainedSprite; the parent is passed straight through.
    super(parent);
  }
}

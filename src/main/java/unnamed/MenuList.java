package unnamed;

/**
 * The option menu under the name most screens use for it.
 */
public final class MenuList extends OptionMenu
{
  /**
   * Adds nothing to OptionMenu; every behaviour comes from it.
   */
  public MenuList(Screen parent)
  {
    super(parent);
  }
}

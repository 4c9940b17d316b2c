package unnamed;

/**
 * A menu item as the title screens set it up: selectable, choices and value are the item's
 * active flag, texts and chosen text. OptionMenu.refreshOptions takes them over, and the
 * menu gives value back after each key.
 */
public final class OptionItem extends Label
{
  public boolean selectable = true;
  public ObjectList choices;
  public int value;

  public OptionItem()
  {
    super();
    // The same list as the label's lines, not a copy, so a choice added here is a line of the
    // label.
    choices = lines;
  }
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A backdrop panel behind text or menus, painted as the shape given by mode (2: filled with
 * style.textColor and outlined with style.outlineColor).
 */
public final class BarSprite extends ChainedSprite
{
  public int mode;

  public BarSprite(Screen parent)
  {
    super(parent);
    // mode starts as the shape the base constructor chose, so an untouched bar paints that shape.
    mode = shapeType;
  }

  public final void paint(Graphics g)
  {
    // Copied on every paint, so a change to mode shows from the next frame on.
    shapeType = mode;
    super.paint(g);
  }
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite that shows a picture; image is the sheet it paints (the fill of the shape).
 */
public final class ImagePanel extends ChainedSprite
{
  public SpriteSheet image;

  public ImagePanel(Screen parent)
  {
    super(parent);
  }

  public final void paint(Graphics g)
  {
    fill = image;
    super.paint(g);
  }
}

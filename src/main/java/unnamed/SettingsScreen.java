/*
 * An entity drawn with a frame taken from a five-frame menu sheet. reset shows it from frame 0,
 * and each kill call steps the frame on, hiding it once the step lands back on frame 0; while
 * hidden, kill does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SettingsScreen extends Entity
{
  private SpriteNode menuModel;
  
  public SettingsScreen(GameMap parent, SpriteSheet sp)
  {
    super(parent);
    menuModel = new SpriteNode();
    setSprite(sp);
    menuModel.setSprite(Game.loadImage(Game.resources.menuSheetPath));
    menuModel.sheet.setFrameCount(5);
    menuModel.frame = 0;
    setVisible(false);
  }
  
  public final void reset()
  {
    menuModel.frame = 0;
    setVisible(true);
  }
  
  public final void kill()
  {
    if (!visible) {
      return;
    }
    menuModel.nextFrame();
    if (menuModel.frame == 0) {
      setVisible(false);
    }
  }
  
  public final void paint(Graphics g)
  {
    super.paintFrame(g, menuModel.frame);
  }
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One frame of a sprite sheet drawn at a position. With looping set, each paint moves on to the
 * next frame.
 */
public class SpriteNode
{
  public SpriteSheet sheet;
  public int frame;
  public int x;
  public int y;
  public boolean visible = true;
  public boolean looping = false;

  public SpriteNode() {}

  public final void setSprite(SpriteSheet sheet)
  {
    this.sheet = sheet;
    // Frame is reset so that an index from the old sheet is never used on the new one.
    frame = 0;
  }

  public final void setPosition(int x, int y)
  {
    this.x = x;
    this.y = y;
  }

  public final int getFrameCount()
  {
    if (sheet == null) {
      return 0;
    }
    return sheet.frameCount;
  }

  public final int getWidth()
  {
    if (sheet == null) {
      return 0;
    }
    return sheet.frameWidth;
  }

  public final int getHeight()
  {
    if (sheet == null) {
      return 0;
    }
    return sheet.frameHeight;
  }

  /**
   * Steps to the next frame; after the last one it comes back to 0.
   */
  public final void nextFrame()
  {
    frame++;
    // With no sheet, or a sheet of zero frames, frame stays 0.
    if (frame >= getFrameCount()) {
      frame = 0;
    }
  }

  public void paint(Graphics g)
  {
    if (!visible || sheet == null) {
      return;
    }
    sheet.draw(g, frame, x, y);
    // The frame advances after drawing, so each paint shows the current frame and then moves on; a
    // hidden node does not advance.
    if (looping) {
      nextFrame();
    }
  }
}

/*
 * Holds one image whose frames are stacked top to bottom at full image width, so a frame's height
 * is the image height divided by the frame count. draw cuts frame frm out at y = frm * frameHeight
 * and places its top-left corner at x, y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet
{
  private Image image = null;
  public int frameWidth = 0;
  public int frameHeight = 0;
  public int frameCount = 0;
  public int frameIndex = 0;
  // Size of the whole image.
  public int width = 0;
  public int height = 0;
  public Rect bounds = new Rect();
  
  public SpriteSheet() {}
  
  public final void setImage(Image img)
  {
    image = img;
    setSize();
    setFrameCount(1);
  }
  
  public final void setImageFrames(Image img, int numFrame)
  {
    image = img;
    setSize();
    frameCount = numFrame;
    frameWidth = image.getWidth();
    frameHeight = (image.getHeight() / frameCount);
  }
  
  private void setSize()
  {
    if (image != null)
    {
      width = image.getWidth();
      height = image.getHeight();
    }
  }
  
  /**
   * With no image only the count is stored, so frameHeight keeps its old value until an image is
   * set. Example: a 64-pixel-high image with 4 frames gives frameHeight 16.
   */
  public final void setFrameCount(int n)
  {
    System.out.println("SetFrameCount");
    frameCount = n;
    if (image == null)
    {
      System.out.println("img = null");
    }
    else {
      frameWidth = image.getWidth();
      frameHeight = (image.getHeight() / frameCount);
    }
    System.out.println("done SetFrameCount");
  }
  
  /**
   * Any index at or past frameCount falls back to frame 0.
   */
  public final void setFrame(int n)
  {
    if (n < frameCount) {
      frameIndex = n;
    } else {
      frameIndex = 0;
    }
  }
  
  public final void setBounds(Rect re)
  {
    bounds.copyFrom(re);
  }
  
  public final void draw(Graphics g, int frm, int x, int y)
  {
    if (image != null) {
      g.drawRegion(image, 0, frm * frameHeight, frameWidth, frameHeight, 0, x, y, 20);
    }
  }
  
  /** draw under the name the start screen uses for its frame tiles. */
  public final void drawTile(Graphics g, int frm, int x, int y)
  {
    draw(g, frm, x, y);
  }
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a text inside a rectangle with TextLayout. Flags: 0x4 wraps the text over several lines,
 * 0x10000 centres it, 0x80000 aligns it right, 0x20000 centres it vertically; the drawing bits
 * (0x100 shadow, 0x1000000 bold, 0x2000000 underline, 0x4000000 marker line) go on to TextLayout.
 * A null text or font draws nothing.
 */
public final class TextPainter
{
  public static void drawText(Graphics g, String text, Rect r, BitmapFont font, int flags, int color)
  {
    // Without an explicit shadow colour the shadow is opaque black.
    drawTextStyled(g, text, r, font, flags, color, 0xff000000);
  }

  /**
   * color is the text colour, shadowColor the colour of the drop shadow.
   */
  public static void drawTextStyled(Graphics g, String text, Rect r, BitmapFont font, int flags, int color, int shadowColor)
  {
    if (text == null || font == null) {
      return;
    }
    g.setColor(color);
    TextLayout.setShadowColor(shadowColor);
    if ((flags & 0x4) != 0)
    {
      int[][] lines = TextLayout.wrapText(text, font, r.width, flags);
      // lines[0] has one entry per wrapped line, so its length is the line count.
      int count = lines[0].length;
      int y = r.top;
      if ((flags & 0x20000) != 0) {
        // A block of count lines is count*(height+lineGap) - lineGap tall, and half the leftover
        // space is added. Three lines of height 10 with gap 2 in a 50-pixel box give (50 - 36 + 2)
        // >> 1 = 8.
        y += (r.height - count * (font.getHeight() + font.lineGap) + font.lineGap) >> 1;
      }
      TextLayout.drawWrapped(g, font, text, lines, 0, count, r.left, y, r.width, flags);
    }
    else
    {
      int x = r.left;
      int y = r.top;
      if ((flags & 0x10000) != 0) {
        // Text wider than the box gives a negative offset, so it starts left of r.left.
        x += (r.width - font.stringWidth(text, flags)) >> 1;
      } else if ((flags & 0x80000) != 0) {
        x += r.width - font.stringWidth(text, flags);
      }
      if ((flags & 0x20000) != 0) {
        y += (r.height - font.getHeight()) >> 1;
      }
      TextLayout.drawString(g, font, text, x, y, flags);
    }
  }
}

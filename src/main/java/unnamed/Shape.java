/*
 * Paints a rectangular element from its bounds, a DrawStyle and an optional SpriteSheet fill.
 * paint draws nothing when the shape is hidden. When fill is set it draws the sheet's current
 * frame at the top-left corner. Otherwise, if the style's opacity is above zero, shapeType picks a
 * filled rectangle with or without outline strokes. drawArrow separately draws a small solid
 * triangle pointing one of four ways.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Shape {
   public DrawStyle style;
   public Rect bounds;
   public boolean visible = true;
   public SpriteSheet fill;
   /**
    * Read by paint: 1 (the default) is a plain fill, 2 adds a full outline, 5 adds top and bottom
    * edges, 6 adds left and right edges, 3 and 4 use the round-rect calls, and 7 draws only an
    * inset outline.
    */
   public int shapeType;

   public Shape() {
      this.style = new DrawStyle();
      this.shapeType = 1;
      this.bounds = new Rect();
      this.fill = null;
   }

   public void setBounds(int x, int y, int width, int height) {
      this.bounds.left = x;
      this.bounds.top = y;
      this.bounds.width = width;
      this.bounds.height = height;
   }

   public int getX() {
      return this.bounds.left;
   }

   public int getY() {
      return this.bounds.top;
   }

   /**
    * Fill takes precedence: with a SpriteSheet set, style and shapeType are not used.
    */
   public void paint(Graphics g) {
      if (this.visible) {
         if (this.fill != null) {
            this.fill.draw(g, this.fill.frameIndex, this.bounds.left, this.bounds.top);
         } else {
            // Opacity is only tested here: zero or less draws nothing.
            if (this.style.opacity > 0) {
               Rect inner;
               // Bounds (10, 10, 20, 8) become (11, 11, 18, 6), and drawRect covers width + 1
               // pixels, so the outline spans x 11 to 28 and y 11 to 16.
               if (this.shapeType == 7) {
                  // outlines a copy of the bounds shrunk by one pixel on each side
                  inner = this.bounds.copy();
                  ++inner.left;
                  ++inner.top;
                  inner.width -= 2;
                  inner.height -= 2;
                  g.setColor(this.style.outlineColor);
                  g.drawRect(inner.left, inner.top, inner.width - 1, inner.height - 1);
               }

               if (this.shapeType == 2 || this.shapeType == 1 || this.shapeType == 5 || this.shapeType == 6) {
                  g.setColor(this.style.textColor);
                  g.fillRect(this.bounds.left, this.bounds.top, this.bounds.width, this.bounds.height);
                  if (this.shapeType == 2) {
                     g.setColor(this.style.outlineColor);
                     // drawRect covers width + 1 by height + 1 pixels, so the minus one keeps the
                     // outline on the fill's edge pixels.
                     g.drawRect(this.bounds.left, this.bounds.top, this.bounds.width - 1, this.bounds.height - 1);
                  }

                  if (this.shapeType == 5) {
                     g.setColor(this.style.outlineColor);
                     g.drawLine(this.bounds.left, this.bounds.top, this.bounds.left + this.bounds.width - 1, this.bounds.top);
                     g.drawLine(this.bounds.left, this.bounds.top + this.bounds.height - 1, this.bounds.left + this.bounds.width - 1, this.bounds.top + this.bounds.height - 1);
                  }

                  if (this.shapeType == 6) {
                     g.setColor(this.style.outlineColor);
                     g.drawLine(this.bounds.left, this.bounds.top, this.bounds.left, this.bounds.top + this.bounds.height - 1);
                     g.drawLine(this.bounds.left + this.bounds.width - 1, this.bounds.top, this.bounds.left + this.bounds.width - 1, this.bounds.top + this.bounds.height - 1);
                  }
               } else if (this.shapeType == 4 || this.shapeType == 3) {
                  g.setColor(this.style.textColor);
                  // With an arc size of 0 the corners come out square.
                  g.fillRoundRect(this.bounds.left, this.bounds.top, this.bounds.width, this.bounds.height, 0, 0);
                  if (this.shapeType == 4) {
                     g.setColor(this.style.outlineColor);
                     g.drawRoundRect(this.bounds.left, this.bounds.top, this.bounds.width - 1, this.bounds.height - 1, 0, 0);
                  }
               }

            }
         }
      }
   }

   public static final void drawArrow(Graphics g, int x, int y, int direction, int color) {
      g.setColor(color);
      switch(direction) {
      case 0:
         for(int i = 0; i < 4; ++i) {
            g.drawLine(x + i, y - i, x + i, y + i);
         }
         break;
      case 1:
         for(int i = 0; i < 4; ++i) {
            g.drawLine(x - i, y - i, x - i, y + i);
         }
         break;
      case 2:
         for(int i = 0; i < 4; ++i) {
            g.drawLine(x - i, y + i, x + i, y + i);
         }
         break;
      case 3:
         for(int i = 0; i < 4; ++i) {
            g.drawLine(x - i, y - i, x + i, y - i);
         }
      }

   }
}

/*
 * Holds a string for a chained sprite: setting it hands the text to the style's theme, and each
 * visible paint draws it within bounds using the style's offset, shadow and text colours.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextWidget extends ChainedSprite {
    public String text = "";


    public TextWidget(Screen screen) {
        super(screen);
    }


    public final void setText(String string) {
        text = string;
        style.theme.setText(text, style.offset);
    }


    public final void paint(Graphics graphics) {
        super.paint(graphics);
        if (visible) {
            TextPainter.drawTextStyled(graphics, text, bounds, style.theme, style.offset,
                    style.shadowColor, style.textColor);
        }
    }
}

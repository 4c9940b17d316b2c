package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text painter.  Draws strings and wrapped text with a stroke based
 * bitmap font, and computes text wrappings.
 */
public final class TextLayout {
    /** List of word separating characters */
    private static final char[] separators = {
        ' ',
        ',',
        ';',
        '.',
        '!',
        '?',
        '-'
    };

    /** Dropshadows are painted in this color */
    private static int shadowColor = 0xff000000;

    static void setShadowColor(int color) {
        shadowColor = color;
    }

    /**
     * Draws a single character
     * @param g     the graphics object to draw to
     * @param ch    the character to draw
     * @param font  the bitmap font to draw with
     * @param x     the x-coordinate to draw at
     * @param y     the y-coordinate to draw at
     * @param mods  the text drawing modifiers
     * @return the horizontal advance of the character
     */
    private static int drawChar(Graphics g, char ch, BitmapFont font, int x, int y, long mods) {
        // Bits 0x2000000 and 0x4000000 choose the glyph variant; 0x1000000 is bold and 0x100 the
        // drop shadow.
        byte[] strokes = font.getGlyph(
            ch,
            (mods & 0x2000000L) != 0,
            (mods & 0x4000000L) != 0
        );

        // A character with no strokes still advances by its width, so spaces take up room.
        if (strokes == null) {
            return font.glyphWidth(ch) + font.charSpacing +
                (((mods & 0x1000000L) != 0) ? 1 : 0);
        }

        // drop shadow
        if ((mods & 0x100L) != 0) {
            int c = g.getColor();
            g.setColor(shadowColor);
            if ((mods & 0x1000000L) != 0) {
                // A bold shadow is drawn twice, so it spans the same two columns as the bold
                // glyph.
                drawStrokes(g, x + 1, y + 2, strokes);
                drawStrokes(g, x + 2, y + 2, strokes);
            } else {
                drawStrokes(g, x + 1, y + 1, strokes);
            }
            // The caller's color is restored so the glyph itself is drawn in it.
            g.setColor(c);
        }

        // bold: the glyph is drawn twice, one pixel apart
        if ((mods & 0x1000000L) != 0) {
            drawStrokes(g, x + 1, y, strokes);
        }
        drawStrokes(g, x, y, strokes);

        return font.glyphWidth(ch) + font.charSpacing +
            (((mods & 0x1000000L) != 0) ? 1 : 0);
    }

    /**
     * Draws the line strokes of a glyph; every four bytes hold the start and
     * end point of one line relative to the origin.
     */
    private static final void drawStrokes(Graphics g, int x, int y, byte[] strokes) {
        int strokeCount = strokes.length;
        int i = -1;

        // The cases fall through on purpose: entering at case n draws n lines, and the default
        // draws the extra lines beyond 11 before falling into case 11.
        switch (strokeCount >> 2) {
            case 0: {
                return;
            }
            default: {
                // With 14 strokes the loop draws 3 lines and the cases draw the other 11.
                for (int n = strokeCount >> 2; n > 11; n --) {
                    g.drawLine(
                        x + strokes[++i],
                        y + strokes[++i],
                        x + strokes[++i],
                        y + strokes[++i]
                    );
                }
            }
            case 11: {
                g.drawLine(
                    x + strokes[++i],
                    y + strokes[++i],
                    x + strokes[++i],
                    y + strokes[++i]
                );
            }
            case 10: {
                g.drawLine(
                    x + strokes[++i],
                    y + strokes[++i],
                    x + strokes[++i],
                    y + strokes[++i]
                );
            }
            case 9: {
                g.drawLine(
                    x + strokes[++i],
                    y + strokes[++i],
                    x + strokes[++i],
                    y + strokes[++i]
                );
            }
            case 8: {
                g.drawLine(
                    x + strokes[++i],
                    y + strokes[++i],
                    x + strokes[++i],
                    y + strokes[++i]
                );
            }
            case 7: {
                g.drawLine(
                    x + strokes[++i],
                    y + strokes[++i],
                    x + strokes[++i],
                    y + strokes[++i]
                );
            }
            case 6: {
                g.drawLine(
                    x + strokes[++i],
                    y + strokes[++i],
                    x + strokes[++i],
                    y + strokes[++i]
                );
            }
            case 5: {
                g.drawLine(
                    x + strokes[++i],
                    y + strokes[++i],
                    x + strokes[++i],
                    y + strokes[++i]
                );
            }
            case 4: {
                g.drawLine(
                    x + strokes[++i],
                    y + strokes[++i],
                    x + strokes[++i],
                    y + strokes[++i]
                );
            }
            case 3: {
                g.drawLine(
                    x + strokes[++i],
                    y + strokes[++i],
                    x + strokes[++i],
                    y + strokes[++i]
                );
            }
            case 2: {
                g.drawLine(
                    x + strokes[++i],
                    y + strokes[++i],
                    x + strokes[++i],
                    y + strokes[++i]
                );
            }
            case 1: {
                g.drawLine(
                    x + strokes[++i],
                    y + strokes[++i],
                    x + strokes[++i],
                    y + strokes[++i]
                );
            }
        }
    }

    /**
     * Draws a string to the graphics object using a font and location
     * @param g     the graphics object to draw to
     * @param font  the bitmap font to use
     * @param text  the text to draw
     * @param x     the x-coordinate to draw at
     * @param y     the y-coordinate to draw at
     * @param mods  text draw modifiers used to modify the output
     */
    public final static void drawString(Graphics g, BitmapFont font, String text, int x, int y, long mods) {
        int i = 0;
        int len = text.length();
        for (i = 0; i < len; i ++) {
            x += drawChar(g, text.charAt(i), font, x, y, mods);
        }
    }

    /**
     * Draws text using wrap data the graphics object at the provided coordinates, within the width
     * @param g          the graphics object to draw to
     * @param font       the bitmap font to use
     * @param text       the text to draw
     * @param lineData   the line wrapping data
     * @param startLine  the line to start rendering through
     * @param endLine    the line to stop rendering before
     * @param x          the x-coordinate to draw at
     * @param y          the y-coordinate to draw at
     * @param width      the width to draw within
     * @param mods        text draw modifiers used to modify the output
     */
    public final static void drawWrapped(Graphics g, BitmapFont font,
        String text, int[][] lineData, int startLine, int endLine, int x, 
        int y, int width, long mods) {
        int i, start = 0, linex = 0, liney = 0, line = 0, clipTop = 0, clipBottom = 0;
        clipTop = g.getClipY();
        clipBottom = clipTop + g.getClipHeight();
        liney = y;
        int[] d = lineData[0];
        int[] w = lineData[1];
        // Line data holds end indexes, so a line starts where the one before it ended.
        if (startLine > 0) start = d[startLine - 1];
        for (line = startLine; line < endLine; line ++) {
            // Lines below the clip stop the loop; lines above the clip are skipped but still
            // advance the position.
            if (liney > clipBottom) break;
            if ((mods & 0x10000L) != 0) {
                // centered
                linex = x + ((width - w[line]) >> 1);
            } else if ((mods & 0x80000L) != 0) {
                // right aligned
                linex = x + width - w[line];
            } else {
                linex = x;
            }
            if (liney + font.height > clipTop) {
                for (i = start; i < start + (d[line] - start); i ++) {
                    linex += drawChar(g, text.charAt(i), font, linex, liney, mods);
                }
            }
            start = d[line];
            liney += font.height + font.lineGap;
        }
    }

    /**
     * Internal function used to determine whether a character is a word pair separator
     * @param ch  the character to check
     * @return whether or not the character is a separator
     */
    private static boolean isSeparator(char ch) {
        int i = 0;
        for (i = 0; i < separators.length; i ++) {
            if (ch == separators[i]) return true;
        }
        return false;
    }

    /**
     * Creates a text wrapping within a set width using the desired font
     * @param text   the text to wrap
     * @param font   the font to use for the wrap
     * @param width  the width to wrap within
     * @param mods   the text draw modifiers
     * @return pair containing both the line end indexes and the line pixel widths
     */
    public final static int[][] wrapText(String text, BitmapFont font, int width, int mods) {
        if (text == null) {
            return new int[2][0];
        }
        char[] txt = text.toCharArray();
        // Widths of 5 or less yield no lines at all.
        if ((txt == null) || (width <= 5)) {
            return new int[2][0];
        }

        ObjectList dt = new ObjectList();
        ObjectList wl = new ObjectList();
        int sx = 0, nx = 0, spacing = font.charSpacing, i = 0, n = 0, r = 0, brk = 0, x = 0;
        // Bold adds one pixel per character, as drawChar does.
        if ((mods & 0x1000000) != 0) spacing ++;
        n = txt.length;

        for (i = 0; i < n; i ++) {
            // A line break ends the line at the break character, which is not drawn; the next line
            // starts after it.
            if ((txt[i] == '\n') || (txt[i] == '\r'))  {
                dt.add(new Integer(i));
                wl.add(new Integer(nx));
                sx = i + 1;
                nx = 0;
                continue;
            }

            nx += font.glyphWidth(txt[i]) + spacing;

            if (nx >= width) {
                // walk back to the last separator of the line
                for (r=0, brk=0, x = i - 1; x > sx; x--) {
                    r += font.glyphWidth(txt[x]) + spacing;
                    if (isSeparator(txt[x])) {
                        if (x + 1 < n) {
                            // The line breaks after the separator, so the separator stays at the
                            // end of the line.
                            brk = x + 1;
                        } else {
                            brk = x;
                        }
                        wl.add(new Integer(nx - r));
                        dt.add(new Integer(brk));
                        i = brk;

                        if (brk > 0) {
                            // Steps back one because the loop's increment moves i back to the
                            // break point.
                            i --;
                        }

                        sx = brk;
                        nx = 0;
                        brk = 1;
                        break;
                    }
                }

                // no separator found, so break inside the word
                if (brk == 0) {
                    r = nx - (font.glyphWidth(txt[i]) + spacing);
                    wl.add(new Integer(r));
                    // Ends the line before the overflowing character, which is then measured again
                    // on the next pass.
                    dt.add(new Integer(i));
                    sx = i--;
                    r = 0;
                    nx = 0;
                }
            }
        }
        // The last line always ends at the text length, so even empty text gives one line.
        wl.add(new Integer(nx));
        dt.add(new Integer(n));
        int[][] t = new int[2][dt.size];

        for (i = 0; i < dt.size; i ++) {
            x = ((Integer)dt.get(i)).intValue();
            t[0][i] = x;
            x = ((Integer)wl.get(i)).intValue();
            t[1][i] = x;
        }

        wl.clear();
        dt.clear();

        return t;
    }
}

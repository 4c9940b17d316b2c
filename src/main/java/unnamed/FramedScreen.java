/*
 * Lays out a 240x240 screen centred in the render surface and paints it in a fixed order each
 * frame: an optional picture over black, then a mode-specific backdrop, then child components,
 * then the engine overlay. The backdrop modes build borders and frames from 8px tiles of
 * Engine.frames.levelCounts and Engine.frames.borderTiles, or from 4px tiles of
 * Engine.frames.smallTiles. Key codes pass through setState to the overridable onKeyPressed hook.
 * checkKeyCombo separately keeps a short key history and remaps a key that follows a fixed
 * three-key sequence.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the game's screens: a 240x240 area centred in the render surface, painted over a
 * backdrop picked by mode (plain, tiled borders or a tiled frame), with the engine overlay on top.
 */
public class FramedScreen extends Screen
{
    /**
     * Backdrop selector read by paint: 1 to 5 pick a tiled or framed backdrop, and any other value
     * gives plain black when there is no background picture.
     */
    public int mode;
    // The screen's picture, drawn over black behind the mode's drawing at the screen's top-left
    // corner; image is the name the title screens set it under.
    public SpriteSheet background;
    public SpriteSheet image;
    // mode under the name the title screens set it by; 0 leaves mode as it is.
    public int backgroundMode;
    // Most recent key codes, newest first
    private int[] recentKeys;

    /**
     * Centres the fixed 240x240 bounds on the render surface; for example, a 320-wide surface
     * gives left = (320 - 240) >> 1 = 40.
     */
    public FramedScreen(final Screen parent)
    {
        super(parent);
        // Ten slots are shifted on every checkKeyCombo call, although only the newest four are
        // compared.
        this.recentKeys = new int[10];
        this.setBounds(GameScreen2.renderWidth - 240 >> 1, GameScreen2.renderHeight - 240 >> 1, 240, 240);
    }

    @Override
    public void onCreate()
    {
    }

    public final void onReplaced()
    {
        // Asks the VM to collect garbage when this screen is replaced.
        System.gc();
    }

    public static void resetState()
    {
        SharedState.paused = false;
        // Clears the pause flag first, then queues event 4 with both arguments zero for EventQueue
        // to deliver.
        EventQueue.enqueue(4, 0, 0);
    }

    /** resetState under the name the title screens use: ends the hourglass. */
    public static void hideHourglass()
    {
        // Hides the hourglass before resetState runs, so both changes take effect together.
        Hourglass.visible = false;
        resetState();
    }

    @Override
    public void paint(final Graphics graphics)
    {
        // Assigning from the title-screen aliases on every paint lets image and a non-zero
        // backgroundMode override whatever background and mode held before.
        if (this.image != null)
        {
            this.background = this.image;
        }
        if (this.backgroundMode != 0)
        {
            this.mode = this.backgroundMode;
        }
        // Viewport.width and Viewport.height receive the screen's top-left corner and serve as the
        // draw position of the background picture.
        Viewport.width = this.bounds.left;
        Viewport.height = this.bounds.top;
        if (this.background != null)
        {
            // Black is filled before the picture so that areas the picture does not cover stay
            // black.
            fillBackground(graphics, 0xFF000000);
            this.background.draw(graphics, this.background.frameIndex, Viewport.width, Viewport.height);
        }
        switch (this.mode)
        {
            default:
            {
                // In the default mode, black is filled only when no picture was drawn, so the
                // picture painted above stays visible.
                if (this.background == null)
                {
                    fillBackground(graphics, 0xFF000000);
                    break;
                }
                break;
            }
            case 1:
            {
                // Mode 1 fills the whole surface, draws the engine backdrop image if one is
                // loaded, and then adds one-pixel side lines and tiled top and bottom rows.
                fillBackground(graphics, 2166286);
                if (Engine.frames.background != null)
                {
                    Engine.frames.background.draw(graphics, 0, Engine.layout.backdropX, Engine.layout.backdropY);
                }
                drawVerticalLine(graphics, 0, GameScreen2.renderHeight - 1, 0, 3872262);
                drawVerticalLine(graphics, 0, GameScreen2.renderHeight - 1, GameScreen2.renderWidth - 1, 3872262);
                // The bottom tile row starts 8px above the surface bottom, so its 8px tiles end
                // exactly at the edge; for example, a 240-wide surface gets 30 tiles at x = 0, 8,
                // ..., 232 on each row.
                final int n = GameScreen2.renderHeight - 8;
                for (int i = 0; i < GameScreen2.renderWidth; i += 8)
                {
                    Engine.frames.levelCounts.draw(graphics, 2, i, 0);
                    Engine.frames.levelCounts.draw(graphics, 2, i, n);
                }
                break;
            }
            case 3:
            {
                // Mode 3 draws only the top and bottom tile rows, using frame 1 of the tile sheet
                // instead of frame 2.
                fillBackground(graphics, 2166286);
                drawTileRow(graphics, 0, 0, GameScreen2.renderWidth);
                drawTileRow(graphics, 0, GameScreen2.renderHeight - 8, GameScreen2.renderWidth);
                break;
            }
            case 4:
            {
                // Mode 4 matches mode 1, but with a black fill and no backdrop image.
                fillBackground(graphics, 0xFF000000);
                drawVerticalLine(graphics, 0, GameScreen2.renderHeight - 1, 0, 3872262);
                drawVerticalLine(graphics, 0, GameScreen2.renderHeight - 1, GameScreen2.renderWidth - 1, 3872262);
                final int n = GameScreen2.renderHeight - 8;
                for (int i = 0; i < GameScreen2.renderWidth; i += 8)
                {
                    Engine.frames.levelCounts.draw(graphics, 2, i, 0);
                    Engine.frames.levelCounts.draw(graphics, 2, i, n);
                }
                break;
            }
            case 2:
            {
                // Mode 2 fills the surface and then draws the full tiled frame with its centre
                // filled.
                graphics.setColor(1050624);
                graphics.fillRect(0, 0, GameScreen2.renderWidth, GameScreen2.renderHeight);
                this.drawFrame(graphics, 0, 0, GameScreen2.renderWidth, GameScreen2.renderHeight);
                break;
            }
            case 5:
            {
                // Mode 5 draws no fill of its own, because the small frame always covers its
                // centre with tiles.
                this.drawSmallFrame(graphics, 0, 0, GameScreen2.renderWidth, GameScreen2.renderHeight);
                break;
            }
        }
        // Children are painted after the backdrop and the engine overlay last, so the overlay
        // stays on top; clearing needsUpdate marks the frame as drawn.
        super.children.paint(graphics);
        Engine.paint(graphics);
        super.needsUpdate = false;
    }

    public static void drawTileRow(final Graphics graphics, int n, final int n2, final int n3)
    {
        // Steps 8px from x = n while x < n + n3, drawing frame 1 at row n2; when n3 is not a
        // multiple of 8, the last tile runs past n + n3.
        for (final int n4 = n3 + n; n < n4; n += 8)
        {
            Engine.frames.levelCounts.draw(graphics, 1, n, n2);
        }
    }

    private static void drawVerticalLine(final Graphics graphics, final int n, final int n2, final int n3, final int n4)
    {
        graphics.setColor(n4);
        // Draws a single line at x = n3 from y = 0 down to y = n2.
        graphics.drawLine(n3, 0, n3, n2);
    }

    public final void drawFrame(final Graphics graphics, final int n, final int n2, final int n3, final int n4)
    {
        drawFrameBorder(graphics, n, n2, n3, n4, true);
    }

    // Draws a 3x3 tiled frame of 8px tiles; the centre is filled only when b is set
    public static void drawFrameBorder(final Graphics graphics, final int n, final int n2, final int n3, final int n4, final boolean b)
    {
        // Tile layout: 0, 2, 6 and 8 are the corners, 1 and 7 the top and bottom edges, 3 and 5
        // the left and right edges, and 4 the centre.
        Engine.frames.borderTiles.draw(graphics, 0, n, n2);
        // Edge loops stop before the right or bottom corner at n + n3 - 8; with a width of 20,
        // only x = 8 gets an edge tile and the corner at x = 12 overlaps it by 4px. Sizes below 16
        // make the corners overlap.
        for (int i = n + 8; i < n + n3 - 8; i += 8)
        {
            Engine.frames.borderTiles.draw(graphics, 1, i, n2);
        }
        Engine.frames.borderTiles.draw(graphics, 2, n + n3 - 8, n2);
        for (int j = n2 + 8; j < n2 + n4 - 8; j += 8)
        {
            Engine.frames.borderTiles.draw(graphics, 3, n, j);
            if (b)
            {
                for (int k = n + 8; k < n + n3 - 8; k += 8)
                {
                    Engine.frames.borderTiles.draw(graphics, 4, k, j);
                }
            }
            Engine.frames.borderTiles.draw(graphics, 5, n + n3 - 8, j);
        }
        // The bottom row sits 8px above the frame's lower edge, so the frame spans exactly n2 to
        // n2 + n4.
        final int n5 = n2 + n4 - 8;
        Engine.frames.borderTiles.draw(graphics, 6, n, n5);
        for (int l = n + 8; l < n + n3 - 8; l += 8)
        {
            Engine.frames.borderTiles.draw(graphics, 7, l, n5);
        }
        Engine.frames.borderTiles.draw(graphics, 8, n + n3 - 8, n5);
    }

    public final void drawSmallFrame(final Graphics graphics, int i, final int n, final int n2, final int n3)
    {
        // Same layout as drawFrameBorder but with 4px tiles and a centre that is always filled, so
        // sizes should be at least 8 to keep the corners apart.
        Engine.frames.smallTiles.draw(graphics, 0, i, n);
        for (int n4 = i + 4; n4 < i + n2 - 4; n4 += 4)
        {
            Engine.frames.smallTiles.draw(graphics, 1, n4, n);
        }
        Engine.frames.smallTiles.draw(graphics, 2, i + n2 - 4, n);
        for (int n5 = n + 4; n5 < n + n3 - 4; n5 += 4)
        {
            Engine.frames.smallTiles.draw(graphics, 3, i, n5);
            for (int n6 = i + 4; n6 < i + n2 - 4; n6 += 4)
            {
                Engine.frames.smallTiles.draw(graphics, 4, n6, n5);
            }
            Engine.frames.smallTiles.draw(graphics, 5, i + n2 - 4, n5);
        }
        final int n7 = n + n3 - 4;
        Engine.frames.smallTiles.draw(graphics, 6, i, n7);
        for (int n8 = i + 4; n8 < i + n2 - 4; n8 += 4)
        {
            Engine.frames.smallTiles.draw(graphics, 7, n8, n7);
        }
        Engine.frames.smallTiles.draw(graphics, 8, i + n2 - 4, n7);
    }

    public static void fillBackground(final Graphics graphics, final int color)
    {
        graphics.setColor(color);
        // The fill covers two rows beyond the render height.
        graphics.fillRect(0, 0, GameScreen2.renderWidth, GameScreen2.renderHeight + 2);
    }

    public void setState(final int n)
    {
        onKeyPressed(n);
    }

    /**
     * Key hook under the name the sailing screens use; setState passes every key on to it.
     */
    public void onKeyPressed(final int n)
    {
    }

    // Records the key and maps it to a special code when it follows a fixed key sequence
    public final int checkKeyCombo(int n)
    {
        // Shifts the history one slot toward older entries, dropping the oldest, and stores the
        // raw key before any remapping.
        for (int i = 9; i > 0; --i)
        {
            this.recentKeys[i] = this.recentKeys[i - 1];
        }
        this.recentKeys[0] = n;
        // The three keys before the current one must be 32768, then 262144, then 524288, oldest
        // first; the slots start at zero, so no match is possible before three keys have been
        // recorded.
        if (this.recentKeys[3] == 32768 && this.recentKeys[2] == 262144 && this.recentKeys[1] == 524288)
        {
            // For example, after 32768, 262144 and 524288, a press of 65536 returns 262; a key not
            // listed in the switch is returned unchanged.
            switch (n)
            {
                case 65536:
                {
                    n = 262;
                    break;
                }
                case 131072:
                {
                    n = 261;
                    break;
                }
                case 2097152:
                {
                    n = 257;
                    break;
                }
                case 1048576:
                {
                    n = 258;
                    break;
                }
                case 524288:
                {
                    n = 259;
                    break;
                }
                case 262144:
                {
                    n = 260;
                    break;
                }
            }
        }
        return n;
    }
}

/*
 * Advances a sprite one step per kill() call in a direction derived from depth, clamps the step to
 * the map, and commits it only if the destination tile value is allowed; when the current tile is
 * passable and target is a MapBattleScreen, that screen is told the destination tile coordinates.
 * paint picks the frame from direction and a two-frame toggle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileWalker extends Entity {
    private int animationFrame;
    private Object target;

    public TileWalker(GameMap tiles, Object target) {
        super(tiles);
        loadSprite(Game.resources.shorePartyImage, 8);
        animationFrame = 0;
        this.target = target;
    }

    public final void kill() {
        // Direction 0 moves up, 1 right, 2 down, 3 left; any other value leaves the position
        // unchanged.
        final int direction = toPixel(depth) >> 6;
        final int delta = velocity;
        animationFrame = (animationFrame + 1) & 1;

        int dpx = posX, dpy = posY;
        switch (direction) {
            case 0:
                dpy -= delta;

                break;
            case 1:
                dpx += delta;

                break;
            case 2:
                dpy += delta;

                break;
            case 3:
                dpx -= delta;

                break;
        }

        // Keeps the step inside the map, between 0 and toFixed of the last row or column.
        if (dpx < 0) {
            dpx = 0;
        }
        if (dpx >= toFixed(map.getMapWidth())) {
            dpx = toFixed(map.getMapWidth() - 1);
        }

        if (dpy < 0) {
            dpy = 0;
        }
        if (dpy >= toFixed(map.getMapHeight())) {
            dpy = toFixed(map.getMapHeight() - 1);
        }

        final int currentTile = getTileValue();
        int dtile = map.tileAt(toPixel(dpx) >> 4, toPixel(dpy) >> 4);

        // Accepts tiles 3 to 144 or 152 and above, so for example tile 150 blocks the move.
        if (dtile >= 3 && (dtile <= 144 || dtile >= 152)) {
            if (isPassableTile(currentTile)) {
                final Offset target = new Offset(0, 0, 0);
                target.x = toPixel(dpx) >> 4;
                target.y = toPixel(dpy) >> 4;

                if (this.target instanceof MapBattleScreen) {
                    MapBattleScreen.onCameraStep(target, this.target);
                }
            }

            posX = dpx;
            posY = dpy;
        }
    }

    public final void paint(final Graphics g) {
        // Frame is direction times two plus the toggle, so direction 3 on toggle 1 draws frame 7.
        super.paintFrame(g, (toPixel(depth) >> 6 << 1) + animationFrame);
    }

    public static boolean isPassableTile(final int tile) {
        if (tile >= 5 && tile <= 17 || tile >= 240 && tile <= 255) {
            return true;
        }
        return false;
    }
}

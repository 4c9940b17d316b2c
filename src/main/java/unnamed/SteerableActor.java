/*
 * Moves a steerable map actor whose speed depends on its speed level, on the angle between its
 * heading and a wind heading, and on the player's wind settings. setSpeed, setDepth and setTarget
 * all end in updateOffsets, which recomputes velocity. Each kill call applies any pending left or
 * right turn, steps along the heading at a velocity scaled by the slow and visible2 flags, and
 * clamps to the map. A masked destination tile refuses the move, reports the tile to a
 * MapBattleScreen listener and clears alive. follow changes maxValue, startValue and totalValue
 * from another object's totalValue.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SteerableActor
        extends MovingObject {
    /**
     * Indexed by speed level and added to velocity in updateOffsets: level 1 adds 9 units, level 8
     * adds 2.
     */
    private static int[] turnRadii = new int[] { 10, 9, 8, 7, 6, 5, 4, 3, 2 };
    private static int[] turnOffsets = new int[] { 4, 4, 3, 3, 2, 2, 1, 1, 0 };

    /**
     * Indexed by angle >> 4, i.e. 16 sectors of the 0..255 heading difference; cosTable is its
     * exact negative, so a left turn is turnStep plus this entry and a right turn is turnStep
     * minus it.
     */
    private static int[] sinTable = new int[] {
            0, 1, 1, 2, 3, 2, 1, 1, 0, -1, -1, -2, -3, -2, -1, -1
    };

    private static int[] cosTable = new int[] {
            0, -1, -1, -2, -3, -2, -1, -1, 0, 1, 1, 2, 3, 2, 1, 1
    };

    private int turnStep = toFixed(128 * speedScale >> 10);
    /**
     * 0 means no turn, 1 left, 2 right; kill consumes it once.
     */
    private int pendingTurn;
    private Object listener;
    private int speedLevel;
    private int windStrength;
    private int windHeading;

    public boolean slow;
    private boolean moving;
    private int offsetX;
    private int offsetY;

    private static int[] dxTable =
            new int[] { 0, 2, 3, 3, 3, 3, 2, 0, -1, -2, -3, -4, -4, -4, -3, -3 };

    private static int[] dyTable =
            new int[] { -4, -3, 0, 2, 3, 5, 5, 6, 6, 6, 5, 5, 3, 3, 0, -3 };

    /**
     * aimTolerance and hitMargin below are these same arrays, so changing either table changes
     * both names.
     */
    public static final int[] shiftTable = { 16, 8, 0, -8 };
    public static final int[] byteShiftTable = { 24, 16, 8, 0 };
    /** The two tables under the names MapBattleScreen reads, both indexed by difficulty. */
    public static final int[] aimTolerance = shiftTable;
    public static final int[] hitMargin = byteShiftTable;

    public SteerableActor(GameMap map, Object listener) {
        super(map);
        this.listener = listener;
        super.active = false;
        this.visible = true;
        this.moving = false;
        this.alive = true;
        // Starts at 1 so the per-level tables can be indexed before setSpeed is called.
        this.speedLevel = 1;
        this.dead = false;
    }

    public final void setSpeed(int speed, int x0, int y0, int x1, int y1) {
        // Values of 9 or more are capped at 8, the last index of the nine-entry per-level tables.
        if (speed >= 9) {
            speed = 8;
        }

        this.speedLevel = speed;
        start(x0, y0, x1, y1);
        // Base turn step is (64 * speedScale >> 10) plus turnOffsets for this level, so a higher
        // speed level adds a smaller offset, e.g. level 1 adds 4 and level 8 adds 0.
        this.turnStep = toFixed((64 * speedScale >> 10) + turnOffsets[speedLevel]);
    }

    public final void setDepth(int newDepth) {
        super.setDepth(newDepth);
        // The heading picks one entry of the 16-entry dx and dy tables; velocity is then
        // recomputed because it depends on the heading.
        int direction = pixelToTile(toPixel(this.depth));
        this.offsetX = toFixed(dxTable[direction]);
        this.offsetY = toFixed(dyTable[direction]);
        updateOffsets();
    }

    /**
     * Derives velocity: e.g. a heading difference of 200 mirrors to 56, then 3/4 of the wind
     * strength is scaled by (128 - 28) / 128, the level's turnRadii entry is added, half the
     * player's wind speed is subtracted, and one unit is added in wind mode 2.
     */
    private void updateOffsets() {
        int delta = toPixel(this.depth - this.windHeading & 0xffff);
        // mirror angle differences past 128 back into 0..128
        if (delta > 128 && delta <= 255) {
            delta -= 128;
            delta = 128 - delta;
            delta &= 0xffff;
        }

        // Three quarters of windStrength, scaled by 128 - delta/2 over 128. With delta 0 the full 3/4
        // is kept; with delta 128 half of it is kept.
        int steer = (windStrength * 3 >> 2) * (128 - (delta >> 1)) >> 7 & 0xffff;
        steer = steer + toFixed(turnRadii[speedLevel]);
        // delta is reused here to hold half the player's wind speed in fixed point.
        delta = toFixed(Game.player.windSpeed >> 1);
        steer = steer - delta;
        if (Game.player.windMode == 2) {
            steer += unit;
        }

        setSpeed(steer);
    }

    /**
     * Advances one step; alive ends false only when the destination tile was masked.
     */
    public final void kill() {
        super.kill();
        int n = this.velocity;
        int angle = toPixel(this.depth - this.windHeading & 0xffff);
        // A slow actor keeps full velocity; otherwise it is halved with visible2 set and quartered
        // without.
        if (!this.slow) {
            if (this.visible2) {
                n = n >> 1;
            } else {
                n = n >> 2;
            }
        }

        int i = angle >> 4;
        // Keeps three quarters of half: velocity 100, not slow, with visible2 gives 50, then 25 +
        // 12 = 37.
        if (this.visible2) {
            int half = n >> 1;
            n = half + (half >> 1);
        }

        switch (this.pendingTurn) {
            case 1:
                this.pendingTurn = 0;
                this.setDepth(
                        toPixel(this.depth - (this.turnStep + toFixed(sinTable[i])) & 0xffff));
                break;
            case 2:
                this.pendingTurn = 0;
                this.setDepth(
                        toPixel(this.depth + (this.turnStep + toFixed(cosTable[i])) & 0xffff));
                break;
            default:
        }

        int x = this.posX;
        // The heading is read again after the turn, so the step follows the new heading.
        int y = this.posY + Trig.negCosineScale((angle = toPixel(this.depth)), n);
        x += Trig.sineScale(angle, n);
        this.alive = true;
        // Clamps to 0 up to one pixel short of the map's width and height, in fixed point.
        if (x < 0) {
            x = 0;
        }

        if (x >= toFixed(this.map.getMapWidth())) {
            x = toFixed(this.map.getMapWidth() - 1);
        }

        if (y < 0) {
            y = 0;
        }

        if (y >= toFixed(this.map.getMapHeight())) {
            y = toFixed(this.map.getMapHeight() - 1);
        }

        int tile = this.getTileValue();
        this.moving = false;
        // Tile value 2 or 149 to 151 marks the actor as moving.
        if (tile == 2 || tile > 148 && tile < 152) {
            this.moving = true;
        }

        int pixelX = toPixel(x);
        int pixelY = toPixel(y);
        WorldTileMap worldMap;
        // A non-zero isTileMasked result refuses the move: the position stays, the listener gets
        // the tile cell as pixels >> 4.
        if (((worldMap = (WorldTileMap) this.map).isTileMasked(pixelX, pixelY) == 0 ? 1 : 0) == 0) {
            Span span;
            (span = new Span(0, 0, 0)).x = toPixel(x) >> 4;
            span.y = toPixel(y) >> 4;
            Object owner = this.listener;
            if (owner instanceof MapBattleScreen) {
                MapBattleScreen.onTileTouched(span, owner);
            }

            this.alive = false;
            return;
        }

        this.posX = x;
        this.posY = y;
    }

    public final void paintAt(Graphics graphics, int x, int y, int frame) {
        if (!this.visible) {
            return;
        }

        this.screenX = toPixel(x) - this.map.getOffsetX() - this.halfWidth;
        this.screenY = toPixel(y) - this.map.getOffsetY() - this.halfHeight;
        this.sprite.draw(graphics, frame, this.screenX, this.screenY);
    }

    public final void paint(Graphics graphics) {
        // Adding 7 before >> 4 rounds the heading to the nearest of 16 frames; 250 gives 257 >> 4
        // = 16, which & 15 wraps to frame 0.
        super.paintFrame(graphics, toPixel(this.depth) + 7 >> 4 & 15);
        super.paintOverlay(graphics);
    }

    public final void follow(MovingObject target) {
        // E.g. target totalValue 10 at level 1 gives 40 / 3 = 13, halved when slow and never below
        // 1.
        int gain = (target.totalValue << 2) / (this.speedLevel + 2);
        if (this.slow) {
            gain >>= 1;
        }

        if (gain <= 0) {
            gain = 1;
        }

        this.maxValue += gain;
        int startLoss = this.startValue * target.totalValue / (this.speedLevel + 3);
        // A random term is added before the shift divides by 64, so small losses round up or down
        // by chance.
        startLoss = ((startLoss << 2) + Game.engine.random(64)) >> 6;
        this.startValue -= startLoss;
        int totalLoss = (this.totalValue << 2) * target.totalValue / (this.speedLevel + 3);
        totalLoss = (totalLoss + Game.engine.random(64)) >> 6;
        this.totalValue -= totalLoss;
        // totalValue never falls below 1.
        if (this.totalValue <= 0) {
            this.totalValue = 1;
        }
    }

    public final void turnLeft() {
        // Only takes effect on the next kill; a later turn call before then replaces it.
        this.pendingTurn = 1;
    }

    public final void turnRight() {
        this.pendingTurn = 2;
    }

    public final int getWindHeading() {
        return toPixel(this.windHeading);
    }

    public final void setTarget(int strength, int heading) {
        // Both are stored in fixed point, and velocity is recomputed from them.
        this.windHeading = toFixed(heading);
        this.windStrength = toFixed(strength);
        updateOffsets();
    }

    public final int getSpeedLevel() {
        return this.speedLevel;
    }

    public final boolean isSlow() {
        return this.slow;
    }

    public final boolean isMoving() {
        return this.moving;
    }

    public final void slowDown() {
        this.slow = true;
    }

    public final void resetSpeed() {
        this.slow = false;
    }

    /** Ship class, speed level and stats (damage, cannons, crew, reload value), as setSpeed. */
    public final void setStats(int speed, int x0, int y0, int x1, int y1) {
        setSpeed(speed, x0, y0, x1, y1);
    }

    public final int getShipClass() {
        return getSpeedLevel();
    }

    public final void onCollide(MovingObject target) {
        follow(target);
    }
}

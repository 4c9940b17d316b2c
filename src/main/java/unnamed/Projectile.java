/*
 * Moves a shot in a straight line between two points and drags a trail sprite behind it. launch
 * places it, stores the fixed-point distance as a countdown, turns the direction into per-step x
 * and y offsets from velocity, and plays the launch sound. Each kill call spends velocity from the
 * countdown and steps the position; at zero it hides the shot, reports the hit to a
 * MapBattleScreen owner and clears launched.
 */
package unnamed;

public final class Projectile
        extends Entity {
    public SpriteNode trail = new SpriteNode();
    private int remaining;
    private int countdown;
    private int heading;
    private int xStep;
    private int yStep;
    public boolean launched;
    private Object owner;
    public MovingObject target;
    public MovingObject source;

    public static final int launchSpeed;

    static {
        launchSpeed = Entity.tileSize;
    }

    public Projectile(GameMap map, SpriteSheet sheet, Object owner) {
        super(map);
        this.setSprite(sheet);
        this.trail.setSprite(sheet);
        this.trail.frame = 0;
        // Calls the parent directly, so the override that sets trail.looping is skipped; the next
        // line sets it instead.
        super.setVisible(false);
        this.trail.looping = false;
        this.owner = owner;
        this.launched = false;
        this.setSpeed(launchSpeed);
    }

    public final void launch(int x0, int y0, int x1, int y1) {
        setX(x0);
        setY(y0);
        this.trail.x = x0;
        this.trail.y = y0;
        this.remaining = toFixed(GeometryUtil.distance(x0, x1, y0, y1));
        this.countdown = this.remaining;
        // Per-step offsets come from one angle and velocity.
        this.heading = Trig.angleFlipped(x1 - x0, y1 - y0);
        this.yStep = Trig.negCosineScale(this.heading, this.velocity);
        this.xStep = Trig.sineScale(this.heading, this.velocity);
        this.launched = true;
        Game.engine.play(Game.engine.launchSound, 0, false);
    }

    public final void kill() {
        int x = this.posX;
        int y = this.posY;
        // Once the countdown is zero the position stops changing, however often kill is called.
        if (this.countdown > 0) {
            this.countdown -= this.velocity;
            y += this.yStep;
            x += this.xStep;
            if (this.countdown <= 0) {
                this.countdown = 0;
                this.setVisible(false);
                Object listener = this.owner;
                if (listener instanceof MapBattleScreen) {
                    MapBattleScreen.onCannonballHit(this, listener);
                }

                this.launched = false;
            }
        }

        // The trail takes the position from before this step's move, so it is drawn one step
        // behind the shot, centred by the half size and shifted by the map scroll.
        int trailX = toPixel(this.posX) - this.map.getOffsetX() - this.halfWidth;
        int trailY = toPixel(this.posY) - this.map.getOffsetY() - this.halfHeight;
        this.trail.x = trailX;
        this.trail.y = trailY;
        this.posX = x;
        this.posY = y;
    }

    public final void setVisible(boolean visible) {
        this.trail.looping = visible;
        super.setVisible(visible);
    }

    public final boolean isLaunched() {
        return this.launched;
    }
}

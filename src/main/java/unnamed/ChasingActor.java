package unnamed;

/**
 * A cloud drifting with the wind over the sailing map. Its sheet holds two frames per kind: the
 * cloud (hitBox, painted on top) and its shadow on the sea (hurtBox, painted below), which lies
 * range pixels further down. Higher clouds are given more speed.
 */
public final class ChasingActor extends Entity
{
  /** Height above the sea, in fixed point. */
  public int range;
  /** Milliseconds left before the cloud may be moved back near the player. */
  public int chaseTime;
  public SpriteNode hitBox = new SpriteNode();
  public SpriteNode hurtBox = new SpriteNode();
  private int kind;
  private int windStrength;
  private int windHeading;

  public ChasingActor(GameMap map, SpriteSheet sheet, int kind, int time)
  {
    super(map);
    setSprite(sheet);
    hitBox.setSprite(sheet);
    hurtBox.setSprite(sheet);
    this.kind = kind;
    hitBox.looping = true;
    hurtBox.looping = true;
    chaseTime = time;
  }

  /** Wind strength and the direction it blows to, as for SteerableActor. */
  public final void setTarget(int strength, int heading)
  {
    windStrength = strength;
    windHeading = heading;
  }

  public final void kill()
  {
    int n = velocity * windStrength >> 6;
    posX += Trig.sineScale(windHeading, n);
    posY += Trig.negCosineScale(windHeading, n);
    int x = toPixel(posX) - map.getOffsetX() - halfWidth;
    int y = toPixel(posY) - map.getOffsetY() - halfHeight;
    hitBox.setPosition(x, y);
    hurtBox.setPosition(x, y + toPixel(range));
    hitBox.frame = kind << 1;
    hurtBox.frame = (kind << 1) + 1;
    // One tick of the 50 ms map loop.
    if (chaseTime > 0) {
      chaseTime -= 50;
    }
  }
}

package unnamed;

/**
 * A cloud drifting with the wind over the sailing map. Its sheet holds two frames per kind: the
 * cloud (cloudNode, painted on top) and its shadow on the sea (shadowNode, painted below), which lies
 * altitude pixels further down. Higher clouds are given more speed.
 */
public final class Cloud extends Entity
{
  /** Height above the sea, in fixed point. */
  public int altitude;
  /** Milliseconds left before the cloud may be moved back near the player. */
  public int relocateDelay;
  public SpriteNode cloudNode = new SpriteNode();
  public SpriteNode shadowNode = new SpriteNode();
  private int kind;
  private int windStrength;
  private int windHeading;

  public Cloud(GameMap map, SpriteSheet sheet, int kind, int time)
  {
    super(map);
    setSprite(sheet);
    cloudNode.setSprite(sheet);
    shadowNode.setSprite(sheet);
    this.kind = kind;
    cloudNode.looping = true;
    shadowNode.looping = true;
    relocateDelay = time;
  }

  /** Wind strength and the direction it blows to, as for SteerableActor. */
  public final void setTarget(int strength, int heading)
  {
    windStrength = strength;
    windHeading = heading;
  }

  public final void kill()
  {
    // Wind drift is velocity scaled by strength over 64. Example: velocity 32 and strength 16 move
    // 8 units along the heading.
    int n = velocity * windStrength >> 6;
    posX += Trig.sineScale(windHeading, n);
    posY += Trig.negCosineScale(windHeading, n);
    // The map offset is the scroll and the half sizes centre the sprite on its position; cloud and
    // shadow share x.
    int x = toPixel(posX) - map.getOffsetX() - halfWidth;
    int y = toPixel(posY) - map.getOffsetY() - halfHeight;
    cloudNode.setPosition(x, y);
    shadowNode.setPosition(x, y + toPixel(altitude));
    // Frames come in pairs per kind: kind 3 uses frame 6 for the cloud and 7 for its shadow.
    cloudNode.frame = kind << 1;
    shadowNode.frame = (kind << 1) + 1;
    // One tick of the 50 ms map loop.
    if (relocateDelay > 0) {
      relocateDelay -= 50;
    }
  }
}

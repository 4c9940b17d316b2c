package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something placed on a GameMap: a position in fixed point (8 fraction bits, world pixels), a
 * facing angle (256 steps per turn, 0 up, 64 right), a speed per tick and a sprite sheet.
 */
public class Entity
{
  /** One tile (16 px) and half a tile in fixed point. */
  public static final int tileSize = 16 << 8;
  public static final int halfTileSize = 8 << 8;
  /** 1.0 in fixed point. */
  public static final int unit = 1 << 8;
  /**
   * Speed multiplier in 1/1024 steps, applied by setSpeed. 128 makes a ship on the sailing map
   * turn by 16 (one of its 16 frames) per tick while a turn key is held.
   */
  public static final int speedScale = 128;

  public GameMap map;
  public int posX, posY;
  public int velocity;
  public int depth;
  public int halfWidth, halfHeight;
  public int screenX, screenY;
  public boolean visible = true;
  public boolean alive = true;
  public boolean dead;
  public SpriteSheet sprite;

  public Entity(GameMap map)
  {
    this.map = map;
  }

  public static final int toFixed(int v) { return v << 8; }
  public static final int toPixel(int v) { return v >> 8; }
  public static final int pixelToTile(int v) { return v >> 4; }
  public static final int scaleBy32(int v) { return v << 5; }

  /** The speed per tick, in fixed point, scaled by speedScale. */
  public void setSpeed(int v)
  {
    // The multiply happens before the shift, so the result is v * 128 / 1024, an eighth of v. A
    // speed of 256 (one pixel) gives 32, and -1 stays -1 because the shift rounds down.
    velocity = v * speedScale >> 10;
  }

  public void setSprite(SpriteSheet sheet)
  {
    sprite = sheet;
    // An odd frame width rounds down, so a 15-pixel frame gives 7 and the frame is drawn half a
    // pixel left of centre.
    halfWidth = sheet.frameWidth >> 1;
    halfHeight = sheet.frameHeight >> 1;
  }

  public final void loadSprite(String path, int frames)
  {
    SpriteSheet sheet = Game.loadImage(path);
    sheet.setFrameCount(frames);
    setSprite(sheet);
  }

  public final void setX(int x) { posX = toFixed(x); }
  public final void setY(int y) { posY = toFixed(y); }
  public final int getPosX() { return toPixel(posX); }
  public final int getPosY() { return toPixel(posY); }
  public final int getX() { return getPosX(); }
  public final int getY() { return getPosY(); }
  public final int getTileX() { return getPosX() >> 4; }
  public final int getTileY() { return getPosY() >> 4; }
  public final int getScreenX() { return screenX; }
  public final int getScreenY() { return screenY; }

  public int getSpriteWidth() { return sprite.frameWidth; }
  public int getSpriteHeight() { return sprite.frameHeight; }

  /** Facing angle 0..255, kept in fixed point. */
  public void setDepth(int angle)
  {
    // The mask wraps any angle into one turn, so -1 gives 255 and 256 gives 0. getDirection shifts
    // the eight fraction bits back off.
    depth = toFixed(angle & 255);
  }

  public final int getDirection()
  {
    return toPixel(depth);
  }

  public void setVisible(boolean v)
  {
    visible = v;
  }

  public final boolean isAlive()
  {
    return alive;
  }

  /** The map tile under the entity's position. */
  public final int getTileValue()
  {
    // Pixels become tiles by dividing by 16, so pixel 40 is tile 2. The arithmetic shift turns a
    // negative position into a negative tile.
    return map.tileAt(getPosX() >> 4, getPosY() >> 4);
  }

  /** Draws the given frame centred on the position, relative to the map's viewport. */
  public final void paintFrame(Graphics g, int frame)
  {
    // A hidden entity keeps the screenX and screenY of the last frame it drew.
    if (!visible) {
      return;
    }
    // Subtracting the half size makes the position the sprite's centre. A sprite must be set
    // before the first visible paint.
    screenX = toPixel(posX) - map.getOffsetX() - halfWidth;
    screenY = toPixel(posY) - map.getOffsetY() - halfHeight;
    sprite.draw(g, frame, screenX, screenY);
  }

  public void paint(Graphics g)
  {
    paintFrame(g, 0);
  }

  /** Called once per tick; movers override it. */
  public void kill()
  {
  }
}

package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A map of 16x16 pixel tiles. The grid holds the part of the world given by camera (in pixels),
 * which is the whole map for maps read or made in one piece. The viewport (in pixels) is the part
 * drawn on screen.
 */
public class GameMap
{
  /** Size of the whole world in pixels. */
  public int mapWidth, mapHeight;
  /** The world area held in grid, in pixels. */
  public Rect camera = new Rect();
  /** Set when the grid must be read again for a new camera. */
  public boolean changed;
  public TileGrid grid = new TileGrid();
  private SpriteSheet tileSheet = new SpriteSheet();
  private Rect viewport = new Rect();

  public GameMap()
  {
  }

  public final void setSize(int width, int height)
  {
    mapWidth = width;
    mapHeight = height;
  }

  /** A map of empty tiles held in one piece. */
  public final void createMap(int width, int height)
  {
    grid.create(width, height);
    wholeMap();
  }

  /** Reads a whole map file (see TileGrid.load). */
  public void loadMap(DataInputStream is) throws IOException
  {
    // A null part means the whole file is read into the grid.
    grid.load(is, (Rect) null);
    wholeMap();
  }

  /** Reads only the given tile rectangle of a map file; the world size stays as set. */
  public void loadMapPart(DataInputStream is, Rect part) throws IOException
  {
    grid.load(is, part);
    // Tile units times 16 give pixels, so a part starting at tile column 3 gives camera.left 48.
    // tileAt relies on this origin.
    camera = new Rect(part.left << 4, part.top << 4, part.width << 4, part.height << 4);
  }

  private void wholeMap()
  {
    mapWidth = grid.width << 4;
    mapHeight = grid.height << 4;
    camera = new Rect(0, 0, mapWidth, mapHeight);
  }

  /** Reads the tile image: one column of 16x16 tiles, tile value = frame. */
  public void loadTileImage(DataInputStream is) throws IOException
  {
    tileSheet.setImage(Image.createImage(is));
  }

  public final SpriteSheet getTileSheet()
  {
    return tileSheet;
  }

  public final TileGrid getGrid()
  {
    return grid;
  }

  public final int getMapWidth()
  {
    return mapWidth;
  }

  public final int getMapHeight()
  {
    return mapHeight;
  }

  /** The viewport takes the size of the screen area. */
  public final void initRenderer(Rect screen)
  {
    viewport.width = screen.width;
    viewport.height = screen.height;
  }

  /** Puts the viewport's centre on the given world pixel. */
  public void centerOn(int x, int y)
  {
    // Half the viewport each way: width 176 centred on x 200 gives left 112. The result may be
    // negative.
    toViewport(new Rect(x - (viewport.width >> 1), y - (viewport.height >> 1), viewport.width, viewport.height));
  }

  public void toViewport(Rect view)
  {
    viewport.copyFrom(view);
  }

  public final int getOffsetX()
  {
    return viewport.left;
  }

  public final int getOffsetY()
  {
    return viewport.top;
  }

  public final void setCamera(Rect r)
  {
    camera.copyFrom(r);
  }

  /** The tile at world tile (x, y); 0 outside the part held in the grid. */
  public final int tileAt(int x, int y)
  {
    // World tiles become grid tiles by taking away the camera's tile origin; with camera.left 48,
    // world tile 5 is grid column 2.
    x -= camera.left >> 4;
    y -= camera.top >> 4;
    if (x < 0 || y < 0 || x >= grid.width || y >= grid.height) {
      return 0;
    }
    return grid.getTile(x, y);
  }

  /** Draws the tiles under the viewport, placed by the tile sheet's bounds. */
  public void paint(Graphics g)
  {
    // Viewport offset is subtracted, so world tile tx lands at bounds.left + tx*16 -
    // viewport.left.
    int left = tileSheet.bounds.left - viewport.left;
    int top = tileSheet.bounds.top - viewport.top;
    // The last covered pixel, not one past it, so a viewport 160 wide from 0 draws tiles 0 to 9
    // and not 10. The arithmetic shift floors negatives, so a viewport at -1 still draws tile -1,
    // which tileAt gives as 0.
    int tx1 = (viewport.left + viewport.width - 1) >> 4;
    int ty1 = (viewport.top + viewport.height - 1) >> 4;
    for (int ty = viewport.top >> 4; ty <= ty1; ty++) {
      for (int tx = viewport.left >> 4; tx <= tx1; tx++) {
        tileSheet.draw(g, tileAt(tx, ty), left + (tx << 4), top + (ty << 4));
      }
    }
  }
}

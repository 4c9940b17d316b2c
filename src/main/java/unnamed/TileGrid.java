package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A rectangle of tiles, one unsigned byte each, row by row.
 *
 * Map files (/piratesw.map, /citycombatmap.map): width and height in tiles as two little-endian
 * 16-bit numbers, then width * height tile bytes, row by row from the top-left.
 */
public final class TileGrid
{
  public int width;
  public int height;
  private byte[] tiles = new byte[0];

  public TileGrid()
  {
  }

  public final void create(int w, int h)
  {
    width = w;
    height = h;
    tiles = new byte[w * h];
  }

  public final int getTile(int x, int y)
  {
    return tiles[y * width + x] & 0xFF;
  }

  public final void setTile(int value, int x, int y)
  {
    tiles[y * width + x] = (byte) value;
  }

  /**
   * Reads the tile rectangle r (in map tiles) of a map file, or the whole map when r is null.
   * Cells of r that lie outside the map, on any side, are left 0.
   */
  public final void load(DataInputStream is, Rect r) throws IOException
  {
    // The file's numbers are little-endian and readShort reads big-endian, so the bytes are
    // swapped. The mask keeps sizes of 32768 and up positive.
    int mapW = Endian.swapShort(is.readShort()) & 0xFFFF;
    int mapH = Endian.swapShort(is.readShort()) & 0xFFFF;
    if (r == null) {
      r = new Rect(0, 0, mapW, mapH);
    }
    create(r.width, r.height);
    int x0 = Math.max(r.left, 0), x1 = Math.min(r.left + r.width, mapW);
    int y0 = Math.max(r.top, 0), y1 = Math.min(r.top + r.height, mapH);
    if (x0 >= x1) {
      return;
    }
    skip(is, y0 * mapW);
    for (int y = y0; y < y1; y++) {
      skip(is, x0);
      // The target offset shifts by how far r starts outside the map. With r.left = -2, map column
      // 0 lands in grid column 2.
      is.readFully(tiles, (y - r.top) * width + (x0 - r.left), x1 - x0);
      // Skipping the rest of the row leaves the stream on the next row's first byte.
      skip(is, mapW - x1);
    }
  }

  public final void load(DataInputStream is, Region r) throws IOException
  {
    load(is, new Rect(r.left, r.top, r.width, r.height));
  }

  private static void skip(DataInputStream is, int n) throws IOException
  {
    while (n > 0) {
      int done = is.skipBytes(n);
      // skipBytes may skip nothing before the end. Reading one byte forces progress, and at the
      // end it throws EOFException instead of looping.
      if (done <= 0) {
        is.readByte();
        done = 1;
      }
      n -= done;
    }
  }
}

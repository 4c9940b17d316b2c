package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A table of text cells in rows of rowHeight pixels, filled column by column with addCell.
 * With tabular set, column 0 is drawn from firstColumnX and column 1 ends at secondColumnX (both
 * from the left edge); otherwise the row's column 0 is drawn across the whole width. Cells use
 * cellFlags and cellColor; with selectable set the selected row is drawn in highlightColor.
 * Up and down move the selection (selectable) or scroll the rows (scrollable).
 */
public final class PagedMenu extends ChainedSprite
{
  public boolean tabular;
  public boolean selectable;
  public boolean scrollable;
  public int firstColumnX;
  public int secondColumnX;
  public int rowHeight;
  public int columnCount;
  public int cellFlags;
  public int highlightColor;
  public int cellColor;
  // First shown row; the same value as topRow.
  public int scrollOffset;
  public int selectedRow;
  public int topRow;
  public ObjectList[] columns;
  public int[] columnSizes;

  public PagedMenu(Screen parent)
  {
    super(parent);
    columns = new ObjectList[5];
    columnSizes = new int[5];
    for (int i = 0; i < columns.length; i++) {
      columns[i] = new ObjectList();
    }
    rowHeight = 10;
    columnCount = 1;
  }

  public final void addCell(int column, String text)
  {
    // column must be 0 to 4. Any other value throws.
    columns[column].add(text);
    columnSizes[column]++;
  }

  private int rowCount()
  {
    // Column 0 sets the row count: extra cells in other columns are never shown, and missing ones
    // give null.
    return columnSizes[0];
  }

  private int visibleRows()
  {
    // Integer division drops a partial row: height 55 with rowHeight 10 shows 5 rows. rowHeight 0
    // would divide by zero.
    return bounds.height / rowHeight;
  }

  public final void paint(Graphics g)
  {
    super.paint(g);
    // Without a theme only the base sprite is drawn.
    if (!visible || style.theme == null) {
      return;
    }
    Rect cell = new Rect();
    // Clamped so a short list stops at its last row.
    int end = topRow + visibleRows();
    if (end > rowCount()) {
      end = rowCount();
    }
    for (int row = topRow; row < end; row++)
    {
      int color = cellColor;
      if (selectable && row == selectedRow) {
        color = highlightColor;
      }
      cell.top = bounds.top + (row - topRow) * rowHeight;
      cell.height = rowHeight;
      if (tabular)
      {
        cell.left = bounds.left + firstColumnX;
        cell.width = secondColumnX - firstColumnX;
        // Label on the left, value against the right end of the same row.
        TextPainter.drawTextStyled(g, cellText(0, row), cell, style.theme, (cellFlags & ~0x90000) | 0x20000, color, style.textColor);
        // The second column is drawn in the same cell as the first, from firstColumnX to
        // secondColumnX. Only the flags differ.
        if (columnCount > 1) {
          TextPainter.drawTextStyled(g, cellText(1, row), cell, style.theme, (cellFlags & ~0x90000) | 0xA0000, color, style.textColor);
        }
      }
      else
      {
        cell.left = bounds.left;
        cell.width = bounds.width;
        TextPainter.drawTextStyled(g, cellText(0, row), cell, style.theme, cellFlags | 0x20000, color, style.textColor);
      }
    }
  }

  private String cellText(int column, int row)
  {
    if (row < columnSizes[column]) {
      return (String) columns[column].get(row);
    }
    return null;
  }

  public final void setState(int key)
  {
    switch (key)
    {
    // Two key codes move up and two move down.
    case 1048576:
    case 1073741824:
      if (selectable)
      {
        if (selectedRow > 0) {
          selectedRow--;
        }
        // Moving above the first shown row scrolls so the selection becomes the top row.
        if (selectedRow < topRow) {
          topRow = selectedRow;
        }
      }
      else if (scrollable && topRow > 0) {
        topRow--;
      }
      break;
    case 16384:
    case 536870912:
      if (selectable)
      {
        if (selectedRow < rowCount() - 1) {
          selectedRow++;
        }
        if (selectedRow >= topRow + visibleRows()) {
          // Scrolls so the selection is the last visible row: 5 visible rows and selectedRow 7
          // give topRow 3.
          topRow = selectedRow - visibleRows() + 1;
        }
      }
      else if (scrollable && topRow + visibleRows() < rowCount()) {
        topRow++;
      }
      break;
    default:
      // Other keys return before the refresh, so they cause no redraw.
      return;
    }
    // Kept equal to topRow after every move.
    scrollOffset = topRow;
    refresh();
  }
}

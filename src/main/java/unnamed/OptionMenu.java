package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scrolling option menu.  Items may hold several texts, which are cycled
 * with the left and right keys; inactive items are skipped when moving the
 * selection up or down.
 */
public class OptionMenu extends ChainedSprite {

    /** The list of objects in this menu */
    public ObjectList items = new ObjectList();

    /** The index of the first object to paint from */
    private int topIndex;

    /** The index of the currently selected object */
    private int selectedIndex;

    /** Whether or not the scrolling of the selection will wrap */
    private boolean wrapEnabled;

    /** Whether or not to map plain key codes to their selection codes */
    private boolean keyMapEnabled;

    /** Whether or not to highlight the selection */
    private boolean highlightEnabled;

    private boolean dirty;

    private boolean scrollable;

    /** The height reserved for the menu's topic */
    private int headerHeight;

    /**
     * Creates a new option menu
     * @param parent  the parent for the menu
     */
    public OptionMenu(Screen parent) {
        super(parent);

        index = 0;
        selectedIndex = 0;
        wrapEnabled = false;
        keyMapEnabled = true;
        highlightEnabled = true;
        topIndex = 0;
        scrollable = false;
        headerHeight = 12;
        dirty = false;
    }

    /**
     * Paints the menu
     * @param g  the graphics object to paint to
     */
    public final void paint(Graphics g) {
        // The screens hide a menu by clearing keepVisible.
        if (!keepVisible) {
            visible = false;
            keepVisible = true;
        }
        super.paint(g);
        syncItems();

        // The menu draws nothing while hidden, without a theme or with no items; the parent sprite
        // is painted first in every case.
        int r = 0, i = 0, rowHeight = 0, shapeHeight = 0, shown = 0;
        Rect rowr = new Rect();

        if (!visible) return;
        if ((style.theme == null) || (items.size == 0)) {
            /* Nothing to paint if theme is null or no items */
            return;
        }

        rowr.copyFrom(bounds);
        rowr.height = style.theme.getHeight();
        if (headerHeight > 0) {
            // Rows start below a 7 pixel band whenever a header height is set, whatever its size;
            // the arrow column below uses the same 7.
            rowr.top += 7;
        }

        // scroll arrows above and below the rows
        shown = visibleCount();
        // The up arrow shows when rows are scrolled off the top, or always with wrapping, but only
        // when not every item fits.
        if (((topIndex > 0) || wrapEnabled) && (shown < items.size)) {
            drawArrow(g, bounds.left + bounds.width / 2, bounds.top + 2, 2, style.shadowColor);
        }
        if (((topIndex + shown < items.size) || wrapEnabled) && (shown < items.size)) {
            drawArrow(g, bounds.left + bounds.width / 2, bounds.top + bounds.height - 4, 3, style.shadowColor);
        }

        int row;
        // The last row to paint is clamped so the loop never reads past the end of the list.
        int refRow = topIndex + visibleCount();
        if (refRow > items.size - 1) {
            refRow = items.size;
        }
        for (row = topIndex; row < refRow; row++) {
            Label rowItem = (Label)items.get(row);
            String text = (String)rowItem.lines.get(rowItem.cursor);
            // the selected item is painted in the highlight color
            if (row == selectedIndex) {
                // if the highlight is enabled, paint the full rect first
                if (highlightEnabled) {
                    g.setColor(style.fillColor);
                    g.fillRect(rowr.left, rowr.top, rowr.width, rowr.height);
                }
                TextPainter.drawTextStyled(
                    g,
                    text,
                    rowr,
                    style.theme,
                    style.offset,
                    style.highlightColor,
                    style.textColor
                );
            } else {
                // not selected, so the color depends on whether the item is active
                if (((Label)items.get(row)).active) {
                    TextPainter.drawTextStyled(
                        g,
                        text,
                        rowr,
                        style.theme,
                        style.offset,
                        style.shadowColor,
                        style.textColor
                    );
                } else {
                    // inactive, so use focus color
                    TextPainter.drawTextStyled(
                        g,
                        text,
                        rowr,
                        style.theme,
                        style.offset,
                        style.focusColor,
                        style.textColor
                    );
                }
            }

            // Each row advances by its own item's theme height plus the sprite's index value,
            // which acts as the row gap here.
            rowr.top += ((Label)items.get(row)).colors.theme.getHeight() + index;
        }

        // The side arrows go only on the rows actually shown, at most the visible count.
        if ((r = items.size) > visibleCount()) {
            r = visibleCount();
        }

        // This row pitch uses the menu theme, not each item's theme, so the side arrows line up
        // with the text only when they share a height.
        rowHeight = style.theme.getHeight() + index;
        if (headerHeight != 0) {
            shapeHeight = 7;
        }

        for (row = 0; row < r; row++) {
            i = topIndex + row;
            // Left and right arrows mark items with more than one text to cycle through.
            if (((Label)items.get(i)).lines.size > 1) {
                int color = style.shadowColor;
                if (i == selectedIndex) {
                    color = style.highlightColor;
                }
                /* draw @left */
                drawArrow(g, bounds.left + 1, bounds.top + rowHeight * row + (style.theme.getHeight() >> 1) + shapeHeight, 0, color);
                /* draw @right */
                drawArrow(g, bounds.left + bounds.width - 1, bounds.top + rowHeight * row + (style.theme.getHeight() >> 1) + shapeHeight, 1, color);
            }
        }
    }

    /**
     * Selects a menu item
     * @param itemIndex  the item index the select
     */
    public final void select(int itemIndex) {
        int count = items.size;
        int visc = visibleCount();
        // An index past the end leaves the selection unchanged but still clamps the top and
        // refreshes; a negative index is accepted as given.
        if (itemIndex < count) {
            selectedIndex = itemIndex;
            // The top index scrolls only as far as needed to keep the selection in view, e.g. 5
            // visible rows and selection 7 give a top of 3.
            if (selectedIndex - topIndex >= visc) {
                topIndex = selectedIndex - visc + 1;
            } else if (topIndex > selectedIndex){
                topIndex = selectedIndex;
            }
        }
        if (topIndex < 0) {
            topIndex = 0;
        }
        refresh();
    }

    /**
     * Handles a key for the option menu.  If the key map is enabled, plain
     * key codes are first mapped to their selection codes.
     *
     * @param keySet  the key code to handle
     */
    public final void setState(int keySet) {
        syncItems();
        int i = 0;
        int previousSelection = selectedIndex;
        int previousTopIndex = topIndex;

        // if remapping is enabled, plain keys are moved to their selection codes
        if (keyMapEnabled) {
            // Left, right, up and down style codes are turned into the selection codes handled
            // below; other codes pass through unchanged.
            switch (keySet) {
                case 262144: {
                    keySet = 268435456;
                    break;
                }
                case 16384: {
                    keySet = 536870912;
                    break;
                }
                case 65536: {
                    keySet = 134217728;
                    break;
                }
                case 1048576: {
                    keySet = 1073741824;
                    break;
                }
                case 131072: {
                    keySet = 67108864;
                    break;
                }
            }
        }

        switch (keySet) {
            case 1073741824: {
                // move the selection up
                for (i = 0; i < items.size; i++) {
                    selectedIndex--;
                    if ((selectedIndex < 0) && (!wrapEnabled)) {
                        selectedIndex = 0;
                    }
                    if (selectedIndex < topIndex) {
                        topIndex--;
                    }
                    // Wrapping past the first item lands on the last; without wrapping the index
                    // was already held at 0 above.
                    if (selectedIndex < 0) {
                        selectedIndex = items.size - 1;
                    }

                    if ((topIndex < 0) && (wrapEnabled)) {
                        // After wrapping to the bottom, the top is set so the last rows fill the
                        // view.
                        topIndex = selectedIndex  + 1 - visibleCount();
                        if (topIndex < 0) {
                            topIndex = 0;
                        }
                    }

                    if ((topIndex < 0) && (!wrapEnabled)) {
                        topIndex = 0;
                    }

                    refresh();

                    if (((Label)items.get(selectedIndex)).active) {
                        break;
                    }
                }

                // If no active item was found, the selection and scroll position are restored as
                // they were before the key.
                if (((Label)items.get(selectedIndex)).active == false) {
                    // failed to find an active one, just use the previous scroll settings
                    selectedIndex = previousSelection;
                    topIndex = previousTopIndex;
                }

                if (selectedIndex >= 1) {
                    // An inactive item just above the selection is scrolled into view so it does
                    // not stay hidden above the top.
                    if (!((Label)items.get(selectedIndex - 1)).active) {
                        if (topIndex >= selectedIndex) {
                            // keeps the top from remaining when scrolling up and passing over an inactive view
                            topIndex = selectedIndex - 1;
                        }
                    }
                }
                break;
            }
            case 536870912: {
                // move the selection down
                for (i = 0; i <  items.size; i++) {
                    selectedIndex++;

                    if (selectedIndex >= items.size) {
                        if (!wrapEnabled) {
                            selectedIndex = items.size - 1;
                            // Without wrapping, the selection stops at the last item and the top
                            // is set so the last page fills the view; it is clamped to 0 just
                            // below.
                            topIndex = items.size - visibleCount();
                        } else {
                            selectedIndex = 0;
                            topIndex = 0;
                        }
                    } else if (selectedIndex - topIndex >= visibleCount()) {
                        topIndex = selectedIndex - visibleCount() + 1;
                    }

                    if (topIndex < 0) {
                        topIndex = 0;
                    }

                    refresh();

                    if (((Label)items.get(selectedIndex)).active) {
                        break;
                    }
                }

                if (((Label)items.get(selectedIndex)).active == false) {
                    // failed to find an active one, just use the previous scroll settings
                    selectedIndex = previousSelection;
                    topIndex = previousTopIndex;
                }
                break;
            }
            case 268435456: {
                // previous text of the selected item
                Label selected = (Label)items.get(selectedIndex);
                // The left key cycles back through the item's texts and wraps from the first to
                // the last.
                selected.cursor = selected.cursor -1;
                if (selected.cursor < 0) {
                    selected.cursor = selected.lines.size - 1;
                }

                refresh();
                break;
            }
            case 134217728: {
                // next text of the selected item
                Label selected = (Label)items.get(selectedIndex);
                // Requires at least one text; an item with no texts would divide by zero here.
                selected.cursor = (selected.cursor + 1) % selected.lines.size;
                refresh();
                break;
            }

        }
        syncOptionItems();
        System.gc();
    }

    /**
     * Adds an item to the menu
     * @param text  the text to set the display of the item to
     * @return the item created and set
     */
    public final Label addItem(String text) {
        Label item = new Label();
        item.colors.copyFrom(style);
        item.lines.add(text);
        items.add(item);
        return item;
    }

    /**
     * Adds an item with an identifier.
     * @param text  the text to set the display of the item to
     * @param id    the id of the item
     * @return the item created with the identifier set
     */
    public final Label addItemWithId(String text, int id) {
        Label item = new Label();
        item.colors.copyFrom(style);
        item.lines.add(text);
        item.id = id;
        items.add(item);
        return item;
    }

    /**
     * The number of visible items
     * @return int
     */
    private int visibleCount() {
        // Rows that fit below the header, e.g. height 60, header 12, theme 10 and gap 2 give 4
        // rows.
        return (bounds.height - headerHeight) / (style.theme.getHeight() + index);
    }

    /**
     * Sets whether the selection wraps.
     *
     * @param wrap  whether or not the selection should wrap
     */
    public final void setWrap(boolean wrap) {
        wrapEnabled = wrap;
    }

    /**
     * Gets the item with the given identifier.
     * @param id  the identifier the item was added with
     * @return Label
     *
     * @see OptionMenu
     */
     public final Label getItem(int id) {
        return findItemById(id);
    }

    /**
     * The Identifier to the selected menu item
     * @return int
     */
    public final int getSelectedId() {
        Label  item    = (Label)items.items[selectedIndex];
        return item.id;
    }

    /**
     * Find the item in the menu by its identifier.
     * @param id  the identifier of the item to use
     * @return Label.  null to indicate invalid.
     */
    public final Label findItemById(int id) {
        Label  item = null;
        int i = 0;
        for (i = 0; i < items.size; i++) {
            item = (Label)items.items[i];
            // The first item with a matching id wins when ids repeat.
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Set the selected item to the first active item.
     */
    public final void selectFirstMarked() {
        syncItems();
        int i = 0;
        // Leaves the selection unchanged when no item is active.
        for (i = 0; i < items.size; i++) {
            if (((Label)items.get(i)).active) {
                select(i);
                return;
            }
        }
    }

    /**
     * Set the menu to hide the highlight
     */
    public final void hideHighlight() {
        highlightEnabled = false;
    }

    /** Not used by the painting; kept for the screens that set it. */
    public int borderWidth;

    /** Cleared by the screens to hide the menu; see paint. */
    public boolean keepVisible = true;

    /**
     * An item's enabled flag (the name the screens set) decides whether it is active.
     */
    private void syncItems() {
        for (int i = 0; i < items.size; i++) {
            Label item = (Label)items.get(i);
            item.active = item.enabled;
        }
    }

    /**
     * Gives the title screens' items (OptionItem) their current choice back under their name.
     */
    private void syncOptionItems() {
        for (int i = 0; i < items.size; i++) {
            if (items.get(i) instanceof OptionItem) {
                OptionItem item = (OptionItem)items.get(i);
                item.value = item.cursor;
            }
        }
    }

    /**
     * The members above under the names the title screens use.
     */
    public final Label addItem(String text, int id) {
        return addItemWithId(text, id);
    }

    /** Adds an item whose settings are given under the title screens' names (see OptionItem). */
    public final OptionItem addOption(String text) {
        OptionItem item = new OptionItem();
        item.colors.copyFrom(style);
        item.lines.add(text);
        items.add(item);
        return item;
    }

    public final Label findItem(int id) {
        return findItemById(id);
    }

    /** Shows or hides the bar behind the selected item. */
    public final void setSelectionBar(boolean shown) {
        highlightEnabled = shown;
    }

    public final void layout() {
        selectFirstMarked();
    }

    /**
     * Takes over what the title screens set on their items (OptionItem: selectable, value)
     * and repaints.
     */
    public final void refreshOptions() {
        for (int i = 0; i < items.size; i++) {
            if (items.get(i) instanceof OptionItem) {
                OptionItem item = (OptionItem)items.get(i);
                item.enabled = item.selectable;
                item.cursor = item.value;
            }
        }
        refresh();
    }
}

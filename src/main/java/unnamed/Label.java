package unnamed;

public class Label {
	
	public DrawStyle 	colors = new DrawStyle();
	
	public boolean 		active;
	public ObjectList 	lines;
	public int 			cursor;
	public int 			id;
	// Whether the item can be selected, under the name the screens set; the menu copies it
	// into active.
	public boolean		enabled = true;
	
	public Label() {
		
		// The fill and text colours start out equal.
		colors.fillColor = 0xFFFF00FF;
	    colors.textColor = colors.fillColor;
	    
	    lines = new ObjectList();
		active 	= true;
		cursor 	= 0;
	}
	
	/**
	 * The text always goes into the first entry of lines.
	 */
	public final void setText(String t, int c) {
		
		if (0 <= lines.items.length)
			lines.items[0] = t;
	}
	
	/** setText under the name the title screens use. */
	public final void setLabel(String t, int c) {
		setText(t, c);
	}
}

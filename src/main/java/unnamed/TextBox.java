package unnamed;

import javax.microedition.lcdui.Graphics;

/** TextBox Class
 * Wraps multiline string text in a bounding rectangle.
 */
public final class TextBox extends ChainedSprite
{
  private int [][] lines;
  private int lineCount, visibleLines; public int scrollOffset;
  public int padding = 0;
  public byte scrollbarWidth;
  private String text = "";
  private byte scrollStep;
  public boolean compact; private boolean keyMapEnabled = true;
  // The text is always wrapped and the box always scrolls; the screens may still set these.
  public boolean wordWrap = true;
  public boolean scrollable = true;
  // Line gap to use instead of the font's; -1 keeps the font's.
  public int lineSpacing = -1;
  // Horizontal alignment flag (0 left, 0x10000 centred, 0x80000 right) that replaces the style's
  // at the next layout; -1 keeps the style's.
  public int alignment = -1;
  
  private Rect textBounds;
  
  public TextBox( Screen scr )
  {
    super( scr );
    lineCount = visibleLines = scrollOffset = 0 ; 
    index = 0; scrollbarWidth = 6; scrollStep = 0;
    
    textBounds = new Rect();
    
    compact = false;
  }
  
  /**
   * Changing the text shows it from the top and lays out the lines again, so scroll counts stay
   * consistent.
   */
  public final void setText( String text ) { this.text = text; scrollOffset = 0; layoutText(); }
  
  public final void setBounds( int x, int y, int width, int height )
  {
    super.setBounds( x, y, width, height );
    layoutText();
  }
  
  private void layoutText()
  {
    if( alignment >= 0 ) { style.offset = ( style.offset & ~0x90000 ) | alignment; alignment = -1; }
    textBounds.left = bounds.left + padding;
    textBounds.top = bounds.top + padding;
    textBounds.width = ( bounds.width - ( padding << 1 ) );
    textBounds.height = ( bounds.height - ( padding << 1 ) );
    
    //Adjust the bounding rectangle to account for margins and scrollbars.
      if( compact ) { } 
      else
      {
        //With style flag 0x10000 the text also moves 3 pixels left.
        if( ( style.offset & 0x10000 ) > 0 ) 
        {
          textBounds.width -= scrollbarWidth;
          // This shifts only the left edge; the width shrinks by the scrollbar either way.
          textBounds.left -= 3;
        }
        else 
        textBounds.width -= scrollbarWidth;
      }
    
    //Line spacing comes from the font.
    index = style.theme.lineGap;
    if( lineSpacing >= 0 ) index = lineSpacing;
    
    //Next, set up the number of visible lines, and then wrap the text.
      visibleLines = ( bounds.height - ( compact ? 10 : 0 ) ) / ( style.theme.getHeight() + index );

      lines = TextLayout.wrapText( text, style.theme, textBounds.width, style.offset );
      // The first row of the wrap result has one entry per line, so its length is the line count.
      lineCount = lines[ 0 ].length;
          
      // Short text limits the visible lines, and that keeps scroll checks from going past the end.
      if( visibleLines > lineCount ) visibleLines = lineCount;
   
      //With style flag 0x20000 the visible lines are centered vertically in the text bounds.
      int vs;
      if( ( ( style.offset & 0x20000 ) > 0 ) && 
            ( ( vs = visibleLines * ( style.theme.getHeight() + index ) ) < textBounds.height ) )
      { 
        // This centers the block, e.g. 40 pixels of text in 100 pixels of bounds starts 30 pixels
        // down.
        int nY = textBounds.top + ( textBounds.height >> 1 ) - ( vs >> 1 );
        
        //Readjust the bounds rectangle based on that difference.
        textBounds.top = nY;     
        textBounds.height = vs;
      }
  }
  
  public final void paint( Graphics g ) 
  {
    //Draw the background and decorations.
    super.paint( g );
    
    //If we have any text to render, then do so now.
    if( !visible || lines == null ) return;

    g.setColor( style.shadowColor );
    //Draw the text.
      //If we are compact, then draw scrollbar arrows.
      if( compact ) 
      {
        //If we are not at the top, then draw an arrow near the top.
        if( scrollOffset > 0 ) { if( visibleLines < lineCount ) Shape.drawArrow( g, bounds.left + ( bounds.width / 2 ), bounds.top + 2,  2, style.shadowColor ); } 
        // Down arrow only when more lines remain below the window.
        if( scrollOffset + visibleLines < lineCount ) { if( visibleLines < lineCount) Shape.drawArrow( g, bounds.left + ( bounds.width / 2 ), bounds.top + bounds.height - 4 , 3, style.shadowColor ); }
        
        //Draw the text, leaving small space for the arrows.
        TextLayout.drawWrapped( g, style.theme, text, lines, scrollOffset, scrollOffset + visibleLines, textBounds.left, textBounds.top + 5, textBounds.width, style.offset );
      }
      else
      {
        //Draw the text.
        TextLayout.drawWrapped( g, style.theme, text, lines, scrollOffset, scrollOffset + visibleLines, textBounds.left, textBounds.top, textBounds.width, style.offset );
        
      //If we have scrollbar properties, then draw the scrollbar.
      if( lineCount > visibleLines && scrollbarWidth != 0 )
      {
        //Copy the bounds rectangle.
        Rect scrollRect = bounds.copy();
        scrollRect.left = bounds.left;
        
        scrollRect.left += bounds.width - scrollbarWidth;
        scrollRect.width = scrollbarWidth;  
           
        //Color and fill the scrollbar.
        g.setColor( style.fillColor );
        g.fillRect( scrollRect.left, scrollRect.top, scrollRect.width, scrollRect.height );
        
        //Shrink and reposition the thumb base.
        scrollRect.left++;
        scrollRect.width -= 2;
        scrollRect.top++;
        scrollRect.height -= 2;
        
        //Create a new rectangle so we can get the positions.
        Rect stubRect = scrollRect.copy();
        // One pixel is taken off the thumb per hidden line, with a minimum of 4 pixels and a
        // maximum of the track.
        stubRect.height -= ( lineCount > visibleLines ? ( lineCount - visibleLines ) : 1 );
        
        //Set a minimum thumb height.
        if( stubRect.height < 4 ) stubRect.height = 4;
        
        //Constrain STUB's height before use.
        if( stubRect.height > scrollRect.height ) stubRect.height = scrollRect.height;
        int stubRate = ( scrollRect.height - stubRect.height );
        // Scaled by 100 to keep integer precision; e.g. a 30-pixel travel over 3 hidden lines
        // gives 1000, or 10 pixels per line.
        int div = ( stubRate * 100 ) / ( lineCount > visibleLines ? ( lineCount - visibleLines ) : 1 );
        stubRect.top += ( ( scrollOffset * div ) / 100 );
        
        //Render the thumb based on the stub dimensions.
        g.setColor( style.highlightColor );
        g.fillRect( stubRect.left, stubRect.top, stubRect.width, stubRect.height );
        }
      }
  }

  public final void setState( int key )
  {
    //Map the pressed codes onto the plain direction codes.
    if( keyMapEnabled )
    {
      switch( key ) 
      {
        // Both the pressed and the plain codes reach the second switch, which handles only the up
        // and down codes.
        case 16384: key = 536870912; break;
        case 65536: key = 134217728; break;
        case 131072: key = 67108864; break;
        case 262144: key = 268435456; break;
        case 1048576: key = 1073741824; break;
      }
    }
      
    switch( key ) 
    {
      //Down arrow.
      case 536870912: { if( scrollOffset + visibleLines < lineCount ) { scrollOffset++; if(  super.parent != null ) super.parent.refresh(); } break; }
      //Up arrow.
      case 1073741824: { if( scrollOffset > 0 ) { scrollOffset--; if(  super.parent != null ) super.parent.refresh(); } break; }
    }
    
    // Requests a collection after each key press.
    System.gc();
  }
}

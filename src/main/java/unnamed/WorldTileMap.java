package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * WorldTileMap Class (PirateWorld)
 * Class for the managing WorldTileMap tiles.
 */
public final class WorldTileMap extends GameMap
{
  /**
   * Indexed by tile value minus 6, so it covers tile values 6 through 17; its twelve entries match
   * that range exactly.
   */
  private static byte [] tileRemap = { 80, 87, 41, 89, 19, 50, 80, 91, 92, 93, 83, 109 };
  /**
   * Number of mask bytes read from the tile mask resource; at 16 bits per tile, 508 bytes hold
   * masks for 254 tiles.
   */
  private int maskBytes = 508;
  /**
   * Starts with room for 4096 bits, enough for the 508 * 8 = 4064 bits appended in loadTileImage.
   */
  private BitBuffer tileMask = new BitBuffer( 4096 );
  
  public WorldTileMap()
  {
    super();
  }
  
  /** LoadMap ()
   * Loads the tile map from file.
   * @param is Stream containing the map data.
   */
  public final void loadMap( DataInputStream is ) 
  {
    //Call the base class load method.
    try { super.loadMap( is ); } catch( Exception ex ) { System.out.println( "Error in PirateWorld.LoadTileMap" ); }
    
    // Runs even when the base load failed, because the exception above is only printed.
    maskEdgeTiles();
  }
  
  public final void loadMapPart( DataInputStream is, Rect partLoc ) 
  {
    // Failures are printed and swallowed, so callers still go on to mask whatever the grid holds.
    try { super.loadMapPart( is, partLoc ); } catch( Exception ex ) { System.out.println( "Error in PirateWorld.LoadTileMap( stream, rLoc): " + ex  ); }
    
    maskEdgeTiles();
  }
  
  /** LoadTileImage ()
   * Loads the tile images from file, then the tile mask.
   * @param is Stream containing the image.
   */
  public final void loadTileImage( DataInputStream is ) 
  {
    try 
    { 
      //Call the base class method, which does most of the work.
      super.loadTileImage( is ); 
      
      //Load in the tile mask.
      DataInputStream maskStream = new DataInputStream( getClass().getResourceAsStream( Game.resources.tileMaskPath ) ); 
      // readFully reads on until the array is full; only a shorter file leaves bytes zero, read as
      // unmasked.
      byte [] maskData = new byte[ maskBytes ];     
      try { maskStream.readFully( maskData ); } catch( Exception e ) { System.out.println( "Error in PirateWorld.LoadTileMask." ); }
      // The bit count is the byte count times 8, e.g. 508 << 3 = 4064 bits.
      tileMask.appendBits( maskData, maskData.length << 3 );
      maskStream.close();
    } catch( Exception ex ) { System.out.println( "Error in PirateWorld.LoadTiles" ); }
  }
  
  /** toViewport ()
   * Translates the given tile rectangle as a viewport.
   * This method tells the tileMap what part of the tile range
   * we are primarily working with, and tells it to be ready to render them.
   * @param viewport The rectangle whose coordinates are based in tilemap-tiles specifying a viewport.
   */
  public final void toViewport( Rect viewport )
  {
    //If viewport left or top is negative, set it to zero.
    if( viewport.left < 0 ) viewport.left = 0;
    // Clamping happens both before and after the right and bottom fix, since that fix can push the
    // edge negative on a map smaller than the viewport.
    if( viewport.top < 0 ) viewport.top = 0;
    
    //If viewport right or bottom is greater than map.width or map.height, adjust it back to within bounds.
    if( viewport.left + viewport.width - 1 >= mapWidth )
    { viewport.left = mapWidth - viewport.width; }
    if( viewport.top + viewport.height - 1 >= mapHeight )
    { viewport.top = mapHeight - viewport.height; }
    
    //Check bounds again to make sure.
    if( viewport.left < 0 ) viewport.left = 0;
    if( viewport.top < 0 ) viewport.top = 0;
    
    //Save what we can now for later.
    int vpRight = viewport.left + viewport.width - 1, vpBottom = viewport.top + viewport.height - 1,
        myRight = camera.left + camera.width - 1, myBottom = camera.top + camera.height - 1;

    //Is the viewport outside the range of my current rect?
    if( viewport.left < camera.left || viewport.top < camera.top ||
        vpRight > myRight || vpBottom > myBottom )      
    {
      Rect nViewport = new Rect();
      // Centers the viewport inside a camera-sized rectangle; e.g. a camera width of 20 and a
      // viewport width of 10 put the camera 5 tiles left of the viewport.
      nViewport.left = ( viewport.left - ( ( camera.width - viewport.width ) >> 1 ) );
      nViewport.top = ( viewport.top - ( ( camera.height - viewport.height ) >> 1 ) );
      nViewport.width = camera.width;
      nViewport.height = camera.height;
      
      //Center the camera on the viewport.
      setCamera( nViewport );
      
      //The map section has to be reloaded.
      changed = true;
    }
    
    //If the map references have changed, then regenerate them.
    if( changed ) 
    {
      //The camera rectangle in map cells, used to request a map section.
      Rect rWorld = 
      new Rect( camera.left >> 4,
                camera.top >> 4, 
                camera.width >> 4,
                camera.height >> 4 );
      
      // The whole map resource is reopened on every section change, and loadMapPart reads only the
      // cells in rWorld.
      InputStream is = getClass().getResourceAsStream( Game.resources.pirateMapPath ); //load the map from the jar file..
      try{  loadMapPart( new DataInputStream( is ), rWorld );  is.close();  } catch( Exception ex ) {  System.out.println( "Error loading SAILINGTILEMAP: " + ex ); }
      
      //Mask the edge tiles of the new section.
      maskEdgeTiles();
      
      //The section is up to date again.
      changed = false;
    }

    // The base class sees the viewport after it has been clamped here.
    super.toViewport( viewport );
  }
  
  /** MaskEdgeTiles()
   * Remaps coastline tiles whose world cell lookup returns -1. 
   */
  private void maskEdgeTiles()
  {
    //Compute the coastline tiles.
    int localCellValue = 0;
    // Tile coordinates are shifted right by 4 into cells before Game.cityAt is asked,
    // matching the rWorld rectangle in toViewport.
    for( int y=0; y < grid.height; y++ )
    {
      for( int x=0; x < grid.width; x++ )
      {
        //Get the tile value of the current cell.
        localCellValue = grid.getTile( x, y );
        
        //Get the basic tile offsets.
        int tileOffsetX = camera.left >> 4;
        int tileOffsetY = camera.top >> 4;
        
        //Tile values between 6 and 17 are remapped through the table.
        if( localCellValue >= 6 && localCellValue <= 17 )
        {
          // Only tiles whose world cell reports -1 are replaced; the rest keep their loaded value.
          if( Game.cityAt( x + tileOffsetX, y + tileOffsetY ) == -1 )
          {
            localCellValue -= 6;
            // The index is the tile value minus 6, e.g. a value of 9 uses tileRemap[3].
            grid.setTile( tileRemap[ localCellValue ], x, y );
          }
        }

        else if( localCellValue >= 240 || localCellValue == 5 )
        {
          // Values of 240 and above, and 5, all become tile 4 at such cells.
          if( Game.cityAt( x + tileOffsetX, y + tileOffsetY ) == -1 )
          {
            grid.setTile( 4, x, y );
          }
        }     
      }
    } //end for y
  }
  
  public final void centerOn( int x, int y )
  {
    super.centerOn( x, y );
  }
  
  /** IsTileMasked ()
   * Returns nonzero if the given pixel location falls on a masked 4x4 cell of its tile.
   * @param tX pixel x
   * @param tY pixel y
   * @return the mask bit of that cell, as a byte
   */
  public final int isTileMasked( int tX, int tY )
  {
    // Each tile has 16 mask bits as a 4x4 grid of 4-pixel cells in row-major order; e.g. pixel (5,
    // 9) of tile 2 gives bit 2*16 + 2*4 + 1 = 41.
    int bit = tileAt( tX >> 4, tY >> 4 ) * 16 + ( ( ( ( tY & 0xf ) >> 2 ) << 2 ) + ( ( tX & 0xf ) >> 2 ) );
    // Bits are packed most significant first; the byte result may be negative when bit 7 is set,
    // so callers should test it for nonzero.
    return ( (byte)( tileMask.data[ bit >> 3 ] & (byte)( 1 << 7 - ( bit & 7 ) ) ) );
  }
}

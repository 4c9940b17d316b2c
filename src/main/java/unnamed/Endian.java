package unnamed;

public final class Endian 
{
  /**Endian.swapShort()
   * Returns the value of the given short in it's reversed byte order.
   */
  public final static short swapShort( short value ) 
  {
   // The masks drop sign extension; e.g. 0x1234 becomes 0x3412.
   return (short)((value << 8 & 0xFF00) | (value >> 8 & 0xFF)); 
  }
  
  /**Endian.swapChar()
   * Returns the value of the given char in it's reversed byte order.
   */
  public final static char swapChar( char value )
  {
    // Char is unsigned, so the higher bits shifted out by the cast need no mask.
    return (char)( ( value << 8 ) | ( value >> 8 ) );  
  }
  
  /**Endian.swapInt()
   * Returns the value of the given int in it's reversed byte order.
   */
  public final static int swapInt( int value )
  {
    // Unsigned shift by 24 avoids smearing the sign bit; e.g. 0x12345678 becomes 0x78563412.
    return ( value << 24 ) | 
           ( value << 8 & 0x00FF0000 ) | 
           ( value >> 8 & 0x0000FF00 ) |  
           ( value >>> 24 );
  }
}

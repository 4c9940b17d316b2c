/*
 * A mutable rectangle given by its top-left corner and size; copy returns a separate instance, so
 * later edits to either one don't reach the other.
 */
package unnamed;

public final class Rect
{
  public int left;
  public int top;
  public int width;
  public int height;
  
  public Rect() {}
  
  public Rect(int l, int t, int w, int h)
  {
    left = l;
    top = t;
    width = w;
    height = h;
  }
  
  public final void copyFrom(Rect re)
  {
    left = re.left;
    top = re.top;
    width = re.width;
    height = re.height;
  }
  
  public final Rect copy()
  {
    Rect re = new Rect();
    re.copyFrom(this);
    return re;
  }
  
  /**
   * Formats as "x= 1 y= 2 w= 3 h= 4".
   */
  public final String toString()
  {
    StringBuffer data = new StringBuffer();
    data.append("x= ").append(left).append(" y= ").append(top);
    data.append(" w= ").append(width).append(" h= ").append(height);
    return data.toString();
  }
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/** MovingObject Class.
 * MovingObject is a general-purpose entity with an attached one-shot sprite
 * animation and a value that counts up over time.
 */
public class MovingObject extends Entity
{ 
  public SpriteNode sprite2;
  public boolean active;
  public int maxValue, totalValue, startValue, duration, remainingTicks;
  private int animationSpeed;
  public boolean visible2;
  public int displayValue;
  
  //CONSTRUCTORS
  public MovingObject( GameMap targetMap ) 
  {
    super( targetMap );
  }
  //PRIVATE METHODS  
  private void computeSpeed()
  {
    if( totalValue > 0 ) 
    {
      // The speed shrinks as duration grows and rises again past 18, e.g. a duration of 10 gives
      // |144 - 80| = 64.
      animationSpeed = GeometryUtil.abs( 144 - ( duration << 3 ) );
      
      //Clip the speed so we don't go too slow.
      if( animationSpeed < 20 ) animationSpeed = 20; 
    }
    else 
    animationSpeed = 144;
  }
  
  public void onCollide( MovingObject other ) { }
  
  //PUBLIC METHODS
  public final void start( int maxValue, int totalValue, int startValue, int duration )
  {
    this.maxValue = maxValue;
    this.totalValue = totalValue;
    this.startValue = startValue;
    this.duration = duration; 
    
    computeSpeed();
    
    this.remainingTicks = 0;
    
    displayValue = this.totalValue;
    visible2 = true;
  }
  
  //Draw this object.
  public final void paintOverlay( Graphics g ) 
  {
    if( active )
    {
      //Get the sprite position.
      int sbx = halfWidth - ( sprite2.getWidth() >> 1 ), sby = halfHeight - ( sprite2.getHeight() >> 1 );
      
      //Update the sprite's positon based on entity parameters.
      sprite2.x = screenX + sbx;
      sprite2.y = screenY + sby;
      
      //Draw the current frame.
      sprite2.paint( g );
      
      //If the current frame is the final one, then deactivate.
      if( sprite2.frame >= sprite2.getFrameCount() - 1 ) active = false;
      else sprite2.nextFrame();
    }
  }
  
  public void paint( Graphics g ) 
  {
    super.paint( g );
    paintOverlay( g );
  }
  
  //Advances the countdown and the displayed value.
  public void kill() 
  {
    super.kill(); 
    
    if( remainingTicks > 0 ) 
    { 
      remainingTicks--; 
      
      // Keeps the division below at least 1; a totalValue of 0 (resetAnimation leaves
      // animationSpeed at 144) divides by 1 instead.
      if( animationSpeed < totalValue ) animationSpeed = totalValue;
      
      int s = totalValue != 0 ? animationSpeed / totalValue : 1; 
      
      if( s <= 0 ) s = 1;
      
      // Grows from near 0 toward totalValue as remainingTicks counts down.
      displayValue = ( animationSpeed - remainingTicks ) / s; 
    }
    
    // Caps the count-up at its target.
    if( displayValue > totalValue ) displayValue = totalValue;    
  }

  public final void resetAnimation() 
  { 
    computeSpeed(); 
    // Starts a countdown of animationSpeed calls to kill.
    remainingTicks = animationSpeed; 
  }

  public final void setOverlay( SpriteSheet i2 ) 
  { 
    sprite2 = new SpriteNode();
    sprite2.setSprite( i2 ); 
  }

  /** Applies the damage of a hit by the other object; the sailing objects override onCollide. */
  public final void takeHit( MovingObject other )
  {
    onCollide( other );
  }

  /** The facing angle, 0..255. */
  public int getHeading()
  {
    return getDirection();
  }

  /** Ship class; 0 for objects that do not sail. */
  public int getSpeedLevel()
  {
    return 0;
  }
}

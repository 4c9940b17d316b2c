package unnamed;

public class Paddle extends MovingObject {

	// sprite size
	private int width = 15;
	private int height = 8;
	
	public Paddle(GameMap level) {
		super(level);
		super.setDepth(64);
	}

	/**
	 * Adjusts this object's values after meeting another object.
	 *
	 */
	
	public final void bounceOff(MovingObject o) 
	{
		// The other object's totalValue times 0.4, with a minimum of 1. For example, a totalValue
		// of 25 gives 10 and a totalValue of 2 gives 1.
		int dif = (o.totalValue<<2)/10;
		if (dif <= 0)
			dif = 1;
			
		super.maxValue += dif;
		int newSpeed = (startValue * o.totalValue) / 11;
		int scale = (newSpeed << 2);
		// A random 0..63 is added before the shift by 6, so the result rounds up or down at
		// random. For example, startValue 44 with o.totalValue 20 gives 880/11=80, then 320..383
		// before the shift, so 5 is subtracted.
		scale += Game.engine.random((1 << 6));

		int val = scale >> 6;

		startValue -= val;

		// This is the same scale as above, with the shift by 2 done first. For example, totalValue
		// 22 with o.totalValue 20 gives 1760/11=160, so 2 or 3 is subtracted.
		newSpeed = (totalValue << 2) * o.totalValue / 11;

		scale = newSpeed;
		scale += Game.engine.random((1 << 6));

		val = scale >> 6;
		
		totalValue -= val;
	}

	public final int getSpriteWidth()  	{ return width; }
	public final int getSpriteHeight() 	{ return height; }
	
	/**
	 * Move to a given location
	 * @param x
	 * @param y
	 */
	public final void moveTo(int r, int t, int x, int y, int time) {
		// Only x, y and time are used; the first value (damage) starts at 0.
		start(0, x, y, time);
	}

	public final void onCollide(MovingObject o) {
		bounceOff(o);
	}

}

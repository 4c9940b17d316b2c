package unnamed;

/**
 * The fort of the city assault: a Paddle (static, 15x8 hit box, facing east) whose stats are set
 * as for a ship.
 */
public final class FortActor extends Paddle {

	public FortActor(GameMap level) {
		super(level);
	}

	/** Class, damage, cannons, crew and reload value; the fort keeps no class and starts undamaged. */
	public final void setStats(int r, int t, int x, int y, int time) {
		// The five values pass to moveTo unchanged and in the same order.
		moveTo(r, t, x, y, time);
	}
}

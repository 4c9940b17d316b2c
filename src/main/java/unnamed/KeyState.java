/*
 * Tracks key bit masks; consuming ORs pressed and released bits, clearing only released ones.
 */
package unnamed;

public final class KeyState {
	
	static int 		pressedKeys;
	static int 		releasedKeys;
	
	public static void clearKeys() {
		pressedKeys = 0;
		releasedKeys = 0;
	}

	public static int consumeKeys() {
		int keys = (pressedKeys | releasedKeys);
		releasedKeys = 0;
		return keys;
	}
}

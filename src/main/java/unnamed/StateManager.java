package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Handles transitions between gameplay states.
 */
public final class StateManager {

	// A stack of game, menu and form states.
	private static Screen[] states = new Screen[16];

	// The next state to be displayed
	private static Screen pendingState;

	// index of the game state in the stack.
	private static int stackTop = -1;

	/**
	 * Events 1-3 come from pushState, popState and switchState through EventQueue, so stack
	 * changes happen only when the event is dispatched, not at the call.
	 */
	public static void handleEvent(int event, int a, int b) {
		try {
			Screen p;
			switch (event) {
			// The old top is notified through onLeave before the new state goes on. The stack holds
			// at most 16 states.
			case 1: // push the pending state
				// Two requests in one turn queue two events for one pending state (the later
				// request overwrote the earlier); the second event finds it taken and is dropped.
				if (pendingState == null)
					return;
				// finalise old state if changing states immediately.
				exitState();
				// put the pending state at the top of our stack.

				states[ ++stackTop] = pendingState;

				p = states[stackTop];

				// The new top gets onCreate before onEnter runs in enterState.
				p.onCreate();
				pendingState = null;

				// initialise new state and toggle screen display.
				enterState();
				return;
			case 2: // pop the top state
				// finalise old state if changing states immediately.
				exitState();
				if (stackTop >= 0) {
					// The slot is cleared on pop. An empty stack is left as it is.
					states[stackTop--] = null;
				}

				// initialise new state and toggle screen display.
				enterState();

				return;
			case 3: // replace the top state with the pending state
				if (pendingState == null)
					return;
				// finalise old state if changing states immediately.
				exitState();

				// replace the top state.
				if (stackTop >= 0) {
					p = states[stackTop];

					// The replaced state is paused before the pending state takes its slot. With
					// an empty stack the pending state stays set.
					p.onReplaced();

					// put the pending state at the top of our stack.
					states[ stackTop] = pendingState;

					p = states[stackTop];

					p.onCreate();
					pendingState = null;
				}

				enterState();
				return;

				// paint if the top state is dirty
			case 4:
				// Rendering happens only when the top state reports itself dirty.
				if (stackTop >= 0 && states[stackTop].isDirty())
					GameScreen2.renderFrame();
				return;
				// timer event: deliver it to the timer's target if there is one
			case 5:
				EventTimer timer = EventTimer.getTimer(a);
				// Events from timers that are not scheduled are dropped.
				if (!timer.scheduled)
					return;
				timer.notified = false;

				ChainedSprite target = timer.getTarget();

				// A timer with a target gets the event to itself, and the top state never sees it.
				if (target != null) {
					target.handleEvent(event, a, b);
					return;
				}
				break;

			default:
				break;
			}

			// if there's states on the stack, send the event to the top one
			if (stackTop >= 0 && pendingState == null)
				states[stackTop].handleEvent(event, a, b);

		} catch (Exception e) {
			// Any exception in dispatch is printed and swallowed, so the event loop keeps running.
			System.out.println("error event" + event + "a1" + a + "a2" + b + "stack" +
					stackTop + "smem" + (stackTop >= 0 && stackTop < states.length ? states[stackTop] : null));
		}
	}

	/**
	 * Draw the top element on the state stack.
	 */
	public static void paint(Graphics ctx) {
		// Painting an empty stack draws nothing.
		if (stackTop < 0) {
			return;
		}

		states[stackTop].paint(ctx);
	}

	/**
	 * Push a new state on top of the stack.
	 */
	public static void pushState(Screen nextState) {
		pendingState = nextState;
		EventQueue.enqueue(1, 0, 0);
	}

	/**
	 * Pop a state from the stack.
	 */
	public static void popState() {
		EventQueue.enqueue(2, 0, 0);
	}

	/**
	 * Replace a state.
	 */
	public static void switchState(Screen nextState) {
		if (pendingState != null) {
			// An earlier pending state is overwritten, and this is only logged.
			DebugLogger.errorChannel.log("Already has pending state on Change").flush();
		}
		System.out.println("set next state");
		pendingState = nextState;
		EventQueue.enqueue(3, 0, 0);
	}

	/**
	 * Get currently active state
	 */
	public static Screen getCurrentState() {
		if (stackTop < 0) {
			return null;
		}

		return states[stackTop];
	}

	/**
	 * Initialise the currently active state after changing.
	 */
	private static void enterState() {
		
		if (stackTop < 0)
			return;

		// update the new top state.
		states[stackTop].onEnter();
	}

	private static void exitState() {
		
		if (stackTop < 0)
			return;

		// notify the current top state before it changes.
		states[stackTop].onLeave();
	}

	public static boolean hasPendingState() {
		if (pendingState != null) {
			return true;
		}

		return false;
	}
}

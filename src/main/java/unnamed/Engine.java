package unnamed;

/**
 * The engine object behind Game.engine and its other names: fonts, sound, random numbers and the
 * game rules the screens call.
 */
public class Engine {
}

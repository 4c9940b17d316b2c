package unnamed;

import static org.junit.Assert.assertTrue;
import static unnamed.GameHarness.*;

/**
 * Key paths through the front end (IntroScreen) up to a new career in the home town, the menu
 * moves every screen shares, and the looks into the screens' own fields the tests need.
 */
final class IntroPath {

  private IntroPath() {
  }

  /** Boots if needed and goes on by keys (language, sound, title) to the main menu. */
  static void toMainMenu() {
    boot();
    // 217 appears only on a first run; a later call in the same JVM already stands past it.
    if (screenId() == 217) {
      press(FIRE);
      waitForScreen(IntroScreen.class, 213);
      press(FIRE);
      // the title's timer leads on (and names the user when none is stored)
      waitForScreen(IntroScreen.class, 200);
    }
    waitForScreen(IntroScreen.class, 201);
  }

  /**
   * Moves the current screen's menu down until the item with id is selected; at the bottom of a
   * menu that does not wrap it turns and moves up.
   */
  static void select(int id) {
    OptionMenu menu = menu();
    int key = DOWN;
    // 2 * size bounds the search: at most size steps down and size steps back up.
    for (int i = 0; i < 2 * menu.items.size && menu.getSelectedId() != id; i++) {
      int before = menu.getSelectedId();
      press(key);
      // No change after a key means the end of a menu that does not wrap.
      if (menu.getSelectedId() == before) {
        key = UP;
      }
    }
    assertTrue("no menu item " + id, menu.getSelectedId() == id);
  }

  /** Whether the current screen's menu offers an item with id. */
  static boolean offers(int id) {
    OptionMenu menu = menu();
    for (int i = 0; i < menu.items.size; i++) {
      // Items are Labels; their id is compared, not their position.
      if (((Label) menu.items.get(i)).id == id) {
        return true;
      }
    }
    return false;
  }

  /** Types a name on the name screen (206) whose first letter is already 'A': "Abc..." (length letters). */
  static void typeName(int length) {
    // Slot 0 already holds 'A'. Each next slot is reached by RIGHT and set by slot presses of
    // DOWN, giving 'b', 'c' and so on, so length 4 gives "Abcd".
    for (int slot = 1; slot < length; slot++) {
      press(RIGHT);
      press(DOWN, slot);
    }
  }

  /**
   * From the main menu, a new career by keys up to the intel pages (210, page 0): period, nation
   * and ability by menu index (DOWN presses), a four-letter name, then the opening fight, fought
   * with the attack key until it is over.
   */
  static void newCareerToIntel(int period, int nation, int ability) {
    newCareerToOpeningFight(period, nation, ability);
    waitFor("the opening fight", new Check() {
      public boolean ok() {
        return screen() instanceof SwordfightScreen;
      }
    });
    // The fight gets 30 seconds, longer than waitFor's ten; if it runs out, the wait for 209 below
    // fails instead.
    long end = System.currentTimeMillis() + 30000;
    while (!(screen() instanceof IntroScreen) && System.currentTimeMillis() < end) {
      press(FIRE);
    }
    waitForScreen(IntroScreen.class, 209);
    press(FIRE);
    waitForScreen(IntroScreen.class, 210);
  }

  /**
   * From the main menu, a new career by keys as in newCareerToIntel, up to the key on the story
   * screen (208) that starts the opening fight.
   */
  static void newCareerToOpeningFight(int period, int nation, int ability) {
    select(0);
    press(FIRE);
    // A saved game brings a confirm pop-up first, and FIRE accepts it.
    if (Game.hasSavedGame()) {
      // starting over a saved game is confirmed first
      popup(true);
      press(FIRE);
    }
    waitForScreen(IntroScreen.class, 202);
    // Choices are made by counting DOWN presses from the item each menu opens on.
    press(DOWN, period);
    press(FIRE);
    waitForScreen(IntroScreen.class, 203);
    press(DOWN, nation);
    press(FIRE);
    waitForScreen(IntroScreen.class, 204);
    press(DOWN, ability);
    press(FIRE);
    waitForScreen(IntroScreen.class, 205);
    press(FIRE);
    waitForScreen(IntroScreen.class, 206);
    typeName(4);
    press(FIRE);
    waitForScreen(IntroScreen.class, 207);
    press(FIRE);
    waitForScreen(IntroScreen.class, 208);
    press(FIRE);
  }

  /**
   * Boots if needed and goes on by keys to the main menu, then a new career (1560, Spain, Fencing)
   * through the intel pages to the home town (TownScreen 70).
   */
  static void newCareerToHomeTown() {
    toMainMenu();
    newCareerToIntel(0, 0, 0);
    // Page 0 shows the home town; FIRE turns to page 1, and FIRE again leaves for the town.
    press(FIRE);
    waitFor("intel page 1", new Check() {
      public boolean ok() {
        return Game.state.intelPage == 1;
      }
    });
    press(FIRE);
    waitForScreen(TownScreen.class, 70);
  }

  /** Continue (1) on the main menu with a game saved at sea: waits for the map screen it resumes on. */
  static void continueAtSea() {
    select(1);
    press(FIRE);
    waitFor("the sailing map", new Check() {
      public boolean ok() {
        return screen() instanceof MapBattleScreen;
      }
    });
  }

  /**
   * The menu of the screen on top (intro and town: optionMenu, sailing and tavern: optionList,
   * governor: choiceMenu).
   */
  static OptionMenu menu() {
    // The first of these names the screen's own class declares wins, so their order matters.
    return (OptionMenu) firstField(screen(), new String[] {"optionMenu", "optionList", "choiceMenu"});
  }

  /** The text of the screen's message box. */
  static String message() {
    // messageBox and text may be declared in a superclass, hence field rather than firstField.
    return (String) field(field(screen(), "messageBox"), "text");
  }

  /** Whether the screen's pop-up message is shown. */
  static boolean popupShown() {
    return ((Popup) field(screen(), "confirmDialog")).visible;
  }

  /** Waits until the screen's pop-up message is shown (or hidden). */
  static void popup(final boolean shown) {
    waitFor(shown ? "the message" : "the message to close", new Check() {
      public boolean ok() {
        return popupShown() == shown;
      }
    });
  }

  /** Whether the MIDlet has ended (notifyDestroyed) and the game's event and timer threads are gone. */
  static boolean ended() {
    boolean destroyed = ((Boolean) field(GameScreen2.midlet, "destroyed")).booleanValue();
    java.util.Iterator it = Thread.getAllStackTraces().entrySet().iterator();
    while (it.hasNext()) {
      java.util.Map.Entry e = (java.util.Map.Entry) it.next();
      StackTraceElement[] stack = (StackTraceElement[]) e.getValue();
      for (int i = 0; i < stack.length; i++) {
        String c = stack[i].getClassName();
        // A thread still inside EventQueue.run or EventTimer.run means the game has not fully
        // ended, whatever destroyed says.
        if (stack[i].getMethodName().equals("run")
            && (c.equals(EventQueue.class.getName()) || c.equals(EventTimer.class.getName()))) {
          return false;
        }
      }
    }
    // destroyed decides only after every thread is seen to be gone.
    return destroyed;
  }

  /** The value of o's field name, declared by its class or a superclass. */
  static Object field(Object o, String name) {
    try {
      return declared(o, name).get(o);
    } catch (IllegalAccessException e) {
      throw new AssertionError(e);
    }
  }

  /** Sets o's field name, declared by its class or a superclass. */
  static void setField(Object o, String name, Object value) {
    try {
      declared(o, name).set(o, value);
    } catch (IllegalAccessException e) {
      throw new AssertionError(e);
    }
  }

  /** The value of class c's static field name. */
  static Object staticField(Class c, String name) {
    try {
      java.lang.reflect.Field f = c.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(null);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  private static java.lang.reflect.Field declared(Object o, String name) {
    // Walks up to Object, so inherited private fields are found; the nearest declaring class wins.
    for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
      try {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
      } catch (NoSuchFieldException e) {
        // look in the superclass
      }
    }
    throw new AssertionError("no field " + name + " on " + o);
  }
}

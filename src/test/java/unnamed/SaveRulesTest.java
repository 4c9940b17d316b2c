package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.junit.Test;

/** The rules the saved game rests on: what load gives back, and where Continue resumes. */
public class SaveRulesTest {

  /** What a continued game needs (the player area's list), every group of the player state. */
  private static final String[] MUST_CARRY = {
    // career and start
    "savedMode", "scenario", "chapter", "nation", "talent", "difficulty", "level", "homeCity",
    "currentCity", "currentNation", "cityCount", "userName", "captainName", "playerType",
    // clock
    "gameDay", "gameMonth", "dayTick", "clockTicks", "yearIndex", "season", "elapsed",
    // money, crew and hold
    "gold", "crew", "cannons", "food", "foodRemainder", "goods", "spices", "holdCapacity",
    "fleetSize", "fleetIndex", "recruits", "fleet", "treasures", "treasureSlot",
    // captain and score
    "age", "startAge", "title", "fame", "favor", "honors", "notoriety", "wealth", "estates",
    "rescues", "battles", "artifactCount", "retired", "rank", "deaths", "totalScore",
    "totalEarnings", "villain", "health", "relations", "ranks", "rankLevels", "crewStatus",
    // quests, bases and the ship's log
    "eventKind", "questCity", "questGiverCity", "questItem", "questNation", "flagNation",
    "pirateBase", "fortBase", "pirateBaseTimer", "fortBaseTimer", "siegeDays", "markerIndex",
    "eventCount", "events", "markerX", "markerY", "markerCity", "cardIds", "pendingEvents",
    "specialCities", "specialTimers", "specialKinds", "hasMap",
    // sea
    "shipX", "shipY", "heading", "savedViewX", "savedViewY", "windSpeed", "windMode",
    "encounters", "startX", "startY", "gamePhase", "scenarioBlock",
    // treasure fleet and silver train
    "firstSlot", "firstSlotValue", "secondSlot", "secondSlotValue", "profileLimit",
    "firstSlotTable", "secondSlotTable",
    // the world: cities and nations
    "cityFlags", "cityX", "cityY", "cityNation", "cityTypes", "cityDefense", "cityGarrison",
    "cityWealth", "cityPopulation", "cityTension", "cityTimer", "cityStrength", "cityBonus",
    "cityMorale", "cityCounter", "cityColumn15", "cityColumn16", "cityColumn17",
    "cityColumn18", "cityColumn19", "cityColumn20", "cityColumn21", "cityColumn22",
    "cityColumn23", "cityColumn24", "cityColumn25", "cityColumn26", "cityColumn27",
    "cityColumn28", "cityColumn29", "cityColumn30", "cityNames", "nationRelations",
    // town trade and governors
    "costs", "troops", "bonus", "itemFlags", "slotData", "claimed"
  };

  /**
   * Counts fills, so every field and array element gets a value of its own.
   */
  private int next;

  /**
   * Every field gets a value of its own and the state is saved; a fresh state loads it. Each field
   * must then hold either its own value or, if the save leaves it out, its fresh value, never
   * another field's (load reading in another order than save wrote), and each field a continued
   * game needs must be back.
   */
  @Test
  public void loadGivesBackEveryFieldSaveWrote() throws Exception {
    // Boots only if nothing has yet, since all test classes share one JVM.
    if (Game.instance == null) {
      boot();
    }
    // The player in play is kept so it can be put back once the check is done.
    PlayerData playing = Game.player;
    PlayerData filled = new PlayerData();
    PlayerData loaded = new PlayerData();
    // Never filled: it holds the values a field has when the save leaves it out.
    PlayerData fresh = new PlayerData();
    Field[] fields = PlayerData.class.getDeclaredFields();
    for (int i = 0; i < fields.length; i++) {
      // Static fields belong to the class, not to the saved player, and are skipped.
      if (!Modifier.isStatic(fields[i].getModifiers())) {
        fields[i].setAccessible(true);
        // The current value is passed in, so arrays are filled in place and keep their lengths.
        fields[i].set(filled, fill(fields[i].getType(), fields[i].get(filled)));
      }
    }
    try {
      Game.setPlayer(filled);
      assertTrue(RecordStorage.saveRecord(Engine.SAVE_NAME, Game.instance));
      Game.setPlayer(loaded);
      assertTrue(RecordStorage.loadRecord(Engine.SAVE_NAME, Game.instance));
    } finally {
      Game.setPlayer(playing);
      RecordStorage.deleteRecord(Engine.SAVE_NAME);
    }
    for (int i = 0; i < fields.length; i++) {
      Field f = fields[i];
      if (Modifier.isStatic(f.getModifiers())) {
        continue;
      }
      // Every filled value is distinct, so a value read into the wrong field matches neither the
      // filled nor the fresh value.
      boolean back = same(f.get(filled), f.get(loaded));
      assertTrue(f.getName() + " holds another field's value",
          back || same(f.get(fresh), f.get(loaded)));
    }
    for (int i = 0; i < MUST_CARRY.length; i++) {
      Field f = PlayerData.class.getDeclaredField(MUST_CARRY[i]);
      f.setAccessible(true);
      // A field that must carry has to come back as it was filled; its fresh value does not count
      // here.
      assertTrue(MUST_CARRY[i] + " is not saved", same(f.get(filled), f.get(loaded)));
    }
  }

  /**
   * A game saved at sea (savedMode 1) continues on the sailing map where the ship was, not in
   * town. No screen saves at sea by keys today (the town screens save), so the save is made here
   * while the map runs, the way Engine.save is called.
   */
  @Test
  public void aGameSavedAtSeaContinuesOnTheMap() {
    newCareerToHomeTown();
    SeaPath.toSea();
    press(RIGHT_SOFT);
    waitForScreen(SailingScreen.class, 0);
    // the map keeps the ship's place when its menu opens
    Game.engine.save();
    assertEquals(1, Game.player.savedMode);
    int x = Game.player.savedPosX, y = Game.player.savedPosY;
    press(UP);
    press(FIRE);
    waitForScreen(IntroScreen.class, 201);
    continueAtSea();
    // the ship is put where it was (it may have sailed a little since)
    Entity ship = (Entity) field(screen(), "playerBoat");
    // The ship must be within 64 of the saved place on each axis.
    assertTrue(Math.abs(ship.getPosX() - x) < 64 && Math.abs(ship.getPosY() - y) < 64);
  }

  /** A value of the field's type that no other field gets (arrays: every element). */
  private Object fill(Class type, Object current) {
    next++;
    if (type == int.class) {
      // ints start at 100001 and shorts at 1001, each one above the last.
      return new Integer(100000 + next);
    } else if (type == short.class) {
      return new Short((short) (1000 + next));
    } else if (type == byte.class) {
      // bytes run 1..120, repeating every 120 fills, and are never 0.
      return new Byte((byte) (1 + next % 120));
    } else if (type == boolean.class) {
      // Every boolean is set TRUE, so a boolean can only be told apart from a fresh value that
      // differs.
      return Boolean.TRUE;
    } else if (type == float.class) {
      return new Float(next + 0.25f);
    } else if (type == String.class) {
      return "s" + next;
    } else if (type.isArray() && current != null) {
      for (int i = 0; i < Array.getLength(current); i++) {
        Array.set(current, i, fill(type.getComponentType(), Array.get(current, i)));
      }
      return current;
    }
    return current;
  }

  private static boolean same(Object a, Object b) {
    // Wrapping both in Object[] makes deepEquals compare arrays, primitive or nested, by content,
    // and boxed values by equals.
    return Arrays.deepEquals(new Object[] {a}, new Object[] {b});
  }
}

package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The game canvas: builds the shared game objects at the first paint and pushes the first screen.
 * The screens reach the player's state, the texts and the engine through its static fields; each
 * group of names below holds one object.
 */
public class Game extends GameScreen2 {

  public static Game instance;

  /** The player's state (also read as {@code state}). */
  public static PlayerData player, state;

  /** The texts and resource paths (also read as {@code text}). */
  public static GameStrings resources, text;

  /** Fonts, sound, random numbers and the game rules. */
  public static Engine engine;

  /** Hand-over state between the map screens and the screens they call (0..3). */
  public static int transitionState;
  /** 1 while the game runs, 0 while the application is hidden. */
  public static int runState;
  /** The language picked on the first screen (0 English, 1 French, 2 Italian, 3 German, 4 Spanish). */
  public static int language;
  /**
   * Word order of the loaded texts, 3 for the texts that put the ship's name inside the prize
   * sentence. The texts are English, so 0.
   */
  public static int gameMode;
  /** 1 while the loaded texts use English word order (nation before ship), as they do. */
  public static int region = 1;

  public Game(MIDlet m) {
    super(m);
    // The most recent canvas replaces any earlier instance.
    instance = this;
  }

  // ======================================================================================
  // Start, pause and the saved game
  // ======================================================================================

  /**
   * Called once by the first paint, when the screen size is known: builds the texts, the player
   * state and the engine, and pushes the splash screen.
   */
  public static void initialize() {
    // The debug channels first, so that errorChannel exists for everything after (the sound pool).
    DebugLogger.init();
    setResources(new GameStrings());
    setPlayer(new PlayerData());
    setEngine(new Engine());
    // tick queues redraws only once runState is 1, so nothing is dispatched before the texts,
    // player and engine exist.
    runState = 1;
    // The debug channels and the hourglass, then the splash scene, which ends in createScene().
    GameLauncher.init();
    GameLauncher.start();
  }

  static void setResources(GameStrings r) {
    resources = text = r;
  }

  static void setPlayer(PlayerData p) {
    player = state = p;
  }

  static void setEngine(Engine e) {
    engine = e;
  }

  /** The first screen after the splash: the language choice, then sound, then the title. */
  public Screen createScene() {
    return new IntroScreen(null, 217);
  }

  public void onStart() {
    runState = 1;
    SharedState.paused = false;
    EventTimer.resume();
    // onStart can come before the first paint has built the engine, so a null engine skips the
    // music.
    if (engine != null) {
      engine.restartMusic();
    }
  }

  /**
   * The application is hidden: timers and music stop. A running map screen is told (transition
   * state 3) to open its pause menu on its next tick, so play resumes paused.
   */
  public void onStop() {
    runState = 0;
    // Only a map screen with no other hand-over pending is marked. A transition state that is
    // already set is kept as it is.
    if (transitionState == 0 && StateManager.getCurrentState() instanceof MapBattleScreen) {
      transitionState = 3;
    }
    SharedState.paused = true;
    EventTimer.pause();
    if (engine != null) {
      engine.stopMusic();
    }
  }

  /** Periodic step (TickTask): while the game runs, the current screen is redrawn if it changed. */
  public void tick() {
    if (runState == 1) {
      // While hidden (runState 0), ticks queue nothing, so no redraws pile up in the event queue.
      EventQueue.enqueue(4, 0, 0);
    }
  }

  public static boolean hasSavedGame() {
    return RecordStorage.hasRecord(Engine.SAVE_NAME);
  }

  /**
   * Writes the saved game (RecordStorage.saveRecord): every part of the player state a continued
   * game needs; load reads it back in the same order. Sound and language are not part of it: the
   * first screens ask for them on every start, and a continued game keeps that choice.
   */
  public boolean save(String sid, DataOutputStream out) throws IOException {
    PlayerData p = player;
    int[] values = scalars(p);
    // The count goes first so that load knows how many ints follow. It is a short, so at most
    // 32767 values can be read back.
    out.writeShort(values.length);
    for (int i = 0; i < values.length; i++) {
      out.writeInt(values[i]);
    }
    out.writeUTF(p.userName);
    Object[] arrays = arrays(p);
    for (int i = 0; i < arrays.length; i++) {
      writeArray(out, arrays[i]);
    }
    return true;
  }

  public void load(String sid, DataInputStream in) throws IOException {
    PlayerData p = player;
    // setScalars reads its fields in a fixed order. A save with fewer values than it expects
    // throws ArrayIndexOutOfBoundsException; extra values are ignored.
    int[] values = new int[in.readShort()];
    for (int i = 0; i < values.length; i++) {
      values[i] = in.readInt();
    }
    // The arrays carry no lengths in the stream. readArray fills each one at its current size, so
    // changing an array's size or the list order makes older saves unreadable.
    setScalars(p, values);
    p.userName = in.readUTF();
    Object[] arrays = arrays(p);
    for (int i = 0; i < arrays.length; i++) {
      readArray(in, arrays[i]);
    }
  }

  /** The single values of the saved game, in save order (setScalars takes them back). */
  private static int[] scalars(PlayerData p) {
    // The order here must match setScalars field for field. Booleans are stored as 0 or 1 and
    // health as its float bits.
    return new int[] {
      p.savedMode, p.scenario, p.chapter, p.nation, p.talent, p.difficulty, p.level,
      p.homeCity, p.currentCity, p.currentNation, p.cityCount, p.eventCount,
      p.gameDay, p.gameMonth, p.dayTick, p.clockTicks, p.yearIndex, p.season, p.elapsed,
      p.gold, p.crew, p.cannons, p.food, p.foodRemainder, p.goods, p.spices,
      p.holdCapacity, p.fleetSize, p.fleetIndex, p.recruits, p.morale,
      p.age, p.startAge, p.title, p.fame, p.favor, p.honors, p.notoriety, p.wealth,
      p.estates, p.rescues, p.battles, p.artifactCount, p.retired ? 1 : 0, p.rank,
      p.deaths, p.totalScore, p.totalEarnings, p.villain, p.lastChoice,
      p.eventKind, p.questCity, p.questGiverCity, p.questItem, p.questNation,
      p.flagNation, p.pirateBase, p.fortBase, p.pirateBaseTimer, p.fortBaseTimer,
      p.siegeDays, p.markerIndex, p.treasureSlot, p.playerType, p.gamePhase,
      p.shipX, p.shipY, p.heading, p.savedPosX, p.savedPosY, p.savedViewX, p.savedViewY,
      p.windSpeed, p.windMode, p.hasMap ? 1 : 0, Float.floatToIntBits(p.health), p.encounters,
      p.startX, p.startY, p.firstSlot, p.firstSlotValue, p.secondSlot, p.secondSlotValue,
      p.profileLimit
    };
  }

  private static void setScalars(PlayerData p, int[] v) {
    int i = 0;
    p.savedMode = v[i++];
    // The casts return each value to its field's type. Values written from byte and short fields
    // come back unchanged.
    p.scenario = (byte) v[i++];
    p.chapter = (byte) v[i++];
    p.nation = (byte) v[i++];
    p.talent = (byte) v[i++];
    p.difficulty = (byte) v[i++];
    p.level = (byte) v[i++];
    p.homeCity = v[i++];
    p.currentCity = v[i++];
    p.currentNation = (byte) v[i++];
    p.cityCount = (short) v[i++];
    p.eventCount = v[i++];
    p.gameDay = v[i++];
    p.gameMonth = v[i++];
    p.dayTick = v[i++];
    p.clockTicks = v[i++];
    p.yearIndex = (byte) v[i++];
    p.season = (byte) v[i++];
    p.elapsed = v[i++];
    p.gold = v[i++];
    p.crew = v[i++];
    p.cannons = v[i++];
    p.food = v[i++];
    p.foodRemainder = v[i++];
    p.goods = v[i++];
    p.spices = v[i++];
    p.holdCapacity = v[i++];
    p.fleetSize = (short) v[i++];
    p.fleetIndex = v[i++];
    p.recruits = (short) v[i++];
    p.morale = v[i++];
    p.age = v[i++];
    p.startAge = v[i++];
    p.title = v[i++];
    p.fame = v[i++];
    p.favor = v[i++];
    p.honors = v[i++];
    p.notoriety = v[i++];
    p.wealth = v[i++];
    p.estates = v[i++];
    p.rescues = v[i++];
    p.battles = v[i++];
    p.artifactCount = v[i++];
    p.retired = v[i++] != 0;
    p.rank = (byte) v[i++];
    p.deaths = v[i++];
    p.totalScore = v[i++];
    p.totalEarnings = v[i++];
    p.villain = v[i++];
    p.lastChoice = (byte) v[i++];
    p.eventKind = v[i++];
    p.questCity = v[i++];
    p.questGiverCity = v[i++];
    p.questItem = (short) v[i++];
    p.questNation = v[i++];
    p.flagNation = v[i++];
    p.pirateBase = v[i++];
    p.fortBase = v[i++];
    p.pirateBaseTimer = v[i++];
    p.fortBaseTimer = v[i++];
    p.siegeDays = v[i++];
    p.markerIndex = (byte) v[i++];
    p.treasureSlot = (byte) v[i++];
    p.playerType = v[i++];
    p.gamePhase = v[i++];
    p.shipX = v[i++];
    p.shipY = v[i++];
    p.heading = v[i++];
    p.savedPosX = v[i++];
    p.savedPosY = v[i++];
    p.savedViewX = (short) v[i++];
    p.savedViewY = (short) v[i++];
    p.windSpeed = v[i++];
    p.windMode = v[i++];
    p.hasMap = v[i++] != 0;
    // Storing the raw bits restores health exactly, with no rounding.
    p.health = Float.intBitsToFloat(v[i++]);
    p.encounters = (short) v[i++];
    p.startX = (short) v[i++];
    p.startY = (short) v[i++];
    p.firstSlot = (byte) v[i++];
    p.firstSlotValue = (byte) v[i++];
    p.secondSlot = (byte) v[i++];
    p.secondSlotValue = (short) v[i++];
    p.profileLimit = v[i++];
  }

  /** The arrays of the saved game, each once (not under its other names), in save order. */
  private static Object[] arrays(PlayerData p) {
    // Adding, removing or reordering an entry changes the file layout that save and load share.
    return new Object[] {
      p.cityFlags, p.cityX, p.cityY, p.cityNation,
      p.cityTypes, p.cityDefense, p.cityGarrison, p.cityWealth, p.cityPopulation, p.cityTension,
      p.cityTimer, p.cityStrength, p.cityBonus, p.cityMorale, p.cityCounter,
      p.cityColumn15, p.cityColumn16, p.cityColumn17, p.cityColumn18, p.cityColumn19,
      p.cityColumn20, p.cityColumn21, p.cityColumn22, p.cityColumn23, p.cityColumn24,
      p.cityColumn25, p.cityColumn26, p.cityColumn27, p.cityColumn28, p.cityColumn29,
      p.cityColumn30, p.cityNames, p.captainName, p.events, p.fleet, p.relations, p.ranks,
      p.nationRelations, p.treasures, p.markerX, p.markerY, p.markerCity, p.cardIds,
      p.pendingEvents, p.specialCities, p.specialTimers, p.specialKinds, p.firstSlotTable,
      p.secondSlotTable, p.costs, p.troops, p.bonus, p.itemFlags, p.slotData, p.claimed,
      p.rankLevels, p.crewStatus, p.scenarioBlock
    };
  }

  private static void writeArray(DataOutputStream out, Object array) throws IOException {
    int i;
    if (array instanceof byte[]) {
      byte[] a = (byte[]) array;
      // Bytes go out as they are, shorts take 2 bytes each and ints 4. Anything else is read as an
      // array of nested arrays, one level deeper per step.
      out.write(a);
    } else if (array instanceof short[]) {
      short[] a = (short[]) array;
      for (i = 0; i < a.length; i++) {
        out.writeShort(a[i]);
      }
    } else if (array instanceof int[]) {
      int[] a = (int[]) array;
      for (i = 0; i < a.length; i++) {
        out.writeInt(a[i]);
      }
    } else {
      Object[] rows = (Object[]) array;
      for (i = 0; i < rows.length; i++) {
        writeArray(out, rows[i]);
      }
    }
  }

  private static void readArray(DataInputStream in, Object array) throws IOException {
    int i;
    if (array instanceof byte[]) {
      // readFully throws EOFException when the saved game ends before the array is filled.
      in.readFully((byte[]) array);
    } else if (array instanceof short[]) {
      short[] a = (short[]) array;
      for (i = 0; i < a.length; i++) {
        a[i] = in.readShort();
      }
    } else if (array instanceof int[]) {
      int[] a = (int[]) array;
      for (i = 0; i < a.length; i++) {
        a[i] = in.readInt();
      }
    } else {
      Object[] rows = (Object[]) array;
      for (i = 0; i < rows.length; i++) {
        readArray(in, rows[i]);
      }
    }
  }

  /** Starts a new career: the career state set to where the new-career screens begin. */
  public static void newGame() {
    PlayerData p = player;
    int i;
    // The whole name buffer is cleared first, so only element 0 is non-zero afterwards.
    for (i = 0; i < p.characterName.length; i++) {
      p.characterName[i] = 0;
    }
    p.characterName[0] = 65;
    p.difficulty = 0;
    p.eventCount = 0;
    p.eventKind = 0;
    p.pirateBase = -1;
    p.fortBase = -1;
    for (i = 0; i < 4; i++) {
      // -1 lets the world schedule pick any city for the special events.
      p.specialCities[i] = -1;
    }
    for (i = 0; i < 3; i++) {
      p.pendingEvents[i] = 0;
    }
    p.retired = false;
    p.savedMode = 0;
  }

  /** Back to the title from the game: a fresh session for a new career or a saved one. */
  public static void resetGame() {
    engine.prepareSession();
  }

  /** Leaves the application. */
  public static void quit() {
    engine.exitApp();
  }

  /** The web address of the extra menu item (application property WAP_URL), or null. */
  public static String getUrl() {
    return GameScreen2.midlet.getAppProperty("WAP_URL");
  }

  /** Ends the career; with score set the final score is worked out first. */
  public static void endGame(boolean score) {
    if (score) {
      computeScore(true);
    }
    engine.endGame();
  }

  // ======================================================================================
  // Images, soft keys, overlay, music
  // ======================================================================================

  /** Loads an image as a one-frame SpriteSheet; a missing image gives an empty sheet. */
  public static SpriteSheet loadImage(String path) {
    SpriteSheet sheet = new SpriteSheet();
    try {
      sheet.setImage(Image.createImage(path));
    } catch (Exception e) {
      // A failed load is only printed. The caller gets a sheet without an image and is not told of
      // the failure.
      System.out.println(new StringBuffer().append("Error loading ").append(path).append(": ").append(e).toString());
    }
    return sheet;
  }

  public static SpriteSheet loadSprite(String path) { return loadImage(path); }

  /** Sets the left and right soft keys (GameResources step ids, -1 for none). */
  public static void setSoftKeys(int left, int right) {
    Engine.leftSoftKey = left;
    Engine.rightSoftKey = right;
  }

  public static void setSoftkeys(int left, int right) { setSoftKeys(left, right); }
  /**
   * Calls with int arguments land here. Two short arguments pick the overload below, which logs an
   * entry instead.
   */
  public static void setScene(int left, int right) { setSoftKeys(left, right); }

  /** TownScreen logs a visit through this name: a log entry, not soft keys. */
  public static void setScene(short type, short arg) { recordEvent(type, arg); }

  public static void paintOverlay(Graphics g) {
    Engine.paint(g);
  }

  /** Plays the music stored under a GameResources music key (tavernKey ...). */
  public static void playMusic(int loops, String key) {
    engine.play(engine.musicFor(key), loops, true);
  }

  // ======================================================================================
  // Ship's log
  // ======================================================================================

  /** Adds an entry to the ship's log: type (low 6 bits = logEntryFormats index) and argument. */
  public static void recordEvent(int type, int arg) {
    engine.addEntry(type, arg);
  }

  /**
   * The governor's log entries. Accepting a mission (types 28 letter, 29 papers, 30 pirate, 31
   * son; arg holds the city in its low 6 bits) also makes it the current quest.
   */
  public static void queueAction(int type, int arg) {
    recordEvent(type, arg);
    // Types 28 to 31 give kinds 1 to 4, so type 30 gives kind 3. Bits above the low six are
    // ignored here.
    int kind = (type & 63) - 27;
    if (kind >= 1 && kind <= 4) {
      PlayerData p = player;
      p.eventKind = (short) kind;
      p.questCity = arg & 63;
      p.questGiverCity = p.currentCity;
      p.questNation = p.currentSlot;
      // Kind 3 sets bit 15, so its questItem is negative as a short. The other kinds keep resultC
      // as it is.
      p.questItem = kind == 3 ? (short) (p.resultC | 0x8000) : (short) p.resultC;
    }
  }

  // ======================================================================================
  // Cities
  // ======================================================================================

  /** A city's name (its 16-byte buffer, padding trimmed). */
  public static String cityName(int city) {
    // trim drops the zero padding at the end of the buffer, since it removes every character up to
    // a space from both ends.
    return new String(player.cityNames[city]).trim();
  }

  /** The city whose 3x3 block of town tiles holds map tile (x, y), or -1. */
  public static int cityAt(int x, int y) {
    PlayerData p = player;
    for (int i = 0; i < p.cityCount; i++) {
      // A city takes up tiles within one step of its centre in each axis. If two blocks overlap,
      // the lower index wins.
      if (Math.abs(x - p.cityX[i]) <= 1 && Math.abs(y - p.cityY[i]) <= 1) {
        return i;
      }
    }
    return -1;
  }

  /** The city nearest to map tile (x, y), counting from city first. */
  public static int findNearestCity(int x, int y, int first) {
    PlayerData p = player;
    int best = -1;
    int bestDistance = Integer.MAX_VALUE;
    for (int i = first; i < p.cityCount; i++) {
      // Distance is counted in tiles as dx + dy, and a tie keeps the lower index. If first is at
      // or past cityCount, the result is -1.
      int distance = Math.abs(x - p.cityX[i]) + Math.abs(y - p.cityY[i]);
      if (distance < bestDistance) {
        bestDistance = distance;
        best = i;
      }
    }
    return best;
  }

  /** The city at (x, y), or the nearest one, among the first count cities. */
  public static int findCity(int x, int y, int count) {
    PlayerData p = player;
    // Unlike findNearestCity, this starts at 0, so a count of 0 or less returns city 0 rather than
    // -1. A city exactly at (x, y) has distance 0 and always wins.
    int best = 0;
    int bestDistance = Integer.MAX_VALUE;
    for (int i = 0; i < count; i++) {
      int distance = Math.abs(x - p.cityX[i]) + Math.abs(y - p.cityY[i]);
      if (distance < bestDistance) {
        bestDistance = distance;
        best = i;
      }
    }
    return best;
  }

  // ======================================================================================
  // Ships
  // ======================================================================================

  /**
   * The type name of a ship code (low 4 bits = shipTypes index, high bits = damage); capitalised
   * when capital is set, else in lower case for use inside a sentence.
   */
  public static String shipTypeName(int code, boolean capital) {
    String[] types = resources.shipTypes;
    // The modulo keeps the index in range; with 9 names, low bits 12 give index 3.
    String name = types[(code & 0xF) % types.length];
    return capital ? name : name.toLowerCase();
  }

  /** The article before a ship's name, for the texts that take it apart from the name. */
  public static String shipPrefix(int code, boolean capital) {
    char first = shipTypeName(code, false).charAt(0);
    // The name is already in lower case, so only lower-case vowels need checking.
    String article = "aeiou".indexOf(first) >= 0 ? "an" : "a";
    // The capital form is "An" or "A", built from the article's tail.
    return capital ? "A" + article.substring(1) : article;
  }

  /** What follows a ship's name in those texts; English puts nothing after it. */
  public static String shipSuffix(int code, boolean capital) {
    return "";
  }

  /** The damage of a ship code (high bits), as " (Sail damage)"; empty for a sound ship. */
  public static String shipStatus(int code, boolean spaced) {
    // Damage is bits 4 to 7. Damage 1 picks the first word, and values past the list clamp to the
    // last word.
    int damage = (code >> 4) & 0xF;
    if (damage == 0) {
      return "";
    }
    String[] types = resources.shipDamageTypes;
    String word = types[Engine.clamp(damage - 1, 0, types.length - 1)];
    return new StringBuffer().append(spaced ? " (" : "(").append(word).append(")").toString();
  }

  /** Hold of a ship type beyond the 2 every ship has, in 10-ton units. */
  public static int shipCapacity(int code) {
    // A type in the low bits gives twice its value, so type 3 adds 6 units; with the base 2, that
    // ship holds 8 units.
    return (code & 0xF) << 1;
  }

  /** Counts the fleet's hold again (holdCapacity, in 10-ton units). */
  public static void recalcCargo() {
    PlayerData p = player;
    int hold = 0;
    for (int i = 0; i < p.fleetSize; i++) {
      // Every ship adds the base 2 units on top of what its type gives.
      hold += shipCapacity(p.fleet[i]) + 2;
    }
    p.holdCapacity = hold;
  }

  /** Tons carried: food, goods and sugar, with two cannons to the ton. */
  public static int tonsCarried() {
    PlayerData p = player;
    // The integer division drops an odd cannon, so 5 cannons count as 2 tons.
    return p.food + p.goods + p.spices + p.cannons / 2;
  }

  public static String encounterImage(int type, int variant) {
    GameStrings r = resources;
    // Only the low 4 bits count, so every value from 8 to 15 gives the fast galleon.
    switch (type & 0xF) {
      case 0: return r.encounterPinnaceImage;
      case 1: return r.encounterSloopImage;
      case 2: return r.encounterBarqueImage;
      case 3: return r.encounterCargoFluytImage;
      case 4: return r.encounterMerchantmanImage;
      case 5: return r.encounterFrigateImage;
      case 6: return r.encounterWarGalleonImage;
      case 7: return r.encounterGalleonImage;
      default: return r.encounterFastGalleonImage;
    }
  }

  public static String factionImage(int faction, int variant) {
    GameStrings r = resources;
    // Any nation outside 0 to 3 gets the pirate flag.
    switch (faction) {
      case 0: return r.flagSpanishImage;
      case 1: return r.flagEnglishImage;
      case 2: return r.flagFrenchImage;
      case 3: return r.flagDutchImage;
      default: return r.flagPirateImage;
    }
  }

  // ======================================================================================
  // Names and words
  // ======================================================================================

  public static String factionName(int nation) {
    return resources.nationNames[nation];
  }

  /** The nation's adjective, as in "the English crown". */
  public static String nationAdjective(int nation) {
    return resources.nationAdjectives[nation];
  }

  /** A title by level (titleNames: 0 is "Mr."). */
  public static String levelName(int level) {
    return resources.titleNames[level];
  }

  /** The captain's name. */
  public static String getPlayerName() {
    return new String(player.captainName).trim();
  }

  /**
   * What the retired captain becomes (index 0 the highest); with alt set the second set of
   * words is used.
   */
  public static String occupationName(int index, int alt) {
    GameStrings r = resources;
    String[] words = alt == 0 ? new String[] {
      r.occupationKingsAdvisor, r.occupationGovernor, r.occupationLtGovernor,
      r.occupationFleetAdmiral, r.occupationRichBanker, r.occupationPlantationOwner,
      r.occupationWealthyMerchant, r.occupationGeneral, r.occupationSugarPlanter,
      r.occupationMerchantCaptain, r.occupationCouncilMember, r.occupationColonel,
      r.occupationShopOwner, r.occupationMajor, r.occupationTavernkeeper,
      r.occupationSailingMaster, r.occupationSergeant, r.occupationBartender,
      r.occupationSailor, r.occupationFarmHand, r.occupationRogue,
      r.occupationScoundrel, r.occupationPauper, r.occupationBeggar
    } : new String[] {
      r.occupationKingsAdvisorAlt, r.occupationGovernorAlt, r.occupationLtGovernorAlt,
      r.occupationFleetAdmiralAlt, r.occupationRichBankerAlt, r.occupationPlantationOwnerAlt,
      r.occupationWealthyMerchantAlt, r.occupationGeneralAlt, r.occupationSugarPlanterAlt,
      r.occupationMerchantCaptainAlt, r.occupationCouncilMemberAlt, r.occupationColonelAlt,
      r.occupationShopOwnerAlt, r.occupationMajorAlt, r.occupationTavernkeeperAlt,
      r.occupationSailingMasterAlt, r.occupationSergeantAlt, r.occupationBartenderAlt,
      r.occupationSailorAlt, r.occupationFarmHandAlt, r.occupationRogueAlt,
      r.occupationScoundrelAlt, r.occupationPauperAlt, r.occupationBeggarAlt
    };
    return words[Engine.clamp(index, 0, words.length - 1)];
  }

  /** Where the treasure fleet is. */
  public static String locationHint() {
    PlayerData p = player;
    // A negative slot value means the fleet is back home, so no city name is used.
    if (p.firstSlotValue < 0) {
      return resources.treasureFleetBackSpain;
    }
    return AppUtil.replaceFirstWith(resources.treasureFleetInMessage, "%s", cityName(p.firstSlotValue).trim());
  }

  /** Where the silver train is. */
  public static String directionHint() {
    PlayerData p = player;
    if (p.secondSlotValue < 0) {
      return resources.silverTrainBackPeru;
    }
    return AppUtil.replaceFirstWith(resources.silverTrainInMessage, "%s", cityName(p.secondSlotValue).trim());
  }

  /** A leaderboard value of the "highest rank" list: the title it stands for. */
  public static String formatAmount(int value, int kind) {
    return levelName(Engine.clamp(value, 0, resources.titleNames.length - 1));
  }

  // ======================================================================================
  // Rules
  // ======================================================================================

  /**
   * The captain's age band 0..3 (still young .. too old to go on), from his years at sea and the
   * wounds he took.
   */
  public static int getStanding() {
    PlayerData p = player;
    // Every five counted years and wounds raise the band by one, so age 12 with 2 wounds gives
    // band 2. The band never goes past 3.
    return Engine.clamp((p.age + p.deaths) / 5, 0, 3);
  }

  /** The standing with the nation whose flag the victim flew changes by amount. */
  public static void adjustReputation(int amount) {
    PlayerData p = player;
    // Nations 4 and above keep no standing, so they are skipped. The standing stays within -8 to
    // 8.
    if (p.flagNation < 4) {
      p.relations[p.flagNation] = (byte) Engine.clamp(p.relations[p.flagNation] + amount, -8, 8);
    }
  }

  /** Men leave the crew, taking their share of the gold with them. */
  public static void loseCrew(int men) {
    PlayerData p = player;
    if (p.crew > 0) {
      // The share is worked out from the crew size before the men leave. With 1000 gold, a crew of
      // 40 and 10 leaving, 250 gold goes. An empty crew loses no gold.
      p.gold -= p.gold * men / p.crew;
    }
    p.crew -= men;
    if (p.crew < 0) {
      p.crew = 0;
    }
  }

  /** Pays cost if the captain has the gold; false when he has not. */
  public static boolean canAfford(int cost) {
    PlayerData p = player;
    // Exactly the cost is enough; the gold can then reach 0.
    if (p.gold < cost) {
      return false;
    }
    p.gold -= cost;
    return true;
  }

  /** Leaving a town: what waited there is gone, and the next visit is worked out afresh. */
  public static void resetRound() {
    PlayerData p = player;
    p.needsRefresh = false;
    p.forceWin = false;
    p.gameAvailable = false;
    p.inventoryAvailable = false;
    p.actionAvailable = false;
    p.pauseFlag = false;
    p.tradeAvailable = false;
    p.pendingSetup = false;
    p.pendingStatus = false;
    p.pendingTrade = false;
    p.pendingBudget = false;
    p.pendingRepair = false;
    p.pendingWeather = false;
    p.pendingHistory = false;
    p.pendingFinal = false;
    p.pendingEvent = false;
    p.pendingScreen50 = false;
    p.pendingScreen50Alt = false;
    p.pendingScreen51 = false;
    p.pendingScreen52 = false;
    p.pendingScreen53 = false;
    p.pendingScreen54 = false;
    p.pendingScreen55 = false;
    p.pendingScreen56 = false;
    p.pendingScreen57 = false;
    p.pendingScreen58 = false;
    p.pendingScreen59 = false;
    p.pendingScreen60 = false;
  }

  /**
   * The captain's record as the reports show it: honours (ranks held), wealth (gold in hand and
   * earned) and the bride (fame: lastChoice is 2 for a daughter, 3 for a niece after the wedding).
   */
  static void career(PlayerData p) {
    int honors = 0;
    for (int i = 0; i < 4; i++) {
      // Each of the four nations counts once if any rank is held with it.
      if (p.ranks[i] != 0) {
        honors++;
      }
    }
    p.honors = honors;
    p.wealth = p.gold + p.totalEarnings;
    // lastChoice 2 gives fame 1 and 3 gives fame 2. A lastChoice of 1 or less gives 0.
    p.fame = p.lastChoice > 0 ? p.lastChoice - 1 : 0;
  }

  /**
   * Works out the end of a career: the record (career), happiness (health), final age and what
   * the captain becomes (title, 0 the best).
   */
  public static void computeScore(boolean retiring) {
    PlayerData p = player;
    career(p);
    int rankSum = 0;
    for (int i = 0; i < 4; i++) {
      rankSum += p.ranks[i];
    }
    // startAge receives the age at the end of the career.
    p.startAge = p.age;
    // The division comes before the square root. Wealth 12000 with 30 estates gives (12000 + 3000)
    // / 500 = 30, and the root of 30 truncates to wealth level 5.
    int wealthLevel = (int) Math.sqrt((p.wealth + p.estates * 100) / 500);
    // Happiness: health * 3 picks the mood, 0 the saddest .. 5 the happiest.
    p.health = Engine.clamp((p.fame > 0 ? 2 : 0) + p.artifactCount + wealthLevel / 2 - p.deaths + 1, 0, 5) / 3.0F;
    // health above is clamped to 0 to 5 and then divided by 3.0, so health * 3 gives back the
    // mood. With fame, one artifact, wealth level 5 and one wound: 2 + 1 + 2 - 1 + 1 = 5.
    int points = rankSum + wealthLevel * 2 + p.fame * 2 + p.artifactCount * 2 + p.rescues + p.notoriety / 8;
    // The 24 titles run from 0 to 23, matching the occupationName lists. 23 points or more give
    // the best, 0; 0 points or fewer give the last, 23.
    p.title = Engine.clamp(23 - points, 0, 23);
  }
}

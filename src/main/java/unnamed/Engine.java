package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The engine object behind Game.engine: fonts, sound, random numbers and the game rules the
 * screens call.
 *
 * Where the screens use several names for one member, the name listed first holds the work and
 * the others delegate to it. The static part (frames, layout, paint, normalizeAngle, clamp) is
 * what the drawing and steering code reads through the class name.
 */
public class Engine {

  /** The tile sheets the screen backgrounds and frames are drawn with. */
  public static final class Frames {
    /** Optional backdrop of the mode-1 screens; nothing is drawn while it is null. */
    public SpriteSheet background;
    /** 8-px border strips: frame 1 is the mode-3 row, frame 2 the row of modes 1 and 4. */
    public SpriteSheet levelCounts;
    /** 3x3 frame of 8-px tiles: 0 TL, 1 T, 2 TR, 3 L, 4 centre, 5 R, 6 BL, 7 B, 8 BR. */
    public SpriteSheet borderTiles;
    /** The same 3x3 layout with 4-px tiles. */
    public SpriteSheet smallTiles;
  }

  /** Layout values and lookup tables the drawing and steering code read. */
  public static final class Values {
    /** Position of the mode-1 backdrop (frames.background), x and y. */
    public int backdropX, backdropY;
    /**
     * Steering choice of a computer ship, indexed by 9 * how much more damaged the player is (0
     * much less .. 2 much more) + 3 * how many more cannons it has than the player + how much more
     * crew it has (each 0 fewer .. 2 far more). The value is a quarter turn added to the bearing
     * to the player: 0 close in to board, 1 lie broadside, 2 turn away; odd values also slow the
     * sails.
     */
    public int[] steerTable = {
      2, 2, 0, 1, 1, 0, 1, 1, 0,
      1, 1, 0, 1, 1, 0, 1, 1, 0,
      1, 1, 0, 1, 1, 0, 1, 1, 0
    };
  }

  /**
   * Static, so sheets stay with the class; loadArt fills only the ones that are still null.
   */
  public static Frames frames = new Frames();
  public static Values layout = new Values();

  /** Soft key ids (GameResources step0..step10), -1 for none; see Game.setSoftKeys. */
  static int leftSoftKey = -1;
  static int rightSoftKey = -1;

  /** Save record store; one slot. */
  static final String SAVE_NAME = "GameSave";

  /**
   * One font per file, in this order; fonts[1] draws the soft-key labels.
   */
  private static final String[] FONT_FILES = {
    "/font0.fnt", "/font1.fnt", "/font2.fnt", "/font3.fnt", "/font4.fnt"
  };
  private static final String MUSIC_EXT = ".mid";
  private static final String MUSIC_TYPE = "audio/midi";
  private static final String SOUND_EXT = ".wav";
  private static final String SOUND_TYPE = "audio/x-wav";

  // ---- fonts ----
  public BitmapFont[] fonts;

  // ---- art ----
  /** The 3x3 8-px frame drawn by WapLinkScreen (the same sheet as frames.borderTiles). */
  public SpriteSheet frameTiles;
  /** Map symbols; frame 9 marks the spot on the treasure map. */
  public SpriteSheet backdrop;
  /** The soft-key icon; the map screens keep their HUD above its height. */
  public Image hudImage;
  private Image[] softKeyIcons;

  // ---- sound ----
  /** 1 while sound is on, 0 while off. */
  public int soundEnabled;
  public int titleMusic, titleTrack, townMusic, menuMusic, tavernMusic, governorMusic;
  public int sailTrack, duelTrack, encounterTrack, outcomeTrack, sinkTrack;
  public int soundEffect, soundMiss, soundSink, soundSplash, launchSound;
  public int soundSwordClank, soundUggh1, soundUggh2;
  private SoundPlayerPool pool;
  private int musicId = -1;
  private int musicLoops;
  private String[] musicKeys;
  private int[] musicIds;

  // ---- settings from the application descriptor ----
  public String distributor;
  public String serverUrl;
  public String gamePath;
  public boolean sendPhoneNumber;

  /** Selection of the map screen, -1 for none. */
  public int selectedIndex = -1;

  private final Random rng = new Random();
  /** Days left when the crew last warned about food, so each warning is given once. */
  private int foodWarning = -1;

  public Engine() {
    fonts = new BitmapFont[FONT_FILES.length];
    for (int i = 0; i < FONT_FILES.length; i++) {
      fonts[i] = BitmapFont.loadFont(FONT_FILES[i]);
    }
    // A missing property becomes an empty string, never null.
    distributor = property("DISTRIBUTOR", "");
    serverUrl = property("SERVER_URL", "");
    gamePath = property("GAME_PATH", "");
    // Game.resources and GameScreen2.midlet must be set before an Engine is built, since
    // everything below reads them.
    sendPhoneNumber = AppUtil.getBoolProperty(GameScreen2.midlet, "SEND_PHONE_NUMBER", false);
    loadArt();
    loadSounds();
  }

  private static String property(String name, String def) {
    String value = GameScreen2.midlet.getAppProperty(name);
    return value == null ? def : value;
  }

  // ======================================================================================
  // Drawing
  // ======================================================================================

  /** Loads the shared tile sheets and icons; sheets already loaded are kept. */
  private void loadArt() {
    GameStrings r = Game.resources;
    if (frames.borderTiles == null) {
      frames.borderTiles = Game.loadImage(r.borderPiecesImage);
      // Nine frames match the 3x3 layout of tiles 0..8.
      frames.borderTiles.setFrameCount(9);
    }
    if (frames.smallTiles == null) {
      frames.smallTiles = Game.loadImage(r.dialogPiecesImage);
      frames.smallTiles.setFrameCount(9);
    }
    if (frames.levelCounts == null) {
      frames.levelCounts = Game.loadImage(r.mapPiecesImage);
      frames.levelCounts.setFrameCount(3);
    }
    frameTiles = frames.borderTiles;
    if (backdrop == null) {
      backdrop = Game.loadImage(r.backdropImage);
      backdrop.setFrameCount(10);
    }
    if (softKeyIcons == null) {
      // One slot per soft-key id 0..10. Only four ids get an icon; the others are drawn as text.
      softKeyIcons = new Image[11];
      softKeyIcons[r.step2] = image(r.xSoftkeyImage);
      softKeyIcons[r.step3] = image(r.backSoftkeyImage);
      softKeyIcons[r.step4] = image(r.checkSoftkeyImage);
      softKeyIcons[r.step7] = image(r.mapSoftkeyImage);
      // hudImage is null if the check icon failed to load.
      hudImage = softKeyIcons[r.step4];
    }
  }

  private static Image image(String path) {
    try {
      return Image.createImage(path);
    } catch (Exception e) {
      // A file that fails to load gives null, so that key falls back to its text label.
      System.out.println(new StringBuffer().append("Error loading ").append(path).append(": ").append(e).toString());
      return null;
    }
  }

  /** Makes sure the shared art is loaded (the exit screen draws the frame tiles). */
  public void init() {
    loadArt();
  }

  /**
   * Play resumes from the pause menu: what the screens share is reloaded, and a map screen that
   * was paused by the application being hidden (transition state 2) restarts its battle clock.
   */
  public void reloadAssets() {
    loadArt();
    // Only state 2 changes; any other transition state is left as it is.
    if (Game.transitionState == 2) {
      Game.transitionState = 1;
    }
  }

  /** The text of soft key id (GameResources step0..step10). */
  private static String softKeyLabel(int id) {
    GameStrings r = Game.resources;
    switch (id) {
      case 0: return r.answerYes;
      case 1: return r.answerNo;
      case 2: return r.buttonCancel;
      case 3: return r.buttonBack;
      case 4: return r.buttonOk;
      case 5: return r.buttonExit;
      case 6: return r.buttonPause;
      case 7: return r.buttonMenu;
      case 8: return r.buttonResume;
      case 9: return r.buttonDetails;
      case 10: return r.hintPressOk;
      default: return null;
    }
  }

  /**
   * Draws the overlay above every screen: the two soft keys in the bottom corners, as icons
   * where the key has one and as text otherwise.
   */
  public static void paint(Graphics g) {
    Engine e = Game.engine;
    // Nothing is drawn before the engine exists.
    if (e == null) {
      return;
    }
    int bottom = GameScreen2.renderHeight;
    if (leftSoftKey >= 0) {
      e.drawSoftKey(g, leftSoftKey, 2, bottom, false);
    }
    if (rightSoftKey >= 0) {
      e.drawSoftKey(g, rightSoftKey, GameScreen2.renderWidth - 2, bottom, true);
    }
  }

  private void drawSoftKey(Graphics g, int id, int x, int bottom, boolean right) {
    // Ids beyond the table are drawn as text; callers pass only ids of 0 or more.
    Image icon = id < softKeyIcons.length ? softKeyIcons[id] : null;
    if (icon != null) {
      // Anchor 36 is BOTTOM|LEFT, 40 is BOTTOM|RIGHT.
      g.drawImage(icon, x, bottom - 2, right ? 40 : 36);
      return;
    }
    String label = softKeyLabel(id);
    BitmapFont font = fonts[1];
    if (label == null || font == null) {
      return;
    }
    if (right) {
      // Right-hand labels are shifted left by their width, so they end at x.
      x -= font.stringWidth(label, 0);
    }
    g.setColor(0xFFFFFF);
    // 0x100 draws the drop shadow so the label reads on any background.
    TextLayout.drawString(g, font, label, x, bottom - font.getHeight() - 2, 0x100);
  }

  /** Wraps a 256-unit angle into -128..127. */
  public static int normalizeAngle(int angle) {
    // Example: 200 becomes ((328 & 255) - 128) = -56, and -200 becomes 56.
    return ((angle + 128) & 0xFF) - 128;
  }

  /**
   * Expects min <= max.
   */
  public static int clamp(int value, int min, int max) {
    if (value < min) {
      return min;
    }
    if (value > max) {
      return max;
    }
    return value;
  }

  // ======================================================================================
  // Random numbers
  // ======================================================================================

  /** A random number 0..n-1 (0 when n is not positive). */
  public int random(int n) {
    if (n <= 0) {
      return 0;
    }
    // The mask clears the sign bit, so the remainder is never negative.
    return (rng.nextInt() & 0x7FFFFFFF) % n;
  }

  // ======================================================================================
  // Sound
  // ======================================================================================

  private void loadSounds() {
    GameStrings r = Game.resources;
    pool = new SoundPlayerPool();
    // The effects are made before the music: without an audio device the first effect already
    // fails in the pool, which then makes no more players (MicroEmulator's MIDI player would
    // report the missing line for each tune).
    encounterTrack = sound(r.sailHoSound);
    duelTrack = sound(r.engardeSound);
    outcomeTrack = sound(r.arghhSound);
    sinkTrack = sound(r.crashSound);
    soundEffect = sound(r.coinSound);
    launchSound = sound(r.cannonFireSound);
    soundSplash = sound(r.cannonSplashSound);
    // A miss plays the splash player; there is no separate sound for it.
    soundMiss = soundSplash;
    soundSink = sound(r.cannonHitSound);
    soundSwordClank = sound(r.swordClankSound);
    soundUggh1 = sound(r.uggh1Sound);
    soundUggh2 = sound(r.uggh2Sound);
    titleMusic = music(r.titleKey);
    townMusic = music(r.townKey);
    tavernMusic = music(r.tavernKey);
    governorMusic = music(r.governorKey);
    // Both arrays use the same order; musicFor depends on that.
    musicKeys = new String[] { r.titleKey, r.townKey, r.tavernKey, r.governorKey };
    musicIds = new int[] { titleMusic, townMusic, tavernMusic, governorMusic };
    titleTrack = titleMusic;
    menuMusic = townMusic;
    // At sea the map screens play the tavern tune (Game.playMusic).
    sailTrack = tavernMusic;
  }

  private int music(String key) {
    // Each call adds a player to the pool; the returned id is what play takes.
    return pool.createPlayer(key + MUSIC_EXT, 0, MUSIC_TYPE);
  }

  private int sound(String key) {
    return pool.createPlayer(key + SOUND_EXT, 0, SOUND_TYPE);
  }

  /** The music id loaded for a GameResources music key (titleKey, townKey, ...), or -1. */
  int musicFor(String key) {
    for (int i = 0; i < musicKeys.length; i++) {
      // A null key never matches and gives -1.
      if (musicKeys[i].equals(key)) {
        return musicIds[i];
      }
    }
    return -1;
  }

  /**
   * Plays sound id, looping loops times (-1 for ever). Music (music true) is remembered so it can
   * be restarted after a pause; nothing is heard while sound is off.
   */
  public void play(int id, int loops, boolean music) {
    // The music is remembered even while sound is off, so restartMusic can start it later.
    if (music) {
      musicId = id;
      musicLoops = loops;
    }
    // Only the value 1 counts as on.
    if (soundEnabled == 1 && pool != null) {
      pool.playSound(id, loops);
    }
  }

  public void playMusic(int id, int loops, boolean music) { play(id, loops, music); }
  public void playSound(int id, int loops, boolean music) { play(id, loops, music); }

  public void stopMusic() {
    if (pool != null) {
      // musicId and musicLoops are kept, so restartMusic can bring the tune back.
      pool.closeAll();
    }
  }

  /** Starts the last music again (after a pause or an interruption). */
  public void restartMusic() {
    // -1 means no music has been started since construction.
    if (musicId >= 0) {
      play(musicId, musicLoops, true);
    }
  }

  // ======================================================================================
  // Leaving the application
  // ======================================================================================

  public void exitApp() {
    stopMusic();
    GameScreen2.updateFrame();
    // Called last: sound is stopped and the frame updated before the application ends.
    GameScreen2.midlet.notifyDestroyed();
  }

  /** The main menu offers a web link (application properties WAP_URL and WAP_LABEL) if one is set. */
  public boolean hasExtraItem() {
    return Game.getUrl() != null;
  }

  public String extraItemLabel() {
    return property("WAP_LABEL", "");
  }

  // ======================================================================================
  // Career and saved game
  // ======================================================================================

  /** Starts a new session: a fresh player state, ready for newGame or loadGame; the user name stays. */
  public void prepareSession() {
    // The user name is carried over into the new player state.
    String userName = Game.player.userName;
    Game.setPlayer(new PlayerData());
    Game.player.userName = userName;
    // Lets the food warnings come again in the new session.
    foodWarning = -1;
  }

  /** Loads the saved game; a game saved in a town opens that town's doors again on return. */
  public void loadGame() {
    RecordStorage.loadRecord(SAVE_NAME, Game.instance);
    // Only a game saved at sea (savedMode 1) skips the town refresh.
    Game.player.needsRefresh = Game.player.savedMode != 1;
  }

  /**
   * Saves the game in its one slot. savedMode tells Continue where to resume: 0 in a town, 1 at
   * sea (gamePhase 2 while a map screen runs).
   */
  public void save() {
    // gamePhase 2 saves as 1; any other phase saves as 0.
    Game.player.savedMode = Game.player.gamePhase == 2 ? 1 : 0;
    RecordStorage.saveRecord(SAVE_NAME, Game.instance);
  }

  /** Saves on the way into a town just taken (savedMode 2: Continue resumes in the town). */
  public void saveProgress() {
    Game.player.savedMode = 2;
    RecordStorage.saveRecord(SAVE_NAME, Game.instance);
  }

  /**
   * Puts the chosen start profile to work once the captain is named and the world prepared. The
   * profile gives gold (profileAmount), crew (profileSecondAmount), the flagship's cannons
   * (profileVariant), the title with his own nation (profileLevel), the stores (profileSlots:
   * food, goods, sugar) and the ships (partySlots, -1 for none, damage in partyValues). The ship
   * starts on the open sea off the home port, whose harbour is on its north side. The profile is
   * used only for a fresh start (freshStart); either way the captain enters the port.
   */
  public void beginGame() {
    PlayerData p = Game.player;
    int i;
    if (p.freshStart) {
      p.freshStart = false;
      p.gold = p.profileAmount;
      p.crew = p.profileSecondAmount;
      p.cannons = p.profileVariant;
      p.food = p.profileSlots[0];
      p.goods = p.profileSlots[1];
      p.spices = p.profileSlots[2];
      p.foodRemainder = 0;
      p.fleetSize = 0;
      for (i = 0; i < 4; i++) {
        if (p.partySlots[i] >= 0) {
          // Low 4 bits hold the ship type and the next 4 the damage; type 3 with damage 2 gives
          // 0x23.
          p.fleet[p.fleetSize++] = (short) (p.partySlots[i] & 0xF | (p.partyValues[i] & 0xF) << 4);
        }
      }
      // The nation's table is copied first; the captain's own nation is then set to 2 and gets the
      // profile's rank.
      p.flagNation = p.nation;
      for (i = 0; i < 4; i++) {
        p.relations[i] = p.nationRelations[p.nation][i];
        p.ranks[i] = 0;
      }
      p.relations[p.nation] = 2;
      p.ranks[p.nation] = p.profileLevel;
      // The villain's code 0..255: nation in bits 6-7, family name in bits 0-3, title offset in
      // bits 4-5.
      p.villain = random(256);
      p.clockTicks = 0;
      p.elapsed = 0;
      p.age = 0;
      p.savedMode = 0;
      p.currentCity = p.homeCity;
      p.shipX = p.cityX[p.homeCity];
      p.shipY = p.cityY[p.homeCity];
      // Tile position times 16 plus 8 puts the ship in the tile's middle, three tiles north.
      // Example: cityX 10 gives 168, cityY 20 gives (17 << 4) + 8 = 280.
      p.savedPosX = (p.cityX[p.homeCity] << 4) + 8;
      p.savedPosY = (p.cityY[p.homeCity] - 3 << 4) + 8;
      p.inCombat = false;
      p.pirateBase = -1;
      p.fortBase = -1;
      p.playerType = 0;
    }
    p.needsRefresh = true;
    p.forceWin = false;
    // Runs on both paths, so the calendar fields match a loaded game as well.
    updateWorld(0);
    Game.recalcCargo();
  }

  /** Ends the career: the saved game is removed, so it cannot be continued. */
  public void endGame() {
    RecordStorage.deleteRecord(SAVE_NAME);
    Game.player.savedMode = 0;
  }

  /** Back to pirating after thinking of retirement: the captain sets out on a new voyage. */
  public void abandonTown() {
    Game.player.retired = false;
    newVoyage();
  }

  /**
   * After the plunder is divided: most of the crew scatter and a new band is signed on, the
   * ship's purse is empty and the voyage clock starts again. A month passes on shore.
   */
  public void newVoyage() {
    PlayerData p = Game.player;
    // Eight hands per ship plus up to a quarter of the old crew. Example: crew 40 and 2 ships give
    // 16 plus 0..10.
    int hands = p.crew / 4;
    p.crew = (p.fleetSize << 3) + random(hands + 1);
    p.gold = 0;
    p.elapsed = 0;
    passDays(30);
  }

  // ======================================================================================
  // Time and the world
  // ======================================================================================

  /**
   * Lets days pass: the calendar moves on, the career clock follows (elapsed counts the months of
   * the voyage), and every 15 days the world takes a step.
   */
  public void passDays(int days) {
    PlayerData p = Game.player;
    for (int i = 0; i < days; i++) {
      p.gameDay++;
      p.clockTicks++;
      // Months of the voyage follow clockTicks, which is never reset here, while elapsed is.
      if (p.clockTicks % 30 == 0) {
        p.elapsed++;
      }
      // The world steps on every gameDay divisible by 15, so 30 days give exactly two steps.
      if (p.gameDay % 15 == 0) {
        advanceWorld(true);
      }
    }
    // Runs even for zero days.
    updateWorld(0);
  }

  /**
   * Brings what follows from the calendar up to date: month, year, the captain's age, the crew's
   * mood and where the treasure fleet and silver train are; also the captain's record (honours,
   * wealth, bride) the reports show.
   */
  public void updateWorld(int unused) {
    PlayerData p = Game.player;
    // Months of 30 days and years of 360: day 400 is month 1 of year index 1.
    p.gameMonth = p.gameDay / 30 % 12;
    p.yearIndex = (byte) (p.gameDay / 360);
    p.age = p.clockTicks / 360;
    Game.career(p);
    int dayOfYear = p.gameDay % 360;
    // Half-month slots shifted back 18 and wrapped into 0..23; odd scenarios add 2. Example: day
    // 300 gives 2, or 4 in an odd scenario; day 0 gives 6. Slots 15 and above mean the fleet is
    // absent (-1).
    int slot = dayOfYear / 15 - 18 + 2 * (p.scenario & 1);
    if (slot < 0) {
      slot += 24;
    }
    p.firstSlot = (byte) slot;
    p.firstSlotValue = slot >= 15 ? (byte) -1 : p.firstSlotTable[slot];
    // Same scheme six half-months back; day 0 gives 18, so the train is absent.
    slot = dayOfYear / 15 - 6 + 2 * (p.scenario & 1);
    if (slot < 0) {
      slot += 24;
    }
    p.secondSlot = (byte) slot;
    p.secondSlotValue = slot >= 15 ? (short) -1 : (short) p.secondSlotTable[slot];
    moraleLevel();
  }

  /**
   * One step of the world: the special events at their cities count down and strike, nations
   * now and then make war or peace, and the fleets' arrivals are logged. With log set the news
   * goes into the ship's log.
   */
  public void advanceWorld(boolean log) {
    PlayerData p = Game.player;
    int i;
    for (i = 0; i < 4; i++) {
      // An event that strikes is replaced at once by a new one: random city, 6..9 steps, kind
      // 0..3.
      if (--p.specialTimers[i] <= 0) {
        int city = p.specialCities[i];
        int kind = p.specialKinds[i];
        // Indian attack, gold mine, malaria, new governor.
        switch (kind) {
          case 0:
            // Integer division: a garrison of 10 loses 2, one below 4 loses nothing.
            p.cityGarrison[city] -= p.cityGarrison[city] / 4;
            break;
          case 1:
            p.cityWealth[city] += 10;
            break;
          case 2:
            p.cityGarrison[city] -= p.cityGarrison[city] / 3;
            break;
          default:
            p.cityTension[city] = 0;
            break;
        }
        if (log) {
          // Log types 11..14 stand for kinds 0..3.
          addEntry(11 + kind, city);
        }
        p.specialCities[i] = (byte) random(p.cityCount);
        p.specialTimers[i] = (byte) (random(4) + 6);
        p.specialKinds[i] = (byte) random(4);
      }
    }
    // One chance in six per step; two equal nations change nothing.
    if (random(6) == 0) {
      int first = random(4);
      int second = random(4);
      if (first != second) {
        // The relation moves one step within -1..1; a step past the end changes nothing and logs
        // nothing. Both halves of the table are set together.
        int relation = p.nationRelations[first][second] + (random(2) == 0 ? -1 : 1);
        relation = clamp(relation, -1, 1);
        if (relation != p.nationRelations[first][second]) {
          p.nationRelations[first][second] = (byte) relation;
          p.nationRelations[second][first] = (byte) relation;
          if (log) {
            // Types 16..18 for -1..1; arg is the lower nation times 4 plus the higher, as
            // entryText unpacks it.
            addEntry(relation + 17, (first < second ? first : second) * 4 + (first < second ? second : first));
          }
        }
      }
    }
    // Taken before updateWorld so a change can be seen; an arrival is logged only when the new
    // value is not -1.
    int fleetWas = p.firstSlotValue;
    int trainWas = p.secondSlotValue;
    updateWorld(0);
    if (log && p.firstSlotValue >= 0 && p.firstSlotValue != fleetWas) {
      addEntry(20, p.firstSlotValue);
    }
    if (log && p.secondSlotValue >= 0 && p.secondSlotValue != trainWas) {
      addEntry(21, p.secondSlotValue);
    }
  }

  /**
   * The periodic roll while sailing: days days pass and the crew eats. Returns what happens: 0
   * nothing, 1 a sail is sighted, 2 the crew warns that food runs short, 3 starving men desert,
   * 4 the crew strikes.
   */
  public int rollChance(int days) {
    PlayerData p = Game.player;
    passDays(days);
    // Food is kept in 1/256 units and each man eats one unit a day. Example: food 10, crew 40, 5
    // days give 2560 - 200 = 2360, so food 9 and remainder 56.
    int store = (p.food << 8) + p.foodRemainder - p.crew * days;
    if (store < 0) {
      store = 0;
    }
    p.food = store >> 8;
    p.foodRemainder = store & 0xFF;
    // With no crew nobody deserts.
    if (store == 0 && p.crew > 0) {
      return 3;
    }
    // Store over crew is the days left: 2360 / 40 gives 59.
    int daysLeft = p.crew > 0 ? store / p.crew : 0;
    // Only the exact counts 10 and 3 warn; foodWarning keeps the same count from warning twice.
    if ((daysLeft == 10 || daysLeft == 3) && daysLeft != foodWarning) {
      foodWarning = daysLeft;
      return 2;
    }
    // Checks run in order of weight: desertion, warning, strike, then a sail.
    if (p.morale == 0 && random(16) == 0) {
      return 4;
    }
    if (random(8) == 0) {
      return 1;
    }
    return 0;
  }

  /** Forgets keys pressed while a screen was being built, so they do not act on it. */
  public void clearMessages() {
    KeyState.clearKeys();
  }

  /** The date for the map screens: "June 1662". */
  public String getStatusText() {
    int day = Game.player.gameDay;
    return new StringBuffer().append(Game.resources.monthNames[(day / 30) % 12]).append(" ")
            .append(year(day)).toString();
  }

  /**
   * A map screen has been built: the captain is at sea (gamePhase 2), the timers run again (a
   * pause menu may have stopped them) and the hourglass gives way to the map.
   */
  public void resetTimers() {
    Game.player.gamePhase = 2;
    EventTimer.resume();
    FramedScreen.resetState();
  }

  /**
   * The crew's mood 0..3 (angry, unhappy, pleased, happy) from the share of gold each man would
   * get, souring the longer the voyage lasts. It is also kept in the player state.
   */
  public int moraleLevel() {
    PlayerData p = Game.player;
    // No crew gives a share of 0.
    int share = p.crew > 0 ? p.gold / p.crew : 0;
    int level;
    if (share >= 100) {
      level = 3;
    } else if (share >= 40) {
      level = 2;
    } else if (share >= 10) {
      level = 1;
    } else {
      level = 0;
    }
    // Starts a level above the share and loses one per 8 months: share 50 gives 2, plus 1, and 16
    // months take it down to 1.
    level = clamp(level + 1 - p.elapsed / 8, 0, 3);
    p.morale = level;
    return level;
  }

  // ======================================================================================
  // Ship's log
  // ======================================================================================

  /** Appends {day, type, arg} to the log; the oldest entry gives way when it is full. */
  void addEntry(int type, int arg) {
    PlayerData p = Game.player;
    // When the log is full every row moves up one, dropping the oldest, and the new entry goes in
    // the last row.
    if (p.eventCount >= p.logEntries.length) {
      for (int i = 1; i < p.logEntries.length; i++) {
        p.logEntries[i - 1][0] = p.logEntries[i][0];
        p.logEntries[i - 1][1] = p.logEntries[i][1];
        p.logEntries[i - 1][2] = p.logEntries[i][2];
      }
      p.eventCount = p.logEntries.length - 1;
    }
    p.logEntries[p.eventCount][0] = (short) p.gameDay;
    p.logEntries[p.eventCount][1] = (short) type;
    p.logEntries[p.eventCount][2] = (short) arg;
    p.eventCount++;
  }

  /** "Month year:  text" for log entry i (logEntryFormats[0] around the entry's own format). */
  public String logEntry(int unused, int i) {
    PlayerData p = Game.player;
    GameStrings r = Game.resources;
    int day = p.logEntries[i][0];
    // The format's three %s are filled in order: month, year, entry text.
    String line = AppUtil.replaceFirstWith(r.logEntryFormats[0], "%s", r.monthNames[(day / 30) % 12]);
    line = AppUtil.replaceFirstWith(line, "%s", Integer.toString(year(day)));
    return AppUtil.replaceFirstWith(line, "%s", entryText(p.logEntries[i][1], p.logEntries[i][2]));
  }

  public String formatEntry(int unused, int i) { return logEntry(unused, i); }

  /** The calendar year of a game day in the chosen period. */
  static int year(int day) {
    // baseOffsets gives the first year of each scenario.
    return TileTables.baseOffsets[Game.player.scenario] + day / 360;
  }

  private static String fill(String format, String a) {
    return AppUtil.replaceFirstWith(format, "%s", a);
  }

  private static String fill(String format, String a, String b) {
    // a fills the first %s and b the next one.
    return fill(fill(format, a), b);
  }

  /** The text of a log entry of type (low 6 bits = logEntryFormats index) with its argument. */
  String entryText(int type, int arg) {
    GameStrings r = Game.resources;
    // Higher bits carry extra data for kinds 30 and 34.
    int kind = type & 63;
    String format = r.logEntryFormats[kind];
    switch (kind) {
      case 1:
      case 3:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 20:
      case 21:
      case 23:
      case 28:
      case 29:
      case 31:
      case 32:
      case 33:
      case 35:
        return fill(format, Game.cityName(arg).trim());
      case 2:
        // arg = title level + nation << 6
        return fill(format, r.nationAdjectives[(arg >> 6) & 3], Game.levelName(arg & 63));
      case 4:
      case 5:
      case 6:
        // arg = ship type + nation << 4
        return fill(format, r.nationAdjectives[(arg >> 4) & 3], Game.shipTypeName(arg & 15, true));
      case 9:
        // Three fills: the villain, the city held in rankLevels[arg], then the kind of relative
        // from arg & 3.
        return fill(fill(format, villainName(true).trim(), Game.cityName(Game.player.rankLevels[arg]).trim()),
                r.relativeKinds[arg & 3]);
      case 10:
        return fill(format, r.nationNames[arg & 3]);
      case 16:
      case 17:
      case 18:
        return fill(format, r.nationNames[(arg >> 2) & 3], r.nationNames[arg & 3]);
      case 19:
        // arg = city << 2 | nation.
        return fill(format, r.nationNames[arg & 3], Game.cityName(arg >> 2).trim());
      case 22:
        return fill(format, Game.cityName(arg >> 2).trim(), r.countryNames[arg & 3]);
      case 26:
        return fill(format, r.relativeKinds[arg & 3]);
      case 30:
        // type bits 6+ = the pirate's nation, arg = his family name << 6 | the city
        return fill(format, personName(((type >> 6) & 3) << 6 | (arg >> 6) & 15),
                Game.cityName(arg & 63).trim());
      case 34:
        // type bits 6+ = the pirate's nation, arg bits 6-7 = bits 3-4 of his code
        return fill(format, personName(((type >> 6) & 3) << 6 | (arg >> 3) & 0x18));
      default:
        return format;
    }
  }

  // ======================================================================================
  // Names and texts
  // ======================================================================================

  /** The name of a person from a packed code: nation in bits 6-7, family name in bits 0-3. */
  public String personName(int code) {
    GameStrings r = Game.resources;
    String[] names;
    switch ((code >> 6) & 3) {
      case 0:
        names = r.spanishSurnames;
        break;
      case 1:
        names = r.englishSurnames;
        break;
      case 2:
        names = r.frenchSurnames;
        break;
      default:
        names = r.dutchSurnames;
        break;
    }
    // The family name wraps around the list length, so a shorter list still gives a name.
    return names[(code & 15) % names.length];
  }

  /**
   * The evil nobleman who knows where the captain's family is; with title set his title comes
   * before the name.
   */
  public String villainName(boolean withTitle) {
    int code = Game.player.villain;
    String name = personName(code);
    if (!withTitle) {
      return name;
    }
    // Title levels 6..9 come from bits 4-5 of the code.
    return new StringBuffer().append(Game.levelName(6 + ((code >> 4) & 3))).append(" ").append(name).toString();
  }

  /** The captain's title with his nation's governor, then his name. */
  public String getName() {
    PlayerData p = Game.player;
    // currentSlot is the nation of the town last entered.
    return new StringBuffer().append(Game.levelName(p.ranks[p.currentSlot & 3])).append(" ")
            .append(Game.getPlayerName()).toString();
  }

  /** The word the world knows the captain by, from his notoriety. */
  public String reputationWord() {
    int n = Game.player.notoriety;
    int level;
    if (n <= 0) {
      level = 0;
    } else if (n < 5) {
      level = 1;
    } else if (n < 10) {
      level = 2;
    } else if (n < 20) {
      level = 3;
    } else if (n < 40) {
      level = 4;
    } else {
      level = 5;
    }
    return Game.resources.reputationWords[level];
  }

  /** "Spanish Frigate": a nation's ship of a type (English word order). */
  public StringBuffer getEnglishName(int nation, int type) {
    GameStrings r = Game.resources;
    return new StringBuffer().append(r.nationAdjectives[nation & 3]).append(" ")
            .append(r.shipTypes[type % r.shipTypes.length]);
  }

  /** The same name with the nation after the ship (languages that place it so). */
  public StringBuffer getAltName(int nation, int type) {
    GameStrings r = Game.resources;
    return new StringBuffer().append(r.shipTypes[type % r.shipTypes.length]).append(" ")
            .append(r.nationAdjectives[nation & 3]);
  }

  public StringBuffer getShortName(int nation, int type) { return getAltName(nation, type); }

  /**
   * What is known of a city: nothing before the first visit, "invalid" once the news is old,
   * else name, nation, wealth, soldiers and citizens (several lines when full, one line else).
   */
  public String cityDescription(int city, int mode) {
    PlayerData p = Game.player;
    GameStrings r = Game.resources;
    String name = Game.cityName(city).trim();
    int flags = p.cityFlags[city];
    // Bit 0x80 marks a visited city and 0x20 old news; the unvisited test comes first.
    if ((flags & 0x80) == 0) {
      return fill(r.infoNone, name);
    }
    if ((flags & 0x20) != 0) {
      return fill(r.infoInvalid, name);
    }
    String text = fill(mode == 0 ? r.infoFormatFull : r.infoFormatShort, name,
            r.nationNames[p.cityNation[city]]);
    // 16 wealth points per level, capped at level 3; the garrison is shown times 10.
    text = fill(text, r.wealthLevels[clamp(p.cityWealth[city] / 16, 0, 3)],
            Integer.toString(p.cityGarrison[city] * 10));
    return fill(text, Integer.toString(p.cityPopulation[city]));
  }

  /** The title of rank within a nation: "English Captain". */
  public String rankTitle(int nation, int rank) {
    return new StringBuffer().append(Game.resources.nationAdjectives[nation & 3]).append(" ")
            .append(Game.levelName(rank)).toString();
  }

  // ======================================================================================
  // Fleet and treasure
  // ======================================================================================

  /** A ship leaves the fleet (sunk, captured or sold): the later ships move up. */
  public void releaseShip(int index) {
    PlayerData p = Game.player;
    // The remaining ships keep their order, and the freed last slot is zeroed.
    for (int i = index; i < p.fleetSize - 1; i++) {
      p.fleet[i] = p.fleet[i + 1];
    }
    if (p.fleetSize > 0) {
      p.fleetSize--;
      p.fleet[p.fleetSize] = 0;
    }
    Game.recalcCargo();
  }

  /** The fleet changed in port: the hold is counted again. */
  public void recountHold() {
    Game.recalcCargo();
  }

  /**
   * Puts one of the three map marks: 0 buried treasure (a bought map), 1 where a lost relative
   * is held, 2 the great lost treasure the rescued relative knows of. The spot is one of the
   * city addresses of the period.
   */
  public void placeMarker(int kind) {
    PlayerData p = Game.player;
    // Addresses come in triples: x, y, city.
    int spot = random(p.addressCount) * 3;
    p.markerX[kind] = (short) p.cityAddresses[spot];
    p.markerY[kind] = (short) p.cityAddresses[spot + 1];
    p.markerCity[kind] = (short) p.cityAddresses[spot + 2];
    switch (kind) {
      case 1:
        p.cardIds[1] = (short) p.currentCrew;
        break;
      case 2:
        p.cardIds[2] = (short) p.artifactCount;
        break;
      default:
        p.cardIds[0] = (short) random(4);
        break;
    }
    // applyRefresh reads pendingEvents[0] and pendingEvents[1] to hold back offers while those
    // marks stand.
    p.pendingEvents[kind] = 1;
  }

  // ======================================================================================
  // Towns
  // ======================================================================================

  /**
   * On entering a town: which doors are open (none but the tavern to a captain who sneaked in,
   * no governor to an enemy) and what waits in the tavern and at the governor's.
   */
  public void applyRefresh() {
    PlayerData p = Game.player;
    int city = p.currentCity;
    int nation = p.cityNation[city];
    // A town entered by force (forceWin) opens no door but the tavern; gameAvailable is always
    // true.
    boolean open = !p.forceWin;
    // Testing nation < 4 first keeps relations from being read for a city outside the four
    // nations; such a town is never friendly.
    boolean friendly = nation < 4 && p.relations[nation] >= 0;
    p.gamePhase = 0;
    // The mask keeps the slot in 0..3, also for such cities.
    p.currentSlot = nation & 3;
    p.currentTile = city;
    p.gameAvailable = true;
    p.inventoryAvailable = open;
    // The governor receives any captain the town let in; who he is to him decides what he offers.
    p.actionAvailable = open;
    p.pauseFlag = open && p.gold > 0;
    p.tradeAvailable = open;
    // tavern
    p.pendingSetup = true;
    p.pendingStatus = true;
    p.phase = (byte) (p.cityCounter[city] > 10 ? 1 : 0);
    p.pendingTrade = open && random(3) == 0;
    if (p.pendingTrade) {
      // 5 up to 14 plus the notoriety.
      p.rate = (short) (5 + random(10 + p.notoriety));
      // They ask for the captain by his title with this town's nation (ranks).
      p.unitIndex = p.currentSlot;
    }
    p.pendingBudget = random(3) == 0;
    if (p.pendingBudget) {
      p.factionIndex = (short) random(p.cityCount);
      p.factionCost = (short) (20 + random(80));
    }
    p.pendingRepair = p.pendingEvents[0] == 0 && random(4) == 0;
    if (p.pendingRepair) {
      p.repairCost = (short) (100 + random(150));
    }
    p.pendingWeather = false;
    for (int i = 0; i < 4; i++) {
      // If several relatives match, the last one is taken.
      if (p.claimed[i] == 1 && p.rankLevels[i] == city && p.pendingEvents[1] == 0) {
        p.currentCrew = i;
        p.pendingWeather = true;
      }
    }
    p.pendingHistory = (p.eventKind == 1 || p.eventKind == 2) && p.questCity == city;
    if (p.pendingHistory) {
      p.pendingCount = p.eventKind;
      p.itemIndex = p.questGiverCity;
      p.deficitIndex = p.questNation;
      p.lastSlot = (short) city;
      // The negative kind marks the quest as done here; the governor's check below looks for it.
      p.eventKind = (short) -p.eventKind;
    }
    p.pendingFinal = true;
    p.pendingEvent = false;
    // governor
    int slot = p.currentSlot;
    // The relation needed for promotion: rank 0 needs 3, rank 1 needs 6, rank 2 needs 11.
    int promotion = (p.ranks[slot] + 1) * (p.ranks[slot] + 1) + 2;
    p.pendingScreen50 = p.actionAvailable;
    p.pendingScreen51 = p.actionAvailable && p.eventKind < 0 && p.questGiverCity == city;
    if (p.pendingScreen51) {
      p.resultType = p.eventKind;
      p.resultC = p.questItem;
      p.resultA = city;
      p.resultB = p.questNation;
      p.eventKind = 0;
    }
    p.pendingScreen53 = p.actionAvailable && p.relations[slot] >= promotion;
    p.pendingScreen55 = p.actionAvailable && friendly && p.eventKind == 0 && random(2) == 0;
    if (p.pendingScreen55) {
      // A mission: 1 a letter, 2 papers, 3 a pirate, 4 the governor's son; see Game.queueAction.
      p.lastResultType = 1 + random(4);
      // The mission leads to another town than this one.
      p.lastResultIndex = (city + 1 + random(p.cityCount - 1)) % p.cityCount;
      p.resultMode = random(16);
      // Nation << 6 | family name, the packing personName reads.
      p.lastResultC = slot << 6 | p.resultMode;
      p.lastResultA = city;
      p.lastResultB = slot;
    }
    int relative = p.artifactCount;
    // relative < 4 is tested first, so claimed is never read out of range.
    p.pendingScreen56 = p.actionAvailable && relative < 4 && p.claimed[relative] == 0 && random(3) == 0;
    if (p.pendingScreen56) {
      p.activeSlot = relative;
      p.rankLevels[relative] = (byte) random(p.cityCount);
    }
    p.pendingScreen57 = p.actionAvailable && (p.itemFlags[city] & 0x80) != 0;
    p.pendingScreen58 = p.actionAvailable && friendly && (p.itemFlags[city] & 0x40) == 0 && random(3) == 0;
    // A letter of marque (standing 2) is offered by a foreign governor who has given the captain
    // no title and does not count him a friend yet; a pardon (standing 0) by one he has offended.
    p.pendingScreen59 = p.actionAvailable && p.nation != slot && p.ranks[slot] == 0
            && p.relations[slot] >= 0 && p.relations[slot] < 2;
    p.pendingScreen60 = p.actionAvailable && p.relations[slot] < 0;
    // Prisoners and hostages (slotData, the same slots as treasures): a pirate held for this
    // nation is turned in (52, the test ActionScreen 52 makes), another hostage's family pays his
    // ransom through the governor (54).
    p.pendingScreen52 = false;
    p.pendingScreen54 = false;
    for (int i = 0; i < 8; i++) {
      // Read as 16 bits without sign, so the 0x8000 flag test does not depend on sign extension.
      int held = p.slotData[i] & 0xFFFF;
      if ((held & 0x8000) != 0) {
        if (((held >> 8) & 3 & (held & 3)) == slot) {
          p.pendingScreen52 = p.actionAvailable;
        }
      } else if ((held & 0xFF) != 0 && !p.pendingScreen54) {
        p.menuIndex = i;
        p.pendingScreen54 = p.actionAvailable;
      }
    }
    // 500 up to 1400, in steps of 100.
    p.price = (short) (500 + random(10) * 100);
  }
}

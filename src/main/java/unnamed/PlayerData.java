package unnamed;

/**
 * Plain data holder for a player's state; the fields have package access apart from the public
 * ones, and defaults come from Java initialization except for those set in the constructor.
 */
public final class PlayerData
{
  byte rank;
  int gold;
  int score;
  int cash;
  byte mood; float health; 
  short moves;
  byte strength, agility, charisma, wisdom, luck, endurance; 
  
  int deaths;
  byte level;
  byte cannon; byte gunner; byte sailor;
  byte plunder;
  
  int turns;

  byte weapon; byte armor; byte ammo; byte shield; byte herb;

  int food;

  short shipCount;
  byte crewCount;
  short cargoWeight; 
  
  boolean isMale;
  boolean hasMap;

  byte tradeLevel;
  int money;

  int[] skillLevels;

  int[] skillExperience;

  boolean muted; boolean cheated; boolean tutorial;
  boolean sound;
  
  byte difficulty;
  
  boolean hasSword; 
  boolean hasPistol;
  boolean hasCompass; 
  boolean hasTelescope; 
  boolean hasMusket;
  boolean hasLantern;
  boolean hasSpyglass; 
  boolean hasBible; 
  boolean hasRum; 
  boolean hasMeat; 
  boolean hasTobacco; 
  boolean hasSilk; 
  boolean hasSpice; 
  boolean hasGold; 
  boolean hasJewels; 
  boolean hasCharts;
  boolean hasFlag; 
  boolean hasCannon;
  boolean hasShip; 
  boolean hasMarried; 
  boolean hasChild; 
  boolean hasDebt; 
  boolean hasLoan; 
  boolean hasDeed; 
  boolean hasPass;
  
  byte posture;
  /**
   * Position is kept in shorts, so coordinates must fit in -32768..32767.
   */
  short posX, posY; byte facing; 
  
  short targetX;
  byte pace;
  byte stance;
  short encounters;

  /**
   * The ships of the start profile: type per slot (-1 for none) and its damage at the same index.
   */
  byte [] partySlots  = new byte[5];
  byte [] partyValues = new byte[5];
  byte [] crewSkills = new byte[4];
  
  byte chestSize;
  
  byte bootLevel; 
  byte hatLevel; 
  byte coatLevel; 
  
  byte beltLevel;
  
  byte bagSize;
  byte pouchSize;
  
  byte flaskCount;
  byte lanternFuel;
  byte rationCount;
  
  /**
   * Fixed 4 by 4 grid; it is allocated here and never resized.
   */
  byte[][] nationRelations = new byte [4][4];
  
  byte[] firstSlotTable = new byte[16];
  
  byte cargoSlotCount;
  byte sailCount;
  short sailHealth;
  
  int windSpeed;
  int windDirection;
  
  int tideLevel;
  
  int seaState; 
  
  int visibility;
  int fogDensity;
  
  int moonPhase;
  
  byte navigatorSkill;
  
  byte[] profileTitle = new byte[20];
  
  int lastPortIndex, nextPortIndex, routeLength, routeIndex;
  int dayCount, weekCount, monthCount, yearCount;
  int eventCount;
  int battleCount, victoryCount, defeatCount, surrenderCount;
  int rescueCount, escapeCount;
  int tradeCount, purchaseCount;
  /** Ships of the fleet: low nibble the ship type, high nibble the damage. */
  short [] fleet = new short[10];
  
  int stageIndex, stageCount; 
  
  boolean stageDone; 
  
  /**
   * Every per-city array has 48 entries, so any city index must lie in 0..47 for all of them.
   * The flags (0x80 set once the city is known, 0x20 cleared on a visit), position and owning
   * nation come first; after them come the columns of the city file: fort type (0 none,
   * 1..4), defence, garrison in tens, wealth, citizens, tension, timer, fighting strength, entry
   * bonus, market mood, tavern counter. Columns 15..30 hold the merchant prices, stock and cash
   * that are copied into costs, troops and merchantGold.
   */
  short [] cityFlags = new short[48], cityX = new short[48], cityY = new short[48], cityNation = new short[48],
   cityTypes = new short[48], cityDefense = new short[48], cityGarrison = new short[48];
  int [] cityWealth = new int[48];
  short [] cityPopulation = new short[48], cityTension = new short[48], cityTimer = new short[48], cityStrength = new short[48], 
   cityBonus = new short[48], cityMorale = new short[48], cityCounter = new short[48], cityColumn15 = new short[48],
   cityColumn16 = new short[48], cityColumn17 = new short[48], cityColumn18 = new short[48], cityColumn19 = new short[48],
   cityColumn20 = new short[48], cityColumn21 = new short[48], cityColumn22 = new short[48], cityColumn23 = new short[48],
   cityColumn24 = new short[48], cityColumn25 = new short[48], cityColumn26 = new short[48], cityColumn27 = new short[48],
   cityColumn28 = new short[48], cityColumn29 = new short[48], cityColumn30 = new short[48];
  
  /**
   * One 16-byte name per city, matching the 48-entry city arrays.
   */
  byte[][] cityNames = new byte[48][16];
  /**
   * Names are stored as fixed 16-byte buffers, not Strings.
   */
  byte[] captainName = new byte[16], shipName = new byte[16];
  
  int fleetCount, crewTotal;        
  byte pilotSkill, gunnerSkill, carpenterSkill, surgeonSkill, cookSkill;
  short provisions;
  
  byte bosunSkill, quartermasterSkill, chaplainSkill; 
  byte [] ranks = new byte[4], specialTimers = new byte[4], specialKinds = new byte[4], officerShares = new byte[4]; 
  byte [] specialCities = new byte[4];
  int [] treasures = new int[8];
  short ironCount, woodCount, powderCount, canvasCount, ropeCount;
  boolean hasDiary;
  
  short tonnage; short beams; short decks;
  short guns;
short speed, handling, durability;

short [][] events = new short[64][4];

short [] markerX = new short[3], markerY = new short[3], markerCity = new short[3], cardIds = new short[3], pendingEvents = new short[3];
byte [][] scenarioMatrix = new byte[8][16];
  
  byte[] scenarioGrid = new byte[81];
  byte weatherCode, windCode;
  /**
   * Fixed-size byte buffer; writers must stay inside its 154 entries.
   */
  byte[] scenarioBlock = new byte[154];
  byte[] scenarioRow = new byte[16];
  byte[][] scenarioPairs = new byte[2][16];
  byte[][] scenarioPairsAlt = new byte[2][16];
  
  byte[] scenarioTrailer = new byte[16];
  short mapSeed, mapVersion; byte hourOfDay, dayOfWeek, monthOfYear, moonAge, tideCycle, sleepCount, restCount;
  int totalScore; byte rating;

  public String playerName;
  public String guildName;
  public String chatText;
  public short titleId;
  public char [] nameChars;
  public byte classId;
  public byte originId; 
  public byte homePortId; 
  public boolean isNew;
  public String statusText;
  
  float moraleRatio;
  boolean isRetired;
  byte faceId, hairId;
  int portraitIndex; public boolean isCaptain;
  public boolean isAdmin;
  public int pointsLeft, pointsMax, pointsBonus, pointsSpent;
  short startX, startY;
  
  int startDay, startMonth, startYear;
  int lastSaveTick, lastLoadTick, lastDeathTick, lastTick;

  /** The two scenario bytes at offsets 248 and 249 of a scenario block. */
  byte X, Y;
  short fleetSize, cityCount;
  int merchantGold;
  public String userName = "";

  /*
   * Names the screens use for fields declared above. Each array name here is pointed at the same
   * array object by the constructor, so a write under one name is read under the others.
   */
  /** Log entries {day, type, argument} (events), eventCount of them in use. */
  short[][] entries, logEntries;
  /** The captain's typed name (captainName). */
  byte[] characterName;
  /** The player's standing with each nation, index 4 the pirates: below 0 hostile, above 1 friendly. */
  byte[] relations = new byte[5];
  /** Encounter rows of the scenario, seven bytes each (scenarioBlock). */
  byte[] encounterTable;

  // Start profile and scenario
  short profileAmount, profileSecondAmount;
  byte profileKind, profileVariant, profileRank, profileLevel, profileSkill, profileFlags, profileMode, profileStyle;
  byte[] profileSlots = new byte[8];
  int profileLimit;
  byte[] secondSlotTable = new byte[16];
  byte firstSlot, firstSlotValue, secondSlot;
  short secondSlotValue;
  char[] cityAddresses;
  short addressCount;
  byte scenario, chapter, nation, talent, currentNation, season, yearIndex;
  int savedMode, homeCity, currentCity, arrivalState, intelPage;
  boolean freshStart;
  String pendingStory;

  // Clock
  int gameDay, gameMonth, dayTick, clockTicks, elapsed;

  // Crew, ship and hold
  int crew, cannons, goods, spices, foodRemainder, holdCapacity, heading;
  int fleetIndex, startAge, age, title, windMode;
  short recruits;

  // Career
  int villain, fame, favor, honors, notoriety, wealth, estates, rescues, battles, artifactCount;
  boolean retired;

  // Sailing screens
  int eventKind, questCity, questGiverCity, questNation;
  short questItem;
  boolean questTarget;
  int flagNation, enemyType, enemyFaction, enemyCrew, enemyGuns, enemyPower, enemyDamage, encounterIndex;
  short enemyWealth;
  byte enemyLoot, duelChoice, returnScreen, treasureSlot, markerIndex, prizeLevel;
  int battleMode, battleType, duelKind, outcome, nextStep, rescueKind, hasPrize, pirateBase, fortBase;
  int pirateBaseTimer, fortBaseTimer, siegeDays, statusTimer, gamePhase, shipX, shipY;
  short prizeItem;
  String battleTitle, lastImage;

  // World map and sea battle
  boolean inBattle, inCity, inCombat, pending, playerHasTarget;
  int flag, cursor, cooldown, alertCounter, cameraX, cameraY, savedPosX, savedPosY;
  int crewHeldBack, cannonsHeldBack, shipPosX, shipSlotsUsed, ticksBase;
  byte alertLevel, alertShip, zoneA, zoneB, zoneC;
  int zoneD, zoneE, zoneF;
  short savedViewX, savedViewY, duelEnemyMen, duelPlayerMen;

  // Town
  int mode, stage, morale, abilityFlags, playerType, leaderIndex, rivalIndex, selectedPlayer, actorIndex;
  int screenState, subPhase, turnCount, spinCount, spinMode, diff, assaultSize, totalEarnings;
  boolean needsRefresh, forceWin, lowMorale, noLoss, pauseFlag, battleFlag, flagJ, flagK;
  boolean gameAvailable, inventoryAvailable, actionAvailable, tradeAvailable;
  byte halfStrength, otherHalf, cargoOffset, encounterBonus;
  short targetMorale, targetValue;
  int[] troops = new int[3];
  int[] costs = new int[48];
  int score0, score1, score2, score3, score4, pirateId;

  // Tavern
  byte phase, target, targetKind;
  int actionsTaken, hardMode, rate, unitIndex, currentCrew, itemIndex, deficitIndex, factionIndex;
  int factionCost, repairCost, pendingCount, lastSlot;
  int[] crewStatus = new int[4];
  String pickedName;
  boolean pendingSetup, pendingStatus, pendingTrade, pendingRepair, pendingWeather, pendingEvent;
  boolean pendingHistory, pendingBudget, pendingFinal;

  // Governor
  int currentSlot, currentTile, activeSlot, menuIndex, price, playerLevel;
  String nextScene;
  int resultType, resultA, resultB, resultC, resultIndex, resultMode;
  int lastResultType, lastResultA, lastResultB, lastResultC, lastResultIndex;
  byte lastChoice;
  int[] bonus = new int[48];
  short[] itemFlags = new short[48];
  int[] slotData = new int[8];
  int[] claimed = new int[4];
  int[] rankLevels = new int[4];
  boolean pendingScreen50, pendingScreen50Alt, pendingScreen51, pendingScreen52, pendingScreen53, pendingScreen54;
  boolean pendingScreen55, pendingScreen56, pendingScreen57, pendingScreen58, pendingScreen59, pendingScreen60;

  //************* Constructors ****************//
  public PlayerData()
  {
    // The zero assignments below restate Java's default values; the arrays are what matter.
    skillLevels = new int[5];
    skillLevels[0] = 0;
    skillLevels[1] = 0;    
    skillLevels[2] = 0;   
    skillLevels[3] = 0;    
    skillLevels[4] = 0;     
  
    skillExperience = new int[5];
    skillExperience[0] = 0;
    skillExperience[1] = 0;    
    skillExperience[2] = 0;   
    skillExperience[3] = 0;    
    skillExperience[4] = 0;    
    
    // Strings start empty rather than null, so they can be appended to or measured without a null
    // check.
    playerName = "";
    guildName = "";
    chatText = "";
    statusText = "";
    
    // The value -1 marks a special event with no city yet, since 0 would read as city 0.
    specialCities[0]=-1;
    specialCities[1]=-1;
    specialCities[2]=-1;
    specialCities[3]=-1;

    // Names the screens use for the same arrays.
    entries = logEntries = events;
    characterName = captainName;
    encounterTable = scenarioBlock;
    // The governor's prisoner and ransom screens read the hostages held aboard (treasures) as
    // slotData: the same eight slots, a name code in the low byte (bit 15 marks a prisoner).
    slotData = treasures;
  }
}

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
  byte mood; byte health; 
  short moves;
  byte strength, agility, charisma, wisdom, luck, endurance; 
  
  int kills; int deaths;
  byte level;
  byte cannon; byte gunner; byte sailor;
  byte plunder;
  
  int turns;

  byte weapon; byte armor; byte ammo; byte shield; byte herb;

  byte food;

  short shipCount;
  byte crewCount;
  byte cargoType; short cargoWeight; 
  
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
   * The weapon type and level arrays are the same length, which suggests a shared index.
   */
  byte [] weaponTypes  = new byte[5];
  byte [] weaponLevels = new byte[5];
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
  byte[][] shipGrid = new byte [4][4];
  
  byte[] cargoSlots = new byte[16];
  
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
  
  byte[] logbookEntries = new byte[20];
  
  int lastPortIndex, nextPortIndex, routeLength, routeIndex;
  int dayCount, weekCount, monthCount, yearCount;
  int eventCount;
  int battleCount, victoryCount, defeatCount, surrenderCount;
  int rescueCount, escapeCount;
  int tradeCount, purchaseCount;
  short [] shipHealth = new short[10];
  
  int stageIndex, stageCount; 
  
  boolean stageDone; 
  
  /**
   * Every per-town array has 48 entries, so any town index must lie in 0..47 for all of them.
   */
  short [] townX = new short[48], townY = new short[48], townRep = new short[48], townTax = new short[48],
   townDebt = new short[48], townGarrison = new short[48], townWalls = new short[48];
  int [] townCargo = new int[48];
  short [] townFort = new short[48], townShips = new short[48], townGoods = new short[48], townFlags = new short[48], 
   townEvents = new short[48], townSpies = new short[48], townMood = new short[48], townGold = new short[48],
   townPop = new short[48], townIncome = new short[48], townNeed = new short[48], townSupply = new short[48],
   townDemand = new short[48], townAlert = new short[48], townRaid = new short[48], townTrade = new short[48],
   townPrices = new short[48], townStock = new short[48], townMerchants = new short[48], townSailors = new short[48],
   townBuilds = new short[48], townLoyalty = new short[48], townHeat = new short[48];
  
  /**
   * One 16-byte record per town, matching the 48-entry town arrays.
   */
  byte[][] townRecords = new byte[48][16];
  /**
   * Names are stored as fixed 16-byte buffers, not Strings.
   */
  byte[] captainName = new byte[16], shipName = new byte[16];
  
  int fleetCount, crewTotal;        
  byte pilotSkill, gunnerSkill, carpenterSkill, surgeonSkill, cookSkill;
  short provisions;
  
  byte bosunSkill, quartermasterSkill, chaplainSkill; 
  byte [] officerRanks = new byte[4], officerMorale = new byte[4], officerLoyalty = new byte[4], officerShares = new byte[4]; 
  byte [] slotItems = new byte[4];
  int [] bankAccounts = new int[8];
  short ironCount, woodCount, powderCount, canvasCount, ropeCount;
  boolean hasDiary;
  
  short tonnage; short beams; short decks;
  short guns;
short speed, handling, durability;

short [][] mapSectors = new short[64][4];

short [] routeStart = new short[3], routeEnd = new short[3], routeCost = new short[3], routeRisk = new short[3], routeYield = new short[3];
byte [][] crewRoster = new byte[8][16];
  
  byte[] mapTiles = new byte[81];
  byte weatherCode, windCode;
  /**
   * Fixed-size byte buffer; writers must stay inside its 154 entries.
   */
  byte[] eventLog = new byte[154];
  byte[] questFlags = new byte[16];
  byte[][] partnerA = new byte[2][16];
  byte[][] partnerB = new byte[2][16];
  
  byte[] saveSlot = new byte[16];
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
    
    // The value -1 marks an empty item slot, since 0 would read as item 0.
    slotItems[0]=-1;
    slotItems[1]=-1;
    slotItems[2]=-1;
    slotItems[3]=-1;
  }
}

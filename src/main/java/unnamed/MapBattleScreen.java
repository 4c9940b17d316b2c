/*
 * A scrolling tile-map screen with three modes, set by the constructor argument: open-sea sailing
 * (0), a ship-against-ship battle (1) and an attack on a city fort (2). onCreate loads the map and
 * then builds the player's ship, the optional enemy, clouds, cannonballs and the HUD layout, in
 * that order. A timer started in onEnter repeats every 50 ms, and onValue's code-1 branch does the
 * per-tick work: steering from held keys, advancing every entity, enemy AI and fire, and the
 * checks that end a battle or raise sailing alerts. setState handles one-shot key actions, paint
 * draws the layers and HUD, and static callbacks receive the screen as their context object.
 * Results go into Game.player before control passes to a SailingScreen built with an outcome code.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class MapBattleScreen extends BaseScreen
{

  /**
   * Screen offsets for the enemy-direction arrow, one pair per octant 0..7. paint indexes both
   * tables with the rounded bearing to the enemy and adds the pair to the centre of the player's
   * ship.
   */
  private int[] dirOffsetX = {-4, 13, 21, 13, -4, -23, -33, -23};
  private int[] dirOffsetY = {-32, -22, -3, 14, 22, 14, -3, -22};

  public static final short[] tileIndices = new short[]
  {
    80, 87, 41, 89, 19, 50, 80, 91, 92, 93, 83, 109
  };
  /** tileIndices under the name SailingScreen reads (PortScreen.tileRemap). */
  public static final short[] tileRemap = tileIndices;
  /**
   * Created at the end of onCreate and not scheduled until onEnter, which repeats it every 50 ms.
   * onLeave cancels it, and storeBattleResult stops it once a battle has been decided.
   */
  private EventTimer loopTimer;
  private WorldTileMap tileMap;
  private SpriteSheet playerImage;
  private SpriteSheet battleImage;
  private SpriteSheet overlayImage;
  private SpriteSheet cannonballImage;
  private SpriteSheet cloudImage;
  private SpriteSheet explosionImage;
  private SpriteSheet arrowImage;
  private SpriteNode arrowSprite;
  private SpriteSheet timerImage;
  private SpriteNode timerSprite;
  private SpriteSheet markerImage;
  private SpriteNode markerSprite;
  private SpriteSheet hudIcon;
  private SpriteNode hudIconSprite;
  private SpriteSheet sailIconImage;
  private SpriteNode statusSprite;
  private SpriteNode ribbonSprite;
  private SpriteNode sailIconA;
  private SpriteNode sailIconB;
  private SpriteNode sailIconC;
  private SpriteSheet daysImage;
  private SpriteNode daysSprite;
  private SpriteNode daysSpriteB;
  private SpriteSheet compassImage;
  private SpriteNode compassSprite;
  private SpriteSheet flagImage;
  private SpriteNode flagSprite;
  private Rect sailsRect;
  private Rect goldRect;
  private Rect crewRect;
  private Rect weatherRect;
  private Rect daysRect;
  private Rect cargoRect;
  private Rect ammoRect;
  /**
   * playerBoat is only ever built as a SteerableActor, which is why the code casts it freely.
   * enemyBoat is a SteerableActor in mode 1 and a FortActor in mode 2, and it is never assigned in
   * mode 0.
   */
  private MovingObject playerBoat;
  private MovingObject enemyBoat;
  private Steering steering;
  /**
   * Walks the map while cameraMode is on. onValue sets its depth to 0, 64, 128 or 192 from the
   * direction keys, and onCameraStep reacts to each tile it enters.
   */
  private TileWalker cameraBoat;
  private Cloud[] clouds;
  private SpriteList cloudSprites;
  private SpriteList shadowSprites;
  /**
   * Slot 0 holds the player's ball and slot 1 the enemy's. The player may fire only while slot 0
   * is not launched.
   */
  private Projectile[] cannonballs;
  private SpriteList projectileTrails; // projectile trails
  /**
   * Splash effects. onCannonballHit uses slot 0 for balls aimed at the player and slot 1 for balls
   * aimed at the enemy.
   */
  private SettingsScreen[] explosions;
  /**
   * rollWind fills viewX and viewY and saves them as savedViewX/Y. viewX is drawn halved as the
   * knots figure. viewY is always a multiple of 32 and selects the wind-arrow frame. Both are
   * passed to setTarget of the ship and of every cloud.
   */
  private int viewY;
  private int viewX;
  /**
   * 0 for sailing, 1 for a ship battle, 2 for a fort battle. The value is fixed in the
   * constructor, and every switch in the class branches on it.
   */
  private int gameMode;
  /**
   * The map point around which spawnClouds scatters the clouds. restoreMapState and the battle map
   * loaders set it, so they must run before spawnClouds.
   */
  private int focusX;
  private int focusY;
  /**
   * During a tick this holds the tick's start time, truncated to int. At the end of the tick it
   * holds the tick's length in milliseconds.
   */
  private int frameTimeMillis;
  /**
   * lootTicks counts ticks toward the next city-alert check, every 100 ticks. spawnTicks counts
   * toward the next encounter and wind roll, every 120 ticks. Both advance only in mode 0.
   */
  private int lootTicks;
  private int spawnTicks;
  private long battleStartTime;
  /**
   * True while the view follows cameraBoat instead of the ship. In mode 0 it is read from
   * Game.player.inCombat at start, and it is written back there every tick.
   */
  private boolean cameraMode;
  /**
   * Starts true. Only the two battle map loaders clear it, and storeBattleResult sets it again.
   * The fort map's edge exit fires only while it is false.
   */
  private boolean battleOver;

  public MapBattleScreen(int mode)
  {
    super(null);
    System.gc();
    SharedState.paused = true;
    GameScreen2.renderFrame();
    tileMap = new WorldTileMap();
    cloudSprites = new SpriteList();
    shadowSprites = new SpriteList();
    sailsRect = new Rect();
    goldRect = new Rect();
    crewRect = new Rect();
    weatherRect = new Rect();
    daysRect = new Rect();
    cargoRect = new Rect();
    ammoRect = new Rect();
    style.font = Game.engine.fonts[1];
    gameMode = mode;
    clouds = new Cloud[20];
    cannonballs = new Projectile[2];
    projectileTrails = new SpriteList();
    explosions = new SettingsScreen[2];
    // Sailing mode never clears this flag.
    battleOver = true;
    frameTimeMillis = 0;
    // Reset again when a transition ends in onValue, so the 150-second battle limit counts from
    // that moment.
    battleStartTime = System.currentTimeMillis();
    cameraMode = false;
    style.spacing = 0;
    Game.transitionState = 0;
    Game.engine.selectedIndex = -1;
    // Each ship needs 8 crew. With fleetSize 3 and crew 20, 24 > 20, so control passes straight to
    // SailingScreen 48. The same happens for a fleet of more than 8, in every mode.
    if ((Game.player.fleetSize << 3) > Game.player.crew || Game.player.fleetSize > 8)
    {
      StateManager.switchState(new SailingScreen(null, 48));
    }
  }

  /**
   * The steps must run in order: tiles, then the mode's map, then the player, then mode-specific
   * actors, then the HUD. The HUD positions depend on sprite sizes loaded earlier, and rollWind
   * needs both the player and the clouds to exist.
   */
  public final void onCreate()
  {
    viewX = Game.player.savedViewX;
    viewY = Game.player.savedViewY;
    setBounds(0, 0, GameScreen2.renderWidth, GameScreen2.renderHeight);
    System.out.println("InitWorld();");

    try
    {
      System.out.println("Loading tiles");
      // A failed load is only logged, and setup continues with whatever tile sheet loadTileImage
      // left behind.
      InputStream is = getClass().getResourceAsStream(Game.resources.mapTilesImage);
      DataInputStream dis = new DataInputStream(is);
      System.out.println("try");
      try
      {
        tileMap.loadTileImage(dis);
      }
      finally
      {
        dis.close();
      }
    }
    catch (Exception e)
    {
      System.out.println("Error loading MAPTILESIMAGE: " + e);
    }
    System.out.println("Done");
    // Tiles are stacked in one column, 16 pixels each, so the frame count is the height / 16.
    tileMap.getTileSheet().setFrameCount(tileMap.getTileSheet().frameHeight / 16);
    System.out.println("Done tiles");
    tileMap.getTileSheet().setBounds(bounds);
    switch (gameMode)
    {
      case 0:
      {
        System.out.println("InitSailingMap");
        loadSailingMap();
        break;
      }
      case 1:
      {
        System.out.println("InitShipBattleMap");
        loadShipBattleMap();
        break;
      }
      case 2:
      {
        System.out.println("InitCityBattleMap");
        loadCityBattleMap();
        break;
      }
    }
    System.out.println("Done mMode");
    tileMap.initRenderer(bounds);
    System.out.println("Done viewport");
    System.out.println("InitPlayer();");

    // the ship class picks one of three ship sprite sets
    switch (Game.player.fleet[0] & 7)
    {
      case 0:
      case 1:
      {
        playerImage = Game.loadImage(Game.resources.shipImage0);
        break;
      }
      case 2:
      case 3:
      case 5:
      case 8:
      {
        playerImage = Game.loadImage(Game.resources.shipImage1);
        break;
      }
      case 4:
      case 6:
      case 7:
      {
        playerImage = Game.loadImage(Game.resources.shipImage2);
        break;
      }
    }
    playerImage.setFrameCount(16);

    SteerableActor player = new SteerableActor(tileMap, this);
    playerBoat = player;
    playerBoat.setSprite(playerImage);
    // The heading is saved in setState as getHeading() >> 5, an octant. It passes through
    // Entity.scaleBy32 before being used as the starting depth.
    playerBoat.setDepth(Entity.scaleBy32(Game.player.heading));
    player.slowDown();
    // The camera walker is created in every mode, but only mode 0 moves it.
    cameraBoat = new TileWalker(tileMap, this);
    cameraBoat.setDepth(0);
    switch (gameMode)
    {
      case 0:
      {
        // restoreMapState puts the ship at savedPosX/Y and sets focusX/Y, which spawnClouds reads
        // later. The saved wind given here is replaced when rollWind runs in the next switch.
        restoreMapState();
        player.setTarget(viewX, viewY);
        // The velocity is 16 converted to fixed point and scaled by speedScale, with >> 10
        // dropping the fixed-point fraction of the product.
        cameraBoat.velocity = cameraBoat.toFixed(16) * cameraBoat.speedScale >> 10;
        cameraMode = Game.player.inCombat;
        break;
      }
      case 1:
      {
        TileGrid grid = tileMap.getGrid();
        // Shifting left 4 and right 1 gives the map's centre in pixels at 16 pixels per tile: 1024
        // for the 128-tile battle map. The player starts 32 px off the centre on each axis,
        // diagonal to the enemy placed at the exact centre.
        int newx = grid.width << 4 >> 1;
        int newy = grid.height << 4 >> 1;
        if (Game.engine.random(2) == 0)
        {
          newx -= 32;
        }
        else
        {
          newx += 32;
        }
        if (Game.engine.random(2) == 0)
        {
          newy -= 32;
        }
        else
        {
          newy += 32;
        }
        playerBoat.setX(newx);
        playerBoat.setY(newy);
        int ship_class = Game.player.fleet[0] & 7;
        int damage = Game.player.fleet[0] & 240;
        // Each ship in the fleet holds back 8. For example, crew 100 with fleetSize 3
        // gives 100 + 8 - 24 = 84. With class 1 the cap of 96 leaves 84, and powder is then capped
        // at 84 >> 2 = 21.
        int ammo = Game.player.crew + 8 - (Game.player.fleetSize << 3);
        int powder = Game.player.cannons;
        // The fifth stat comes from the wind speed. For example, windSpeed 10 gives 9, which is
        // raised to the floor of 16. storeBattleResult writes the actor's duration back into
        // windSpeed.
        int ms = (Game.player.windSpeed >> 1) + 4;
        if (ms < 0)
        {
          ms = 0;
        }
        if (ms < 16)
        {
          ms = 16;
        }
        // Shift binds more loosely than +, so this is (class + 2) * 32. Class 0 gives 64 and class
        // 7 gives 288.
        int cap = ship_class + 2 << 5;
        if (cap < ammo)
        {
          ammo = cap;
        }
        int quarter = ammo >> 2;
        if (quarter < powder)
        {
          powder = quarter;
        }
        // The floors come after the caps, so even a tiny crew sails into battle with at least 8
        // men and 1 gun.
        if (ammo < 8)
        {
          ammo = 8;
        }
        if (powder < 1)
        {
          powder = 1;
        }
        // Only the capped amounts go into battle. The remainder (100 - 84 = 16 in the example) is
        // kept in crewHeldBack/cannonsHeldBack and added back to what survives in storeBattleResult.
        Game.player.crewHeldBack = Game.player.crew - ammo;
        Game.player.cannonsHeldBack = Game.player.cannons - powder;
        player.setStats(ship_class, damage, powder, ammo, ms);
        player.setTarget(viewX, viewY);
        break;
      }
      case 2:
      {
        // The same split of crew and cannons as in the ship battle, but without the floors of 8
        // and 1. The player starts at mid-width, y 144, the point loadCityBattleMap also uses as
        // focus.
        TileGrid grid = tileMap.getGrid();
        int newx = grid.width << 4 >> 1;
        playerBoat.setX(newx);
        playerBoat.setY(144);
        int ship_class = Game.player.fleet[0] & 7;
        int damage = Game.player.fleet[0] & 240;
        int ammo = Game.player.crew + 8 - (Game.player.fleetSize << 3);
        int powder = Game.player.cannons;
        int ms = (Game.player.windSpeed >> 1) + 4;
        if (ms < 16)
        {
          ms = 16;
        }
        int cap = ship_class + 2 << 5;
        if (cap < ammo)
        {
          ammo = cap;
        }
        int quarter = ammo >> 2;
        if (quarter < powder)
        {
          powder = quarter;
        }
        Game.player.crewHeldBack = Game.player.crew - ammo;
        Game.player.cannonsHeldBack = Game.player.cannons - powder;
        player.setStats(ship_class, damage, powder, ammo, ms);
        player.setTarget(viewX, viewY);
        break;
      }
    }
    // This switch runs only after the player exists. In mode 0, spawnClouds must come before
    // rollWind, because rollWind sets a target on all 20 clouds.
    switch (gameMode)
    {
      case 0:
      {
        spawnClouds();
        rollWind();
        Game.playMusic(-1, Game.resources.tavernKey);
        break;
      }
      case 1:
      {
        TileGrid grid = tileMap.getGrid();
        switch (Game.player.enemyType & 7)
        {
          case 0:
          case 1:
          {
            battleImage = Game.loadImage(Game.resources.shipImage0);
            break;
          }
          case 2:
          case 3:
          case 5:
          case 8:
          {
            battleImage = Game.loadImage(Game.resources.shipImage1);
            break;
          }
          case 4:
          case 6:
          case 7:
          {
            battleImage = Game.loadImage(Game.resources.shipImage2);
            break;
          }
        }
        battleImage.setFrameCount(16);
        SteerableActor enemy = new SteerableActor(tileMap, this);
        enemyBoat = enemy;
        enemyBoat.setSprite(battleImage);
        // The enemy sits at the exact centre, 32 px from the player on each axis.
        enemyBoat.setX(grid.width << 4 >> 1);
        enemyBoat.setY(grid.height << 4 >> 1);
        enemyBoat.setDepth(64);
        enemy.setTarget(viewX, viewY);
        int b = Game.player.enemyType & 255;
        // The enemy's crew byte is multiplied by 4 and floored at 8; guns are floored at 1. For
        // example, enemyCrew 12 gives 48. endBattle later divides startValue by 4 again, rounding
        // up.
        int r = (Game.player.enemyCrew & 255) << 2;
        int v = Game.player.enemyGuns & 255;
        int c = Game.player.enemyPower & 255;
        if (r < 8)
        {
          r = 8;
        }
        if (v < 1)
        {
          v = 1;
        }
        // The arguments follow the order of the player's setStats: class, damage (here 0), guns,
        // crew, and then the power byte in the fifth place.
        enemy.setStats(b, 0, v, r, c);
        // steer() runs every tick. Whenever it sets its stopped flag, onValue clears the flag and
        // fires the enemy's shot.
        steering = new Steering(playerBoat, enemyBoat, gameMode);
        createBoatOverlays();
        createCannonballs();
        createExplosions();
        Game.playMusic(-1, Game.resources.tavernKey);
        break;
      }
      case 2:
      {
        TileGrid grid = tileMap.getGrid();
        String str = "";
        // The fort image follows the city type 1..4. Later matches overwrite earlier ones, but
        // each test is exclusive.
        if (Game.player.cityTypes[Game.player.currentCity] == 4)
        {
          str = Game.resources.fortImage3;
        }
        if (Game.player.cityTypes[Game.player.currentCity] == 3)
        {
          str = Game.resources.fortImage2;
        }
        if (Game.player.cityTypes[Game.player.currentCity] == 2)
        {
          str = Game.resources.fortImage1;
        }
        if (Game.player.cityTypes[Game.player.currentCity] == 1)
        {
          str = Game.resources.fortImage0;
        }
        battleImage = Game.loadImage(str);
        FortActor fort = new FortActor(tileMap);
        enemyBoat = fort;
        enemyBoat.setSprite(battleImage);
        enemyBoat.setX(grid.width << 4 >> 1);
        // The fort sits at mid-width, 80 minus half its frame width from the top, above the
        // player's start at y 144.
        enemyBoat.setY(80 - (battleImage.frameWidth >> 1));
        enemyBoat.setDepth(64);
        int r = (Game.player.enemyCrew & 255) << 2;
        int v = Game.player.enemyGuns & 255;
        // a is 7 or 8 at random and is passed as the fort's fifth stat. The fort's class is the
        // fixed 8.
        int a = 7 + Game.engine.random(2);
        if (r < 8)
        {
          r = 8;
        }
        if (v < 1)
        {
          v = 1;
        }
        fort.setStats(8, 0, v, r, a);
        steering = new Steering(playerBoat, enemyBoat, gameMode);
        createBoatOverlays();
        createCannonballs();
        createExplosions();
        Game.playMusic(-1, Game.resources.tavernKey);
        break;
      }
    }
    System.out.println("InitOverlays();");
    // rw and rh are the last pixel column and row. extraY lifts the bottom-right group above the
    // HUD image plus 2 px.
    int rw = GameScreen2.getRenderWidth() - 1;
    int rh = GameScreen2.getRenderHeight() - 1;
    int h = Game.engine.hudImage.getHeight();
    int w;
    int extraY = 0;
    extraY -= h + 2;
    compassImage = Game.loadImage(Game.resources.skullYouImage);
    compassImage.setFrameCount(3);
    compassSprite = new SpriteNode();
    compassSprite.setSprite(compassImage);
    w = compassSprite.getWidth();
    h = compassSprite.getHeight();
    compassSprite.setPosition(rw - w, rh - h + extraY);
    hudIcon = Game.loadImage(Game.resources.damageYouImage);
    hudIcon.setFrameCount(4);
    hudIconSprite = new SpriteNode();
    hudIconSprite.setSprite(hudIcon);
    w = hudIconSprite.getWidth();
    h = hudIconSprite.getHeight();
    hudIconSprite.setPosition(compassSprite.x - w, rh - h + extraY);
    // The width of "5555" reserves room for four digits in the chosen font.
    goldRect.width = style.font.stringWidth("5555", 0);
    goldRect.height = style.font.getHeight();
    goldRect.left = rw - goldRect.width - 3;
    goldRect.top = compassSprite.y - style.font.getHeight();
    String goldstr = Game.engine.getStatusText();
    weatherRect.width = style.font.stringWidth(goldstr, 0);
    weatherRect.height = style.font.getHeight();
    weatherRect.left = 0;
    weatherRect.top = 0;
    // Room for a two-digit speed plus the unit text; paint fills it with viewX >> 1 and the unit.
    String crewstr = "55 " + Game.resources.unitKnots;
    daysRect.width = style.font.stringWidth(crewstr, 1);
    daysRect.height = style.font.getHeight();
    daysRect.left = rw - daysRect.width;
    daysRect.top = 0;
    timerImage = Game.loadImage(Game.resources.windArrowsImage);
    timerImage.setFrameCount(8);
    timerSprite = new SpriteNode();
    timerSprite.setSprite(timerImage);
    // The wind arrow sits to the left of the speed text, with a 2 px gap.
    w = timerSprite.getWidth() + daysRect.width + 2;
    timerSprite.setPosition(rw - w, 0);
    daysImage = Game.loadImage(Game.resources.sailMastImage);
    daysImage.setFrameCount(2);
    daysSprite = new SpriteNode();
    daysSprite.setSprite(daysImage);
    w = daysSprite.getWidth();
    daysSprite.setPosition(rw - w, timerSprite.getHeight());
    sailIconImage = Game.loadImage(Game.resources.sailIconsImage);
    sailIconImage.setFrameCount(4);
    // Sailing mode gets the sail icons and the food readout. The battle modes share the enemy
    // arrow, the status icon and the cargo text, then add mode-specific pieces.
    switch (gameMode)
    {
      case 0:
      {
        sailIconA = new SpriteNode();
        sailIconA.setSprite(sailIconImage);
        sailIconA.setPosition(0, 0 + weatherRect.height);
        sailIconA.frame = 1;
        sailIconB = new SpriteNode();
        sailIconB.setSprite(sailIconImage);
        sailIconB.setPosition(sailIconA.getWidth() - 6, 0 + weatherRect.height);
        sailIconB.frame = 2;
        sailIconC = new SpriteNode();
        sailIconC.setSprite(sailIconImage);
        sailIconC.setPosition(0, rh - sailIconC.getHeight());
        sailIconC.frame = 3;
        sailsRect.width = style.font.stringWidth("5555", 0);
        sailsRect.height = style.font.getHeight();
        sailsRect.left = sailIconC.getWidth() + 2;
        sailsRect.top = rh - style.font.getHeight();
        break;
      }
      default:
      {
        arrowImage = Game.loadImage(Game.resources.directionArrowImage);
        arrowImage.setFrameCount(8);
        arrowSprite = new SpriteNode();
        arrowSprite.setSprite(arrowImage);
        // arrowSprite stays hidden; paint draws frames of arrowImage directly.
        arrowSprite.visible = false;
        statusSprite = new SpriteNode();
        statusSprite.setSprite(sailIconImage);
        w = statusSprite.getWidth();
        h = daysSprite.getHeight();
        statusSprite.setPosition(rw - w, daysSprite.y + h);
        statusSprite.frame = 0;
        cargoRect.width = style.font.stringWidth("55/55", 0);
        cargoRect.height = style.font.getHeight();
        cargoRect.left = statusSprite.x - (cargoRect.width + 2);
        cargoRect.top = statusSprite.y;
        // Only mode 1 creates markerSprite and daysSpriteB, so paint reads them only when gameMode
        // is not 2.
        if (gameMode == 1)
        {
          flagImage = Game.loadImage(Game.resources.shipFlagImage);
          flagSprite = new SpriteNode();
          flagSprite.setSprite(flagImage);
          h = flagSprite.getHeight();
          flagSprite.setPosition(0, rh - h);
          markerImage = Game.loadImage(Game.resources.damageEnemyIconImage);
          markerImage.setFrameCount(4);
          markerSprite = new SpriteNode();
          markerSprite.setSprite(markerImage);
          w = flagSprite.getWidth();
          markerSprite.setPosition(w + 0, rh - markerSprite.getHeight());
          daysSpriteB = new SpriteNode();
          daysSpriteB.setSprite(daysImage);
          daysSpriteB.setPosition(0, weatherRect.height);
          ribbonSprite = new SpriteNode();
          ribbonSprite.setSprite(sailIconImage);
          h = daysSpriteB.getHeight();
          ribbonSprite.setPosition(0, daysSpriteB.y + h);
          ribbonSprite.frame = 0;
        }
        else if (gameMode == 2)
        {
          flagImage = Game.loadImage(Game.resources.cityFlagImage);
          flagSprite = new SpriteNode();
          flagSprite.setSprite(flagImage);
          h = flagSprite.getHeight();
          flagSprite.setPosition(0, rh - h);
          ribbonSprite = new SpriteNode();
          ribbonSprite.setSprite(sailIconImage);
          h = weatherRect.height;
          ribbonSprite.setPosition(0, weatherRect.top + h + 2);
          ribbonSprite.frame = 0;
        }
        // ammoRect and crewRect are placed against ribbonSprite and flagSprite, which both battle
        // branches create.
        ammoRect.width = style.font.stringWidth("55/55", 0);
        ammoRect.height = style.font.getHeight();
        ammoRect.left = ribbonSprite.getWidth() + 2;
        ammoRect.top = ribbonSprite.y;
        crewRect.width = style.font.stringWidth("5555", 0);
        crewRect.height = style.font.getHeight();
        crewRect.left = 0;
        crewRect.top = flagSprite.y - style.font.getHeight();
        break;
      }
    }
    loopTimer = EventTimer.create(1);
    BaseScreen.clearKeys();
    Game.engine.resetTimers();
    // Centring here makes the first paint show the right area before the first tick arrives.
    if (!cameraMode)
    {
      tileMap.centerOn(playerBoat.getPosX(), playerBoat.getPosY());
    }
    else
    {
      tileMap.centerOn(cameraBoat.getPosX(), cameraBoat.getPosY());
    }
    GameScreen2.touchHintMode = 2;
  }

  public final void onEnter()
  {
    super.onEnter();
    // loopTimer is assigned only at the end of onCreate, so it can still be null here.
    if (loopTimer != null)
    {
      loopTimer.schedule(50L, true);
    }
  }

  public final void onLeave()
  {
    if (loopTimer != null)
    {
      loopTimer.cancel();
    }
    super.onLeave();
  }

  private void loadSailingMap()
  {
    // Read and close errors are caught separately, so a failed read still reaches dis.close().
    // Only the 128 by 128 region at the origin is read into the map.
    InputStream is = getClass().getResourceAsStream(Game.resources.pirateMapPath);
    DataInputStream dis = new DataInputStream(is);
    tileMap.setSize(10240, 7680);
    Rect r = new Rect(0, 0, 128, 128);
    System.out.println("try loadtilemap");
    try
    {
      tileMap.loadMapPart(dis, r);
    }
    catch (Exception e)
    {
      System.out.println("Error loading SAILINGTILEMAP: " + e);
    }
    try
    {
      dis.close();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Fills a 128 by 128 grid with random tiles 0 and 1. Focus 1024 is the centre, 128 × 16 / 2.
   */
  private void loadShipBattleMap()
  {
    focusX = 1024;
    focusY = 1024;
    tileMap.createMap(128, 128);
    TileGrid grid = tileMap.getGrid();
    for (int y = 0; y < grid.height; y++)
    {
      for (int x = 0; x < grid.width; x++)
      {
        grid.setTile(Game.engine.random(2), x, y);
      }
    }
    battleOver = false;
  }

  private void loadCityBattleMap()
  {
    InputStream is = getClass().getResourceAsStream(Game.resources.cityCombatMapPath);
    DataInputStream dis = new DataInputStream(is);
    try
    {
      tileMap.loadMap(dis);
    }
    catch (Exception e)
    {
      System.out.println("Error loading CITYCOMBATTILEMAP.");
    }
    try
    {
      dis.close();
    }
    catch (Exception e)
    {
    }
    TileGrid grid = tileMap.getGrid();
    // The focus matches the player's starting point in mode 2, mid-width and y 144.
    focusX = grid.width << 4 >> 1;
    focusY = 144;
    battleOver = false;
  }

  /**
   * Scatters 20 clouds up to two screen widths and two screen heights either side of focus. Each
   * cloud puts its shadow node and its cloud node into separate lists, and paint draws the shadows
   * first.
   */
  private void spawnClouds()
  {
    cloudImage = Game.loadImage(Game.resources.cloudsImage);
    cloudImage.setFrameCount(12);
    for (int i = 0; i < 20; ++i)
    {
      Cloud cloud = new Cloud(tileMap, cloudImage, Game.engine.random(6), 60000);
      int side = Game.engine.random(2);
      if (side == 1)
      {
        cloud.setX(focusX - Game.engine.random(GameScreen2.getRenderWidth() << 1));
      }
      else
      {
        cloud.setX(focusX + Game.engine.random(GameScreen2.getRenderWidth() << 1));
      }
      side = Game.engine.random(2);
      if (side == 1)
      {
        cloud.setY(focusY - Game.engine.random(GameScreen2.getRenderHeight() << 1));
      }
      else
      {
        cloud.setY(focusY + Game.engine.random(GameScreen2.getRenderHeight() << 1));
      }
      cloud.setDepth(TileTables.step8);
      int range = 32 + Game.engine.random(32);
      // The altitude is 32 plus random(32), converted to fixed point.
      range = cloud.toFixed(range);
      cloud.altitude = range;
      // The speed grows with altitude: the cloud's own velocity in fixed point, plus how far its
      // altitude exceeds Entity.halfTileSize.
      cloud.setSpeed(cloud.toFixed(cloud.velocity) + (cloud.altitude - Entity.halfTileSize));
      cloud.setTarget(viewX, viewY);
      clouds[i] = cloud;
      cloudSprites.insert(cloud.cloudNode);
      shadowSprites.insert(cloud.shadowNode);
    }
  }

  /**
   * Each ball starts at its shooter's position. Its trail node joins projectileTrails, which
   * paintBattle draws.
   */
  private void createCannonballs()
  {
    cannonballImage = Game.loadImage(Game.resources.cannonBallsImage);
    Projectile cannonball = new Projectile(tileMap, cannonballImage, this);
    cannonball.setX(playerBoat.getPosX());
    cannonball.setY(playerBoat.getPosY());
    cannonball.setDepth(TileTables.step8);
    cannonball.setSpeed(Projectile.launchSpeed);
    cannonball.setDepth(viewY);
    cannonballs[0] = cannonball;
    projectileTrails.insert(cannonball.trail);
    cannonball = new Projectile(tileMap, cannonballImage, this);
    cannonball.setX(enemyBoat.getPosX());
    cannonball.setY(enemyBoat.getPosY());
    cannonball.setDepth(TileTables.step8);
    cannonball.setSpeed(Projectile.launchSpeed);
    cannonball.setDepth(viewY);
    cannonballs[1] = cannonball;
    projectileTrails.insert(cannonball.trail);
  }

  private void createBoatOverlays()
  {
    // Both ships share one 5-frame damage overlay image.
    overlayImage = Game.loadImage(Game.resources.damageEnemyImage);
    overlayImage.setFrameCount(5);
    enemyBoat.setOverlay(overlayImage);
    playerBoat.setOverlay(overlayImage);
  }

  private void createExplosions()
  {
    explosionImage = Game.loadImage(Game.resources.explosionImage);
    explosionImage.setFrameCount(5);
    explosions[0] = new SettingsScreen(tileMap, explosionImage);
    explosions[1] = new SettingsScreen(tileMap, explosionImage);
  }

  /**
   * Maps the code to a key mask and acts once per press. In mode 0 nothing happens while a dialog
   * is open; the battle modes have no such check. The two or three masks in each case select the
   * same action.
   */
  public final void setState(int code)
  {
    super.setState(code);
    int keyCode = toKeyMask(code);
    switch (gameMode)
    {
      case 0:
      {
        if (getDialog() == null)
        {
          switch (keyCode)
          {
            case 257:
            {
              // Code 257 sets food equal to crew.
              Game.player.food = Game.player.crew;
              break;
            }
            case 16384:
            case 536870912:
            {
              if (cameraMode)
              {
                break;
              }
              ((SteerableActor)playerBoat).resetSpeed();
              break;
            }
            case 131072:
            case 8388608:
            case 67108864:
            {
              // Camera mode is entered only when the ship is visible and isAlive() is false, the
              // same state in which paint shows the go-ashore hint. The walker then starts at the
              // ship's position. Pressing again in camera mode leaves it.
              if (cameraMode || playerBoat.isAlive() || !playerBoat.visible)
              {
                cameraMode = false;
              }
              else
              {
                cameraMode = true;
                cameraBoat.setX(playerBoat.getPosX());
                cameraBoat.setY(playerBoat.getPosY());
              }
              break;
            }
            case 1048576:
            case 1073741824:
            {
              if (cameraMode)
              {
                break;
              }
              ((SteerableActor)playerBoat).slowDown();
              break;
            }
            case 4194304:
            {
              if (cameraMode)
              {
                // This opens SailingScreen 5 only from camera mode.
                StateManager.pushState(new SailingScreen(null, 5));
              }
              break;
            }
            case 16777216:
            case 33554432:
            {
              // Position and heading are saved first, so the ship reappears in the same spot after
              // the menu. Mode 0 sets inBattle to true; the battle modes set it to false.
              saveMapState();
              // A heading of 0..255 shifted by 5 gives an octant 0..7, which is stored in heading.
              Game.player.heading = playerBoat.getHeading() >> 5;
              Game.player.flag = 1;
              Game.player.inBattle = true;
              Game.player.inCity = false;
              SailingScreen.pendingConfirm = false;
              StateManager.pushState(new SailingScreen(null, 0));
              break;
            }
          }
        }
        break;
      }
      case 1:
      {
        switch (keyCode)
        {
          case 257:
          {
            // Code 257 moves the player onto the enemy. 259 writes damage directly, and 263 places
            // the player 10 px diagonal from the enemy with damage 0 and the enemy at 35. A
            // maxValue above 64 ends the battle at the next tick's checks.
            playerBoat.setX(enemyBoat.getPosX());
            playerBoat.setY(enemyBoat.getPosY());
            break;
          }
          case 259:
          {
            playerBoat.maxValue = 25;
            break;
          }
          case 263:
          {
            playerBoat.setX(enemyBoat.getPosX() + 10);
            playerBoat.setY(enemyBoat.getPosY() + 10);
            playerBoat.maxValue = 0;
            enemyBoat.maxValue = 35;
            break;
          }
          case 16384:
          case 536870912:
          {
            ((SteerableActor)playerBoat).resetSpeed();
            break;
          }
          case 131072:
          case 8388608:
          case 67108864:
          {
            // The player may fire only once remainingTicks has reached 0 and its ball is no longer
            // launched; onCannonballHit clears launched when the ball lands.
            if (playerBoat.remainingTicks != 0 || cannonballs[0].isLaunched())
            {
              break;
            }
            fireBroadside(playerBoat, enemyBoat);
            playerBoat.resetAnimation();
            break;
          }
          case 1048576:
          case 1073741824:
          {
            ((SteerableActor)playerBoat).slowDown();
            break;
          }
          case 16777216:
          case 33554432:
          {
            Game.player.flag = 1;
            Game.player.inBattle = false;
            SailingScreen.pendingConfirm = false;
            StateManager.pushState(new SailingScreen(null, 0));
            break;
          }
        }
        break;
      }
      case 2:
      {
        switch (keyCode)
        {
          case 257:
          {
            // The same codes as mode 1, except that 259 sets the fort's damage to 75. The next
            // tick then reports the fort destroyed only if mode 2's checks test it, and they do
            // not.
            playerBoat.setX(enemyBoat.getPosX());
            playerBoat.setY(enemyBoat.getPosY());
            break;
          }
          case 259:
          {
            enemyBoat.maxValue = 75;
            break;
          }
          case 263:
          {
            playerBoat.setX(enemyBoat.getPosX() + 10);
            playerBoat.setY(enemyBoat.getPosY() + 10);
            playerBoat.maxValue = 0;
            enemyBoat.maxValue = 35;
            break;
          }
          case 16384:
          case 536870912:
          {
            ((SteerableActor)playerBoat).resetSpeed();
            break;
          }
          case 131072:
          case 8388608:
          case 67108864:
          {
            if (playerBoat.remainingTicks != 0 || cannonballs[0].isLaunched())
            {
              break;
            }
            fireBroadside(playerBoat, enemyBoat);
            playerBoat.resetAnimation();
            break;
          }
          case 1048576:
          case 1073741824:
          {
            ((SteerableActor)playerBoat).slowDown();
            break;
          }
          case 16777216:
          case 33554432:
          {
            Game.player.flag = 1;
            Game.player.inBattle = false;
            SailingScreen.pendingConfirm = false;
            StateManager.pushState(new SailingScreen(null, 0));
            break;
          }
        }
        break;
      }
    }
    System.gc();
  }

  public final void onValue(int code)
  {
    // State 3 means leaving. It is stepped to 2 at once, so this branch runs only once per exit.
    if (Game.transitionState == 3)
    {
      Game.transitionState = 2;
      if (gameMode == 0)
      {
        saveMapState();
        Game.player.heading = playerBoat.getHeading() >> 5;
      }
      Game.player.flag = 1;
      Game.player.inBattle = false;
      SailingScreen.pendingConfirm = false;
      StateManager.pushState(new SailingScreen(null, 0));
    }
    else if (Game.transitionState == 1)
    {
      // When a transition ends, the battle clock restarts so the transition's time does not count
      // toward the 150-second limit.
      Game.transitionState = 0;
      battleStartTime = System.currentTimeMillis();
    }
    else if (code == 1)
    {
      if (getDialog() == null)
      {
        // Read once: each read clears the released bits, so a quick press is seen by one read only.
        int keys = KeyState.consumeKeys();
        if (!cameraMode)
        {
          SteerableActor player = (SteerableActor)playerBoat;
          // The keys are compared for equality, so two directions pressed at once match no case.
          if (keys == 268435456
                  || keys == 262144)
          {
            player.turnLeft();
          }
          if (keys == 134217728
                  || keys == 65536)
          {
            player.turnRight();
          }
        }
        else
        {
          boolean update = false;
          if (keys == 268435456
                  || keys == 262144)
          {
            // The four directions give the walker depths 192, 64, 0 and 128. Any of them then
            // makes one kill() call on the walker for this tick.
            cameraBoat.setDepth(192);
            update = true;
          }
          if (keys == 134217728
                  || keys == 65536)
          {
            cameraBoat.setDepth(64);
            update = true;
          }
          if (keys == 1073741824
                  || keys == 1048576)
          {
            cameraBoat.setDepth(0);
            update = true;
          }
          if (keys == 536870912
                  || keys == 16384)
          {
            cameraBoat.setDepth(128);
            update = true;
          }
          if (update)
          {
            cameraBoat.kill();
          }
        }
      }
      frameTimeMillis = (int)System.currentTimeMillis();
      if (!cameraMode)
      {
        // Outside camera mode, the ship's kill() call runs once per tick; in camera mode the ship
        // stays put.
        playerBoat.kill();
      }
      if (gameMode != 0)
      {
        switch (gameMode)
        {
          case 1:
          {
            // The AI steers every tick and asks to fire by setting stopped. The enemy's shot goes
            // through fireBroadside, so it has the same side and aim rules as the player's.
            steering.steer();
            if (steering.stopped)
            {
              steering.stopped = false;
              fireBroadside(enemyBoat, playerBoat);
            }
            enemyBoat.kill();
            break;
          }
          case 2:
          {
            steering.steer();
            if (steering.stopped)
            {
              steering.stopped = false;
              // the fort fires straight at the player's position
              int ax = enemyBoat.getPosX();
              int ay = enemyBoat.getPosY();
              int bx = playerBoat.getPosX();
              int by = playerBoat.getPosY();
              // enemyBoat and playerBoat are always distinct objects, so the fort always uses slot
              // 1. Its ball flies straight at the player, with no side or tolerance test and no
              // totalValue check.
              Projectile cannonball = (enemyBoat == playerBoat) ? cannonballs[0] : cannonballs[1];
              cannonball.target = enemyBoat;
              cannonball.source = playerBoat;
              cannonball.launch(ax, ay, bx, by);
              cannonball.setVisible(true);
              projectileTrails.remove(cannonball.trail);
              Game.engine.playSound(Game.engine.soundSplash, 0, false);
            }
            enemyBoat.kill();
            break;
          }
        }
        // Both balls and both splashes are advanced every battle tick, whether or not they are
        // active.
        int i = 0;
        do
        {
          cannonballs[i].kill();
          projectileTrails.remove(cannonballs[i].trail);
          ++i;
        }
        while (i < 2);
        explosions[0].kill();
        explosions[1].kill();
        switch (gameMode)
        {
          // The checks run in order, and the first match ends the battle with its SailingScreen
          // code: enemy damage over 64 gives 18, player damage over 64 gives 19, and 150 000 ms
          // since battleStartTime gives 16.
          case 1:
          {
            if (enemyBoat.maxValue > 64)
            {
              storeBattleResult();
              StateManager.switchState(new SailingScreen(null, 18));
              break;
            }
            if (playerBoat.maxValue > 64)
            {
              storeBattleResult();
              StateManager.switchState(new SailingScreen(null, 19));
              break;
            }
            if (System.currentTimeMillis() - battleStartTime > 150000L)
            {
              storeBattleResult();
              StateManager.switchState(new SailingScreen(null, 16));
              break;
            }
            // Either ship on the map edge gives 16: x exactly 0, y exactly 3, within 1 px of the
            // right edge or within 7 px of the bottom.
            int maxx = tileMap.getMapWidth() - 1;
            int maxy = tileMap.getMapHeight() - 7;
            if (playerBoat.getPosX() == 0 || playerBoat.getPosY() == 3 || playerBoat.getPosX() >= maxx || playerBoat.getPosY() >= maxy || enemyBoat.getPosX() == 0 || enemyBoat.getPosY() == 3 || enemyBoat.getPosX() >= maxx || enemyBoat.getPosY() >= maxy)
            {
              storeBattleResult();
              StateManager.switchState(new SailingScreen(null, 16));
              break;
            }
            int ex = enemyBoat.getPosX();
            int ey = enemyBoat.getPosY();
            int px = playerBoat.getPosX();
            int py = playerBoat.getPosY();
            int dist = MathUtil.distanceSquared(px, ex, py, ey);
            // A separation of more than 192 px on either axis gives 17.
            if (MathUtil.abs(px - ex) > 192 || MathUtil.abs(py - ey) > 192)
            {
              storeBattleResult();
              StateManager.switchState(new SailingScreen(null, 17));
              break;
            }
            // Within 32 px while the enemy's damage exceeds the player's by more than 32 gives 45.
            // For example, enemy 60 and player 20 differ by 40.
            if (dist <= 32 * 32 && enemyBoat.maxValue - playerBoat.maxValue > 32)
            {
              storeBattleResult();
              StateManager.switchState(new SailingScreen(null, 45));
              break;
            }
            // The squared distance is compared with the product of both ships' widths, for example
            // 20 × 30 = 600, about 24.5 px. Close contact gives 31.
            if (dist <= TileTables.widths[Game.player.fleet[0] & 7] * TileTables.widths[Game.player.enemyType & 7])
            {
              storeBattleResult();
              StateManager.switchState(new SailingScreen(null, 31));
            }
            break;
          }
          case 2:
          {
            // Player loss, the near-fort check and the edge exit go through endBattle, which also
            // updates the city garrison. The timeout uses storeBattleResult alone.
            if (playerBoat.maxValue > 64)
            {
              endBattle();
              StateManager.switchState(new SailingScreen(null, 19));
              break;
            }
            if (System.currentTimeMillis() - battleStartTime > 150000L)
            {
              storeBattleResult();
              StateManager.switchState(new SailingScreen(null, 16));
              break;
            }
            int ex = enemyBoat.getPosX();
            int ey = enemyBoat.getPosY();
            int dist2 = MathUtil.distanceSquared(playerBoat.getPosX(), ex, playerBoat.getPosY(), ey);
            if (dist2 <= 32 * 32 && enemyBoat.maxValue - playerBoat.maxValue > 32)
            {
              endBattle();
              StateManager.switchState(new SailingScreen(null, 26));
              break;
            }
            // Leaving within 4 px of the bottom, left or right edge gives 44, but only while
            // battleOver is still false.
            if (!battleOver && (playerBoat.getPosY() >= tileMap.getMapHeight() - 4 || playerBoat.getPosX() < 4 || playerBoat.getPosX() >= tileMap.getMapWidth() - 4))
            {
              endBattle();
              StateManager.switchState(new SailingScreen(null, 44));
            }
            break;
          }
        }
      }
      else
      {
        int alertType = 0;
        // inCombat must be written before saveMapState, because saveMapState reads it to choose
        // between the ship's and the walker's tile for cameraX/Y.
        Game.player.playerHasTarget = ((SteerableActor)playerBoat).isMoving();
        Game.player.inCombat = cameraMode;
        saveMapState();
        int prevIndex = Game.player.currentCity;
        // City alerts are rolled only while sailing the ship, not in camera mode.
        if (!Game.player.inCombat)
        {
          int pX = playerBoat.getTileX();
          int pY = playerBoat.getTileY();
          ++lootTicks;
          if (lootTicks >= 100)
          {
            lootTicks = 0;
            Game.player.currentCity = Game.findNearestCity(pX, pY, 0);
            Game.player.currentNation = (byte)Game.player.cityNation[Game.player.currentCity];
            if (Game.player.currentCity != prevIndex)
            {
              Game.player.alertLevel = 0;
              prevIndex = Game.player.currentCity;
            }
            // The Manhattan distance in tiles to the nearest city, which may have just changed.
            // The raw value goes to alertCounter before the clamp at 63.
            int dist = MathUtil.abs(Game.player.cityX[prevIndex] - pX) + MathUtil.abs(Game.player.cityY[prevIndex] - pY);
            if (dist < 1)
            {
              dist = 1;
            }
            Game.player.alertCounter = dist;
            if (dist > 63)
            {
              dist = 63;
            }
            int rnd = Game.engine.random(255);
            // the closer the city, the more likely an alert
            if (dist < 8)
            {
              // The level builds up on each check near one city. From alertLevel 0 at dist 5,
              // level is 3 and rnd & 7 must be 0 or 1, a 2-in-8 chance. At the next check level is
              // 6, adds 1, and only 0 passes. Once level reaches 8, no alert is raised.
              int level = Game.player.alertLevel + 8 - dist;
              Game.player.alertLevel = (byte)level;
              rnd &= 7;
              rnd += level >> 2;
              if (rnd < 2)
              {
                alertType = 1;
              }
            }
            else
            {
              if (dist < 16)
              {
                // Further out the chance is fixed: 4 in 16 below 16 tiles, 4 in 32 below 32 tiles,
                // and 4 in 64 beyond that.
                rnd &= 15;
                if (rnd < 4)
                {
                  alertType = 1;
                }
              }
              else
              {
                if (dist < 32)
                {
                  rnd &= 31;
                  if (rnd < 4)
                  {
                    alertType = 1;
                  }
                }
                else
                {
                  rnd &= 63;
                  if (rnd < 4)
                  {
                    alertType = 1;
                  }
                }
              }
            }
          }
        }
        ++spawnTicks;
        // Every 120 ticks a random encounter is rolled, and the larger of it and the city alert is
        // kept. The wind is then rolled again.
        if (spawnTicks >= 120)
        {
          spawnTicks = 0;
          int pirate = Game.engine.rollChance(1);
          if (pirate > alertType)
          {
            alertType = pirate;
          }
          rollWind();
        }
        if (Game.player.cooldown > 0)
        {
          --Game.player.cooldown;
        }
        else
        {
          // While moving outside camera mode, the first fleet ship from slot 0 on whose class is
          // above 1 raises alert 8. A cooldown of 100 ticks then blocks the next one.
          if (!Game.player.inCombat && Game.player.playerHasTarget)
          {
            int i = 0;
            do
            {
              if (i >= Game.player.fleetSize)
              {
                break;
              }
              if ((Game.player.fleet[i] & 7) > 1)
              {
                Game.player.alertShip = (byte)i;
                Game.player.cooldown = 100;
                alertType = 8;
                break;
              }
              ++i;
            }
            while (true);
          }
        }
        if (alertType > 0)
        {
          // Outcome 1 opens SailingScreen 12. Outcomes 2 to 4 from rollChance open 23. Outcome 8,
          // from the fleet check, also opens 23 after swapping the ship sprite.
          Game.player.outcome = (byte)alertType;
          switch (Game.player.outcome)
          {
            case 1:
            {
              StateManager.pushState(new SailingScreen(null, 12));
              break;
            }
            case 2:
            case 3:
            case 4:
            {
              StateManager.pushState(new SailingScreen(null, 23));
              break;
            }
            case 8:
            {
              // The new sprite is picked from the class in fleet slot 1, using the same
              // class-to-image mapping as onCreate.
              switch (Game.player.fleet[1] & 7)
              {
                case 0:
                case 1:
                {
                  playerImage = Game.loadImage(Game.resources.shipImage0);
                  break;
                }
                case 2:
                case 3:
                case 5:
                case 8:
                {
                  playerImage = Game.loadImage(Game.resources.shipImage1);
                  break;
                }
                case 4:
                case 6:
                case 7:
                {
                  playerImage = Game.loadImage(Game.resources.shipImage2);
                  break;
                }
              }
              playerImage.setFrameCount(16);
              playerBoat.setSprite(playerImage);
              StateManager.pushState(new SailingScreen(null, 23));
              break;
            }
          }
        }
      }
      if (!cameraMode)
      {
        tileMap.centerOn(playerBoat.getPosX(), playerBoat.getPosY());
      }
      else
      {
        tileMap.centerOn(cameraBoat.getPosX(), cameraBoat.getPosY());
      }
      if (gameMode == 0)
      {
        // The recycling radius uses the first cloud's sprite size for all 20 clouds.
        Entity e = clouds[0];
        int playerX = playerBoat.getPosX();
        int playerY = playerBoat.getPosY();
        int rw = GameScreen2.getRenderWidth();
        int rh = GameScreen2.getRenderHeight();
        int w = rw + e.getSpriteWidth();
        int h = rh + e.getSpriteHeight();
        // The squared diagonal of one screen plus one cloud. For example, a 240 by 320 screen with
        // a 64 by 32 cloud gives 304² + 352² = 216320, about 465 px.
        int visibleDistance = w * w + h * h;
        int j = 0;
        do
        {
          Cloud cloud = clouds[j];
          cloud.kill();
          int dist = MathUtil.distanceSquared(cloud.getPosX(), playerX, cloud.getPosY(), playerY);
          // clouds far off screen are moved back near the player
          if (dist > visibleDistance && cloud.relocateDelay <= 0)
          {
            int side = Game.engine.random(2);
            if (side == 1)
            {
              // A relocated cloud lands just past the left or right screen edge, at most one sprite
              // width beyond it, at a random height within a screen plus a sprite of the player.
              cloud.setX(playerX - rw - cloud.getSpriteWidth() + Game.engine.random(cloud.getSpriteWidth()));
            }
            else
            {
              cloud.setX(playerX + rw + cloud.getSpriteWidth() - Game.engine.random(cloud.getSpriteWidth()));
            }
            side = Game.engine.random(2);
            if (side == 1)
            {
              cloud.setY(playerY - Game.engine.random(rh + cloud.getSpriteHeight()));
            }
            else
            {
              cloud.setY(playerY + Game.engine.random(rh + cloud.getSpriteHeight()));
            }
            cloud.kill();
          }
          shadowSprites.remove(cloud.shadowNode);
          cloudSprites.remove(cloud.cloudNode);
        }
        while (++j < 20);
      }
      // Elapsed time for this tick, taken just before updateRemaining.
      frameTimeMillis = (int)(System.currentTimeMillis() - frameTimeMillis);
      updateRemaining();
    }
  }

  /**
   * Fires the shooter's ball if it has any guns or powder left, meaning totalValue above 0. The
   * ball leaves from whichever broadside faces the target, so the heading matters as much as the
   * position. It hits dead on when the target lies within the aim tolerance of that side;
   * otherwise it flies along the broadside.
   */
  private void fireBroadside(MovingObject boat, MovingObject target)
  {
    if (boat.totalValue <= 0)
    {
      return;
    }
    int ax = boat.getPosX();
    int ay = boat.getPosY();
    int bx = target.getPosX();
    int by = target.getPosY();
    int dist = MathUtil.distance(ax, bx, ay, by);
    int alpha = Trig.angleBetween(ax, ay, bx, by);
    // The target's bearing relative to the bow, 0..255. Values below 128 lie in the clockwise
    // half, so the +64 side is used.
    int check = alpha - boat.getHeading() & 255;
    int offsetX = 0;
    int offsetY = 0;
    int bHeading = target.getHeading();
    int bSpeed = target.getSpeedLevel();
    int offsetX2 = Trig.sineScale(bHeading, bSpeed);
    int offsetY2 = Trig.negCosineScale(bHeading, bSpeed);
    // In the ball, target holds the shooter and source the ship aimed at; onCannonballHit reads
    // them that way.
    Projectile cannonball = (boat == playerBoat) ? cannonballs[0] : cannonballs[1];
    cannonball.target = boat;
    cannonball.source = target;
    // fire broadside, from the side facing the target
    if (check < 128)
    {
      check = boat.getHeading() + 64 & 255;
    }
    else
    {
      check = boat.getHeading() - 64 & 255;
    }
    // The (byte) cast wraps the angle difference to -128..127. For example, with heading 0 and
    // bearing 80, the side is 64 and the difference is 16, so the shot is aimed at the target when
    // 16 is below aimTolerance + 8.
    if (MathUtil.abs((byte)(check - alpha)) < SteerableActor.aimTolerance[Game.player.difficulty] + 8)
    {
      cannonball.launch(ax, ay, bx, by);
      cannonball.setVisible(true);
    }
    else
    {
      // A miss flies dist pixels along the broadside, shifted by the target's heading scaled by
      // its speed level.
      cannonball.launch(ax, ay,
              ax + Trig.sineScale(check, dist) + offsetX2,
              ay + Trig.negCosineScale(check, dist) + offsetY2);
      cannonball.setVisible(true);
    }
    projectileTrails.remove(cannonball.trail);
    Game.engine.playSound(Game.engine.soundSplash, 0, false);
  }

  private void endBattle()
  {
    storeBattleResult();
    // The garrison is the enemy's remaining startValue divided by 4, rounded up, plus ticksBase.
    // For example, 30 gives (30 + 3) >> 2 = 8. duelEnemyMen then overwrites the value
    // storeBattleResult wrote, at 10 per garrison unit.
    Game.player.cityGarrison[Game.player.currentCity] = (short)((enemyBoat.startValue + 3 >> 2) + Game.player.ticksBase);
    Game.player.duelEnemyMen = (short)(Game.player.cityGarrison[Game.player.currentCity] * 10);
  }

  /**
   * Ends a battle, whatever its outcome, and writes what both sides have left into the player
   * data for the screens that follow.
   */
  private void storeBattleResult()
  {
    battleOver = true;
    loopTimer.setStopped(true);
    SteerableActor player = (SteerableActor)playerBoat;
    // The player's survivors are floored at 8 before being written back.
    if (player.startValue < 8)
    {
      player.startValue = 8;
    }
    // Only the high nibble of damage is kept. fleet[0] is repacked as damage bits plus class, the
    // same layout onCreate unpacked.
    Game.player.enemyDamage = (byte)(enemyBoat.maxValue & 240);
    Game.player.fleet[0] = (short)((player.maxValue & 240) | (player.getShipClass()));
    // The held-back reserves from onCreate are added to what survived.
    Game.player.crew = player.startValue + Game.player.crewHeldBack;
    Game.player.cannons = player.totalValue + Game.player.cannonsHeldBack;
    Game.player.windSpeed = player.duration;
    // This puts the ship back at its saved sailing position.
    restoreMapState();
    Game.player.duelPlayerMen = (short)playerBoat.startValue;
    Game.player.duelEnemyMen = (short)enemyBoat.startValue;
    // zoneA is 7 minus the damage in steps of 16. For example, damage 48 gives 4.
    Game.player.zoneA = (byte)(7 - playerBoat.maxValue / 16);
    Game.player.zoneB = (byte)(enemyBoat.duration - enemyBoat.maxValue / 16);
    Game.player.zoneC = 0;
    // zoneC takes shipPosX only when it is positive and is otherwise 0.
    if (Game.player.shipPosX > 0)
    {
      Game.player.zoneC = (byte)Game.player.shipPosX;
    }
    Game.player.zoneD = Game.player.enemyFaction;
    Game.player.zoneE = 0;
    if (gameMode == 2)
    {
      Game.player.zoneF = 1;
    }
    else
    {
      Game.player.zoneF = 0;
    }
    // The duel offer (SailingScreen 31) reads it as duelKind: 0 the ship's captain, 1 the guard.
    Game.player.duelKind = Game.player.zoneF;
  }

  private void rollWind()
  {
    // viewX is 2 plus six random draws. Summing several draws clusters the value near the middle
    // of its range; paint shows it halved as knots.
    viewX = 2;
    viewX += Game.engine.random(16);
    viewX += Game.engine.random(12);
    viewX += Game.engine.random(12);
    viewX += Game.engine.random(8);
    viewX += Game.engine.random(8);
    viewX += Game.engine.random(4);
    viewY = 192;
    // viewY moves 7 plus a random amount either side of 192, then is rounded down to a multiple of
    // 32. For example, a draw of 20 upward gives 219, which rounds to 192 and wind-arrow frame 6.
    // A draw of 20 downward gives 165, which rounds to 160 and frame 5.
    int side = Game.engine.random(2);
    if (side == 0)
    {
      viewY += Game.engine.random(32);
      viewY += 7;
    }
    else
    {
      viewY -= Game.engine.random(32);
      viewY -= 7;
    }
    viewY >>= 5;
    viewY <<= 5;
    ((SteerableActor)playerBoat).setTarget(viewX, viewY);
    int i = 0;
    do
    {
      clouds[i].setTarget(viewX, viewY);
    }
    while (++i < 20);
    Game.player.savedViewX = (short)viewX;
    Game.player.savedViewY = (short)viewY;
  }

  public final void paint(Graphics g)
  {
    // The background is painted first, then the tiles, then the ship; the mode layers go over
    // them, and the HUD goes on top.
    BaseScreen.paintLayers(g, 6058476);
    tileMap.paint(g);
    playerBoat.paint(g);
    Rect debug = new Rect(0, GameScreen2.getRenderHeight() - 30, GameScreen2.getRenderWidth(), 15);
    switch (gameMode)
    {
      case 0:
      {
        if (cameraMode)
        {
          cameraBoat.paint(g);
        }
        shadowSprites.paint(g);
        cloudSprites.paint(g);
        break;
      }
      case 1:
      {
        paintBattle(g);
        break;
      }
      case 2:
      {
        paintBattle(g);
        break;
      }
    }
    String tempStr = null;
    // The damage icon frame is maxValue / 16, clamped to the last frame. With 4 frames, damage
    // 0..15 shows frame 0 and anything from 48 up shows frame 3.
    int frameNo = playerBoat.maxValue >> 4;
    if (frameNo >= hudIconSprite.getFrameCount())
    {
      frameNo = hudIconSprite.getFrameCount() - 1;
    }
    hudIconSprite.frame = frameNo;
    hudIconSprite.paint(g);
    compassSprite.paint(g);
    timerSprite.frame = viewY >> 5;
    timerSprite.paint(g);
    if (((SteerableActor)playerBoat).isSlow())
    {
      daysSprite.frame = 0;
    }
    else
    {
      daysSprite.frame = 1;
    }
    daysSprite.paint(g);
    if (gameMode == 0)
    {
      // sailIconA appears only when a ship slot is in use. sailIconB appears when any of the first
      // three pending events is set.
      if (Game.player.shipSlotsUsed != 0)
      {
        sailIconA.paint(g);
      }
      if ((Game.player.pendingEvents[0] != 0) || (Game.player.pendingEvents[1] != 0) || (Game.player.pendingEvents[2] != 0))
      {
        sailIconB.paint(g);
      }
      sailIconC.paint(g);
      // crew is the divisor here, so it must not be zero while the sailing HUD is drawn.
      int prop_offset = ((Game.player.food << 8) + Game.player.foodRemainder)
              / Game.player.crew;
      // The quotient is the food per crew member in 1/256 units. For example, food 50, remainder 0
      // and crew 100 give 12800 / 100 = 128.
      tempStr = Integer.toString(prop_offset);
      TextPainter.drawText(g, tempStr, sailsRect, style.font, 0, -1);
      tempStr = "" + Game.player.crew;
      TextPainter.drawText(g, tempStr, goldRect, style.font, 524288, -1);
    }
    else
    {
      // In the fort battle enemyBoat is a FortActor, so the SteerableActor cast and markerSprite
      // and daysSpriteB, which only mode 1 creates, are skipped.
      if (gameMode != 2)
      {
        frameNo = enemyBoat.maxValue >> 4;
        if (frameNo >= markerSprite.getFrameCount())
        {
          frameNo = markerSprite.getFrameCount() - 1;
        }
        markerSprite.frame = frameNo;
        markerSprite.paint(g);
        if (((SteerableActor)enemyBoat).isSlow())
        {
          daysSpriteB.frame = 0;
        }
        else
        {
          daysSpriteB.frame = 1;
        }
        daysSpriteB.paint(g);
      }
      flagSprite.paint(g);
      ribbonSprite.paint(g);
      statusSprite.paint(g);
      // crewRect shows the enemy's startValue, and goldRect the player's. Each "a/b" pair shows
      // displayValue over totalValue.
      tempStr = Integer.toString(enemyBoat.startValue);
      TextPainter.drawText(g, tempStr, crewRect, style.font, 0, -1);
      tempStr = "" + enemyBoat.displayValue;
      tempStr += "/";
      tempStr += enemyBoat.totalValue;
      TextPainter.drawText(g, tempStr, ammoRect, style.font, 0, -1);
      tempStr = "" + playerBoat.displayValue;
      tempStr += "/";
      tempStr += playerBoat.totalValue;
      TextPainter.drawText(g, tempStr, cargoRect, style.font, 524288, -1);
      tempStr = Integer.toString(playerBoat.startValue);
      TextPainter.drawText(g, tempStr, goldRect, style.font, 524288, -1);
      int dist = MathUtil.distanceSquared(enemyBoat.getPosX(), playerBoat.getPosX(), enemyBoat.getPosY(), playerBoat.getPosY());
      int mdist = 0;
      int mw = GameScreen2.getRenderWidth();
      int mh = GameScreen2.getRenderHeight();
      if (mw > mh)
      {
        mw = mh;
      }
      mh = GameScreen2.getRenderWidth();
      int mw2 = GameScreen2.getRenderHeight();
      if (mh < mw2)
      {
        mh = mw2;
      }
      // (min + max) / 4 is a quarter of width plus height. For example, 240 by 320 gives 140, so
      // the arrow shows once the enemy is more than 140 px away.
      mdist = (mw + mh) >> 2;
      // point an arrow toward the enemy when it is far away
      if (dist > mdist * mdist)
      {
        int alpha = Trig.angleFlipped(enemyBoat.getPosX() - playerBoat.getPosX(), enemyBoat.getPosY() - playerBoat.getPosY());
        // Adding 15 before dividing by 32 rounds the bearing to the nearest octant. For example,
        // 250 becomes 265 & 255 = 9, which gives octant 0.
        alpha += 15;
        alpha &= 255;
        alpha >>= 5;
        int px_ = playerBoat.getScreenX();
        int py_ = playerBoat.getScreenY();
        px_ += playerBoat.getSpriteWidth() >> 1;
        px_ += dirOffsetX[alpha];
        py_ += playerBoat.getSpriteHeight() >> 1;
        py_ += dirOffsetY[alpha];
        arrowImage.draw(g, alpha, px_, py_);
      }
    }
    TextPainter.drawText(g, Game.engine.getStatusText(), weatherRect, style.font, 0, -1);
    tempStr = Integer.toString(viewX >> 1);
    tempStr += " ";
    tempStr += Game.resources.unitKnots;
    TextPainter.drawText(g, tempStr, daysRect, style.font, 0, -1);
    switch (gameMode)
    {
      case 0:
      {
        if (cameraMode)
        {
          // Camera mode stacks two hint lines above the bottom strip. A stopped ship shows only
          // the go-ashore hint.
          debug.top -= (Game.engine.fonts[0].getHeight() + 2);
          TextPainter.drawTextStyled(g, Game.resources.hintReturnShip, debug, Game.engine.fonts[0], 65792, -1, 0);
          debug.top += Game.engine.fonts[0].getHeight();
          TextPainter.drawTextStyled(g, Game.resources.hintSearch, debug, Game.engine.fonts[0], 65792, -1, 0);
        }
        else if (!playerBoat.isAlive())
        {
          debug.top -= Game.engine.fonts[0].getHeight();
          TextPainter.drawTextStyled(g, Game.resources.hintGoAshore, debug, Game.engine.fonts[0], 65792, -1, 0);
        }
        break;
      }
    }
    Game.paintOverlay(g);
    // Clears needsUpdate once the frame is drawn.
    needsUpdate = false;
  }

  private void paintBattle(Graphics g)
  {
    explosions[0].paint(g);
    explosions[1].paint(g);
    enemyBoat.paint(g);
    projectileTrails.paint(g);
  }

  private void saveMapState()
  {
    // Saves the tile and the exact pixel position. The camera tile comes from the ship or the
    // walker, depending on inCombat.
    Game.player.shipX = playerBoat.getTileX();
    Game.player.shipY = playerBoat.getTileY();
    Game.player.savedPosX = playerBoat.getPosX();
    Game.player.savedPosY = playerBoat.getPosY();
    if (!Game.player.inCombat)
    {
      Game.player.cameraX = Game.player.shipX;
      Game.player.cameraY = Game.player.shipY;
    }
    else
    {
      Game.player.cameraX = cameraBoat.getTileX();
      Game.player.cameraY = cameraBoat.getTileY();
    }
  }

  private void restoreMapState()
  {
    focusX = Game.player.savedPosX;
    focusY = Game.player.savedPosY;
    playerBoat.setX(focusX);
    playerBoat.setY(focusY);
    if (Game.player.inCombat)
    {
      // The camera tile is turned into the pixel centre of that tile. For example, tile 10 gives
      // 168.
      focusX = (Game.player.cameraX << 4) + 8;
      focusY = (Game.player.cameraY << 4) + 8;
      cameraBoat.setX(focusX);
      cameraBoat.setY(focusY);
    }
  }

  /**
   * Called by SteerableActor when a masked tile stops the ship's move. On the sailing map, a city
   * on that tile opens. In the fort battle, a stop within 64 pixels of the fort ends the battle
   * with outcome 31.
   * Returns 1 only when a city was opened.
   */
  public static int onTileTouched(Span tile, Object context)
  {
    // context is always the screen that built the actor, so the cast holds.
    MapBattleScreen screen = (MapBattleScreen) context;
    int index;
    if (screen.gameMode == 0)
    {
      // Stepping onto a city from the ship opens its town screen with cursor 0, and returns 1 to
      // report it.
      if ((index = Game.cityAt(tile.x, tile.y)) != -1)
      {
        Game.player.currentCity = index;
        Game.player.currentNation = (byte)Game.player.cityNation[Game.player.currentCity];
        Game.player.cursor = 0;
        StateManager.switchState(new TownScreen(77));
        return 1;
      }
    }
    else if (screen.gameMode == 2)
    {
      int x2 = screen.enemyBoat.getPosX();
      int y2 = screen.enemyBoat.getPosY();
      int dist = MathUtil.distanceSquared(screen.playerBoat.getPosX(), x2, screen.playerBoat.getPosY(), y2);
      // The fort ends the battle, with outcome 31, only when the blocked move happens within 64
      // px.
      if (dist <= 64 * 64)
      {
        screen.endBattle();
        StateManager.switchState(new SailingScreen(null, 31));
      }
    }
    return 0;
  }

  /** Called by the camera walker (TileWalker) with the tile it steps onto. */
  public static void onCameraStep(Offset tile, Object context)
  {
    MapBattleScreen screen = (MapBattleScreen) context;
    int mapValue = screen.tileMap.tileAt(tile.x, tile.y);
    int index;
    // While a city visit is pending, steps onto masked tiles are ignored. Any other step clears
    // the pending flag.
    if (Game.player.pending && TileWalker.isPassableTile(mapValue))
    {
      return;
    }
    Game.player.pending = false;
    if ((index = Game.cityAt(tile.x, tile.y)) != -1)
    {
      Game.player.currentCity = index;
      Game.player.currentNation = (byte)Game.player.cityNation[Game.player.currentCity];
      // Reaching a city with the camera opens the town screen with cursor 1, where the ship uses
      // 0.
      Game.player.cursor = 1;
      StateManager.switchState(new TownScreen(77));
      screen.saveMapState();
      // pending is set after leaving for the city screen, so the next step onto a masked tile is
      // swallowed.
      Game.player.pending = true;
    }
  }

  public static void onCannonballHit(Projectile cannonball, Object context)
  {
    MapBattleScreen screen = (MapBattleScreen) context;
    switch (screen.gameMode)
    {
      case 1:
      case 2:
      {
        // The ball's source is the ship aimed at, and its box is widened by the difficulty margin
        // toward the top and left only. For example, with a 32 px sprite at x 100 and margin 4,
        // hits count from 80 to 115.
        Rect hit = new Rect();
        Entity target = cannonball.source;
        hit.left = target.getPosX() - (target.getSpriteWidth() >> 1) - SteerableActor.hitMargin[Game.player.difficulty];
        hit.top = target.getPosY() - (target.getSpriteHeight() >> 1) - SteerableActor.hitMargin[Game.player.difficulty];
        hit.width = target.getSpriteWidth() + SteerableActor.hitMargin[Game.player.difficulty];
        hit.height = target.getSpriteHeight() + SteerableActor.hitMargin[Game.player.difficulty];
        // launched is cleared on every landing, which lets the player fire again.
        cannonball.launched = false;
        int impactx = cannonball.getPosX();
        int impacty = cannonball.getPosY();
        if (impactx >= hit.left && impactx <= hit.left + (hit.width - 1) && impacty >= hit.top && impacty <= hit.top + (hit.height - 1))
        {
          // On a hit the defender's overlay restarts from frame 0, and takeHit receives the
          // shooter.
          MovingObject defender = cannonball.source;
          defender.active = true;
          defender.sprite2.frame = 0;
          cannonball.source.takeHit(cannonball.target);
          Game.engine.playSound(Game.engine.soundMiss, 0, false);
        }
        else
        {
          // a splash is shown only where the ball lands in water
          int terrain = cannonball.getTileValue();
          // A miss shows a splash only on tile values below 3 or from 145 to 151.
          if ((terrain < 3) || ((terrain > 144) && (terrain < 152)))
          {
            if (target == screen.playerBoat)
            {
              screen.explosions[0].setX(cannonball.getPosX());
              screen.explosions[0].setY(cannonball.getPosY());
              screen.explosions[0].reset();
            }
            else
            {
              screen.explosions[1].setX(cannonball.getPosX());
              screen.explosions[1].setY(cannonball.getPosY());
              screen.explosions[1].reset();
            }
            Game.engine.playSound(Game.engine.soundSink, 0, false);
          }
        }
        // After any landing the enemy AI is switched back on, so steer() can request its next
        // shot.
        screen.steering.active = true;
        break;
      }
    }
  }
}

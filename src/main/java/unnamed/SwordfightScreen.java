package unnamed;

/**
 * The swordfight: the captain against one opponent, in timed turns of 100 ms decided by the
 * player's keys. A clean hit drives the one struck back a step; driven back LIMIT steps, he has
 * lost. Modes, and where a win / a loss hands over:
 * - 0 opening fight (IntroScreen 208): the small ship's captain; shows state.pendingStory under
 *   the result; IntroScreen 209 / 209.
 * - 1 ship duel (SailingScreen 31, duelKind 0): the enemy captain, both crews fighting beside;
 *   SailingScreen 25 (prize) / 19 (flagship lost).
 * - 2 the tavern villain (TavernScreen 95): TavernScreen 98 / TownScreen 70.
 * - 3 the suitor (ActionScreen 58, which set stage 3 = wedding; prepare's code holds his nation
 *   and surname): ActionScreen 58 / the same with stage 1 (her refusal).
 * - 4 the captain of the guard on landing (SailingScreen 31, other duelKind): the landing party
 *   against the garrison; SailingScreen 36 (town raided) / 20 (imprisoned).
 * - 5 a guard who caught the captain sneaking into town (SailingScreen 42): TownScreen 70 /
 *   SailingScreen 20.
 * The opponent is called what the caller stored: player.battleTitle (1, 4, 5), state.pickedName
 * (2), state.nextScene and the surname (3); in mode 0 wordCaptain.
 * Crews (modes 1, 4): player.duelPlayerMen and player.duelEnemyMen as the battle before left them
 * (after a land assault, duelKind 2: targetMorale and targetValue);
 * men who fall leave player.crew and player.enemyCrew (in quarters) or the garrison (in tens).
 * A lost fight in modes 2-5 counts a wound in state.deaths. Weapons: player.duelChoice in modes
 * 1 and 4, else the rapier.
 * The player fences at 2, 4 with the Fencing ability; the opponent at prepare's skill (modes 0, 2,
 * 3, 5), 1 + enemyType / 3 (1) or 2 (4), plus the difficulty. Each side's mood (moodsNervous)
 * follows the ground held and the men left.
 * Keys: UP/'2', DOWN/'8' move the guard (high, middle, low); FIRE/'5'/left soft attacks at the
 * guard's height. A blow is parried by a guard at its height; the opponent shows his attack's
 * height while winding up. Right soft: pause menu (not in mode 0). After the fight OK hands over.
 */
public final class SwordfightScreen extends FramedScreen {

    /**
     * True while a fight is running, so the pause menu gives back the fight's soft keys.
     */
    public static boolean active;

    // Set by prepare() for the next fight: the opponent's base strength and the name code.
    private static int preparedSkill;
    private static int preparedCode;

    // The fight's own timer id, one tick every TICK_MS.
    private static final int TIMER_ID = 2;
    private static final int TICK_MS = 100;

    // Steps of ground a duelist can be driven back before he has lost.
    private static final int LIMIT = 4;

    // Per weapon (rapier, longsword, cutlass): ticks to strike, steps a hit drives back, and how
    // much harder the blow is to parry.
    private static final int[] WEAPON_TICKS = { 2, 3, 4 };
    private static final int[] WEAPON_PUSH = { 1, 1, 2 };
    private static final int[] WEAPON_HOLD = { 0, 2, 1 };

    // Frames of the duelist sheets: guard high/middle/low, attack high/middle/low, struck.
    private static final int FRAMES = 7;
    private static final int FIGURE_WIDTH = 48;
    private static final int FIGURE_HEIGHT = 64;
    private static final int FIGURE_Y = 118;

    // What a duelist is doing.
    private static final int GUARD = 0;
    private static final int ATTACK = 1;
    private static final int RECOVER = 2;

    private int fightMode;
    private EventTimer timer;

    private TextBox playerStatus;
    private TextBox enemyStatus;
    private ChainedSprite playerFigure;
    private ChainedSprite enemyFigure;
    private ChainedSprite slash;
    private ChainedSprite track;
    private ChainedSprite marker;
    private ChainedSprite panel;
    private TextWidget overTitle;
    private TextWidget resultTitle;
    private TextBox storyBox;

    private String playerName;
    private String enemyName;
    private int playerWeapon;
    private int enemyWeapon;
    private int playerSkill;
    private int enemySkill;

    private boolean withCrews;
    private int playerMen;
    private int enemyMen;
    private int playerMenAtStart;
    private int menTicks;

    // Positive when the player has driven the opponent back.
    private int ground;

    private int playerGuard;
    private int playerAction;
    private int playerTicks;
    private int attackLevel;
    private boolean playerStruck;

    private int enemyGuard;
    private int enemyAction;
    private int enemyTicks;
    private int enemyLevel;
    private boolean enemyStruck;

    private int slashTicks;
    private boolean over;
    private boolean won;

    public SwordfightScreen(int mode) {
        super(null);
        SharedState.paused = true;
        GameScreen2.renderFrame();
        // The fight is built in onCreate from prepare's static values, so prepare must run before
        // this screen is created.
        this.fightMode = mode;
    }

    /**
     * Sets up the opponent of the next fight: skill is his base fencing strength (0 for the
     * opening fight, 2 for a duellist), code names the suitor (mode 3). extra is 0 at every
     * caller and not used.
     */
    public static void prepare(int skill, int code, int extra) {
        // These are static, so they carry over to every later fight until prepare is called again.
        preparedSkill = skill;
        preparedCode = code;
    }

    public final void onCreate() {
        Game.setSoftKeys(Game.resources.step4, -1);
        this.mode = 1;
        this.style.textColor = 0xFF000000;
        this.style.shadowColor = 0xFFFFFFFF;
        this.style.offset = 0x10000;
        // Kept at 0 while the widgets are built and raised to 100 only after status and figures
        // are placed.
        this.style.opacity = 0;
        this.style.theme = Game.engine.fonts[1];

        // Must come before showStatus and showFighters, which read the names, men, weapons and
        // guards set here.
        setUpFight();

        playerStatus = new TextBox(this);
        playerStatus.compact = true;
        playerStatus.setBounds(5, 6, 112, 108);
        enemyStatus = new TextBox(this);
        enemyStatus.compact = true;
        enemyStatus.setBounds(123, 6, 112, 108);

        playerFigure = new ChainedSprite(this);
        playerFigure.fill = Game.loadImage(Game.resources.youImage);
        // The sheet must hold its frames in the order frameOf indexes them: three guards, three
        // attacks, struck.
        playerFigure.fill.setFrameCount(FRAMES);
        enemyFigure = new ChainedSprite(this);
        enemyFigure.fill = Game.loadImage(Game.resources.enemyImage);
        enemyFigure.fill.setFrameCount(FRAMES);
        slash = new ChainedSprite(this);
        slash.fill = Game.loadImage(Game.resources.slashImage);
        slash.visible = false;

        // The strip of ground below the duelists, with a marker where the fight stands.
        track = new ChainedSprite(this);
        track.shapeType = 1;
        track.style.textColor = 0xFF3B1606;
        track.style.opacity = 100;
        track.setBounds(20, 209, 200, 2);
        marker = new ChainedSprite(this);
        marker.shapeType = 1;
        marker.style.textColor = 0xFFFFFFFF;
        marker.style.opacity = 100;

        // The result panel, shown when the fight is over.
        panel = new ChainedSprite(this);
        panel.shapeType = 2;
        panel.style.textColor = 0xFFCEAA9C;
        panel.style.outlineColor = 0xFF000000;
        panel.style.opacity = 100;
        panel.setBounds(15, 40, 210, 170);
        panel.visible = false;
        overTitle = new TextWidget(this);
        overTitle.style.theme = Game.engine.fonts[2];
        overTitle.setBounds(20, 48, 200, 20);
        overTitle.setText(Game.resources.battleOverTitle);
        overTitle.visible = false;
        resultTitle = new TextWidget(this);
        resultTitle.style.theme = Game.engine.fonts[2];
        resultTitle.setBounds(20, 70, 200, 20);
        resultTitle.visible = false;
        // Only the opening fight gets a story box; in other modes it stays null, which finish
        // checks.
        if (fightMode == 0) {
            storyBox = new TextBox(this);
            storyBox.compact = true;
            storyBox.setBounds(20, 94, 200, 110);
            storyBox.visible = false;
        }

        showStatus();
        showFighters();
        this.style.opacity = 100;
        active = true;
        GameScreen2.touchHintMode = 1;
        FramedScreen.resetState();
    }

    private void setUpFight() {
        playerSkill = 2;
        if (Game.state.talent == 0) {
            playerSkill += 2;
        }
        playerWeapon = 0;
        enemyWeapon = 0;
        // Replaced in modes 1 and 4; the difficulty is added afterwards in every mode.
        enemySkill = preparedSkill;
        playerName = Game.getPlayerName().trim();
        switch (fightMode) {
        case 1:
        case 4: {
            playerWeapon = Game.player.duelChoice;
            enemyWeapon = Game.engine.random(3);
            withCrews = true;
            // The men each side brings, as the battle before left them: the flagship's crew and
            // the enemy ship's crew or the garrison.
            playerMen = Game.player.duelPlayerMen;
            enemyMen = Game.player.duelEnemyMen;
            if (Game.player.duelKind == 2) {
                // The land assault on a town without a fort (TownScreen) counts the men landing
                // as targetMorale and the town's defenders as targetValue.
                playerMen = Game.player.targetMorale;
                enemyMen = Game.player.targetValue;
            }
            // Kept so that finish can charge the flagship's crew with the men lost here.
            playerMenAtStart = playerMen;
            if (fightMode == 1) {
                // Integer division, e.g. enemyType 7 gives 1 + 2 = 3 before the difficulty is
                // added.
                enemySkill = 1 + Game.player.enemyType / 3;
            } else {
                enemySkill = 2;
            }
            enemyName = Game.player.battleTitle;
            break;
        }
        case 2:
            enemyName = Game.state.pickedName;
            break;
        case 3:
            enemyName = suitorName(preparedCode);
            break;
        case 5:
            enemyName = Game.player.battleTitle;
            break;
        default:
            enemyName = Game.resources.wordCaptain;
            break;
        }
        enemySkill += Game.state.difficulty;
        ground = 0;
        playerGuard = 1;
        enemyGuard = 1;
        playerAction = GUARD;
        enemyAction = GUARD;
        // Even the first move waits for a think time.
        enemyTicks = thinkTicks();
    }

    /**
     * The suitor's label (state.nextScene, set by ActionScreen) and name from ActionScreen's
     * action code: bits 5-6 hold the nation and bits 1-4 pick one of its sixteen surnames.
     */
    private static String suitorName(int code) {
        String[] names;
        // Bit 0 is not read. For example, code 70 gives nation (70 >> 5) & 3 = 2, the French list,
        // and surname index (70 >> 1) & 15 = 3.
        switch ((code >> 5) & 3) {
        case 0:
            names = Game.resources.spanishSurnames;
            break;
        case 1:
            names = Game.resources.englishSurnames;
            break;
        case 2:
            names = Game.resources.frenchSurnames;
            break;
        default:
            names = Game.resources.dutchSurnames;
            break;
        }
        return Game.state.nextScene + " " + names[(code >> 1) & 15];
    }

    /**
     * The timer runs only while this screen is on top: it is given up when another screen (the
     * pause menu) covers it and taken again here.
     */
    public final void onEnter() {
        super.onEnter();
        // A finished fight takes no timer back; its screen then only waits for OK.
        if (!over) {
            timer = EventTimer.getTimer(TIMER_ID);
            timer.setTarget(this);
            timer.schedule(TICK_MS, true);
        }
    }

    public final void onLeave() {
        stopTimer();
        super.onLeave();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancelAndRelease(true);
            timer = null;
        }
    }

    public final void setState(int key) {
        super.setState(key);
        // Once over, only the three codes that strike during the fight are read, and they leave
        // the screen.
        if (over) {
            switch (key) {
            case 131072:
            case 8388608:
            case 67108864:
                handOver();
                break;
            }
            return;
        }
        switch (key) {
        case 1048576:
        case 1073741824:
            // The guard moves only while guarding, never during a wind-up or recovery, and is
            // clamped to 0..2.
            if (playerAction == GUARD && playerGuard > 0) {
                playerGuard--;
            }
            break;
        case 16384:
        case 536870912:
            if (playerAction == GUARD && playerGuard < 2) {
                playerGuard++;
            }
            break;
        case 131072:
        case 8388608:
        case 67108864:
            if (playerAction == GUARD) {
                playerAction = ATTACK;
                // The blow keeps the height the guard had at the key press, even if the guard
                // could move later.
                attackLevel = playerGuard;
                playerTicks = WEAPON_TICKS[playerWeapon];
                // A low mood costs one tick, e.g. a rapier blow takes 3 ticks instead of 2.
                if (moodOf(true) <= 1) {
                    playerTicks++;
                }
            }
            break;
        case 16777216:
        case 33554432:
            if (fightMode != 0) {
                // The pause menu covers this screen, so onLeave releases the timer while it is
                // shown; the opening fight has no pause.
                StateManager.pushState(new SailingScreen(null, 0));
            }
            break;
        }
        showFighters();
        refresh();
    }

    public final void onValue(int id) {
        if (over) {
            return;
        }
        // The player goes first: his landed blow puts the opponent into RECOVER before tickEnemy
        // runs, so an opposing blow due in the same tick is lost.
        tickPlayer();
        tickEnemy();
        tickCrews();
        if (slashTicks > 0) {
            slashTicks--;
            if (slashTicks == 0) {
                slash.visible = false;
            }
        }
        // A push of 2 or a mood bonus can jump past LIMIT, hence >= and <=; the check runs after
        // every move of the tick.
        if (ground >= LIMIT) {
            finish(true);
        } else if (ground <= -LIMIT) {
            finish(false);
        }
        showFighters();
        refresh();
    }

    private void tickPlayer() {
        // A blow lands on the tick after the count reaches 0: a rapier's 2 means the third tick,
        // 300 ms after the key.
        if (playerTicks > 0) {
            playerTicks--;
            return;
        }
        if (playerAction == ATTACK) {
            strikeEnemy();
        } else if (playerAction == RECOVER) {
            playerAction = GUARD;
            playerStruck = false;
        }
    }

    private void tickEnemy() {
        // Runs on every tick while guarding, including while the think time counts down.
        if (enemyAction == GUARD) {
            followGuard();
        }
        if (enemyTicks > 0) {
            enemyTicks--;
            return;
        }
        switch (enemyAction) {
        case GUARD:
            think();
            break;
        case ATTACK:
            strikePlayer();
            break;
        default:
            enemyAction = GUARD;
            enemyStruck = false;
            enemyTicks = thinkTicks();
            break;
        }
    }

    /**
     * The opponent either winds up an attack, better aimed where the player's guard is not the
     * stronger he is, or moves his guard to where the player's sword is.
     */
    private void think() {
        int mood = moodOf(false);
        if (Game.engine.random(2) == 0) {
            enemyLevel = Game.engine.random(3);
            // When the random height meets the player's guard, a skilled opponent turns to one of
            // the other two heights; from skill 8 on, he always does.
            if (enemyLevel == playerGuard && Game.engine.random(8) < enemySkill) {
                enemyLevel = (enemyLevel + 1 + Game.engine.random(2)) % 3;
            }
            enemyAction = ATTACK;
            // The wind-up is the player's time to answer: shorter against a strong or wild
            // opponent, longer with a heavy weapon or a good fencer facing him.
            enemyTicks = 7 - enemySkill / 2 + WEAPON_TICKS[enemyWeapon] - 2 + playerSkill / 2 - 1;
            if (mood >= 4) {
                enemyTicks--;
            } else if (mood <= 1) {
                enemyTicks++;
            }
            // Never under 3, whatever skill and mood, so the player always has that long to
            // answer.
            if (enemyTicks < 3) {
                enemyTicks = 3;
            }
        } else {
            if (Game.engine.random(8) < enemySkill + 2) {
                enemyGuard = playerGuard;
            } else {
                enemyGuard = Game.engine.random(3);
            }
            enemyTicks = thinkTicks();
        }
    }

    /**
     * A guarding opponent brings his sword to the height of a blow he sees coming, or else to
     * where the player's sword is, the quicker the stronger he is.
     */
    private void followGuard() {
        if (playerAction == ATTACK && enemyGuard != attackLevel) {
            // Tried on every tick, so a long wind-up of the player's gives him more tries.
            if (Game.engine.random(12) < enemySkill + 2) {
                enemyGuard = attackLevel;
            }
        } else if (enemyGuard != playerGuard) {
            if (Game.engine.random(16) < enemySkill + 1) {
                enemyGuard = playerGuard;
            }
        }
    }

    private int thinkTicks() {
        // Math.min keeps the range at 2 or more: 2 + random(2) from skill 4 upward.
        return 2 + Game.engine.random(6 - Math.min(enemySkill, 4));
    }

    /**
     * The player's blow lands unless the opponent stands guarding at its height and parries it
     * (most often, the more so the stronger he is); one winding up or recovering cannot parry.
     */
    private void strikeEnemy() {
        boolean parried = false;
        if (enemyAction == GUARD && enemyGuard == attackLevel) {
            int mood = moodOf(false);
            // For example, enemySkill 2, playerSkill 4 and a longsword give 2 + 5 - 2 - 2 = 3,
            // compared against random(10).
            int chance = enemySkill + 5 - playerSkill / 2 - WEAPON_HOLD[playerWeapon];
            if (mood >= 4) {
                chance++;
            } else if (mood <= 1) {
                chance--;
            }
            parried = Game.engine.random(10) < chance;
        }
        playerAction = RECOVER;
        if (parried) {
            Game.engine.playSound(Game.engine.soundSwordClank, 0, false);
            // A parried blow costs 2 ticks of recovery; a landed one costs only 1.
            playerTicks = 2;
            // A parry may be followed at once by a quick blow where the player's guard is not.
            if (Game.engine.random(8) < enemySkill + 1) {
                enemyAction = ATTACK;
                enemyLevel = (playerGuard + 1 + Game.engine.random(2)) % 3;
                // The counter replaces any think time and skips the floor of 3 used in think.
                enemyTicks = 3;
            }
        } else {
            // For example, a cutlass hit at mood 4 or 5 drives him back 2 + 1 = 3 steps.
            ground += WEAPON_PUSH[playerWeapon];
            if (moodOf(true) >= 4) {
                ground++;
            }
            enemyAction = RECOVER;
            // A struck opponent loses any wind-up and can neither parry nor strike for 3 ticks.
            enemyTicks = 3;
            enemyStruck = true;
            showSlash(enemyFigure);
            Game.engine.playSound(Game.engine.soundUggh2, 0, false);
            playerTicks = 1;
        }
    }

    /**
     * The opponent's blow is parried when the player stands guarding at its height; otherwise it
     * lands and breaks off any attack of the player's.
     */
    private void strikePlayer() {
        if (playerAction == GUARD && playerGuard == enemyLevel) {
            Game.engine.playSound(Game.engine.soundSwordClank, 0, false);
            enemyTicks = 3;
        } else {
            ground -= WEAPON_PUSH[enemyWeapon];
            if (moodOf(false) >= 4) {
                ground--;
            }
            // Being struck cancels a wind-up of the player's; the blow never lands.
            playerAction = RECOVER;
            playerTicks = 3;
            playerStruck = true;
            showSlash(playerFigure);
            Game.engine.playSound(Game.engine.soundUggh1, 0, false);
            enemyTicks = 2;
        }
        enemyAction = RECOVER;
        // After either outcome, his guard stays at the height he struck.
        enemyGuard = enemyLevel;
    }

    /**
     * Once a second the crews beside the duelists trade blows: each side loses up to one man for
     * every 150 men of the other side's strength, weighted by its mood.
     */
    private void tickCrews() {
        if (!withCrews) {
            return;
        }
        menTicks++;
        // 10 ticks of 100 ms, so once a second.
        if (menTicks < 10) {
            return;
        }
        menTicks = 0;
        // For example, 300 men at mood 3 give random(1 + 300 * 4 / 150) = random(9); with 0 men it
        // is random(1).
        int toEnemy = Game.engine.random(1 + playerMen * (moodOf(true) + 1) / 150);
        int toPlayer = Game.engine.random(1 + enemyMen * (moodOf(false) + 1) / 150);
        enemyMen = Math.max(0, enemyMen - toEnemy);
        playerMen = Math.max(0, playerMen - toPlayer);
        showStatus();
    }

    /**
     * Mood index into moodsNervous (0 weakest .. 5 strongest): firm at the start, rising with the
     * ground won and, with crews, with the men one side has over the other.
     */
    private int moodOf(boolean forPlayer) {
        // Java division rounds toward zero: ground 3 gives 4 for the player and 3 + (-3 / 2) = 2
        // for the opponent.
        int mood = 3 + (forPlayer ? ground : -ground) / 2;
        if (withCrews) {
            mood += forPlayer ? crewBias(playerMen, enemyMen) : crewBias(enemyMen, playerMen);
        }
        if (mood < 0) {
            mood = 0;
        } else if (mood > 5) {
            mood = 5;
        }
        return mood;
    }

    private static int crewBias(int own, int other) {
        // Under half the other side gives -2, under two thirds -1, at least double (and above 0)
        // +2, and over half as many again +1. For example, 90 against 200 is -2, and 130 against
        // 200 is -1.
        if (2 * own < other) {
            return -2;
        }
        if (3 * own < 2 * other) {
            return -1;
        }
        if (own > 0 && own >= 2 * other) {
            return 2;
        }
        if (2 * own > 3 * other) {
            return 1;
        }
        return 0;
    }

    private void showSlash(ChainedSprite figure) {
        slash.setBounds(figure.bounds.left - this.bounds.left + 8, FIGURE_Y + 16, 32, 32);
        slash.visible = true;
        // onValue hides it again after 2 ticks.
        slashTicks = 2;
        showStatus();
    }

    /**
     * Places the duelists on the ground and picks their frames.
     */
    private void showFighters() {
        // Each step of ground moves both figures 10 pixels toward the losing side; at ground 4 the
        // gap is centred at 160.
        int centre = 120 + ground * 10;
        playerFigure.setBounds(centre - 4 - FIGURE_WIDTH, FIGURE_Y, FIGURE_WIDTH, FIGURE_HEIGHT);
        enemyFigure.setBounds(centre + 4, FIGURE_Y, FIGURE_WIDTH, FIGURE_HEIGHT);
        playerFigure.fill.setFrame(frameOf(playerStruck, playerAction, attackLevel, playerGuard));
        enemyFigure.fill.setFrame(frameOf(enemyStruck, enemyAction, enemyLevel, enemyGuard));
        // 25 pixels per step: the marker is at 18 for -4 and 218 for +4, the ends of the 20..220
        // track.
        marker.setBounds(118 + ground * 25, 205, 4, 10);
    }

    private static int frameOf(boolean struck, int action, int level, int guard) {
        if (struck) {
            // Struck shows over any guard or attack.
            return 6;
        }
        if (action == ATTACK) {
            return 3 + level;
        }
        return guard;
    }

    private void showStatus() {
        playerStatus.setText(statusText(playerName, playerMen, moodOf(true), playerWeapon));
        enemyStatus.setText(statusText(enemyName, enemyMen, moodOf(false), enemyWeapon));
    }

    private String statusText(String name, int men, int mood, int weapon) {
        if (withCrews) {
            // Each call fills only the first %s left, so the template's four are filled in order:
            // name, men, mood, weapon.
            String text = AppUtil.replaceFirstWith(Game.resources.partyStatusTemplate, "%s", name);
            text = AppUtil.replaceFirstWith(text, "%s", Integer.toString(men));
            text = AppUtil.replaceFirstWith(text, "%s", Game.resources.moodsNervous[mood]);
            return AppUtil.replaceFirstWith(text, "%s", Game.resources.weaponNames[weapon]);
        }
        return "\n" + name + "\n\n" + Game.resources.moodsNervous[mood] + "\n" + Game.resources.weaponNames[weapon];
    }

    /**
     * Ends the fight and writes its outcome into the state the next screen reads.
     */
    private void finish(boolean playerWon) {
        over = true;
        won = playerWon;
        active = false;
        // Stopped first, so no tick runs on the finished fight; onValue also returns once over is
        // set.
        stopTimer();
        slash.visible = false;

        if (withCrews) {
            // The flagship's crew loses the men who fell here, but never drops under 1.
            int crew = Game.player.crew - (playerMenAtStart - playerMen);
            Game.player.crew = Math.max(1, crew);
            if (fightMode == 1) {
                // enemyCrew counts a quarter of the men a ship fights with.
                Game.player.enemyCrew = (enemyMen + 3) >> 2;
            } else {
                // Tens rounded up, e.g. 21 left gives 3; 0 gives 0.
                Game.player.cityGarrison[Game.player.currentCity] = (short) ((enemyMen + 9) / 10);
            }
        }
        if (!won && fightMode >= 2) {
            Game.state.deaths++;
            if (fightMode == 3) {
                // With stage 1, ActionScreen 58 shows her refusal instead of the wedding.
                Game.state.stage = 1;
            }
        }

        showStatus();
        panel.visible = true;
        overTitle.visible = true;
        resultTitle.setText(won ? Game.resources.wonTitle : Game.resources.lostTitle);
        resultTitle.visible = true;
        if (storyBox != null && Game.state.pendingStory != null) {
            storyBox.setText(Game.state.pendingStory);
            storyBox.visible = true;
            setFocus(storyBox);
        }
        Game.setSoftKeys(Game.resources.step4, -1);
    }

    private void handOver() {
        Screen next;
        switch (fightMode) {
        case 0:
            next = new IntroScreen(null, 209);
            break;
        case 1:
            next = new SailingScreen(null, won ? 25 : 19);
            break;
        case 2:
            if (won) {
                next = new TavernScreen(null, 98);
            } else {
                next = new TownScreen(70);
            }
            break;
        case 3:
            next = new ActionScreen(58);
            break;
        case 4:
            next = new SailingScreen(null, won ? 36 : 20);
            break;
        default:
            if (won) {
                next = new TownScreen(70);
            } else {
                next = new SailingScreen(null, 20);
            }
            break;
        }
        // The fight screen is replaced, not kept underneath.
        StateManager.switchState(next);
    }
}

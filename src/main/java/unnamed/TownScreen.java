/*
 * Runs six town views from one screen object: screenId picks the init method that onCreate uses to
 * build widgets and the branch of setState that handles input codes. Views read and write the
 * shared Game.state and leave by handing a new screen to StateManager.switchState, or pushState
 * when sailing off from the port menu. The stage view (74) and the shipwright view (75) keep their
 * current step in Game.state.stage and Game.state.mode, and move between steps by switching to a
 * new TownScreen with the same id, whose init method then builds the widgets for that step. The
 * merchant view (73) trades on working copies held in instance fields and writes them back to
 * Game.state only when its confirm row is chosen, so leaving by the back codes leaves gold and
 * cargo as they were. handleEvent reacts to engine events 219 and 220, and in view 74 both of them
 * advance the stage.
 */
package unnamed;

/**
 * One screen class serving several views picked by screenId: 70 port menu, 73 merchant, 74 stage
 * sequence, 75 shipwright, 77 arrival, 81 loot. Every transition builds a fresh TownScreen through
 * StateManager.switchState, so fields never carry over between views; anything that must survive
 * lives in Game.state.
 */
public final class TownScreen extends FramedScreen {
    private TextBox headerLabel;
    private MenuList optionMenu;
    private ChainedSprite bannerPanel;
    private ChainedSprite iconPanel;
    private BarSprite backgroundPanel;
    private BarSprite subPanel;
    /**
     * Fixed at construction; onCreate and setState both switch on it, and any value other than 70,
     * 73, 74, 75, 77 or 81 builds no widgets and ignores input.
     */
    private int screenId;
    /**
     * Merchant row under the cursor, 0 to 3; rows 0 to 2 are the three goods and row 3 is the
     * confirm row.
     */
    private int selectedRow;
    /**
     * Merchant view's working copy of the player's gold, loaded from Game.state.gold and written
     * back only on confirm.
     */
    private int supplies;
    /**
     * Merchant view's working copy of the merchant's gold, loaded through loadMarket from the
     * city's market column.
     */
    private int carried;
    /**
     * Player gold when the merchant view opened; on confirm it is compared with supplies to see
     * whether more than 20 gold changed hands.
     */
    private int initialSupplies;
    /**
     * Shipwright repair list only: entry i holds the fleet slot of the i-th ship that has a
     * nonzero high nibble, so a menu id can be turned back into a slot.
     */
    private byte[] sortedIndices;
    /**
     * Per-row prices in the merchant view and per-entry prices in the shipwright lists; one
     * instance only ever serves one view, so the buffer is never shared between them.
     */
    private int[] costs;
    private int[][] amounts;
    /**
     * Free hold space computed by updateRemaining; a purchase is refused once it is 0 or less.
     */
    private int remaining;
    /**
     * Carried plus stored count of the selected row, recomputed in refreshRows; neither column may
     * grow past it, so a trade only moves units between the two columns.
     */
    private int rowTotal;
    /**
     * Merchant labels: 4 shows the player's gold, 5 the merchant's gold, 6 to 18 the table cells,
     * 19 the free space text.
     */
    private TextWidget[] items;
    /**
     * Stays null except in view 74, where initStageScreen builds it, and in view 75, where selling
     * a ship builds it when cargo would not fit.
     */
    private MenuPanel popup;

    /**
     * Only allocates buffers; widgets are created later in onCreate by the view-specific init
     * method. items holds 20 slots because initMerchantScreen fills indices 0 to 19, costs and
     * sortedIndices hold 8 because they are indexed by cargo slot (cargo[7] is the last slot), and
     * amounts has 4 rows of two counters.
     */
    public TownScreen(int screenId) {
        super(null);
        // Raises the shared pause flag and draws one frame before onCreate builds any widget.
        SharedState.paused = true;
        GameScreen2.renderFrame();
        this.screenId = screenId;
        this.headerLabel = null;
        this.optionMenu = null;
        this.bannerPanel = null;
        this.iconPanel = null;
        this.backgroundPanel = null;
        this.subPanel = null;
        this.popup = null;
        this.items = new TextWidget[20];
        this.costs = new int[8];
        this.amounts = new int[4][2];
        this.sortedIndices = new byte[8];
    }

    @Override
    public final void onCreate() {
        // Default scene for every view; initPortMenu, initLootScreen and some steps of the stage
        // and shipwright views call setScene again and override it.
        Game.setScene(Game.resources.step4, Game.resources.step3);

        switch (this.screenId) {
            case 70:
                initPortMenu();
                break;
            case 73:
                initMerchantScreen();
                break;
            case 74:
                initStageScreen();
                break;
            case 75:
                initShipwrightScreen();
                break;
            case 77:
                initArrivalScreen();
                break;
            case 81:
                initLootScreen();
                break;
            default:
                break;
        }

        // Runs after the view-specific init, so it sees the widgets that init has just created.
        FramedScreen.resetState();
    }

    @Override
    public final void setState(int j) {
        // The base class handles the code first; the dispatch below only adds view-specific
        // behaviour.
        super.setState(j);

        // The label lets nested branches leave the whole dispatch at once; they then skip the
        // view's closing refresh, but System.gc below still runs.
        screenSwitch:
        switch (this.screenId) {
            case 70:
            {
                TownScreen screen = this;
                switch (j) {
                    // These two codes push the sailing screen on top of this one instead of
                    // replacing it, after setting the flags it reads when it starts.
                    case 16777216:
                    case 33554432:
                        Game.state.screenState = 2;
                        Game.state.flagJ = true;
                        Game.state.flagK = false;
                        SailingScreen.pendingConfirm = true;
                        StateManager.pushState(new SailingScreen(null, 0));
                        break;

                    // The three confirm codes act on the id given to addItem in initPortMenu, not
                    // on the row's position, which is why the cases are 71 to 76.
                    case 131072:
                    case 8388608:
                    case 67108864:
                        {
                            int k = screen.optionMenu.getSelectedId();
                            switch (k) {
                                case 71:
                                    // The daughter's scene (ActionScreen 58) starts at stage 0,
                                    // the field the bank also counts its stages in.
                                    Game.state.stage = 0;
                                    StateManager.switchState(new ActionScreen(50));
                                    break;
                                case 72:
                                    StateManager.switchState(new TavernScreen(null, 90));
                                    break;
                                case 73:
                                    StateManager.switchState(new TownScreen(73));
                                    break;
                                case 74:
                                    // Stage 0 makes initStageScreen open the sequence at its first
                                    // step, the accept or decline offer.
                                    Game.state.stage = 0;
                                    StateManager.switchState(new TownScreen(74));
                                    break;
                                case 75:
                                    // Mode 0 makes initShipwrightScreen open at its main menu
                                    // rather than at a sub-list left from an earlier visit.
                                    Game.state.mode = 0;
                                    StateManager.switchState(new TownScreen(75));
                                    break;
                                case 76:
                                {
                                    // Clears bit 0x20 of the current location's status flags on
                                    // leaving, the same bit initArrivalScreen clears.
                                    Game.state.cityFlags[Game.state.currentCity] &= ~0x20;

                                    if (Game.state.playerType == 0) {
                                        Game.resetRound();
                                    }

                                    // The crew check below only runs when this roll comes out 0;
                                    // any other roll goes straight on to the treasure check.
                                    int roll = Game.engine.random(3);
                                    if (roll == 0) {
                                        // Loss scales with low morale: with morale 0 and a crew of
                                        // 60, roll becomes 3 and lossPercent = 60*3/15 = 12,
                                        // capped to 10 below.
                                        roll = 3 - Game.state.morale;
                                        int remaining = Game.state.crew;
                                        // With morale 2 and a crew of 60, roll is 1 and the loss
                                        // is 60*1/15 = 4, leaving 56 men, so 4 men are lost.
                                        int lossPercent = remaining * roll / 15;

                                        // Cap so at least one man remains, applied before the
                                        // fixed cap of 10.
                                        if (lossPercent >= remaining) {
                                            lossPercent = remaining - 1;
                                        }

                                        if (lossPercent > 10) {
                                            lossPercent = 10;
                                        }

                                        // A loss that would leave fewer than 8 men is cancelled
                                        // entirely rather than reduced.
                                        if (Game.state.crew - lossPercent < 8) {
                                            lossPercent = 0;
                                        }

                                        if (Game.state.crew - lossPercent < 8) {
                                            lossPercent = 0;
                                        }

                                        // A loss of 0 or 1 man is not applied and falls through to
                                        // the treasure and fleet checks; a larger one is stored in
                                        // recruits for SailingScreen 39, and the break ends
                                        // handling of this option.
                                        if (lossPercent > 1) {
                                            Game.state.recruits = (short) lossPercent;
                                            Game.state.crew -= lossPercent;

                                            StateManager.switchState(new SailingScreen(null, 39));
                                            break;
                                        }
                                    }

                                    roll = Game.engine.random(8);
                                    // roll(8) picks a cargo slot 0 to 7; treasures is read as
                                    // unsigned through the 0xff mask.
                                    if (Game.state.playerType == 0 && (Game.state.treasures[roll] & 0xff) > 0) {
                                        // Records which slot was picked so SailingScreen 40 can
                                        // find the treasure in it.
                                        Game.state.treasureSlot = (byte) roll;

                                        StateManager.switchState(new SailingScreen(null, 40));
                                        break;
                                    }

                                    // fleetSize << 3 is fleetSize*8, so this requires at least 8
                                    // men per ship, for example 3 ships need a crew of 24 or
                                    // more, and at most 8 ships.
                                    if (Game.state.fleetSize << 3 <= Game.state.crew && Game.state.fleetSize <= 8) {
                                        StateManager.switchState(new MapBattleScreen(0));
                                    } else {
                                        // When the crew is too small for the fleet, or there are
                                        // more than 8 ships, the voyage does not start;
                                        // SailingScreen 27 opens with nextStep at 0 instead.
                                        Game.state.nextStep = 0;
                                        StateManager.switchState(new SailingScreen(null, 27));
                                    }
                                }
                                break;

                                default:
                                    break;
                            }
                            break;
                        }
                }
                break;
            }

            case 73:
            {
                TownScreen screen = this;
                switch (j) {
                    // Moves the cursor up, wrapping from row 0 to the confirm row 3; refreshRows
                    // then recomputes highlights, rowTotal and free space.
                    case 1048576:
                    case 1073741824:
                        if (screen.selectedRow > 0) {
                            screen.selectedRow--;
                        } else {
                            screen.selectedRow = 3;
                        }

                        screen.refreshRows();
                        break;

                    // Moves the cursor down, wrapping from row 3 back to row 0.
                    case 16384:
                    case 536870912:
                        if (screen.selectedRow < 3) {
                            screen.selectedRow++;
                        } else {
                            screen.selectedRow = 0;
                        }

                        screen.refreshRows();
                        break;

                    // Buys one unit of the selected good: the player must afford the price and the
                    // hold must have space, and the unit moves from the market's stock column to
                    // the carried column. With price 12, supplies 100 and carried 50, one purchase
                    // leaves supplies 88 and carried 62.
                    case 262144:
                    case 268435456:
                        if (screen.selectedRow < 3 && screen.amounts[screen.selectedRow][0] < screen.rowTotal &&
                                screen.supplies >= screen.costs[screen.selectedRow] && screen.remaining > 0) {
                            screen.amounts[screen.selectedRow][0]++;
                            screen.amounts[screen.selectedRow][1]--;
                            screen.carried += screen.costs[screen.selectedRow];
                            screen.supplies -= screen.costs[screen.selectedRow];

                            screen.refreshRows();
                            Game.engine.playSound(Game.engine.soundEffect, 0, false);
                        }
                        break;

                    // Sells one unit back: the merchant must afford the price, and unit and gold
                    // move the opposite way to a purchase. No free space check is needed because
                    // selling only empties the hold.
                    case 65536:
                    case 134217728:
                        if (screen.selectedRow < 3 && screen.amounts[screen.selectedRow][1] < screen.rowTotal &&
                                screen.carried >= screen.costs[screen.selectedRow]) {
                            screen.amounts[screen.selectedRow][1]++;
                            screen.amounts[screen.selectedRow][0]--;
                            screen.carried -= screen.costs[screen.selectedRow];
                            screen.supplies += screen.costs[screen.selectedRow];

                            screen.refreshRows();
                            Game.engine.playSound(Game.engine.soundEffect, 0, false);
                        }
                        break;

                    // Only the confirm row commits; pressing confirm on rows 0 to 2 does nothing
                    // except refresh.
                    case 131072:
                    case 8388608:
                    case 67108864:
                        if (screen.selectedRow == 3) {
                            Game.state.merchantGold = screen.carried;
                            Game.state.gold = screen.supplies;

                            for (int k = 0; k < 3; k++) {
                                // Market stock must be copied into troops before storeMarket runs,
                                // because storeMarket reads troops and merchantGold to fill the
                                // city columns.
                                Game.state.troops[k] = screen.amounts[k][1];
                            }

                            if (MathUtil.abs(screen.initialSupplies - screen.supplies) > 20) {
                                // City morale m becomes m*19/20 + 12 when more than 20 gold moved:
                                // 100 becomes 95 + 12 = 107, while 240 stays at 228 + 12 = 240.
                                int i1 = (Game.state.cityMorale[Game.state.currentCity] * 19) / 20 + 12;
                                if (i1 > 255) {
                                    i1 = 255;
                                }

                                Game.state.cityMorale[Game.state.currentCity] = (short) i1;
                            }

                            Game.state.food = screen.amounts[0][0];
                            Game.state.goods = screen.amounts[1][0];
                            Game.state.spices = screen.amounts[2][0];
                            storeMarket();

                            StateManager.switchState(new TownScreen(70));
                        }
                        break;

                    // Leaving by these codes writes nothing back, so the working copies in the
                    // fields are dropped with this screen.
                    case 16777216:
                    case 33554432:
                        StateManager.switchState(new TownScreen(70));
                        break;
                }

                screen.refresh();
                break;
            }

            case 74:
            {
                TownScreen screen = this;

                // While the popup shows, only the five listed codes close it and every other code
                // is ignored; the break below leaves the whole dispatch, after the refresh done
                // when it closes.
                if (screen.popup.visible) {
                    switch (j) {
                        case 131072:
                        case 8388608:
                        case 16777216:
                        case 33554432:
                        case 67108864:
                            screen.popup.visible = false;
                            screen.refresh();
                            break;
                    }
                    break;
                }

                switch (j) {
                    // The back codes return to the port menu from stages 0, 1, 2 and 6; stage 3
                    // first starts a new voyage, stage 4 ends the career with the flag set, and
                    // stage 5 or any other value ignores them.
                    case 16777216:
                    case 33554432:
                        switch (Game.state.stage) {
                            case 0:
                                StateManager.switchState(new TownScreen(70));
                                break;

                            case 1:
                                StateManager.switchState(new TownScreen(70));
                                break;

                            case 2:
                                StateManager.switchState(new TownScreen(70));
                                break;

                            case 3:
                                Game.engine.newVoyage();
                                StateManager.switchState(new TownScreen(70));
                                break;

                            case 4:
                                Game.state.battleFlag = true;
                                // The career summary reads the flag as retired.
                                Game.state.retired = Game.state.battleFlag;
                                StateManager.switchState(new SailingScreen(null, 33));
                                break;

                            case 6:
                                StateManager.switchState(new TownScreen(70));
                                break;
                        }
                        break;

                    case 131072:
                    case 8388608:
                    case 67108864:
                        // At stage 0, id 0 accepts: clearing pauseFlag disables option 74 the next
                        // time the port menu is built while the flag stays false, and stage 1
                        // shows the rating step.
                        if (Game.state.stage == 0) {
                            int k = screen.optionMenu.getSelectedId();

                            switch (k) {
                                case 0:
                                    Game.state.pauseFlag = false;
                                    Game.state.stage = 1;

                                    StateManager.switchState(new TownScreen(74));
                                    break;

                                case 1:
                                    StateManager.switchState(new TownScreen(70));
                                    break;
                            }
                            break screenSwitch;

                        } else if (Game.state.stage == 1) {
                            // Each confirm at the rating step moves on to the payout step, which
                            // initStageScreen computes when the new screen is built.
                            Game.state.stage = 2;

                            StateManager.switchState(new TownScreen(74));
                            break screenSwitch;
                        } else if (Game.state.stage == 2) {
                            // The payout step hands over to advanceStage, which picks stage 3 or 4
                            // from the player's standing.
                            advanceStage();
                            break screenSwitch;

                        } else if (Game.state.stage == 5) {
                            StateManager.switchState(new TownScreen(70));
                            break screenSwitch;

                        } else if (Game.state.stage == 3) {
                            // Stage 3 choices: 0 starts a new voyage and shows the ending text at
                            // stage 5, 1 ends the career with the flag cleared, 2 raises
                            // difficulty by one. Option 2 is only listed while difficulty is below
                            // 3, so this path never raises it past 3.
                            int k = screen.optionMenu.getSelectedId();

                            switch (k) {
                                case 0:
                                    Game.engine.newVoyage();

                                    Game.state.stage = 5;
                                    StateManager.switchState(new TownScreen(74));
                                    break;

                                case 1:
                                    Game.state.battleFlag = false;
                                    // The career summary reads the flag as retired.
                                    Game.state.retired = Game.state.battleFlag;
                                    StateManager.switchState(new SailingScreen(null, 33));
                                    break;

                                case 2:
                                    Game.state.difficulty++;

                                    Game.engine.newVoyage();
                                    StateManager.switchState(new TownScreen(70));
                                    break;
                            }

                        }
                        // Stage 4 is not part of the chain above; it is reached because none of
                        // those branches matched and none of them left the dispatch. Stage 6 has
                        // no confirm action.
                        if (Game.state.stage == 4) {
                            Game.state.battleFlag = true;
                            // The career summary reads the flag as retired.
                            Game.state.retired = Game.state.battleFlag;
                            StateManager.switchState(new SailingScreen(null, 33));
                        }
                }

                screen.refresh();
                break;
            }

            case 77:
            {
                TownScreen screen = this;

                switch (j) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        // Ids come from initArrivalScreen: 78 and 80 and 76 always, and 79 only
                        // when the captain came by sea.
                        int k = screen.optionMenu.getSelectedId();

                        switch (k) {
                            case 76:
                                // Leaving the town starts a new round and opens the map at mode 0,
                                // the same path the back codes take below.
                                Game.resetRound();
                                StateManager.switchState(new MapBattleScreen(0));
                                break;

                            case 80:
                            {
                                // needsRefresh makes the next port menu call applyRefresh once and
                                // clear it again.
                                Game.state.needsRefresh = true;
                                Game.state.forceWin = true;
                                int i1 = Game.state.cityBonus[Game.state.currentCity];
                                int j1 = Game.state.rank;
                                int k1 = i1 * j1;

                                k = Game.engine.random(50);
                                // Stays in town unless cityBonus*rank fails to exceed the negated
                                // roll: bonus -2 and rank 10 give -20, so a roll of 30 (-30) keeps
                                // the player in town and a roll of 10 (-10) sends them to
                                // SailingScreen 42.
                                if (k1 > -k) {
                                    StateManager.switchState(new TownScreen(70));
                                    break;
                                }

                                StateManager.switchState(new SailingScreen(null, 42));
                                break;
                            }

                            case 78:
                            {
                                if ((Game.state.abilityFlags & 2) != 0) {
                                    // When bit 1 of abilityFlags is set, the scene is switched to
                                    // one keyed by the current city before the roll.
                                    Game.setScene((short) 1, (short) Game.state.currentCity);
                                }

                                byte b = Game.state.relations[Game.state.currentNation];
                                int l = b + Game.state.cityBonus[Game.state.currentCity];
                                int i2 = l - Game.state.crew / 100;
                                k = Game.engine.random(5);

                                // Score is relations plus cityBonus minus crew/100, moved by -2 to
                                // +2: relations 2, bonus 0 and crew 250 give 0, so a roll of 0
                                // yields -2 and the loot view, while a roll of 1 yields -1 and the
                                // port.
                                int j2 = i2 + (k - 2);
                                if (j2 >= -1) {
                                    Game.state.needsRefresh = true;
                                    Game.state.forceWin = false;

                                    StateManager.switchState(new TownScreen(70));
                                    break;
                                }

                                // lowMorale tells the loot view and its confirm handler that a
                                // ship is lost; noLoss suppresses it.
                                Game.state.lowMorale = false;
                                if (j2 < -1 && !Game.state.noLoss) {
                                    Game.state.lowMorale = true;
                                }

                                StateManager.switchState(new TownScreen(81));
                                break;
                            }

                            case 79:
                            {
                                k = Game.state.currentCity;
                                int j1 = Game.state.cityStrength[k];

                                // The pirates' base and the fort base are the two towns held
                                // more strongly.
                                Game.state.leaderIndex = Game.state.pirateBase;
                                Game.state.rivalIndex = Game.state.fortBase;
                                if (Game.state.leaderIndex == k) {
                                    // Each base match adds 10, so a town that is both bases gains
                                    // 20; the raised strength is stored back before the 255 cap
                                    // can be exceeded.
                                    j1 += 10;
                                }

                                if (Game.state.rivalIndex == k) {
                                    j1 += 10;
                                }

                                if (j1 > 255) {
                                    j1 = 255;
                                }

                                Game.state.cityStrength[k] = (short) j1;
                                Game.state.assaultSize = 8;
                                Game.state.selectedPlayer = Game.state.currentNation;
                                // The strength is split with the odd unit on the first side: 25
                                // gives halfStrength 13 and otherHalf 12.
                                Game.state.halfStrength = (byte) ((j1 + 1) / 2);
                                Game.state.otherHalf = (byte) (j1 - Game.state.halfStrength);

                                // The low 3 bits of cityTypes pick a block of 12 entries.
                                int l1 = Game.state.cityTypes[k] & 7;
                                Game.state.cargoOffset = (byte) (l1 * 12);
                                Game.state.turnCount = 0;

                                // A positive city type goes to a fleet battle, through
                                // SailingScreen 15 when there is more than one ship, and skips the
                                // duel setup below.
                                if (Game.state.cityTypes[k] > 0) {
                                    Game.state.battleMode = 2;
                                    if (Game.state.fleetSize > 1) {
                                        StateManager.switchState(new SailingScreen(null, 15));
                                        break;
                                    }

                                    StateManager.switchState(new MapBattleScreen(2));
                                    break;
                                }

                                // Targets eight men above the crew's minimum: crew 60 and
                                // fleetSize 3 gives 8 + 60 - 24 = 44, and diff becomes 16.
                                Game.state.targetMorale = (short) (8 + Game.state.crew - (Game.state.fleetSize << 3));
                                Game.state.diff = Game.state.crew - Game.state.targetMorale;
                                // Strength 25 gives a target value of 25*10 + 5 = 255.
                                Game.state.targetValue = (short) (j1 * 10 + 5);
                                Game.state.encounterBonus = (byte) (3 + Game.engine.random(3) + Game.state.morale / 2);
                                Game.state.gamePhase = 5;
                                Game.state.subPhase = 0;
                                Game.state.actorIndex = Game.state.selectedPlayer;
                                Game.state.spinCount = 0;
                                Game.state.spinMode = 2;
                                // The duel offer (SailingScreen 31) reads it as duelKind: 2 the
                                // townsfolk's leader.
                                Game.state.duelKind = Game.state.spinMode;

                                StateManager.switchState(new SailingScreen(null, 31));
                                break;
                            }
                        }
                        break;

                    case 16777216:
                    case 33554432:
                        // The back codes act like the leave option 76, without needing the menu.
                        Game.resetRound();
                        StateManager.switchState(new MapBattleScreen(0));
                }
                break;
            }

            case 75:
            {
                TownScreen screen = this;

                switch (j) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        // Mode 5 can only still be set on this instance after the popup was built
                        // below, so hiding it here is confirmation of a pending sale, which the
                        // mode 5 block then carries out.
                        if (Game.state.mode == 5) {
                            screen.popup.visible = false;
                        }

                        if (Game.state.mode == 0) {
                            int k = screen.optionMenu.getSelectedId();
                            switch (k) {
                                case 0:
                                    StateManager.switchState(new TownScreen(70));
                                    break;

                                case 1:
                                    Game.state.mode = 1;
                                    StateManager.switchState(new TownScreen(75));
                                    break;

                                case 2:
                                    Game.state.mode = 2;
                                    StateManager.switchState(new TownScreen(75));
                                    break;

                                case 3:
                                    Game.state.mode = 3;
                                    StateManager.switchState(new TownScreen(75));
                                    break;

                            }
                            break screenSwitch;
                        }

                        if (Game.state.mode == 1) {
                            int l;
                            int k = screen.optionMenu.getSelectedId();

                            // Menu ids in the repair list are positions in sortedIndices, so the
                            // fleet slot comes from there while the price is read from costs at
                            // the same id.
                            l = screen.sortedIndices[k];
                            int i1 = screen.costs[k];
                            if (i1 <= Game.state.gold) {
                                Game.state.gold -= i1;
                                // Keeps only the low nibble of the cargo byte, clearing the high
                                // nibble that initShipwrightScreen uses as the price multiplier.
                                Game.state.fleet[l] &= 0xf;
                            }

                            // Returns to the main menu whether or not the repair was paid; since
                            // mode is now 0, the later mode checks all fail for this event.
                            Game.state.mode = 0;
                            StateManager.switchState(new TownScreen(75));
                        }
                        if (Game.state.mode == 2) {
                            int k = screen.optionMenu.getSelectedId();

                            // Hold left after the sale: ship slot bits 0 to 2 times 2 plus 2 are
                            // taken from holdCapacity before scaling by 10, the scale
                            // updateRemaining uses; capacity 12 and bits 3 give (12 - 8)*10 = 40.
                            int k1 = (Game.state.holdCapacity - (((Game.state.fleet[k] & 7) << 1) + 2)) * 10;
                            int j2 = Game.tonsCarried();
                            // Cargo above that limit shows the warning popup and waits for a
                            // second confirm; otherwise mode 5 is set and the sale below runs on
                            // this same event.
                            if (j2 > k1) {
                                Game.state.mode = 5;

                                screen.popup = new MenuPanel(screen);
                                screen.popup.setBounds((GameScreen2.screenWidth - 220) / 2, 0, 220, 120);

                                screen.popup.setLayout(2);

                                screen.popup.item1.style.theme = Game.engine.fonts[2];
                                screen.popup.item2.style.theme = Game.engine.fonts[2];

                                screen.popup.layoutItems();

                                screen.popup.item1.setText(Game.resources.cargoLossWarning);
                                screen.popup.item2.setText(Game.resources.sellPrompt);

                                screen.popup.visible = true;
                                break;
                            } else {
                                Game.state.mode = 5;
                            }
                        }

                        if (Game.state.mode == 5) {
                            int k = screen.optionMenu.getSelectedId();

                            int l = k;
                            // The sell list adds fleet slots 0 to fleetSize-1 in order, so the
                            // menu id is the slot and costs holds that slot's sale price.
                            int i1 = screen.costs[k];

                            Game.state.gold += i1;

                            // Shifts later slots down one to close the gap, then empties slot 7,
                            // keeping occupied slots contiguous in 0 to fleetSize-1.
                            for (k = l; k <= 6; k++) {
                                Game.state.fleet[k] = Game.state.fleet[k + 1];
                            }

                            Game.state.fleet[7] = 0;
                            Game.state.fleetSize--;

                            // Recomputes the hold after the ship is removed and fleetSize is
                            // reduced.
                            Game.engine.recountHold();
                            Game.state.mode = 0;

                            StateManager.switchState(new TownScreen(75));
                        }
                        if (Game.state.mode == 4) {
                            Game.state.mode = 0;
                            StateManager.switchState(new TownScreen(75));
                            break screenSwitch;

                        } else if (Game.state.mode == 3) {
                            // Entry id 0 stands for one cannon, so id 2 sells 3 cannons for 150
                            // gold.
                            int k = screen.optionMenu.getSelectedId() + 1;

                            // Strictly greater, so at least one cannon is always kept; the menu
                            // offers at most cannons-1 entries.
                            if (Game.state.cannons > k) {
                                Game.state.cannons -= k;
                                Game.state.gold += k * 50;
                            }

                            Game.state.mode = 0;
                            StateManager.switchState(new TownScreen(75));
                        }
                        break;

                    case 16777216:
                    case 33554432:
                        // Back during a pending sale cancels it and reopens the sell list; back in
                        // mode 4 is ignored, so a message step is left only by confirm.
                        if (Game.state.mode == 5) {
                            screen.popup.visible = false;
                            Game.state.mode = 2;

                            StateManager.switchState(new TownScreen(75));
                        } else if (Game.state.mode == 0) {
                            StateManager.switchState(new TownScreen(70));
                        } else if (Game.state.mode != 4) {
                            Game.state.mode = 0;
                            StateManager.switchState(new TownScreen(75));
                        }
                }

                screen.refresh();
                break;
            }

            case 81:
            {
                Screen screen = this;
                switch (j) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        // Starts a new round on every confirm before deciding whether a ship is
                        // lost.
                        Game.resetRound();
                        if (Game.state.lowMorale) {
                            // With only one ship, losing it counts a death and goes to
                            // SailingScreen 20 instead of the map.
                            if (Game.state.fleetSize == 1) {
                                Game.state.deaths++;
                                StateManager.switchState(new SailingScreen(null, 20));
                                break screenSwitch;
                            }

                            // Otherwise one ship chosen at random from the fleet is released and
                            // play returns to the map.
                            int k = Game.engine.random(Game.state.fleetSize);
                            Game.engine.releaseShip(k);
                        }

                        StateManager.switchState(new MapBattleScreen(0));
                        break;
                }

                screen.refresh();
                break;
            }

            default:
                break;
        }
        // Requests a garbage collection after every input code, whichever view or branch handled
        // it.
        System.gc();
    }

    @Override
    public final void handleEvent(int i, int j, int k) {
        super.handleEvent(i, j, k);
        switch (i) {
            case 5:
            default:
                break;

            // Event 219 resets the shared frame state and, in the stage view, moves straight to
            // stage 3 or 4.
            case 219:
                FramedScreen.resetState();

                if (this.screenId == 74) {
                    advanceStage();
                }
                break;

            // Event 220 does the same, then shows the popup of this instance with a one-item
            // layout and no text; advanceStage has already handed a new stage screen to
            // switchState at that point.
            case 220:
                FramedScreen.resetState();

                if (this.screenId == 74) {
                    advanceStage();
                }

                switch (this.screenId) {
                    case 74:
                        this.popup.setLayout(1);
                        this.popup.item1.style.theme = Game.engine.fonts[2];
                        this.popup.layoutItems();
                        // Reuses the popup built by initStageScreen; this view only runs in
                        // screen 74, where popup is never null.
                        this.popup.item1.text = null;
                        this.popup.visible = true;
                        this.refresh();
                        break;
                }
                break;
        }
    }

    private void initMerchantScreen() {
        // As in every init here, opacity stays 0 while widgets are built and is set to 100 only at
        // the end.
        this.mode = 3;
        this.style.textColor = 0xffffffff;
        this.style.opacity = 0;
        this.style.shadowColor = 0xff000000;
        this.style.offset = 65536;

        this.bannerPanel = new ChainedSprite(this);
        ChainedSprite banner = this.bannerPanel;

        SpriteSheet sprite = Game.loadImage(Game.resources.bankImage);
        banner.fill = sprite;

        this.bannerPanel.setBounds(1, 8, 238, 82);

        this.backgroundPanel = new BarSprite(this);
        this.backgroundPanel.setBounds(5, 94, 230, 146);

        this.backgroundPanel.style.textColor = -3233124;
        this.backgroundPanel.style.shadowColor = 0xffffffff;
        this.backgroundPanel.style.opacity = 100;
        this.backgroundPanel.mode = 2;

        // Builds the 20 table labels from parallel tables for position and text; flagsA picks the
        // style offset, and the first three labels also get bit 0x2000000.
        for (int i = 0; i < 20; i++) {
            this.items[i] = new TextWidget(this);
            this.items[i].setBounds(Tables.spawnTimes[i], Tables.speedTable[i], 30, 14);

            this.items[i].style.theme = Game.engine.fonts[1];
            this.items[i].setText(Game.resources.tradeMenuItems[i]);

            if (Tables.flagsA[i] == 0)
                this.items[i].style.offset = 0;
            else {
                this.items[i].style.offset = 65536;
            }
            if (i < 3) this.items[i].style.offset |= 0x2000000;
        }

        this.iconPanel = new ChainedSprite(this);
        this.iconPanel.fill = Game.loadImage(Game.resources.merchantImage);
        // refreshRows later passes Tables.thresholds for the selected row to setSprite and hides
        // the icon on the confirm row.
        this.iconPanel.setBounds(122, Tables.thresholds[0], 17, 7);

        // Must run before the copies below, since it fills Game.state.costs, troops and
        // merchantGold from the current city's market columns.
        loadMarket();
        this.supplies = Game.state.gold;
        this.initialSupplies = this.supplies;
        this.carried = Game.state.merchantGold;

        for (int i = 0; i < 3; i++) {
            this.amounts[i][1] = Game.state.troops[i];
            this.costs[i] = Game.state.costs[i];
        }

        // Column 0 of each row is the carried count and column 1 the stored count from troops; row
        // 3 only uses column 0 for cannons.
        this.amounts[0][0] = Game.state.food;
        this.amounts[1][0] = Game.state.goods;
        this.amounts[2][0] = Game.state.spices;
        this.amounts[3][0] = Game.state.cannons;

        // Prices do not change while the view is open, so their labels are set once here, while
        // counts and gold are rewritten by refreshRows.
        this.items[9].setText(Integer.toString(this.costs[0]));
        this.items[13].setText(Integer.toString(this.costs[1]));
        this.items[17].setText(Integer.toString(this.costs[2]));

        updateRemaining();
        // Row 0 must be selected before refreshRows, which uses it to pick highlights and compute
        // rowTotal.
        this.selectedRow = 0;

        refreshRows();
        // Saves the game as the view opens, before any trade is made.
        Game.engine.save();
        this.style.opacity = 100;
    }

    /**
     * The merchant trades with the town's market: city columns 15 to 17 are the prices of food,
     * goods and sugar, 18 to 20 the stock and 21 the merchant's gold.
     */
    private static void loadMarket() {
        PlayerData p = Game.state;
        int city = p.currentCity;
        p.costs[0] = p.cityColumn15[city];
        p.costs[1] = p.cityColumn16[city];
        p.costs[2] = p.cityColumn17[city];
        p.troops[0] = p.cityColumn18[city];
        p.troops[1] = p.cityColumn19[city];
        p.troops[2] = p.cityColumn20[city];
        p.merchantGold = p.cityColumn21[city];
    }

    /** A confirmed trade leaves the market with the stock and gold the merchant now has. */
    private static void storeMarket() {
        PlayerData p = Game.state;
        int city = p.currentCity;
        p.cityColumn18[city] = (short) p.troops[0];
        p.cityColumn19[city] = (short) p.troops[1];
        p.cityColumn20[city] = (short) p.troops[2];
        p.cityColumn21[city] = (short) p.merchantGold;
    }

    /**
     * Capacity is holdCapacity*10 minus all carried units and half the cannons: capacity 3 with 5, 4
     * and 6 units and 7 cannons give 30 - 15 - 3 = 12.
     */
    private void updateRemaining() {
        this.remaining = Game.state.holdCapacity * 10;
        // Index 0 is the carried column, the only one that takes hold space.
        int i = 0;
        this.remaining -= this.amounts[0][i];
        this.remaining -= this.amounts[1][i];
        this.remaining -= this.amounts[2][i];
        this.remaining -= this.amounts[3][i] / 2;

        String resText = Game.resources.tradeMenuItems[19];
        String replaceText = Integer.toString(this.remaining);
        // The free space fills the first %s placeholder of the last trade label.
        resText = AppUtil.replaceFirstWith(resText, "%s", replaceText);

        this.items[19].setText(resText);
    }

    private void refreshRows() {
        // Clears the highlight on all cells from 6 to 18 first, so only the selected row stays
        // red.
        for (int i = 6; i <= 18; i++)
            this.items[i].style.shadowColor = 0xff000000;


        switch (this.selectedRow) {
            case 0:
                this.items[6].style.shadowColor = 0xffff0000;
                this.items[7].style.shadowColor = 0xffff0000;
                this.items[8].style.shadowColor = 0xffff0000;
                this.items[9].style.shadowColor = 0xffff0000;
                this.iconPanel.visible = true;
                this.iconPanel.setSprite(Tables.thresholds[0]);
                break;

            case 1:
                this.items[10].style.shadowColor = 0xffff0000;
                this.items[11].style.shadowColor = 0xffff0000;
                this.items[12].style.shadowColor = 0xffff0000;
                this.items[13].style.shadowColor = 0xffff0000;
                this.iconPanel.visible = true;
                this.iconPanel.setSprite(Tables.thresholds[1]);
                break;

            case 2:
                this.items[14].style.shadowColor = 0xffff0000;
                this.items[15].style.shadowColor = 0xffff0000;
                this.items[16].style.shadowColor = 0xffff0000;
                this.items[17].style.shadowColor = 0xffff0000;
                this.iconPanel.visible = true;
                this.iconPanel.setSprite(Tables.thresholds[2]);
                break;

            case 3:
                this.items[18].style.shadowColor = 0xffff0000;
                this.iconPanel.visible = false;
                break;
        }

        this.items[7].setText(Integer.toString(this.amounts[0][0]));
        this.items[11].setText(Integer.toString(this.amounts[1][0]));
        this.items[15].setText(Integer.toString(this.amounts[2][0]));
        this.items[8].setText(Integer.toString(this.amounts[0][1]));
        this.items[12].setText(Integer.toString(this.amounts[1][1]));
        this.items[16].setText(Integer.toString(this.amounts[2][1]));
        this.items[4].setText(Integer.toString(this.supplies));
        this.items[5].setText(Integer.toString(this.carried));

        // For row 3 the stored column is never changed, because buying and selling require a row
        // below 3, so rowTotal there is the carried cannon count.
        this.rowTotal = this.amounts[this.selectedRow][1] + this.amounts[this.selectedRow][0];

        // The confirm row uses the full scene pair; the goods rows pass -1 as the first scene
        // value.
        if (this.selectedRow == 3) {
            Game.setScene(Game.resources.step4, Game.resources.step3);
        } else {
            Game.setScene((short) -1, Game.resources.step3);
        }

        updateRemaining();
    }

    private static void advanceStage() {
        int i = Game.getStanding();

        // A standing below 3 leads to the choice step (stage 3); 3 or more leads to the closing
        // text (stage 4).
        if (i < 3) {
            Game.state.stage = 3;
        } else {
            Game.state.stage = 4;
        }

        StateManager.switchState(new TownScreen(74));
    }

    private void initShipwrightScreen() {
        this.mode = 1;
        this.style.textColor = 0xff000000;
        this.style.opacity = 0;
        this.style.shadowColor = 0xffffffff;
        this.style.offset = 65536;

        this.bannerPanel = new ChainedSprite(this);
        ChainedSprite banner = this.bannerPanel;

        SpriteSheet sprite = Game.loadImage(Game.resources.shipwrightImage);
        banner.fill = sprite;

        this.bannerPanel.setBounds(1, 8, 238, 82);
        String resText;
        String costText;

        switch (Game.state.mode) {
            // Main menu ids 0 to 3 are the sub-modes setState switches to; the cannon sale is
            // listed only with at least 2 cannons, matching the check in mode 3.
            case 0:
                this.headerLabel = new TextBox(this);
                this.headerLabel.style.theme = Game.engine.fonts[1];
                this.headerLabel.setText(Game.resources.shipwrightGreeting);

                this.headerLabel.setBounds(5, 90, 230, 100);

                this.optionMenu = new MenuList(this);
                this.optionMenu.setWrap(true);
                this.optionMenu.setBounds(5, 160, 230, 70);

                this.optionMenu.style.theme = Game.engine.fonts[1];
                this.optionMenu.style.highlightColor = 0xffff0000;
                this.optionMenu.style.focusColor = 0xffffffff;

                this.optionMenu.addItem(Game.resources.buttonLeaveShipwright, 0);
                this.optionMenu.addItem(Game.resources.menuRepairShip, 1);
                this.optionMenu.addItem(Game.resources.menuSellShip, 2);

                if (Game.state.cannons >= 2) {
                    this.optionMenu.addItem(Game.resources.menuSellCannons, 3);
                }

                this.optionMenu.hideHighlight();
                setFocus(this.optionMenu);
                break;

            case 1:
                int i = 0;

                for (int j = 0; j < Game.state.fleetSize; j++) {
                    // High nibble h and low nibble s of the slot byte give a repair cost of
                    // (s+1)*5*h*10: a byte of 0x32 has h 3 and s 2, so the cost is 3*5*3*10 = 450.
                    // Slots with h 0 are not listed.
                    int k = Game.state.fleet[j] & 240;
                    k >>= 4;
                    if (k > 0) {
                        this.sortedIndices[i] = (byte) j;

                        int l = Game.state.fleet[j] & 15;
                        l++;
                        l *= 5;
                        l *= k;

                        k = l;
                        l = k * 10;
                        this.costs[i] = l;

                        i++;
                    }
                }

                // With nothing to repair, mode 4 shows only a message, which confirm closes back
                // to the main menu.
                if (i == 0) {
                    Game.setScene(Game.resources.step4, (short) -1);
                    Game.state.mode = 4;
                    this.headerLabel = new TextBox(this);
                    this.headerLabel.style.theme = Game.engine.fonts[1];
                    this.headerLabel.setText(Game.resources.noRepairsNeeded);

                    this.headerLabel.setBounds(5, 90, 230, 100);
                } else {
                    int j = Game.state.gold;
                    this.headerLabel = new TextBox(this);
                    this.headerLabel.style.theme = Game.engine.fonts[1];
                    resText = Game.resources.repairPrompt;
                    costText = Integer.toString(j);
                    resText = AppUtil.replaceFirstWith(resText, "%s", costText);

                    this.headerLabel.setText(resText);

                    this.headerLabel.setBounds(5, 90, 230, 100);
                    this.optionMenu = new MenuList(this);
                    this.optionMenu.setWrap(true);
                    this.optionMenu.setBounds(5, 160, 230, 70);

                    this.optionMenu.style.theme = Game.engine.fonts[1];

                    this.optionMenu.style.highlightColor = 0xffff0000;
                    this.optionMenu.style.focusColor = 0xffffffff;

                    for (int i1 = 0; i1 < i; i1++) {
                        resText = Game.shipTypeName(Game.state.fleet[this.sortedIndices[i1]], true) + Game.resources.goldFormatParen;

                        costText = Integer.toString(this.costs[i1]);
                        costText = AppUtil.replaceFirstWith(resText, "%s", costText);

                        this.optionMenu.addItem(costText, i1);
                    }

                    this.optionMenu.hideHighlight();
                    setFocus(this.optionMenu);
                }

                break;

            case 2:

                // A single ship cannot be sold, so mode 4 shows the refusal message instead of a
                // list.
                if (Game.state.fleetSize == 1) {
                    Game.setScene(Game.resources.step4, (short) -1);
                    Game.state.mode = 4;
                    this.headerLabel = new TextBox(this);

                    this.headerLabel.style.theme = Game.engine.fonts[1];
                    this.headerLabel.setText(Game.resources.cannotBuyOnlyShip);

                    this.headerLabel.setBounds(5, 90, 230, 100);
                } else {
                    this.headerLabel = new TextBox(this);
                    this.headerLabel.style.theme = Game.engine.fonts[1];
                    this.headerLabel.setText(Game.resources.sellShipPrompt);

                    this.headerLabel.setBounds(5, 90, 230, 100);
                    this.optionMenu = new MenuList(this);
                    this.optionMenu.setWrap(true);
                    this.optionMenu.setBounds(5, 160, 230, 70);

                    this.optionMenu.style.theme = Game.engine.fonts[1];

                    this.optionMenu.style.highlightColor = 0xffff0000;
                    this.optionMenu.style.focusColor = 0xffffffff;

                    for (int i1 = 0; i1 < Game.state.fleetSize; i1++) {
                        String s1 = Game.shipTypeName(Game.state.fleet[i1], true);
                        int j1 = Game.state.fleet[i1] & 240;
                        j1 >>= 4;
                        // The sale price uses 10 - h where repair uses h: byte 0x32 gives
                        // (2+1)*5*7*10 = 1050.
                        j1 = 10 - j1;

                        int k1 = Game.state.fleet[i1] & 15;
                        k1++;
                        k1 *= 5;

                        k1 *= j1;
                        j1 = k1;
                        k1 = j1 * 10;

                        this.costs[i1] = k1;

                        resText = s1 + Game.resources.goldFormatSpaced;

                        costText = Integer.toString(this.costs[i1]);
                        costText = AppUtil.replaceFirstWith(resText, "%s", costText);

                        this.optionMenu.addItem(costText, i1);
                    }

                    this.optionMenu.hideHighlight();
                    setFocus(this.optionMenu);
                }

                break;

            case 3:

                // With fewer than 2 cannons the sale step is replaced by a message in mode 4.
                if (Game.state.cannons < 2) {
                    Game.setScene(Game.resources.step4, (short) -1);
                    Game.state.mode = 4;
                    this.headerLabel = new TextBox(this);
                    this.headerLabel.style.theme = Game.engine.fonts[1];
                    this.headerLabel.setText(Game.resources.noShipsToSell);

                    this.headerLabel.setBounds(5, 90, 230, 100);
                } else {
                    this.headerLabel = new TextBox(this);
                    this.headerLabel.style.theme = Game.engine.fonts[1];
                    this.headerLabel.setText(Game.resources.cannonSalePrompt);

                    this.headerLabel.setBounds(5, 90, 230, 100);
                    this.optionMenu = new MenuList(this);
                    this.optionMenu.setWrap(true);
                    this.optionMenu.setBounds(5, 160, 230, 70);

                    this.optionMenu.style.theme = Game.engine.fonts[1];

                    this.optionMenu.style.highlightColor = 0xffff0000;
                    this.optionMenu.style.focusColor = 0xffffffff;

                    // Caps the list at 20 entries and keeps one cannon back, matching the strict
                    // check in the confirm handler.
                    int j1 = Game.state.cannons - 1;
                    if (j1 > 20) {
                        j1 = 20;
                    }

                    for (int k1 = 0; k1 < j1; k1++) {
                        String s2 = Integer.toString(k1 + 1);
                        this.optionMenu.addItem(s2, k1);
                    }

                    this.optionMenu.hideHighlight();
                    setFocus(this.optionMenu);
                }

                break;
        }

        // Saves after building whichever step was shown.
        Game.engine.save();
        this.style.opacity = 100;
    }

    private void initStageScreen() {
        this.mode = 1;
        this.style.textColor = 0xff000000;
        this.style.opacity = 0;
        this.style.shadowColor = 0xffffffff;
        this.style.offset = 65536;

        this.bannerPanel = new ChainedSprite(this);
        ChainedSprite banner = this.bannerPanel;
        SpriteSheet sprite = Game.loadImage(Game.resources.stageBannerImage);
        banner.fill = sprite;

        this.bannerPanel.setBounds(1, 8, 238, 82);

        this.headerLabel = new TextBox(this);
        this.headerLabel.scrollable = true;
        this.headerLabel.style.theme = Game.engine.fonts[1];

        // Built hidden at every stage, so setState and event 220 can always read and show it in
        // this view.
        this.popup = new MenuPanel(this);
        this.popup.setBounds((GameScreen2.screenWidth - 220) / 2, 0, 220, 120);
        this.popup.visible = false;

        String resText;

        switch (Game.state.stage) {
            case 0:
                this.headerLabel.setText(Game.resources.stageStartText);
                this.headerLabel.setBounds(5, 90, 230, 140);

                this.optionMenu = new MenuList(this);
                this.optionMenu.setWrap(true);
                this.optionMenu.setBounds(5, 190, 230, 50);

                this.optionMenu.style.theme = Game.engine.fonts[1];
                this.optionMenu.style.highlightColor = 0xffff0000;
                this.optionMenu.style.focusColor = 0xffffffff;

                this.optionMenu.addItem(Game.resources.stageAcceptText, 0);
                this.optionMenu.addItem(Game.resources.stageDeclineText, 1);

                this.optionMenu.hideHighlight();
                setFocus(this.optionMenu);
                break;

            case 1: {
                // The ratio is gold*8 / (crew*10) rounded to the nearest; a crew of 0 is not guarded.
                // Gold 5000 and crew 40 give 100, rating 10 and grade 1.
                int ratio = (int) ((Game.state.gold << 3) / (double) (Game.state.crew * 10) + 0.5);
                // The rating is the integer square root of the ratio; grade divides it into tens
                // and is capped at 3 to index ratingNames.
                int rating = (int) Math.sqrt(ratio);
                int grade = rating / 10;
                if (grade > 3) {
                    grade = 3;
                }

                // Rank becomes the average of rating and the old rank, rounded up: rating 10 and
                // rank 6 give (10 + 6 + 1)/2 = 8.
                Game.state.rank = (byte) ((rating + Game.state.rank + 1) / 2);

                resText = AppUtil.replaceFirstWith(Game.resources.stageResultText, "%s", Integer.toString(ratio));
                resText = AppUtil.replaceFirstWith(resText, "%s", Game.resources.ratingNames[grade]);

                this.headerLabel.setText(resText);
                this.headerLabel.setBounds(5, 90, 230, 180);
                setFocus(this.headerLabel);
                break;
            }

            case 2: {
                // Payout is a twentieth of gold times difficulty+1: gold 4000 at difficulty 1
                // gives 400, which is added to totalEarnings when this step is built.
                int payout = Game.state.gold * (Game.state.difficulty + 1) / 20;
                Game.state.totalEarnings += payout;
                // Only the low two bits of difficulty count, so difficulty 1 gives 2*1 + 2 = 4.
                int bonus = 2 * (Game.state.difficulty & 3) + 2;

                resText = AppUtil.replaceFirstWith(Game.resources.stagePayoutText, "%s", Game.resources.levelNames[Game.state.difficulty]);
                resText = AppUtil.replaceFirstWith(resText, "%s", Integer.toString(bonus));
                resText = AppUtil.replaceFirstWith(resText, "%s", Integer.toString(payout));

                this.headerLabel.setText(resText);
                this.headerLabel.setBounds(5, 90, 230, 180);
                setFocus(this.headerLabel);
                break;
            }

            case 3:
                this.headerLabel.setText(Game.resources.stageChoiceText);
                this.headerLabel.setBounds(5, 90, 230, 140);

                this.optionMenu = new MenuList(this);
                this.optionMenu.setWrap(true);
                this.optionMenu.setBounds(5, 190, 230, 50);

                this.optionMenu.style.theme = Game.engine.fonts[1];
                this.optionMenu.style.highlightColor = 0xffff0000;
                this.optionMenu.style.focusColor = 0xffffffff;

                this.optionMenu.addItem(Game.resources.stageContinueText, 0);
                this.optionMenu.addItem(Game.resources.stageQuitText, 1);

                // The promote option, id 2, only exists below difficulty 3; the list grows and
                // moves up 20 pixels to fit it.
                if (Game.state.difficulty < 3) {
                    resText = AppUtil.replaceText(Game.resources.stagePromoteText, "%s", Game.resources.levelNames[Game.state.difficulty + 1], false);
                    this.optionMenu.addItem(resText, 2);
                    this.optionMenu.setBounds(5, 170, 230, 70);
                }

                this.optionMenu.hideHighlight();
                setFocus(this.optionMenu);
                break;

            case 4:
                this.headerLabel.setText(Game.resources.stageOverText);
                this.headerLabel.setBounds(5, 90, 230, 180);
                setFocus(this.headerLabel);
                break;

            case 5:
                Game.setScene(Game.resources.step4, (short) -1);
                this.headerLabel.setText(Game.resources.stageEndText);
                this.headerLabel.setBounds(5, 90, 230, 180);
                setFocus(this.headerLabel);
                break;

            case 6: {
                Game.setScene((short) -1, Game.resources.step3);
                // Ends the game before the closing text is shown.
                Game.endGame(true);
                this.headerLabel.setText(Game.resources.scorePostText);
                this.headerLabel.setBounds(5, 90, 230, 140);

                SharedState.paused = true;
                GameScreen2.renderFrame();

                // The score request is assembled but never sent.
                new String(Game.state.captainName).trim();
                String scoreRequest = new StringBuffer().append(Game.engine.serverUrl).append(Game.engine.gamePath)
                        .append("/post_score/")
                        .append("?scores[0]=").append(Game.state.score0)
                        .append("&scores[1]=").append(Game.state.score1)
                        .append("&scores[2]=").append(Game.state.score2)
                        .append("&scores[3]=").append(Game.state.score3)
                        .append("&scores[4]=").append(Game.state.score4)
                        .append("&pirate_name=").append("Blah")
                        .append("&pirate_id=").append(Game.state.pirateId)
                        .append("&player=").append("Blah")
                        .toString();
                break;
            }

            default:
                break;
        }

        Game.engine.save();
        this.style.opacity = 100;
    }

    private void initPortMenu() {
        // Overrides the default scene set in onCreate.
        Game.setScene(Game.resources.step4, Game.resources.step7);

        this.mode = 1;
        this.style.textColor = -8699072;
        this.style.opacity = 0;
        this.style.shadowColor = 0xff000000;
        this.style.offset = 65536;

        this.bannerPanel = new ChainedSprite(this);
        ChainedSprite banner = this.bannerPanel;
        SpriteSheet sprite = Game.loadImage(Game.resources.portBannerImage);
        banner.fill = sprite;

        this.bannerPanel.setBounds(1, 8, 238, 82);

        this.backgroundPanel = new BarSprite(this);
        // The left panel holds the nation flag and the city description; the right panel holds the
        // option menu.
        this.backgroundPanel.setBounds(5, 90, 110, 150);
        this.backgroundPanel.style.textColor = -3233124;
        this.backgroundPanel.style.opacity = 100;
        this.backgroundPanel.mode = 2;

        this.iconPanel = new ChainedSprite(this);
        this.iconPanel.setBounds(40, 95, 41, 33);
        this.iconPanel.fill = Game.loadImage(Game.resources.playerFlagImage);
        // The flag image has 4 frames, and the frame is chosen by the current nation's index.
        this.iconPanel.fill.setFrameCount(4);
        this.iconPanel.fill.setFrame(Game.state.currentNation);

        String s1 = Game.engine.cityDescription(Game.state.currentCity, 0);

        this.headerLabel = new TextBox(this);
        this.headerLabel.style.theme = Game.engine.fonts[1];
        this.headerLabel.setText(s1);
        this.headerLabel.setBounds(5, 140, 110, 90);

        this.subPanel = new BarSprite(this);
        this.subPanel.setBounds(125, 90, 110, 150);
        this.subPanel.style.textColor = -3233124;
        this.subPanel.style.opacity = 100;
        this.subPanel.mode = 2;

        this.optionMenu = new MenuList(this);
        this.optionMenu.setWrap(true);
        this.optionMenu.setBounds(125, 100, 110, 140);

        this.optionMenu.style.theme = Game.engine.fonts[1];
        this.optionMenu.style.shadowColor = 0xff000000;
        this.optionMenu.style.highlightColor = 0xffff0000;
        this.optionMenu.style.focusColor = 0xffcccccc;

        // Options are added in display order with ids that are not in order; setState switches on
        // these ids.
        this.optionMenu.addItem(Game.resources.leaveOptionText, 76);
        this.optionMenu.addItem(Game.resources.actionOptionText, 71);
        this.optionMenu.addItem(Game.resources.gameOptionText, 72);
        this.optionMenu.addItem(Game.resources.inventoryOptionText, 73);
        this.optionMenu.addItem(Game.resources.battleOptionText, 74);
        this.optionMenu.addItem(Game.resources.tradeOptionText, 75);

        this.optionMenu.hideHighlight();
        setFocus(this.optionMenu);

        // Consumed here, so applyRefresh runs once per request even if the port menu is rebuilt
        // again.
        if (Game.state.needsRefresh) {
            Game.state.needsRefresh = false;
            Game.engine.applyRefresh();
        }

        // Disable the options that are not available right now
        if (!Game.state.gameAvailable) {
            this.optionMenu.getItem(72).enabled = false;
        }
        if (!Game.state.inventoryAvailable) {
            this.optionMenu.getItem(73).enabled = false;
        }
        if (!Game.state.actionAvailable) {
            this.optionMenu.getItem(71).enabled = false;
        }
        // Option 74 follows pauseFlag, which the stage view clears when its offer is accepted.
        if (!Game.state.pauseFlag) {
            this.optionMenu.getItem(74).enabled = false;
        }
        if (!Game.state.tradeAvailable) {
            this.optionMenu.getItem(75).enabled = false;
        }

        // Menu music starts each time the port menu is built.
        Game.engine.playSound(Game.engine.menuMusic, -1, true);
        GameScreen2.displayMode = 1;
        this.style.opacity = 100;
    }

    private void initArrivalScreen() {
        this.mode = 1;
        this.style.textColor = 0xff000000;
        this.style.opacity = 0;
        this.style.shadowColor = 0xffffffff;
        this.style.offset = 65536;

        // The map screen tells how the captain came (cursor 0 by sea, 1 on foot).
        Game.state.playerType = Game.state.cursor;
        String s1;
        // Marks the current city with bit 128 and clears bit 0x20, the same bit leaving port
        // clears.
        Game.state.cityFlags[Game.state.currentCity] |= 128;
        Game.state.cityFlags[Game.state.currentCity] &= ~0x20;

        this.bannerPanel = new ChainedSprite(this);
        if (Game.state.playerType == 0) {
            ChainedSprite chainedsprite = this.bannerPanel;
            SpriteSheet spritesheet = Game.loadImage(Game.resources.arriveBySeaImage);
            chainedsprite.fill = spritesheet;

        } else {
            ChainedSprite chainedsprite = this.bannerPanel;
            SpriteSheet spritesheet = Game.loadImage(Game.resources.arriveByLandImage);
            chainedsprite.fill = spritesheet;
        }
        this.bannerPanel.setBounds(1, 8, 238, 82);


        this.headerLabel = new TextBox(this);
        this.headerLabel.style.theme = Game.engine.fonts[1];

        String s2 = Game.resources.arrivalMessage;
        // City names are stored as char arrays and trimmed before being put into the first
        // placeholder; the second gets the name of the city's nation.
        s1 = new String(Game.state.cityNames[Game.state.currentCity]).trim();

        s2 = AppUtil.replaceFirstWith(s2, "%s", s1);
        s1 = Game.resources.flags[Game.state.cityNation[Game.state.currentCity]];

        s2 = AppUtil.replaceFirstWith(s2, "%s", s1);

        this.headerLabel.setText(s2);
        this.headerLabel.setBounds(5, 90, 230, 100);

        this.optionMenu = new MenuList(this);
        this.optionMenu.setWrap(true);

        this.optionMenu.setBounds(5, 150, 230, 90);

        this.optionMenu.style.theme = Game.engine.fonts[1];

        this.optionMenu.style.highlightColor = 0xffff0000;
        this.optionMenu.style.focusColor = 0xffffffff;

        // Arriving by sea lists two actions, 78 and 79; arriving on foot lists only 78, with a
        // different label. Options 80 and 76 are always added.
        if (Game.state.playerType == 0) {
            this.optionMenu.addItem(Game.resources.townActions[0], 78);
            this.optionMenu.addItem(Game.resources.townActions[2], 79);
        } else {

            this.optionMenu.addItem(Game.resources.townActions[1], 78);
        }


        this.optionMenu.addItem(Game.resources.townActions[3], 80);
        this.optionMenu.addItem(Game.resources.townActions[4], 76);

        this.optionMenu.hideHighlight();

        setFocus(this.optionMenu);
        this.style.opacity = 100;
    }

    private void initLootScreen() {
        // The loot view has no menu; its confirm code is handled by the view 81 branch of
        // setState.
        Game.setScene(Game.resources.step4, (short) -1);
        this.mode = 1;

        this.style.textColor = 0xff000000;
        this.style.opacity = 0;
        this.style.shadowColor = 0xffffffff;
        this.style.offset = 65536;

        this.headerLabel = new TextBox(this);
        this.headerLabel.style.theme = Game.engine.fonts[1];

        this.headerLabel.setBounds(5, 100, 230, 120);

        String s1 = Game.resources.fortOpensFire;
        // The sinking line is added only when the failed roll in the arrival view set lowMorale,
        // the same flag that makes confirm remove a ship.
        if (Game.state.lowMorale) {
            s1 += Game.resources.shipSunk;
        }

        this.headerLabel.setText(s1);

        this.style.opacity = 100;
    }
}

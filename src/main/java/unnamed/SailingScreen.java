/*
 * Runs the chain of sailing-side screens: the key handlers push, pop or open the next screen
 * through ScreenStack, or hand over to PortScreen, TownScreen, TavernScreen, SwordfightScreen or
 * IntroScreen. Every screen reads and changes the shared Game.player record, so the order of
 * screens carries data. For example, rollEncounter on screen 13 sets the enemy fields that screens
 * 14, 15, 25 and 26 read, and showLoot fills the allocations that the key handler of screen 26
 * then edits. Player fields such as nextStep, battleType, battleMode, outcome and returnScreen
 * tell a later screen where to go next. The loot screen keeps its working state in instance
 * fields, which last only as long as that screen instance.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * One canvas class serves every sailing-side screen. screenId picks the widgets that onCreate
 * builds, the branch that paint takes and the key routing in onKeyPressed. Each move to another
 * screen pushes a fresh instance with a new id, so widget fields are only valid for the id that
 * built them.
 */
public final class SailingScreen extends FramedScreen {

	/**
	 * Title line of the log book, save, report, quest, map and end screens. On screen 32, paint
	 * draws it directly, so showMap must create it before the first paint.
	 */
	private TextWidget  headerLabel;
	/**
	 * Second text line. Screens 3 and 4 put it at the top (y 8) as the page title, and the map
	 * screen puts it at y 265 with the marker's city.
	 */
	private TextWidget  footerLabel;
	/**
	 * Third line: the hint on the save screen 6, and the sail hint that showMap places one font
	 * height above the footer.
	 */
	private TextWidget  hintLabel;
	/**
	 * Labels of the loot screen 26. showLoot fills slots 0 to 17 from Layout and lootLabels.
	 * refreshLoot rewrites slot 0 and the count labels 5, 6, 8, 9, 11, 12, 14 and 15, and
	 * updateFreeSpace rewrites slot 17.
	 */
	private TextWidget[] statLabels;
	/**
	 * Main body text of most screens. On the chart screen 2, updateMarkers rewrites it on each
	 * city change.
	 */
	private TextBox    messageBox;
	/**
	 * Choice list. The key handlers switch on getSelectedId against the ids given to
	 * addItemWithId, so the ids, not the list order, decide the route. On screens 15 and 27 the id
	 * is a fleet index.
	 */
	private MenuList    optionList;
	/**
	 * Main picture. Several screens move it with setBounds after showPicture has sized it to the
	 * image.
	 */
	private ChainedSprite  portrait;
	/**
	 * Shared sprite. It is the ship marker on the chart screen 2 and the row arrow on the loot
	 * screen 26, where refreshLoot moves and hides it. It is the picture on screens 23, 29, 31, 40
	 * and 42.
	 */
	private ChainedSprite  cursorMarker;
	/**
	 * Marker of the selected city. Only the chart screen 2 creates it, and updateMarkers needs it.
	 */
	private ChainedSprite  cityMarker;
	/**
	 * Panel behind the text on the chart screen 2 and the loot screen 26.
	 */
	private BarSprite   backPanel;
	/**
	 * Screen kind, fixed at construction. onCreate, paint and onKeyPressed all switch on it; an id
	 * with no case builds nothing and ignores keys.
	 */
	private int    screenId;
	/**
	 * City index on the chart screen. The wrap in the key handler keeps it in 0..cityCount-1, and
	 * updateMarkers uses it to index cityX and cityY.
	 */
	private int    selectedIndex;
	/**
	 * Rolled in onCreate of screen 14 from prizeItem and favor, and read only by
	 * handleBoardChoice.
	 */
	private boolean    warnOnLeave;
	/**
	 * Selected row of the loot screen. Row 0 takes everything that fits, rows 1 to 4 are the food,
	 * goods, spices and cannon rows of allocations, and row 5 is the done row. Both row keys wrap
	 * between 0 and 5.
	 */
	private int    focusRow;
	/**
	 * Player gold before showLoot adds the earnings.
	 */
	private int    startGold;
	/**
	 * Gold from the haul, worked out in showLoot. It is added to the player's gold at once and
	 * shown in statLabels[0].
	 */
	private int    earnings;
	/**
	 * Free hold space, recomputed by updateFreeSpace as holdCapacity times 10 minus the kept food,
	 * goods and spices, and minus half the kept cannons.
	 */
	private int    unallocated;
	/**
	 * Total of the focused row (kept plus offered), set by refreshLoot for rows 1 to 4. The move
	 * keys stop either column from going past it.
	 */
	private int    rowLimit;
	/**
	 * Loot table with four rows: food, goods, spices and cannons. Column 0 is what the player
	 * keeps and starts at the current stock; column 1 is what is still on offer and starts at the
	 * haul. Each move key shifts one unit between the columns, so a row's sum stays fixed. The
	 * done row copies column 0 back to the player.
	 */
	private int[][]    allocations;
	/**
	 * Tile sheet of the map screen, cut into frames 16 pixels high.
	 */
	private SpriteSheet   mapPicture;
	/**
	 * Tiles of the map region around the chosen marker. showMap loads and patches them, and paint
	 * draws them.
	 */
	private TileGrid   tileMap;
	/**
	 * Pop-up panel of the pause menu. While it is visible, the key handler of screen 0 sends every
	 * key to it and reads no menu item.
	 */
	private MenuPanel   dialog;
	/**
	 * Read by the pause menu's continue item, which clears it and then sets both softkeys instead
	 * of only the continue label.
	 */
	public static boolean     pendingConfirm = false;

    /**
     * Builds no widgets; onCreate creates them later for the given id. Each widget field stays
     * null unless the branch for this id sets it.
     */
    public SailingScreen(Screen parent, int id)
    {
        super(null);
        // Pausing comes first, then one frame is rendered. The dialog-close path of the pause menu
        // repeats this pair before it reloads assets.
        SharedState.paused   = true;
        GameScreen2.renderFrame();
        screenId    = id;
        headerLabel   = null;
        footerLabel   = null;
        messageBox   = null;
        optionList   = null;
        cursorMarker = null;
        cityMarker   = null;
        portrait     = null;
        hintLabel    = null;
        dialog       = null;
        backPanel  = null;

        // Twenty slots. showLoot fills the first 18, and the loot code indexes up to 17.
        statLabels = new TextWidget[20];
    }

    /**
     * Only the map screen 32 draws itself here: tiles, frame border, a backdrop frame and its
     * three labels. Every other id leaves drawing to FramedScreen.paint.
     */
    public final void paint(Graphics gfx)
    {
        switch (screenId)
        {
			case 32: {
				// The sea tiles are clear, so the sea colour of the map screen goes under them.
				BaseScreen.paintLayers(gfx, 6058476);
				// Tiles are 16 pixels square. px and py track the pixel origin of tile (tx, ty),
				// so tile (2, 3) lands at (32, 48).
				int py = 0;
				for (int ty = 0; ty < this.tileMap.height; ty++, py += 16) {
					int px = 0;
					for (int tx = 0; tx < this.tileMap.width; tx++, px += 16) {
						int tile = this.tileMap.getTile(tx, ty);
						this.mapPicture.draw(gfx, tile, px, py);
					}
				}
				// The border and backdrop go over the tiles. The labels are painted last so their
				// text sits on top of both.
				FramedScreen.drawFrameBorder(gfx, 0, 0, 240, 240, false);
				Game.engine.backdrop.draw(gfx, 9, 112, 112);
				this.headerLabel.paint(gfx);
				this.footerLabel.paint(gfx);
				this.hintLabel.paint(gfx);
				break;
			}
			default:
				{
					super.paint(gfx);
				}
        }
    }

    /**
     * Builds the widgets and sets game state for screenId. Most branches follow one pattern: set
     * the softkeys and frame style, hold style.opacity at 0 while widgets are made, then set it to
     * 100. Some branches also change Game.player on entry (saving, rescues, crew, counters, event
     * records), so opening one of these screens a second time repeats the change. resetState runs
     * after every branch.
     */
    public final void onCreate()
    {
        // Both softkeys are set first. Branches with only one action later overwrite the second
        // with -1.
        Game.setSoftkeys(Game.resources.step4, Game.resources.step3);
        switch (screenId)
        {
			// Pause menu. The event timer is stopped here; in the key handler only the continue
			// and main-menu items resume it.
			case 0: {
				EventTimer.pause();
				Game.setSoftkeys(Game.resources.step4, -1);
				mode = 1;
				style.textColor = 0xFF000000;
				style.opacity = 0;
				style.shadowColor = 0xFFFFFFFF;
				style.offset = 0x10000;
				this.portrait = new ChainedSprite(this);
				this.portrait.fill = Game.loadImage(Game.resources.cabinImage);
				this.portrait.setBounds(1, 8, 238, 82);
				this.optionList = new MenuList(this);
				this.optionList.setWrap(true);
				this.optionList.setBounds(5, 94, 230, 131);
				this.optionList.style.theme = Game.engine.fonts[1];
				this.optionList.style.highlightColor = 0xFFFF0000;
				this.optionList.style.focusColor = 0xFFFFFFFF;
				// The key handler for screen 0 routes the item ids: 0 continues, 1 toggles sound,
				// and 2 to 6 and 38 push a SailingScreen with the same id. 41 opens help and 49
				// goes to the main menu.
				this.optionList.addItemWithId(Game.resources.menuContinueTravels, 0);
				this.optionList.addItemWithId(Game.resources.soundOnLabel, 1);
				this.optionList.addItemWithId(Game.resources.menuMapCaribbean, 2);
				this.optionList.addItemWithId(Game.resources.menuLogBook, 3);
				// The maps item appears only while at least one of the three pending events is
				// above zero. These are the three entries that screen 4 can list.
				if (Game.player.pendingEvents[0] > 0 ||
					Game.player.pendingEvents[1] > 0 ||
						Game.player.pendingEvents[2] > 0)
					this.optionList.addItemWithId(Game.resources.menuMaps, 4);
				// Any non-zero eventKind shows the mission review, including the negative values
				// that showQuest reports with the failed texts.
				if (Game.player.eventKind != 0)
					this.optionList.addItemWithId(Game.resources.menuMissionReview, 38);
				// The map screen tells in inBattle whether the game may be saved: true on the
				// sailing map, false in its battles.
				Game.player.hasMap = Game.player.inBattle;
				if (Game.player.hasMap)
					this.optionList.addItemWithId(Game.resources.menuSaveGame, 6);
				this.optionList.addItemWithId(Game.resources.menuHelp, 41);
				this.optionList.addItemWithId(Game.resources.menuMainMenu, 49);
				// The sound label follows the current soundEnabled. For values other than 0 and 1,
				// the label from the item added above stays.
				if (Game.engine.soundEnabled == 0)
					this.optionList.findItemById(1).setText(Game.resources.soundOffMenuLabel, 0);
				else
				if (Game.engine.soundEnabled == 1)
					this.optionList.findItemById(1).setText(Game.resources.soundOnLabel, 0);
				this.optionList.hideHighlight();
				this.setFocus(this.optionList);
				this.dialog = new MenuPanel(this);
				// Centres the 220-wide dialog, so on a 240-pixel screen it starts at x 10. It
				// stays hidden until the key handler shows it.
				this.dialog.setBounds((GameScreen2.screenWidth - 220) / 2, 0, 220, 120);
				this.dialog.visible = false;
				style.opacity = 100;
				// touchHintMode is 1 while this menu is open; the continue item sets it to 2 on
				// the way out.
				GameScreen2.touchHintMode = 1;
				break;
			}
			// Chart of the sea: the picture, a text panel with the city description, and two
			// 3-by-3 markers for the ship and the selected city.
			case 2: {
				Game.setSoftkeys(Game.resources.step4, -1);
				this.mode = 1;
				this.style.textColor = 0xFF000000;
				this.style.opacity = 0;
				this.style.shadowColor = 0xFFFFFFFF;
				this.style.offset = 0x10000;
				this.portrait = new ChainedSprite(this);
				this.portrait.fill = Game.loadImage(Game.resources.adImage);
				this.portrait.setBounds(38, 8, 164, 124);
				this.backPanel = new BarSprite(this);
				this.backPanel.setBounds(5, 140, 230, 100);
				this.backPanel.style.textColor = 0xFFCEAA9C;
				this.backPanel.style.opacity = 100;
				this.backPanel.mode = 2;
				this.messageBox = new TextBox(this);
				this.messageBox.compact = true;
				this.messageBox.style.theme = Game.engine.fonts[1];
				this.messageBox.style.textColor = 0xFFCEAA9C;
				this.messageBox.style.shadowColor = 0xFF000000;
				this.messageBox.setBounds(10, 145, 220, 95);
				this.cursorMarker = new ChainedSprite(this);
				this.cursorMarker.style.textColor = 0xFF000000;
				this.cursorMarker.style.outlineColor = 0xFFFFFF00;
				this.cursorMarker.shapeType = 2;
				this.cursorMarker.style.opacity = 100;
				this.cityMarker = new ChainedSprite(this);
				this.cityMarker.style.textColor = 0xFF000000;
				this.cityMarker.style.outlineColor = 0xFFFF0000;
				this.cityMarker.shapeType = 2;
				this.cityMarker.style.opacity = 100;
				// The chart opens on the city the player is in. updateMarkers needs cityMarker,
				// cursorMarker and messageBox, so it must run after all three exist.
				this.selectedIndex = Game.player.currentCity;
				this.updateMarkers();
				this.setFocus(this.messageBox);
				this.style.opacity = 100;
				break;
			}
			// Log book menu, titled with the month and the player's name.
			case 3: {
				this.mode = 2;
				this.style.textColor = 0xFFEDE4A6;
				this.style.opacity = 0;
				this.style.shadowColor = 0xFF000000;
				this.style.offset = 0x10000;
				this.headerLabel = new TextWidget(this);
				this.headerLabel.style.theme = Game.engine.fonts[0];
				// gameMonth indexes monthNames directly, so it must be a valid index. The title
				// reads "( ", the month, a space, the player name, then " )".
				String title = new StringBuffer().append("( ").append(Game.resources.monthNames[Game.player.gameMonth]).toString();
				String titleSpaced = new StringBuffer().append(title).append(" ").toString();
				String titleWithName = new StringBuffer().append(titleSpaced).append(Game.getPlayerName()).toString();
				String fullTitle= new StringBuffer().append(titleWithName).append(" )").toString();
				this.headerLabel.setBounds(5, 30, 230, 12);
				this.headerLabel.setText(fullTitle);
				this.footerLabel = new TextWidget(this);
				this.footerLabel.style.theme = Game.engine.fonts[2];
				this.footerLabel.setBounds(5, 8, 230, 20);
				this.footerLabel.setText(Game.resources.menuLogBookAlt);
				this.optionList = new MenuList(this);
				this.optionList.style.shadowColor = 0xFF000000;
				this.optionList.setWrap(true);
				this.optionList.setBounds(5, 50, 230, 180);
				this.optionList.style.theme = Game.engine.fonts[1];
				this.optionList.style.highlightColor = 0xFFFF0000;
				this.optionList.style.focusColor = 0xFFFFFFFF;
				// The key handler maps ids 0 to 4 to screens 7 to 11 (id plus 7), and id 5 returns
				// to the pause menu.
				this.optionList.addItemWithId(Game.resources.menuCloseBook, 5);
				this.optionList.addItemWithId(Game.resources.menuShipsLog, 0);
				this.optionList.addItemWithId(Game.resources.menuPartyStatus, 1);
				this.optionList.addItemWithId(Game.resources.menuPersonalInfo, 2);
				this.optionList.addItemWithId(Game.resources.menuShipStatus, 3);
				this.optionList.addItemWithId(Game.resources.menuHostages, 4);
				this.optionList.hideHighlight();
				this.setFocus(this.optionList);
				this.style.opacity = 100;
				break;
			}
			// List of found maps. Ids 0 to 2 are the three pending events and become the marker
			// index for the map screen; id 4 leaves.
			case 4: {
				this.mode = 2;
				this.style.textColor = 0xFFEDE4A6;
				this.style.opacity = 0;
				this.style.shadowColor = 0xFF000000;
				this.style.offset = 0x10000;
				this.footerLabel = new TextWidget(this);
				this.footerLabel.setBounds(5, 8, 230, 20);
				this.footerLabel.style.theme = Game.engine.fonts[2];
				this.footerLabel.setText(Game.resources.mapSelectionTitle);
				this.optionList = new MenuList(this);
				this.optionList.style.shadowColor = 0xFF000000;
				this.optionList.setWrap(true);
				this.optionList.setBounds(5, 50, 230, 180);
				this.optionList.style.theme = Game.engine.fonts[1];
				this.optionList.style.highlightColor = 0xFFFF0000;
				this.optionList.style.focusColor = 0xFFFFFFFF;
				this.optionList.addItemWithId(Game.resources.buttonLeave, 4);
				if (Game.player.pendingEvents[0] > 0)
					this.optionList.addItemWithId(Game.resources.buriedTreasureLabel, 0);
				if (Game.player.pendingEvents[1] > 0)
				{
					// cardIds[1] picks the kind name, which is then capitalised. showMap builds
					// its title for marker 1 the same way, so the two stay in step.
					String name = Game.resources.relativeKinds[Game.player.cardIds[1]];
					this.optionList.addItemWithId(AppUtil.capitalize(name), 1);
				}
				if (Game.player.pendingEvents[2] > 0)
					this.optionList.addItemWithId(Game.resources.treasureNames[Game.player.cardIds[2]], 2);
				this.optionList.hideHighlight();
				this.setFocus(this.optionList);
				this.style.opacity = 100;
				break;
			}
			case 5:
				showEventResult();
				break;
			case 6: {
				Game.setSoftkeys(Game.resources.step4, -1);
				this.mode = 2;
				// The save runs while the screen is being built, before any widget exists. The
				// pause menu offers this id only when hasMap is true.
				Game.engine.save();
				this.style.opacity = 0;
				this.style.shadowColor = 0xFF000000;
				this.style.offset = 0x10000;
				this.headerLabel = new TextWidget(this);
				this.headerLabel.setBounds(5, 80, 230, 20);
				this.headerLabel.style.theme = Game.engine.fonts[2];
				this.headerLabel.setText(Game.resources.treasureTitleText);
				this.footerLabel = new TextWidget(this);
				this.footerLabel.setBounds(5, 120, 230, 20);
				this.footerLabel.style.theme = Game.engine.fonts[2];
				this.footerLabel.setText(Game.resources.treasureSubtitleText);
				this.hintLabel = new TextWidget(this);
				this.hintLabel.setBounds(5, 160, 230, 20);
				this.hintLabel.style.theme = Game.engine.fonts[1];
				this.hintLabel.setText(Game.resources.treasureHintText);
				this.style.opacity = 100;
				break;
			}
			case 7:
				showLog();
				break;
			// Party status report. The values go into shipReportText in this order: captain name,
			// crew, cannons, gold, food per crew, morale text, goods, spices. showReport then lays
			// the text out under the menuPartyStatus title.
			case 8: {
				Game.setSoftkeys(Game.resources.step4, -1);
				int moraleLevel = Game.engine.moraleLevel();
				// This is fixed-point food per crew member, with food in the high bits and
				// foodRemainder in the low 8 bits; 0 without a crew. 10 food and 0
				// remainder for 20 crew gives 128.
				int morale = Game.player.crew > 0 ? ((Game.player.food << 8) + Game.player.foodRemainder) / Game.player.crew : 0;
				String report = AppUtil.replace(Game.resources.shipReportText, "%s", new String(Game.player.captainName));
				report = AppUtil.replace(report, "%s", new StringBuffer().append(Game.player.crew).append("").toString());
				report = AppUtil.replace(report, "%s", new StringBuffer().append(Game.player.cannons).append("").toString());
				report = AppUtil.replace(report, "%s", new StringBuffer().append(Game.player.gold).append("").toString());
				report = AppUtil.replace(report, "%s", new StringBuffer().append(morale).append("").toString());
				report = AppUtil.replace(report, "%s", Game.resources.moraleTexts[moraleLevel]);
				report = AppUtil.replace(report, "%s", new StringBuffer().append(Game.player.goods).append("").toString());
				report = AppUtil.replace(report, "%s", new StringBuffer().append(Game.player.spices).append("").toString());
				this.showReport(Game.resources.menuPartyStatus, report);
				break;
			}
			// Personal report. The four relation slots are filled for nations 1, 2, 3 and then 0,
			// so the template lists nation 0 last.
			case 9: {
				Game.setSoftkeys(Game.resources.step4, -1);
				String report = AppUtil.replace(Game.resources.captainReportText, "%s",
						Game.player.fame > 0 ? Game.resources.fameHighText : Game.resources.fameLowText);
				report = AppUtil.replace(report, "%s", relationText(1));
				report = AppUtil.replace(report, "%s", relationText(2));
				report = AppUtil.replace(report, "%s", relationText(3));
				report = AppUtil.replace(report, "%s", relationText(0));
				// Age is stored as an offset: the shown age is age + 25, so a stored 10 reads as
				// 35. showRetirement uses startAge the same way.
				report = AppUtil.replace(report, "%s", new StringBuffer().append(Game.player.age + 25).append("").toString());
				report = AppUtil.replace(report, "%s", Game.resources.standingTexts[Game.getStanding()]);
				report = AppUtil.replace(report, "%s", new StringBuffer().append(Game.player.wealth).append("").toString());
				// Each estate shows here as 50, while showRetirement weighs estates at 100 for the
				// wealth level.
				report = AppUtil.replace(report, "%s", new StringBuffer().append(Game.player.estates * 50).append("").toString());
				report = AppUtil.replace(report, "%s", Game.engine.reputationWord());
				this.showReport(Game.resources.menuPersonalInfo, report);
				break;
			}
			case 10:
				showFleet();
				break;
			case 11:
				showTreasures();
				break;
			// Sighting screen. Attacking goes to the hail screen 13; fleeing pops back with the
			// continue softkey.
			case 12: {
				this.mode = 1;
				this.style.textColor = 0xFF000000;
				this.style.opacity = 0;
				this.style.shadowColor = 0xFFFFFFFF;
				this.style.offset = 0x10000;
				this.portrait = new ChainedSprite(this);
				this.portrait.fill = Game.loadImage(Game.resources.encounterImage);
				this.portrait.setBounds(80, 8, 80, 100);
				this.messageBox = new TextBox(this);
				this.messageBox.compact = true;
				this.messageBox.style.theme = Game.engine.fonts[1];
				this.messageBox.setBounds(5, 110, 230, 110);
				this.messageBox.setText(Game.resources.encounterText);
				this.optionList = new MenuList(this);
				this.optionList.setWrap(true);
				this.optionList.setBounds(5, 190, 230, 50);
				this.optionList.style.theme = Game.engine.fonts[1];
				this.optionList.style.highlightColor = 0xFFFF0000;
				this.optionList.style.focusColor = 0xFFCCCCCC;
				this.optionList.addItemWithId(Game.resources.attackText, 0);
				this.optionList.addItemWithId(Game.resources.fleeText, 1);
				this.optionList.hideHighlight();
				this.setFocus(this.optionList);
				Game.recalcCargo();
				Game.engine.playMusic(Game.engine.encounterTrack, 0, false);
				this.style.opacity = 100;
				break;
			}
			// Hail screen. rollEncounter runs before the picture and the text because both read
			// the enemyType it sets.
			case 13: {
				this.mode = 1;
				this.style.textColor = 0xFF000000;
				this.style.opacity = 0;
				this.style.shadowColor = 0xFFFFFFFF;
				this.style.offset = 0x10000;
				rollEncounter();
				this.portrait = new ChainedSprite(this);
				this.portrait.fill = Game.loadImage(Game.encounterImage(Game.player.enemyType, 0));
				this.portrait.setBounds(80, 10, 80, 80);
				String hail = AppUtil.replace(Game.resources.hailText, "%s", Game.shipTypeName(Game.player.enemyType, false), false);
				this.messageBox = new TextBox(this);
				this.messageBox.compact = true;
				this.messageBox.style.theme = Game.engine.fonts[1];
				this.messageBox.setBounds(5, 110, 230, 140);
				this.messageBox.setText(hail);
				this.optionList = new MenuList(this);
				this.optionList.setWrap(true);
				this.optionList.setBounds(5, 190, 230, 50);
				this.optionList.style.theme = Game.engine.fonts[1];
				this.optionList.style.highlightColor = 0xFFFF0000;
				this.optionList.style.focusColor = 0xFFCCCCCC;
				this.optionList.addItemWithId(Game.resources.attackText, 0);
				this.optionList.addItemWithId(Game.resources.leaveText, 1);
				this.optionList.hideHighlight();
				this.setFocus(this.optionList);
				this.style.opacity = 100;
				break;
			}
			// Flag screen, where the player may board or leave. It relies on the enemy fields that
			// rollEncounter set on screen 13.
			case 14: {
				this.mode = 1;
				this.style.textColor = 0xFF000000;
				this.style.opacity = 0;
				this.style.shadowColor = 0xFFFFFFFF;
				this.style.offset = 0x10000;
				this.portrait = new ChainedSprite(this);
				this.portrait.fill = Game.loadImage(Game.factionImage(Game.player.enemyFaction, 0));
				this.portrait.setBounds(80, 10, 80, 80);
				String flagText;
				// With a prize aboard, the pirate flag template gets pirateName when flagNation is
				// 4 and privateerName otherwise. rollEncounter has just copied enemyFaction into
				// flagNation.
				if (Game.player.hasPrize == 1) {
					String pirateFlag = Game.resources.pirateFlagText;
					if (Game.player.flagNation == 4) {
						flagText = AppUtil.replace(pirateFlag, "%s", Game.resources.pirateName, false);
					} else {
						flagText = AppUtil.replace(pirateFlag, "%s", Game.resources.privateerName, false);
					}
				} else {
					flagText = AppUtil.replace(Game.resources.flagText, "%s", Game.resources.factionNames[Game.player.enemyFaction], false);
				}
				this.messageBox = new TextBox(this);
				this.messageBox.compact = true;
				this.messageBox.style.theme = Game.engine.fonts[1];
				this.messageBox.setBounds(5, 110, 230, 140);
				this.messageBox.setText(flagText);
				this.optionList = new MenuList(this);
				this.optionList.setWrap(true);
				this.optionList.setBounds(5, 180, 230, 50);
				this.optionList.style.theme = Game.engine.fonts[1];
				this.optionList.style.highlightColor = 0xFFFF0000;
				this.optionList.style.focusColor = 0xFFCCCCCC;
				this.optionList.addItemWithId(Game.resources.boardText, 0);
				this.optionList.addItemWithId(Game.resources.leaveText, 1);
				this.optionList.hideHighlight();
				this.setFocus(this.optionList);
				// warnOnLeave is cleared first because it is rolled afresh on each entry. It needs
				// a prize aboard, and a higher favor lets more rolls of random(3) pass; favor 0
				// passes only rolls of 0 or less.
				this.warnOnLeave = false;
				if (Game.player.prizeItem != 0 && Game.engine.random(3) <= Game.player.favor) {
					this.warnOnLeave = true;
				}
				break;
			}
			case 15:
				showBoarding();
				break;
			// Victory picture. showPicture sizes the picture to the image and the text to the full
			// view, and the two setBounds calls then move both into the picture-above-text layout
			// of the other result screens.
			case 16: {
				Game.setSoftkeys(Game.resources.step4, -1);
				this.showPicture(Game.resources.victoryImage, Game.resources.victoryText);
				this.portrait.setBounds(80, 8, 80, 100);
				this.messageBox.setBounds(5, 110, 230, 150);
				break;
			}
			case 17: {
				Game.setSoftkeys(Game.resources.step4, -1);
				this.showPicture(Game.resources.escapeImage, Game.resources.escapeText);
				this.portrait.setBounds(80, 8, 80, 100);
				this.messageBox.setBounds(5, 110, 230, 150);
				break;
			}
			case 18:
				showSinking(true);
				break;
			// The ship sank. The rescue count goes up on each entry. The key handler then chooses
			// between the rescue screens 20 and 21 and the port.
			case 19: {
				Game.setSoftkeys(Game.resources.step4, -1);
				Game.player.rescues++;
				this.showPicture(Game.resources.sinkImage, Game.resources.rescueText);
				this.portrait.setBounds(80, 8, 80, 100);
				this.messageBox.setBounds(5, 110, 230, 150);
				break;
			}
			// Rescue in the current city. Crew drops to 1, and rescueKind 20 makes
			// showRescueReward pick the governor reward template. lastImage keeps the picture
			// shown.
			case 20: {
				Game.setSoftkeys(Game.resources.step4, -1);
				String rescueText = AppUtil.replace(Game.resources.rescueGovernorText, "%s",
						new String(Game.player.cityNames[Game.player.currentCity]).trim());
				Game.player.lastImage = Game.resources.rescueImage;
				this.showPicture(Game.resources.rescueImage, rescueText);
				this.portrait.setBounds(80, 8, 80, 100);
				this.messageBox.setBounds(5, 110, 230, 150);
				Game.player.crew = 1;
				Game.player.rescueKind = 20;
				break;
			}
			// Same as 20 with the other picture and text. rescueKind 21 makes showRescueReward use
			// the crew reward template.
			case 21: {
				Game.setSoftkeys(Game.resources.step4, -1);
				String rescueText = Game.resources.rescueAltText;
				Game.player.lastImage = Game.resources.rescueAltImage;
				this.showPicture(Game.resources.rescueAltImage, rescueText);
				this.portrait.setBounds(80, 8, 80, 100);
				this.messageBox.setBounds(5, 110, 230, 150);
				Game.player.crew = 1;
				Game.player.rescueKind = 21;
				break;
			}
			case 22:
				showRescueReward();
				break;
			// Result of an event at sea, chosen by player.outcome. The picture goes into
			// cursorMarker over the view from y 70, and the text goes to the right at x 90. An
			// outcome with no case leaves outcomeText null.
			case 23: {
				String outcomeText = null;
				// The outcome track is the default; outcome 8 switches to the sink track below.
				int track = Game.engine.outcomeTrack;
				// The map screen tells in alertShip which ship of the fleet the outcome is about.
				Game.player.fleetIndex = Game.player.alertShip;
				switch (Game.player.outcome) {
					case 2:
					case 5:
					case 6:
					case 8:
						Game.setSoftkeys(Game.resources.step4, -1);
						break;
					default:
						break;
				}
				this.mode = 1;
				this.style.textColor = 0xFF000000;
				this.style.opacity = 0;
				this.style.shadowColor = 0xFFFFFFFF;
				this.style.offset = 0x10000;
				this.cursorMarker = new ChainedSprite(this);
				this.cursorMarker.fill = Game.loadImage(Game.resources.outcomeImage);
				this.cursorMarker.setBounds(2, 70, GameScreen2.viewWidth, GameScreen2.viewHeight);
				this.messageBox = new TextBox(this);
				this.messageBox.compact = true;
				this.messageBox.style.theme = Game.engine.fonts[1];
				switch (Game.player.outcome) {
					case 2: {
						Game.setSoftkeys(Game.resources.step4, -1);
						String moraleOutcome = Game.resources.moraleOutcomeText;
						// This is worked out as in the ship report.
						int morale = Game.player.crew > 0 ? ((Game.player.food << 8) + Game.player.foodRemainder) / Game.player.crew : 0;
						outcomeText = AppUtil.replace(moraleOutcome, "%s", new StringBuffer().append(morale).append("").toString());
						break;
					}
					case 3:
						outcomeText = Game.resources.desertText;
						break;
					case 4:
						outcomeText = Game.resources.strikeText;
						break;
					case 5:
						Game.setSoftkeys(Game.resources.step4, -1);
						outcomeText = Game.resources.lossText;
						break;
					case 6:
						Game.setSoftkeys(Game.resources.step4, -1);
						outcomeText = Game.resources.defeatText;
						break;
					case 7:
						outcomeText = Game.resources.stormText;
						break;
					case 8: {
						Game.setSoftkeys(Game.resources.step4, -1);
						track = Game.engine.sinkTrack;
						outcomeText = AppUtil.replace(Game.resources.captureText, "%s",
								Game.shipTypeName(Game.player.fleet[Game.player.fleetIndex], false));
						break;
					}
					default:
						break;
				}
				this.messageBox.setBounds(90, 20, 140, 210);
				this.messageBox.setText(outcomeText);
				this.setFocus(this.messageBox);
				Game.engine.playMusic(track, 0, false);
				this.style.opacity = 100;
				break;
			}
			// Warning shown instead of leaving (see handleBoardChoice). The action keys lead to
			// PortScreen(1) after the same tension change that boarding makes.
			case 24: {
				Game.setSoftkeys(Game.resources.step4, -1);
				this.mode = 1;
				this.style.textColor = 0xFF000000;
				this.style.opacity = 0;
				this.style.shadowColor = 0xFFFFFFFF;
				this.style.offset = 0x10000;
				this.portrait = new ChainedSprite(this);
				this.portrait.fill = Game.loadImage(Game.factionImage(Game.player.enemyFaction, 0));
				this.portrait.setBounds(80, 10, 80, 80);
				this.messageBox = new TextBox(this);
				this.messageBox.compact = true;
				this.messageBox.style.theme = Game.engine.fonts[1];
				this.messageBox.setBounds(5, 110, 230, 110);
				this.messageBox.setText(Game.resources.warnText);
				this.setFocus(this.messageBox);
				this.style.opacity = 100;
				break;
			}
			// Prize screen after a sea battle: keep or sink the captured ship. battleType 0 tells
			// showLoot that the haul comes from a ship.
			case 25: {
				this.mode = 1;
				this.style.textColor = 0xFF000000;
				this.style.opacity = 0;
				this.style.shadowColor = 0xFFFFFFFF;
				this.style.offset = 0x10000;
				Game.player.battleType = 0;
				this.portrait = new ChainedSprite(this);
				this.portrait.fill = Game.loadImage(Game.resources.fleetImage);
				this.portrait.setBounds(5, 97, 80, 100);
				this.messageBox = new TextBox(this);
				this.messageBox.compact = true;
				this.messageBox.style.theme = Game.engine.fonts[1];
				String prizeText;
				// In gameMode 3 the template takes five values, with the type prefix first and the
				// suffix last. Otherwise it takes three: guns, type name and capacity.
				if (Game.gameMode == 3) {
					prizeText = AppUtil.replace(Game.resources.prizeText, "%s", Game.shipPrefix(Game.player.enemyType, false), false);
					prizeText = AppUtil.replace(prizeText, "%s",
							new StringBuffer().append(Game.player.enemyGuns).append("").toString(), false);
					prizeText = AppUtil.replace(prizeText, "%s", Game.shipTypeName(Game.player.enemyType, false), false);
					// Capacity is 20 per type step plus 20, so type 0 holds 20 and type 3 holds
					// 80. showLoot trims the haul to the same limit.
					prizeText = AppUtil.replace(prizeText, "%s",
							new StringBuffer().append(Game.player.enemyType * 20 + 20).append("").toString(), false);
					prizeText = AppUtil.replace(prizeText, "%s", Game.shipSuffix(Game.player.enemyType, false), false);
				} else {
					prizeText = AppUtil.replace(Game.resources.prizeText, "%s",
							new StringBuffer().append(Game.player.enemyGuns).append("").toString(), false);
					prizeText = AppUtil.replace(prizeText, "%s", Game.shipTypeName(Game.player.enemyType, false), false);
					prizeText = AppUtil.replace(prizeText, "%s",
							new StringBuffer().append(Game.player.enemyType * 20 + 20).append("").toString(), false);
				}
				this.messageBox.setBounds(90, 10, 140, 150);
				this.messageBox.setText(prizeText);
				this.optionList = new MenuList(this);
				this.optionList.setWrap(true);
				this.optionList.setBounds(5, 230, 230, 50);
				this.optionList.style.theme = Game.engine.fonts[1];
				this.optionList.style.highlightColor = 0xFFFF0000;
				this.optionList.style.focusColor = 0xFFFFFFFF;
				this.optionList.addItemWithId(Game.resources.keepShipText, 0);
				this.optionList.addItemWithId(Game.resources.sinkShipText, 1);
				this.optionList.hideHighlight();
				this.setFocus(this.optionList);
				this.style.opacity = 100;
				// Entering updates the record. Encounters and notoriety go up, and the event packs
				// the type into bits 0 to 2 and the faction from bit 4; type 2 of faction 3 gives
				// 2 + 48 = 50.
				Game.player.encounters++;
				Game.recordEvent((short) 4, (short) ((Game.player.enemyType & 7) + (Game.player.enemyFaction << 4)));
				Game.player.notoriety++;
				// Reputation drops unless the captured ship's faction, now in flagNation, is 4.
				if (Game.player.flagNation != 4) {
					Game.adjustReputation(-1);
				}
				// When level is below enemyType + 5, the city also loses 10 defense, floored at 0:
				// defense 14 becomes 4 and defense 7 becomes 0. The early break only leaves the
				// switch.
				if (Game.player.level < Game.player.enemyType + 5) {
					if (Game.player.cityDefense[Game.player.currentCity] <= 10) {
						Game.player.cityDefense[Game.player.currentCity] = 0;
						break;
					}
					Game.player.cityDefense[Game.player.currentCity] -= 10;
				}
				break;
			}
			case 26:
				showLoot();
				break;
			// Fleet screen opened without a loot step. nextStep 0 makes the key handler go to the
			// port once the fleet fits.
			case 48:
				Game.player.nextStep = 0;
				// fall through
			case 27:
				showFleetFull();
				break;
			// Volunteer offer. showLoot set recruits, and accepting adds them to the crew.
			case 28: {
				this.mode = 1;
				this.style.textColor = 0xFF000000;
				this.style.opacity = 0;
				this.style.shadowColor = 0xFFFFFFFF;
				this.style.offset = 0x10000;
				this.portrait = new ChainedSprite(this);
				this.portrait.fill = Game.loadImage(Game.resources.recruitImage);
				this.portrait.setBounds(5, 70, 80, 100);
				this.messageBox = new TextBox(this);
				this.messageBox.compact = true;
				this.messageBox.style.theme = Game.engine.fonts[1];
				String offerText = AppUtil.replace(Game.resources.recruitOfferText, "%s",
						new StringBuffer().append(Game.player.recruits).append("").toString(), false);
				this.messageBox.setBounds(90, 10, 145, 200);
				this.messageBox.setText(offerText);
				this.optionList = new MenuList(this);
				this.optionList.setWrap(true);
				this.optionList.setBounds(5, 190, 230, 50);
				this.optionList.style.theme = Game.engine.fonts[1];
				this.optionList.style.highlightColor = 0xFFFF0000;
				this.optionList.style.focusColor = 0xFFFFFFFF;
				this.optionList.addItemWithId(Game.resources.acceptText, 0);
				this.optionList.addItemWithId(Game.resources.declineText, 1);
				this.optionList.hideHighlight();
				this.setFocus(this.optionList);
				this.style.opacity = 100;
				break;
			}
			// Prize note. The prize item gives the name. When flagNation is 0, a random(3) roll of
			// 0 adds a location hint and a roll of 1 adds a direction hint after the separator;
			// any other roll adds nothing.
			case 29: {
				Game.setSoftkeys(Game.resources.step4, -1);
				String foundText = AppUtil.replace(Game.resources.prizeFoundText, "%s",
						Game.engine.personName(Game.player.prizeItem), false);
				if (Game.player.flagNation == 0) {
					switch (Game.engine.random(3)) {
						case 0: {
							String withSeparator = new StringBuffer().append(foundText).append(Game.resources.prizeHintSeparator).toString();
							foundText = new StringBuffer().append(withSeparator).append(Game.locationHint()).toString();
							break;
						}
						case 1: {
							String withSeparator = new StringBuffer().append(foundText).append(Game.resources.prizeHintSeparator).toString();
							foundText = new StringBuffer().append(withSeparator).append(Game.directionHint()).toString();
							break;
						}
						default:
							break;
					}
				}
				this.showTreasureNote(foundText);
				break;
			}
			// Quest reward, reached from resolvePrize (prize bit 15) or from screens 36 and 43.
			// eventKind 2, 3 and 4 have their own templates, and every other kind uses rewardText.
			case 30: {
				Game.setSoftkeys(Game.resources.step4, -1);
				this.mode = 1;
				this.style.textColor = 0xFF000000;
				this.style.opacity = 0;
				this.style.shadowColor = 0xFFFFFFFF;
				this.style.offset = 0x10000;
				this.messageBox = new TextBox(this);
				this.messageBox.compact = true;
				this.messageBox.style.theme = Game.engine.fonts[1];
				String rewardTemplate;
				switch (Game.player.eventKind) {
					case 2:
						rewardTemplate = Game.resources.escortRewardText;
						break;
					case 3:
						rewardTemplate = Game.resources.deliveryRewardText;
						break;
					case 4:
						rewardTemplate = Game.resources.huntRewardText;
						break;
					default:
						rewardTemplate = Game.resources.rewardText;
						break;
				}
				String rewardText;
				switch (Game.player.eventKind) {
					case 3: {
						rewardText = AppUtil.replace(rewardTemplate, "%s",
								new String(Game.player.cityNames[Game.player.questGiverCity]), false);
						rewardText = AppUtil.replace(rewardText, "%s", Game.engine.personName(Game.player.questItem), false);
						// Record for kind 3. The type is 0x22 with questNation shifted to bit 6.
						// The value keeps bits 3 and 4 of questItem, moved up to bits 6 and 7,
						// plus the low six bits of questCity. questNation 2, questItem 0x18 and
						// questCity 5 give 0xA2 and 0xC5.
						Game.recordEvent((short) (0x22 | Game.player.questNation << 6),
								(short) ((Game.player.questItem & 0x18) << 3 | Game.player.questCity & 0x3f));
						break;
					}
					default:
						rewardText = AppUtil.replace(rewardTemplate, "%s",
								new String(Game.player.cityNames[Game.player.questGiverCity]), false);
						// Other kinds record type 32 + eventKind - 1, so kind 2 gives 33 and kind
						// 4 gives 35. Kind 3 would give 34, which is the 0x22 used above.
						Game.recordEvent((short) (32 + Game.player.eventKind - 1), Game.player.questCity);
						break;
				}
				this.messageBox.setBounds(10, 30, 220, 140);
				this.messageBox.setText(rewardText);
				// eventKind turns negative after the reward. Kind 3 becomes -3, which
				// showTreasures lists as the quest item and showQuest reports with questLostText,
				// and the eventKind == 4 checks on screens 36 and 43 stop matching. The pause menu
				// still offers the mission review.
				Game.player.eventKind = (short) -Game.player.eventKind;
				this.style.opacity = 100;
				break;
			}
			// Duel offer. duelKind picks the picture (0 or other) and the text (0, 1 or other).
			// The key handler stores the chosen option and starts SwordfightScreen.
			case 31: {
				Game.setSoftkeys(Game.resources.step4, -1);
				this.mode = 1;
				this.style.textColor = 0xFF000000;
				this.style.opacity = 0;
				this.style.shadowColor = 0xFFFFFFFF;
				this.style.offset = 0x10000;
				this.cursorMarker = new ChainedSprite(this);
				if (Game.player.duelKind == 0) {
					this.cursorMarker.fill = Game.loadImage(Game.resources.duelImage);
				} else {
					this.cursorMarker.fill = Game.loadImage(Game.resources.duelAltImage);
				}
				this.cursorMarker.setBounds(80, 8, 80, 100);
				this.messageBox = new TextBox(this);
				this.messageBox.compact = true;
				this.messageBox.style.theme = Game.engine.fonts[1];
				if (Game.player.duelKind == 0) {
					this.messageBox.setText(Game.resources.duelText);
				} else if (Game.player.duelKind == 1) {
					this.messageBox.setText(Game.resources.duelAltText);
				} else {
					this.messageBox.setText(Game.resources.duelOtherText);
				}
				this.messageBox.setBounds(5, 110, 230, 90);
				this.optionList = new MenuList(this);
				this.optionList.setWrap(true);
				this.optionList.setBounds(5, 170, 230, 70);
				this.optionList.style.theme = Game.engine.fonts[1];
				this.optionList.style.highlightColor = 0xFFFF0000;
				this.optionList.style.focusColor = 0xFFFFFFFF;
				this.optionList.addItemWithId(Game.resources.duelOptions[0], 0);
				this.optionList.addItemWithId(Game.resources.duelOptions[1], 1);
				this.optionList.addItemWithId(Game.resources.duelOptions[2], 2);
				this.optionList.hideHighlight();
				this.setFocus(this.optionList);
				Game.engine.playMusic(Game.engine.duelTrack, 0, false);
				this.style.opacity = 100;
				break;
			}
			case 32:
				showMap();
				break;
			case 33:
				showRetirement();
				break;
			// The first item (id 0) goes to the end screen 35. The second calls abandonTown and
			// opens TownScreen(70).
			case 34: {
				Game.setSoftkeys(Game.resources.step4, -1);
				this.mode = 1;
				this.style.textColor = 0xFF000000;
				this.style.opacity = 0;
				this.style.shadowColor = 0xFFFFFFFF;
				this.style.offset = 0x10000;
				this.portrait = new ChainedSprite(this);
				this.portrait.setBounds(80, 8, 80, 100);
				this.portrait.fill = Game.loadImage(Game.resources.portImage);
				this.messageBox = new TextBox(this);
				this.messageBox.compact = true;
				this.messageBox.style.theme = Game.engine.fonts[1];
				this.messageBox.setBounds(5, 110, 230, 130);
				this.messageBox.setText(Game.resources.retireText);
				this.optionList = new MenuList(this);
				this.optionList.setWrap(true);
				this.optionList.style.theme = Game.engine.fonts[1];
				this.optionList.setBounds(5, 190, 230, 50);
				this.optionList.style.highlightColor = 0xFFFF0000;
				this.optionList.style.focusColor = 0xFFFFFFFF;
				this.optionList.addItemWithId(Game.resources.retireYesText, 0);
				this.optionList.addItemWithId(Game.resources.retireNoText, 1);
				this.optionList.hideHighlight();
				this.setFocus(this.optionList);
				break;
			}
			case 35:
				showEnd();
				break;
			// Town attacked. battleType 1 tells showLoot that the haul comes from the town.
			case 36: {
				Game.setSoftkeys(Game.resources.step4, -1);
				this.mode = 1;
				this.style.textColor = 0xFF000000;
				this.style.opacity = 0;
				this.style.shadowColor = 0xFFFFFFFF;
				this.style.offset = 0x10000;
				Game.player.battleType = 1;
				this.portrait = new ChainedSprite(this);
				this.portrait.fill = Game.loadImage(Game.resources.townImage);
				this.portrait.setBounds(1, 8, 238, 82);
				String townText = Game.resources.townText;
				// From 12 elapsed on, the text adds a loot line sized by (elapsed - 12) / 15,
				// capped at 2. So elapsed 20 gives 0, 27 gives 1, and 42 or more gives 2.
				if (Game.player.elapsed >= 12) {
					int lootSize;
					if ((lootSize = (Game.player.elapsed - 12) / 15) > 2) {
						lootSize = 2;
					}
					townText = new StringBuffer().append(townText).append(Game.resources.townLootText).toString();
					switch (lootSize) {
						case 0:
							townText = new StringBuffer().append(townText).append(Game.resources.lootSmallText).toString();
							break;
						case 1:
							townText = new StringBuffer().append(townText).append(Game.resources.lootMediumText).toString();
							break;
						case 2:
							townText = new StringBuffer().append(townText).append(Game.resources.lootLargeText).toString();
							break;
						default:
							break;
					}
				}
				Game.player.encounters++;
				this.messageBox = new TextBox(this);
				this.messageBox.compact = true;
				this.messageBox.style.theme = Game.engine.fonts[1];
				this.messageBox.setBounds(5, 100, 230, 150);
				this.messageBox.setText(townText);
				this.setFocus(this.messageBox);
				Game.recordEvent((short) 3, (short) Game.player.currentCity);
				this.style.opacity = 100;
				break;
			}
			case 37:
				showFlagChoice();
				break;
			case 38:
				showQuest();
				break;
			// The volunteers have joined. The key handler may then show a treasure slot or send
			// the player to trim the fleet.
			case 39: {
				Game.setSoftkeys(Game.resources.step4, -1);
				this.mode = 1;
				this.style.textColor = 0xFF000000;
				this.style.opacity = 0;
				this.style.shadowColor = 0xFFFFFFFF;
				this.style.offset = 0x10000;
				this.portrait = new ChainedSprite(this);
				this.portrait.fill = Game.loadImage(Game.resources.recruitImage);
				this.portrait.setBounds(5, 70, 80, 100);
				this.messageBox = new TextBox(this);
				this.messageBox.compact = true;
				this.messageBox.style.theme = Game.engine.fonts[1];
				String joinText = AppUtil.replace(Game.resources.recruitJoinText, "%s", Integer.toString(Game.player.recruits), false);
				this.messageBox.setText(joinText);
				this.messageBox.setBounds(90, 10, 145, 200);
				this.setFocus(this.messageBox);
				this.style.opacity = 100;
				break;
			}
			// Shows and empties the treasure slot that screen 39 chose. The name is read from the
			// slot's low byte before the slot and treasureSlot are cleared, so the clearing must
			// stay after showTreasureNote.
			case 40: {
				Game.setSoftkeys(Game.resources.step4, -1);
				this.showTreasureNote(AppUtil.replace(Game.resources.treasureFoundText, "%s",
						Game.engine.personName(Game.player.treasures[Game.player.treasureSlot] & 0xff), false));
				Game.player.treasures[Game.player.treasureSlot] = 0;
				Game.player.treasureSlot = 0;
				break;
			}
			case 42:
				showFinalDuel();
				break;
			case 43:
				showBaseTaken();
				break;
			case 44: {
				Game.setSoftkeys(Game.resources.step4, -1);
				this.showPicture(Game.resources.escapeImage, Game.resources.fortEscapeText);
				this.portrait.setBounds(80, 8, 80, 100);
				this.messageBox.setBounds(5, 110, 230, 150);
				break;
			}
			case 45:
				showFortFall();
				break;
			case 46:
				showBlank();
				break;
			case 47:
				showSinking(false);
				break;
			default:
				break;
        }
        // Runs after every branch, including those that only call a show method.
        FramedScreen.resetState();
    }

    /**
     * Routes one key for the current screen; super.onKeyPressed runs before the routing. Most
     * screens act only on keys 131072, 8388608 and 67108864 (the action group below), and some
     * also on the back keys 16777216 and 33554432. The chart and loot screens also use move keys.
     */
    public final void onKeyPressed(int key)
    {
        super.onKeyPressed(key);
        // break handled leaves the whole screen switch from inside an inner switch and skips code
        // after that inner switch; the invalidate and gc at the end still run.
        handled:
        switch (this.screenId)
        {
			case 0: {
				// While the dialog shows, keys go only to it, and the menu items are not read.
				if (dialog.visible) {
					switch (key) {
						// The action group closes the dialog and rebuilds: pause, one frame,
						// assets reloaded and music restarted.
						case 131072:
						case 8388608:
						case 67108864:
							this.dialog.visible = false;
							SharedState.paused = true;
							GameScreen2.renderFrame();
							Game.engine.reloadAssets();
							Game.engine.restartMusic();
							Game.setSoftkeys(Game.resources.step4, -1);
							this.invalidate();
							break;
						// The back keys close the dialog and give focus back to the list without
						// reloading anything.
						case 16777216:
						case 33554432:
							this.dialog.visible = false;
							this.setFocus(this.optionList);
							Game.setSoftkeys(Game.resources.step4, -1);
							this.invalidate();
							break;
						default:
							break;
					}
					break;
				}
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864: {
						switch (this.optionList.getSelectedId()) {
							// Continue: runState 1 and the timer resume before the menu is popped,
							// and the softkeys are chosen for the play underneath.
							case 0: {
								Game.runState = 1;
								EventTimer.resume();
								Game.engine.reloadAssets();
								// A waiting confirm gets both softkeys once, a running swordfight
								// gets only the first, and any other case gets only the continue
								// label.
								if (pendingConfirm) {
									pendingConfirm = false;
									Game.setSoftkeys(Game.resources.step4, Game.resources.continueLabel);
								} else if (SwordfightScreen.active) {
									Game.setSoftkeys(Game.resources.step4, -1);
								} else {
									Game.setSoftkeys(-1, Game.resources.continueLabel);
								}
								ScreenStack.pop();
								GameScreen2.touchHintMode = 2;
								break;
							}
							case 1:
								// soundEnabled toggles between 0 and 1. Sailing music restarts only
								// in phase 2, and other values of soundEnabled are left unchanged.
								if (Game.engine.soundEnabled == 0) {
									Game.engine.soundEnabled = 1;
									this.optionList.findItemById(1).setText(Game.resources.soundOnLabel, 0);
									if (Game.player.gamePhase == 2) {
										Game.engine.playMusic(Game.engine.sailTrack, -1, true);
									}
									break;
								}
								if (Game.engine.soundEnabled == 1) {
									Game.engine.soundEnabled = 0;
									Game.engine.stopMusic();
									this.optionList.findItemById(1).setText(Game.resources.soundOffMenuLabel, 0);
								}
								break;
							case 2:
								// These sub-screens are pushed over the menu. Most of their
								// handlers push a fresh pause menu to come back; the event screen
								// 5 pops instead.
								ScreenStack.push(new SailingScreen(null, 2));
								break;
							case 3:
								ScreenStack.push(new SailingScreen(null, 3));
								break;
							case 4:
								ScreenStack.push(new SailingScreen(null, 4));
								break;
							case 5:
								ScreenStack.push(new SailingScreen(null, 5));
								break;
							case 6:
								ScreenStack.push(new SailingScreen(null, 6));
								break;
							case 38:
								ScreenStack.push(new SailingScreen(null, 38));
								break;
							case 41:
								IntroScreen.pendingRetry = true;
								// The main menu opens from inside the game, flagged by IntroScreen.pendingRetry.
								ScreenStack.open(new IntroScreen(null, 211));
								break;
							// Main menu. The game is reset and the title music started before this
							// menu is popped and the intro screen 201 is pushed.
							case 49: {
								Game.runState = 1;
								EventTimer.resume();
								Game.engine.stopMusic();
								Game.resetGame();
								Game.engine.playMusic(Game.engine.titleTrack, -1, true);
								ScreenStack.pop();
								ScreenStack.push(new IntroScreen(null, 201));
								break;
							}
							// Id 50 turns the hidden dialog into a two-button panel. Focus is
							// dropped, and the visible dialog then gets every key through the
							// branch above. layoutItems runs after the themes are set and before
							// the texts.
							case 50:
								this.setFocus(null);
								Game.setSoftkeys(Game.resources.step4, Game.resources.step3);
								this.dialog.setButtons(1);
								this.dialog.titleItem.style.theme = Game.engine.fonts[2];
								this.dialog.yesItem.style.theme = Game.engine.fonts[2];
								this.dialog.noItem.style.theme = Game.engine.fonts[2];
								this.dialog.titleItem.style.offset |= 4;
								this.dialog.layoutItems();
								this.dialog.titleItem.text = Game.resources.confirmTitleText;
								this.dialog.yesItem.text = Game.resources.confirmYesText;
								this.dialog.noItem.text = Game.resources.confirmNoText;
								this.dialog.visible = true;
								this.invalidate();
								break;
							default:
								break;
						}
						break;
					}
					default:
						break;
				}
				this.invalidate();
				break;
			}
			case 2: {
				// Next city. The scroll offset is reset so the new description starts at its top.
				switch (key) {
					case 65536:
					case 134217728:
						this.messageBox.scrollOffset = 0;
						this.selectedIndex++;
						// selectedIndex runs 0..cityCount-1 and wraps at both ends (see the
						// backward wrap below).
						if (this.selectedIndex >= Game.player.cityCount) {
							this.selectedIndex = 0;
						}
						this.updateMarkers();
						break;
					case 131072:
					case 8388608:
					case 67108864:
						// The action keys go back by pushing a new pause menu.
						ScreenStack.push(new SailingScreen(null, 0));
						break;
					case 262144:
					case 268435456:
						this.messageBox.scrollOffset = 0;
						this.selectedIndex--;
						// Wraps backwards: with cityCount 10, going back from 0 gives 9, just as
						// going on from 9 gives 0.
						if (this.selectedIndex < 0) {
							this.selectedIndex = Game.player.cityCount - 1;
						}
						this.updateMarkers();
						break;
					default:
						break;
				}
				break;
			}
			case 3: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864: {
						switch (this.optionList.getSelectedId()) {
							case 0:
								ScreenStack.push(new SailingScreen(null, 7));
								break;
							case 1:
								ScreenStack.push(new SailingScreen(null, 8));
								break;
							case 2:
								ScreenStack.push(new SailingScreen(null, 9));
								break;
							case 3:
								ScreenStack.push(new SailingScreen(null, 10));
								break;
							case 4:
								ScreenStack.push(new SailingScreen(null, 11));
								break;
							case 5:
								ScreenStack.push(new SailingScreen(null, 0));
								break;
							default:
								break;
						}
						break;
					}
					case 16777216:
					case 33554432:
						ScreenStack.push(new SailingScreen(null, 0));
						break;
					default:
						break;
				}
				break;
			}
			case 4: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864: {
						int choice;
						// Ids 0 to 2 become markerIndex for showMap, and returnScreen 4 tells the
						// map screen's handler to push this list again.
						switch (choice = this.optionList.getSelectedId()) {
							case 0:
							case 1:
							case 2:
								Game.player.markerIndex = (byte) choice;
								Game.player.returnScreen = 4;
								ScreenStack.push(new SailingScreen(null, 32));
								break;
							case 4:
								ScreenStack.push(new SailingScreen(null, 0));
								break;
							default:
								break;
						}
						break;
					}
					case 16777216:
					case 33554432:
						ScreenStack.push(new SailingScreen(null, 0));
						break;
					default:
						break;
				}
				break;
			}
			case 5: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864:
						// The event result closes by popping, with the continue label as the only
						// softkey.
						Game.setSoftkeys(-1, Game.resources.continueLabel);
						ScreenStack.pop();
						break;
					default:
						break;
				}
				break;
			}
			// The save result and the mission review both return to a new pause menu on the action
			// keys.
			case 6:
			case 38: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864:
						ScreenStack.push(new SailingScreen(null, 0));
						break;
					default:
						break;
				}
				break;
			}
			// All five log book pages return to the log book screen 3.
			case 7:
			case 8:
			case 9:
			case 10:
			case 11: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864:
						ScreenStack.push(new SailingScreen(null, 3));
						break;
					default:
						break;
				}
				break;
			}
			case 12: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864: {
						// Id 0 goes to the hail screen 13. Id 1 and the back keys pop with the
						// continue softkey.
						switch (this.optionList.getSelectedId()) {
							case 0:
								ScreenStack.push(new SailingScreen(null, 13));
								break;
							case 1:
								Game.setSoftkeys(-1, Game.resources.continueLabel);
								ScreenStack.pop();
								break;
							default:
								break;
						}
						break;
					}
					case 16777216:
					case 33554432:
						Game.setSoftkeys(-1, Game.resources.continueLabel);
						ScreenStack.pop();
						break;
					default:
						break;
				}
				break;
			}
			case 13: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864: {
						switch (this.optionList.getSelectedId()) {
							case 0:
								ScreenStack.push(new SailingScreen(null, 14));
								break;
							case 1:
								Game.setSoftkeys(-1, Game.resources.continueLabel);
								ScreenStack.pop();
								break;
							default:
								break;
						}
						break;
					}
					case 16777216:
					case 33554432:
						Game.setSoftkeys(-1, Game.resources.continueLabel);
						ScreenStack.pop();
						break;
					default:
						break;
				}
				break;
			}
			// The back keys count as choice 1, so they also pass through the warnOnLeave check.
			case 14: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864:
						this.handleBoardChoice(this.optionList.getSelectedId());
						break;
					case 16777216:
					case 33554432:
						this.handleBoardChoice(1);
						break;
					default:
						break;
				}
				break;
			}
			case 15: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864: {
						// The chosen ship trades places with fleet[0]: with chosen 2, fleet[0] and
						// fleet[2] swap, and choosing 0 changes nothing. The ids are the fleet
						// indices set by showBoarding.
						byte chosen = (byte) this.optionList.getSelectedId();
						short flagship = Game.player.fleet[0];
						Game.player.fleet[0] = Game.player.fleet[chosen];
						Game.player.fleet[chosen] = flagship;
						// battleMode 2 pushes the port battle over this screen; any other mode
						// pops this screen first and then pushes PortScreen(1). handleBoardChoice
						// sets battleMode 1 before it opens this screen.
						if (Game.player.battleMode == 2) {
							ScreenStack.push(new PortScreen(2));
							break;
						}
						ScreenStack.pop();
						ScreenStack.push(new PortScreen(1));
						break;
					}
					default:
						break;
				}
				break;
			}
			// These result pictures all go on to PortScreen(0).
			case 16:
			case 17:
			case 18:
			case 47:
			case 22:
			case 40:
			case 44: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864:
						ScreenStack.push(new PortScreen(0));
						break;
					default:
						break;
				}
				break;
			}
			case 19: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864:
						// With only one ship left, battleMode 2 leads to screen 20 and any other
						// mode to 21. With more ships, the ship at index 0 is released and play
						// goes on in port.
						if (Game.player.fleetSize == 1) {
							if (Game.player.battleMode == 2) {
								ScreenStack.push(new SailingScreen(null, 20));
								break;
							}
							ScreenStack.push(new SailingScreen(null, 21));
							break;
						}
						Game.engine.releaseShip(0);
						ScreenStack.push(new PortScreen(0));
						break;
					default:
						break;
				}
				break;
			}
			case 20:
			case 21: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864: {
						// Standing below 3 leads to the reward screen 22. Standing 3 or more sets
						// retired and shows the retirement summary.
						if (Game.getStanding() < 3) {
							ScreenStack.push(new SailingScreen(null, 22));
							break;
						}
						Game.player.retired = true;
						ScreenStack.push(new SailingScreen(null, 33));
						break;
					}
					default:
						break;
				}
				break;
			}
			case 23: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864:
						// Outcomes 3, 4 and 7 cost a third of the crew, rounded down (crew 31
						// loses 10), and leave food at 5.
						switch (Game.player.outcome) {
							case 3:
							case 4:
							case 7:
								Game.loseCrew(Game.player.crew / 3);
								Game.player.food = 5;
								break;
							case 8:
								// With one ship, outcome 8 pops this screen and pushes screen 21;
								// break handled skips the second pop below. Otherwise the ship at
								// fleetIndex is released.
								if (Game.player.fleetSize == 1) {
									ScreenStack.pop();
									ScreenStack.push(new SailingScreen(null, 21));
									break handled;
								}
								Game.engine.releaseShip(Game.player.fleetIndex);
								break;
							default:
								break;
						}
						Game.setSoftkeys(-1, Game.resources.continueLabel);
						ScreenStack.pop();
						break;
					case 16777216:
					case 33554432:
						switch (Game.player.outcome) {
							// These outcomes have no back softkey (see onCreate), and the key is
							// ignored here to match.
							case 2:
							case 5:
							case 6:
							case 8:
								break;
							default:
								Game.setSoftkeys(-1, Game.resources.continueLabel);
								ScreenStack.pop();
								break;
						}
						break;
					default:
						break;
				}
				break;
			}
			case 24: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864:
						// Tension drops by 1 only below level 7.
						Game.player.cityTension[Game.player.currentCity] -= Game.player.level < 7 ? 1 : 0;
						ScreenStack.pop();
						ScreenStack.push(new PortScreen(1));
						break;
					default:
						break;
				}
				break;
			}
			case 25: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864: {
						// Keeping the ship appends it at index fleetSize.
						if (this.optionList.getSelectedId() == 0) {
							// Clamping to 8 keeps the write below within index 8. The shift loop
							// of screen 27 also touches fleet[8], so the fleet array needs at least
							// nine entries.
							if (Game.player.fleetSize > 8) {
								Game.player.fleetSize = 8;
							}
							// & binds before |, so the entry is enemyType in the low bits plus the
							// high nibble of the low byte of enemyDamage. Type 3 with damage 0x25
							// gives 0x23.
							Game.player.fleet[Game.player.fleetSize] = (short) (Game.player.enemyType | Game.player.enemyDamage & 0xf0);
							Game.player.fleetSize++;
							Game.recalcCargo();
							// Each ship needs 8 crew, so 4 ships need 32. With 30 crew, the fleet
							// screen 27 opens with nextStep 26 so that the player drops a ship,
							// and its handler then goes on with resolvePrize.
							if (Game.player.fleetSize << 3 > Game.player.crew || Game.player.fleetSize > 8) {
								Game.player.nextStep = 26;
								ScreenStack.push(new SailingScreen(null, 27));
								break;
							}
						}
						// Sinking, or keeping when the crew suffices, goes straight on to
						// resolvePrize, which picks screen 30, 29 or 26.
						resolvePrize();
						break;
					}
					case 16777216:
					case 33554432:
						resolvePrize();
						break;
					default:
						break;
				}
				break;
			}
			case 26: {
				switch (key) {
					// Next row, wrapping from 5 to 0. refreshLoot moves the highlight and the
					// arrow.
					case 16384:
					case 536870912:
						if (this.focusRow < 5) {
							this.focusRow++;
						} else {
							this.focusRow = 0;
						}
						this.refreshLoot();
						break;
					case 65536:
					case 134217728: {
						// Puts one unit back on offer. This works only on rows 1 to 4, and only
						// while the offer stays within rowLimit.
						if (this.focusRow > 0 && this.focusRow < 5) {
							int row = this.focusRow - 1;
							if (this.allocations[row][1] < this.rowLimit) {
								this.allocations[row][1]++;
								this.allocations[row][0]--;
								this.refreshLoot();
							}
						}
						break;
					}
					case 16777216:
					case 33554432:
						// The back keys jump to the done row and fall into the done handling. The
						// key check below leaves the player's stock as it was.
						this.focusRow = 5;
						// fall through
					case 131072:
					case 8388608:
					case 67108864:
						// Take-all visits rows 0 to 3 in turn ((row + 1) & 3 wraps 3 to 0) and
						// moves one unit into the hold per visit while there is free space and
						// anything left on offer. With offers 3, 0, 2, 0 and 2 free, row 0 takes
						// one, row 1 is skipped, row 2 takes one, and the loop stops.
						if (this.focusRow == 0) {
							int row = 0;
							int remaining = this.allocations[0][1] + this.allocations[1][1] + this.allocations[2][1] + this.allocations[3][1];
							// take what fits, one unit per row in turn
							while (this.unallocated > 0 && remaining > 0) {
								if (this.allocations[row][1] > 0) {
									this.allocations[row][0]++;
									this.allocations[row][1]--;
									this.updateFreeSpace();
									remaining--;
								}
								row = row + 1 & 3;
							}
							this.refreshLoot();
						}
						// Done: free space is recomputed first because its sign decides whether
						// the player may leave.
						if (this.focusRow == 5) {
							this.updateFreeSpace();
							if (this.unallocated < 0) {
								break handled;
							}
							// Only the action keys copy the kept amounts into the player's stock.
							// The gold was already added in showLoot.
							if (key != 33554432 && key != 16777216) {
								Game.player.food = this.allocations[0][0];
								Game.player.goods = this.allocations[1][0];
								Game.player.spices = this.allocations[2][0];
								Game.player.cannons = this.allocations[3][0];
							}
							// Volunteers (recruits, set by showLoot) are offered on screen 28.
							if (Game.player.recruits > 0) {
								ScreenStack.push(new SailingScreen(null, 28));
							} else {
								// After a town attack, the crew must reach the garrison times 10
								// plus a random share of that, so garrison 3 needs 30 plus
								// random(30). Enough crew leads to the flag choice 37; otherwise
								// progress is saved and the town screen opens.
								if (Game.player.battleType == 1) {
									int garrison = Game.player.cityGarrison[Game.player.currentCity] * 10;
									int needed = garrison + Game.engine.random(garrison);
									if (Game.player.crew >= needed) {
										ScreenStack.push(new SailingScreen(null, 37));
										break handled;
									}
									Game.engine.saveProgress();
									ScreenStack.push(new TownScreen(70));
									break handled;
								}
								ScreenStack.push(new PortScreen(0));
							}
						}
						break;
					case 262144:
					case 268435456: {
						// Takes one unit into the hold. This works only on rows 1 to 4, only with
						// free space above 0, and only while the kept amount is below rowLimit.
						if (this.focusRow > 0 && this.focusRow < 5 && this.unallocated > 0) {
							int row = this.focusRow - 1;
							if (this.allocations[row][0] < this.rowLimit) {
								this.allocations[row][1]--;
								this.allocations[row][0]++;
								this.refreshLoot();
							}
						}
						break;
					}
					case 1048576:
					case 1073741824:
						// Previous row, wrapping from 0 to 5.
						if (this.focusRow > 0) {
							this.focusRow--;
						} else {
							this.focusRow = 5;
						}
						this.refreshLoot();
						break;
					default:
						break;
				}
				this.invalidate();
				break;
			}
			case 27:
			case 48: {
				// Only the action keys fall through to the ship removal below. The back keys and
				// all other keys leave through break handled.
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864:
						break;
					case 16777216:
					case 33554432:
						// The back key may only close this screen when it was not opened on the
						// way to the loot screen. With nextStep 26 the player must pick a ship.
						// Closing goes on to the map, which asks again while the crew is short.
						if (Game.player.nextStep != 26) {
							ScreenStack.push(new PortScreen(0));
						}
						break handled;
					default:
						break handled;
				}
				int choice;
				// Removing ship choice shifts each later ship down by one, up to fleet[8], and
				// clears the slot behind it. With 3 ships and choice 1, fleet[2] moves to index 1
				// and slots 2 to 8 end up 0. Choice 8 is the ninth and last ship, so shrinking
				// fleetSize alone drops it.
				if ((choice = this.optionList.getSelectedId()) < 8) {
					for (int i = choice; i < 8; i++) {
						Game.player.fleet[i] = Game.player.fleet[i + 1];
						Game.player.fleet[i + 1] = 0;
					}
				}
				Game.player.fleetSize--;
				Game.recalcCargo();
				// When 8 crew per ship suffice and at most 8 ships remain, nextStep 0 goes to the
				// port and any other value resumes the prize flow. Otherwise a fresh screen 27
				// asks again.
				if (Game.player.fleetSize << 3 <= Game.player.crew && Game.player.fleetSize <= 8) {
					switch (Game.player.nextStep) {
						case 0:
							ScreenStack.push(new PortScreen(0));
							break;
						default:
							resolvePrize();
							break;
					}
					break;
				}
				ScreenStack.push(new SailingScreen(null, 27));
				break;
			}
			case 28: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864: {
						// Accepting adds the recruits, and declining keeps the crew; both then go
						// to the port. Any other key stays on this screen.
						if (this.optionList.getSelectedId() == 0) {
							Game.player.crew += Game.player.recruits;
						}
						break;
					}
					case 16777216:
					case 33554432:
						break;
					default:
						break handled;
				}
				ScreenStack.push(new PortScreen(0));
				break;
			}
			case 29:
			case 30: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864:
						// Both the prize note 29 and the reward 30 lead on to the loot screen.
						ScreenStack.push(new SailingScreen(null, 26));
						break;
					default:
						break;
				}
				break;
			}
			case 31: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864: {
						// The option id is stored for the swordfight. duelKind 0 starts mode 1 and
						// any other kind starts mode 4.
						Game.player.duelChoice = (byte) this.optionList.getSelectedId();
						Game.player.battleTitle = Game.resources.duelTitle;
						int battleMode;
						if (Game.player.duelKind == 0) {
							battleMode = 1;
						} else {
							battleMode = 4;
						}
						ScreenStack.push(new SwordfightScreen(battleMode));
						break;
					}
					default:
						break;
				}
				break;
			}
			case 32: {
				switch (key) {
					// Only key 67108864 leaves the map. The target is returnScreen, set by the
					// screen that opened the map (4 by the maps list).
					case 67108864: {
						byte target;
						// Return targets 90..98 belong to TavernScreen. Only 4 and 70 are handled
						// here, and other values leave the map open.
						if ((target = Game.player.returnScreen) >= 90 && target <= 98) {
							// target is passed to TavernScreen as its id.
							ScreenStack.push(new TavernScreen(null, target));
							break;
						}
						switch (target) {
							case 4:
								ScreenStack.push(new SailingScreen(null, 4));
								break;
							case 70:
								ScreenStack.push(new TownScreen(70));
								break;
							default:
								break;
						}
						break;
					}
					default:
						break;
				}
				break;
			}
			case 33: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864:
						// retired is set on screens 20 and 21. A retired player goes to the end
						// screen, and anyone else gets the question on screen 34.
						if (Game.player.retired) {
							ScreenStack.push(new SailingScreen(null, 35));
							break;
						}
						ScreenStack.push(new SailingScreen(null, 34));
						break;
					default:
						break;
				}
				break;
			}
			case 34: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864: {
						switch (this.optionList.getSelectedId()) {
							case 0:
								ScreenStack.push(new SailingScreen(null, 35));
								break;
							case 1:
								Game.engine.abandonTown();
								ScreenStack.push(new TownScreen(70));
								break;
							default:
								break;
						}
						break;
					}
					default:
						break;
				}
				break;
			}
			case 35: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864: {
						// endGame runs before the title music starts and the intro screen 201 is
						// pushed.
						Game.engine.endGame();
						Game.engine.playMusic(Game.engine.titleTrack, -1, true);
						ScreenStack.push(new IntroScreen(null, 201));
						break;
					}
					default:
						break;
				}
				break;
			}
			case 36: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864:
						// A town that is neither base leads to loot, or first to the reward screen
						// 30 when eventKind is 4 and questCity is this city; nextStep 26 makes
						// that reward go on to loot. A base shows the taken screen 43 first.
						if (Game.player.currentCity != Game.player.pirateBase && Game.player.currentCity != Game.player.fortBase) {
							if (Game.player.eventKind == 4 && Game.player.questCity == Game.player.currentCity) {
								Game.player.nextStep = 26;
								ScreenStack.push(new SailingScreen(null, 30));
								break;
							}
							ScreenStack.push(new SailingScreen(null, 26));
							break;
						}
						ScreenStack.push(new SailingScreen(null, 43));
						break;
					default:
						break;
				}
				break;
			}
			case 37: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864: {
						// The city takes the chosen nation, with tension 2, a random timer, and
						// the siege count cleared.
						int nation = this.optionList.getSelectedId();
						Game.player.cityNation[Game.player.currentCity] = (short) nation;
						Game.player.cityTension[Game.player.currentCity] = 2;
						Game.player.cityTimer[Game.player.currentCity] = (short) Game.engine.random(16);
						Game.player.siegeDays = 0;
						// Choosing a nation other than the current flag raises relations with it
						// by 3, lowers reputation by 2, and makes it the flag.
						if (nation != Game.player.flagNation) {
							Game.player.relations[nation] += 3;
							Game.adjustReputation(-2);
							Game.player.flagNation = (byte) nation;
						}
						// The event packs city and nation as city << 2 | nation, so city 5 and
						// nation 2 give 22.
						Game.recordEvent((short) 22, (short) (Game.player.currentCity << 2 | nation));
						Game.engine.saveProgress();
						ScreenStack.push(new TownScreen(70));
						break;
					}
					case 16777216:
					case 33554432:
						// The back keys skip the choice and go on through resolvePrize.
						resolvePrize();
						break;
					default:
						break;
				}
				break;
			}
			case 39: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864: {
						int slot = Game.engine.random(8);
						// A roll of 8 picks a treasure slot. It is only used while playerType is 0
						// and the slot holds something.
						if (Game.player.playerType == 0 && (Game.player.treasures[slot] & 0xff) > 0) {
							Game.player.treasureSlot = (byte) slot;
							ScreenStack.push(new SailingScreen(null, 40));
							break;
						}
						// When no treasure slot is shown, the crew rule of screen 25 applies: 8
						// crew per ship and at most 8 ships. Failing it opens the fleet screen 27
						// with nextStep 0.
						if (Game.player.fleetSize << 3 <= Game.player.crew && Game.player.fleetSize <= 8) {
							ScreenStack.push(new PortScreen(0));
							break;
						}
						Game.player.nextStep = 0;
						ScreenStack.push(new SailingScreen(null, 27));
						break;
					}
					default:
						break;
				}
				break;
			}
			case 42: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864:
						// The swordfight is set up with prepare(2, 0, 0) before mode 5 is pushed.
						SwordfightScreen.prepare(2, 0, 0);
						Game.player.battleTitle = Game.resources.finalDuelTitle;
						ScreenStack.push(new SwordfightScreen(5));
						break;
					default:
						break;
				}
				break;
			}
			case 43: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864:
						// Same routing as the non-base branch of screen 36.
						if (Game.player.eventKind == 4 && Game.player.questCity == Game.player.currentCity) {
							Game.player.nextStep = 26;
							ScreenStack.push(new SailingScreen(null, 30));
							break;
						}
						ScreenStack.push(new SailingScreen(null, 26));
						break;
					default:
						break;
				}
				break;
			}
			case 45: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864:
						// The fort fall leads on to the prize screen 25.
						ScreenStack.push(new SailingScreen(null, 25));
						break;
					default:
						break;
				}
				break;
			}
			case 46: {
				switch (key) {
					case 131072:
					case 8388608:
					case 67108864:
						ScreenStack.push(new PortScreen(1));
						break;
					default:
						break;
				}
				break;
			}
			default:
				break;
        }
        // Every key repaints the screen and asks for a garbage collection, even when nothing
        // changed.
        this.invalidate();
        System.gc();
    }

    /**
     * Moves both chart markers and the description to selectedIndex. Map coordinates are divided
     * by 4, shifted by (40, 10), then moved by -1 so the 3-by-3 marker is centred; city (200, 120)
     * becomes the box at (89, 39). The ship marker follows shipX and shipY the same way.
     */
    private void updateMarkers()
    {
        int cityPx = Game.player.cityX[selectedIndex] / 4;
        int cityPy = Game.player.cityY[selectedIndex] / 4;
        cityPx += 40;
        cityPy += 10;
        cityPx--;
        cityPy--;
        cityMarker.setBounds(cityPx, cityPy, 3, 3);
        int shipPx = Game.player.shipX / 4;
        int shipPy = Game.player.shipY / 4;
        shipPx += 40;
        shipPy += 10;
        shipPx--;
        shipPy--;
        cursorMarker.setBounds(shipPx, shipPy, 3, 3);
        // The description comes from cityDescription with kind 1. The markers need no rebuild
        // because setBounds moves them.
        String description = Game.engine.cityDescription(selectedIndex, 1);
        messageBox.setText(description);
        this.invalidate();
    }

    /**
     * Shared layout of the log book pages: the title in upper case at the top and a body with no
     * line spacing below it, with the body focused.
     */
    private void showReport(String title, String body)
    {
        this.mode = 2;
        this.style.textColor = 0xFFEDE4A6;
        this.style.opacity = 0;
        this.style.shadowColor = 0xFF000000;
        this.style.offset = 0x10000;
        headerLabel = new TextWidget(this);
        headerLabel.setBounds(5, 8, 230, 20);
        headerLabel.style.theme = Game.engine.fonts[2];
        headerLabel.setText(title.toUpperCase());
        messageBox = new TextBox(this);
        messageBox.compact = true;
        messageBox.style.theme = Game.engine.fonts[1];
        messageBox.lineSpacing = 0;
        messageBox.style.offset = 0;
        messageBox.setBounds(5, 40, 230, 190);
        messageBox.setText(body);
        setFocus(messageBox);
        this.style.opacity = 100;
    }

    /**
     * Builds the ship's log newest first, from eventCount - 1 down to 0, with a blank line between
     * entries. Only entries whose low six bits of logEntries[i][1] fall in 1..36 are shown; if
     * none do, the body is empty.
     */
    private void showLog()
    {
        Game.setSoftkeys(Game.resources.step4, -1);
        String text = "";
        for (int i = Game.player.eventCount - 1; i >= 0; i--) {
            int kind;
            if ((kind = Game.player.logEntries[i][1] & 0x3f) >= 1 && kind <= 36) {
                String withEntry = new StringBuffer().append(text).append(Game.engine.logEntry(0, i)).toString();
                text = new StringBuffer().append(withEntry).append("\n\n").toString();
            }
        }
        showReport(Game.resources.menuShipsLog, text);
    }

    /**
     * A rank title, when the nation has given one, wins over the relation word. Otherwise relation
     * 2 and up is friendly, 0 and 1 neutral, -1 to -3 hostile, and -4 or lower war; so -2 gives
     * hostile.
     */
    private static String relationText(int nation)
    {
        byte rank;
        String text;
        if ((rank = Game.player.ranks[nation]) != 0) {
            text = Game.resources.rankTitles[rank];
        } else {
            byte relation;
            if ((relation = Game.player.relations[nation]) > 1) {
                text = Game.resources.relationFriendly;
            } else if (relation > -1) {
                text = Game.resources.relationNeutral;
            } else if (relation > -4) {
                text = Game.resources.relationHostile;
            } else {
                text = Game.resources.relationWar;
            }
        }
        return text;
    }

    /**
     * One line per ship from index 0 to fleetSize - 1, with the name followed by the status.
     */
    private void showFleet()
    {
        Game.setSoftkeys(Game.resources.step4, -1);
        String text = "";
        for (int i = 0; i < Game.player.fleetSize; i++) {
            short ship = Game.player.fleet[i];
            String withName = new StringBuffer().append(text).append(Game.shipTypeName(ship, true)).toString();
            String withStatus = new StringBuffer().append(withName).append(Game.shipStatus(ship, true)).toString();
            text = new StringBuffer().append(withStatus).append("\n").toString();
        }
        showReport(Game.resources.menuShipStatus, text);
    }

    /**
     * Lists the names of the non-zero treasure slots out of eight, using only the low byte, so the
     * 0x100 bit that resolvePrize may add does not change the name. eventKind -3 adds the quest
     * item, and an empty list reads [ None ].
     */
    private void showTreasures()
    {
        Game.setSoftkeys(Game.resources.step4, -1);
        String text = "";
        for (int i = 0; i < 8; i++) {
            int treasure;
            if ((treasure = Game.player.treasures[i]) != 0) {
                String withName = new StringBuffer().append(text).append(Game.engine.personName(treasure & 0xff)).toString();
                text = new StringBuffer().append(withName).append("\n").toString();
            }
        }
        if (Game.player.eventKind == -3) {
            String withName = new StringBuffer().append(text).append(Game.engine.personName(Game.player.questItem)).toString();
            String withSuffix = new StringBuffer().append(withName).append(Game.resources.questItemSuffix).toString();
            text = new StringBuffer().append(withSuffix).append("\n").toString();
        }
        if (text.length() == 0) {
            text = "[ None ]";
        }
        showReport(Game.resources.menuHostages, text);
    }

    /**
     * Fills the enemy fields from one seven-entry row of encounterTable. threat is crew / 50 +
     * elapsed / 6 minus the city's tension; crew 250, elapsed 30 and tension 0 give 10, and the
     * tier is random(10) / 3 capped at 4. A threat of zero or less gives tier 0. The later rules
     * below override the row in order, so the last one that applies wins.
     */
    private static void rollEncounter()
    {
        int threat;
        int tier;
        if ((threat = Game.player.crew / 50 + Game.player.elapsed / 6 - Game.player.cityTension[Game.player.currentCity]) > 0) {
            if ((tier = Game.engine.random(threat) / 3) > 4) {
                tier = 4;
            }
        } else {
            tier = 0;
        }
        // The encounter table is grouped five rows per nation. The row is picked by the flag
        // nation, then by tier. The pirates (4) have only the table's last two rows, so their
        // row stops at its end.
        int index = Math.min(Game.player.flagNation * 5 + tier, Game.player.encounterTable.length / 7 - 1);
        // A random(15) roll under 4, or a level above 12, picks the row from nations 0 to 3 and
        // tiers 0 to 4 instead. Roll 13 gives 13 % 4 * 5 + 13 / 4 = 5 + 3 = 8, which is tier 3 of
        // nation 1.
        if (Game.engine.random(15) < 4 || Game.player.level > 12) {
            int roll;
            index = (roll = Game.engine.random(20)) % 4 * 5 + roll / 4;
        }
        int chance = Game.engine.random(5);
        // When eventKind is 3 in the quest city and the chance roll is above 0, the first row of
        // questNation whose faction entry is 4 is taken.
        if (Game.player.eventKind == 3 && Game.player.questCity == Game.player.currentCity && chance > 0) {
            for (int i = 0; i < 5; i++) {
                int candidate = Game.player.questNation * 5 + i;
                if (Game.player.encounterTable[candidate * 7 + 1] == 4) {
                    index = candidate;
                    break;
                }
            }
        }
        // At the pirate or fort base, a random(24) roll above elapsed forces row 20, so early
        // visits meet it more often.
        if ((Game.player.currentCity == Game.player.pirateBase || Game.player.currentCity == Game.player.fortBase)
                && Game.player.elapsed < Game.engine.random(24)) {
            index = 20;
        }
        // each encounter row has seven entries
        int offset = index * 7;
        Game.player.encounterIndex = offset;
        Game.player.enemyType = Game.player.encounterTable[offset];
        Game.player.enemyFaction = Game.player.encounterTable[offset + 1];
        Game.player.enemyCrew = Game.player.encounterTable[offset + 2];
        Game.player.enemyGuns = Game.player.encounterTable[offset + 3];
        Game.player.enemyPower = Game.player.encounterTable[offset + 4];
        Game.player.enemyWealth = Game.player.encounterTable[offset + 5];
        Game.player.enemyLoot = Game.player.encounterTable[offset + 6];
        // flagNation now holds the enemy's faction, and screens 14, 25 and 29 and resolvePrize
        // read it that way.
        Game.player.flagNation = Game.player.enemyFaction;
        Game.player.questTarget = Game.player.eventKind == 3 && Game.player.questCity == Game.player.currentCity
                && Game.player.flagNation == 4;
        Game.player.prizeItem = 0;
        Game.player.prizeLevel = 0;
        Game.player.hasPrize = 0;
        // A prize is carried by the quest target, or by ships with enemyPower 6 or more from a
        // nation whose relation is negative.
        if (Game.player.questTarget || Game.player.enemyPower >= 6 && Game.player.relations[Game.player.flagNation] < 0) {
            int prizeLevel;
            if (Game.player.questTarget) {
                prizeLevel = 1;
                Game.player.prizeItem = Game.player.questItem;
            } else {
                int high = Game.engine.random(4);
                int middle = Game.engine.random(5);
                int low = Game.engine.random(4);
                // A random prize packs three parts into bits 6 and up, bits 3 to 5, and bits 0 to
                // 2; parts 2, 3 and 1 give 128 + 24 + 1 = 153. prizeLevel is random(8) / 3.
                Game.player.prizeItem = (short) ((high << 6) + (middle << 3) + low);
                prizeLevel = Game.engine.random(8) / 3;
            }
            Game.player.prizeLevel = (byte) prizeLevel;
            Game.player.hasPrize = 1;
        }
    }

    /**
     * Choice 0 boards and choice 1 leaves; any other value does nothing.
     */
    private void handleBoardChoice(int choice)
    {
        // warnOnLeave is rolled when the flag screen opens. It turns "leave" into the warning
        // screen 24.
        if (warnOnLeave && choice == 1) {
            // The warning screen replaces the plain leave whenever warnOnLeave is set.
            ScreenStack.push(new SailingScreen(null, 24));
            return;
        }
        switch (choice) {
            case 0:
                // Boarding costs the city 1 tension below level 7 and sets battleMode 1. With more
                // than one ship, the player first picks the flagship on screen 15; otherwise this
                // screen is popped and the port battle pushed.
                Game.player.cityTension[Game.player.currentCity] -= Game.player.level < 7 ? 1 : 0;
                Game.player.battleMode = 1;
                if (Game.player.fleetSize > 1) {
                    ScreenStack.push(new SailingScreen(null, 15));
                    return;
                }
                ScreenStack.pop();
                ScreenStack.push(new PortScreen(1));
                return;
            case 1:
                Game.setSoftkeys(-1, Game.resources.continueLabel);
                ScreenStack.pop();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the crew and guns that can board, and lists the fleet with ids equal to the fleet
     * indices. spareCrew keeps 8 back per extra ship and is at least 8, so crew 40 with 3 ships
     * gives 40 - 24 + 8 = 24. guns are the cannons, capped at a quarter of spareCrew (6 here) and
     * at least 1.
     */
    private void showBoarding()
    {
        Game.setSoftkeys(Game.resources.step4, -1);
        this.mode = 1;
        this.style.textColor = 0xFF000000;
        this.style.opacity = 0;
        this.style.shadowColor = 0xFFFFFFFF;
        this.style.offset = 0x10000;
        this.portrait = new ChainedSprite(this);
        this.portrait.fill = Game.loadImage(Game.factionImage(Game.player.enemyFaction, 0));
        this.portrait.setBounds(80, 10, 80, 80);
        int spareCrew;
        if ((spareCrew = Game.player.crew - 8 * Game.player.fleetSize + 8) < 8) {
            spareCrew = 8;
        }
        int guns;
        if ((guns = Game.player.cannons) > spareCrew / 4) {
            guns = spareCrew / 4;
        }
        if (guns < 1) {
            guns = 1;
        }
        String boardingText = AppUtil.replace(Game.resources.boardingText, "%s",
                new StringBuffer().append(spareCrew).append("").toString(), false);
        boardingText = AppUtil.replace(boardingText, "%s", new StringBuffer().append(guns).append("").toString(), false);
        messageBox = new TextBox(this);
        messageBox.compact = true;
        messageBox.style.theme = Game.engine.fonts[1];
        messageBox.setBounds(5, 110, 230, 140);
        messageBox.setText(boardingText);
        optionList = new MenuList(this);
        optionList.setWrap(true);
        optionList.setBounds(5, 180, 230, 50);
        optionList.style.theme = Game.engine.fonts[1];
        optionList.style.highlightColor = 0xFFFF0000;
        optionList.style.focusColor = 0xFFCCCCCC;
        for (int i = 0; i < Game.player.fleetSize; i++) {
            short ship = Game.player.fleet[i];
            String name = Game.shipTypeName(ship, true);
            String label = new StringBuffer().append(name).append(Game.shipStatus(ship, true)).toString();
            optionList.addItemWithId(label, i);
        }
        optionList.hideHighlight();
        setFocus(optionList);
        this.style.opacity = 100;
    }

    /**
     * Lists every ship, with its fleet index as the id, for the removal on screens 27 and 48. On
     * the prize path (nextStep 26) the second softkey is removed; otherwise both stay as onCreate
     * set them.
     */
    private void showFleetFull()
    {
        if (Game.player.nextStep == 26) {
            Game.setSoftkeys(Game.resources.step4, -1);
        }
        this.mode = 1;
        this.style.textColor = 0xFF000000;
        this.style.opacity = 0;
        this.style.shadowColor = 0xFFFFFFFF;
        this.style.offset = 0x10000;
        this.portrait = new ChainedSprite(this);
        this.portrait.fill = Game.loadImage(Game.resources.fleetImage);
        this.portrait.setBounds(5, 70, 80, 100);
        messageBox = new TextBox(this);
        messageBox.compact = true;
        messageBox.style.theme = Game.engine.fonts[1];
        // More than 8 ships picks the full-fleet text. With 8 or fewer, the screen was opened
        // because of the 8-crew-per-ship rule.
        if (Game.player.fleetSize > 8) {
            messageBox.setText(Game.resources.fleetFullText);
        } else {
            messageBox.setText(Game.resources.fleetText);
        }
        messageBox.setBounds(90, 10, 140, 150);
        optionList = new MenuList(this);
        optionList.setWrap(true);
        optionList.setBounds(90, 120, 140, 110);
        optionList.style.theme = Game.engine.fonts[1];
        optionList.style.highlightColor = 0xFFFF0000;
        optionList.style.focusColor = 0xFFFFFFFF;
        for (int i = 0; i < Game.player.fleetSize; i++) {
            optionList.addItemWithId(Game.shipTypeName(Game.player.fleet[i], true), i);
        }
        optionList.hideHighlight();
        setFocus(optionList);
        this.style.opacity = 100;
    }

    /**
     * Picture-and-text layout: the portrait at (0, 0) at the image's own size, and the text over
     * the whole view. Callers then move both with setBounds.
     */
    private void showPicture(String image, String text)
    {
        this.mode = 1;
        this.style.textColor = 0xFF000000;
        this.style.opacity = 0;
        this.style.shadowColor = 0xFFFFFFFF;
        this.style.offset = 0x10000;
        this.portrait = new ChainedSprite(this);
        this.portrait.fill = Game.loadImage(image);
        this.portrait.setBounds(0, 0, this.portrait.fill.width, this.portrait.fill.height);
        messageBox = new TextBox(this);
        messageBox.compact = true;
        messageBox.style.theme = Game.engine.fonts[1];
        messageBox.setBounds(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        messageBox.setText(text);
        setFocus(messageBox);
        this.style.opacity = 100;
    }

    /**
     * With ship false, the fort picture is used and the word ship in sinkText becomes fort.
     */
    private void showSinking(boolean ship)
    {
        Game.setSoftkeys(Game.resources.step4, -1);
        String image;
        String text;
        if (ship) {
            image = Game.resources.sinkImage;
            text = Game.resources.sinkText;
        } else {
            image = Game.resources.fortImage;
            text = AppUtil.replace(Game.resources.sinkText, "ship", "fort");
        }
        showPicture(image, text);
        portrait.setBounds(80, 8, 80, 100);
        messageBox.setBounds(5, 110, 230, 150);
        Game.engine.playMusic(Game.engine.sinkTrack, 0, false);
    }

    /**
     * reward is (6 + notoriety) / 2, kept in 1..8, and 30 days pass for each point. Notoriety 4
     * gives 5, so 150 days pass before updateWorld runs.
     */
    private void showRescueReward()
    {
        Game.setSoftkeys(Game.resources.step4, -1);
        Game.player.statusTimer = -16;
        int reward;
        if ((reward = (6 + Game.player.notoriety) / 2) < 1) {
            reward = 1;
        }
        if (reward > 8) {
            reward = 8;
        }
        for (int i = 0; i < reward; i++) {
            Game.engine.passDays(30);
        }
        Game.engine.updateWorld(0);
        // Standing is read after the time has passed. Favor is lowered before it indexes
        // favorTexts, so the text shows the new favor; favor 0 stays 0.
        int standing = Game.getStanding();
        if (Game.player.favor > 0) {
            Game.player.favor--;
        }
        String thanks;
        switch (standing) {
            case 1:
                thanks = Game.resources.rescueGratefulText;
                break;
            case 2:
                thanks = Game.resources.rescueHonoredText;
                break;
            case 3:
                thanks = Game.resources.rescueHeroText;
                break;
            default:
                thanks = Game.resources.rescueThanksText;
                break;
        }
        String rewardTemplate;
        // rescueKind 20, set by screen 20, picks the governor template; 21 or any other value
        // picks the crew template.
        switch (Game.player.rescueKind) {
            case 20:
                rewardTemplate = Game.resources.rewardGovernorText;
                break;
            default:
                rewardTemplate = Game.resources.rewardCrewText;
                break;
        }
        String rewardText = AppUtil.replace(rewardTemplate, "%s", new StringBuffer().append(reward).append("").toString(), false);
        rewardText = AppUtil.replace(rewardText, "%s", Game.resources.favorTexts[Game.player.favor], false);
        String thanksLine = new StringBuffer().append(thanks).append("\n").toString();
        String fullText = new StringBuffer().append(thanksLine).append(rewardText).toString();
        Game.player.lastImage = Game.resources.portImage;
        showPicture(Game.resources.portImage, fullText);
        portrait.setBounds(80, 8, 80, 100);
        messageBox.setBounds(5, 110, 230, 120);
        setFocus(messageBox);
    }

    /**
     * Chooses the next step once a prize is settled. A prize with bit 15 set goes to the reward
     * screen 30 with nextStep 26, and any other prize goes into the first empty treasure slot and
     * shows screen 29. No prize, or no empty slot out of eight, goes straight to the loot screen
     * 26.
     */
    private static void resolvePrize()
    {
        if (Game.player.prizeItem != 0) {
            Game.player.prizeItem &= 0xffff;
            if ((Game.player.prizeItem & 0x8000) != 0) {
                Game.player.nextStep = 26;
                ScreenStack.push(new SailingScreen(null, 30));
                return;
            }
            for (int i = 0; i < 8; i++) {
                if (Game.player.treasures[i] == 0) {
                    // flagNation 4 adds bit 8 ((4 & 4) << 6 = 256), so prize 153 taken from
                    // faction 4 is stored as 409. Nations 0 to 3 add nothing.
                    Game.player.treasures[i] = (short) (Game.player.prizeItem | (Game.player.flagNation & 4) << 6);
                    ScreenStack.push(new SailingScreen(null, 29));
                    return;
                }
            }
        }
        ScreenStack.push(new SailingScreen(null, 26));
    }

    /**
     * Taking the pirate base and taking the fort base get different texts; both count an
     * encounter.
     */
    private void showBaseTaken()
    {
        Game.setSoftkeys(Game.resources.step4, -1);
        this.mode = 1;
        this.style.textColor = 0xFF000000;
        this.style.opacity = 0;
        this.style.shadowColor = 0xFFFFFFFF;
        this.style.offset = 0x10000;
        this.portrait = new ChainedSprite(this);
        this.portrait.fill = Game.loadImage(Game.resources.fortImage);
        this.portrait.setBounds(5, 70, 80, 100);
        String takenText;
        if (Game.player.currentCity == Game.player.pirateBase) {
            takenText = Game.resources.baseTakenText;
        } else {
            takenText = Game.resources.fortTakenText;
        }
        Game.player.encounters++;
        messageBox = new TextBox(this);
        messageBox.compact = true;
        messageBox.style.theme = Game.engine.fonts[1];
        messageBox.setText(takenText);
        messageBox.setBounds(90, 10, 140, 150);
        setFocus(messageBox);
        this.style.opacity = 100;
    }

    /**
     * Offers nations 0 to 3 as ids. The key handler of screen 37 writes the chosen id into
     * cityNation.
     */
    private void showFlagChoice()
    {
        this.mode = 1;
        this.style.textColor = 0xFF000000;
        this.style.opacity = 0;
        this.style.shadowColor = 0xFFFFFFFF;
        this.style.offset = 0x10000;
        this.portrait = new ChainedSprite(this);
        this.portrait.fill = Game.loadImage(Game.resources.flagImage);
        this.portrait.setBounds(80, 8, 80, 100);
        messageBox = new TextBox(this);
        messageBox.compact = true;
        messageBox.style.theme = Game.engine.fonts[1];
        messageBox.setBounds(5, 105, 230, 160);
        messageBox.setText(Game.resources.flagQuestionText);
        optionList = new MenuList(this);
        optionList.setWrap(true);
        optionList.setBounds(5, 180, 230, 50);
        optionList.style.theme = Game.engine.fonts[1];
        optionList.style.highlightColor = 0xFFFF0000;
        optionList.style.focusColor = 0xFFFFFFFF;
        optionList.addItemWithId(Game.resources.factionNames[0], 0);
        optionList.addItemWithId(Game.resources.factionNames[1], 1);
        optionList.addItemWithId(Game.resources.factionNames[2], 2);
        optionList.addItemWithId(Game.resources.factionNames[3], 3);
        optionList.hideHighlight();
        setFocus(optionList);
        this.style.opacity = 100;
    }

    /**
     * Works out the haul and fills the loot table. loot[0] is the gold roll, and loot[1] to
     * loot[4] become the offers of the four allocation rows. Gold is added to the player here, so
     * leaving with the back keys keeps it. The volunteer offer is also decided here and shown
     * later on screen 28.
     */
    private void showLoot()
    {
        int[] loot = new int[5];
        this.mode = 1;
        this.style.textColor = 0xFF000000;
        this.style.opacity = 0;
        this.style.shadowColor = 0xFFFFFFFF;
        this.style.offset = 0x10000;
        this.portrait = new ChainedSprite(this);
        this.portrait.fill = Game.loadImage(Game.resources.fleetImage);
        this.portrait.setBounds(80, 8, 80, 100);
        backPanel = new BarSprite(this);
        backPanel.setBounds(5, 110, 230, 130);
        backPanel.style.textColor = 0xFFCEAA9C;
        backPanel.style.shadowColor = 0xFFFFFFFF;
        backPanel.style.opacity = 100;
        backPanel.mode = 2;
        Game.recalcCargo();
        // Eighteen labels at positions from Layout. labelFlags picks the style offset, and labels
        // 2 and 3 get one extra offset bit.
        for (int i = 0; i < 18; i++) {
            statLabels[i] = new TextWidget(this);
            statLabels[i].setBounds(Layout.labelX[i], Layout.labelY[i], 30, 14);
            statLabels[i].style.theme = Game.engine.fonts[1];
            statLabels[i].setText(Game.resources.lootLabels[i]);
            if (Layout.labelFlags[i] == 0) {
                statLabels[i].style.offset = 0;
            } else {
                statLabels[i].style.offset = 0x10000;
            }
            if (i == 2 || i == 3) {
                statLabels[i].style.offset |= 0x2000000;
            }
        }
        this.cursorMarker = new ChainedSprite(this);
        this.cursorMarker.fill = Game.loadImage(Game.resources.arrowImage);
        this.cursorMarker.setBounds(163, Layout.rowY[0], 17, 7);
        if (Game.player.battleType == 0) {
            // A sea haul adds 1 plus enemyPower / 32 battles.
            Game.player.battles += 1 + (Game.player.enemyPower >> 5);
            // The gold range is (cityDefense + 64) / 16 times enemyWealth, made positive, so
            // defense 16 and wealth 3 give 5 * 3 = 15. Earnings are the roll times 10.
            int spread = Math.abs((Game.player.cityDefense[Game.player.currentCity] + 64) / 16 * Game.player.enemyWealth);
            loot[0] = Game.engine.random(spread);
            loot[1] = Game.player.enemyCrew;
            int roll = Game.engine.random(32767);
            // Squaring the roll skews the cargo towards small amounts. Roll 16384 gives 8192 after
            // the square and shift; times enemyLoot 40 and shifted right by 16, that is 5.
            loot[2] = (roll * roll >> 15) * Game.player.enemyLoot >> 16;
            int roll2 = Game.engine.random(32767);
            loot[3] = (roll2 * roll2 >> 15) * Game.player.enemyLoot >> 16;
            loot[4] = Game.player.enemyGuns;
            // trim the haul down to what the enemy ship could carry
            for (int total = loot[1] + loot[2] + loot[3] + loot[4] / 2; total > Game.player.enemyType * 20 + 20; total--) {
                int slot = total % 3 + 1;
                if (loot[slot] > 0) {
                    loot[slot]--;
                }
            }
            earnings = loot[0] * 10;
        } else {
            // A town haul rolls the first four entries from the city's defense and takes no guns.
            for (int i = 0; i < 4; i++) {
                loot[i] = Game.engine.random(Game.player.cityDefense[Game.player.currentCity]);
            }
            loot[4] = 0;
            // Town gold is cityWealth * 1500 / (15 + elapsed), and a fiftieth of it comes off the
            // city's wealth, floored at 0. Wealth 10 after 15 elapsed gives 500 gold and takes 10,
            // leaving 0.
            earnings = Game.player.cityWealth[Game.player.currentCity] * 1500 / (15 + Game.player.elapsed);
            int taken = earnings / 50;
            if (Game.player.cityWealth[Game.player.currentCity] < taken) {
                Game.player.cityWealth[Game.player.currentCity] = 0;
            } else {
                Game.player.cityWealth[Game.player.currentCity] -= taken;
            }
            // Taking a base clears it, sets its timer to 16, and adds 20000 times a roll of
            // random(10) + 1.
            if (Game.player.currentCity == Game.player.pirateBase) {
                Game.player.pirateBase = -1;
                Game.player.pirateBaseTimer = 16;
                earnings += 20000 * (Game.engine.random(10) + 1);
            }
            if (Game.player.currentCity == Game.player.fortBase) {
                Game.player.fortBase = -1;
                Game.player.fortBaseTimer = 16;
                earnings += 20000 * (Game.engine.random(10) + 1);
            }
            // The raid also lowers the city's defense by 20, floored at 0, then sets flag 0x80 and
            // clears flag 0x20.
            if (Game.player.cityDefense[Game.player.currentCity] > 20) {
                Game.player.cityDefense[Game.player.currentCity] -= 20;
            } else {
                Game.player.cityDefense[Game.player.currentCity] = 0;
            }
            Game.player.cityFlags[Game.player.currentCity] |= 0x80;
            Game.player.cityFlags[Game.player.currentCity] &= ~0x20;
            Game.adjustReputation(-1);
            Game.player.notoriety++;
            // Reputation drops by 1 and notoriety rises by 1. A haul above 99 gold costs 2 more
            // reputation and adds 2 more notoriety.
            if (earnings > 99) {
                Game.adjustReputation(-2);
                Game.player.notoriety += 2;
            }
        }
        startGold = Game.player.gold;
        Game.player.gold += earnings;
        // The row order matches refreshLoot and the done row: food, goods, spices, cannons. Kept
        // amounts come from the player's stock and offers from loot[1..4].
        allocations = new int[4][2];
        allocations[0][1] = loot[1];
        allocations[1][1] = loot[2];
        allocations[2][1] = loot[3];
        allocations[3][1] = loot[4];
        allocations[0][0] = Game.player.food;
        allocations[1][0] = Game.player.goods;
        allocations[2][0] = Game.player.spices;
        allocations[3][0] = Game.player.cannons;
        updateFreeSpace();
        Game.player.recruits = 0;
        if (Game.player.battleType == 0) {
            // Only ship battles offer volunteers. The pool is enemyCrew times (notoriety + 5) /
            // 10, so it is 0 below notoriety 5.
            int pool = Game.player.enemyCrew * ((Game.player.notoriety + 5) / 10);
            int volunteers = Game.engine.random(pool);
            int berths = 0;
            for (int i = 0; i < Game.player.fleetSize; i++) {
                // + binds before <<, so each ship gives (capacity + 2) * 32 berths; capacity 1
                // gives 96. An offer needs more than one volunteer and room for all of them.
                berths += Game.shipCapacity(Game.player.fleet[i]) + 2 << 5;
            }
            if (volunteers > 1 && volunteers + Game.player.crew <= berths) {
                Game.player.recruits = (short) volunteers;
            }
        }
        focusRow = 0;
        refreshLoot();
        this.style.opacity = 100;
    }

    /**
     * Example: holdCapacity 6 gives 60, and kept food 20, goods 10, spices 5 and cannons 8 leave
     * 60 - 35 - 4 = 21. Cannons count half, rounded down, so an odd last cannon takes no space.
     * The result goes straight into statLabels[17].
     */
    private void updateFreeSpace()
    {
        unallocated = Game.player.holdCapacity * 10;
        unallocated -= allocations[0][0];
        unallocated -= allocations[1][0];
        unallocated -= allocations[2][0];
        unallocated -= allocations[3][0] / 2;
        // Free space can go negative while the player is rearranging. The done row blocks
        // leaving in that state.
        String freeText = AppUtil.replace(Game.resources.freeSpaceText, "%s", new StringBuffer().append(unallocated).append("").toString());
        statLabels[17].text = freeText;
    }

    /**
     * Redraws the loot screen from focusRow and allocations. All shadows are reset, then the
     * focused row's labels get the highlight shadow. Rows 1 to 4 light a label triple (4-6, 7-9,
     * 10-12, 13-15) and move the arrow to Layout.rowY; rows 0 and 5 light label 1 or 16 and hide
     * the arrow.
     */
    private void refreshLoot()
    {
        for (int i = 0; i < 18; i++) {
            statLabels[i].style.shadowColor = 0xFF000000;
        }
        switch (focusRow) {
            case 0:
                statLabels[1].style.shadowColor = 0xFFFF0000;
                cursorMarker.visible = false;
                break;
            case 1:
                statLabels[4].style.shadowColor = 0xFFFF0000;
                statLabels[5].style.shadowColor = 0xFFFF0000;
                statLabels[6].style.shadowColor = 0xFFFF0000;
                cursorMarker.visible = true;
                cursorMarker.setY(Layout.rowY[0]);
                break;
            case 2:
                statLabels[7].style.shadowColor = 0xFFFF0000;
                statLabels[8].style.shadowColor = 0xFFFF0000;
                statLabels[9].style.shadowColor = 0xFFFF0000;
                cursorMarker.visible = true;
                cursorMarker.setY(Layout.rowY[1]);
                break;
            case 3:
                statLabels[10].style.shadowColor = 0xFFFF0000;
                statLabels[11].style.shadowColor = 0xFFFF0000;
                statLabels[12].style.shadowColor = 0xFFFF0000;
                cursorMarker.visible = true;
                cursorMarker.setY(Layout.rowY[2]);
                break;
            case 4:
                statLabels[13].style.shadowColor = 0xFFFF0000;
                statLabels[14].style.shadowColor = 0xFFFF0000;
                statLabels[15].style.shadowColor = 0xFFFF0000;
                cursorMarker.visible = true;
                cursorMarker.setY(Layout.rowY[3]);
                break;
            case 5:
                statLabels[16].style.shadowColor = 0xFFFF0000;
                cursorMarker.visible = false;
                break;
            default:
                break;
        }
        // Labels 5, 8, 11 and 14 show the kept column, and labels 6, 9, 12 and 15 show the offered
        // column.
        statLabels[5].setText(new StringBuffer().append(allocations[0][0]).append("").toString());
        statLabels[8].setText(new StringBuffer().append(allocations[1][0]).append("").toString());
        statLabels[11].setText(new StringBuffer().append(allocations[2][0]).append("").toString());
        statLabels[14].setText(new StringBuffer().append(allocations[3][0]).append("").toString());
        statLabels[6].setText(new StringBuffer().append(allocations[0][1]).append("").toString());
        statLabels[9].setText(new StringBuffer().append(allocations[1][1]).append("").toString());
        statLabels[12].setText(new StringBuffer().append(allocations[2][1]).append("").toString());
        statLabels[15].setText(new StringBuffer().append(allocations[3][1]).append("").toString());
        // rowLimit is the row total, which does not change as units move, so it caps either column
        // at everything in that row; kept 20 and offered 5 give 25.
        if (focusRow > 0 && focusRow < 5) {
            rowLimit = allocations[focusRow - 1][1] + allocations[focusRow - 1][0];
        }
        String goldText = AppUtil.replace(Game.resources.lootGoldText, "%s", new StringBuffer().append(earnings).append("").toString());
        statLabels[0].setText(goldText);
        // On rows 1 to 4 the first softkey is hidden; rows 0 and 5 show both.
        if (focusRow != 5 && focusRow != 0) {
            Game.setSoftkeys(-1, Game.resources.step3);
        } else {
            Game.setSoftkeys(Game.resources.step4, Game.resources.step3);
        }
        // Free space is refreshed last, after the labels, so statLabels[17] matches allocations.
        updateFreeSpace();
    }

    /**
     * Picture in cursorMarker on the left and text on the right, for the prize note 29 and the
     * treasure screen 40.
     */
    private void showTreasureNote(String text)
    {
        this.mode = 1;
        this.style.textColor = 0xFF000000;
        this.style.opacity = 0;
        this.style.shadowColor = 0xFFFFFFFF;
        this.style.offset = 0x10000;
        this.cursorMarker = new ChainedSprite(this);
        this.cursorMarker.fill = Game.loadImage(Game.resources.treasureImage);
        this.cursorMarker.setBounds(5, 70, 80, 100);
        messageBox = new TextBox(this);
        messageBox.compact = true;
        messageBox.style.theme = Game.engine.fonts[1];
        messageBox.setText(text);
        messageBox.setBounds(90, 30, 140, 190);
        setFocus(messageBox);
        this.style.opacity = 100;
    }

    /**
     * Mission review text: a "from" line with the giver's city, then a detail line chosen by
     * eventKind. -4 and -3 use the failed "from" line, with questCity or questItem. 2, 3, 4 and
     * other values use their own templates, and 3 takes both the item and the city.
     */
    private void showQuest()
    {
        Game.setSoftkeys(Game.resources.step4, -1);
        this.mode = 2;
        this.style.textColor = 0xFFEDE4A6;
        this.style.opacity = 0;
        this.style.shadowColor = 0xFF000000;
        this.style.offset = 0x10000;
        headerLabel = new TextWidget(this);
        headerLabel.setBounds(5, 8, 230, 20);
        headerLabel.style.theme = Game.engine.fonts[2];
        String title = Game.resources.menuMissionReview.toUpperCase();
        headerLabel.text = title;
        messageBox = new TextBox(this);
        messageBox.compact = true;
        messageBox.style.theme = Game.engine.fonts[1];
        String fromText = Game.resources.questFromText;
        String detail;
        switch (Game.player.eventKind) {
            case -4: {
                fromText = Game.resources.questFailedFromText;
                detail = AppUtil.replace(Game.resources.questExpiredText, "%s", Game.cityName(Game.player.questCity).trim(), false);
                break;
            }
            case -3: {
                fromText = Game.resources.questFailedFromText;
                detail = AppUtil.replace(Game.resources.questLostText, "%s", Game.engine.personName(Game.player.questItem).trim(), false);
                break;
            }
            case 2: {
                detail = AppUtil.replace(Game.resources.escortQuestText, "%s", Game.cityName(Game.player.questCity).trim(), false);
                break;
            }
            case 3: {
                detail = AppUtil.replace(Game.resources.deliveryQuestText, "%s", Game.engine.personName(Game.player.questItem).trim(), false);
                detail = AppUtil.replace(detail, "%s", Game.cityName(Game.player.questCity).trim(), false);
                break;
            }
            case 4: {
                detail = AppUtil.replace(Game.resources.huntQuestText, "%s", Game.cityName(Game.player.questCity).trim(), false);
                break;
            }
            default: {
                detail = AppUtil.replace(Game.resources.questText, "%s", Game.cityName(Game.player.questCity).trim(), false);
                break;
            }
        }
        String fromLine = AppUtil.replace(fromText, "%s", Game.cityName(Game.player.questGiverCity).trim(), false);
        String questText = new StringBuffer().append(fromLine).append(detail).toString();
        messageBox.setText(questText);
        messageBox.setBounds(10, 30, 220, 140);
        this.style.opacity = 100;
    }

    /**
     * Loads the map region around the chosen marker, hides places that have no city, and builds
     * the three labels that paint draws.
     */
    private void showMap()
    {
        this.mode = 2;
        this.style.textColor = 0xFFEDE4A6;
        this.style.opacity = 0;
        this.style.shadowColor = 0xFF000000;
        this.style.offset = 0x10000;
        this.mapPicture = new SpriteSheet();
        this.mapPicture = Game.loadImage(Game.resources.tilesImage);
        this.mapPicture.setFrameCount(this.mapPicture.height / 16);
        short centerX = Game.player.markerX[Game.player.markerIndex];
        short centerY = Game.player.markerY[Game.player.markerIndex];
        // The region is centred on the marker, with one extra column and row. A 240 by 240 canvas
        // gives 15 by 15 tiles, so marker (100, 80) starts at (93, 73) and loads 16 by 16.
        int columns = GameScreen2.canvasWidth() / 16;
        int rows = GameScreen2.canvasHeight() / 16;
        int left = centerX - columns / 2;
        int top = centerY - rows / 2;
        Region region = new Region(left, top, columns + 1, rows + 1);
        this.tileMap = new TileGrid();
        InputStream resourceAsStream = getClass().getResourceAsStream(Game.resources.mapFile);
        DataInputStream stream = new DataInputStream(resourceAsStream);
        // A load error is only printed; the stream is closed either way.
        try {
            this.tileMap.load(stream, region);
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Error loading SAILINGTILEMAP: ").append(e).toString());
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
        // hide towns and landmarks the map does not show
        for (int ty = 0; ty < this.tileMap.height; ty++) {
            for (int tx = 0; tx < this.tileMap.width; tx++) {
                int tile;
                // Tiles 6 to 17 with no city at their map position are replaced through
                // PortScreen.tileRemap[tile - 6]. Tile 5, and tiles 240 and up, with no city
                // become tile 4. The check uses the map coordinates left + tx and top + ty.
                if ((tile = this.tileMap.getTile(tx, ty)) >= 6 && tile <= 17) {
                    if (Game.cityAt(left + tx, top + ty) == -1) {
                        tile -= 6;
                        this.tileMap.setTile((byte) PortScreen.tileRemap[tile], tx, ty);
                    }
                } else if ((tile >= 240 || tile == 5) && Game.cityAt(left + tx, top + ty) == -1) {
                    this.tileMap.setTile(4, tx, ty);
                }
            }
        }
        headerLabel = new TextWidget(this);
        headerLabel.style.theme = Game.engine.fonts[2];
        headerLabel.setBounds(10, 10, 220, 20);
        String markerTitle = Game.resources.markerTitleText;
        // The title names the marker kind the same way as the list on screen 4.
        switch (Game.player.markerIndex) {
            case 0:
                markerTitle = AppUtil.replace(markerTitle, "%s", Game.resources.buriedTreasureLabel, false);
                break;
            case 1: {
                String name = AppUtil.capitalize(Game.resources.relativeKinds[Game.player.cardIds[1]]);
                markerTitle = AppUtil.replace(markerTitle, "%s", name, false);
                break;
            }
            case 2:
                markerTitle = AppUtil.replace(markerTitle, "%s", Game.resources.treasureNames[Game.player.cardIds[2]], false);
                break;
            default:
                break;
        }
        headerLabel.text = markerTitle;
        footerLabel = new TextWidget(this);
        footerLabel.setBounds(10, 265, 220, 20);
        footerLabel.style.theme = Game.engine.fonts[0];
        String cityText = AppUtil.replace(Game.resources.markerCityText, "%s",
                Game.cityName(Game.player.markerCity[Game.player.markerIndex]).trim(), false);
        footerLabel.setText(cityText);
        hintLabel = new TextWidget(this);
        // The hint sits one line of font 0 above the footer at y 265.
        hintLabel.setBounds(10, 265 - Game.engine.fonts[0].height(), 220, 20);
        hintLabel.style.theme = Game.engine.fonts[0];
        hintLabel.style.shadowColor = 0xFFFFFFFF;
        hintLabel.setText(Game.resources.sailHintText);
        headerLabel.visible = true;
        footerLabel.visible = true;
        hintLabel.visible = true;
        this.style.opacity = 100;
    }

    /**
     * Handles the first pending event whose marker lies within 2 tiles of the ship on both axes; i
     * = 999 then ends the loop. If no event is near, the default picture and text show. A handled
     * event is cleared.
     */
    private void showEventResult()
    {
        Game.setSoftkeys(Game.resources.step4, -1);
        this.mode = 1;
        this.style.textColor = 0xFF000000;
        this.style.opacity = 0;
        this.style.shadowColor = 0xFFFFFFFF;
        this.style.offset = 0x10000;
        String image = Game.resources.eventImage;
        String eventText = Game.resources.eventText;
        for (int i = 0; i < 3; i++) {
            if (Game.player.pendingEvents[i] > 0) {
                int dx = Math.abs(Game.player.shipX - Game.player.markerX[i]);
                int dy = Math.abs(Game.player.shipY - Game.player.markerY[i]);
                if (dx <= 2 && dy <= 2) {
                    short card = Game.player.cardIds[i];
                    switch (i) {
                        case 0: {
                            image = Game.resources.goldImage;
                            // Gold is (random(9) + 5) * 1000, so a roll of 0 gives 5000 and a roll
                            // of 8 gives 13000.
                            int found = (Game.engine.random(9) + 5) * 1000;
                            Game.player.gold += found;
                            eventText = AppUtil.replace(Game.resources.goldFoundText, "%s",
                                    new StringBuffer().append(found).append("").toString(), false);
                            Game.recordEvent((short) 8, (short) 0);
                            break;
                        }
                        // The artifact text uses artifactCount before it is raised, and
                        // placeMarker(2) is called in between. The card's low bit picks the
                        // picture.
                        case 1: {
                            eventText = AppUtil.replace(Game.resources.artifactFoundText, "%s",
                                    Game.resources.relativeKinds[Game.player.artifactCount]);
                            eventText = AppUtil.replace(eventText, "%s", Game.resources.relativeKinds[Game.player.artifactCount]);
                            eventText = AppUtil.replace(eventText, "%s", Game.resources.artifactNames[Game.player.artifactCount]);
                            if ((card & 1) != 0) {
                                image = Game.resources.artifactAltImage;
                            } else {
                                image = Game.resources.artifactImage;
                            }
                            Game.engine.placeMarker(2);
                            Game.recordEvent((short) 26, (short) Game.player.artifactCount);
                            Game.player.artifactCount++;
                            break;
                        }
                        case 2: {
                            image = Game.resources.chestImage;
                            int found = 100000;
                            Game.player.gold += found;
                            eventText = AppUtil.replace(Game.resources.chestFoundText, "%s", Game.resources.artifactNames[card], false);
                            eventText = AppUtil.replace(eventText, "%s", new StringBuffer().append(found).append("").toString(), false);
                            Game.recordEvent((short) 7, (short) 0);
                            break;
                        }
                        default:
                            break;
                    }
                    Game.player.pendingEvents[i] = 0;
                    i = 999;
                }
            }
        }
        this.portrait = new ChainedSprite(this);
        this.portrait.fill = Game.loadImage(image);
        int width = this.portrait.fill.width;
        int height = this.portrait.fill.height;
        // The picture is centred across the view, so width 80 on a 240 view starts at x 80.
        this.portrait.setBounds((GameScreen2.viewWidth - width) / 2, 8, width, height);
        messageBox = new TextBox(this);
        messageBox.compact = true;
        messageBox.style.theme = Game.engine.fonts[1];
        messageBox.setText(eventText);
        messageBox.setBounds(5, 110, 230, 120);
        setFocus(messageBox);
        this.style.opacity = 100;
    }

    /**
     * Builds the final summary from opening, honors, status, wealth, notoriety, age and other
     * facts, health and closing, with paragraph breaks between them. computeScore(true) runs
     * before honors is read.
     */
    private void showRetirement()
    {
        Game.setSoftkeys(Game.resources.step4, -1);
        this.mode = 1;
        this.style.textColor = 0xFF000000;
        this.style.opacity = 0;
        this.style.shadowColor = 0xFFFFFFFF;
        this.style.offset = 0x10000;
        this.portrait = new ChainedSprite(this);
        this.portrait.setBounds(80, 8, 80, 100);
        this.portrait.fill = Game.loadImage(Game.resources.portImage);
        messageBox = new TextBox(this);
        messageBox.compact = true;
        messageBox.style.theme = Game.engine.fonts[1];
        messageBox.setBounds(5, 110, 230, 120);
        String opening;
        if (Game.player.retired) {
            opening = Game.resources.retiredText;
        } else {
            opening = Game.resources.deadText;
        }
        Game.computeScore(true);
        String honorsText;
        if (Game.player.honors == 0) {
            honorsText = Game.resources.noHonorsText;
        } else {
            honorsText = Game.resources.honorsText;
            int listed = 0;
            for (int nation = 0; nation < 4; nation++) {
                if (Game.player.ranks[nation] != 0) {
                    String withSeparator = new StringBuffer().append(honorsText).append(listed > 0 ? Game.resources.listSeparator : "").toString();
                    honorsText = new StringBuffer().append(withSeparator).append(Game.engine.rankTitle(nation, Game.player.ranks[nation])).toString();
                    listed++;
                }
            }
        }
        String text = new StringBuffer().append(opening).append(honorsText).toString();
        String statusWord;
        // The status level is honors * 5 / 2: honors 1 gives 2, honors 2 gives 5, and 3 or more
        // fall to the default.
        switch (Game.player.honors * 5 / 2) {
            case 0:
                statusWord = Game.resources.statusLowest;
                break;
            case 1:
                statusWord = Game.resources.statusVeryLow;
                break;
            case 2:
                statusWord = Game.resources.statusLow;
                break;
            case 3:
                statusWord = Game.resources.statusMiddle;
                break;
            case 4:
                statusWord = Game.resources.statusHigh;
                break;
            case 5:
                statusWord = Game.resources.statusVeryHigh;
                break;
            case 6:
                statusWord = Game.resources.statusExcellent;
                break;
            default:
                statusWord = Game.resources.statusHighest;
                break;
        }
        String statusLine = AppUtil.replace(Game.resources.statusText, "%s", statusWord, false);
        String withStatus = new StringBuffer().append(text).append(statusLine).toString();
        String afterStatus = new StringBuffer().append(withStatus).append(Game.resources.paragraphBreak).toString();
        // The wealth level is the square root of (wealth + estates * 100) / 500. Wealth 4000 and 5
        // estates give 9, so the level is 3.
        int wealthLevel = (int) Math.sqrt((int) ((Game.player.wealth + Game.player.estates * 100.0) / 500.0));
        String wealthLine = AppUtil.replace(Game.resources.wealthText, "%s",
                new StringBuffer().append(Game.player.wealth).append("").toString(), false);
        String wealthWithEstates;
        // The estate slot gets estates * 50 or is left empty, which keeps the later %s free for
        // the wealth word.
        if (Game.player.estates != 0) {
            wealthWithEstates = AppUtil.replace(wealthLine, "%s",
                    AppUtil.replace(Game.resources.estateText, "%s",
                            new StringBuffer().append(Game.player.estates * 50).append("").toString(), false),
                    false);
        } else {
            wealthWithEstates = AppUtil.replace(wealthLine, "%s", "", false);
        }
        String wealthWord;
        switch (wealthLevel) {
            case 0:
                wealthWord = Game.resources.wealthLowest;
                break;
            case 1:
                wealthWord = Game.resources.wealthVeryLow;
                break;
            case 2:
                wealthWord = Game.resources.wealthLow;
                break;
            case 3:
                wealthWord = Game.resources.wealthMiddle;
                break;
            case 4:
                wealthWord = Game.resources.wealthHigh;
                break;
            case 5:
                wealthWord = Game.resources.wealthVeryHigh;
                break;
            default:
                wealthWord = Game.resources.wealthHighest;
                break;
        }
        String wealthFull = AppUtil.replace(wealthWithEstates, "%s", wealthWord, false);
        String withWealth = new StringBuffer().append(afterStatus).append(wealthFull).toString();
        String afterWealth = new StringBuffer().append(withWealth).append(Game.resources.paragraphBreak).toString();
        int notorietyLevel;
        // notoriety / 4 + 1, kept in 0..6. Notoriety 10 gives 3, and -8 gives -1, which is raised
        // to 0.
        if ((notorietyLevel = Game.player.notoriety / 4 + 1) > 6) {
            notorietyLevel = 6;
        }
        if (notorietyLevel < 0) {
            notorietyLevel = 0;
        }
        String phrase;
        switch (notorietyLevel) {
            case 0:
                phrase = Game.resources.notorietyNone;
                break;
            case 1:
                phrase = Game.resources.notorietyVeryLow;
                break;
            case 2:
                phrase = Game.resources.notorietyLow;
                break;
            case 3:
                phrase = Game.resources.notorietyMiddle;
                break;
            case 4:
                phrase = Game.resources.notorietyHigh;
                break;
            case 5:
                phrase = Game.resources.notorietyVeryHigh;
                break;
            default:
                phrase = Game.resources.notorietyHighest;
                break;
        }
        String notorietyLine = AppUtil.replace(Game.resources.notorietyText, "%s", phrase, false);
        String withNotoriety = new StringBuffer().append(afterWealth).append(notorietyLine).toString();
        String afterNotoriety = new StringBuffer().append(withNotoriety).append(Game.resources.paragraphBreak).toString();
        int finalAge = Game.player.startAge + 25;
        String ageLine = AppUtil.replace(Game.resources.ageText, "%s", new StringBuffer().append(finalAge).append("").toString(), false);
        String facts = new StringBuffer().append(ageLine).append(" ").toString();
        switch (Game.player.fame) {
            case 0:
                facts = new StringBuffer().append(facts).append(Game.resources.fameNone).toString();
                break;
            case 1:
                facts = new StringBuffer().append(facts).append(Game.resources.fameSome).toString();
                break;
            case 2:
                facts = new StringBuffer().append(facts).append(Game.resources.fameGreat).toString();
                break;
            default:
                break;
        }
        String factsSpaced = new StringBuffer().append(facts).append(" ").toString();
        if (Game.player.artifactCount > 0) {
            phrase = AppUtil.replace(Game.resources.artifactsText, "%s",
                    new StringBuffer().append(Game.player.artifactCount).append("").toString(), false);
            String withArtifacts = new StringBuffer().append(factsSpaced).append(phrase).toString();
            factsSpaced = new StringBuffer().append(withArtifacts).append(" ").toString();
        }
        if (Game.player.rescues > 0) {
            phrase = AppUtil.replace(Game.resources.rescuesText, "%s",
                    new StringBuffer().append(Game.player.rescues).append("").toString(), false);
            String withRescues = new StringBuffer().append(factsSpaced).append(phrase).toString();
            factsSpaced = new StringBuffer().append(withRescues).append(" ").toString();
        }
        int healthLevel;
        // health times 3, kept in 0..5, so health 1.2 gives 3. The clamp covers every case, so the
        // switch always sets phrase.
        if ((healthLevel = (int) (Game.player.health * 3.0F)) < 0) {
            healthLevel = 0;
        }
        if (healthLevel > 5) {
            healthLevel = 5;
        }
        switch (healthLevel) {
            case 0:
                phrase = Game.resources.healthWorst;
                break;
            case 1:
                phrase = Game.resources.healthPoor;
                break;
            case 2:
                phrase = Game.resources.healthFair;
                break;
            case 3:
                phrase = Game.resources.healthGood;
                break;
            case 4:
                phrase = Game.resources.healthVeryGood;
                break;
            case 5:
                phrase = Game.resources.healthBest;
                break;
            default:
                break;
        }
        String healthLine = AppUtil.replace(Game.resources.healthText, "%s", phrase, false);
        String withHealth = new StringBuffer().append(afterNotoriety).append(factsSpaced).append(healthLine).toString();
        String afterHealth = new StringBuffer().append(withHealth).append(Game.resources.paragraphBreak).toString();
        // The closing fills in the current city and then the player's title.
        String closing = AppUtil.replace(AppUtil.replace(Game.resources.retirementText, "%s",
                Game.cityName(Game.player.currentCity).trim(), false), "%s", Game.occupationName(Game.player.title, 0), false);
        String fullText = new StringBuffer().append(afterHealth).append(closing).toString();
        messageBox.setText(fullText);
        setFocus(messageBox);
    }

    /**
     * Closing picture and text, with a hint label below them. The action keys of screen 35 end the
     * game.
     */
    private void showEnd()
    {
        Game.setSoftkeys(Game.resources.step4, -1);
        this.mode = 1;
        this.style.textColor = 0xFF000000;
        this.style.opacity = 0;
        this.style.shadowColor = 0xFFFFFFFF;
        this.style.offset = 0x10000;
        this.portrait = new ChainedSprite(this);
        this.portrait.setBounds(20, 70, 80, 100);
        this.portrait.fill = Game.loadImage(Game.resources.endImage);
        messageBox = new TextBox(this);
        messageBox.compact = true;
        messageBox.style.theme = Game.engine.fonts[2];
        messageBox.style.offset |= 4;
        messageBox.setBounds(100, 20, 140, 110);
        messageBox.setText(Game.resources.endText);
        setFocus(messageBox);
        headerLabel = new TextWidget(this);
        headerLabel.setBounds(100, 130, 140, 20);
        headerLabel.style.theme = Game.engine.fonts[3];
        headerLabel.setText(Game.resources.endHintText);
    }

    /**
     * Same layout as the duel screen 31, with a fixed picture and text.
     */
    private void showFinalDuel()
    {
        Game.setSoftkeys(Game.resources.step4, -1);
        this.mode = 1;
        this.style.textColor = 0xFF000000;
        this.style.opacity = 0;
        this.style.shadowColor = 0xFFFFFFFF;
        this.style.offset = 0x10000;
        this.cursorMarker = new ChainedSprite(this);
        this.cursorMarker.fill = Game.loadImage(Game.resources.duelAltImage);
        this.cursorMarker.setBounds(80, 8, 80, 100);
        messageBox = new TextBox(this);
        messageBox.compact = true;
        messageBox.style.theme = Game.engine.fonts[1];
        messageBox.setText(Game.resources.finalDuelText);
        messageBox.setBounds(5, 110, 230, 90);
        optionList = new MenuList(this);
        optionList.setWrap(true);
        optionList.setBounds(5, 170, 230, 70);
        optionList.style.theme = Game.engine.fonts[1];
        optionList.style.highlightColor = 0xFFFF0000;
        optionList.style.focusColor = 0xFFFFFFFF;
        optionList.addItemWithId(Game.resources.duelOptions[0], 0);
        optionList.addItemWithId(Game.resources.duelOptions[1], 1);
        optionList.addItemWithId(Game.resources.duelOptions[2], 2);
        optionList.hideHighlight();
        setFocus(optionList);
        Game.engine.playMusic(Game.engine.duelTrack, 0, false);
        this.style.opacity = 100;
    }

    /**
     * Fort fall picture and text. It counts an encounter on entry, and the action keys go on to
     * the prize screen 25.
     */
    private void showFortFall()
    {
        Game.setSoftkeys(Game.resources.step4, -1);
        this.mode = 1;
        this.style.textColor = 0xFF000000;
        this.style.opacity = 0;
        this.style.shadowColor = 0xFFFFFFFF;
        this.style.offset = 0x10000;
        this.portrait = new ChainedSprite(this);
        this.portrait.fill = Game.loadImage(Game.resources.fortImage);
        this.portrait.setBounds(5, 70, 80, 100);
        String fallText = Game.resources.fortFallText;
        Game.player.encounters++;
        messageBox = new TextBox(this);
        messageBox.compact = true;
        messageBox.style.theme = Game.engine.fonts[1];
        messageBox.setText(fallText);
        messageBox.setBounds(90, 10, 140, 150);
        setFocus(messageBox);
        this.style.opacity = 100;
    }

    /**
     * Frame with no widgets; the action keys go to PortScreen(1).
     */
    private void showBlank()
    {
        Game.setSoftkeys(Game.resources.step4, -1);
        this.mode = 2;
        this.style.textColor = 0xFFEDE4A6;
        this.style.opacity = 0;
        this.style.shadowColor = 0xFF000000;
        this.style.offset = 0x10000;
        this.style.opacity = 100;
    }

}

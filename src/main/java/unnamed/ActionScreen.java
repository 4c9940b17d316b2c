/*
 * Builds a chain of event screens numbered 50 to 60 from shared game state, and applies each
 * screen's effect either when it is built (onCreate) or when the player confirms (setState).
 * onCreate clears the screen's own pending flag, so openNextScreen, where most confirm paths end,
 * moves on to another flagged screen or back to TownScreen(70). The screens share data only
 * through Game.state: screen 55 copies the last* fields into the result* fields that screen 51
 * reads, and screen 58 rebuilds itself with a new stage value and can hand off to
 * SwordfightScreen. The widgets, stateFlags and actionCode are set in onCreate, so setState and
 * formatMessage rely on onCreate having run first.
 */
package unnamed;

// Event screens 50-60, shown one after another while their pending flags are set
public final class ActionScreen extends FramedScreen {
	/**
	 * Created in onCreate or showSlotPicker; on screen 55, setState rewrites its text with the
	 * outcome after the first confirm.
	 */
	private TextBox messageBox;
	/**
	 * Built only for screens 55, 57, 58, 59 and 60; setState reads its selected id on 55, 58, 59
	 * and 60, and screen 57 leaves it empty.
	 */
	private MenuList choiceMenu;
	/**
	 * Picture sprite placed on each screen; only its image and bounds differ between screens.
	 */
	private ChainedSprite titleLabel;
	/**
	 * Screen 55 only: 0 until a Yes confirm has shown the outcome, then 1 so that the next confirm
	 * moves on.
	 */
	private byte actionDone;
	/**
	 * Copy of itemFlags[currentTile] taken by buildLayout. Bit 0 picks the suffix in formatMessage
	 * and bit 64 picks the status text of screen 57, so both read it only after buildLayout.
	 */
	private short stateFlags;
	/**
	 * Packed argument for SwordfightScreen.prepare on screen 58; computed in onCreate and used in
	 * setState when stage 2's first option is confirmed.
	 */
	private int actionCode;
	/**
	 * Event screen number 50-60 that selects the branch in both onCreate and setState.
	 */
	private int screenId;

	/**
	 * Pauses shared play and renders one frame before any widget exists; the widgets stay null
	 * until onCreate.
	 */
	public ActionScreen(int screenId) {
		super(null);
		SharedState.paused = true;
		GameScreen2.renderFrame();
		this.screenId = screenId;
		this.messageBox = null;
		this.choiceMenu = null;
		this.titleLabel = null;
	}

	/**
	 * Screens 51-54 and 58 change game values here, as soon as they are built. In each branch,
	 * opacity is 0 while the widgets are built and 100 at the end. FramedScreen.resetState runs
	 * after every branch, including ids outside 50-60, which build nothing.
	 */
	public final void onCreate() {
		Game.setScene(Game.resources.softKeySelect, Game.resources.softKeyBack);
		switch (screenId) {
		case 50:
			mode = 1;
			// Both screen-50 flags are cleared, so neither brings this report back.
			Game.state.pendingScreen50 = false;
			Game.state.pendingScreen50Alt = false;
			style.textColor = 0xFF400000;
			style.opacity = 0;
			style.shadowColor = 0xFFFFFFFF;
			style.offset = 65536;
			titleLabel = new ChainedSprite(this);
			titleLabel.fill = Game.loadImage(Game.resources.imgFrame);
			titleLabel.setBounds(80, 132, 80, 100);
			// The report is the name line, then an allies line and an enemies line, each added
			// only when non-empty, then a warning.
			String report = Game.resources.reportPrefix
					+ Game.engine.getName().trim() + Game.resources.lineEnd;
			byte allyCount = 0;
			String allies = Game.resources.alliesPrefix;
			// In the relations row for currentSlot, 1 marks an ally and -1 an enemy. Example: row
			// {1,0,-1,1} lists factions 0 and 3 joined by listSeparator, and faction 2 as the only
			// enemy.
			for (int i = 0; i < 4; i++) {
				if (Game.state.nationRelations[Game.state.currentSlot][i] == 1) {
					if (allyCount > 0) {
						allies += Game.resources.listSeparator;
					}
					allies += Game.factionName(i);
					allyCount++;
				}
			}
			allies += Game.resources.lineEnd;
			if (allyCount > 0) {
				report += allies;
			}
			byte enemyCount = 0;
			String enemies = Game.resources.enemiesPrefix;
			for (int i = 0; i < 4; i++) {
				byte relation = Game.state.nationRelations[Game.state.currentSlot][i];
				if (relation == -1 || relation == 255) {
					if (enemyCount > 0) {
						enemies += Game.resources.listSeparator;
					}
					enemies += Game.factionName(i);
					enemyCount++;
				}
			}
			enemies += Game.resources.lineEnd;
			if (enemyCount > 0) {
				report += enemies;
			}
			// The warning needs both at least one enemy and relations[currentSlot] of 2 or more;
			// one enemy with relations 1 adds no warning.
			if (enemyCount > 0 && Game.state.relations[Game.state.currentSlot] >= 2) {
				report += Game.resources.warningText;
			}
			messageBox = new TextBox(this);
			messageBox.style.theme = Game.engine.fonts[1];
			messageBox.compact = true;
			messageBox.setText(report);
			messageBox.style.shadowColor = 0xFFFFFFFF;
			messageBox.setBounds(5, 10, 230, 175);
			setFocus(messageBox);
			Game.engine.play(Game.engine.governorMusic, -1, true);
			style.opacity = 100;
			break;
		case 51:
			mode = 1;
			Game.state.pendingScreen51 = false;
			String result = "";
			// A positive resultType lowers the current slot's relations and tile bonus by 1 each
			// and queues action 0x24. Zero or a negative value adds one relation to resultB and
			// adds resultType itself to bonus[resultA], so -3 lowers that bonus by 3.
			if (Game.state.resultType > 0) {
				result = Game.resources.resultText;
				Game.state.relations[Game.state.currentSlot]--;
				Game.state.bonus[Game.state.currentTile]--;
				Game.queueAction((short) 0x24, (short) 0);
			} else {
				if (Game.state.resultType == -3) {
					result = AppUtil.replaceFirst(Game.resources.textProgress,
							"%s", Game.engine.personName(Game.state.resultC));
				} else {
					result = Game.resources.textNone;
				}
				Game.state.relations[Game.state.resultB]++;
				Game.state.bonus[Game.state.resultA] += Game.state.resultType;
			}
			// Reset so that a second build of screen 51 does not apply the same outcome again.
			Game.state.resultType = 0;
			style.textColor = 0xFF400000;
			style.opacity = 0;
			style.shadowColor = 0xFFFFFFFF;
			style.offset = 65536;
			titleLabel = new ChainedSprite(this);
			titleLabel.fill = Game.loadImage(Game.resources.imgFrame);
			titleLabel.setBounds(80, 8, 80, 100);
			messageBox = new TextBox(this);
			messageBox.style.theme = Game.engine.fonts[1];
			messageBox.compact = true;
			messageBox.setText(result);
			messageBox.setBounds(5, 110, 230, 130);
			style.opacity = 100;
			break;
		case 52:
			showSlotPicker();
			break;
		case 53:
			mode = 1;
			Game.state.pendingScreen53 = false;
			// The rank rises by one and relations is set to the cost of the new level, levelIdx
			// squared plus 2, and the excess becomes spentPoints. Example: rank 1 with relations 9
			// gives levelIdx 2, cost 6, spentPoints 3, and leaves relations at 6. If relations is
			// below the cost, spentPoints is negative and relations still ends at the cost.
			int levelIdx = Game.state.ranks[Game.state.currentSlot] + 1;
			int levelCost = levelIdx * levelIdx + 2;
			int spentPoints = Game.state.relations[Game.state.currentSlot]
					- levelCost;
			Game.state.ranks[Game.state.currentSlot] = (byte) levelIdx;
			Game.state.relations[Game.state.currentSlot] -= spentPoints;
			// The argument packs the new level into the low 6 bits and the slot above them: level
			// 2 in slot 3 gives 2 + 192 = 194.
			Game.queueAction((short) 0x02, (short) (levelIdx
					+ (Game.state.currentSlot << 6)));
			style.textColor = 0xFF400000;
			style.opacity = 0;
			style.shadowColor = 0xFFFFFFFF;
			style.offset = 65536;
			titleLabel = new ChainedSprite(this);
			titleLabel.fill = Game.loadImage(Game.resources.imgFrame);
			titleLabel.setBounds(80, 8, 80, 100);
			String levelMsg = AppUtil.replaceFirst(Game.resources.textStatusA,
					"%s", Game.nationAdjective(Game.state.currentSlot), false);
			levelMsg = AppUtil.replaceFirst(levelMsg, "%s",
					Game.levelName(levelIdx), false);
			// The gain adds the tile bonus to the excess points. The text shows 50 times the gain
			// while totalScore gets the gain itself: spentPoints 3 and bonus 1 give 4, shown as
			// 200, and totalScore rises by 4. Nothing is shown or added at 0 or below.
			int bonusGain = spentPoints + Game.state.bonus[Game.state.currentTile];
			if (bonusGain > 0) {
				String gain = AppUtil.replaceFirst(Game.resources.textGain,
						"%s", (bonusGain * 50) + "");
				levelMsg += gain;
				Game.state.totalScore += bonusGain;
			}
			messageBox = new TextBox(this);
			messageBox.style.theme = Game.engine.fonts[1];
			messageBox.compact = true;
			messageBox.setText(levelMsg);
			messageBox.setBounds(5, 110, 230, 160);
			setFocus(messageBox);
			style.opacity = 100;
			break;
		case 54:
			mode = 1;
			Game.state.pendingScreen54 = false;
			// The low 3 bits of the entry give tier 1-8, and its low byte names the person. The
			// reward is tier times roll times 500, so tier 3 with roll 2 pays 3000. The entry is
			// zeroed after payout, so it pays only once.
			int slotData = Game.state.slotData[Game.state.menuIndex];
			int rewardTier = (slotData & 7) + 1;
			int roll = Game.engine.random(3) + 1;
			int reward = rewardTier * 50 * roll * 10;
			Game.state.gold += reward;
			Game.state.slotData[Game.state.menuIndex] = 0;
			style.textColor = 0xFF400000;
			style.opacity = 0;
			style.shadowColor = 0xFFFFFFFF;
			style.offset = 65536;
			titleLabel = new ChainedSprite(this);
			titleLabel.fill = Game.loadImage(Game.resources.imgFrame);
			titleLabel.setBounds(155, 70, 80, 100);
			String rewardMsg = AppUtil.replaceFirst(Game.resources.textTurn,
					"%s", Game.engine.personName(slotData & 255), false);
			rewardMsg = AppUtil.replaceFirst(rewardMsg, "%s",
					Integer.toString(reward), false);
			messageBox = new TextBox(this);
			messageBox.style.theme = Game.engine.fonts[1];
			messageBox.compact = true;
			messageBox.setText(rewardMsg);
			messageBox.setBounds(5, 10, 150, 260);
			setFocus(messageBox);
			style.opacity = 100;
			break;
		case 55:
			mode = 1;
			Game.state.pendingScreen55 = false;
			// No outcome is applied here; setState applies it on the first Yes confirm.
			actionDone = 0;
			style.textColor = 0xFF400000;
			style.opacity = 0;
			style.shadowColor = 0xFFFFFFFF;
			style.offset = 65536;
			titleLabel = new ChainedSprite(this);
			titleLabel.fill = Game.loadImage(Game.resources.imgFrame);
			titleLabel.setBounds(80, 8, 80, 100);
			messageBox = new TextBox(this);
			messageBox.style.theme = Game.engine.fonts[1];
			messageBox.compact = true;
			messageBox.setText(Game.resources.textOptions);
			messageBox.setBounds(5, 110, 230, 130);
			choiceMenu = new MenuList(this);
			choiceMenu.setWrap(true);
			choiceMenu.setBounds(5, 180, 230, 50);
			choiceMenu.style.theme = Game.engine.fonts[1];
			choiceMenu.style.shadowColor = 0xFFFFFFFF;
			choiceMenu.style.highlightColor = 0xFFFF0000;
			choiceMenu.addItemWithId(Game.resources.optionYes, 0);
			choiceMenu.addItemWithId(Game.resources.optionNo, 1);
			choiceMenu.hideHighlight();
			setFocus(choiceMenu);
			style.opacity = 100;
			break;
		case 56:
			mode = 1;
			Game.state.pendingScreen56 = false;
			style.textColor = 0xFF400000;
			style.opacity = 0;
			style.shadowColor = 0xFFFFFFFF;
			style.offset = 65536;
			titleLabel = new ChainedSprite(this);
			titleLabel.fill = Game.loadImage(Game.resources.imgMenu);
			titleLabel.setBounds(80, 8, 80, 100);
			// The four %s slots are filled in order: class name, villain name, the same class name
			// again, then the city at rankLevels[activeSlot].
			String statusLine = AppUtil.replaceFirst(Game.resources.textStatusE,
					"%s", Game.resources.classNames[Game.state.activeSlot], false);
			statusLine = AppUtil.replaceFirst(statusLine, "%s",
					Game.engine.villainName(true).trim(), false);
			statusLine = AppUtil.replaceFirst(
					statusLine,
					"%s",
					Game.resources.classNames[Game.state.activeSlot],
					false);
			statusLine = AppUtil.replaceFirst(
					statusLine,
					"%s",
					Game.cityName(Game.state.rankLevels[Game.state.activeSlot])
							.trim(), false);
			messageBox = new TextBox(this);
			messageBox.style.theme = Game.engine.fonts[1];
			messageBox.compact = true;
			messageBox.setText(statusLine);
			messageBox.setBounds(5, 110, 230, 130);
			setFocus(messageBox);
			style.opacity = 100;
			break;
		case 57:
			mode = 1;
			Game.state.pendingScreen57 = false;
			// The true flag gives the taller message box, and buildLayout loads the stateFlags
			// read on the next line; the menu gets no items on this screen.
			buildLayout(true);
			String textA = (stateFlags & 64) == 0 ? Game.resources.textStatusC
					: Game.resources.textStatusD;
			String msg = AppUtil.replaceFirst(
					Game.resources.formatBase, "%s", textA, false);
			msg += Game.locationHint();
			msg += Game.directionHint();
			messageBox.setText(msg);
			setFocus(messageBox);
			style.opacity = 100;
			break;
		case 58:
			// setState for screen 58 leaves on 0x2000000 only and ignores 0x1000000.
			Game.setScene(Game.resources.softKeySelect, -1);
			mode = 1;
			Game.state.pendingScreen58 = false;
			// Every build of screen 58 adds 2 modulo 4, including the rebuilds setState makes for
			// a new stage: 3 becomes 1, 0 becomes 2.
			Game.state.facing = (byte) ((Game.state.facing + 2) & 3);
			// The tile flags are read here, as stateFlags is loaded only by buildLayout below.
			byte bit0 = (byte) (Game.state.itemFlags[Game.state.currentTile] & 1);
			// Packs bit0 into bit 1, a constant 1 into bit 0, tile & 3 into bits 3-4 and the slot
			// from bit 5 up. Example: bit0 1, slot 2 and tile 5 give 2 + 1 + 8 + 64 = 75.
			actionCode = (bit0 << 1) + 1 + (Game.state.currentSlot << 5)
					+ ((Game.state.currentTile & 3) << 3);
			// Must come before formatMessage below, which reads the stateFlags that buildLayout
			// loads.
			buildLayout(false);
			setFocus(messageBox);
			String promptMsg;
			// setState sets the stage before it rebuilds this screen. Stages 0 and 2 offer two
			// options and the others show text only. Stage 3 also marks the tile with bit 64 and
			// raises its bonus by 2, and stage 4 marks it with bit 128.
			switch (Game.state.stage) {
			case 0:
				promptMsg = formatMessage(Game.resources.textAction1);
				messageBox.setText(promptMsg);
				choiceMenu.addItemWithId(Game.resources.optionA1, 0);
				choiceMenu.addItemWithId(Game.resources.optionA2, 1);
				setFocus(choiceMenu);
				break;
			case 1:
				messageBox.setBounds(5, 110, 230, 130);
				messageBox.setText(Game.resources.textAction2);
				break;
			case 2:
				messageBox.setText(Game.resources.textAction3);
				choiceMenu.addItemWithId(Game.resources.optionB1, 0);
				choiceMenu.addItemWithId(Game.resources.optionB2, 1);
				setFocus(choiceMenu);
				break;
			case 3:
				messageBox.setText(Game.resources.textAction4);
				// Bit 64 makes screen 57 show textStatusD instead of textStatusC; lastChoice
				// becomes 2 or 3 depending on bit0.
				Game.state.itemFlags[Game.state.currentTile] |= 64;
				Game.state.bonus[Game.state.currentTile] += 2;
				Game.state.lastChoice = (byte) (bit0 + 2);
				break;
			case 4:
				messageBox.setBounds(5, 110, 230, 130);
				promptMsg = formatMessage(Game.resources.textAction5);
				messageBox.setText(promptMsg);
				Game.state.itemFlags[Game.state.currentTile] |= 128;
				break;
			case 5:
				messageBox.setBounds(5, 110, 230, 130);
				promptMsg = formatMessage(Game.resources.textAction6);
				messageBox.setText(promptMsg);
				break;
			}
			style.opacity = 100;
			break;
		case 59:
			String tileTypeName = "";
			mode = 1;
			Game.state.pendingScreen59 = false;
			style.textColor = 0xFF400000;
			style.opacity = 0;
			style.shadowColor = 0xFFFFFFFF;
			style.offset = 65536;
			titleLabel = new ChainedSprite(this);
			titleLabel.fill = Game.loadImage(Game.resources.imgFrame);
			titleLabel.setBounds(80, 8, 80, 100);
			messageBox = new TextBox(this);
			messageBox.style.theme = Game.engine.fonts[1];
			messageBox.compact = true;
			messageBox.setBounds(5, 110, 230, 130);
			promptMsg = Game.resources.textDay;
			// A slot outside 0-3 matches no case and leaves the label empty.
			switch (Game.state.currentSlot) {
			case 0:
				tileTypeName = Game.resources.slotLabel0;
				break;
			case 1:
				tileTypeName = Game.resources.slotLabel1;
				break;
			case 2:
				tileTypeName = Game.resources.slotLabel2;
				break;
			case 3:
				tileTypeName = Game.resources.slotLabel3;
				break;
			}
			promptMsg = AppUtil.replaceFirst(promptMsg, "%s", tileTypeName, false);
			promptMsg = AppUtil.replaceFirst(promptMsg, "%s",
					Integer.toString(Game.state.price));
			messageBox.setText(promptMsg);
			choiceMenu = new MenuList(this);
			choiceMenu.setWrap(true);
			choiceMenu.setBounds(5, 180, 230, 50);
			choiceMenu.style.theme = Game.engine.fonts[1];
			choiceMenu.style.highlightColor = 0xFFFF0000;
			choiceMenu.style.focusColor = 0xFFCCCCCC;
			choiceMenu.addItemWithId(Game.resources.optionYes, 0);
			choiceMenu.addItemWithId(Game.resources.optionNo, 1);
			choiceMenu.hideHighlight();
			setFocus(choiceMenu);
			// Yes is disabled and No preselected when gold is below price; gold equal to price
			// still allows Yes.
			if (Game.state.gold < Game.state.price) {
				choiceMenu.select(1);
				choiceMenu.getItem(0).enabled = false;
			}
			style.opacity = 100;
			break;
		case 60:
			mode = 1;
			Game.state.pendingScreen60 = false;
			style.textColor = 0xFF400000;
			style.opacity = 0;
			style.shadowColor = 0xFFFFFFFF;
			style.offset = 65536;
			titleLabel = new ChainedSprite(this);
			titleLabel.fill = Game.loadImage(Game.resources.imgFrame);
			titleLabel.setBounds(80, 8, 80, 100);
			messageBox = new TextBox(this);
			messageBox.style.theme = Game.engine.fonts[1];
			messageBox.compact = true;
			messageBox.setBounds(5, 110, 230, 130);
			// Same yes/no layout as screen 59 but without the slot label; confirming here resets
			// bonus and relations to 0 instead of setting them to 2.
			promptMsg = Game.resources.textCoins;
			promptMsg = AppUtil.replaceFirst(promptMsg, "%s",
					Integer.toString(Game.state.price));
			messageBox.setText(promptMsg);
			choiceMenu = new MenuList(this);
			choiceMenu.setWrap(true);
			choiceMenu.setBounds(5, 180, 230, 50);
			choiceMenu.style.theme = Game.engine.fonts[1];
			choiceMenu.style.highlightColor = 0xFFFF0000;
			choiceMenu.style.focusColor = 0xFFCCCCCC;
			choiceMenu.addItemWithId(Game.resources.optionYes, 0);
			choiceMenu.addItemWithId(Game.resources.optionNo, 1);
			choiceMenu.hideHighlight();
			setFocus(choiceMenu);
			if (Game.state.gold < Game.state.price) {
				choiceMenu.select(1);
				choiceMenu.getItem(0).enabled = false;
			}
			style.opacity = 100;
			break;
		}
		FramedScreen.resetState();
	}

	/**
	 * super.setState runs first, then the branch for screenId. Codes 0x20000, 0x800000 and
	 * 0x4000000 act as confirm, and 0x1000000 and 0x2000000 return to TownScreen(70); screen 58 is
	 * the exception and leaves only on 0x2000000. The label screens lets a branch stop without
	 * reaching openNextScreen, and System.gc() runs after every call.
	 */
	public final void setState(int state) {
		super.setState(state);
		screens: switch (screenId) {
		case 50:
			switch (state) {
			case 0x20000:
			case 0x800000:
			case 0x4000000:
				openNextScreen();
				break;
			case 0x1000000:
			case 0x2000000:
				StateManager.switchState(new TownScreen(70));
				break;
			}
			break;
		case 51:
			switch (state) {
			case 0x20000:
			case 0x800000:
			case 0x4000000:
				openNextScreen();
				break;
			case 0x1000000:
			case 0x2000000:
				StateManager.switchState(new TownScreen(70));
				break;
			}
			break;
		case 52:
			switch (state) {
			case 0x20000:
			case 0x800000:
			case 0x4000000:
				openNextScreen();
				break;
			case 0x1000000:
			case 0x2000000:
				StateManager.switchState(new TownScreen(70));
				break;
			}
			break;
		case 53:
			switch (state) {
			case 0x20000:
			case 0x800000:
			case 0x4000000:
				openNextScreen();
				break;
			case 0x1000000:
			case 0x2000000:
				StateManager.switchState(new TownScreen(70));
				break;
			}
			break;
		case 54:
			switch (state) {
			case 0x20000:
			case 0x800000:
			case 0x4000000:
				openNextScreen();
				break;
			case 0x1000000:
			case 0x2000000:
				StateManager.switchState(new TownScreen(70));
				break;
			}
			break;
		case 55:
			switch (state) {
			case 0x20000:
			case 0x800000:
			case 0x4000000:
				if (actionDone == 0) {
					// Only Yes (id 0) on the first confirm applies the outcome. No matches no case
					// and falls through to openNextScreen, as does any confirm once actionDone is
					// 1.
					switch (choiceMenu.getSelectedId()) {
					case 0:
						actionDone = 1;
						choiceMenu.keepVisible = false;
						// The saved last* values become the result* fields that screen 51 reads
						// before it clears resultType.
						Game.state.resultType = Game.state.lastResultType;
						Game.state.resultA = Game.state.lastResultA;
						Game.state.resultIndex = Game.state.lastResultIndex;
						Game.state.resultB = Game.state.lastResultB;
						Game.state.resultC = Game.state.lastResultC;
						String result = "";
						// resultType picks the text and the queued action: 2 queues 29, 3 queues
						// 30, 4 queues 31 and anything else queues 28. All but type 3 pass
						// resultIndex unchanged.
						switch (Game.state.resultType) {
						case 2:
							result = AppUtil.replaceFirst(
									Game.resources.textTypeTwo,
									"%s",
									new String(Game.state.cityNames[Game.state.resultIndex]).trim(),
									false);
							Game.queueAction((short) 29,
									Game.state.resultIndex);
							break;
						case 3:
							result = Game.resources.textTypeThree;
							result = AppUtil.replaceFirst(result,
									"%s",
									Game.engine.personName(Game.state.resultC),
									false);
							result = AppUtil.replaceFirst(
									result,
									"%s",
									new String(Game.state.cityNames[Game.state.resultIndex]).trim());
							// Shifts bind before & and |, so the slot goes above bit 6 of the code
							// and resultMode above the low 6 bits of resultIndex. Example: slot 2,
							// mode 1 and index 5 give code 30 | 128 = 158 and argument 64 | 5 =
							// 69.
							Game.queueAction((short) (30
									| Game.state.currentSlot << 6),
									(short) (Game.state.resultMode << 6 | Game.state.resultIndex & 63));
							break;
						case 4:
							result = AppUtil.replaceFirst(
									Game.resources.textTypeFour,
									"%s",
									new String(Game.state.cityNames[Game.state.resultIndex]).trim(),
									false);
							Game.queueAction((short) 31,
									Game.state.resultIndex);
							break;
						default:
							result = AppUtil.replaceFirst(
									Game.resources.textTypeDefault,
									"%s",
									new String(Game.state.cityNames[Game.state.resultIndex]).trim(),
									false);
							Game.queueAction((short) 28,
									Game.state.resultIndex);
							break;
						}
						messageBox.setText(result);
						setFocus(messageBox);
						refresh();
						// Stays on this screen to show the outcome; the next confirm finds
						// actionDone at 1 and moves on.
						break screens;
					}
				}
				openNextScreen();
				break;
			case 0x1000000:
			case 0x2000000:
				StateManager.switchState(new TownScreen(70));
				break;
			}
			break;
		case 56:
			switch (state) {
			case 0x20000:
			case 0x800000:
			case 0x4000000:
				// Confirming marks the active slot claimed and queues action 9 for it before
				// moving on.
				Game.state.claimed[Game.state.activeSlot] = 1;
				Game.queueAction((short) 9, (short) Game.state.activeSlot);
				openNextScreen();
				break;
			case 0x1000000:
			case 0x2000000:
				StateManager.switchState(new TownScreen(70));
				break;
			}
			break;
		case 57:
			switch (state) {
			case 0x20000:
			case 0x800000:
			case 0x4000000:
				openNextScreen();
				break;
			case 0x1000000:
			case 0x2000000:
				StateManager.switchState(new TownScreen(70));
				break;
			}
			// openNextScreen takes the lowest-numbered pending screen above 50 and falls back to
			// TownScreen(70) when none is set; screen 50 itself is never chosen here.
			break;
		case 58:
			// Cleared for every state code before the code is examined, so the rebuilds below
			// start with the flag off and openNextScreen will not pick 58.
			Game.state.pendingScreen58 = false;
			// Her interest follows the captain's title with this nation.
			Game.state.playerLevel = Game.state.ranks[Game.state.currentSlot];
			switch (state) {
			case 0x20000:
			case 0x800000:
			case 0x4000000:
				switch (Game.state.stage) {
				// At stage 0, option 0 calls random(playerLevel) and needs more than 2 for stage
				// 4, otherwise stage 5. Option 1 leads to stage 1 below rank 4 and to stage 2 from
				// rank 4 up. Each result rebuilds screen 58 instead of moving on.
				case 0:
					int choice = choiceMenu.getSelectedId();
					if (choice == 0) {
						int rollResult = Game.engine
								.random(Game.state.playerLevel);
						if (rollResult > 2) {
							Game.state.stage = 4;
						} else {
							Game.state.stage = 5;
						}
						StateManager.switchState(new ActionScreen(58));
						break screens;
					}
					if (Game.state.playerLevel < 4) {
						Game.state.stage = 1;
						StateManager.switchState(new ActionScreen(58));
						break screens;
					}
					Game.state.stage = 2;
					StateManager.switchState(new ActionScreen(58));
					break screens;
				// At stage 2, option 0 sets stage 3 so that a later build of screen 58 takes the
				// stage-3 branch. It then prepares the fight with actionCode, pauses, renders and
				// switches to SwordfightScreen(3). Option 1 falls through to openNextScreen.
				case 2:
					int choice2 = choiceMenu.getSelectedId();
					if (choice2 == 0) {
						Game.state.stage = 3;
						SwordfightScreen.prepare(2, actionCode, 0);
						Game.state.nextScene = Game.resources.sceneNext;
						SharedState.paused = true;
						GameScreen2.renderFrame();
						StateManager.switchState(new SwordfightScreen(3));
						break screens;
					}
					break;
				}
				// Reached by stages 1, 3, 4 and 5 and by stage 2's second option.
				openNextScreen();
				break;
			case 0x2000000:
				StateManager.switchState(new TownScreen(70));
				break;
			}
			break;
		case 59:
			switch (state) {
			case 0x20000:
			case 0x800000:
			case 0x4000000:
				int choice3 = choiceMenu.getSelectedId();
				if (choice3 == 0) {
					// Yes pays the price and sets both the tile bonus and the slot's relations to
					// 2; No moves on with nothing changed.
					Game.state.gold -= Game.state.price;
					Game.state.bonus[Game.state.currentTile] = 2;
					Game.state.relations[Game.state.currentSlot] = 2;
				}
				openNextScreen();
				break;
			case 0x1000000:
			case 0x2000000:
				StateManager.switchState(new TownScreen(70));
				break;
			}
			break;
		case 60:
			switch (state) {
			case 0x20000:
			case 0x800000:
			case 0x4000000:
				int choice4 = choiceMenu.getSelectedId();
				if (choice4 == 0) {
					// Yes pays the price and resets both values to 0.
					Game.state.gold -= Game.state.price;
					Game.state.bonus[Game.state.currentTile] = 0;
					Game.state.relations[Game.state.currentSlot] = 0;
				}
				openNextScreen();
				break;
			case 0x1000000:
			case 0x2000000:
				StateManager.switchState(new TownScreen(70));
				break;
			}
			break;
		}
		System.gc();
	}

	/**
	 * Builds screen 52. It finds the first of the 8 slotData entries that has bit 15 set and an
	 * owner equal to currentSlot, clears that entry and raises relations by (low byte & 7) / 2 +
	 * 1. With no match it hands straight to openNextScreen.
	 */
	private void showSlotPicker() {
		mode = 1;
		int count = 0;
		// Cleared before the search, so the openNextScreen fallback below cannot pick 52 again.
		Game.state.pendingScreen52 = false;
		style.textColor = 0xFF400000;
		style.opacity = 0;
		style.shadowColor = 0xFFFFFFFF;
		style.offset = 65536;
		titleLabel = new ChainedSprite(this);
		titleLabel.fill = Game.loadImage(Game.resources.imgHeader);
		titleLabel.setBounds(58, 8, 80, 100);
		int i = 0;
		while (i < 8) {
			int entry = Game.state.slotData[i] & 65535;
			// The owner is the bitwise AND of bits 8-9 and bits 0-1. Example: entry 0x8206 has bit
			// 15 set and owner (0x82 & 3) & (0x06 & 3) = 2, so it matches slot 2 with count 6 and
			// adds 6 / 2 + 1 = 4 relations.
			int ownerA = (entry >> 8) & 3 & (entry & 3);
			// Overwritten on each pass; after the break it holds the matched entry's low byte.
			count = entry & 255;
			int active = entry & 32768;
			if (active > 0 && ownerA == Game.state.currentSlot) {
				Game.state.slotData[i] = 0;
				break;
			}
			i++;
		}
		// i reaches 8 only when no entry matched.
		if (i >= 8) {
			openNextScreen();
			return;
		}
		String promptMsg = AppUtil.replaceFirst(Game.resources.textProgress,
				"%s", Game.engine.personName(count), false);
		messageBox = new TextBox(this);
		messageBox.style.theme = Game.engine.fonts[1];
		messageBox.compact = true;
		messageBox.setText(promptMsg);
		messageBox.setBounds(5, 110, 230, 130);
		Game.state.relations[Game.state.currentSlot] += (count & 7) / 2 + 1;
		style.opacity = 100;
	}

	/**
	 * Static so that setState and showSlotPicker can both call it; each path switches to a new
	 * screen.
	 */
	private static void openNextScreen() {
		int nextScreen = -1;
		// Screen 52 has nothing to show without a prisoner for this nation; deciding that here
		// keeps its builder from switching screens inside onCreate.
		if (Game.state.pendingScreen52 && !holdsPrisoner()) {
			Game.state.pendingScreen52 = false;
		}
		for (int i = 50; i <= 60; i++) {
			switch (i) {
			case 51:
				if (Game.state.pendingScreen51) {
					nextScreen = 51;
				}
				break;
			case 52:
				if (Game.state.pendingScreen52) {
					nextScreen = 52;
				}
				break;
			case 53:
				if (Game.state.pendingScreen53) {
					nextScreen = 53;
				}
				break;
			case 54:
				if (Game.state.pendingScreen54) {
					nextScreen = 54;
				}
				break;
			case 55:
				if (Game.state.pendingScreen55) {
					nextScreen = 55;
				}
				break;
			case 56:
				if (Game.state.pendingScreen56) {
					nextScreen = 56;
				}
				break;
			case 57:
				if (Game.state.pendingScreen57) {
					nextScreen = 57;
				}
				break;
			case 58:
				if (Game.state.pendingScreen58) {
					nextScreen = 58;
				}
				break;
			case 59:
				if (Game.state.pendingScreen59) {
					nextScreen = 59;
				}
				break;
			case 60:
				if (Game.state.pendingScreen60) {
					nextScreen = 60;
				}
				break;
			}
			// Stopping at the first set flag keeps a later flag from replacing it.
			if (nextScreen >= 0) {
				break;
			}
		}
		if (nextScreen >= 0) {
			StateManager.switchState(new ActionScreen(nextScreen));
		} else {
			StateManager.switchState(new TownScreen(70));
		}
	}

	/** Whether a slot holds a prisoner for this governor's nation (the test showSlotPicker makes). */
	private static boolean holdsPrisoner() {
		// Read-only: unlike showSlotPicker, it leaves the matched entry in place.
		for (int i = 0; i < 8; i++) {
			int entry = Game.state.slotData[i] & 65535;
			if ((entry & 32768) > 0 && ((entry >> 8) & 3 & (entry & 3)) == Game.state.currentSlot) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shared layout for screens 57 and 58: black text instead of the dark red used elsewhere, a
	 * different picture at stage 3, a message box 170 high when largeMessage is set and 130
	 * otherwise, and an empty menu for callers to fill. Loading stateFlags at the end makes
	 * formatMessage and the bit-64 check valid, so it must run before them.
	 */
	private void buildLayout(boolean largeMessage) {
		style.textColor = 0xFF000000;
		style.opacity = 0;
		style.shadowColor = 0xFFFFFFFF;
		style.offset = 65536;
		titleLabel = new ChainedSprite(this);
		if (Game.state.stage == 3) {
			titleLabel.fill = Game.loadImage(Game.resources.imgAlt);
		} else {
			titleLabel.fill = Game.loadImage(Game.resources.imgPlain);
		}
		titleLabel.setBounds(80, 8, 80, 100);
		messageBox = new TextBox(this);
		messageBox.style.theme = Game.engine.fonts[1];
		messageBox.compact = true;
		messageBox.setText(" ");
		int h = 130;
		if (largeMessage) {
			h = 170;
		}
		messageBox.setBounds(5, 110, 230, h);
		choiceMenu = new MenuList(this);
		choiceMenu.setWrap(true);
		choiceMenu.setBounds(5, 180, 230, 50);
		choiceMenu.style.theme = Game.engine.fonts[1];
		choiceMenu.style.highlightColor = 0xFFFF0000;
		choiceMenu.style.focusColor = 0xFFFFFFFF;
		choiceMenu.hideHighlight();
		stateFlags = Game.state.itemFlags[Game.state.currentTile];
		style.opacity = 100;
	}

	/**
	 * Fills the first %s with suffixA when bit 0 of stateFlags is clear and suffixB when it is
	 * set; stateFlags 65 gives suffixB.
	 */
	private String formatMessage(String template) {
		return AppUtil.replaceFirst(template, "%s",
				(stateFlags & 1) == 0 ? Game.resources.suffixA : Game.resources.suffixB,
				false);
	}
}

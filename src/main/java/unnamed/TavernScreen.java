/*
 * Runs a chain of tavern event screens, one per screen type from 90 to 98, all reading and writing
 * the shared Game.state. The constructor pauses play and draws a frame. onCreate then builds the
 * widgets for its type and, for every type but 97, clears that type's pending flag. setState turns
 * key input into a choice's effects or a jump to another screen. Most confirm paths call
 * findNextScreen, which opens the lowest-numbered type whose pending flag is still set, or
 * TownScreen(70) once none is; clearing the flag in onCreate keeps the chain from reopening the
 * same type.
 */
package unnamed;

/**
 * One screen class serves several screen types (90 to 98); screenType picks the layout built in
 * onCreate and the key handling in setState.
 */
public final class TavernScreen extends FramedScreen {
  /**
   * Set only by showHistory, for the type 97 heading.
   */
  private TextWidget header;
  /**
   * Every type builds this text panel. Types 90, 95, 96, 97 and 98 give it focus, and type 93
   * moves focus to it after an accepted offer.
   */
  private TextBox textPanel;
  /**
   * Built by types 92, 93 and 94, and by type 91 only while Game.state.phase is 0. setState reads
   * the selected id from it only on those paths.
   */
  private MenuList optionList;
  /**
   * Picture shown near the top by types 95, 96 and 98.
   */
  private ChainedSprite titlePanel;
  /**
   * Picture shown by types 90 to 94, at a position that differs by type.
   */
  private ChainedSprite imagePanel;
  private int screenType;
  /**
   * Used only by type 93: it stays 0 until an accepted offer has been applied and is then 1, so
   * the next confirm moves on instead of applying the offer again.
   */
  private byte done;

  /**
   * Only records the type and nulls the widget fields; the widgets are built later in onCreate.
   * SharedState.paused is set and a frame rendered for every type before any widget exists.
   */
  public TavernScreen(Screen palette, int screenType) {
    super(null);
    SharedState.paused = true;
    GameScreen2.renderFrame();
    this.screenType = screenType;
    this.header = null;
    this.textPanel = null;
    this.optionList = null;
    this.titlePanel = null;
    this.imagePanel = null;
  }

  /**
   * The soft keys are set first for every type, and showHistory for type 97 replaces them
   * afterwards, so this order matters. FramedScreen.resetState() runs after the switch for every
   * type, including a type with no matching case.
   */
  public final void onCreate() {
    Game.setSoftKeys(Game.text.softKeySelect, Game.text.softKeyBack);
    switch (screenType) {
    case 90: {
      TavernScreen g = this;
      Game.state.pendingSetup = false;
      g.style.shadowColor = 0xFFFFFFFF;
      g.style.textColor = 0xFF000000;
      g.style.offset = (1 << 16);
      // Opacity stays 0 while the panels are added and is raised to 100 as the last step of this
      // branch.
      g.style.opacity = 0;

      g.mode = (byte) 1;
      g.imagePanel = new ChainedSprite(g);
      g.imagePanel.fill = Game.loadImage(Game.text.imageTitle);
      g.imagePanel.setBounds(80, 132, (80), 100);

      // Walks the event log backward from the newest entry, where entries[i][1] holds the entry's
      // kind and entries[i][2] its argument. With no entries, scan is -1, targetTile stays 0 and
      // the default text is used.
      int scan = Game.state.eventCount - 1;
      short scanRec = 0;
      if (scan >= 0) {
        scanRec = (short) Game.state.entries[scan][1];
      }
      // Step over one entry of type 1 at the end
      if (scanRec == 0x1) {
        scan--;
        if (scan >= 0) {
          scanRec = (short) Game.state.entries[scan][1];
        }
      }
      // Skips kinds 9 to 21 and kinds 27 or above, but never past index 0, because the test needs
      // scan > 0. Example: kinds 4, 12 and 1 in entries 0 to 2 step from 2 to 1 to 0 and stop on
      // kind 4, whose argument then becomes targetArg.
      while ((scan > 0) && ((scanRec >= 0x9 && scanRec <= 0x15) || scanRec >= 0x1b)) {
        scan--;
        if (scan >= 0) {
          scanRec = (short) Game.state.entries[scan][1];
        } else {
          scanRec = 0;
        }
      }
      // Both stay 0 unless a usable entry is found, and a targetTile of 0 reaches the default
      // case.
      short targetTile = 0;
      short targetArg = 0;
      if (scan >= 0) {
        // A kind 1 entry whose argument is the current city yields no context, which leaves
        // targetTile at 0. Other kinds keep only their low six bits.
        if (scanRec != 0x1 || Game.state.entries[scan][2] != Game.state.currentCity) {
          targetTile = (short) (scanRec & 63);
          targetArg = (short) Game.state.entries[scan][2];
        }
      }
      String contextText;
      switch (targetTile) {
      case 0x1:
        contextText = Game.text.fmtItemName;
        contextText = AppUtil.replaceFirstWith(contextText, "%s", new String(Game.state.cityNames[targetArg]).trim());
        break;
      case 0x2:
        contextText = Game.text.textNoItem;
        break;
      case 0x3:
        contextText = Game.text.fmtItemAlt;
        contextText = AppUtil.replaceFirstWith(contextText, "%s", new String(Game.state.cityNames[targetArg]).trim());
        break;
      // For kinds 4 to 6 the argument packs two indices: the part above the low four bits
      // (argument / 16) and the low four bits; 37 gives (2, 5). Region 1 takes the English name
      // here; other regions take the alternate name for kind 4 and the short name for kinds 5 and
      // 6.
      case 0x4: {
        contextText = Game.text.fmtEquipA;
        String itemName = Game.region == 0x1 ? new String(Game.engine.getEnglishName(targetArg / 16, targetArg & 15)) : new String(Game.engine.getAltName(targetArg / 16, targetArg & 15));
        contextText = AppUtil.replaceFirstWith(contextText, "%s", itemName);
        break;
      }
      case 0x5: {
        contextText = Game.text.fmtEquipB;
        String itemName = Game.region == 0x1 ? new String(Game.engine.getEnglishName(targetArg / 16, targetArg & 15)) : new String(Game.engine.getShortName(targetArg / 16, targetArg & 15));
        contextText = AppUtil.replaceFirstWith(contextText, "%s", itemName);
        break;
      }
      case 0x6: {
        contextText = Game.text.fmtEquipC;
        String itemName = Game.region == 0x1 ? new String(Game.engine.getEnglishName(targetArg / 16, targetArg & 15)) : new String(Game.engine.getShortName(targetArg / 16, targetArg & 15));
        contextText = AppUtil.replaceFirstWith(contextText, "%s", itemName);
        break;
      }
      case 0x7:
        contextText = Game.text.textTypeSeven;
        break;
      case 0x8:
        contextText = Game.text.textTypeEight;
        break;
      // The argument packs a city index above its low two bits and a region index in those two
      // bits: 13 gives city 3 and region 1. The city fills the first %s and the region the second,
      // so the replacement order follows the template.
      case 0x16: {
        contextText = Game.text.fmtRank;
        String region = Game.text.regionNames[targetArg & 3];
        contextText = AppUtil.replaceFirstWith(contextText, "%s", new String(Game.state.cityNames[targetArg >> 2]).trim());
        contextText = AppUtil.replaceFirstWith(contextText, "%s", region);
        break;
      }
      case 0x17:
        contextText = Game.text.fmtCrew;
        contextText = AppUtil.replaceFirstWith(contextText, "%s", new String(Game.state.cityNames[targetArg]).trim());
        break;
      case 0x18:
        contextText = Game.text.textType24;
        break;
      case 0x19:
        contextText = Game.text.textType25;
        break;
      case 0x1a:
        contextText = Game.text.fmtRegion;
        contextText = AppUtil.replaceFirstWith(contextText, "%s", Game.text.itemNames[targetArg]);
        break;
      default:
        contextText = Game.text.textDefault;
        break;
      }

      // The panel text is the prefix, then the context sentence, then the debt summary appended
      // after it.
      String titleLabel = Game.text.textPrefix;
      titleLabel += contextText;

      Game.engine.clearMessages();
      // Count negative balances
      short debtCount = 0;
      for (int bal = 0; bal < 4; bal++) {
        if (Game.state.relations[bal] < 0) {
          debtCount++;
        }
      }
      String debtText;
      // With no negative relation the no-debt text is used. Otherwise the header is followed by
      // one label for each negative entry, in index order from 0 to 3.
      if (debtCount == 0) {
        debtText = Game.text.textNoDebt;
      } else {
        debtText = Game.text.textDebtHeader;
        for (int bal = 0; bal < 4; bal++) {
          if (Game.state.relations[bal] < 0) {
            // The amount shown is the magnitude times 250, held as a short: a relation of -3 shows
            // 750.
            short absBalance = (short) (GeometryUtil.abs(Game.state.relations[bal]) * 250);
            String balanceStr = Integer.toString(absBalance);
            String debtEntry = Game.text.debtLabels[bal];
            debtEntry = AppUtil.replaceFirstWith(debtEntry, "%s", balanceStr);
            debtText += debtEntry;
          }
        }
      }
      titleLabel += debtText;
      g.textPanel = new TextBox(g);
      g.textPanel.compact = true;
      g.textPanel.style.shadowColor = 0xFFFFFFFF;
      g.textPanel.style.theme = Game.engine.fonts[1];
      g.textPanel.setBounds(5, 8, 230, 100);
      g.textPanel.setText(titleLabel);
      g.setFocus(g.textPanel);
      Game.engine.play(Game.engine.tavernMusic, -1, true);
      g.style.opacity = 100;
      break;
    }
    case 91:
      showStatus();
      break;
    case 92: {
      TavernScreen g = this;
      Game.state.pendingTrade = false;
      g.style.shadowColor = 0xFFFFFFFF;
      g.style.textColor = 0xFF000000;
      g.style.offset = (1 << 16);
      g.style.opacity = 0;

      g.mode = (byte) 1;
      g.imagePanel = new ChainedSprite(g);
      g.imagePanel.fill = Game.loadImage(Game.text.imageCombat);
      g.imagePanel.setBounds(5, 132, (80), 100);
      g.textPanel = new TextBox(g);
      g.textPanel.compact = true;
      g.textPanel.style.theme = Game.engine.fonts[1];
      g.textPanel.setBounds(5, 8, 230, 110);
      // Four %s placeholders are filled in order: the reputation word, the level name for the rank
      // at unitIndex, the trimmed player name, then the rate as a decimal string.
      String dateLabel = Game.text.fmtDate;
      dateLabel = AppUtil.replaceFirstWith(dateLabel, "%s", Game.engine.reputationWord());
      String unitLabel = Game.levelName(Game.state.ranks[Game.state.unitIndex]);
      dateLabel = AppUtil.replaceFirstWith(dateLabel, "%s", unitLabel);
      dateLabel = AppUtil.replaceFirstWith(dateLabel, "%s", Game.getPlayerName().trim());
      dateLabel = AppUtil.replaceFirstWith(dateLabel, "%s", Game.state.rate + "");
      g.textPanel.setText(dateLabel);
      g.optionList = new MenuList(g);
      g.optionList.setWrap(true);
      g.optionList.setBounds(5 + 80, 106 + 84, 150, 50);
      g.optionList.style.theme = Game.engine.fonts[1];
      g.optionList.style.textColor = 0xFF000000;
      g.optionList.style.highlightColor = 0xFFFF0000;
      g.optionList.style.focusColor = 0xFFFFFFFF;
      // Yes has id 0, the only id setState checks before adding the rate to the crew.
      g.optionList.addItemWithId(Game.text.optYes, 0);
      g.optionList.addItemWithId(Game.text.optNo, 1);
      g.optionList.hideHighlight();
      g.setFocus(g.optionList);
      g.style.opacity = 100;
      break;
    }

    case 93: {
      TavernScreen g = this;
      Game.state.pendingBudget = false;
      g.style.shadowColor = 0xFFFFFFFF;
      g.style.textColor = 0xFF000000;
      g.style.offset = (1 << 16);
      g.style.opacity = 0;

      g.mode = (byte) 1;
      g.imagePanel = new ChainedSprite(g);
      g.imagePanel.fill = Game.loadImage(Game.text.imageBudget);
      g.imagePanel.setBounds(5, 70, (80), 100);
      g.textPanel = new TextBox(g);
      g.textPanel.compact = true;
      g.textPanel.style.theme = Game.engine.fonts[1];
      String budgetLabel = Game.text.fmtFaction;
      // The city at factionIndex fills the first placeholder and the cost, masked to 0..255, fills
      // the second. setState passes the same masked cost to canAfford.
      budgetLabel = AppUtil.replaceToken(budgetLabel, "%s", new String(Game.state.cityNames[Game.state.factionIndex]).trim(), false);
      budgetLabel = AppUtil.replaceToken(budgetLabel, "%s", ((Game.state.factionCost & 255)) + "", false);
      g.textPanel.setBounds(90, 10, 145, 200);
      g.textPanel.setText(budgetLabel);
      g.optionList = new MenuList(g);
      g.optionList.setWrap(true);
      g.optionList.setBounds(5, 106 + 84, 230, 50);
      g.optionList.style.theme = Game.engine.fonts[1];
      g.optionList.style.textColor = 0xFF000000;
      g.optionList.style.highlightColor = 0xFFFF0000;
      g.optionList.style.focusColor = 0xFFCCCCCC;
      g.optionList.addItemWithId(Game.text.optAccept, 0);
      g.optionList.addItemWithId(Game.text.optDecline, 1);
      g.optionList.hideHighlight();
      g.setFocus(g.optionList);
      // Reset here so that the two-stage confirm in setState starts at its first stage each time
      // this layout is built.
      g.done = (byte) 0;

      // When actionsTaken is below the cost, accept is disabled and decline is preselected, so
      // confirming does nothing but move on.
      // The offer is weighed against the captain's gold (actionsTaken is read as the purse).
      Game.state.actionsTaken = Game.state.gold;
      if (Game.state.actionsTaken < (Game.state.factionCost & 255)) {
        g.optionList.select(1);
        g.optionList.getItem(0).enabled = false;
      }
      g.style.opacity = 100;
      break;
    }

    case 94: {
      TavernScreen g = this;
      Game.state.pendingRepair = false;
      g.style.shadowColor = 0xFFFFFFFF;
      g.style.textColor = 0xFF000000;
      g.style.offset = (1 << 16);
      g.style.opacity = 0;

      g.mode = (byte) 1;
      g.imagePanel = new ChainedSprite(g);
      g.imagePanel.fill = Game.loadImage(Game.text.imageRepair);
      // This layout follows type 93's pattern, with the picture on the right and the text on the
      // left.
      g.imagePanel.setBounds(155, 70, (80), 100);
      g.textPanel = new TextBox(g);
      g.textPanel.style.theme = Game.engine.fonts[1];
      String countText = Game.text.fmtCount;
      // The masked repair cost shown here is the same value that setState passes to canAfford.
      countText = AppUtil.replaceToken(countText, "%s", ((Game.state.repairCost & 255)) + "", false);
      g.textPanel.setText(countText);
      g.textPanel.setBounds(5, 10, 145, 200);
      g.optionList = new MenuList(g);
      g.optionList.setWrap(true);
      g.optionList.setBounds(5, 106 + 84, 230, 50);
      g.optionList.style.theme = Game.engine.fonts[1];
      g.optionList.style.textColor = 0xFF000000;
      g.optionList.style.highlightColor = 0xFFFF0000;
      g.optionList.style.focusColor = 0xFFCCCCCC;
      g.optionList.addItemWithId(Game.text.optAccept, 0);
      g.optionList.addItemWithId(Game.text.optDecline, 1);
      g.optionList.hideHighlight();
      g.setFocus(g.optionList);

      // Same purse check as type 93: with less gold than the cost, accept is disabled and decline
      // is selected, so confirming reaches findNextScreen.
      Game.state.actionsTaken = Game.state.gold;
      if (Game.state.actionsTaken < (Game.state.repairCost & 255)) {
        g.optionList.select(1);
        g.optionList.getItem(0).enabled = false;
      }
      g.style.opacity = 100;
      break;
    }
    case 95:
    case 98: {
      TavernScreen g = this;
      // Both flags are cleared whichever of the two types opens, so after either one
      // findNextScreen skips both 95 and 98.
      Game.state.pendingWeather = false;
      Game.state.pendingEvent = false;
      g.style.shadowColor = 0xFFFFFFFF;
      g.style.textColor = 0xFF000000;
      g.style.offset = (1 << 16);
      g.style.opacity = 0;

      g.mode = (byte) 1;
      g.titlePanel = new ChainedSprite(g);
      g.titlePanel.fill = Game.loadImage(Game.text.imageCrew);
      g.titlePanel.setBounds(80, 8, (80), 100);
      String crewLabel;
      // Type 95 names the villain. Type 98 names the item at currentCrew and resets that
      // crewStatus entry to 0 as soon as the screen is built.
      if (g.screenType == 95) {
        crewLabel = Game.text.fmtCrewName;
        crewLabel = AppUtil.replaceToken(crewLabel, "%s", Game.engine.villainName(true), false);
      } else {
        crewLabel = Game.text.fmtCrewStatus;
        crewLabel = AppUtil.replaceFirstWith(crewLabel, "%s", Game.text.itemNames[Game.state.currentCrew]);
        Game.state.crewStatus[Game.state.currentCrew] = 0;
      }
      g.textPanel = new TextBox(g);
      g.textPanel.compact = true;
      g.textPanel.style.theme = Game.engine.fonts[1];
      g.textPanel.setBounds(5, 106 + 4, 230, 130);
      g.textPanel.setText(crewLabel);
      g.setFocus(g.textPanel);
      g.style.opacity = 100;
      break;
    }
    case 96: {
      TavernScreen g = this;
      Game.state.pendingHistory = false;
      g.style.shadowColor = 0xFFFFFFFF;
      g.style.textColor = 0xFF000000;
      g.style.offset = (1 << 16);
      g.style.opacity = 0;

      g.mode = (byte) 1;
      g.titlePanel = new ChainedSprite(g);
      g.titlePanel.fill = Game.loadImage(Game.text.imageHistory);
      g.titlePanel.setBounds(80, 8, (80), 100);
      g.textPanel = new TextBox(g);
      g.textPanel.compact = true;
      g.textPanel.style.theme = Game.engine.fonts[1];
      String histLabel;
      // pendingCount picks the text (1 gives the low text, any other value the high one). It must
      // be read here, before it is cleared below.
      histLabel = (Game.state.pendingCount == 0x1) ?
          Game.text.textLow :
          Game.text.textHigh;
      histLabel = AppUtil.replaceFirstWith(histLabel, "%s", new String(Game.state.cityNames[Game.state.itemIndex]));

      g.textPanel.setText(histLabel);
      g.textPanel.setBounds(5, 106 + 4, 230, 160);

      // Raising relations[deficitIndex] moves a negative balance toward zero, which shrinks the
      // debt listing that type 90 builds from the same array.
      Game.state.relations[Game.state.deficitIndex]++;
      Game.state.costs[Game.state.itemIndex]++;

      // The recorded kind is 0x20 plus pendingCount minus one: a count of 1 records 0x20 and a
      // count of 2 records 0x21. The kind is computed before pendingCount is reset to 0.
      Game.recordEvent((short) (0x20 + Game.state.pendingCount - 0x1), Game.state.lastSlot);
      Game.state.pendingCount = 0;

      g.setFocus(g.textPanel);
      g.style.opacity = 100;
      break;
    }
    case 97: {
      showHistory();
      break;
    }
    }

    FramedScreen.resetState();
  }

  /**
   * Keys are dropped while a state change is already queued, so repeated presses cannot queue a
   * second screen. Otherwise the base class handles the keys first, and then the screen type
   * decides what follows.
   */
  public final void setState(int keys) {
    if (StateManager.hasPendingState()) {
      return;
    }
    super.setState(keys);
    switch (screenType) {
    case 97: {
      // Type 97 handles only the moving-on codes and has no case for the return-to-town pair, in
      // line with showHistory replacing the second soft key.
      switch (keys) {
      // These three key codes confirm and the pair 0x1000000 / 0x2000000 leaves to
      // TownScreen(70). Every screen type uses the same codes.
      case 131072:
      case 0x800000:
      case 0x4000000: {
        findNextScreen(true);
        break;
      }
      }
      break;
    }
    case 96: {
      switch (keys) {
      case 131072:
      case 0x800000:
      case 0x4000000: {
        findNextScreen(true);
        break;
      }
      case 0x1000000:
      case 0x2000000:
        StateManager.switchState(new TownScreen(70));
        break;
      }
      break;
    }
    case 95:
    case 98: {
      switch (keys) {
      case 131072:
      case 0x800000:
      case 0x4000000: {
        // Type 95 prepares the sword fight and stores the villain's name in pickedName before it
        // creates the fight screen.
        if (screenType == 95) {
          SwordfightScreen.prepare(0x2, 0, 0);
          Game.state.pickedName = Game.engine.villainName(false);
          SwordfightScreen cs = new SwordfightScreen(0x2);
          StateManager.switchState(cs);
        } else {
          // Type 98 places marker 1 and opens the sailing screen. findNextScreen(false) only looks
          // up the next pending type so it can be stored as the target, with 70 as the fallback;
          // all of 70 and 90 to 98 fit in the byte cast.
          Game.engine.placeMarker(0x1);
          Game.state.targetKind = (byte) 0x1;
          int nextIdx = findNextScreen(false);
          if (nextIdx >= 0) {
            Game.state.target = (byte) nextIdx;
          } else {
            Game.state.target = 70;
          }
          // The map screen reads the spot to show and where to go on as markerIndex and
          // returnScreen.
          Game.state.markerIndex = Game.state.targetKind;
          Game.state.returnScreen = Game.state.target;
          SailingScreen r = new SailingScreen(null, 0x20);
          StateManager.switchState(r);
        }
        break;
      }
      case 0x1000000:
      case 0x2000000:
        StateManager.switchState(new TownScreen(70));
        break;
      }
      break;
    }
    case 94: {
      switch (keys) {
      case 131072:
      case 0x800000:
      case 0x4000000: {
        // Accepting needs both id 0 selected and canAfford on the masked cost. On success marker 0
        // is placed and the sailing screen opens with the next pending type as its return target,
        // as in type 98; otherwise the chain moves on.
        int selected = optionList.getSelectedId();
        if (selected == 0 && Game.canAfford(Game.state.repairCost & 255)) {
          Game.engine.placeMarker(0x0);
          Game.state.targetKind = (byte) 0x0;
          int nextIdx = findNextScreen(false);
          if (nextIdx >= 0) {
            Game.state.target = (byte) nextIdx;
          } else {
            Game.state.target = 70;
          }
          // The map screen reads the spot to show and where to go on as markerIndex and
          // returnScreen.
          Game.state.markerIndex = Game.state.targetKind;
          Game.state.returnScreen = Game.state.target;
          SailingScreen r = new SailingScreen(null, 0x20);
          StateManager.switchState(r);
        } else {
          findNextScreen(true);
        }
        break;
      }
      case 0x1000000:
      case 0x2000000:
        StateManager.switchState(new TownScreen(70));
        break;
      }
      break;
    }
    case 93: {
      switch (keys) {
      case 131072:
      case 0x800000:
      case 0x4000000: {
        // The first confirm, with accept selected and the cost affordable, sets bit 0x80 in the
        // faction city's flags, hides the option list and replaces the offer with the city
        // description. done is then 1, so the next confirm, like any confirm on decline, goes to
        // findNextScreen.
        if (done == 0x0 && optionList.getSelectedId() == 0 && Game.canAfford(Game.state.factionCost & 255)) {
          Game.state.cityFlags[Game.state.factionIndex] |= 0x80;
          done = (byte) 0x1;
          optionList.keepVisible = false;
          this.setFocus(textPanel);
          textPanel.setBounds(90, 60, 145, 180);
          String portrait = Game.engine.cityDescription(Game.state.factionIndex, 0);
          textPanel.setText(portrait);
          // Repaints the screen so that the rebuilt panel is shown.
          this.refresh();
        } else {
          findNextScreen(true);
        }
        break;
      }
      case 0x1000000:
      case 0x2000000:
        StateManager.switchState(new TownScreen(70));
        break;
      }
      break;
    }
    case 92: {
      switch (keys) {
      case 131072:
      case 0x800000:
      case 0x4000000: {
        int selected = optionList.getSelectedId();
        if (selected == 0) {
          // Yes (id 0) adds the offered rate to the crew, and either answer then moves on.
          Game.state.crew += Game.state.rate;
        }
        findNextScreen(true);
        break;
      }
      case 0x1000000:
      case 0x2000000:
        StateManager.switchState(new TownScreen(70));
        break;
      }
      break;
    }
    case 91: {
      switch (keys) {
      case 131072:
      case 0x800000:
      case 0x4000000: {
        // optionList exists only in phase 0, the only phase in which it is read here. In other
        // phases, confirming just moves on.
        if (Game.state.phase == 0x0) {
          int selected = optionList.getSelectedId();
          if (selected == 0) {
            // The drink costs a gold piece from the purse (actionsTaken); Charm (ability 1) is
            // the hard mode that doubles the roll.
            Game.state.actionsTaken = Game.state.gold;
            Game.state.hardMode = Game.state.talent == 1 ? 1 : 0;
            // The purse is not decremented when it holds 0 or less.
            if (Game.state.actionsTaken > 0) {
              Game.state.actionsTaken--;
            }
            Game.state.gold = Game.state.actionsTaken;
            // Example: a roll of 7 with hardMode 1 adds 14 to the city counter. From 0 that gives
            // 14, which is above 10, so phase becomes 3 and type 91 is rebuilt to show the phase 3
            // text. At 10 or below, phase stays 2 and the chain moves on.
            int roll = Game.engine.random(12) + 1;
            int bonus = (Game.state.hardMode == 0x1) ? (roll * 2) : roll;
            int newStress = bonus + Game.state.cityCounter[Game.state.currentCity];
            Game.state.cityCounter[Game.state.currentCity] = (short) newStress;
            Game.state.phase = (byte) 0x2;
            if (newStress > 10) {
              Game.state.phase = (byte) 0x3;
              TavernScreen r = new TavernScreen(null, 91);
              StateManager.switchState(r);
              // This break leaves the key switch, so findNextScreen below is not also called after
              // switching to the rebuilt screen.
              break;
            }
          }
        }
        findNextScreen(true);
        break;
      }
      case 0x1000000:
      case 0x2000000:
        StateManager.switchState(new TownScreen(70));
        break;
      }
      break;
    }
    case 90: {
      switch (keys) {
      case 131072:
      case 0x800000:
      case 0x4000000: {
        // Type 90 has no choice to apply, so confirming only moves on.
        findNextScreen(true);
        break;
      }
      case 0x1000000:
      case 0x2000000:
        StateManager.switchState(new TownScreen(70));
        break;
      }
      break;
    }
    }
  }

  private void showStatus() {
    final String empty = "";
    // The flag is cleared first so that findNextScreen does not come back to type 91. The phase 3
    // rebuild in setState constructs this screen directly instead.
    Game.state.pendingStatus = false;
    this.style.shadowColor = 0xFFFFFFFF;
    this.style.textColor = 0xFF000000;
    this.style.offset = (1 << 16);
    this.style.opacity = 0;
    this.mode = (byte) 1;
    this.imagePanel = new ChainedSprite(this);
    this.imagePanel.fill = Game.loadImage(Game.text.imageStatus);
    this.imagePanel.setBounds(5, 70, (80), 100);
    this.textPanel = new TextBox(this);
    this.textPanel.compact = true;
    this.textPanel.style.theme = Game.engine.fonts[1];

    this.textPanel.setBounds(90, 10, 145, 222);
    // The text starts empty, so a phase outside 0 to 3 leaves a blank panel with no option list.
    this.textPanel.setText(empty);

    switch (Game.state.phase) {
    case 0x0:
      textPanel.setBounds(90, 10, 145, 222);
      textPanel.setText(Game.text.textWork);
      optionList = new MenuList(this);
      optionList.setWrap(true);
      optionList.setBounds(5, 106 + 84, 230, 50);
      optionList.style.theme = Game.engine.fonts[1];
      optionList.style.highlightColor = 0xFFFF0000;
      optionList.style.focusColor = 0xFFFFFFFF;
      // Skip is listed first with id 1 and proceed second with id 0; setState acts only on id 0.
      optionList.addItemWithId(Game.text.optSkip, 0x1);
      optionList.addItemWithId(Game.text.optProceed, 0);
      optionList.hideHighlight();
      this.setFocus(optionList);
      break;
    case 0x1: {
      // A roll of 0 shows the no-crew text; any other roll picks another city.
      int roll = Game.engine.random(3);
      if (roll == 0x0) {
        textPanel.setText(Game.text.textNoCrew);
      } else {
        String crewTemplate = Game.text.fmtAssign;
        // Picks a crew member from 0 to crewCount - 1 that is not the selected slot. The loop can
        // only end if such a member exists.
        int newCrew = Game.engine.random(Game.state.cityCount);
        while (newCrew == Game.state.currentCity) {
          newCrew = Game.engine.random(Game.state.cityCount);
        }
        // The picked city gains bit 0x80 and the current city loses bit 0x20, before the picked
        // name is put into the text.
        Game.state.cityFlags[newCrew] |= 0x80;
        Game.state.cityFlags[Game.state.currentCity] &= ~0x20;
        String newName = Game.cityName(newCrew);
        crewTemplate = AppUtil.replaceFirstWith(crewTemplate, "%s", newName);
        textPanel.setText(crewTemplate);
      }
      break;
    }
    case 0x2: {
      textPanel.setText(Game.text.textDone);
      break;
    }
    case 0x3: {
      textPanel.setText(Game.text.textSafe);
      break;
    }

    }
  }

  /**
   * Checks the pending flags in ascending type order and stops at the first one that is set, so
   * the lowest type wins: with pendingTrade and pendingEvent both set, 92 is returned.
   */
  private int findNextScreen(boolean transitionNow) {
    int result = -1;
    for (int i = 90; i <= 98; i++) {
      switch (i) {
      case 90: {
        if (Game.state.pendingSetup) {
          result = 90;
        }
        break;
      }
      case 91: {
        if (Game.state.pendingStatus) {
          result = 91;
        }
        break;
      }
      case 92: {
        if (Game.state.pendingTrade) {
          result = 92;
        }
        break;
      }
      case 93: {
        if (Game.state.pendingBudget) {
          result = 93;
        }
        break;
      }
      case 94: {
        if (Game.state.pendingRepair) {
          result = 94;
        }
        break;
      }
      case 95: {
        if (Game.state.pendingWeather) {
          result = 95;
        }
        break;
      }
      case 96: {
        if (Game.state.pendingHistory) {
          result = 96;
        }
        break;
      }
      case 97: {
        // Type 97 is skipped while it is the current type because showHistory does not clear
        // pendingFinal, so without this check the screen would select itself again.
        if (screenType != 97 && Game.state.pendingFinal) {
          result = 97;
        }
        break;
      }
      case 98: {
        if (Game.state.pendingEvent) {
          result = 98;
        }
        break;
      }
      }
      if (result >= 0) {
        break;
      }
    }
    // With transitionNow false this only reports the next index. -1 means no screen is pending,
    // and then TownScreen(70) is used when switching.
    if (transitionNow) {
      if (result >= 0) {
        // A new screen is constructed for each step, so every type's layout is built fresh by its
        // own onCreate.
        TavernScreen r = new TavernScreen(null, result);
        StateManager.switchState(r);
      } else {
        StateManager.switchState(new TownScreen(70));
      }
    }
    return result;
  }

  private void showHistory() {
    // Sets the second soft key to -1, replacing the back key set at the start of onCreate.
    Game.setSoftKeys(Game.text.softKeySelect, -1);

    this.style.shadowColor = 0xFFFFFFFF;
    this.style.textColor = 0xFF000000;
    this.style.offset = (1 << 16);
    this.style.opacity = 0;
    this.mode = (byte) 1;
    this.header = new TextWidget(this);
    this.header.setBounds(5, 8, 230, 20);
    this.header.style.theme = Game.engine.fonts[2];
    this.header.setText(Game.text.textHeader);
    String histText = "";
    // Entries are listed newest first. An entry is included when the low six bits of its kind
    // exceed TileTables.flags at that same index, and each included line ends with a newline.
    for (int i = Game.state.eventCount - 1; i >= 0; i--) {
      int gTile = (Game.state.entries[i][1] & 63);
      if (gTile > TileTables.flags[gTile]) {
        histText = histText + Game.engine.formatEntry(97, i);
        histText = histText + "\n";
      }
    }
    // The closing marker is always appended, so an empty or fully filtered log still shows it on
    // its own.
    histText = histText + "  ---  ";
    this.textPanel = new TextBox(this);
    this.textPanel.style.theme = Game.engine.fonts[1];
    this.textPanel.compact = true;
    this.textPanel.style.offset = 0;
    this.textPanel.setBounds(5, 40, 230, 190);
    this.textPanel.setText(histText);
    this.setFocus(textPanel);
    this.style.opacity = 100;
  }
}

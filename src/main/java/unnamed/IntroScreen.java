/*
 * Runs the game's front-end flow as one screen class whose behaviour is chosen by the screenId
 * given to the constructor. onCreate builds the widgets for that id, setState reacts to key codes
 * for the same id, and handleEvent reacts to the title timer and to the success (219) and failure
 * (220) events. Each step moves on by handing a new IntroScreen with another id to StateManager:
 * mostly with switchState, and with pushState/popState for the help, about, language and link
 * screens. The new-game path runs scenario (202), nation (203), talent (204), difficulty (205),
 * name (206), summary (207) and story (208), storing each choice in Game.state as it goes.
 * Choosing a scenario and then a nation also reads packed binary resources into Game.state and
 * seeds the world schedule, so the later screens depend on that order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IntroScreen extends FramedScreen {

    /**
     * Read and cleared by the help screen (211) when it is popped: if it is set, the soft keys
     * come back with no right-hand label instead of the back label. It is a one-shot flag, cleared
     * on that first use.
     */
    public static boolean pendingRetry = false;
    /**
     * Static, so every IntroScreen shares this label and the two below it. The constructor nulls
     * all three, and a screen may only touch one after its own onCreate has created it again. The
     * title label is created on screens 201, 202, 206, 214 and 216.
     */
    private static TextWidget titleLabel;
    /**
     * Created on screens 201 and 202. updateScenarioInfo writes the scenario heading into it, so
     * it must exist before that method first runs.
     */
    private static TextWidget subtitleLabel;
    /**
     * Only the welcome screen (201) creates and fills this hint line.
     */
    private static TextWidget hintLabel;
    /**
     * Main text area. Depending on the screen it holds prompts, story text, help, about, intel or
     * the scores heading.
     */
    private TextBox messageBox;
    /**
     * List of choices. The id that getSelectedId returns for the highlighted row, not the row's
     * position, is what setState switches on.
     */
    private OptionMenu optionMenu;
    /**
     * Two-column table for the scores screen (216). It stays hidden until the score data arrives
     * and showScoreCategory fills it.
     */
    private PagedMenu levelList;
    /**
     * Picture at the top of most game-setup screens, built by createHeaderIcon. On screen 205 its
     * frame follows the highlighted difficulty. On screen 216 it is reused as a thin 238x2 rule
     * under the heading.
     */
    private ImagePanel headerIcon;
    /**
     * Reused per screen. It is the caret above the current letter on the name screens, but it also
     * holds the nation picture (203), the talent picture (204), the prompt picture (213, 217, 218)
     * and the map (210).
     */
    private ImagePanel nameCursorTop;
    /**
     * Caret below the current letter. It is used only by the two name-entry screens, moving in
     * step with nameCursorTop.
     */
    private ImagePanel nameCursorBottom;
    /**
     * Popup shared by the new-game confirmation and the error messages. setState checks its
     * visible flag first on screens 200, 201, 206, 214 and 216, so each of those screens creates
     * it, hidden, in onCreate.
     */
    private Popup confirmDialog;
    /**
     * One label per letter slot: screen 206 uses the first 10 slots and screen 214 uses all 14.
     * Each label's first character is the letter, or '-' for an empty slot.
     */
    private TextWidget[] nameLetterLabels;
    /**
     * Slot under the cursor, which is also the index of the last entered letter. A value of 3
     * means four letters have been entered, and every slot after it shows '-'.
     */
    private int letterIndex;
    /**
     * Sign-up name kept until handleEvent sees event 219 on screen 214. At that point it becomes
     * Game.state.userName.
     */
    private String pendingName;
    /**
     * Selects which branch onCreate, setState and handleEvent take. The values used are 3 and 200
     * to 218.
     */
    private int screenId;
    /**
     * Two-character scratch buffer. Element 1 stays '\0', so each string built from it is the
     * letter followed by a NUL, and charAt(0) reads the letter back.
     */
    private char[] letterBuffer;
    /**
     * Set once the title timer fires. maybeLeaveTitleScreen needs both this flag and canAdvance
     * before it leaves screen 200.
     */
    private boolean titleTimerDone;
    /**
     * True once a user name is known or the server has answered on the title screen.
     */
    private boolean canAdvance;
    /**
     * Makes sure the fallback user name is applied at most once per title screen.
     */
    private boolean defaultNameSet;
    /**
     * When true, the title screen leads to sign-up (214) instead of the welcome menu (201).
     */
    private boolean needsSignUp;
    /**
     * Starts at 0 and becomes 1 once the score data arrives. While it is 0, the scores screen
     * ignores the category and select keys and only lets the back keys leave.
     */
    private int listActive;
    /**
     * Score category on show, from 0 to 4. Stepping past either end wraps around to the other end.
     */
    private int selectedLevel;
    /**
     * Row count for each of the five score categories. It bounds the loop in showScoreCategory and
     * must not exceed the 10 rows that levelLabels and levelValues hold.
     */
    private int[] levelCounts;
    private String[][] levelLabels;
    private int[][] levelValues;
    /**
     * Created by the title screen only. It is cancelled when the title screen leaves, whether by
     * timer, key or exit.
     */
    private EventTimer titleTimer;

    /**
     * The parent argument is not passed on, since super always receives null. The constructor
     * shows the hourglass straight away, so it stays visible while onCreate builds widgets and
     * loads resources; onCreate hides it again for every id except 216.
     */
    public IntroScreen(Screen2 parent, int screenId) {
        super(null);
        Hourglass.visible = true;
        MainCanvas.refresh();
        // The second element defaults to '\0', which makes every label string built from this
        // buffer two characters long.
        this.letterBuffer = new char[2];
        this.nameLetterLabels = new TextWidget[14];
        this.screenId = screenId;
        titleLabel = null;
        subtitleLabel = null;
        hintLabel = null;
        this.messageBox = null;
        this.optionMenu = null;
        this.headerIcon = null;
        this.nameCursorTop = null;
        this.nameCursorBottom = null;
        this.confirmDialog = null;
        this.levelList = null;
        // Five score categories of up to ten rows each, matching the 0 to 4 range of
        // selectedLevel.
        this.levelCounts = new int[5];
        this.levelLabels = new String[5][10];
        this.levelValues = new int[5][10];

        // All 14 letter slots start null. Only the name screens fill them, so other screens must
        // not touch them.
        for (int i = 0; i < 14; i++) {
            this.nameLetterLabels[i] = null;
        }

    }

    /**
     * Sets the default Select/Cancel soft keys, which many cases then override, and builds the
     * widgets for screenId. It then hides the hourglass unless this is the scores screen. An id
     * with no case gets an empty screen that still hides the hourglass.
     */
    public final void onCreate() {
        Game.setSoftKeys(Game.text.softKeySelect, Game.text.softKeyCancel);
        switch (this.screenId) {
            // Sound settings screen. Its first row is a non-selectable heading, and the second row
            // is a two-choice item with id 0, the only id that handleSoundOptionKeys acts on.
            case 3: {
                this.backgroundMode = 2;
                this.style.shadowColor = 2;
                this.style.offset = 65536;
                this.style.opacity = 0;
                this.optionMenu = new OptionMenu(this);
                this.optionMenu.setSelectionBar(false);
                this.optionMenu.setBounds(0, 35, 240, 130);
                this.optionMenu.style.theme = Game.engine.fonts[2];
                this.optionMenu.borderWidth = 1;
                this.optionMenu.style.highlightColor = -65536;
                this.optionMenu.style.fillColor = -65281;
                OptionItem soundsHeader = this.optionMenu.addOption("Sounds");
                soundsHeader.selectable = false;
                // The item's first choice, "Off", is value 0 and the added "On" is value 1. The
                // value is seeded from soundEnabled, so any nonzero setting shows as On.
                OptionItem soundItem = this.optionMenu.addOption("Off");
                soundItem.choices.add("On");
                soundItem.id = 0;
                if (Game.engine.soundEnabled != 0) {
                    soundItem.value = 1;
                } else {
                    soundItem.value = 0;
                }

                this.optionMenu.refreshOptions();
                this.optionMenu.layout();
                this.setFocus(this.optionMenu);
                break;
            }
            // Title screen. It resets difficulty, the intel page and the character name before
            // anything else, so a new game begins from known values.
            case 200:
                Game.setSoftKeys(-1, Game.text.softKeyBack);
                Game.state.difficulty = 0;
                clearCharacterName();
                // 65 is 'A', so a fresh name starts as a single 'A' followed by zero bytes.
                Game.state.characterName[0] = 65;
                Game.state.intelPage = 0;
                this.image = Game.loadSprite(Game.text.titleImage);
                // centre the title picture horizontally
                this.bounds.left = -((this.image.width - MainCanvas.screenWidth) / 2);
                // With a 320-pixel-wide picture on a 240-pixel screen, the line above sets the
                // left edge to -((320-240)/2) = -40, so 40 pixels are cut from each side. The top
                // stays at 0.
                this.bounds.top = 0;
                this.image.setFrame(0);
                this.style.shadowColor = 2;
                this.style.offset = 65536;
                this.style.opacity = 0;
                Game.engine.playMusic(Game.engine.titleMusic, -1, true);
                // Seeds a starting day and month for the title screen. For example, a day of 100
                // gives month 100/30 = 3. initWorldSchedule draws and recomputes both again once a
                // scenario is picked.
                Game.state.gameDay = Game.engine.random(150) + 65;
                Game.state.dayTick = 0;
                Game.state.gameMonth = Game.state.gameDay / 30;
                this.style.shadowColor = 2;
                this.style.offset = 65536;
                // Created hidden so the visible check at the top of setState's case 200 has
                // something to test.
                this.confirmDialog = new Popup(this);
                this.confirmDialog.setBounds(10, 0, 220, 120);
                this.confirmDialog.visible = false;
                this.titleTimerDone = false;
                this.canAdvance = false;
                this.defaultNameSet = false;
                // Timer id 9 is the code that handleEvent matches for event 5. The title screen
                // cannot leave on its own until this 2000 ms timer has fired.
                this.titleTimer = EventTimer.create(9);
                this.titleTimer.start(2000L, true);
                System.out.println("Done OnCreateTitleScreen()");
                MainCanvas.softKeyMode = 0;
                break;
            // Welcome menu. Each item's id, not its position, is what setState reacts to.
            case 201:
                System.out.println("OnCreateWelcomeScreen()");
                this.backgroundMode = 2;
                Game.setSoftKeys(Game.text.softKeySelect, Game.text.softKeyBack);
                this.style.shadowColor = 2;
                this.style.offset = 65536;
                this.style.opacity = 0;
                titleLabel = new TextWidget(this);
                titleLabel.setBounds(0, 10, 240, 20);
                titleLabel.style.theme = Game.engine.fonts[3];
                titleLabel.setText(Game.text.welcomeTitle);
                subtitleLabel = new TextWidget(this);
                subtitleLabel.setBounds(0, 30, 240, 20);
                subtitleLabel.style.theme = Game.engine.fonts[3];
                // The subtitle greets the stored user name followed by "!".
                subtitleLabel.setText(new StringBuffer().append(Game.state.userName).append("!").toString());
                this.messageBox = new TextBox(this);
                this.messageBox.alignment = 0;
                this.messageBox.style.theme = Game.engine.fonts[1];
                this.messageBox.setBounds(0, 60, 240, 100);
                this.messageBox.setText(Game.text.welcomeText);
                hintLabel = new TextWidget(this);
                hintLabel.setBounds(0, 110, 240, 20);
                hintLabel.style.theme = Game.engine.fonts[1];
                hintLabel.setText(Game.text.welcomeHint);
                this.optionMenu = new OptionMenu(this);
                this.optionMenu.setSelectionBar(true);
                this.optionMenu.setBounds(0, 130, 240, 90);
                this.optionMenu.style.theme = Game.engine.fonts[1];
                this.optionMenu.style.highlightColor = -65536;
                this.optionMenu.style.fillColor = -65281;
                // Id 1 is added only when a saved game exists, and id 7 only when the engine
                // reports the extra item, so row positions shift while the ids stay fixed.
                this.optionMenu.addItem(Game.text.menuNewGame, 0);
                if (Game.hasSavedGame()) {
                    this.optionMenu.addItem(Game.text.menuContinue, 1);
                }

                System.out.println("1");
                this.optionMenu.addItem(Game.text.menuSound, 3);
                this.optionMenu.addItem(Game.text.menuHelp, 4);
                this.optionMenu.addItem(Game.text.menuAbout, 6);
                System.out.println("2");
                if (Game.engine.hasExtraItem()) {
                    this.optionMenu.addItem(Game.engine.extraItemLabel(), 7);
                }

                System.out.println("3");
                this.optionMenu.addItem(Game.text.menuExit, 8);
                this.optionMenu.layout();
                this.setFocus(this.optionMenu);
                System.out.println("4");
                // The sound row's label is replaced to match the current setting. A soundEnabled
                // value other than 0 or 1 keeps the label it was added with.
                if (Game.engine.soundEnabled == 0) {
                    this.optionMenu.findItem(3).setLabel(Game.text.soundOffLabel, 0);
                } else if (Game.engine.soundEnabled == 1) {
                    this.optionMenu.findItem(3).setLabel(Game.text.soundOnLabel, 0);
                }

                MainCanvas.menuShown = true;
                MainCanvas.softKeyMode = 1;
                this.confirmDialog = new Popup(this);
                this.confirmDialog.setBounds(10, 0, 220, 120);
                this.confirmDialog.visible = false;
                System.out.println("OnCreateWelcomeScreen() done");
                break;
            // Scenario picker with six items whose ids 0 to 5 match the scenario texts. A heading
            // and a description sit below the list and change with the highlighted row.
            case 202:
                this.backgroundMode = 2;
                this.style.shadowColor = 2;
                this.style.offset = 65536;
                this.style.opacity = 0;
                titleLabel = new TextWidget(this);
                titleLabel.setBounds(0, 10, 240, 20);
                titleLabel.style.theme = Game.engine.fonts[2];
                titleLabel.setText(Game.text.scenarioTitle);
                this.optionMenu = new OptionMenu(this);
                this.optionMenu.setSelectionBar(true);
                this.optionMenu.setBounds(0, 35, 240, 130);
                this.optionMenu.style.theme = Game.engine.fonts[1];
                this.optionMenu.borderWidth = 1;
                this.optionMenu.style.highlightColor = -65536;
                this.optionMenu.style.fillColor = -65281;
                this.optionMenu.addItem(Game.text.scenarioOption0, 0);
                this.optionMenu.addItem(Game.text.scenarioOption1, 1);
                this.optionMenu.addItem(Game.text.scenarioOption2, 2);
                this.optionMenu.addItem(Game.text.scenarioOption3, 3);
                this.optionMenu.addItem(Game.text.scenarioOption4, 4);
                this.optionMenu.addItem(Game.text.scenarioOption5, 5);
                this.optionMenu.layout();
                this.setFocus(this.optionMenu);
                subtitleLabel = new TextWidget(this);
                subtitleLabel.setBounds(0, 157, 240, 20);
                subtitleLabel.style.theme = Game.engine.fonts[2];
                subtitleLabel.style.offset |= 16777216;
                subtitleLabel.setText(Game.text.scenarioHeading0);
                this.messageBox = new TextBox(this);
                this.messageBox.style.theme = Game.engine.fonts[1];
                this.messageBox.alignment = 0;
                this.messageBox.setText(Game.text.scenarioInfo0);
                this.messageBox.setBounds(5, 180, 230, 60);
                MainCanvas.softKeyMode = 1;
                // Must come after subtitleLabel and messageBox are created, because
                // updateScenarioInfo writes into both.
                this.updateScenarioInfo();
                break;
            // Nation picker. It is built after a scenario has been chosen, because the table
            // lookups below index by Game.state.scenario.
            case 203:
                this.backgroundMode = 1;
                this.style.shadowColor = -1;
                this.style.offset = 65536;
                this.style.opacity = 0;
                this.createHeaderIcon();
                this.messageBox = new TextBox(this);
                this.messageBox.style.theme = Game.engine.fonts[1];
                this.messageBox.alignment = 0;
                this.messageBox.setText(Game.text.nationPrompt);
                this.messageBox.setBounds(5, 110, 230, 30);
                this.optionMenu = new OptionMenu(this);
                this.optionMenu.setSelectionBar(true);
                this.optionMenu.setBounds(20, 130, 130, 100);
                this.optionMenu.style.theme = Game.engine.fonts[1];
                this.optionMenu.borderWidth = 1;
                this.optionMenu.style.highlightColor = -65536;
                this.optionMenu.style.fillColor = -65281;
                // only nations with a start profile in this scenario are offered
                if (Tables.startProfiles[Game.state.scenario][0] >= 0) {
                    // For example, with a profile row of {0, -1, 3, 5}, nations 0, 2 and 3 are
                    // offered. Each item id equals the nation index, and setState uses it again to
                    // look up the same table.
                    this.optionMenu.addItem(Game.text.nationNames[0], 0);
                }

                if (Tables.startProfiles[Game.state.scenario][1] >= 0) {
                    this.optionMenu.addItem(Game.text.nationNames[1], 1);
                }

                if (Tables.startProfiles[Game.state.scenario][2] >= 0) {
                    this.optionMenu.addItem(Game.text.nationNames[2], 2);
                }

                if (Tables.startProfiles[Game.state.scenario][3] >= 0) {
                    this.optionMenu.addItem(Game.text.nationNames[3], 3);
                }

                this.optionMenu.layout();
                this.setFocus(this.optionMenu);
                // nameCursorTop is reused here as a four-frame nation picture whose frame tracks
                // the highlighted id.
                this.nameCursorTop = new ImagePanel(this);
                this.nameCursorTop.setBounds(160, 140, 42, 34);
                this.nameCursorTop.image = Game.loadSprite(Game.text.nationImage);
                this.nameCursorTop.image.setFrameCount(4);
                // Called after the menu exists, so the picture starts on the frame for the first
                // offered nation.
                this.updateNationImage();
                break;
            // Talent picker with five items, ids 0 to 4, and a five-frame picture that follows the
            // highlight.
            case 204:
                this.backgroundMode = 1;
                this.style.shadowColor = -1;
                this.style.offset = 65536;
                this.style.opacity = 0;
                this.createHeaderIcon();
                this.messageBox = new TextBox(this);
                this.messageBox.style.theme = Game.engine.fonts[1];
                this.messageBox.alignment = 0;
                this.messageBox.setBounds(5, 110, 230, 30);
                this.messageBox.setText(Game.text.talentPrompt);
                this.optionMenu = new OptionMenu(this);
                this.optionMenu.setSelectionBar(true);
                this.optionMenu.setBounds(80, 130, 150, 116);
                this.optionMenu.style.theme = Game.engine.fonts[1];
                this.optionMenu.style.highlightColor = -65536;
                this.optionMenu.style.fillColor = -65281;
                this.optionMenu.addItem(Game.text.talentOption0, 0);
                this.optionMenu.addItem(Game.text.talentOption1, 1);
                this.optionMenu.addItem(Game.text.talentOption2, 2);
                this.optionMenu.addItem(Game.text.talentOption3, 3);
                this.optionMenu.addItem(Game.text.talentOption4, 4);
                this.optionMenu.layout();
                this.setFocus(this.optionMenu);
                this.nameCursorTop = new ImagePanel(this);
                this.nameCursorTop.setBounds(40, 140, 42, 34);
                this.nameCursorTop.image = Game.loadSprite(Game.text.talentImage);
                this.nameCursorTop.image.setFrameCount(5);
                this.updateTalentImage();
                break;
            // Difficulty picker with four items. Moving the highlight updates
            // Game.state.difficulty and the header picture frame straight away in setState.
            case 205:
                this.backgroundMode = 1;
                this.style.shadowColor = -1;
                this.style.offset = 65536;
                this.style.opacity = 0;
                this.createHeaderIcon();
                this.messageBox = new TextBox(this);
                this.messageBox.style.theme = Game.engine.fonts[1];
                this.messageBox.alignment = 0;
                this.messageBox.setBounds(5, 110, 230, 40);
                this.messageBox.setText(Game.text.difficultyPrompt);
                this.optionMenu = new OptionMenu(this);
                this.optionMenu.setSelectionBar(true);
                this.optionMenu.setBounds(10, 130, 220, 100);
                this.optionMenu.style.theme = Game.engine.fonts[1];
                this.optionMenu.style.highlightColor = -65536;
                this.optionMenu.style.fillColor = -65281;
                this.optionMenu.addItem(Game.text.difficultyNames[0], 0);
                this.optionMenu.addItem(Game.text.difficultyNames[1], 1);
                this.optionMenu.addItem(Game.text.difficultyNames[2], 2);
                this.optionMenu.addItem(Game.text.difficultyNames[3], 3);
                this.optionMenu.layout();
                this.setFocus(this.optionMenu);
                break;
            case 206:
                // The name-entry screen is built by createNameScreen, which also resets the stored
                // name.
                this.createNameScreen();
                break;
            // Summary screen. It joins the intro text for the chosen difficulty and nation with
            // the character name, talent text and a closing text, then offers accept and decline.
            case 207: {
                this.backgroundMode = 1;
                this.style.textColor = -16777216;
                this.style.shadowColor = -1;
                this.style.offset = 65536;
                this.style.opacity = 0;
                this.createHeaderIcon();
                this.messageBox = new TextBox(this);
                this.messageBox.style.theme = Game.engine.fonts[1];
                this.messageBox.wordWrap = true;
                // Each difficulty has four intro texts, one per nation. For example, difficulty 2
                // and nation 1 give (2 << 2) + 1 = 9.
                int introIndex = (Game.state.difficulty << 2) + Game.state.nation;
                // trim() removes characters at or below U+0020, so the zero bytes left in
                // characterName after the name are dropped before the name is inserted.
                String introText = new StringBuffer().append(Game.text.introTexts[introIndex]).append((new String(Game.state.characterName)).trim()).append(Game.text.talentTexts[Game.state.talent]).append(Game.text.introClosing).toString();
                this.messageBox.setBounds(5, 110, 230, 120);
                this.messageBox.setText(introText);
                this.optionMenu = new OptionMenu(this);
                this.optionMenu.setSelectionBar(true);
                this.optionMenu.setBounds(5, 180, 230, 50);
                this.optionMenu.style.theme = Game.engine.fonts[1];
                this.optionMenu.style.highlightColor = -65536;
                this.optionMenu.style.fillColor = -65281;
                this.optionMenu.addItem(Game.text.acceptLabel, 0);
                this.optionMenu.addItem(Game.text.declineLabel, 1);
                this.optionMenu.layout();
                this.setFocus(this.optionMenu);
                MainCanvas.softKeyMode = 1;
                this.style.opacity = 100;
                break;
            }
            // Story text screen. Focus goes to the text box, and setState leads on to the sword
            // fight or back to the summary.
            case 208:
                this.backgroundMode = 1;
                this.style.textColor = -16777216;
                this.style.shadowColor = -1;
                this.style.offset = 65536;
                this.style.opacity = 0;
                this.createHeaderIcon();
                this.messageBox = new TextBox(this);
                this.messageBox.style.theme = Game.engine.fonts[1];
                this.messageBox.style.highlightColor = -1;
                this.messageBox.style.fillColor = -16777216;
                this.messageBox.setBounds(5, 110, 230, 120);
                this.messageBox.setText(Game.text.storyText);
                this.setFocus(this.messageBox);
                break;
            // Intel introduction, shown with only a select label. Its select key opens the intel
            // pages (210).
            case 209:
                Game.setSoftKeys(Game.text.softKeySelect, -1);
                this.backgroundMode = 1;
                this.style.textColor = -16777216;
                this.style.shadowColor = -1;
                this.style.offset = 65536;
                this.style.opacity = 0;
                this.createHeaderIcon();
                this.messageBox = new TextBox(this);
                this.messageBox.style.theme = Game.engine.fonts[1];
                this.messageBox.style.highlightColor = -1;
                this.messageBox.style.fillColor = -16777216;
                this.messageBox.setBounds(5, 110, 230, 120);
                this.messageBox.setText(Game.text.intelIntro);
                MainCanvas.softKeyMode = 1;
                this.setFocus(this.messageBox);
                break;
            case 210:
                this.createIntelScreen();
                break;
            case 211:
                this.createHelpScreen();
                break;
            // About screen. Every "v." in the text becomes "v. " followed by the application's
            // MIDlet-Version property.
            case 212: {
                Game.setSoftKeys(Game.text.softKeySelect, -1);
                this.backgroundMode = 2;
                this.style.opacity = 0;
                this.style.shadowColor = -16777216;
                this.style.offset = 65536;
                this.messageBox = new TextBox(this);
                this.messageBox.style.theme = Game.engine.fonts[1];
                String aboutText = "";

                // If the lookup or replacement throws, aboutText keeps whatever it last held,
                // either the unchanged text or the empty string, and that is what gets shown.
                try {
                    aboutText = Game.text.aboutText;
                    aboutText = StringFormatter.replaceAll(aboutText, "v.", new StringBuffer().append("v. ").append(MainCanvas.midlet.getAppProperty("MIDlet-Version")).toString());
                } catch (Exception e) {
                    System.out.println(e.toString());
                }

                this.messageBox.setText(aboutText);
                this.messageBox.setBounds(5, 10, 230, 220);
                MainCanvas.softKeyMode = 0;
                this.setFocus(this.messageBox);
                break;
            }
            // Sound prompt with item ids 0 and 2. setState treats id 0 as sound on and any other
            // id as sound off.
            case 213:
                this.backgroundMode = 4;
                Game.setSoftKeys(Game.text.softKeySelect, Game.text.softKeyBack);
                this.style.textColor = -16777216;
                this.style.opacity = 0;
                this.style.shadowColor = -1;
                this.style.offset = 65536;
                this.nameCursorTop = new ImagePanel(this);
                this.nameCursorTop.image = Game.loadSprite(Game.text.soundPromptImage);
                this.nameCursorTop.setBounds(10, 10, 219, 150);
                this.optionMenu = new OptionMenu(this);
                this.optionMenu.setSelectionBar(true);
                this.optionMenu.setBounds(0, 160, 240, 80);
                this.optionMenu.style.theme = Game.engine.fonts[1];
                this.optionMenu.style.highlightColor = -65536;
                this.optionMenu.style.outlineColor = -1;
                this.optionMenu.addItem(Game.text.soundOnLabel, 0);
                this.optionMenu.addItem(Game.text.noSoundLabel, 2);
                this.optionMenu.layout();
                MainCanvas.softKeyMode = 1;
                this.setFocus(this.optionMenu);
                break;
            case 214:
                this.createSignUpScreen();
                break;
            // Gets only the background and style, with no widgets and no key handling in setState.
            case 215:
                this.backgroundMode = 2;
                this.style.opacity = 0;
                this.style.shadowColor = -16777216;
                this.style.offset = 65536;
                break;
            // Scores screen. The heading is shown now, while the category label and table stay
            // hidden and the hourglass stays up until event 219 or 220 arrives.
            case 216:
                Game.setSoftKeys(-1, Game.text.softKeyCancel);
                this.backgroundMode = 2;
                this.style.opacity = 0;
                this.style.shadowColor = -16777216;
                this.style.offset = 65536;
                this.messageBox = new TextBox(this);
                this.messageBox.style.theme = Game.engine.fonts[1];
                this.messageBox.setText(Game.text.scoresTitle);
                this.messageBox.setBounds(4, 8, 232, 20);
                this.headerIcon = new ImagePanel(this);
                this.headerIcon.setBounds(1, 25, 238, 2);
                this.headerIcon.drawMode = 2;
                this.headerIcon.style.textColor = 0;
                this.headerIcon.style.opacity = 100;
                titleLabel = new TextWidget(this);
                titleLabel.setBounds(5, 30, 230, 10);
                titleLabel.style.theme = Game.engine.fonts[1];
                titleLabel.style.offset = 65536;
                titleLabel.text = "-";
                titleLabel.visible = false;
                this.levelList = new PagedMenu(this);
                // Two columns are laid out, labels at x 10 and values at x 226. The table itself
                // is not selectable and only scrolls.
                this.levelList.tabular = true;
                this.levelList.firstColumnX = 10;
                this.levelList.secondColumnX = 226;
                this.levelList.rowHeight = 30;
                this.levelList.style.theme = Game.engine.fonts[0];
                this.levelList.columnCount = 2;
                this.levelList.setBounds(5, 45, 230, 90);
                this.levelList.cellFlags = 65536;
                this.levelList.highlightColor = -65281;
                this.levelList.cellColor = -16777216;
                this.levelList.style.opacity = 0;
                this.levelList.selectable = false;
                this.levelList.visible = false;
                this.levelList.scrollable = true;
                this.confirmDialog = new Popup(this);
                this.confirmDialog.setBounds(10, 0, 220, 120);
                this.confirmDialog.visible = false;
                // Category 0 is shown first, and listActive 0 keeps the category keys inactive
                // until the data arrives.
                this.selectedLevel = 0;
                this.listActive = 0;
                Hourglass.visible = true;
                MainCanvas.refresh();
                this.setFocus(this.levelList);
                break;
            case 217:
                // 217 is the first-run language choice, with no back label. 218 is the same list
                // opened from the menu.
                this.createLanguageScreen(true);
                break;
            case 218:
                this.createLanguageScreen(false);
                break;
            default:
                break;
        }
        // the scores screen keeps the hourglass until the server answers
        if (this.screenId != 216) {
            FramedScreen.hideHourglass();
        }
    }

    /**
     * Calls the base handler first, then acts on the key code for the current screen. Across
     * screens, 131072, 8388608 and 67108864 form the select group and 16777216 and 33554432 the
     * back/exit group. The pairs 16384/536870912 and 1048576/1073741824 move the highlight
     * (stepping a letter up or down on the name screens), and 65536/134217728 and 262144/268435456
     * step forward or back. System.gc runs after every key.
     */
    public final void setState(int keyCode) {
        super.setState(keyCode);
        switch (this.screenId) {
            case 3:
                this.handleSoundOptionKeys(keyCode);
                break;
            // While the popup is visible on the title screen, the back/exit group cancels the
            // timer and closes the application. Every other key is ignored.
            case 200:
                if (this.confirmDialog.visible) {
                    switch (keyCode) {
                        case 16777216:
                        case 33554432:
                            this.confirmDialog.visible = false;
                            this.titleTimer.cancel(true);
                            Game.engine.exitApp();
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (keyCode) {
                        case 131072:
                        case 8388608:
                        case 67108864:
                            // Any select key leaves for the welcome menu straight away, without
                            // waiting for the timer or the server. The timer is cancelled after
                            // the switch is requested.
                            StateManager.switchState(new IntroScreen(null, 201));
                            if (this.titleTimer != null) {
                                this.titleTimer.cancel(true);
                            }
                            break;
                        case 16777216:
                        case 33554432:
                            Game.engine.exitApp();
                    }
                }
                break;
            // Welcome menu. While the new-game confirmation is visible, the back/exit group
            // dismisses it and returns focus to the menu, and the select group confirms the new
            // game.
            case 201:
                if (this.confirmDialog.visible) {
                    switch (keyCode) {
                        case 16777216:
                        case 33554432:
                            this.setFocus(this.optionMenu);
                            this.confirmDialog.visible = false;
                            this.redraw();
                            break;
                        case 131072:
                        case 8388608:
                        case 67108864:
                            // Same order as the direct new-game path below: prepare the session,
                            // reset the game, then put the name back to a single 'A' before the
                            // scenario picker.
                            Game.engine.prepareSession();
                            Game.newGame();
                            Game.state.characterName[0] = 65;
                            StateManager.switchState(new IntroScreen(null, 202));
                            break;
                    }
                } else {
                    switch (keyCode) {
                        case 16777216:
                        case 33554432:
                            System.out.println("RIGHT CLICK EXIT");
                            Game.quit();
                            break;
                        case 131072:
                        case 8388608:
                        case 67108864:
                            // Dispatches on the item id. Ids 2 and 5 are handled here as well as
                            // the ids that onCreate adds.
                            switch (this.optionMenu.getSelectedId()) {
                                case 0:
                                    // starting over a saved game asks for confirmation first
                                    if (Game.hasSavedGame()) {
                                        // Focus is cleared while the confirmation is up and given
                                        // back to the menu when it is dismissed.
                                        this.setFocus(null);
                                        this.confirmDialog.setLineCount(2);
                                        this.confirmDialog.titleLine.style.theme = Game.engine.fonts[2];
                                        this.confirmDialog.bodyLine.style.theme = Game.engine.fonts[1];
                                        this.confirmDialog.footerLine.style.theme = Game.engine.fonts[1];
                                        this.confirmDialog.arrange();
                                        this.confirmDialog.titleLine.setText(Game.text.confirmTitle);
                                        this.confirmDialog.bodyLine.setText(Game.text.confirmLine1);
                                        this.confirmDialog.bodyLine.style.offset |= 4;
                                        this.confirmDialog.bodyLine.bounds.top -= 10;
                                        this.confirmDialog.footerLine.setText(Game.text.confirmLine2);
                                        this.confirmDialog.visible = true;
                                        this.redraw();
                                    } else {
                                        Game.engine.prepareSession();
                                        Game.newGame();
                                        StateManager.switchState(new IntroScreen(null, 202));
                                    }
                                    break;
                                // Continue. After loadGame, the city address table is read again
                                // for whatever Game.state.scenario holds at that point. A failure
                                // there is only printed and the game still resumes.
                                case 1:
                                    Game.engine.prepareSession();
                                    Game.engine.loadGame();

                                    try {
                                        this.loadCityAddresses();
                                    } catch (Exception e) {
                                        System.out.println("Error loading City Addresses in Intro.java");
                                    }

                                    // Saved modes other than 0 and 2 resume on the map
                                    // screen. Modes 0 and 2 go straight to the port menu.
                                    if (Game.state.savedMode != 2 && Game.state.savedMode != 0) {
                                        StateManager.switchState(new MapBattleScreen((byte) 0));
                                    } else {
                                        StateManager.switchState(new TownScreen(70));
                                    }
                                    break;
                                // Id 2 leads to the blank screen 215 when the distributor string
                                // matches that literal, and to the scores screen 216 otherwise.
                                case 2:
                                    if (Game.engine.distributor.equals("spri")) {
                                        StateManager.switchState(new IntroScreen(null, 215));
                                    } else {
                                        StateManager.switchState(new IntroScreen(null, 216));
                                    }
                                    break;
                                // Toggles between exactly 0 and 1, restarting the title music when
                                // turning sound on and stopping it when turning it off. Any other
                                // stored value is left unchanged.
                                case 3:
                                    if (Game.engine.soundEnabled == 0) {
                                        Game.engine.soundEnabled = 1;
                                        this.optionMenu.findItem(3).setLabel(Game.text.soundOnLabel, 0);
                                        Game.engine.playMusic(Game.engine.titleMusic, -1, true);
                                    } else if (Game.engine.soundEnabled == 1) {
                                        Game.engine.soundEnabled = 0;
                                        Game.engine.stopMusic();
                                        this.optionMenu.findItem(3).setLabel(Game.text.soundOffLabel, 0);
                                    }

                                    this.needsFullRepaint = false;
                                    this.redraw();
                                    break;
                                // Help, language and about are pushed rather than switched, so
                                // each one's popState (or, for language, its own switch) decides
                                // where control goes back to.
                                case 4:
                                    StateManager.pushState(new IntroScreen(null, 211));
                                    break;
                                case 5:
                                    StateManager.pushState(new IntroScreen(null, 218));
                                    break;
                                case 6:
                                    StateManager.pushState(new IntroScreen(null, 212));
                                    break;
                                // Soft key mode 0 is set before the link screen is pushed.
                                case 7:
                                    MainCanvas.softKeyMode = 0;
                                    StateManager.pushState(new WapLinkScreen());
                                    break;
                                case 8:
                                    System.out.println("Here");
                                    Game.quit();
                            }
                    }
                }
                break;
            // Scenario picker. Highlight moves refresh the heading and description. The select
            // group stores the choice and loads that scenario's data, and the back/exit group
            // returns to the welcome menu.
            case 202:
                switch (keyCode) {
                    case 16384:
                    case 536870912:
                    case 1048576:
                    case 1073741824:
                        this.updateScenarioInfo();
                        break;
                    case 131072:
                    case 8388608:
                    case 67108864:
                        // The scenario is stored before the loads because loadCities and
                        // loadScenarioData choose their file and their offset from it.
                        Game.state.scenario = (byte) this.optionMenu.getSelectedId();
                        Game.state.chapter = 0;

                        try {
                            this.loadCities();
                            this.loadScenarioData();
                            // Runs after loadCities because it reads the slot tables and the city
                            // count that loadCities has just filled. Any exception from the three
                            // loads is printed and the flow still moves on to the nation picker.
                            initWorldSchedule();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        StateManager.switchState(new IntroScreen(null, 203));
                        break;
                    case 16777216:
                    case 33554432:
                        StateManager.switchState(new IntroScreen(null, 201));
                }
                break;
            // Nation picker. The select group stores the nation, looks up its start profile for
            // the current scenario and loads it, then moves on to the talent picker.
            case 203:
                switch (keyCode) {
                    case 16384:
                    case 536870912:
                    case 1048576:
                    case 1073741824:
                        this.updateNationImage();
                        break;
                    case 131072:
                    case 8388608:
                    case 67108864:
                        int chosenNation = this.optionMenu.getSelectedId();
                        Game.state.nation = (byte) chosenNation;
                        // Only nations whose table entry is zero or more were offered, so this
                        // index is never negative here.
                        byte profileIndex = Tables.startProfiles[Game.state.scenario][chosenNation];

                        try {
                            this.loadStartProfile(profileIndex);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        StateManager.switchState(new IntroScreen(null, 204));
                        break;
                    case 16777216:
                    case 33554432:
                        StateManager.switchState(new IntroScreen(null, 202));
                        break;
                    default:
                        break;
                }
                break;
            // Talent picker. The chosen id goes into Game.state.talent, and the back/exit group
            // returns to the nation picker.
            case 204:
                switch (keyCode) {
                    case 16384:
                    case 536870912:
                    case 1048576:
                    case 1073741824:
                        this.updateTalentImage();
                        break;
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Game.state.talent = (byte) this.optionMenu.getSelectedId();
                        StateManager.switchState(new IntroScreen(null, 205));
                        break;
                    case 16777216:
                    case 33554432:
                        StateManager.switchState(new IntroScreen(null, 203));
                        break;
                    default:
                        break;
                }
                break;
            // Because the difficulty is written on every highlight move, leaving with the
            // back/exit group keeps the last highlighted difficulty in Game.state.
            case 205:
                switch (keyCode) {
                    case 16384:
                    case 536870912:
                    case 1048576:
                    case 1073741824:
                        Game.state.difficulty = (byte) this.optionMenu.getSelectedId();
                        this.headerIcon.image.setFrame(Game.state.difficulty);
                        break;
                    case 131072:
                    case 8388608:
                    case 67108864:
                        Game.state.difficulty = (byte) this.optionMenu.getSelectedId();
                        StateManager.switchState(new IntroScreen(null, 206));
                        break;
                    case 16777216:
                    case 33554432:
                        StateManager.switchState(new IntroScreen(null, 204));
                        break;
                    default:
                        break;
                }
                break;
            // Name entry. While the message popup is visible, only the select group closes it and
            // restores the Select/Cancel soft keys.
            case 206:
                if (this.confirmDialog.visible) {
                    switch (keyCode) {
                        case 131072:
                        case 8388608:
                        case 67108864:
                            this.confirmDialog.visible = false;
                            Game.setSoftKeys(Game.text.softKeySelect, Game.text.softKeyCancel);
                            this.redraw();
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (keyCode) {
                        case 16384:
                        case 536870912:
                            // next letter, wrapping within A-Z and a-z
                            this.letterBuffer[0] = this.nameLetterLabels[this.letterIndex].text.charAt(0);
                            // Steps the letter up within its case. For example, 'Z' + 1 is '[' and
                            // wraps to 'A', while 'z' + 1 is '{' and wraps to 'a', so a letter
                            // never changes case.
                            this.letterBuffer[0]++;
                            if (this.letterBuffer[0] == '[') {
                                this.letterBuffer[0] = 65;
                            }

                            if (this.letterBuffer[0] == '{') {
                                this.letterBuffer[0] = 97;
                            }

                            this.nameLetterLabels[this.letterIndex].text = new String(this.letterBuffer);
                            // A "W" label is placed 4 pixels left of its slot position; every
                            // other letter sits exactly on the slot position.
                            if (this.nameLetterLabels[this.letterIndex].text.startsWith("W")) {
                                this.nameLetterLabels[this.letterIndex].setBounds(NameLayout.nameLetterX[this.letterIndex] - 4, 160, 12, 20);
                            } else {
                                this.nameLetterLabels[this.letterIndex].setBounds(NameLayout.nameLetterX[this.letterIndex], 160, 12, 20);
                            }

                            this.redraw();
                            break;
                        // Opens the next slot as "a" and moves the cursor to it. This is blocked
                        // past the first slot when the cursor is already at slot 9 or the current
                        // label text is the "-" literal, so the name is capped at 10 letters.
                        case 65536:
                        case 134217728:
                            if (this.letterIndex != 0 && (this.letterIndex >= 9 || this.nameLetterLabels[this.letterIndex].text == "-")) {
                                break;
                            }

                            this.letterIndex++;
                            this.nameLetterLabels[this.letterIndex].text = "a";
                            this.updateNameCursor();
                            this.redraw();
                            break;
                        // Accepts a cursor index from 3 to 10, so the name needs at least four
                        // letters; for example "Anne" ends at index 3. Shorter names get the
                        // name-too-short popup, with only the select label shown.
                        case 131072:
                        case 8388608:
                        case 67108864:
                            if (this.letterIndex >= 3 && this.letterIndex <= 10) {
                                this.storeCharacterName();
                                StateManager.switchState(new IntroScreen(null, 207));
                            } else {
                                Game.setSoftKeys(Game.text.softKeySelect, -1);
                                this.showMessage(Game.text.nameTooShortLine1, Game.text.nameTooShortLine2);
                            }
                            break;
                        // Blanks the current slot to "-" and moves back one. Slot 0 is never
                        // blanked.
                        case 262144:
                        case 268435456:
                            if (this.letterIndex > 0) {
                                this.nameLetterLabels[this.letterIndex].text = "-";
                                --this.letterIndex;
                                this.updateNameCursor();
                                this.redraw();
                            }
                            break;
                        case 1048576:
                        case 1073741824:
                            // previous letter, wrapping within A-Z and a-z
                            this.letterBuffer[0] = this.nameLetterLabels[this.letterIndex].text.charAt(0);
                            // Steps the letter down within its case. For example, 'A' - 1 is '@'
                            // and wraps to 'Z', while 'a' - 1 is '`' and wraps to 'z'.
                            this.letterBuffer[0]--;
                            if (this.letterBuffer[0] == '@') {
                                this.letterBuffer[0] = 90;
                            }

                            if (this.letterBuffer[0] == '`') {
                                this.letterBuffer[0] = 122;
                            }

                            this.nameLetterLabels[this.letterIndex].text = new String(this.letterBuffer);
                            if (this.nameLetterLabels[this.letterIndex].text.startsWith("W")) {
                                this.nameLetterLabels[this.letterIndex].setBounds(NameLayout.nameLetterX[this.letterIndex] - 4, 160, 12, 20);
                            } else {
                                this.nameLetterLabels[this.letterIndex].setBounds(NameLayout.nameLetterX[this.letterIndex], 160, 12, 20);
                            }

                            this.redraw();
                            break;
                        // Works like the backward step, but at slot 0 it stores the single letter
                        // as the name and returns to the difficulty picker.
                        case 16777216:
                        case 33554432:
                            if (this.letterIndex > 0) {
                                this.nameLetterLabels[this.letterIndex].text = "-";
                                --this.letterIndex;
                                this.updateNameCursor();
                                this.redraw();
                            } else {
                                this.storeCharacterName();
                                StateManager.switchState(new IntroScreen(null, 205));
                            }
                    }
                }
                break;
            // Summary screen. Accepting (id 0) goes to the story, declining goes back to the
            // nation picker, and the back/exit group goes back to name entry.
            case 207:
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        if (this.optionMenu.getSelectedId() == 0) {
                            StateManager.switchState(new IntroScreen(null, 208));
                        } else {
                            StateManager.switchState(new IntroScreen(null, 203));
                        }
                        break;
                    case 16777216:
                    case 33554432:
                        StateManager.switchState(new IntroScreen(null, 206));
                        break;
                    default:
                        break;
                }
                break;
            // Starting the fight sets up the sword fight and the story text that follows it before
            // switching screens.
            case 208:
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        SwordfightScreen.prepare(0, 0, 0);
                        Game.state.pendingStory = Game.text.storyAfterFight;
                        System.out.println("MGUIStateMgr.ChangeState( new Swordfight( Constants.kBackgroundStoryPostFight ) );");
                        StateManager.switchState(new SwordfightScreen(0));
                        break;
                    case 16777216:
                    case 33554432:
                        StateManager.switchState(new IntroScreen(null, 207));
                        break;
                    default:
                        break;
                }
                break;
            // Intel introduction. Only the select group reacts, opening the first intel page.
            case 209:
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        StateManager.switchState(new IntroScreen(null, 210));
                        break;
                    default:
                        break;
                }
                break;
            case 210:
                this.handleIntelKeys(keyCode);
                break;
            // Help screen. Popping returns to the screen beneath it. The soft keys are then chosen
            // by pendingRetry, which is cleared after this one use.
            case 211:
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        StateManager.popState();
                        if (pendingRetry) {
                            pendingRetry = false;
                            Game.setSoftKeys(Game.text.softKeySelect, -1);
                        } else {
                            Game.setSoftKeys(Game.text.softKeySelect, Game.text.softKeyBack);
                        }

                        this.redraw();
                        break;
                    default:
                        break;
                }
                break;
            // About screen. Popping returns to the screen beneath it, with soft key mode 1 and the
            // Select/Back labels restored.
            case 212:
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        StateManager.popState();
                        MainCanvas.softKeyMode = 1;
                        Game.setSoftKeys(Game.text.softKeySelect, Game.text.softKeyBack);
                        break;
                    default:
                        break;
                }
                break;
            // Sound prompt. Id 0 turns sound on and any other id turns it off, then the title
            // screen is built. The back/exit group closes the application.
            case 213:
                switch (keyCode) {
                    case 131072:
                    case 8388608:
                    case 67108864:
                        if (this.optionMenu.getSelectedId() == 0) {
                            Game.engine.soundEnabled = 1;
                        } else {
                            Game.engine.soundEnabled = 0;
                        }

                        StateManager.switchState(new IntroScreen(null, 200));
                        break;
                    case 16777216:
                    case 33554432:
                        Game.engine.exitApp();
                        break;
                    default:
                        break;
                }
                break;
            // Sign-up. While a popup is visible, both the select and back/exit groups close it.
            case 214:
                if (this.confirmDialog.visible) {
                    switch (keyCode) {
                        case 67108864:
                        case 131072:
                        case 8388608:
                        case 16777216:
                        case 33554432:
                            this.confirmDialog.visible = false;
                            this.redraw();
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (keyCode) {
                        case 16384:
                        case 536870912:
                            // Uses the same letter cycling as the name screen. Positions come from
                            // signUpLetterX at height 115, and a "W" is shifted left by 3 pixels.
                            this.letterBuffer[0] = this.nameLetterLabels[this.letterIndex].text.charAt(0);
                            this.letterBuffer[0]++;
                            if (this.letterBuffer[0] == '[') {
                                this.letterBuffer[0] = 65;
                            }

                            if (this.letterBuffer[0] == '{') {
                                this.letterBuffer[0] = 97;
                            }

                            this.nameLetterLabels[this.letterIndex].text = new String(this.letterBuffer);
                            System.out.println(new StringBuffer().append("").append(this.nameLetterLabels[this.letterIndex].text).toString());
                            if (this.nameLetterLabels[this.letterIndex].text.startsWith("W")) {
                                this.nameLetterLabels[this.letterIndex].setBounds(NameLayout.signUpLetterX[this.letterIndex] - 3, 115, 12, 16);
                            } else {
                                this.nameLetterLabels[this.letterIndex].setBounds(NameLayout.signUpLetterX[this.letterIndex], 115, 12, 16);
                            }

                            this.redraw();
                            break;
                        case 65536:
                        case 134217728:
                            // Same rule as the name screen, but the cursor can go up to slot 13,
                            // allowing 14 letters.
                            if (this.letterIndex != 0 && (this.letterIndex >= 13 || this.nameLetterLabels[this.letterIndex].text == "-")) {
                                break;
                            }

                            this.letterIndex++;
                            this.nameLetterLabels[this.letterIndex].text = "a";
                            this.updateSignUpCursor();
                            this.redraw();
                            break;
                        case 131072:
                        case 8388608:
                        case 67108864:
                            // Accepts a cursor index from 4 to 14, so at least five letters are
                            // needed. The entered name is stored, trimmed into pendingName, and
                            // characterName is then reset to a single 'A' so a later new game
                            // starts its name fresh.
                            if (this.letterIndex >= 4 && this.letterIndex <= 14) {
                                this.storeCharacterName();
                                this.pendingName = new String(Game.state.characterName);
                                this.pendingName = this.pendingName.trim();
                                clearCharacterName();
                                Game.state.characterName[0] = 65;
                                // the request string is built but never sent
                                String request = Game.engine.serverUrl;
                                request = new StringBuffer().append(request).append("create_user/").toString();
                                request = new StringBuffer().append(request).append("?sessionid=").toString();
                                request = new StringBuffer().append(request).append((String) null).toString();
                                request = new StringBuffer().append(request).append("&username=").toString();
                                request = new StringBuffer().append(request).append("Bob").toString();
                                if (Game.engine.sendPhoneNumber) {
                                    request = new StringBuffer().append(request).append("&phone=").toString();
                                    request = new StringBuffer().append(request).append("9999999999").toString();
                                }

                                // Event 219 is the one that handleEvent treats as success for this
                                // screen, where pendingName becomes the user name.
                                Effects.send(219, 0, 0);
                            } else {
                                this.showMessage(Game.text.userNameInvalidLine1, Game.text.userNameInvalidLine2);
                            }
                            break;
                        case 262144:
                        case 268435456:
                            if (this.letterIndex > 0) {
                                this.nameLetterLabels[this.letterIndex].text = "-";
                                --this.letterIndex;
                                this.updateSignUpCursor();
                                this.redraw();
                            }
                            break;
                        case 1048576:
                        case 1073741824:
                            this.letterBuffer[0] = this.nameLetterLabels[this.letterIndex].text.charAt(0);
                            this.letterBuffer[0]--;
                            if (this.letterBuffer[0] == '@') {
                                this.letterBuffer[0] = 90;
                            }

                            if (this.letterBuffer[0] == '`') {
                                this.letterBuffer[0] = 122;
                            }

                            this.nameLetterLabels[this.letterIndex].text = new String(this.letterBuffer);
                            System.out.println(new StringBuffer().append("").append(this.nameLetterLabels[this.letterIndex].text).toString());
                            if (this.nameLetterLabels[this.letterIndex].text.startsWith("W")) {
                                this.nameLetterLabels[this.letterIndex].setBounds(NameLayout.signUpLetterX[this.letterIndex] - 3, 115, 12, 16);
                            } else {
                                this.nameLetterLabels[this.letterIndex].setBounds(NameLayout.signUpLetterX[this.letterIndex], 115, 12, 16);
                            }

                            this.redraw();
                            break;
                        // At slot 0 the back/exit group closes the application instead of stepping
                        // back.
                        case 16777216:
                        case 33554432:
                            if (this.letterIndex > 0) {
                                this.nameLetterLabels[this.letterIndex].text = "-";
                                --this.letterIndex;
                                this.updateSignUpCursor();
                                this.redraw();
                            } else {
                                Game.engine.exitApp();
                            }
                    }
                }
                break;
            // Scores. An error popup closes on the select group and returns to the welcome menu.
            // Once the data has arrived, the forward and back keys step through the five
            // categories with wrap-around, for example 4 forward to 0 and 0 back to 4.
            case 216:
                if (this.confirmDialog.visible) {
                    switch (keyCode) {
                        case 67108864:
                        case 131072:
                        case 8388608:
                            this.confirmDialog.visible = false;
                            this.redraw();
                            StateManager.switchState(new IntroScreen(null, 201));
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (keyCode) {
                        case 16384:
                        case 536870912:
                            if (this.listActive == 1) {
                            }
                            break;
                        case 65536:
                        case 134217728:
                            if (this.listActive == 1) {
                                ++this.selectedLevel;
                                if (this.selectedLevel > 4) {
                                    this.selectedLevel = 0;
                                }

                                this.showScoreCategory();
                                this.redraw();
                            }
                            break;
                        case 131072:
                        case 8388608:
                        case 67108864:
                            // The select group leaves only after the data has arrived. The
                            // back/exit group below leaves only before, while the hourglass is
                            // still up.
                            if (this.listActive == 1) {
                                StateManager.switchState(new IntroScreen(null, 201));
                            }
                            break;
                        case 262144:
                        case 268435456:
                            if (this.listActive == 1) {
                                --this.selectedLevel;
                                if (this.selectedLevel < 0) {
                                    this.selectedLevel = 4;
                                }

                                this.showScoreCategory();
                                this.redraw();
                            }
                            break;
                        case 1048576:
                        case 1073741824:
                            if (this.listActive == 1) {
                            }
                            break;
                        case 16777216:
                        case 33554432:
                            if (this.listActive != 1) {
                                StateManager.switchState(new IntroScreen(null, 201));
                            }
                    }
                }
                break;
            case 217:
                // Screen 217 is the first-run language choice (not from the menu) and 218 is the
                // menu one, so the flag passed is inverted from the id order.
                this.handleLanguageKeys(keyCode, false);
                break;
            case 218:
                this.handleLanguageKeys(keyCode, true);
        }

        // Requests garbage collection after every key on every screen.
        System.gc();
    }

    /**
     * Runs the base handler, then reacts to three events: 5 (timers), 219 (success) and 220
     * (failure). The success and failure handling depends on screenId, and screens without a case
     * ignore them.
     */
    public final void handleEvent(int event, int code, int extra) {
        super.handleEvent(event, code, extra);
        switch (event) {
            case 5:
                // title screen timer
                if (code == 9) {
                    // Timer 9 fired. A non-empty user name lets the title screen go straight on
                    // without sign-up; otherwise the fallback name below is applied on the first
                    // firing.
                    this.titleTimer.cancel(true);
                    this.titleTimerDone = true;
                    System.out.println("In OnTimerTitleScreen()");
                    if (!Game.state.userName.equals("")) {
                        this.canAdvance = true;
                        this.needsSignUp = false;
                    }

                    // For example, with an empty user name, canAdvance is still false here, so it
                    // is set, the fallback name "Smith" is stored and sign-up is skipped.
                    if (!this.canAdvance && !this.defaultNameSet) {
                        this.defaultNameSet = true;
                        this.canAdvance = true;
                        this.needsSignUp = false;
                        Game.state.userName = "Smith";
                    }

                    this.maybeLeaveTitleScreen();
                }
                break;
            case 219:
                // server request succeeded
                FramedScreen.hideHourglass();
                // Success on the title screen enables leaving, and goes to sign-up only when the
                // user name is "" or " ". On sign-up, the pending name is saved. On scores, the
                // table is activated and category 0 is shown.
                switch (this.screenId) {
                    case 200:
                        FramedScreen.hideHourglass();
                        this.canAdvance = true;
                        this.needsSignUp = true;
                        if (!Game.state.userName.equals("") && !Game.state.userName.equals(" ")) {
                            this.needsSignUp = false;
                        }

                        this.maybeLeaveTitleScreen();
                        break;
                    case 214:
                        FramedScreen.hideHourglass();
                        Game.state.userName = this.pendingName;
                        StateManager.switchState(new IntroScreen(null, 201));
                        break;
                    case 216:
                        FramedScreen.hideHourglass();
                        Game.setSoftKeys(Game.text.softKeySelect, -1);
                        this.listActive = 1;
                        this.selectedLevel = 0;
                        this.showScoreCategory();
                        this.redraw();
                }
                break;
            case 220:
                // server request failed
                FramedScreen.hideHourglass();
                // Builds a two-line error for the popup. Code 127 on the title screen and code 320
                // on sign-up get their own wording, and every other code reports a connection
                // error.
                String firstLine;
                String secondLine;
                switch (this.screenId) {
                    case 200:
                        // Only the cancel label is offered. In setState's case 200, the back/exit
                        // group closes the application while this popup is visible.
                        Game.setSoftKeys(-1, Game.text.softKeyCancel);
                        switch (code) {
                            case 127:
                                firstLine = "Error:  Timestamp";
                                secondLine = "out of date.";
                                break;
                            default:
                                firstLine = "Error connecting";
                                secondLine = "to server.";
                        }

                        this.showMessage(firstLine, secondLine);
                        break;
                    case 214:
                        Game.setSoftKeys(Game.text.softKeySelect, Game.text.softKeyCancel);
                        switch (code) {
                            case 320:
                                firstLine = "Error:  Invalid";
                                secondLine = "username.";
                                break;
                            default:
                                firstLine = "Error connecting";
                                secondLine = "to server.";
                        }

                        this.showMessage(firstLine, secondLine);
                        break;
                    case 216:
                        // The scores screen keeps listActive at 0 here, so after the popup closes,
                        // only a select (back to the menu) does anything.
                        Game.setSoftKeys(Game.text.softKeySelect, -1);
                        this.showMessage("Error connecting", "to server");
                }
        }

    }

    /**
     * Places the shared 80x100 header picture at the top centre. It is used by the setup and story
     * screens 203 to 209.
     */
    private void createHeaderIcon() {
        this.headerIcon = new ImagePanel(this);
        this.headerIcon.setBounds(80, 8, 80, 100);
        this.headerIcon.image = Game.loadSprite(Game.text.headerImage);
    }

    /**
     * Five languages with ids 0 to 4. When opened from the menu there is a back label. On first
     * run the right label is omitted, because backing out there closes the application.
     */
    private void createLanguageScreen(boolean fromMenu) {
        this.backgroundMode = 4;
        if (fromMenu) {
            Game.setSoftKeys(Game.text.softKeySelect, Game.text.softKeyBack);
        } else {
            Game.setSoftKeys(Game.text.softKeySelect, -1);
        }

        this.style.textColor = -16777216;
        this.style.opacity = 0;
        this.style.shadowColor = -1;
        this.style.offset = 65536;
        this.nameCursorTop = new ImagePanel(this);
        this.nameCursorTop.image = Game.loadSprite(Game.text.soundPromptImage);
        this.nameCursorTop.setBounds(10, 10, 219, 150);
        this.optionMenu = new OptionMenu(this);
        this.optionMenu.setSelectionBar(true);
        this.optionMenu.setBounds(0, 160, 240, 80);
        this.optionMenu.style.theme = Game.engine.fonts[1];
        this.optionMenu.style.highlightColor = -65536;
        this.optionMenu.style.outlineColor = -1;
        this.optionMenu.addItem("English", 0);
        this.optionMenu.addItem("Français", 1);
        this.optionMenu.addItem("Italiano", 2);
        this.optionMenu.addItem("Deutsch", 3);
        this.optionMenu.addItem("Español", 4);
        this.optionMenu.layout();
        this.setFocus(this.optionMenu);
    }

    /**
     * The back/exit group closes the application only on first run, and does nothing when opened
     * from the menu. Select stores the language id and then builds the welcome menu or, on first
     * run, the sound prompt.
     */
    private void handleLanguageKeys(int keyCode, boolean fromMenu) {
        switch (keyCode) {
            case 16777216:
            case 33554432:
                if (!fromMenu) {
                    Game.engine.exitApp();
                }

                return;
            case 131072:
            case 8388608:
            case 67108864:
                Game.language = this.optionMenu.getSelectedId();
                if (fromMenu) {
                    StateManager.switchState(new IntroScreen(null, 201));
                } else {
                    StateManager.switchState(new IntroScreen(null, 213));
                }
            // The select case falls through to here, which has no effect.
            default:
        }
    }

    /**
     * Leaves the title screen only once the timer has fired and canAdvance is set, choosing
     * sign-up or the welcome menu. If advancing is not yet allowed it shows the hourglass again.
     * If the timer is still pending it does nothing, and the timer event calls this method again.
     */
    private void maybeLeaveTitleScreen() {
        System.out.println("In MaybeMovePastTitleScreen()");
        if (this.titleTimerDone && this.canAdvance) {
            FramedScreen.hideHourglass();
            if (this.needsSignUp) {
                StateManager.switchState(new IntroScreen(null, 214));
                System.out.println("kIntroSignUp");
            } else {
                StateManager.switchState(new IntroScreen(null, 201));
                System.out.println("kIntroWelcome");
            }
        } else if (!this.canAdvance) {
            Hourglass.visible = true;
            MainCanvas.refresh();
            System.out.println("ShowHourglass();");
        }

    }

    /**
     * Builds the 14-slot sign-up name entry: the first slot shows 'A', the rest show '-', and
     * carets in frames 2 and 3 sit above and below slot 0.
     */
    private void createSignUpScreen() {
        this.backgroundMode = 2;
        this.style.opacity = 0;
        this.style.shadowColor = -16777216;
        this.style.offset = 65536;
        this.messageBox = new TextBox(this);
        this.messageBox.style.theme = Game.engine.fonts[1];
        this.messageBox.setText(Game.text.signUpPrompt);
        this.messageBox.setBounds(5, 50, 230, 30);
        titleLabel = new TextWidget(this);
        titleLabel.setBounds(5, 180, 230, 30);
        titleLabel.style.theme = Game.engine.fonts[0];
        titleLabel.setText(Game.text.signUpHint);
        this.letterBuffer[0] = 65;
        this.letterBuffer[1] = 0;

        // The buffer holds 'A' for the first pass and is then set to '-', so only slot 0 starts as
        // a letter.
        for (int i = 0; i < 14; i++) {
            this.nameLetterLabels[i] = new TextWidget(this);
            this.nameLetterLabels[i].setBounds(NameLayout.signUpLetterX[i], 115, 12, 16);
            this.nameLetterLabels[i].style.theme = Game.engine.fonts[4];
            this.nameLetterLabels[i].text = new String(this.letterBuffer);
            this.letterBuffer[0] = '-';
        }

        this.letterIndex = 0;
        this.nameCursorTop = new ImagePanel(this);
        this.nameCursorTop.setBounds(NameLayout.signUpCursorX[0], 110, 7, 4);
        this.nameCursorTop.image = Game.loadSprite(Game.text.cursorImage);
        this.nameCursorTop.image.setFrameCount(4);
        this.nameCursorTop.image.setFrame(2);
        this.nameCursorBottom = new ImagePanel(this);
        this.nameCursorBottom.setBounds(NameLayout.signUpCursorX[0], 131, 7, 4);
        this.nameCursorBottom.image = Game.loadSprite(Game.text.cursorImage);
        this.nameCursorBottom.image.setFrameCount(4);
        this.nameCursorBottom.image.setFrame(3);
        this.confirmDialog = new Popup(this);
        this.confirmDialog.setBounds(10, 0, 220, 120);
        this.confirmDialog.visible = false;
        this.style.opacity = 100;
        this.updateSignUpCursor();
    }

    /**
     * Moves both carets to the current slot, so signUpCursorX needs an entry for each index from 0
     * to 13.
     */
    private void updateSignUpCursor() {
        this.nameCursorTop.setBounds(NameLayout.signUpCursorX[this.letterIndex], 110, 7, 4);
        this.nameCursorBottom.setBounds(NameLayout.signUpCursorX[this.letterIndex], 131, 7, 4);
    }

    /**
     * Shows a heading built from four text parts followed by the HelpFile.txt resource, looked up
     * next to the class first and then at the root. The extra help is appended when the extra item
     * exists, even after a read error.
     */
    private void createHelpScreen() {
        Game.setSoftKeys(Game.text.softKeySelect, -1);
        this.backgroundMode = 2;
        this.style.opacity = 0;
        this.style.shadowColor = -16777216;
        this.style.offset = 65536;
        this.messageBox = new TextBox(this);
        this.messageBox.style.theme = Game.engine.fonts[1];
        this.messageBox.setText(Game.text.helpTitle);
        this.messageBox.setBounds(5, 10, 230, 220);
        this.messageBox.style.offset = 0;
        String fileName = "HelpFile.txt";
        InputStream input;
        if ((input = this.getClass().getResourceAsStream(fileName)) == null) {
            input = this.getClass().getResourceAsStream(new StringBuffer().append("/").append(fileName).toString());
        }

        // If neither lookup finds the file, input is null. The first read then throws inside the
        // try, and the error text is shown instead.
        DataInputStream data = new DataInputStream(input);
        String header = Game.text.helpPart0;
        header = new StringBuffer().append(header).append(Game.text.helpPart1).toString();
        header = new StringBuffer().append(header).append(Game.text.helpPart2).toString();
        header = new StringBuffer().append(header).append(Game.text.helpPart3).toString();
        String helpText;

        try {
            byte[] chunk = new byte[512];
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int read;
            // Copies the file in 512-byte chunks. The bytes are decoded with the platform default
            // character set.
            while ((read = data.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }

            byte[] bytes = buffer.toByteArray();
            helpText = new StringBuffer().append(header).append(new String(bytes, 0, bytes.length)).toString();
        } catch (Exception e) {
            helpText = "Error opening help file.";
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }

        if (Game.engine.hasExtraItem()) {
            helpText = new StringBuffer().append(helpText).append("\n\n").append(Game.text.extraHelp).toString();
        }

        this.messageBox.setText(helpText);
        this.setFocus(this.messageBox);
    }

    /**
     * The back/exit group returns to the welcome menu without applying anything. The select group
     * applies every item's value, but only id 0 (sound) is acted on, and then returns to the menu.
     */
    private void handleSoundOptionKeys(int keyCode) {
        switch (keyCode) {
            case 16777216:
            case 33554432:
                StateManager.switchState(new IntroScreen(null, 201));
                return;
            case 131072:
            case 8388608:
            case 67108864:
                for (int i = 0; i < this.optionMenu.items.count; i++) {
                    OptionItem item = (OptionItem) this.optionMenu.items.itemAt(i);
                    // Value 1 is the second choice, "On"; any other value counts as off.
                    int switchedOn = item.value == 1 ? 1 : 0;
                    switch (item.id) {
                        case 0:
                            Game.engine.soundEnabled = switchedOn != 0 ? 1 : 0;
                            if (Game.engine.soundEnabled != 0) {
                                Game.engine.playMusic(Game.engine.titleMusic, -1, true);
                            } else {
                                Game.engine.stopMusic();
                            }
                    }
                }

                StateManager.switchState(new IntroScreen(null, 201));
        }

    }

    /**
     * Copies the heading and description for the highlighted scenario id. The box bounds are set
     * again after the text changes, so it stays in the same place for every choice. An id outside
     * 0 to 5 leaves the texts as they were.
     */
    private void updateScenarioInfo() {
        switch (this.optionMenu.getSelectedId()) {
            case 0:
                subtitleLabel.setText(Game.text.scenarioHeading0);
                this.messageBox.setText(Game.text.scenarioInfo0);
                break;
            case 1:
                subtitleLabel.setText(Game.text.scenarioHeading1);
                this.messageBox.setText(Game.text.scenarioInfo1);
                break;
            case 2:
                subtitleLabel.setText(Game.text.scenarioHeading2);
                this.messageBox.setText(Game.text.scenarioInfo2);
                break;
            case 3:
                subtitleLabel.setText(Game.text.scenarioHeading3);
                this.messageBox.setText(Game.text.scenarioInfo3);
                break;
            case 4:
                subtitleLabel.setText(Game.text.scenarioHeading4);
                this.messageBox.setText(Game.text.scenarioInfo4);
                break;
            case 5:
                subtitleLabel.setText(Game.text.scenarioHeading5);
                this.messageBox.setText(Game.text.scenarioInfo5);
        }

        this.messageBox.setBounds(5, 180, 230, 60);
    }

    /**
     * The frame equals the item id, which is the nation index from 0 to 3, matching the four
     * frames set in onCreate.
     */
    private void updateNationImage() {
        this.nameCursorTop.image.setFrame(this.optionMenu.getSelectedId());
    }

    /**
     * Sets frame 0 to 4 to match the talent id. Any other id leaves the frame unchanged.
     */
    private void updateTalentImage() {
        switch (this.optionMenu.getSelectedId()) {
            case 0:
                this.nameCursorTop.image.setFrame(0);
                break;
            case 1:
                this.nameCursorTop.image.setFrame(1);
                break;
            case 2:
                this.nameCursorTop.image.setFrame(2);
                break;
            case 3:
                this.nameCursorTop.image.setFrame(3);
                break;
            case 4:
                this.nameCursorTop.image.setFrame(4);
        }

    }

    /**
     * Builds the 10-slot name entry. Because the stored name is cleared first, slot 0 starts as
     * 'A', the rest as '-', and the cursor starts at slot 0, so returning here from the summary
     * discards the previous name.
     */
    private void createNameScreen() {
        if (Game.state.characterName != null) {
            clearCharacterName();
        }

        this.backgroundMode = 1;
        this.style.shadowColor = -1;
        this.style.offset = 65536;
        this.style.opacity = 0;
        this.createHeaderIcon();
        this.messageBox = new TextBox(this);
        this.messageBox.style.theme = Game.engine.fonts[1];
        this.messageBox.alignment = 0;
        this.messageBox.setBounds(20, 110, 200, 40);
        this.messageBox.setText(Game.text.namePrompt);
        titleLabel = new TextWidget(this);
        titleLabel.setBounds(5, 200, 230, 40);
        titleLabel.style.theme = Game.engine.fonts[0];
        titleLabel.setText(Game.text.nameHint);
        int lastLetter = 0;

        // One label per slot. A zero byte shows as 'A' in slot 0 and as '-' (45) elsewhere, and a
        // stored byte shows as that character and moves lastLetter forward.
        for (int i = 0; i < 10; i++) {
            this.nameLetterLabels[i] = new TextWidget(this);
            this.nameLetterLabels[i].setBounds(NameLayout.nameLetterX[i], 160, 12, 20);
            this.nameLetterLabels[i].style.theme = Game.engine.fonts[4];
            if (Game.state.characterName[i] == 0) {
                if (i == 0) {
                    this.letterBuffer[0] = 65;
                } else {
                    this.letterBuffer[0] = 45;
                }
            } else {
                this.letterBuffer[0] = (char) Game.state.characterName[i];
                lastLetter = i;
            }

            this.letterBuffer[1] = 0;
            this.nameLetterLabels[i].setText(new String(this.letterBuffer));
        }

        this.letterIndex = lastLetter;
        this.nameCursorTop = new ImagePanel(this);
        this.nameCursorTop.setBounds(NameLayout.nameCursorX[0], 152, 7, 4);
        this.nameCursorTop.image = Game.loadSprite(Game.text.cursorImage);
        this.nameCursorTop.image.setFrameCount(4);
        this.nameCursorTop.image.setFrame(0);
        this.nameCursorBottom = new ImagePanel(this);
        this.nameCursorBottom.setBounds(NameLayout.nameCursorX[0], 180, 7, 4);
        this.nameCursorBottom.image = Game.loadSprite(Game.text.cursorImage);
        this.nameCursorBottom.image.setFrameCount(4);
        this.nameCursorBottom.image.setFrame(1);
        this.confirmDialog = new Popup(this);
        this.confirmDialog.setBounds(10, 0, 220, 120);
        this.confirmDialog.visible = false;
        this.style.opacity = 100;
        // Soft key mode 2 is used only by this name screen.
        MainCanvas.softKeyMode = 2;
        this.updateNameCursor();
    }

    /**
     * Moves both carets to the current slot, at heights 152 and 180 around the letter row at 160.
     */
    private void updateNameCursor() {
        this.nameCursorTop.setBounds(NameLayout.nameCursorX[this.letterIndex], 152, 7, 4);
        this.nameCursorBottom.setBounds(NameLayout.nameCursorX[this.letterIndex], 180, 7, 4);
    }

    /**
     * Reuses the popup for a two-line message, with the first line in the heading font. Callers
     * set the soft keys first, and each screen's setState decides which keys close it.
     */
    private void showMessage(String firstLine, String secondLine) {
        this.confirmDialog.setLineCount(2);
        this.confirmDialog.titleLine.style.theme = Game.engine.fonts[2];
        this.confirmDialog.bodyLine.style.theme = Game.engine.fonts[1];
        this.confirmDialog.arrange();
        this.confirmDialog.titleLine.setText(firstLine);
        this.confirmDialog.bodyLine.setText(secondLine);
        this.confirmDialog.visible = true;
        this.redraw();
    }

    /**
     * Clears the first 10 name bytes and then copies letterIndex + 1 letters. For example, "Anne"
     * ends at index 3, so bytes 0 to 3 are set and the zero bytes after them are what trim() later
     * removes.
     */
    private void storeCharacterName() {
        clearCharacterName();

        for (int i = 0; i <= this.letterIndex; i++) {
            Game.state.characterName[i] = (byte) this.nameLetterLabels[i].text.charAt(0);
        }

    }

    /**
     * Two intel pages over the map. Page 0 names the home city. Page 1 lists, for each other
     * nation, its nearest city with a rough direction and a near/far label.
     */
    private void createIntelScreen() {
        int[] nearestCity = new int[4];
        int[] nearestDistance = new int[4];
        this.backgroundMode = 1;
        this.style.textColor = -16769006;
        this.style.opacity = 0;
        this.style.shadowColor = -1;
        this.style.offset = 65536;
        this.nameCursorTop = new ImagePanel(this);
        this.nameCursorTop.image = Game.loadSprite(Game.text.mapImage);
        this.nameCursorTop.setBounds(2, 70, MainCanvas.viewWidth, MainCanvas.viewHeight);
        this.messageBox = new TextBox(this);
        this.messageBox.style.theme = Game.engine.fonts[1];
        this.messageBox.wordWrap = true;
        this.messageBox.style.shadowColor = -1;
        this.messageBox.setBounds(90, 20, 140, 210);
        String intelText;
        // Fills the template's "%s" with the home city name, trimmed of the zero bytes that pad
        // the stored name.
        if (Game.state.intelPage == 0) {
            intelText = StringFormatter.replaceAll(Game.text.intelHomeTemplate, "%s", (new String(Game.state.cityNames[Game.state.homeCity])).trim());
            intelText = intelText.trim();
        } else {
            int nation;
            // Every nation starts with no city and a distance of 32767, so any real city is
            // closer.
            for (nation = 0; nation < 4; nation++) {
                nearestCity[nation] = -1;
                nearestDistance[nation] = 32767;
            }

            short homeX = Game.state.cityX[Game.state.homeCity];
            short homeY = Game.state.cityY[Game.state.homeCity];
            intelText = "";

            // nearest city of every nation, by Manhattan distance
            int distance;
            // Home-nation cities also take part in the search and are filtered out below. Because
            // the test is a strict <, equal distances keep the city with the lower index. Nation
            // values must lie from 0 to 3 to index these arrays.
            for (int city = 0; city < Game.state.cityCount; city++) {
                if (city != Game.state.homeCity && (distance = Math.abs(homeX - Game.state.cityX[city]) + Math.abs(homeY - Game.state.cityY[city])) < nearestDistance[Game.state.cityNation[city]]) {
                    nearestDistance[Game.state.cityNation[city]] = distance;
                    nearestCity[Game.state.cityNation[city]] = city;
                }
            }

            boolean hasEntry = false;

            String rangeText;
            for (nation = 0; nation < 4; nation++) {
                if (nation != Game.state.cityNation[Game.state.homeCity] && nearestCity[nation] != -1) {
                    int city = nearestCity[nation];
                    int dx = Game.state.cityX[city] - homeX;
                    int dy = Game.state.cityY[city] - homeY;
                    // Snaps near-axis directions to the axis. For example, dx 10 and dy 3 gives 10
                    // > 6, so dy becomes 0 and the direction is east, while dx 4 and dy -5 keeps
                    // both values and reads as north-east.
                    if (Math.abs(dx) > 2 * Math.abs(dy)) {
                        dy = 0;
                    }

                    if (Math.abs(dy) > 2 * Math.abs(dx)) {
                        dx = 0;
                    }

                    // A negative dy selects the north texts. If both offsets are 0, the direction
                    // stays empty.
                    String directionText = "";
                    if (dy < 0 && dx < 0) {
                        directionText = Game.text.directionNorthWest;
                    }

                    if (dy < 0 && dx == 0) {
                        directionText = Game.text.directionNorth;
                    }

                    if (dy < 0 && dx > 0) {
                        directionText = Game.text.directionNorthEast;
                    }

                    if (dy == 0 && dx < 0) {
                        directionText = Game.text.directionWest;
                    }

                    if (dy == 0 && dx > 0) {
                        directionText = Game.text.directionEast;
                    }

                    if (dy > 0 && dx < 0) {
                        directionText = Game.text.directionSouthWest;
                    }

                    if (dy > 0 && dx == 0) {
                        directionText = Game.text.directionSouth;
                    }

                    if (dy > 0 && dx > 0) {
                        directionText = Game.text.directionSouthEast;
                    }

                    // Uses the snapped offsets. For example, dx 25 and dy 12 snaps dy to 0, giving
                    // a distance of 25, which counts as near even though the unsnapped distance is
                    // 37.
                    if (Math.abs(dx) + Math.abs(dy) > 30) {
                        rangeText = Game.text.farLabel;
                    } else {
                        rangeText = Game.text.nearLabel;
                    }

                    // Entries after the first are separated by a blank line.
                    if (hasEntry) {
                        intelText = new StringBuffer().append(intelText).append("\n\n").toString();
                    }

                    hasEntry = true;
                    // The template's four "%s" markers are filled in order: nation name, city
                    // name, range label, direction.
                    String entry = StringFormatter.replaceFirst(Game.text.intelTemplate, "%s", Game.text.nationNames[nation]);
                    entry = StringFormatter.replaceFirst(entry, "%s", (new String(Game.state.cityNames[city])).trim());
                    entry = StringFormatter.replaceFirst(entry, "%s", rangeText);
                    entry = StringFormatter.replaceFirst(entry, "%s", directionText);
                    intelText = new StringBuffer().append(intelText).append(entry).toString();
                }
            }
        }

        this.messageBox.setText(intelText);
        this.setFocus(this.messageBox);
        this.style.opacity = 100;
    }

    /**
     * The back/exit group goes from page 1 to page 0, or from page 0 to the intel introduction.
     * The select group goes from page 0 to page 1, or from page 1 into the game.
     */
    private void handleIntelKeys(int keyCode) {
        switch (keyCode) {
            case 16777216:
            case 33554432:
                if (Game.state.intelPage == 1) {
                    Game.state.intelPage = 0;
                    StateManager.switchState(new IntroScreen(null, 210));
                } else {
                    StateManager.switchState(new IntroScreen(null, 209));
                }
                break;
            case 131072:
            case 8388608:
            case 67108864:
                if (Game.state.intelPage == 0) {
                    Game.state.intelPage = 1;
                    StateManager.switchState(new IntroScreen(null, 210));
                } else if (Game.state.intelPage == 1) {
                    // Advances the world a random number of times. Each failure is printed and the
                    // remaining steps still run.
                    int ticks = Game.engine.random(6);

                    for (int i = 0; i < ticks; i++) {
                        try {
                            Game.engine.advanceWorld(true);
                        } catch (Exception e) {
                            System.out.println(new StringBuffer().append("Error: ").append(e).toString());
                        }
                    }

                    // Marks a fresh start and starts the game before switching to the town screen.
                    Game.state.freshStart = true;
                    Game.engine.beginGame();
                    StateManager.switchState(new TownScreen(70));
                }
        }

    }

    /**
     * Reads the whole profile resource into memory and then parses one 90-byte record. For
     * example, profile 2 starts after 180 skipped bytes. The fields read use 72 of the record's 90
     * bytes.
     */
    private void loadStartProfile(int profileIndex) throws IOException {
        InputStream input = this.getClass().getResourceAsStream(Game.text.profilePath);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] oneByte = new byte[1];

        try {
            while (input.read(oneByte, 0, 1) != -1) {
                buffer.write(oneByte[0]);
            }
        } finally {
            input.close();
        }

        ByteArrayInputStream bytes = new ByteArrayInputStream(buffer.toByteArray());
        DataInputStream data = new DataInputStream(bytes);
        // each start profile record is 90 bytes long
        data.skipBytes(profileIndex * 90);

        int i;
        for (i = 0; i < 20; i++) {
            Game.state.profileTitle[i] = data.readByte();
        }

        // Two-byte fields are read with readShort and passed through Endian.swapShort before being
        // stored.
        Game.state.profileAmount = Endian.swapShort(data.readShort());
        Game.state.profileKind = data.readByte();
        Game.state.profileVariant = data.readByte();
        Game.state.profileSecondAmount = Endian.swapShort(data.readShort());
        Game.state.profileRank = data.readByte();
        Game.state.profileLevel = data.readByte();
        Game.state.profileSkill = data.readByte();
        // One byte in the record is read and discarded here, and another after the eight profile
        // slots.
        data.readByte();
        Game.state.profileFlags = data.readByte();
        Game.state.profileMode = data.readByte();
        Game.state.profileStyle = data.readByte();
        Game.state.profileSlots[0] = data.readByte();
        Game.state.profileSlots[1] = data.readByte();
        Game.state.profileSlots[2] = data.readByte();
        Game.state.profileSlots[3] = data.readByte();
        Game.state.profileSlots[4] = data.readByte();
        Game.state.profileSlots[5] = data.readByte();
        Game.state.profileSlots[6] = data.readByte();
        Game.state.profileSlots[7] = data.readByte();
        data.readByte();
        Game.state.partySlots[0] = data.readByte();
        Game.state.partySlots[1] = data.readByte();
        Game.state.partySlots[2] = data.readByte();
        Game.state.partySlots[3] = data.readByte();
        Game.state.partySlots[4] = data.readByte();
        // The fifth party slot byte is read, which keeps the offset in step, but the slot is then
        // set to -1.
        Game.state.partySlots[4] = -1;
        Game.state.partyValues[0] = data.readByte();
        Game.state.partyValues[1] = data.readByte();
        Game.state.partyValues[2] = data.readByte();
        Game.state.partyValues[3] = data.readByte();
        Game.state.partyValues[4] = data.readByte();

        // Fills a 4x4 relation table row by row. initWorldSchedule reads its upper triangle.
        for (int row = 0; row < 4; row++) {
            for (i = 0; i < 4; i++) {
                Game.state.nationRelations[row][i] = data.readByte();
            }
        }

        Game.state.profileLimit = 200;
        Game.engine.random(4);
        // The start position picks the home city through findCity over cityCount cities, so the
        // scenario's cities must already be loaded.
        Game.state.startX = Endian.swapShort(data.readShort());
        Game.state.startY = Endian.swapShort(data.readShort());
        Game.state.homeCity = Game.findCity(Game.state.startX, Game.state.startY, Game.state.cityCount);
        Game.state.currentCity = (byte) Game.state.homeCity;
        Game.state.currentNation = (byte) Game.state.cityNation[Game.state.homeCity];
        // On the home city, flag 0x80 is set and 0x20 is cleared; all other bits are kept.
        Game.state.cityFlags[Game.state.homeCity] |= 0x80;
        Game.state.cityFlags[Game.state.homeCity] &= ~0x20;
        Game.state.arrivalState = 0;
    }

    /**
     * Reads the scenario resource and parses one 512-byte block. The reads below add up to exactly
     * 512 bytes (128 + 81 + 39 + 2 + 6 + 154 + 16 + 32 + 32 + 16 + 6), so for example scenario 3
     * is read from offset 1536.
     */
    private void loadScenarioData() throws IOException {
        InputStream input = this.getClass().getResourceAsStream(Game.text.scenarioPath);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] oneByte = new byte[1];

        try {
            while (input.read(oneByte, 0, 1) != -1) {
                buffer.write(oneByte[0]);
            }
        } finally {
            input.close();
        }

        ByteArrayInputStream bytes = new ByteArrayInputStream(buffer.toByteArray());
        DataInputStream data = new DataInputStream(bytes);
        // each scenario block is 512 bytes long
        data.skipBytes(Game.state.scenario << 9);

        int i;
        for (i = 0; i < 8; i++) {
            for (int j = 0; j < 16; j++) {
                Game.state.scenarioMatrix[i][j] = data.readByte();
            }
        }

        // 81 grid bytes, followed by 39 bytes that are skipped.
        for (i = 0; i < 81; i++) {
            Game.state.scenarioGrid[i] = data.readByte();
        }

        for (i = 0; i < 39; i++) {
            data.readByte();
        }

        // X and Y are single bytes, followed by 6 more skipped bytes.
        Game.state.X = data.readByte();
        Game.state.Y = data.readByte();

        for (i = 0; i < 6; i++) {
            data.readByte();
        }

        for (i = 0; i < 154; i++) {
            Game.state.scenarioBlock[i] = data.readByte();
        }

        for (i = 0; i < 16; i++) {
            Game.state.scenarioRow[i] = data.readByte();
        }

        for (i = 0; i < 2; i++) {
            for (int j = 0; j < 16; j++) {
                Game.state.scenarioPairs[i][j] = data.readByte();
            }
        }

        for (i = 0; i < 2; i++) {
            for (int j = 0; j < 16; j++) {
                Game.state.scenarioPairsAlt[i][j] = data.readByte();
            }
        }

        for (i = 0; i < 16; i++) {
            Game.state.scenarioTrailer[i] = data.readByte();
        }

        for (i = 0; i < 6; i++) {
            data.readByte();
        }

    }

    /**
     * Picks the city file for the scenario, falling back to file 0 for any other value. The file
     * starts with a 34-byte header (two 16-byte tables and a count), followed by 80 bytes per
     * city. Ten cities therefore make an 834-byte file.
     */
    private void loadCities() throws IOException {
        String path = Game.text.cityFile0;
        switch (Game.state.scenario) {
            case 0:
                path = Game.text.cityFile0;
                break;
            case 1:
                path = Game.text.cityFile1;
                break;
            case 2:
                path = Game.text.cityFile2;
                break;
            case 3:
                path = Game.text.cityFile3;
                break;
            case 4:
                path = Game.text.cityFile4;
                break;
            case 5:
                path = Game.text.cityFile5;
        }

        InputStream input = this.getClass().getResourceAsStream(path);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] oneByte = new byte[1];

        try {
            while (input.read(oneByte, 0, 1) != -1) {
                buffer.write(oneByte[0]);
            }
        } finally {
            input.close();
        }

        ByteArrayInputStream bytes = new ByteArrayInputStream(buffer.toByteArray());
        DataInputStream data = new DataInputStream(bytes);

        int i;
        for (i = 0; i < 16; i++) {
            Game.state.firstSlotTable[i] = data.readByte();
        }

        for (i = 0; i < 16; i++) {
            Game.state.secondSlotTable[i] = data.readByte();
        }

        // Every per-city array below must hold at least this many entries.
        Game.state.cityCount = Endian.swapShort(data.readShort());

        // Each city record holds 31 stored shorts, one skipped short, then a 16-byte name padded
        // with zero bytes.
        for (int city = 0; city < Game.state.cityCount; city++) {
            Game.state.cityFlags[city] = Endian.swapShort(data.readShort());
            Game.state.cityX[city] = Endian.swapShort(data.readShort());
            Game.state.cityY[city] = Endian.swapShort(data.readShort());
            Game.state.cityNation[city] = Endian.swapShort(data.readShort());
            Game.state.cityTypes[city] = Endian.swapShort(data.readShort());
            Game.state.cityDefense[city] = Endian.swapShort(data.readShort());
            Game.state.cityGarrison[city] = Endian.swapShort(data.readShort());
            Game.state.cityWealth[city] = Endian.swapShort(data.readShort());
            Game.state.cityPopulation[city] = Endian.swapShort(data.readShort());
            Game.state.cityTension[city] = Endian.swapShort(data.readShort());
            Game.state.cityTimer[city] = Endian.swapShort(data.readShort());
            Game.state.cityStrength[city] = Endian.swapShort(data.readShort());
            Game.state.cityBonus[city] = Endian.swapShort(data.readShort());
            Game.state.cityMorale[city] = Endian.swapShort(data.readShort());
            Game.state.cityCounter[city] = Endian.swapShort(data.readShort());
            Game.state.cityColumn15[city] = Endian.swapShort(data.readShort());
            Game.state.cityColumn16[city] = Endian.swapShort(data.readShort());
            Game.state.cityColumn17[city] = Endian.swapShort(data.readShort());
            Game.state.cityColumn18[city] = Endian.swapShort(data.readShort());
            Game.state.cityColumn19[city] = Endian.swapShort(data.readShort());
            Game.state.cityColumn20[city] = Endian.swapShort(data.readShort());
            Game.state.cityColumn21[city] = Endian.swapShort(data.readShort());
            Game.state.cityColumn22[city] = Endian.swapShort(data.readShort());
            Game.state.cityColumn23[city] = Endian.swapShort(data.readShort());
            Game.state.cityColumn24[city] = Endian.swapShort(data.readShort());
            Game.state.cityColumn25[city] = Endian.swapShort(data.readShort());
            Game.state.cityColumn26[city] = Endian.swapShort(data.readShort());
            Game.state.cityColumn27[city] = Endian.swapShort(data.readShort());
            Game.state.cityColumn28[city] = Endian.swapShort(data.readShort());
            Game.state.cityColumn29[city] = Endian.swapShort(data.readShort());
            Game.state.cityColumn30[city] = Endian.swapShort(data.readShort());
            data.readShort();

            for (i = 0; i < 16; i++) {
                Game.state.cityNames[city][i] = data.readByte();
            }
        }

        // City addresses are loaded last, so choosing a scenario fills both tables in one call.
        this.loadCityAddresses();
    }

    /**
     * Picks the address file for the scenario the same way loadCities does, with file 0 as the
     * fallback.
     */
    private void loadCityAddresses() throws IOException {
        String path = Game.text.addressFile0;
        switch (Game.state.scenario) {
            case 0:
                path = Game.text.addressFile0;
                break;
            case 1:
                path = Game.text.addressFile1;
                break;
            case 2:
                path = Game.text.addressFile2;
                break;
            case 3:
                path = Game.text.addressFile3;
                break;
            case 4:
                path = Game.text.addressFile4;
                break;
            case 5:
                path = Game.text.addressFile5;
        }

        InputStream input = this.getClass().getResourceAsStream(path);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] oneByte = new byte[1];

        try {
            while (input.read(oneByte, 0, 1) != -1) {
                buffer.write(oneByte[0]);
            }
        } finally {
            input.close();
        }

        ByteArrayInputStream bytes = new ByteArrayInputStream(buffer.toByteArray());
        DataInputStream data = new DataInputStream(bytes);
        // A two-byte count is followed by three chars per address. For example, a count of 5 gives
        // a 15-char array filled from 30 bytes after the count.
        Game.state.addressCount = (short) Endian.swapChar(data.readChar());
        // three characters per address
        Game.state.cityAddresses = new char[Game.state.addressCount * 3];
        // position moves on by three for each address, so address n occupies chars 3n to 3n+2.
        int position = 0;

        for (int i = 0; i < Game.state.addressCount; i++) {
            Game.state.cityAddresses[position++] = Endian.swapChar(data.readChar());
            Game.state.cityAddresses[position++] = Endian.swapChar(data.readChar());
            Game.state.cityAddresses[position++] = Endian.swapChar(data.readChar());
        }

    }

    /**
     * Draws a new start day and derives the year, month, two seasonal slots, six nation-pair
     * events and four special cities. For example, day 100 in scenario 0 gives year 0, month 3,
     * day of year 100, and 100/15 = 6.
     */
    private static void initWorldSchedule() {
        Game.state.clockTicks = 0;
        Game.state.gameDay = Game.engine.random(150) + 65;
        Game.state.yearIndex = (byte) (Game.state.gameDay / 360);
        int dayOfYear = Game.state.gameDay % 360;
        Game.state.dayTick = 0;
        Game.state.gameMonth = Game.state.gameDay / 30;
        int firstSlot;
        // Continuing the example, the first slot is 6 - 18 = -12, which wraps by 24 to 12. An odd
        // scenario adds 2, giving 14. Slots 15 and above store -1 instead of a table value; for
        // example, day 200 gives 13 - 18 = -5, which wraps to 19.
        if ((firstSlot = dayOfYear / 15 - 18 + 2 * (Game.state.scenario & 1)) < 0) {
            firstSlot += 24;
        }

        Game.state.firstSlot = (byte) firstSlot;
        Game.state.firstSlotValue = firstSlot >= 15 ? (byte) -1 : Game.state.firstSlotTable[firstSlot];
        int secondSlot;
        // Same scheme 12 slots later. Day 100 in scenario 0 gives 6 - 6 = 0, so the value comes
        // from entry 0 of the second table.
        if ((secondSlot = dayOfYear / 15 - 6 + 2 * (Game.state.scenario & 1)) < 0) {
            secondSlot += 24;
        }

        Game.state.secondSlot = (byte) secondSlot;
        Game.state.secondSlotValue = secondSlot >= 15 ? (short) -1 : (short) Game.state.secondSlotTable[secondSlot];
        // Events are spread evenly from the start of the year to the current day. For example, day
        // 100 gives a start of 0 and a spacing of 100/6 = 16, so the events fall on days 8, 24,
        // 40, 56, 72 and 88.
        int yearStart = Game.state.gameDay - Game.state.gameDay % 360;
        int eventSpacing = (Game.state.gameDay - yearStart) / 6;
        int eventTime = yearStart + eventSpacing / 2;
        Game.state.eventCount = 0;
        Game.state.season = (byte) Game.engine.random(4);

        // one scheduled event for every pair of the four nations
        for (int first = 0; first <= 2; first++) {
            // Visits the six pairs (0,1), (0,2), (0,3), (1,2), (1,3) and (2,3). A nonzero relation
            // gives event kind relation + 17, targeting pair code (first << 2) + second; for
            // example, pair (1,3) gives 7. A zero relation gives a random kind and a random city.
            for (int second = first + 1; second <= 3; second++) {
                byte relation = Game.state.nationRelations[first][second];
                Game.state.events[Game.state.eventCount][0] = (short) eventTime;
                if (relation != 0) {
                    Game.state.events[Game.state.eventCount][1] = (short) (relation + 17);
                    Game.state.events[Game.state.eventCount][2] = (short) ((first << 2) + second);
                } else {
                    Game.state.events[Game.state.eventCount][1] = (short) (Game.engine.random(5) + 11);
                    Game.state.events[Game.state.eventCount][2] = (short) Game.engine.random(Game.state.cityCount - 1);
                }

                eventTime += eventSpacing;
                ++Game.state.eventCount;
            }
        }

        // Each slot draws cities until one differs from all four stored entries. That includes
        // entries not yet reassigned in this call, which still hold their earlier values.
        for (int slot = 0; slot < 4; slot++) {
            int city = 0;
            boolean unique = false;

            while (!unique) {
                unique = true;
                city = Game.engine.random(16);

                for (int other = 0; other < 4; other++) {
                    if (city == Game.state.specialCities[other]) {
                        unique = false;
                    }
                }
            }

            Game.state.specialCities[slot] = (byte) city;
            Game.state.specialTimers[slot] = (byte) (Game.engine.random(4) + 6);
            Game.state.specialKinds[slot] = (byte) Game.engine.random(4);
        }

    }

    /**
     * Zeroes the first 10 name bytes, the length that the name screen and storeCharacterName work
     * with.
     */
    private static void clearCharacterName() {
        for (int i = 0; i < 10; i++) {
            Game.state.characterName[i] = 0;
        }

    }

    /**
     * Shows the selected category: it sets the heading, empties the table and resets its
     * scrolling. It then adds one label cell and one value cell for each row, and makes the
     * heading and table visible.
     */
    private void showScoreCategory() {
        titleLabel.setText(Game.text.scoreCategories[this.selectedLevel]);
        PagedMenu table = this.levelList;

        // All five column stores are cleared, even though only two are filled here.
        for (int column = 0; column < 5; column++) {
            table.columns[column].clear();
            table.columnSizes[column] = 0;
        }

        table.scrollOffset = 0;
        table.selectedRow = 0;
        table.topRow = 0;

        for (int row = 0; row < this.levelCounts[this.selectedLevel]; row++) {
            this.levelList.addCell(0, this.levelLabels[this.selectedLevel][row]);
            // Values in category 4 go through Game.formatAmount; the other categories show the
            // plain decimal number.
            if (this.selectedLevel == 4) {
                this.levelList.addCell(1, Game.formatAmount(this.levelValues[this.selectedLevel][row], 1));
            } else {
                this.levelList.addCell(1, new StringBuffer().append("").append(this.levelValues[this.selectedLevel][row]).toString());
            }
        }

        titleLabel.visible = true;
        this.levelList.visible = true;
    }
}

package unnamed;

/**
 * Index of the game's resource paths (images, map and data files, sounds),
 * all given from the root path "/".
 */

public class GameResources {

/**
 * Instance initializers run in textual order, so each stepN reads the value just assigned above
 * it, giving 0 through 10. Moving a later line above the one it reads will not compile, because a
 * simple-name forward reference in an initializer is illegal. These fields are not static, so each
 * instance holds its own copy. Changing step1 shifts every later step by the same amount.
 */
public int step0 = 0;
public int step1 = 1;
/**
 * Worked value: step1 is 1, so step2 is 2, step3 is 3, and so on up to step10, which is 10.
 * Nothing here limits the range, but the values stay one apart only while every line adds exactly
 * 1.
 */
public int step2 = ((step1) + (1));
public int step3 = ((step2) + (1));
public int step4 = ((step3) + (1));
public int step5 = ((step4) + (1));
public int step6 = ((step5) + (1));
public int step7 = ((step6) + (1));
public int step8 = ((step7) + (1));
public int step9 = ((step8) + (1));
public int step10 = ((step9) + (1));
public int softKeyCancel = step2;
public int sceneArg = step3;
public int screenSubtitle = step3;
public int softKeyBack = step3;
public int sceneName = step4;
public int screenTitle = step4;
public int softKeySelect = step4;
public int continueLabel = step7;

/**
 * Every path begins with "/". With Class.getResource-style lookups, a leading slash resolves from
 * the classpath root rather than from the calling class's package. Dropping the slash would make
 * the lookup relative.
 */
public String checkSoftkeyImage = "/checksoftkey.png";
public String xSoftkeyImage = "/xsoftkey.png";
public String mapSoftkeyImage = "/mapsoftkey.png";
public String backSoftkeyImage = "/backsoftkey.png";

/**
 * mapTilesAltImage holds the same literal. Identical string literals are the same interned String
 * object, so an == or equals test between these two fields holds. Reassigning one field leaves the
 * other unchanged.
 */
public String mapTilesImage = "/maptiles.png";
public String mapTilesAltImage = "/maptiles.png";
public String shipImage0 = "/ship0.png";
public String shipImage1 = "/ship1.png";
public String shipImage2 = "/ship2.png";
/**
 * Resource names inside an archive are case-sensitive. "/fort0.png" through "/fort3.png" are
 * separate entries from "/Fort.png" further down, so keep each spelling and case exactly as
 * packaged.
 */
public String fortImage0 = "/fort0.png";
public String fortImage1 = "/fort1.png";
public String fortImage2 = "/fort2.png";
public String fortImage3 = "/fort3.png";
public String cannonBallsImage = "/cannon_balls.png";
public String explosionImage = "/explosion.png";
public String menuSheetPath = explosionImage;
public String skullYouImage = "/skull_you.png";
public String damageEnemyIconImage = "/skull_enemy.png";
public String cityFlagImage = "/fort_icon.png";
public String windArrowsImage = "/wind_arrows.png";
public String directionArrowImage = "/battle_arrows.png";
public String damageEnemyImage = "/damage_enemy.png";
public String damageYouImage = "/damage_you.png";
public String sailIconsImage = "/sail_icons.png";
public String sailMastImage = "/sail_mast.png";
public String pirateMapPath = "/piratesw.map";
public String mapFile = pirateMapPath;
public String cityCombatMapPath = "/citycombatmap.map";
public String tileMaskPath = "/tilemask.msk";
public String shorePartyImage = "/shoreparty.png";
public String splashImage = "/splash.png";
public String cloudsImage = "/clouds.png";
public String oLogoImage = "/ologo.png";
public String c2mLogoImage = "/c2mlogo.png";
public String hourglassImage = "/hourglass.png";
public String titleImage = "/title.png";
/**
 * From here on many names are capitalised, while the earlier ones are lower case. Each string must
 * match the stored file name character for character, or the lookup finds nothing.
 */
public String borderPiecesImage = "/BorderPieces.png";
public String mapPiecesImage = "/MapPieces.png";
public String tilesImage = mapPiecesImage;
public String dialogPiecesImage = "/DialogPieces.png";
public String backdropImage = "/Backdrop.png";
public String headerImage = "/cameo.png";
public String lilFlagsImage = "/lilflags.png";
public String nationImage = lilFlagsImage;
public String playerFlagImage = lilFlagsImage;
public String shipFlagImage = lilFlagsImage;
public String talentImage = "/skills.png";
public String cursorImage = "/arrows.png";
public String sailingMasterImage = "/sailingMaster.png";
public String mapImage = sailingMasterImage;
public String outcomeImage = sailingMasterImage;

public String alleyImage = "/Alley.png";
public String fleetImage = "/Deck.png";
public String fortImage = "/Fort.png";
public String soundPromptImage = "/SoundSkull.png";

public String imageTitle = "/Barkeep.png";
public String imageStatus = "/Barmaid.png";
public String imageCombat = "/Recruits.png";
public String imgMenu = "/EvilOne.png";
public String imageBudget = "/Traveller.png";
/**
 * The field name and the file name differ in case ("Mapman"). The string is what gets looked up,
 * so renaming the field does not affect loading.
 */
public String mapManImage = "/Mapman.png";
public String imageRepair = mapManImage;
public String imageHistory = "/Spy.png";

public String cabinImage = "/Cabin.png";
public String adImage = "/MapCarib.png";
public String encounterImage = "/SailHo.png";
public String encounterBarqueImage = "/EncounterShipBarque.png";
public String encounterCargoFluytImage = "/EncounterShipCargoFluyt.png";
public String encounterFastGalleonImage = "/EncounterShipFastGalleon.png";
public String encounterFrigateImage = "/EncounterShipFrigate.png";
public String encounterGalleonImage = "/EncounterShipGalleon.png";
public String encounterMerchantmanImage = "/EncounterShipMerchantman.png";
public String encounterPinnaceImage = "/EncounterShipPinnace.png";
public String encounterSloopImage = "/EncounterShipSloop.png";
public String encounterWarGalleonImage = "/EncounterShipWarGalleon.png";
public String flagDutchImage = "/EncounterFlagDutch.png";
public String flagEnglishImage = "/EncounterFlagEnglish.png";
public String flagFrenchImage = "/EncounterFlagFrench.png";
public String flagPirateImage = "/EncounterFlagPirate.png";
public String flagSpanishImage = "/EncounterFlagSpanish.png";
public String stageBannerImage = "/Plunder.png";
public String victoryImage = "/Night.png";
public String escapeImage = "/Outrun.png";
public String sinkImage = "/Sinking.png";
public String rescueImage = "/Prison.png";
public String rescueAltImage = "/Maroon.png";
public String recruitImage = "/Crew.png";
public String hostageImage = "/Hostage.png";
public String imgHeader = hostageImage;
public String treasureImage = hostageImage;

public String duelImage = "/Engarde_Sea.png";
public String duelAltImage = "/Engarde_Land.png";
public String eventImage = "/Search.png";
public String goldImage = "/FindTreasure.png";
public String artifactImage = "/Reunionf.png";
public String artifactAltImage = "/Reunionm.png";
public String chestImage = "/Ancient.png";
public String endImage = "/Sunset.png";
public String portImage = "/HappyCrew.png";

public String governorImage = "/Governor.png";
public String flagImage = governorImage;
public String imgFrame = governorImage;
public String govDaughterImage = "/GovDaughter.png";
public String imageCrew = govDaughterImage;
public String imgAlt = govDaughterImage;
public String imgPlain = "/Wedding.png";

/**
 * The city files come in matched pairs with indices 0 to 5: cityDataFileN goes with
 * cityAddressesFileN. Adding a city means adding both files with the same index, or code that
 * pairs them by index will read a mismatched or absent file.
 */
public String cityDataFile0 = "/city0.dat";
public String cityFile0 = cityDataFile0;
public String cityDataFile1 = "/city1.dat";
public String cityFile1 = cityDataFile1;
public String cityDataFile2 = "/city2.dat";
public String cityFile2 = cityDataFile2;
public String cityDataFile3 = "/city3.dat";
public String cityFile3 = cityDataFile3;
public String cityDataFile4 = "/city4.dat";
public String cityFile4 = cityDataFile4;
public String cityDataFile5 = "/city5.dat";
public String cityFile5 = cityDataFile5;
public String cityAddressesFile0 = "/city0addresses.dat";
public String addressFile0 = cityAddressesFile0;
public String cityAddressesFile1 = "/city1addresses.dat";
public String addressFile1 = cityAddressesFile1;
public String cityAddressesFile2 = "/city2addresses.dat";
public String addressFile2 = cityAddressesFile2;
public String cityAddressesFile3 = "/city3addresses.dat";
public String addressFile3 = cityAddressesFile3;
public String cityAddressesFile4 = "/city4addresses.dat";
public String addressFile4 = cityAddressesFile4;
public String cityAddressesFile5 = "/city5addresses.dat";
public String addressFile5 = cityAddressesFile5;

public String youImage = "/You.png";
public String enemyImage = "/Enemy.png";
public String slashImage = "/slash.png";

public String scenarioPath = "/Mains.dat";
public String profilePath = "/MyChars.dat";

public String townImage = "/Town.png";
public String arriveByLandImage = "/ArriveByLand.png";
public String portBannerImage = "/ArriveBySea.png";
public String merchantImage = "/Merchant.png";
public String bankImage = "/Bank.png";
public String shipwrightImage = "/Shipwright.png";
public String sellBuyArrowsImage = "/SellBuyArrows.png";
public String arrowImage = sellBuyArrowsImage;

/**
 * These strings and the sound names below carry no file extension. Whatever consumes them must add
 * the extension itself or treat them as lookup keys; passing one straight to a resource loader
 * asks for a file with no extension.
 */
public String governorKey = "/governor";
public String tavernKey = "/tavern";
public String titleKey = "/title";
public String townKey = "/town";
/**
 * The sound names mirror the casing of the resources they refer to, for example "/I_Surrender"
 * with its underscore. Keep them exact for the same case-sensitivity reason as the image paths.
 */
public String uggh1Sound = "/Uggh1";
public String uggh2Sound = "/Uggh2";
public String swordClankSound = "/SwordClank";
public String cannonFireSound = "/CannonFire";
public String cannonHitSound = "/CannonHit";
public String cannonSplashSound = "/CannonSplash";
public String iSurrenderSound = "/I_Surrender";
public String sailHoSound = "/SailHo";
public String engardeSound = "/Engarde";
public String coinSound = "/Coin";
public String crashSound = "/Crash";
public String arghhSound = "/Arghh";

// Text fields below start out null.
public String confirmYesText = null;
/**
 * Like answerYes, every text field (and every spare slot) is explicitly null. Any reader must test
 * for null before calling a method on a value or indexing an array, or it will throw
 * NullPointerException. A null String[] is not an empty array: its length cannot be read until
 * something assigns it.
 */
public String confirmNoText = null;
public String buttonCancel = null;
public String buttonBack = null;
public String buttonOk = null;
public String buttonExit = null;
public String buttonPause = null;
public String buttonMenu = null;
public String buttonResume = null;
public String buttonDetails = null;
public String hintPressOk = null;
public String soundOffLabel = null;
public String welcomeTitle = null;
public String welcomeText = null;
public String welcomeHint = null;
public String menuNewGame = null;
public String menuContinue = null;
public String menuSound = null;
public String menuHelp = null;
public String menuAbout = null;
public String menuExit = null;
public String scenarioTitle = null;
public String scenarioOption0 = null;
public String scenarioOption1 = null;
public String scenarioOption2 = null;
public String scenarioOption3 = null;
public String scenarioOption4 = null;
public String scenarioOption5 = null;
public String scenarioHeading0 = null;
public String scenarioHeading1 = null;
public String scenarioHeading2 = null;
public String scenarioHeading3 = null;
public String scenarioHeading4 = null;
public String scenarioHeading5 = null;
public String scenarioInfo0 = null;
public String scenarioInfo1 = null;
public String scenarioInfo2 = null;
public String scenarioInfo3 = null;
public String scenarioInfo4 = null;
public String scenarioInfo5 = null;
public String nationPrompt = null;
public String talentPrompt = null;
public String talentOption0 = null;
public String talentOption1 = null;
public String talentOption2 = null;
public String talentOption3 = null;
public String talentOption4 = null;
public String difficultyPrompt = null;
/**
 * The String[] fields are interleaved with the String fields rather than grouped. Their
 * declaration order does not matter to initialisation, because none of these initializers reads
 * another field.
 */
public String[] rankNames = null;
public String[] difficultyNames = null;
public String[] levelNames = null;
public String scoresTitle = null;
public String[] scoreCategories = null;
public String signUpPrompt = null;
public String signUpHint = null;
public String userNameInvalidLine1 = null;
public String userNameInvalidLine2 = null;
public String namePrompt = null;
public String nameHint = null;
public String nameRuleStart = null;
public String nameRuleEnd = null;
public String[] introStories = null;
public String[] skillDescriptions = null;
public String introClosing = null;
public String choiceYes = null;
public String choiceNo = null;
public String storyText = null;
public String storyPort = null;
public String intelHomeTemplate = null;
public String storyClosestCity = null;
public String directionNorth = null;
public String directionNorthEast = null;
public String directionEast = null;
public String directionSouthEast = null;
public String directionSouth = null;
public String directionSouthWest = null;
public String directionWest = null;
public String directionNorthWest = null;
public String farLabel = null;
public String nearLabel = null;
public String[] nationNames = null;
public String[] factionNames = null;
public String[] favorTexts = null;
public String[] countryNames = null;
public String[] spareArray8 = null;
public String[] spareArray9 = null;
public String infoFormatFull = null;
public String infoFormatShort = null;
public String infoInvalid = null;
public String infoNone = null;
public String[] wealthLevels = null;
public String arrivalMessage = null;
public String[] flags = null;
public String[] townActions = null;
public String baseTakenText = null;
public String fortTakenText = null;
public String reportPrefix = null;
public String alliesPrefix = null;
public String letterAnd = null;
public String listSeparator = null;
public String enemiesPrefix = null;
public String letterPeriod = null;
public String lineEnd = null;
public String warningText = null;
public String textProgress = null;
public String governorTitleGrant = null;
public String textGain = null;
public String textTurn = null;
public String resultText = null;
public String textNone = null;
public String textOptions = null;
public String choiceAccept = null;
public String optAccept = null;
public String optionYes = null;
public String choiceDecline = null;
public String optDecline = null;
public String optionNo = null;
public String textDay = null;
public String slotLabel1 = null;
public String slotLabel2 = null;
public String slotLabel0 = null;
public String slotLabel3 = null;
public String textCoins = null;
public String textTypeThree = null;
public String textTypeDefault = null;
public String textTypeTwo = null;
public String textTypeFour = null;
public String textStatusE = null;
public String textAction1 = null;
public String optionA1 = null;
public String optionA2 = null;
public String textAction5 = null;
public String textAction6 = null;
public String textAction2 = null;
public String textAction3 = null;
public String optionB1 = null;
public String optionB2 = null;
public String textAction4 = null;
public String chargedByGovernor = null;
public String deliveryQuestText = null;
public String questText = null;
public String escortQuestText = null;
public String huntQuestText = null;
public String returnToGovernor = null;
public String questFailedFromText = null;
public String questLostText = null;
public String questExpiredText = null;
public String strikeText = null;
public String desertText = null;
public String moraleOutcomeText = null;
public String captureText = null;
public String fleetText = null;
public String fleetFullText = null;
public String duelText = null;
public String duelAltText = null;
public String duelOtherText = null;
public String finalDuelText = null;
public String fmtCrewName = null;
public String fmtCrewStatus = null;
public String stormText = null;
public String lossText = null;
public String defeatText = null;
public String fortOpensFire = null;
public String shipSunk = null;
public String fortFallText = null;
public String prizeText = null;
public String pirateName = null;
public String privateerName = null;
public String eventText = null;
public String artifactFoundText = null;
public String goldFoundText = null;
public String chestFoundText = null;
public String buttonLeave = null;
public String stageStartText = null;
public String confirmTitleText = null;
public String leaveOptionText = null;
public String actionOptionText = null;
public String gameOptionText = null;
public String inventoryOptionText = null;
public String battleOptionText = null;
public String tradeOptionText = null;
public String menuTavernNews = null;
public String textPrefix = null;
public String textDefault = null;
public String fmtItemName = null;
public String textNoItem = null;
public String fmtItemAlt = null;
public String fmtEquipA = null;
public String fmtEquipB = null;
public String fmtEquipC = null;
public String textTypeSeven = null;
public String textTypeEight = null;
public String fmtRank = null;
public String fmtCrew = null;
public String textType24 = null;
public String textType25 = null;
public String fmtRegion = null;
public String textNoDebt = null;
public String textDebtHeader = null;
public String spareText178 = null;
public String spareText179 = null;
public String[] debtLabels = null;
public String[] reputationWords = null;
public String[] titleNames = null;
public String[] standingTexts = null;
public String relationFriendly = null;
public String relationNeutral = null;
public String relationHostile = null;
public String relationWar = null;
public String fmtDate = null;
public String optYes = null;
public String optNo = null;
public String textWork = null;
public String optSkip = null;
public String optProceed = null;
public String textDone = null;
public String textSafe = null;
public String textNoCrew = null;
public String fmtAssign = null;
public String[] shipTypes = null;
public String[] relativeKinds = null;
public String[] classNames = null;
public String[] itemNames = null;
public String[] nativeTribes = null;
public String[] artifactNames = null;
public String markerTitleText = null;
public String markerCityText = null;
public String buriedTreasureLabel = null;
public String[] treasureNames = null;
public String[] tradeMenuItems = null;
public String lootGoldText = null;
public String[] lootLabels = null;
public String freeSpaceText = null;
public String recruitOfferText = null;
public String acceptText = null;
public String declineText = null;
public String recruitJoinText = null;
public String treasureFoundText = null;
public String letterAcceptedMessage = null;
public String papersAcceptedMessage = null;
public String deliveryRewardText = null;
public String huntRewardText = null;
public String prizeFoundText = null;
public String prizeHintSeparator = null;
public String treasureFleetInMessage = null;
public String treasureFleetBackSpain = null;
public String silverTrainBackPeru = null;
public String silverTrainInMessage = null;
public String fmtFaction = null;
public String fmtCount = null;
public String[] moodWords = null;
public String suffixA = null;
public String suffixB = null;
public String textStatusD = null;
public String textStatusC = null;
public String formatBase = null;
public String shipwrightGreeting = null;
public String buttonLeaveShipwright = null;
public String menuRepairShip = null;
public String menuSellShip = null;
public String menuSellCannons = null;
public String noRepairsNeeded = null;
public String repairPrompt = null;
public String goldFormatParen = null;
public String sellShipPrompt = null;
public String cannotBuyOnlyShip = null;
public String goldFormatSpaced = null;
public String noShipsToSell = null;
public String cannonSalePrompt = null;
public String dividePlunderMessage = null;
public String stagePayoutText = null;
public String stageChoiceText = null;
public String stageOverText = null;
public String stageContinueText = null;
public String stageQuitText = null;
public String stagePromoteText = null;
public String stageEndText = null;
public String[] monthNames = null;
public String menuContinueTravels = null;
public String soundOnLabel = null;
public String soundOffMenuLabel = null;
public String menuMapCaribbean = null;
public String menuLogBook = null;
public String menuMaps = null;
public String menuSaveGame = null;
public String menuMainMenu = null;
public String menuMissionReview = null;
public String menuLogBookAlt = null;
public String menuShipsLog = null;
public String menuPartyStatus = null;
public String menuPersonalInfo = null;
public String menuShipStatus = null;
public String menuHostages = null;
public String menuCloseBook = null;
public String mapSelectionTitle = null;
public String shipReportText = null;
public String captainReportText = null;
public String fameHighText = null;
public String fameLowText = null;
public String questItemSuffix = null;
public String[] spanishSurnames = null;
public String[] englishSurnames = null;
public String[] frenchSurnames = null;
public String[] dutchSurnames = null;
public String[] shipDamageTypes = null;
public String[] logEntryFormats = null;
public String encounterText = null;
public String attackText = null;
public String fleeText = null;
public String hailText = null;
public String leaveText = null;
public String shipFlagFormat = null;
public String shipChasingFormat = null;
public String warnText = null;
public String boardText = null;
public String boardingText = null;
public String victoryText = null;
public String escapeText = null;
public String fortEscapeText = null;
public String sinkText = null;
public String rescueText = null;
public String rescueGovernorText = null;
public String rescueAltText = null;
public String partyStatusTemplate = null;
public String[] moodsNervous = null;
public String[] weaponNames = null;
public String[] duelOptions = null;
public String wordSuitor = null;
public String wordCaptain = null;
public String wordGuard = null;
public String battleOverTitle = null;
public String wonTitle = null;
public String lostTitle = null;
public String treasureTitleText = null;
public String treasureSubtitleText = null;
public String confirmLine2 = null;
public String emptyLabel3 = null;
public String emptyLabel4 = null;
public String emptyLabel5 = null;
public String hintPressOkAngle = null;
public String rescueThanksText = null;
public String rescueGratefulText = null;
public String rescueHonoredText = null;
public String rescueHeroText = null;
public String rewardCrewText = null;
public String rewardGovernorText = null;
public String retiredText = null;
public String deadText = null;
public String noHonorsText = null;
public String honorsText = null;
public String rankAndJoiner = null;
public String statusText = null;
public String paragraphBreak = null;
public String statusLowest = null;
public String statusVeryLow = null;
public String statusLow = null;
public String statusMiddle = null;
public String statusHigh = null;
public String statusVeryHigh = null;
public String statusExcellent = null;
public String statusHighest = null;
public String wealthText = null;
public String wealthLandSuffix = null;
public String wealthLowest = null;
public String wealthVeryLow = null;
public String wealthLow = null;
public String wealthMiddle = null;
public String wealthHigh = null;
public String wealthVeryHigh = null;
public String wealthHighest = null;
public String reputationFormat = null;
public String notorietyNone = null;
public String notorietyVeryLow = null;
public String notorietyLow = null;
public String notorietyMiddle = null;
public String notorietyHigh = null;
public String notorietyVeryHigh = null;
public String notorietyHighest = null;
public String ageText = null;
public String artifactsText = null;
public String rescuesText = null;
public String fameNone = null;
public String fameSome = null;
public String fameGreat = null;
public String healthText = null;
public String healthWorst = null;
public String healthPoor = null;
public String healthFair = null;
public String healthGood = null;
public String healthVeryGood = null;
public String healthBest = null;
public String retirementText = null;
public String occupationKingsAdvisor = null;
public String occupationGovernor = null;
public String occupationLtGovernor = null;
public String occupationFleetAdmiral = null;
public String occupationRichBanker = null;
public String occupationPlantationOwner = null;
public String occupationWealthyMerchant = null;
public String occupationGeneral = null;
public String occupationSugarPlanter = null;
public String occupationMerchantCaptain = null;
public String occupationCouncilMember = null;
public String occupationColonel = null;
public String occupationShopOwner = null;
public String occupationMajor = null;
public String occupationTavernkeeper = null;
public String occupationSailingMaster = null;
public String occupationSergeant = null;
public String occupationBartender = null;
public String occupationSailor = null;
public String occupationFarmHand = null;
public String occupationRogue = null;
public String occupationScoundrel = null;
public String occupationPauper = null;
public String occupationBeggar = null;
public String occupationKingsAdvisorAlt = null;
public String occupationGovernorAlt = null;
public String occupationLtGovernorAlt = null;
public String occupationFleetAdmiralAlt = null;
public String occupationRichBankerAlt = null;
public String occupationPlantationOwnerAlt = null;
public String occupationWealthyMerchantAlt = null;
public String occupationGeneralAlt = null;
public String occupationSugarPlanterAlt = null;
public String occupationMerchantCaptainAlt = null;
public String occupationCouncilMemberAlt = null;
public String occupationColonelAlt = null;
public String occupationShopOwnerAlt = null;
public String occupationMajorAlt = null;
public String occupationTavernkeeperAlt = null;
public String occupationSailingMasterAlt = null;
public String occupationSergeantAlt = null;
public String occupationBartenderAlt = null;
public String occupationSailorAlt = null;
public String occupationFarmHandAlt = null;
public String occupationRogueAlt = null;
public String occupationScoundrelAlt = null;
public String occupationPauperAlt = null;
public String occupationBeggarAlt = null;
public String scorePostText = null;
public String retireText = null;
public String retireYesText = null;
public String retireNoText = null;
public String endText = null;
public String helpTitle = null;
public String confirmTitle = null;
public String confirmLine1 = null;
public String townText = null;
public String townLootText = null;
public String lootSmallText = null;
public String lootMediumText = null;
public String lootLargeText = null;
public String flagQuestionText = null;
public String hintGoAshore = null;
public String hintReturnShip = null;
public String hintSearch = null;
public String aboutText = null;
public String helpPart0 = null;
public String helpPart1 = null;
public String helpPart2 = null;
public String helpPart3 = null;
public String exitWarningText = null;
public String extraHelp = null;
public String cargoLossWarning = null;
public String sellPrompt = null;
public String unitKnots = null;
public String[] nationAdjectives = null;
public String[] spareArray34 = null;
public String[] spareArray35 = null;
public String[] spareArray36 = null;
public String[] spareArray37 = null;
public String[] spareArray38 = null;
public String[] spareArray39 = null;
public String[] spareArray40 = null;
public String[] spareArray41 = null;
public String[] spareArray42 = null;
public String[] spareArray43 = null;
public String[] spareArray44 = null;
public String[] spareArray45 = null;
public String[] spareArray46 = null;
public String[] spareArray47 = null;
/**
 * This is the last field. No constructor is declared, so the implicit no-argument constructor runs
 * all of the initializers above in order, and nothing else sets any field.
 */
public String unitMen = null;
}

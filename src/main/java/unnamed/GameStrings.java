/*
 * Sets the game's display texts (menus, story, missions, tavern news, trade and plunder screens,
 * log formats and the retirement summary) into inherited fields from one constructor, so a reader
 * sees them only after the constructor returns. The constructor first assigns fields with
 * descriptive names. A final block then copies many of them into second field names, and that
 * copying works only while each copy stays below the line that sets its source. Many entries are
 * %s templates whose slot count is fixed by the text, and several arrays share an index order by
 * nation, rank or skill.
 */
package unnamed;

/**
 * The class is final and holds only a constructor, so it declares no fields of its own. Apart from
 * the locals, the names assigned below come from GameResources or its ancestors.
 */
final public class GameStrings extends GameResources {
	public GameStrings() {
		// One local empty string is assigned to emptyName and to emptyLabel1 through emptyLabel5,
		// so those fields hold a non-null value. The local itself is gone once the constructor
		// ends.
		final String EMPTY_STRING = "";

		// The upper-case YES/NO feed confirmYesText and confirmNoText further down. The mixed-case
		// choiceYes and choiceNo are separate fields, so editing one pair leaves the other
		// untouched.
		answerYes = "YES";
		answerNo = "NO";
		buttonCancel = "CANCEL";
		buttonBack = "BACK";
		buttonOk = "OK";
		buttonExit = "EXIT";
		buttonPause = "PAUSE";
		buttonMenu = "MENU";
		buttonResume = "RESUME";
		buttonDetails = "DETAILS";
		hintPressOk = "Press OK";
		// soundOffLabel and soundOffMenuLabel carry the same words but are separate assignments.
		// Only soundOffMenuLabel is copied on to noSoundLabel, so a wording change must go to the
		// right one.
		soundOffLabel = "Sound Off";
		welcomeTitle = "Welcome aboard";
		welcomeMessage = "Set sail for the Spanish Main!";
		startPrompt = "Would you like to...";
		menuNewCareer = "Start a New Career";
		menuContinueGame = "Continue a Game";
		menuOptions = "Options";
		menuHelp = "Help";
		menuAbout = "About";
		menuExit = "Exit";
		eraSelectTitle = "Select a Time Period";
		// The era titles are in scenario order 0 to 5 and line up with the year and description
		// fields that follow. For example, scenarioOption3, scenarioHeading3 and scenarioInfo3 end
		// up as "War For Profit", "1640" and "A fairly easy era.". Inserting an era here means
		// shifting all three lists together.
		eraSilverEmpire = "The Silver Empire";
		eraMerchantsSmugglers = "Merchants & Smugglers";
		eraNewColonists = "The New Colonists";
		eraWarForProfit = "War For Profit";
		eraBuccaneerHeroes = "The Buccaneer Heroes";
		eraPiratesSunset = "Pirates' Sunset";

		// The years are kept as text, not numbers, because they are copied straight into
		// scenarioHeading0 to scenarioHeading5 as display labels.
		year1560 = "1560";
		year1600 = "1600";
		year1620 = "1620";
		year1640 = "1640";
		year1660 = "1660";
		year1680 = "1680";

		eraDescVeryTough = "A very tough era.";
		eraDescVeryChallenging = "A very challenging era.";
		eraDescChallenging = "A challenging era.";
		eraDescFairlyEasy = "A fairly easy era.";
		eraDescEasy = "An easy, fun era.";
		// This has the same words as eraDescChallenging but is a separate field, so scenarioInfo2
		// and scenarioInfo5 can be reworded independently.
		eraDescChallengingAlt = "A challenging era.";

		nationalityPrompt = "Choose your nationality, captain.";
		abilityPrompt = "What special ability do you have, captain?";

		// The skill order is fencing, charm, navigation, gunnery, medicine. It is also the index
		// order of skillDescriptions and of talentOption0 to talentOption4; index 2, for example,
		// pairs "Navigation" with " skilled at navigation.".
		skillFencing = "Fencing";
		skillCharm = "Charm";
		skillNavigation = "Navigation";
		skillGunnery = "Gunnery";
		skillMedicine = "Medicine";

		difficultyPrompt = "Pick your difficulty level, captain.";

		// One array object serves rankNames, difficultyNames and levelNames. Assigning an array
		// copies only the reference, so writing an element through any of the three changes what
		// the others show. Give a field its own array if its words must differ.
		rankNames = new String[] {
			"Apprentice",
			"Journeyman",
			"Adventurer",
			"Swashbuckler"
		};
		difficultyNames = rankNames;
		levelNames = rankNames;

		leaderboardTitle = "LEADERBOARD";
		// Five category names in display order. scoreCategories later receives this same array
		// object, not a copy.
		leaderboardCategories = new String[] {
			"Overall",
			"Wealth",
			"Ship Battles",
			"Swordfights",
			"Highest Rank"
		};

		createAccountTitle = "CREATE ACCOUNT";
		// The length limits in these hints are wording only, and nothing in this constructor
		// checks a name. A limit changed elsewhere has to be retyped in these texts by hand.
		nameLengthHint = "Must be 5-14 characters";
		nameLengthError = "The name must be 5-14 letters!";
		emptyName = EMPTY_STRING;
		namePrompt = "By what name be ye known, captain.";
		nameHint = "Pick 4-10 characters";
		// The rule message is split into two pieces, later copied to nameTooShortLine1 and
		// nameTooShortLine2, so each half can stand on its own line.
		nameRuleStart = "The name must be";
		nameRuleEnd = "4-10 letters!";

		// Sixteen openings, ordered by rank first and nation second. The index is rank * 4 +
		// nation, with ranks in rankNames order and nations Spanish, English, French, Dutch. A
		// French Adventurer is rank 2, nation 2, so the index is 2 * 4 + 2 = 10, "You are a French
		// Adventurer named ". Each entry ends with a space before the name that follows.
		introStories = new String[] {
			"You are a Spanish Apprentice named ",
			"You are a English Apprentice named ",
			"You are a French Apprentice named ",
			"You are a Dutch Apprentice named ",
			"You are an Spanish Journeyman named ",
			"You are an English Journeyman named ",
			"You are an French Journeyman named ",
			"You are an Dutch Journeyman named ",
			"You are a Spanish Adventurer named ",
			"You are a English Adventurer named ",
			"You are a French Adventurer named ",
			"You are a Dutch Adventurer named ",
			"You are a Spanish Swashbuckler named ",
			"You are a English Swashbuckler named ",
			"You are a French Swashbuckler named ",
			"You are a Dutch Swashbuckler named "
		};

		// Indexed like the skill names, one entry per skill. Each starts with a space so it can
		// follow other text directly, and confirmCorrectPrompt likewise starts with a space.
		skillDescriptions = new String[] {
			" skilled at fencing.",
			" skilled at wit and charm.",
			" skilled at navigation.",
			" skilled at gunnery.",
			" skilled at medicine."
		};
		confirmCorrectPrompt = " Is this correct?";
		choiceYes = "Yes";
		choiceNo = "No";

		// The + joins string literals only, so the compiler folds the pieces into one constant and
		// the split is just for line length. Each piece must end with its own space, or words run
		// together.
		storyBackground = "Years ago your family settled in the New World. Then a "
				+ "rich, grasping nobleman used a corrupt judge to seize the "
				+ "family lands and imprison you. You escape and begin a long "
				+ "search for your lost family. Finally, you encounter sailors "
				+ "in a portside tavern, down to their last few gold doubloons. "
				+ "'Mate,' they call, 'help us refill our purses. Come join us. '"
				+ "Impressed by your character, the smugglers elect you Captain "
				+ "on the spot. That night you lead the sturdy band in a sneak "
				+ "attack on a small ship riding at anchor.";
		storyPort = "You and your sturdy band sail to a friendly port. "
				+ "There you arm and provision the ship. Your charismatic "
				+ "personality brings flocks of recruits from the taverns, "
				+ "each seeking new wealth on the Spanish Main!";
		// This has one %s slot and is copied to intelHomeTemplate. storyClosestCity below has four
		// slots and becomes intelTemplate.
		storyMasterQuote = "The sailing master reminds you, 'There be lots to do in "
				+ "%s but the men are anxious for action so we shouldn't tarry!'";
		storyClosestCity = "The closest %s city is %s, which lies %s %s. ";

		// Eight compass points in clockwise order from north, each already phrased with "to the".
		// They are copied one for one to the direction fields in the second-name block.
		dirNorth = "to the north";
		dirNortheast = "to the northeast";
		dirEast = "to the east";
		dirSoutheast = "to the southeast";
		dirSouth = "to the south";
		dirSouthwest = "to the southwest";
		dirWest = "to the west";
		dirNorthwest = "to the northwest";
		distanceManyDays = "many days";
		distanceFewDays = "a few days";

		// The nation arrays share one index: 0 Spanish, 1 English, 2 French, 3 Dutch, 4 Pirate.
		// nationArticles carries the right article per entry. countryNames has a single space at
		// index 4, giving the pirate entry a blank country rather than null.
		String[] nations = { "Spanish", "English", "French", "Dutch", "Pirate" };
		String[] nationArticles = { "a Spanish", "an English", "a French", "a Dutch", "a pirate" };
		String[] nationCountries = { "Spain", "England", "France", "Holland", " " };

		// These are reference copies: nationNames, factionNames and later regionNames are the same
		// array object, as are nationWithArticles and favorTexts. An element written through one
		// name shows through the others.
		nationNames = nations;
		factionNames = nationNames;
		nationWithArticles = nationArticles;
		countryNames = nationCountries;

		// Both formats take the same five slots. The full form splits them with four newlines into
		// five lines. The short form keeps the first slot on its own line and puts the other four
		// on one line, with the last two labelled soldiers and citizens.
		infoFormatFull = "%s\n%s\n%s\n%s soldiers\n%s citizens";
		infoFormatShort = "%s\n%s, %s, %s soldiers, %s citizens";
		infoInvalid = "%s\nInfo invalid";
		infoNone = "%s:\nNo Info";

		// Four wealth words, lowest first.
		wealthLevels = new String[] { "struggling", "surviving", "prospering", "wealthy" };

		// The second slot fits an entry of flags below: "Spanish flag" gives "The Spanish flag
		// flies over the town.".
		arrivalMessage = "You have arrived at %s. The %s flies over the town.";

		// Four flags in nation index order 0 to 3. There is no entry at index 4, the pirate
		// position in nations.
		flags = new String[] { "Spanish flag", "English flag", "French flag", "Dutch flag" };

		String[] settlementTypes = { "seaside town", "inland village" };

		// Five town actions, kept in the order they are listed.
		townActions = new String[] {
			"Sail into harbor",
			"March into town",
			"Attack the town",
			"Sneak into town",
			"Leave town"
		};

		treasureFleetCaptured = "You have captured the royal Spanish treasure fleet! "
				+ "Gold and jewels pours into your ship.";
		silverTrainCaptured = "You have captured the silver train, bearing a fortune in "
				+ "silver from the mines of Peru!";
		// Apart from the greeting, which ends with a space, the letter pieces begin with a space,
		// so they can be placed end to end without added spacing. Keep those spaces when
		// rewording.
		letterGreeting = "Greetings, my dear ";
		letterAlliedWith = " We are allied with the ";
		letterAnd = " and ";
		// Copying a String field stores the reference current at that moment. listSeparator and
		// lineEnd keep the texts they get here even if letterAnd or letterPeriod were reassigned
		// later in the constructor.
		listSeparator = letterAnd;
		letterAtWarWith = " We are at war with the ";
		letterPeriod = ".";
		lineEnd = letterPeriod;
		letterCharge = " I charge you to seek out and destroy our enemy's ships and towns!";
		governorPirateCaptured = "'So you have brought me that despicable "
				+ "pirate, %s,' the governor observes. 'The king will be "
				+ "very pleased at this news.'";
		// governorTitleGrant takes two slots: the word before "crown" and the title.
		// governorLandGrant starts with a space and has one slot for acres. governorRansom takes a
		// name and then an amount.
		governorTitleGrant = "The governor presents you with an elaborately written "
				+ "proclamation. 'In recognition of your brave and loyal "
				+ "service to the %s crown, I do gladly confer upon you the "
				+ "title of %s!'";
		governorLandGrant = " 'I shall also grant you %s acres of land in "
				+ "recognition of your noble deeds,' the governor adds.";
		governorRansom = "'The family of %s has paid a ransom of %s gold "
				+ "pieces for his safe return,' the governor informs you.";
		governorDisappointed = "'I am disappointed that you have failed to "
				+ "complete the mission I gave to you,' the governor says.";
		governorPleased = "'I am greatly pleased that you have fulfilled "
				+ "the mission I gave you,' the governor says. "
				+ "'Your service will be remembered.'";
		governorMission = "'I have an urgent mission for you,' the "
				+ "governor says. Do you...";
		// Accept and Decline each feed two more fields, optAccept/optionYes and
		// optDecline/optionNo. All three fields in each group hold the same string.
		choiceAccept = "Accept";
		optAccept = choiceAccept;
		optionYes = choiceAccept;
		choiceDecline = "Decline";
		optDecline = choiceDecline;
		optionNo = choiceDecline;
		// marqueOffer has two slots. The four marque phrases below carry their own article, so one
		// fills the first slot whole, as in "You are offered a French Letter of Marque for 1000
		// pieces of gold.".
		marqueOffer = "You are offered %s for %s pieces of gold.";
		// These are written English, French, Spanish, Dutch. The copies further down map
		// slotLabel0 to Spanish, slotLabel1 to English, slotLabel2 to French and slotLabel3 to
		// Dutch, which follows the nation index rather than this order.
		marqueEnglish = "an English Letter of Marque";
		marqueFrench = "a French Letter of Marque";
		marqueSpanish = "a Spanish Letter of Marque";
		marqueDutch = "a Dutch Letter of Marque";
		pardonOffer = "Your offenses to the crown may be forgiven for %s "
				+ "pieces of gold.";
		// Count the slots before rewording a mission text. The pirate hunt has two (a name, then a
		// coast), the letter and papers texts have one each, and the son's rescue has one.
		pirateHuntMission = "'The pirate %s is again roaming the seas off the "
				+ "coast of %s.  You must capture him and his band of "
				+ "cutthroats.";
		letterDeliveryMission = "'You must deliver this letter to my cousin "
				+ "who lives in %s.  Please hurry.'";
		papersDeliveryMission = "'You must deliver these secret documents to "
				+ "my half-brother, who is acting as a spy for our king "
				+ "in %s. His future depends upon your haste.'";
		rescueSonMission = "'My son is held captive by our king's enemies in %s.  "
				+ "I charge you to capture the town and free my son!'";
		// Four slots in this order: a relative, a villain, the relative again, then a place.
		familyNewsMission = "'I have recently had news of your long-lost %s' the "
				+ "governor says. 'The evil %s knows the whereabouts of "
				+ "your %s! He was last seen in %s.'";
		daughterInterest = "The governor's young %s seems interested in you!";
		choiceConverse = "Make conversation";
		choiceProposeMarriage = "Propose marriage";
		governorDaughterCharmed = "The governor's %s is overwhelmed by your charm and wit. "
				+ "She agrees to gather information for you at the governor's house.";
		eveningWithDaughter = "The evening is pleasantly spent talking with the "
				+ "governor's %s.";
		suitorRefusal = "'Oh! That's so very nice,' she replies, 'but my suitor is "
				+ "a wealthy and very distinguished man. Perhaps "
				+ "when you also have distinguished yourself, we can speak "
				+ "of this again.";
		proposalAccepted = "'You have captured my heart! I would be your bride "
				+ "but my suitor will likely challenge you to a duel!";
		choiceFightDuel = "Fight the duel";
		choiceRetractProposal = "Retract proposal";
		weddingMessage = "Amid merriment and celebration you and your lovely bride are married.";
		// This ends with a space, and the four charge texts below it start with "to", so each
		// reads as the end of this sentence. returnToGovernor pairs the same way with
		// turnInPrisoner and rewardForSon.
		chargedByGovernor = "You have been charged by the governor of %s ";
		chargeCapturePirate = "to capture the pirate %s who is operating off the coast of %s.";
		chargeDeliverLetter = "to deliver a letter to his cousin living in %s.";
		chargeDeliverPapers = "to deliver secret documents to his half-brother operating in %s.";
		chargeFreeSon = "to free his son held captive in %s.";
		// This is also copied to questFailedFromText on the next line, so both fields hold the
		// same text.
		returnToGovernor = "You must return to the governor of %s ";
		questFailedFromText = returnToGovernor;
		turnInPrisoner = "to turn in your prisoner, the pirate %s.";
		rewardForSon = "to be rewarded for freeing his son.";
		// The two starving-crew variants differ only in whether a boat is taken. They become
		// strikeText and desertText.
		crewStarvingBoat =
			"The crew is starving! A surly group steals a small boat and deserts, "
				+ "taking a portion of the plunder.";
		crewStarvingDesert =
				"The crew is starving! A surly group deserts, "
						+ "taking a portion of the plunder.";
		foodLeftDays = "Captain, we have only %s days food left!";
		shipGrounded = "Our %s has ground onto a shallow reef and is rapidly filling with water!";
		abandonShipPrompt = "We do not have enough men. Which ship shall we abandon?";
		tooManyShipsPrompt = "We have more ships than we can manage. Which shall we abandon?";
		shipsCrashDuel = "As the ships crash, their captain nears. Choose your weapon!";
		landCaptainDuel = "As you move onto land, the captain of the guard nears. Choose your weapon!";
		townCitizensDuel = "You are confronted by the leader of an armed band of citizens. "
				+ "Choose your weapon!";
		sneakIntoTownDuel = "As you sneak into town, you are recognized by a guard. "
				+ "Choose your weapon!";
		evilPirateEscape = "You spot the evil %s sneaking out a back entrance. He "
				+ "draws his sword as you rush after him!";
		hostageMapHint = "'You are a skilled and able swordsman. I will tell "
				+ "you what I know. Your %s is held captive on a remote "
				+ "plantation. This map may help you on your quest.'";
		mutinyDesert = "Declaring you to be a skulker and a coward, a large band of "
				+ "mutinous men steal a boat and desert, taking a good deal "
				+ "of the plunder with them.";
		sailingMasterWarning = "The sailing master warns you, 'The men be growin' "
				+ "restless, Cap'n. If ye don't find us plunder soon, "
				+ "methinks they'll mutiny!'";
		sailingMasterWarningAlt = "The sailing master warns you, We've been sailin' for many a "
				+ "month, cap'n. The men are anxious to be dividin' up "
				+ "the plunder.";
		fortOpensFire = "As you approach the town, the fort opens fire!";
		shipSunk = " One of your ships is sunk!";
		enemySurrender = "As you approach the enemy ship, a white banner shoots to "
				+ "the top of the mast.  Your crew cheers at their surrender!";
		// Three slots in order: gun count, ship kind, tonnage. With 12, "Sloop" from shipTypes and
		// 100, it reads "We've captured a 12 gun Sloop of 100 tons. Shall we keep her?".
		// keepShipText and sinkShipText later take choiceYes and choiceNo.
		capturedShipPrompt = "We've captured a %s gun %s of %s tons. Shall we keep her?";
		wordPirate = "pirate";
		wordPirateHunter = "pirate-hunter";
		searchFruitless = "After many hours of fruitless looking, you decide there is "
				+ "nothing here.";
		rescuedRelative = "Your %s is rescued! After years of searching, "
				+ "you are reunited at last. 'I have a mysterious and "
				+ "exciting tale to tell,' your %s exclaims. 'Many "
				+ "years ago, the Spanish plundered the ancient %s "
				+ "capital. While transporting the great riches to Spain, "
				+ "a treasure galleon foundered and sank. By luck and "
				+ "craft, I acquired the map to this incredible treasure.'";
		chestFound = "Your digging uncovers a chest of solid oak! Opening the box, you "
				+ "find %s gleaming pieces of gold and silver.";
		// The 100,000 in lostTreasureFound is fixed text with no slot. chestFound differs: its
		// amount comes in through its single %s.
		lostTreasureFound =
			"You have found the lost %s treasure! Riches beyond your wildest "
				+ "dreams are laid before you! 100,000 gold pieces are collected.";
		buttonLeave = "Leave";
		dividePlunderConfirm = "Are you sure you want to divide the plunder?";
		exitGameConfirm = "Are you sure you want to exit the game?";

		menuLeaveTown = "Leave Town";
		menuGovernor = "Governor";
		menuTavern = "Tavern";
		menuMerchant = "Merchant";
		menuBank = "Bank";
		menuShipwright = "Shipwright";
		menuTavernNews = "Tavern News";
		// The tavern-news lines after the intro pair with the log formats. The visit, promotion,
		// plunder, capture, sinking, engagement, lost-treasure and buried-treasure lines match
		// logEntryFormats 1 to 8. The crown capture, failed attack, fleet, silver train and rescue
		// lines match entries 22 to 26.
		tavernNewsIntro = "The tavern keeper listens with interest as you describe ";
		tavernNewsPlans = "your promising plans.";
		tavernNewsVisit = "your recent visit to %s.";
		tavernNewsPromotion = "your pride at your recent promotion.";
		tavernNewsPlundered = "your gleeful men as they plundered %s.";
		tavernNewsCapture = "your bold capture of the %s.";
		tavernNewsSinking = "your masterful sinking of the %s.";
		tavernNewsEngagement = "your heroic engagement of the %s.";
		tavernNewsLostTreasure = "your discovery of the lost treasure.";
		tavernNewsBuriedTreasure = "your discovery of buried treasure.";
		tavernNewsCaptureCrown = "your capture of %s for the %s crown.";
		tavernNewsFailedAttack = "your failed attack on %s.";
		tavernNewsTreasureFleet = "your daring capture of the treasure fleet.";
		tavernNewsSilverTrain = "your daring capture of the silver train.";
		tavernNewsRescue = "the thrilling rescue of your %s.";
		// bountyNone and bountyHeard start with a space so they can follow the intro sentence. The
		// bountyPrices entries are in nation order, each with one slot for the amount.
		bountyNone = " He has not heard of any price on your head.";
		bountyHeard = " He tells you that he has heard of bounty on you.";
		bountyPrices = new String[] {
			" The Spanish were offering %s in gold.",
			" The English have placed the sum at %s gold.",
			" From the French, the price is %s gold.",
			" The Dutch have a bounty of %s gold."
		};

		// Six reputation words, the mildest first.
		reputationWords = new String[] {
			"cowardly",
			"promising",
			"well known",
			"famous",
			"notorious",
			"infamous"
		};

		// Ten titles, from index 0 "Mr." to index 9 "Duke". rankTitles later refers to this same
		// array.
		titleNames = new String[] {
			"Mr.",
			"Ensign",
			"Captain",
			"Major",
			"Colonel",
			"Admiral",
			"Baron",
			"Count",
			"Marquis",
			"Duke"
		};

		// Four health words, best first. The array is later shared as standingTexts.
		healthLevels = new String[] {
			"fine health",
			"good health",
			"fair health",
			"poor health"
		};

		letterOfMarqueTitle = "Letter of Marque";
		noTitle = "(no title)";
		wordWary = "wary";
		wordHostile = "hostile";
		// Four slots, with the second and third side by side before the exclamation mark and the
		// head count last.
		rowdyGroupJoin =
			"'Look, it's that %s sea-dog, %s %s!' A rowdy group of %s men asks "
				+ "to join your crew. Do you...";
		choiceSignThem = "Sign them";
		choiceRefuseThem = "Refuse them";
		barmaidGreeting = "The sultry barmaid asks, 'And what would ye be "
		+ "lookin' for, handsome?'";
		choiceNothingThanks = "Nothing, thanks";
		choiceDrinkWithYou = "A drink with you";
		barmaidEveningPleasant =
			"You spend a pleasant evening with the barmaid.";
		barmaidHeartWon = "You've won the barmaid's heart! "
				+ "She agrees to gather information for you in future visits.";
		barmaidNothingToReport = "The lovely barmaid tells you sadly "
				+ "she has nothing to report.";
		informantNews = "Your lovely informant greets you happily. Over a pair of "
				+ "drinks, she tells you she's learned interesting information "
				+ "about %s.";

		// Ten ship types. The list ends with "Fort" at index 9, so forts sit in the same list as
		// ships.
		shipTypes = new String[] {
			"Pinnace",
			"Sloop",
			"Barque",
			"Cargo fluyt",
			"Merchantman",
			"Frigate",
			"War galleon",
			"Galleon",
			"Fast galleon",
			"Fort"
		};

		// relativeKinds, classNames and itemNames are one array object. treasureNames follows the
		// tribe order of nativeTribes, which artifactNames shares.
		relativeKinds = new String[] {
			"sister",
			"father",
			"niece",
			"uncle"
		};
		classNames = relativeKinds;
		itemNames = relativeKinds;

		nativeTribes = new String[] {
			"Incan",
			"Aztec",
			"Olmec",
			"Mayan"
		};
		artifactNames = nativeTribes;

		mapToFormat = "Map To %s";
		mapNearFormat = "Near %s";
		buriedTreasureLabel = "Buried Treasure";
		treasureNames = new String[] {
			"Incan Treasure",
			"Aztec Treasure",
			"Olmec Treasure",
			"Mayan Treasure"
		};

		// Twenty cells. The header labels are at 0 to 3. "Food", "Goods" and "Sugar" sit at 6, 10
		// and 14, each followed by three single-space cells. "Continue" is at 18 and the space
		// format at 19. Blank cells hold one space rather than an empty string, and moving a label
		// shifts every index after it.
		tradeMenuItems = new String[] {
			"You",
			"Merchant",
			"Price",
			"Gold",
			" ",
			" ",
			"Food",
			" ",
			" ",
			" ",
			"Goods",
			" ",
			" ",
			" ",
			"Sugar",
			" ",
			" ",
			" ",
			"Continue",
			"Space: %s ton(s)"
		};

		goldPlunderedMessage = "%s gold pieces plundered!";
		// Eighteen cells. Index 0 is blank and 1 to 3 are the take, keep and leave buttons.
		// "Food", "Goods", "Sugar" and "Cannon" sit at 4, 7, 10 and 13, each with two single-space
		// cells after it. "Continue" is at 16 and a blank at 17.
		plunderMenuItems = new String[] {
			" ",
			"Take All",
			"Keep",
			"Leave",
			"Food",
			" ",
			" ",
			"Goods",
			" ",
			" ",
			"Sugar",
			" ",
			" ",
			"Cannon",
			" ",
			" ",
			"Continue",
			" "
		};

		// This plays the same role as the last tradeMenuItems cell but says "tons" rather than
		// "ton(s)". freeSpaceText takes this one.
		spaceTonsFormat = "Space: %s tons";
		sailorsJoinMessage = "Captain, %s sailors wish to join our crew.";
		choiceTakeThem = "Take them";
		choiceLeaveThem = "Leave them";
		rollCallDesertion = "Roll call reveals that %s crew members have deserted.";
		hostageEscape = "The hostage, %s, jumps overboard and escapes!";
		letterAcceptedMessage =
			"The cousin of the governor of %s accepts the letter you have "
				+ "brought him.  'The governor will surely reward you for "
				+ "this service,' he adds with a smile.";
		papersAcceptedMessage =
			"The half-brother of the governor of %s quietly accepts the "
				+ "secret documents you have brought him. "
				+ "'The king will be greatly pleased by your efforts,' "
				+ "he whispers.";
		pirateCapturedMessage = "The governor of %s will be greatly pleased by your "
		+ "capture of the evil pirate %s and his crew.";
		sonFreedMessage =
			"The son of the governor of %s is freed from his dark prison cell. "
				+ "'My father will reward you handsomely for this noble deed,' "
				+ "he cries.";
		hostageFamilyPay =
			"%s informs you that his family will pay handsomely for his safe return.";
		hostageSecretInfo =
			"To further secure his safety, he quickly reveals some secret information.";
		treasureFleetInMessage = "The Treasure Fleet is currently in %s. ";
		treasureFleetBackSpain = "The Treasure Fleet is back in Spain. ";
		silverTrainBackPeru = "The Silver Train is again in Peru. ";
		silverTrainInMessage = "The Silver Train is currently in %s. ";
		infoSalePrompt = "A man from %s offers you info for %s gold pieces. Interested?";
		mapSalePrompt = "A scruffy pirate offers you a treasure map for %s gold pieces."
				+ " Interested?";

		// Four mood words, worst first, shared as one array by ratingNames and moraleTexts.
		moodWords = new String[] { "angry", "unhappy", "pleased", "happy" };

		wordDaughter = "daughter";
		wordNiece = "niece";
		wordWife = "wife";
		wordInformant = "informant";
		informantVisitMessage =
			"After dinner, you visit your %s. She has made note of the latest "
				+ "news and gossip at the governor's house. ";
		// Two slots: the per-man share, then a feeling word. officerShareMessage takes three: the
		// rank text, the portion count and the total.
		dividePlunderMessage =
			"Amid great anticipation, the plunder is counted and divided. Each crew "
				+ "member's share comes to %s gold pieces. Most of the crew feels quite %s "
				+ "with their portion.";
		officerShareMessage = "As captain (%s) of the party, you receive %s officer "
		+ "portions, totaling %s gold pieces.";
		crewTavernsMessage = "The crew swagger off to taverns filled with the din of "
				+ "drunken sea-chanteys!";
		crewScatteredMessage = "Most of your old crew have scattered, forcing you to "
				+ "recruit a new group of pirates.";
		choiceResumePirating = "Resume pirating";
		choiceRetire = "Consider retirement";
		rankAdvanceFormat = "Advance to %s";
		retirementMessage = "Your crew scatters to the winds. Advancing age and old "
				+ "battle wounds combine to sap your strength. Your ship's "
				+ "officers sign on with a younger, more active captain. "
				+ "You reluctantly decide it is time to retire.";
		shipwrightGreeting = "The shipwright eyes you suspiciously, then asks your business.";
		buttonLeaveShipwright = "Leave";
		menuRepairShip = "Repair a ship";
		menuSellShip = "Sell a ship";
		menuSellCannons = "Sell cannons";
		noRepairsNeeded = "He says he can find no repairs needed.";
		repairPrompt = "Which ship will you repair? You have %s in gold.";
		// The two gold formats differ only in inner spacing, "(%s gold )" and "( %s gold )". Keep
		// each where it is assigned.
		goldFormatParen = "(%s gold )";
		sellShipPrompt = "Which ship would you be sellin'?";
		cannotBuyOnlyShip = "He says he cannot buy your only ship!";
		goldFormatSpaced = "( %s gold )";
		noShipsToSell = "There does not appear to be any to sell.";
		// The price of 50 is part of the sentence, so a changed price has to be edited here too.
		cannonSalePrompt = "How many cannons are ye lookin' to sell? I pay 50 each.";
		String[] merchantMenu = {
			"You",
			"Merc.",
			"Price",
			"Gold",
			" ",
			" ",
			"Cannon",
			" ",
			" ",
			" ",
			"Continue",
			"Space: %s tons"
		};

		// Months indexed from 0 January to 11 December.
		monthNames = new String[] {
			"January",
			"February",
			"March",
			"April",
			"May",
			"June",
			"July",
			"August",
			"September",
			"October",
			"November",
			"December"
		};

		menuContinueTravels = "Continue Travels";
		soundOnLabel = "Sound On";
		soundOffMenuLabel = "Sound Off";
		menuMapCaribbean = "Map of Caribbean";
		menuLogBook = "Log Book";
		menuMaps = "Maps";
		menuSaveGame = "Save Game";
		menuMainMenu = "Main Menu";
		menuMissionReview = "Mission Review";
		// Same words as menuLogBook, but a separate field.
		menuLogBookAlt = "Log Book";
		menuShipsLog = "Ship's Log";
		menuPartyStatus = "Party Status";
		menuPersonalInfo = "Personal Info";
		menuShipStatus = "Ship Status";
		menuHostages = "Hostages";
		menuCloseBook = "Close Book";
		mapSelectionTitle = "MAP SELECTION";
		// Eight slots, one per line: leader, crew, cannon, gold, food days, crew mood word, goods
		// tons and sugar tons.
		shipStatusFormat =
			"Leader:  %s\nCrew:  %s men\nCannon:  %s\n"
				+ "Gold:  %s pieces\nFood:  %s days\nCrew is %s\n"
				+ "Goods:  %s tons\nSugar:  %s tons";
		// Ten slots. The standing lines run English, French, Dutch, Spanish, unlike the
		// Spanish-first nation index, so values go in the order of this text.
		personalInfoFormat =
			"Marital status:  %s\nEnglish: %s\nFrench: %s\nDutch: %s\nSpanish: %s\n"
				+ "Age:  %s\nHealth: %s\nWealth: %s gold pieces\nLand:  %s acres\n"
				+ "Reputation:  %s";
		wordMarried = "Married";
		wordSingle = "Single";
		pirateSuffix = " (pirate)";

		// Each nation gets sixteen surnames, so the four arrays have the same length.
		spanishSurnames = new String[] {
			"Montalban",
			"Delgado",
			"Vasquez",
			"La Mancha",
			"de Silva",
			"Almagro",
			"Delado",
			"Orgonez",
			"de Loyola",
			"de Nieva",
			"Alvarado",
			"Sanchez",
			"de Toledo",
			"Valdez",
			"Mendoza",
			"Enriquez"
		};

		englishSurnames = new String[] {
			"Fielding",
			"Moodyford",
			"Holcroft",
			"Thatcher",
			"Culliford",
			"Roberts",
			"Alexander",
			"Gilford",
			"Rackham",
			"Howards",
			"Parks",
			"Glatsby",
			"Clinton",
			"Wilsons",
			"O^Gilby",
			"Thornbill"
		};

		frenchSurnames = new String[] {
			"Raynale",
			"de Coligny",
			"le Crozat",
			"Galoise",
			"Carriere",
			"Ribault",
			"le Grand",
			"Olonais",
			"Fenelon",
			"du Tertre",
			"de Ville",
			"Roberval",
			"Desmaret",
			"de Lavale",
			"du Clarion",
			"la Salle"
		};

		dutchSurnames = new String[] {
			"vaan Ryhn",
			"Ruyters",
			"Tromper",
			"de Vranck",
			"de Graff",
			"Brugmans",
			"van Hudde",
			"Haakles",
			"der Wee",
			"van Neck",
			"de Ginzu",
			"de Vries",
			"Huyghen",
			"de Witt",
			"Bruegel",
			"van Rapp"
		};

		// Four damage states, from sail damage through to sinking.
		shipDamageTypes = new String[] {
			"Sail damage",
			"Lost a mast",
			"Hull leaking",
			"Ship sinking"
		};

		// Thirty-seven formats, indexed by entry kind. Index 0 takes three slots, while 7, 8, 24,
		// 25 and 36 take none, and 27 is a single space. The order matches the tavern-news
		// pairing, with 24 and 25 being the fleet and silver-train captures, so reordering breaks
		// both lists.
		logEntryFormats = new String[] {
			"%s %s:  %s",
			"Visited %s.",
			"Titled as %s %s.",
			"Plundered %s.",
			"Captured %s %s.",
			"Sank %s %s.",
			"Engaged %s %s.",
			"Found great lost treasure!",
			"Found buried treasure!",
			"%s is in %s. Knows of %s.",
			"%s offers pirate amnesty!",
			"Indians attack %s.",
			"New gold mine at %s.",
			"Malaria strikes %s.",
			"New governor in %s.",
			"Pirates plunder %s.",
			"%s at war with %s.",
			"%s and %s make peace.",
			"%s allies with %s.",
			"%s captures %s.",
			"Treasure fleet in %s.",
			"Silver train in %s.",
			"Captured %s for %s.",
			"Failed to capture %s.",
			"Captured the treasure fleet!",
			"Captured the silver train!",
			"Rescued my %s.",
			" ",
			"Accepted letter for %s.",
			"Accepted papers for %s.",
			"Pirate %s off %s.",
			"Accepted rescue mission to %s.",
			"Delivered letter to %s.",
			"Delivered papers to %s.",
			"Captured the pirate %s.",
			"Rescued prisoner from %s.",
			"Governor displeased by failure."
		};

		lookoutSailHo = "'Sail ho!' the lookout reports.";
		choiceInvestigate = "Investigate?";
		choiceContinueVoyage = "Continue our voyage?";
		shipLooksLike = "She looks like a %s.";
		choiceSailAway = "Sail away?";
		shipFlagFormat = "She's flying %s colors.";
		shipChasingFormat = "The %s is chasing us!";
		shipOvertakingMessage = "He's overtaking us, captain!";
		choiceCloseBattle = "Close for battle?";
		// Two slots: men, then cannon.
		flagshipSelectFormat =
			"%s men and %s cannon available. Select the flagship.";
		battleEndSunset = "After a great deal of time, the sun sets, ending the battle.";
		battleEndHorizon =
			"The sails of the other ship disappear over the horizon, "
				+ "ending the battle.";
		battleEndSailAway = "Your ship sails over the horizon, ending the battle.";
		battleEndShipBurns =
			"The enemy ship catches fire, and is destroyed as the flames reach "
				+ "the gunpowder magazine.";
		battleEndSinking =
			"Your ship is holed in a dozen places, and gradually sinks beneath the waves.";
		imprisonedMessage =
			"Your men flee in panic as the tide of battle turns against them. "
				+ "You bravely fight on and are wounded. You are imprisoned in %s.";
		shipwreckIsland =
			"With your last ship gone, you are washed ashore on an uncharted island. "
				+ "The local Indians feed you and help you to regain your strength.";
		// Four slots. The first comes after a newline, then a blank line, then the crew count
		// after "Men:", then two more lines.
		partyStatusTemplate = "\n%s\n\nMen: %s\n%s\n%s";
		// Six crew mood words, from "Panicky" to "Wild". weaponNames and duelOptions share one
		// array of three entries.
		moodsNervous = new String[] { "Panicky", "Shaken", "Angry", "Firm", "Strong", "Wild" };
		weaponNames = new String[] { "Rapier", "Longsword", "Cutlass" };
		duelOptions = weaponNames;
		wordSuitor = "Suitor";
		wordCaptain = "Captain";
		wordGuard = "Guard";
		battleOverTitle = "The battle is over";
		wonTitle = "YOU WON";
		lostTitle = "YOU LOST";
		gameSavedTitle = "GAME SAVED";

		// All five labels take the local empty string. Only emptyLabel1 and emptyLabel2 are copied
		// on, to treasureSubtitleText and confirmLine2.
		emptyLabel1 = EMPTY_STRING;
		emptyLabel2 = EMPTY_STRING;
		emptyLabel3 = EMPTY_STRING;
		emptyLabel4 = EMPTY_STRING;
		emptyLabel5 = EMPTY_STRING;

		hintPressOkAngle = "Press <OK>";
		// Four waiting-month texts, ordered from young to ancient. They become rescueThanksText,
		// rescueGratefulText, rescueHonoredText and rescueHeroText, in that order.
		retirementYoungMonths = "The months pass quickly as you search for a way out "
				+ "of your predicament. Fortunately, you are still young "
				+ "and healthy.";
		retirementMiddleMonths = "The passing months take their toll on your spirits "
				+ "and vitality. There is much yet to be done, and "
				+ "little time to waste.";
		retirementOldMonths = "The months pass slowly, with frequent periods of "
				+ "discouragement and illness. Perhaps it is time "
				+ "to quit this life and settle down.";
		retirementAncientMonths = "Each month seems an eternity; advancing age and old "
				+ "battle wounds combine to sap your strength. Perhaps "
				+ "you can complete one more voyage...";
		// Two slots each: the number of months, then a word before "captain".
		resupplyRescueMessage =
			"After %s months, a small ship arrives at the island to resupply. "
				+ "You recognize some of your former crew members! They agree "
				+ "to take you back as %s captain.";
		resupplyTradeMessage =
			"After %s months, your former comrades take pity on you, and trade "
				+ "you for a nobleman they have captured. They agree to take you "
				+ "back as %s captain.";
		retirementThoughtsPirate = "While considering retirement, you ponder your "
				+ "life as a pirate. ";
		retirementAccomplishments = "Now that your career is at an end, you look "
		+ "back on your accomplishments. ";

		// These are the pieces of the rank summary. communityStatusFormat begins with a comma so
		// it can follow the title, and indentNewline holds a newline plus three spaces.
		rankFailedMessage = "You failed to achieve a rank";
		rankAchievedPrefix = "You achieved the title of ";
		rankAndJoiner = " and ";
		communityStatusFormat = ", making you %s of your community.";
		indentNewline = "\n   ";
		// Eight community levels, lowest first, copied in order to statusLowest through
		// statusHighest.
		communityUndistinguished = "an undistinguished member";
		communityLittleKnown = "a little-known member";
		communityAverage = "an average member";
		communityCreditable = "a creditable member";
		communityWellRespected = "a well respected member";
		communityGreatlyAdmired = "a greatly admired member";
		communityVeryImportant = "a very important member";
		communityExtremelyImportant = "an extremely important member";

		// Three slots. wealthLandSuffix starts with a space and carries its own acres slot.
		wealthSummaryFormat =
			"You accumulated the sum of %s gold pieces %s during your career, "
				+ "making you %s";
		wealthLandSuffix = " and %s acres of land";
		// Seven wealth levels, poorest first, copied in order to wealthLowest through
		// wealthHighest.
		wealthPauper = "a penniless pauper";
		wealthVeryPoor = "a very poor man";
		wealthAverage = "a man of average wealth";
		wealthSomewhatProsperous = "a somewhat prosperous man";
		wealthRather = "a rather wealthy man";
		wealthVery = "a very wealthy man";
		wealthExtremely = "an extremely wealthy man";

		reputationFormat = "Your exploits on the high seas leave you with a "
				+ "reputation as %s.";
		// Seven captain descriptions, from cautious and cowardly up to brave, bold and fearless.
		// They later become notorietyNone to notorietyHighest.
		captainCautiousCoward = "a cautious and cowardly captain";
		captainQuietCautious = "a quiet and cautious captain";
		captainCompetentActive = "a competent and active captain";
		captainActiveDaring = "an active and daring captain";
		captainDaringBold = "a daring and bold captain";
		captainBoldFearless = "a bold and fearless captain";
		captainBraveBoldFearless = "a brave, bold, and fearless captain";
		retiredAgeFormat = "You retired from privateering at the age of %s.";
		rescuedFamilyFormat = "You succeeded in rescuing %s of your family.";
		woundedCountFormat = "You were wounded %s time(s).";
		noBrideMessage = "You were unable to find a bride.";
		brideDaughterMessage = "Your bride is the daughter of a governor.";
		brideNieceMessage = "Your bride is the niece of a governor.";
		travelsBecomeFormat = "In the course of your travels, you become %s.";
		// Six moods, from sad and bitter to happy and fun-loving. They later become healthWorst to
		// healthBest.
		moodSadBitter = "sad and bitter";
		moodLonelyQuiet = "lonely and quiet";
		moodQuietContented = "quiet and contented";
		moodContentedCheerful = "contented and cheerful";
		moodCheerfulHappy = "cheerful and happy";
		moodHappyFunLoving = "happy and fun-loving";
		endDaysFormat = "You spend the rest of your days in %s as a %s.";

		// Twenty-four occupations, running from "King's advisor" down to "Beggar".
		occupationKingsAdvisor = "King's advisor";
		occupationGovernor = "Governor";
		occupationLtGovernor = "Lt. governor";
		occupationFleetAdmiral = "Fleet admiral";
		occupationRichBanker = "Rich banker";
		occupationPlantationOwner = "Plantation owner";
		occupationWealthyMerchant = "Wealthy merchant";
		occupationGeneral = "General";
		occupationSugarPlanter = "Sugar planter";
		occupationMerchantCaptain = "Merchant captain";
		occupationCouncilMember = "Council member";
		occupationColonel = "Colonel";
		occupationShopOwner = "Shop owner";
		occupationMajor = "Major";
		occupationTavernkeeper = "Tavernkeeper";
		occupationSailingMaster = "Sailing master";
		occupationSergeant = "Sergeant";
		occupationBartender = "Bartender";
		occupationSailor = "Sailor";
		occupationFarmHand = "Farm hand";
		occupationRogue = "Rogue";
		occupationScoundrel = "Scoundrel";
		occupationPauper = "Pauper";
		occupationBeggar = "Beggar";

		// Each Alt field repeats the text of its counterpart above as a separate string. A wording
		// change must be made in both lists to keep them equal.
		occupationKingsAdvisorAlt = "King's advisor";
		occupationGovernorAlt = "Governor";
		occupationLtGovernorAlt = "Lt. governor";
		occupationFleetAdmiralAlt = "Fleet admiral";
		occupationRichBankerAlt = "Rich banker";
		occupationPlantationOwnerAlt = "Plantation owner";
		occupationWealthyMerchantAlt = "Wealthy merchant";
		occupationGeneralAlt = "General";
		occupationSugarPlanterAlt = "Sugar planter";
		occupationMerchantCaptainAlt = "Merchant captain";
		occupationCouncilMemberAlt = "Council member";
		occupationColonelAlt = "Colonel";
		occupationShopOwnerAlt = "Shop owner";
		occupationMajorAlt = "Major";
		occupationTavernkeeperAlt = "Tavernkeeper";
		occupationSailingMasterAlt = "Sailing master";
		occupationSergeantAlt = "Sergeant";
		occupationBartenderAlt = "Bartender";
		occupationSailorAlt = "Sailor";
		occupationFarmHandAlt = "Farm hand";
		occupationRogueAlt = "Rogue";
		occupationScoundrelAlt = "Scoundrel";
		occupationPauperAlt = "Pauper";
		occupationBeggarAlt = "Beggar";

		sendingScoreMessage = "Sending Score To Server. Please wait!";
		retirementChoicePrompt = "You may still have a few good years in you. Will you...";
		choiceRemainRetired = "Remain in retirement";
		choiceReturnPirating = "Return to pirating";
		thankYouMessage = "Thank you for playing Pirates!";
		practiceHelpText = "This is practice help text.";
		warningTitle = "WARNING!";
		overwriteSaveWarning = "This will overwrite the current saved game";
		townSurrenderMessage =
			"The once-proud town is at your mercy as the remainder of the garrison flees. "
				+ "Your crew begins to round up gold and valuables.";
		townWarningMessage = "The town has had warning of your party's approach.";
		goldSomeHidden = "Some of their gold has been hidden away.";
		goldMuchHidden = "Much of their gold has been hidden away.";
		goldMostHidden = "Most of their gold has been hidden away.";
		newGovernorMessage =
			"The local governor flees at the sight of your mob. Your new governor is...?";
		hintGoAshore = "Press <OK> to go ashore";
		hintReturnShip = "Press <OK> to return to ship";
		hintSearch = "Press 0 to search";
		// One block split into lines by \n. Its credit and contact lines are fixed text.
		aboutText =
				"Alex Morrow's Pirates!\nv.\nDeveloped by Harborlight Games, Inc\n"
				+ "Copyright (c) 2008 by Harborlight Games, Inc\nAll Rights Reserved\n"
				+ "For help please contact your carrier\nor support@harborlight.example";
		helpWelcomeText = "Welcome to Pirates!\n\n";
		helpAlternateControls = "Alternate Controls:\n";
		// Each help piece ends in its own newline or two, so placing helpPart0 to helpPart3 end to
		// end keeps their breaks.
		helpOkBackKeys =
			" -The left softkey functions as the OK key and the right softkey functions as the Back key.\n";
		helpNumericKeys =
			" -The 2, 4, 8, and 6 keys also function as the Up, Left, Down, and Right keys.  The 5 key functions as the OK key.\n\n";
		exitWarningText =
			"Are you sure? This will exit the application. A web browser will be launched.";
		wapLinkText =
			"Use a WAP link to see other games from this publisher and/or carrier.";
		cargoLossWarning = "You will lose cargo.";
		sellPrompt = "Sell?";
		unitKnots = "Knots";

		// Four adjectives with no pirate entry, unlike the five-entry nations array.
		String[] nationAdjectivesList = {
			"Spanish",
			"English",
			"French",
			"Dutch"
		};

		nationAdjectives = nationAdjectivesList;

		unitMen = "Men";

		// Second names: each screen-side name gets the value of the name filled above.
		welcomeText = welcomeMessage;
		// Each copy takes the reference its source holds at this moment. A source reassigned above
		// this block flows through, but one reassigned below it would not. The array copies here
		// share the array object itself.
		welcomeHint = startPrompt;
		menuNewGame = menuNewCareer;
		menuContinue = menuContinueGame;
		menuSound = menuOptions;
		scenarioTitle = eraSelectTitle;
		scenarioOption0 = eraSilverEmpire;
		scenarioOption1 = eraMerchantsSmugglers;
		scenarioOption2 = eraNewColonists;
		scenarioOption3 = eraWarForProfit;
		scenarioOption4 = eraBuccaneerHeroes;
		scenarioOption5 = eraPiratesSunset;
		// scenarioHeadingN takes the year for era N, pairing with scenarioOptionN and
		// scenarioInfoN.
		scenarioHeading0 = year1560;
		scenarioHeading1 = year1600;
		scenarioHeading2 = year1620;
		scenarioHeading3 = year1640;
		scenarioHeading4 = year1660;
		scenarioHeading5 = year1680;
		scenarioInfo0 = eraDescVeryTough;
		scenarioInfo1 = eraDescVeryChallenging;
		scenarioInfo2 = eraDescChallenging;
		scenarioInfo3 = eraDescFairlyEasy;
		scenarioInfo4 = eraDescEasy;
		scenarioInfo5 = eraDescChallengingAlt;
		nationPrompt = nationalityPrompt;
		talentPrompt = abilityPrompt;
		talentOption0 = skillFencing;
		talentOption1 = skillCharm;
		talentOption2 = skillNavigation;
		talentOption3 = skillGunnery;
		talentOption4 = skillMedicine;
		scoresTitle = leaderboardTitle;
		scoreCategories = leaderboardCategories;
		signUpPrompt = createAccountTitle;
		signUpHint = nameLengthHint;
		userNameInvalidLine1 = nameLengthError;
		userNameInvalidLine2 = emptyName;
		introClosing = confirmCorrectPrompt;
		storyText = storyBackground;
		intelHomeTemplate = storyMasterQuote;
		directionNorth = dirNorth;
		directionNorthEast = dirNortheast;
		directionEast = dirEast;
		directionSouthEast = dirSoutheast;
		directionSouth = dirSouth;
		directionSouthWest = dirSouthwest;
		directionWest = dirWest;
		directionNorthWest = dirNorthwest;
		farLabel = distanceManyDays;
		nearLabel = distanceFewDays;
		favorTexts = nationWithArticles;
		baseTakenText = treasureFleetCaptured;
		fortTakenText = silverTrainCaptured;
		reportPrefix = letterGreeting;
		alliesPrefix = letterAlliedWith;
		enemiesPrefix = letterAtWarWith;
		warningText = letterCharge;
		textProgress = governorPirateCaptured;
		textGain = governorLandGrant;
		textTurn = governorRansom;
		resultText = governorDisappointed;
		textNone = governorPleased;
		textOptions = governorMission;
		textDay = marqueOffer;
		slotLabel1 = marqueEnglish;
		slotLabel2 = marqueFrench;
		slotLabel0 = marqueSpanish;
		slotLabel3 = marqueDutch;
		textCoins = pardonOffer;
		textTypeThree = pirateHuntMission;
		textTypeDefault = letterDeliveryMission;
		textTypeTwo = papersDeliveryMission;
		textTypeFour = rescueSonMission;
		textStatusE = familyNewsMission;
		textAction1 = daughterInterest;
		optionA1 = choiceConverse;
		optionA2 = choiceProposeMarriage;
		textAction5 = governorDaughterCharmed;
		textAction6 = eveningWithDaughter;
		textAction2 = suitorRefusal;
		textAction3 = proposalAccepted;
		optionB1 = choiceFightDuel;
		optionB2 = choiceRetractProposal;
		textAction4 = weddingMessage;
		// deliveryQuestText takes the pirate charge, questText the letter, escortQuestText the
		// papers and huntQuestText the son. questLostText and questExpiredText take the two return
		// reasons.
		deliveryQuestText = chargeCapturePirate;
		questText = chargeDeliverLetter;
		escortQuestText = chargeDeliverPapers;
		huntQuestText = chargeFreeSon;
		questLostText = turnInPrisoner;
		questExpiredText = rewardForSon;
		strikeText = crewStarvingBoat;
		desertText = crewStarvingDesert;
		moraleOutcomeText = foodLeftDays;
		captureText = shipGrounded;
		fleetText = abandonShipPrompt;
		fleetFullText = tooManyShipsPrompt;
		duelText = shipsCrashDuel;
		duelAltText = landCaptainDuel;
		duelOtherText = townCitizensDuel;
		finalDuelText = sneakIntoTownDuel;
		fmtCrewName = evilPirateEscape;
		fmtCrewStatus = hostageMapHint;
		stormText = mutinyDesert;
		lossText = sailingMasterWarning;
		defeatText = sailingMasterWarningAlt;
		fortFallText = enemySurrender;
		prizeText = capturedShipPrompt;
		pirateName = wordPirate;
		privateerName = wordPirateHunter;
		eventText = searchFruitless;
		artifactFoundText = rescuedRelative;
		goldFoundText = chestFound;
		chestFoundText = lostTreasureFound;
		stageStartText = dividePlunderConfirm;
		confirmTitleText = exitGameConfirm;
		leaveOptionText = menuLeaveTown;
		actionOptionText = menuGovernor;
		gameOptionText = menuTavern;
		inventoryOptionText = menuMerchant;
		battleOptionText = menuBank;
		tradeOptionText = menuShipwright;
		textPrefix = tavernNewsIntro;
		textDefault = tavernNewsPlans;
		fmtItemName = tavernNewsVisit;
		textNoItem = tavernNewsPromotion;
		fmtItemAlt = tavernNewsPlundered;
		fmtEquipA = tavernNewsCapture;
		fmtEquipB = tavernNewsSinking;
		fmtEquipC = tavernNewsEngagement;
		// textTypeSeven, textTypeEight, textType24 and textType25 receive the tavern-news lines
		// that match logEntryFormats entries 7, 8, 24 and 25.
		textTypeSeven = tavernNewsLostTreasure;
		textTypeEight = tavernNewsBuriedTreasure;
		fmtRank = tavernNewsCaptureCrown;
		fmtCrew = tavernNewsFailedAttack;
		textType24 = tavernNewsTreasureFleet;
		textType25 = tavernNewsSilverTrain;
		fmtRegion = tavernNewsRescue;
		textNoDebt = bountyNone;
		textDebtHeader = bountyHeard;
		debtLabels = bountyPrices;
		// standingTexts becomes the same four-entry array as healthLevels.
		standingTexts = healthLevels;
		relationFriendly = letterOfMarqueTitle;
		relationNeutral = noTitle;
		relationHostile = wordWary;
		relationWar = wordHostile;
		fmtDate = rowdyGroupJoin;
		optYes = choiceSignThem;
		optNo = choiceRefuseThem;
		textWork = barmaidGreeting;
		optSkip = choiceNothingThanks;
		optProceed = choiceDrinkWithYou;
		textDone = barmaidEveningPleasant;
		textSafe = barmaidHeartWon;
		textNoCrew = barmaidNothingToReport;
		fmtAssign = informantNews;
		markerTitleText = mapToFormat;
		markerCityText = mapNearFormat;
		lootGoldText = goldPlunderedMessage;
		lootLabels = plunderMenuItems;
		freeSpaceText = spaceTonsFormat;
		recruitOfferText = sailorsJoinMessage;
		acceptText = choiceTakeThem;
		declineText = choiceLeaveThem;
		recruitJoinText = rollCallDesertion;
		treasureFoundText = hostageEscape;
		deliveryRewardText = pirateCapturedMessage;
		huntRewardText = sonFreedMessage;
		prizeFoundText = hostageFamilyPay;
		prizeHintSeparator = hostageSecretInfo;
		fmtFaction = infoSalePrompt;
		fmtCount = mapSalePrompt;
		suffixA = wordDaughter;
		suffixB = wordNiece;
		textStatusD = wordWife;
		textStatusC = wordInformant;
		formatBase = informantVisitMessage;
		stagePayoutText = officerShareMessage;
		stageChoiceText = crewTavernsMessage;
		stageOverText = retirementMessage;
		stageContinueText = choiceResumePirating;
		stageQuitText = choiceRetire;
		stagePromoteText = rankAdvanceFormat;
		stageEndText = crewScatteredMessage;
		shipReportText = shipStatusFormat;
		captainReportText = personalInfoFormat;
		fameHighText = wordMarried;
		fameLowText = wordSingle;
		questItemSuffix = pirateSuffix;
		encounterText = lookoutSailHo;
		attackText = choiceInvestigate;
		fleeText = choiceContinueVoyage;
		hailText = shipLooksLike;
		leaveText = choiceSailAway;
		warnText = shipOvertakingMessage;
		boardText = choiceCloseBattle;
		boardingText = flagshipSelectFormat;
		victoryText = battleEndSunset;
		escapeText = battleEndHorizon;
		fortEscapeText = battleEndSailAway;
		sinkText = battleEndShipBurns;
		rescueText = battleEndSinking;
		rescueGovernorText = imprisonedMessage;
		rescueAltText = shipwreckIsland;
		treasureTitleText = gameSavedTitle;
		// These two receive the empty labels set earlier, not null.
		treasureSubtitleText = emptyLabel1;
		confirmLine2 = emptyLabel2;
		rescueThanksText = retirementYoungMonths;
		rescueGratefulText = retirementMiddleMonths;
		rescueHonoredText = retirementOldMonths;
		rescueHeroText = retirementAncientMonths;
		rewardCrewText = resupplyRescueMessage;
		rewardGovernorText = resupplyTradeMessage;
		retiredText = retirementThoughtsPirate;
		deadText = retirementAccomplishments;
		noHonorsText = rankFailedMessage;
		honorsText = rankAchievedPrefix;
		statusText = communityStatusFormat;
		paragraphBreak = indentNewline;
		statusLowest = communityUndistinguished;
		statusVeryLow = communityLittleKnown;
		statusLow = communityAverage;
		statusMiddle = communityCreditable;
		statusHigh = communityWellRespected;
		statusVeryHigh = communityGreatlyAdmired;
		statusExcellent = communityVeryImportant;
		statusHighest = communityExtremelyImportant;
		wealthText = wealthSummaryFormat;
		wealthLowest = wealthPauper;
		wealthVeryLow = wealthVeryPoor;
		wealthLow = wealthAverage;
		wealthMiddle = wealthSomewhatProsperous;
		wealthHigh = wealthRather;
		wealthVeryHigh = wealthVery;
		wealthHighest = wealthExtremely;
		notorietyNone = captainCautiousCoward;
		notorietyVeryLow = captainQuietCautious;
		notorietyLow = captainCompetentActive;
		notorietyMiddle = captainActiveDaring;
		notorietyHigh = captainDaringBold;
		notorietyVeryHigh = captainBoldFearless;
		notorietyHighest = captainBraveBoldFearless;
		ageText = retiredAgeFormat;
		artifactsText = rescuedFamilyFormat;
		rescuesText = woundedCountFormat;
		fameNone = noBrideMessage;
		fameSome = brideDaughterMessage;
		fameGreat = brideNieceMessage;
		healthText = travelsBecomeFormat;
		healthWorst = moodSadBitter;
		healthPoor = moodLonelyQuiet;
		healthFair = moodQuietContented;
		healthGood = moodContentedCheerful;
		healthVeryGood = moodCheerfulHappy;
		healthBest = moodHappyFunLoving;
		retirementText = endDaysFormat;
		scorePostText = sendingScoreMessage;
		retireText = retirementChoicePrompt;
		retireYesText = choiceRemainRetired;
		retireNoText = choiceReturnPirating;
		endText = thankYouMessage;
		helpTitle = practiceHelpText;
		confirmTitle = warningTitle;
		confirmLine1 = overwriteSaveWarning;
		townText = townSurrenderMessage;
		townLootText = townWarningMessage;
		lootSmallText = goldSomeHidden;
		lootMediumText = goldMuchHidden;
		lootLargeText = goldMostHidden;
		flagQuestionText = newGovernorMessage;
		helpPart0 = helpWelcomeText;
		helpPart1 = helpAlternateControls;
		helpPart2 = helpOkBackKeys;
		helpPart3 = helpNumericKeys;
		extraHelp = wapLinkText;
		textStatusA = governorTitleGrant;
		sceneNext = wordSuitor;
		// regionNames joins nationNames and factionNames on one five-entry array, including Pirate
		// at index 4.
		regionNames = nationNames;
		textLow = letterAcceptedMessage;
		textHigh = papersAcceptedMessage;
		textHeader = menuShipsLog;
		stageAcceptText = choiceYes;
		stageDeclineText = choiceNo;
		stageResultText = dividePlunderMessage;
		ratingNames = moodWords;
		introTexts = introStories;
		talentTexts = skillDescriptions;
		acceptLabel = choiceYes;
		declineLabel = choiceNo;
		// storyPort is copied twice, to intelIntro and storyAfterFight. shipFlagFormat,
		// hintPressOkAngle, choiceYes, choiceNo, papersAcceptedMessage and letterAcceptedMessage
		// each feed two or three fields below.
		intelIntro = storyPort;
		noSoundLabel = soundOffMenuLabel;
		nameTooShortLine1 = nameRuleStart;
		nameTooShortLine2 = nameRuleEnd;
		storyAfterFight = storyPort;
		intelTemplate = storyClosestCity;
		treasureHintText = hintPressOkAngle;
		moraleTexts = moodWords;
		pirateFlagText = shipFlagFormat;
		flagText = shipFlagFormat;
		keepShipText = choiceYes;
		sinkShipText = choiceNo;
		escortRewardText = papersAcceptedMessage;
		rewardText = letterAcceptedMessage;
		confirmYesText = answerYes;
		confirmNoText = answerNo;
		duelTitle = wordCaptain;
		finalDuelTitle = wordGuard;
		// rankTitles shares the titleNames array, so its ten entries run from "Mr." to "Duke".
		rankTitles = titleNames;
		questFromText = chargedByGovernor;
		sailHintText = hintPressOkAngle;
		estateText = wealthLandSuffix;
		notorietyText = reputationFormat;
		endHintText = hintPressOkAngle;
	}
}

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
public String skullYouImage = "/skull_you.png";
public String skullEnemyImage = "/skull_enemy.png";
public String fortIconImage = "/fort_icon.png";
public String windArrowsImage = "/wind_arrows.png";
public String battleArrowsImage = "/battle_arrows.png";
public String damageEnemyImage = "/damage_enemy.png";
public String damageYouImage = "/damage_you.png";
public String sailIconsImage = "/sail_icons.png";
public String sailMastImage = "/sail_mast.png";
public String pirateMapPath = "/piratesw.map";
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
public String dialogPiecesImage = "/DialogPieces.png";
public String backdropImage = "/Backdrop.png";
public String cameoImage = "/cameo.png";
public String lilFlagsImage = "/lilflags.png";
public String skillsImage = "/skills.png";
public String arrowsImage = "/arrows.png";
public String sailingMasterImage = "/sailingMaster.png";

public String alleyImage = "/Alley.png";
public String deckImage = "/Deck.png";
public String fortImage = "/Fort.png";
public String soundSkullImage = "/SoundSkull.png";

public String barkeepImage = "/Barkeep.png";
public String barmaidImage = "/Barmaid.png";
public String recruitsImage = "/Recruits.png";
public String evilOneImage = "/EvilOne.png";
public String travellerImage = "/Traveller.png";
/**
 * The field name and the file name differ in case ("Mapman"). The string is what gets looked up,
 * so renaming the field does not affect loading.
 */
public String mapManImage = "/Mapman.png";
public String spyImage = "/Spy.png";

public String cabinImage = "/Cabin.png";
public String mapCaribImage = "/MapCarib.png";
public String sailHoImage = "/SailHo.png";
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
public String plunderImage = "/Plunder.png";
public String nightImage = "/Night.png";
public String outrunImage = "/Outrun.png";
public String sinkingImage = "/Sinking.png";
public String prisonImage = "/Prison.png";
public String maroonImage = "/Maroon.png";
public String crewImage = "/Crew.png";
public String hostageImage = "/Hostage.png";

public String engardeSeaImage = "/Engarde_Sea.png";
public String engardeLandImage = "/Engarde_Land.png";
public String searchImage = "/Search.png";
public String findTreasureImage = "/FindTreasure.png";
public String reunionFemaleImage = "/Reunionf.png";
public String reunionMaleImage = "/Reunionm.png";
public String ancientImage = "/Ancient.png";
public String sunsetImage = "/Sunset.png";
public String happyCrewImage = "/HappyCrew.png";

public String governorImage = "/Governor.png";
public String govDaughterImage = "/GovDaughter.png";
public String weddingImage = "/Wedding.png";

/**
 * The city files come in matched pairs with indices 0 to 5: cityDataFileN goes with
 * cityAddressesFileN. Adding a city means adding both files with the same index, or code that
 * pairs them by index will read a mismatched or absent file.
 */
public String cityDataFile0 = "/city0.dat";
public String cityDataFile1 = "/city1.dat";
public String cityDataFile2 = "/city2.dat";
public String cityDataFile3 = "/city3.dat";
public String cityDataFile4 = "/city4.dat";
public String cityDataFile5 = "/city5.dat";
public String cityAddressesFile0 = "/city0addresses.dat";
public String cityAddressesFile1 = "/city1addresses.dat";
public String cityAddressesFile2 = "/city2addresses.dat";
public String cityAddressesFile3 = "/city3addresses.dat";
public String cityAddressesFile4 = "/city4addresses.dat";
public String cityAddressesFile5 = "/city5addresses.dat";

public String youImage = "/You.png";
public String enemyImage = "/Enemy.png";
public String slashImage = "/slash.png";

public String mainsDataFile = "/Mains.dat";
public String myCharsDataFile = "/MyChars.dat";

public String townImage = "/Town.png";
public String arriveByLandImage = "/ArriveByLand.png";
public String arriveBySeaImage = "/ArriveBySea.png";
public String merchantImage = "/Merchant.png";
public String bankImage = "/Bank.png";
public String shipwrightImage = "/Shipwright.png";
public String sellBuyArrowsImage = "/SellBuyArrows.png";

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
public String spareText1 = null;
/**
 * Like spareText1, every spareText and spareArray field is explicitly null. Any reader must test
 * for null before calling a method on a value or indexing an array, or it will throw
 * NullPointerException. A null String[] is not an empty array: its length cannot be read until
 * something assigns it.
 */
public String spareText2 = null;
public String spareText3 = null;
public String spareText4 = null;
public String spareText5 = null;
public String spareText6 = null;
public String spareText7 = null;
public String spareText8 = null;
public String spareText9 = null;
public String spareText10 = null;
public String spareText11 = null;
public String spareText12 = null;
public String spareText13 = null;
public String spareText14 = null;
public String spareText15 = null;
public String spareText16 = null;
public String spareText17 = null;
public String spareText18 = null;
public String spareText19 = null;
public String spareText20 = null;
public String spareText21 = null;
public String spareText22 = null;
public String spareText23 = null;
public String spareText24 = null;
public String spareText25 = null;
public String spareText26 = null;
public String spareText27 = null;
public String spareText28 = null;
public String spareText29 = null;
public String spareText30 = null;
public String spareText31 = null;
public String spareText32 = null;
public String spareText33 = null;
public String spareText34 = null;
public String spareText35 = null;
public String spareText36 = null;
public String spareText37 = null;
public String spareText38 = null;
public String spareText39 = null;
public String spareText40 = null;
public String spareText41 = null;
public String spareText42 = null;
public String spareText43 = null;
public String spareText44 = null;
public String spareText45 = null;
public String spareText46 = null;
public String spareText47 = null;
public String spareText48 = null;
/**
 * The String[] fields are interleaved with the String fields rather than grouped. Their
 * declaration order does not matter to initialisation, because none of these initializers reads
 * another field.
 */
public String[] spareArray1 = null;
public String spareText49 = null;
public String[] spareArray2 = null;
public String spareText50 = null;
public String spareText51 = null;
public String spareText52 = null;
public String spareText53 = null;
public String spareText54 = null;
public String spareText55 = null;
public String spareText56 = null;
public String spareText57 = null;
public String[] spareArray3 = null;
public String[] spareArray4 = null;
public String spareText58 = null;
public String spareText59 = null;
public String spareText60 = null;
public String spareText61 = null;
public String spareText62 = null;
public String spareText63 = null;
public String spareText64 = null;
public String spareText65 = null;
public String spareText66 = null;
public String spareText67 = null;
public String spareText68 = null;
public String spareText69 = null;
public String spareText70 = null;
public String spareText71 = null;
public String spareText72 = null;
public String spareText73 = null;
public String spareText74 = null;
public String[] spareArray5 = null;
public String[] spareArray6 = null;
public String[] spareArray7 = null;
public String[] spareArray8 = null;
public String[] spareArray9 = null;
public String spareText75 = null;
public String spareText76 = null;
public String spareText77 = null;
public String spareText78 = null;
public String[] spareArray10 = null;
public String spareText79 = null;
public String[] spareArray11 = null;
public String[] spareArray12 = null;
public String spareText80 = null;
public String spareText81 = null;
public String spareText82 = null;
public String spareText83 = null;
public String spareText84 = null;
public String spareText85 = null;
public String spareText86 = null;
public String spareText87 = null;
public String spareText88 = null;
public String spareText89 = null;
public String spareText90 = null;
public String spareText91 = null;
public String spareText92 = null;
public String spareText93 = null;
public String spareText94 = null;
public String spareText95 = null;
public String spareText96 = null;
public String spareText97 = null;
public String spareText98 = null;
public String spareText99 = null;
public String spareText100 = null;
public String spareText101 = null;
public String spareText102 = null;
public String spareText103 = null;
public String spareText104 = null;
public String spareText105 = null;
public String spareText106 = null;
public String spareText107 = null;
public String spareText108 = null;
public String spareText109 = null;
public String spareText110 = null;
public String spareText111 = null;
public String spareText112 = null;
public String spareText113 = null;
public String spareText114 = null;
public String spareText115 = null;
public String spareText116 = null;
public String spareText117 = null;
public String spareText118 = null;
public String spareText119 = null;
public String spareText120 = null;
public String spareText121 = null;
public String spareText122 = null;
public String spareText123 = null;
public String spareText124 = null;
public String spareText125 = null;
public String spareText126 = null;
public String spareText127 = null;
public String spareText128 = null;
public String spareText129 = null;
public String spareText130 = null;
public String spareText131 = null;
public String spareText132 = null;
public String spareText133 = null;
public String spareText134 = null;
public String spareText135 = null;
public String spareText136 = null;
public String spareText137 = null;
public String spareText138 = null;
public String spareText139 = null;
public String spareText140 = null;
public String spareText141 = null;
public String spareText142 = null;
public String spareText143 = null;
public String spareText144 = null;
public String spareText145 = null;
public String spareText146 = null;
public String spareText147 = null;
public String spareText148 = null;
public String spareText149 = null;
public String spareText150 = null;
public String spareText151 = null;
public String spareText152 = null;
public String spareText153 = null;
public String spareText154 = null;
public String spareText155 = null;
public String spareText156 = null;
public String spareText157 = null;
public String spareText158 = null;
public String spareText159 = null;
public String spareText160 = null;
public String spareText161 = null;
public String spareText162 = null;
public String spareText163 = null;
public String spareText164 = null;
public String spareText165 = null;
public String spareText166 = null;
public String spareText167 = null;
public String spareText168 = null;
public String spareText169 = null;
public String spareText170 = null;
public String spareText171 = null;
public String spareText172 = null;
public String spareText173 = null;
public String spareText174 = null;
public String spareText175 = null;
public String spareText176 = null;
public String spareText177 = null;
public String spareText178 = null;
public String spareText179 = null;
public String[] spareArray13 = null;
public String[] spareArray14 = null;
public String[] spareArray15 = null;
public String[] spareArray16 = null;
public String spareText180 = null;
public String spareText181 = null;
public String spareText182 = null;
public String spareText183 = null;
public String spareText184 = null;
public String spareText185 = null;
public String spareText186 = null;
public String spareText187 = null;
public String spareText188 = null;
public String spareText189 = null;
public String spareText190 = null;
public String spareText191 = null;
public String spareText192 = null;
public String spareText193 = null;
public String[] spareArray17 = null;
public String[] spareArray18 = null;
public String[] spareArray19 = null;
public String spareText194 = null;
public String spareText195 = null;
public String spareText196 = null;
public String[] spareArray20 = null;
public String[] spareArray21 = null;
public String spareText197 = null;
public String[] spareArray22 = null;
public String spareText198 = null;
public String spareText199 = null;
public String spareText200 = null;
public String spareText201 = null;
public String spareText202 = null;
public String spareText203 = null;
public String spareText204 = null;
public String spareText205 = null;
public String spareText206 = null;
public String spareText207 = null;
public String spareText208 = null;
public String spareText209 = null;
public String spareText210 = null;
public String spareText211 = null;
public String spareText212 = null;
public String spareText213 = null;
public String spareText214 = null;
public String spareText215 = null;
public String[] spareArray23 = null;
public String spareText216 = null;
public String spareText217 = null;
public String spareText218 = null;
public String spareText219 = null;
public String spareText220 = null;
public String spareText221 = null;
public String spareText222 = null;
public String spareText223 = null;
public String spareText224 = null;
public String spareText225 = null;
public String spareText226 = null;
public String spareText227 = null;
public String spareText228 = null;
public String spareText229 = null;
public String spareText230 = null;
public String spareText231 = null;
public String spareText232 = null;
public String spareText233 = null;
public String spareText234 = null;
public String spareText235 = null;
public String spareText236 = null;
public String spareText237 = null;
public String spareText238 = null;
public String spareText239 = null;
public String spareText240 = null;
public String spareText241 = null;
public String[] spareArray24 = null;
public String spareText242 = null;
public String spareText243 = null;
public String spareText244 = null;
public String spareText245 = null;
public String spareText246 = null;
public String spareText247 = null;
public String spareText248 = null;
public String spareText249 = null;
public String spareText250 = null;
public String spareText251 = null;
public String spareText252 = null;
public String spareText253 = null;
public String spareText254 = null;
public String spareText255 = null;
public String spareText256 = null;
public String spareText257 = null;
public String spareText258 = null;
public String spareText259 = null;
public String spareText260 = null;
public String spareText261 = null;
public String spareText262 = null;
public String spareText263 = null;
public String[] spareArray25 = null;
public String[] spareArray26 = null;
public String[] spareArray27 = null;
public String[] spareArray28 = null;
public String[] spareArray29 = null;
public String[] spareArray30 = null;
public String spareText264 = null;
public String spareText265 = null;
public String spareText266 = null;
public String spareText267 = null;
public String spareText268 = null;
public String spareText269 = null;
public String spareText270 = null;
public String spareText271 = null;
public String spareText272 = null;
public String spareText273 = null;
public String spareText274 = null;
public String spareText275 = null;
public String spareText276 = null;
public String spareText277 = null;
public String spareText278 = null;
public String spareText279 = null;
public String spareText280 = null;
public String spareText281 = null;
public String[] spareArray31 = null;
public String[] spareArray32 = null;
public String spareText282 = null;
public String spareText283 = null;
public String spareText284 = null;
public String spareText285 = null;
public String spareText286 = null;
public String spareText287 = null;
public String spareText288 = null;
public String spareText289 = null;
public String spareText290 = null;
public String spareText291 = null;
public String spareText292 = null;
public String spareText293 = null;
public String spareText294 = null;
public String spareText295 = null;
public String spareText296 = null;
public String spareText297 = null;
public String spareText298 = null;
public String spareText299 = null;
public String spareText300 = null;
public String spareText301 = null;
public String spareText302 = null;
public String spareText303 = null;
public String spareText304 = null;
public String spareText305 = null;
public String spareText306 = null;
public String spareText307 = null;
public String spareText308 = null;
public String spareText309 = null;
public String spareText310 = null;
public String spareText311 = null;
public String spareText312 = null;
public String spareText313 = null;
public String spareText314 = null;
public String spareText315 = null;
public String spareText316 = null;
public String spareText317 = null;
public String spareText318 = null;
public String spareText319 = null;
public String spareText320 = null;
public String spareText321 = null;
public String spareText322 = null;
public String spareText323 = null;
public String spareText324 = null;
public String spareText325 = null;
public String spareText326 = null;
public String spareText327 = null;
public String spareText328 = null;
public String spareText329 = null;
public String spareText330 = null;
public String spareText331 = null;
public String spareText332 = null;
public String spareText333 = null;
public String spareText334 = null;
public String spareText335 = null;
public String spareText336 = null;
public String spareText337 = null;
public String spareText338 = null;
public String spareText339 = null;
public String spareText340 = null;
public String spareText341 = null;
public String spareText342 = null;
public String spareText343 = null;
public String spareText344 = null;
public String spareText345 = null;
public String spareText346 = null;
public String spareText347 = null;
public String spareText348 = null;
public String spareText349 = null;
public String spareText350 = null;
public String spareText351 = null;
public String spareText352 = null;
public String spareText353 = null;
public String spareText354 = null;
public String spareText355 = null;
public String spareText356 = null;
public String spareText357 = null;
public String spareText358 = null;
public String spareText359 = null;
public String spareText360 = null;
public String spareText361 = null;
public String spareText362 = null;
public String spareText363 = null;
public String spareText364 = null;
public String spareText365 = null;
public String spareText366 = null;
public String spareText367 = null;
public String spareText368 = null;
public String spareText369 = null;
public String spareText370 = null;
public String spareText371 = null;
public String spareText372 = null;
public String spareText373 = null;
public String spareText374 = null;
public String spareText375 = null;
public String spareText376 = null;
public String spareText377 = null;
public String spareText378 = null;
public String spareText379 = null;
public String spareText380 = null;
public String spareText381 = null;
public String spareText382 = null;
public String spareText383 = null;
public String spareText384 = null;
public String spareText385 = null;
public String spareText386 = null;
public String spareText387 = null;
public String spareText388 = null;
public String spareText389 = null;
public String spareText390 = null;
public String spareText391 = null;
public String spareText392 = null;
public String spareText393 = null;
public String spareText394 = null;
public String spareText395 = null;
public String spareText396 = null;
public String spareText397 = null;
public String spareText398 = null;
public String spareText399 = null;
public String spareText400 = null;
public String spareText401 = null;
public String spareText402 = null;
public String spareText403 = null;
public String spareText404 = null;
public String spareText405 = null;
public String spareText406 = null;
public String spareText407 = null;
public String spareText408 = null;
public String spareText409 = null;
public String spareText410 = null;
public String spareText411 = null;
public String spareText412 = null;
public String spareText413 = null;
public String spareText414 = null;
public String spareText415 = null;
public String spareText416 = null;
public String spareText417 = null;
public String spareText418 = null;
public String spareText419 = null;
public String[] spareArray33 = null;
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
public String spareText420 = null;
}

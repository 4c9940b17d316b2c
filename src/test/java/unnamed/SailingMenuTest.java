package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;
import static unnamed.SailingPath.*;

import org.junit.Test;

/** The ship menu (SailingScreen 0) at sea: chart, status reports, markers, quest, save, sound, help, resume, quit. */
public class SailingMenuTest {

  @Test
  public void shipMenuShowsTheCaptainsFiguresAndQuitsToTheTitle() {
    atSea();
    PlayerData p = Game.player;
    // The right soft key opens the ship menu (0) over the map.
    to(RIGHT_SOFT, 0);

    select(2);
    to(FIRE, 2);
    assertEquals(Game.engine.cityDescription(p.currentCity, 1), message());
    to(FIRE, 0);

    select(3);
    to(FIRE, 3);
    select(0);
    to(FIRE, 7);
    // The newest log entry is at eventCount - 1.
    assertTrue(message().startsWith(Game.engine.logEntry(0, p.eventCount - 1)));
    to(FIRE, 3);
    select(1);
    to(FIRE, 8);
    // Each figure must be followed by a space, so that 12 is not found inside 120.
    assertTrue(message().indexOf(p.crew + " ") >= 0 && message().indexOf(p.gold + " ") >= 0);
    to(FIRE, 3);
    select(3);
    to(FIRE, 10);
    assertEquals(Game.shipTypeName(p.fleet[0], true) + Game.shipStatus(p.fleet[0], true) + "\n", message());
    to(FIRE, 3);
    select(5);
    to(FIRE, 0);

    // At sea the game may be saved (page 6).
    select(6);
    to(FIRE, 6);
    assertTrue(Game.hasSavedGame());
    assertEquals(1, p.savedMode);
    to(FIRE, 0);

    int sound = Game.engine.soundEnabled;
    select(1);
    press(FIRE);
    // Sound switches in place, without a new screen, so there is nothing to wait for.
    assertEquals(1 - sound, Game.engine.soundEnabled);

    select(41);
    press(FIRE);
    // Help is the intro help screen (211); FIRE returns to the ship menu.
    waitForScreen(IntroScreen.class, 211);
    to(FIRE, 0);

    select(0);
    press(FIRE);
    waitForMap(0);

    // A treasure map bought in the tavern and a governor's letter to carry (their own screens'
    // calls) add the markers (4) and quest (38) items.
    Game.engine.placeMarker(0);
    Game.queueAction(28, 5);
    to(RIGHT_SOFT, 0);
    select(4);
    to(FIRE, 4);
    select(0);
    to(FIRE, 32);
    assertEquals(Game.resources.markerCityText.replaceFirst("%s", Game.cityName(p.markerCity[0])),
        ((TextWidget) IntroPath.field(screen(), "footerLabel")).text);
    // The town beside the spot is drawn (tiles 6..17), the spot in the middle of the 15 x 15 tiles.
    TileGrid map = (TileGrid) IntroPath.field(screen(), "tileMap");
    // The spot sits at tile (7, 7) of the 15 x 15 grid, so the town's tile is its offset from the
    // spot plus 7: a town 2 tiles left of the spot is in column 5.
    int town = map.getTile(p.cityX[p.markerCity[0]] - p.markerX[0] + 7, p.cityY[p.markerCity[0]] - p.markerY[0] + 7);
    assertTrue(town >= 6 && town <= 17);
    to(FIRE, 4);
    to(RIGHT_SOFT, 0);
    select(38);
    to(FIRE, 38);
    assertTrue(message().indexOf(Game.cityName(5)) > 0);
    to(FIRE, 0);

    select(49);
    press(FIRE);
    waitForScreen(IntroScreen.class, 201);
    // Main Menu drops the career, so the game holds a new PlayerData.
    assertNotSame(p, Game.player);
    assertEquals("Smith!", ((TextWidget) IntroPath.staticField(IntroScreen.class, "subtitleLabel")).text);
  }
}

package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;

import org.junit.Test;

/**
 * A new career from the main menu: period, nation, ability, difficulty, name, story, the opening
 * fight, the sailing master's intel and the home town.
 */
public class IntroNewCareerTest {

  @Test
  public void newCareerReachesTheHomeTown() {
    toMainMenu();
    newCareerToIntel(1, 0, 2);
    PlayerData p = Game.state;
    // the period's cities and the chosen nation's start profile
    assertEquals(1, p.scenario);
    assertEquals(0, p.nation);
    assertEquals(2, p.talent);
    assertEquals("Abcd", Game.getPlayerName());
    assertEquals(p.nation, p.cityNation[p.homeCity]);
    assertEquals(p.startX, p.cityX[p.homeCity]);
    assertEquals(p.startY, p.cityY[p.homeCity]);

    // page 0: the home town
    assertTrue(message().contains(Game.cityName(p.homeCity)));
    press(FIRE);
    waitFor("intel page 1", new Check() {
      public boolean ok() {
        return Game.state.intelPage == 1 && message().length() > 0;
      }
    });
    // page 1: each other nation's city nearest to home
    String text = message();
    String template = Game.text.intelTemplate;
    // cut is the position of the third %s, so each entry is compared only up to there: for "%s: %s
    // (%s)" the placeholders sit at 0, 4 and 8, and cut 8 keeps "%s: %s (".
    int cut = template.indexOf("%s", template.indexOf("%s", template.indexOf("%s") + 2) + 2);
    int entries = 0;
    for (int nation = 0; nation < 4; nation++) {
      int nearest = -1;
      int best = Integer.MAX_VALUE;
      for (int c = 0; c < p.cityCount; c++) {
        // Nearest by |dx| + |dy|; on a tie the lower city index wins, since d must be strictly
        // smaller.
        int d = Math.abs(p.cityX[c] - p.cityX[p.homeCity]) + Math.abs(p.cityY[c] - p.cityY[p.homeCity]);
        if (c != p.homeCity && p.cityNation[c] == nation && d < best) {
          best = d;
          nearest = c;
        }
      }
      String entry = template.substring(0, cut).replaceFirst("%s", Game.text.nationNames[nation])
          .replaceFirst("%s", Game.cityName(nearest));
      // The player's own nation must not be listed; every other nation must be.
      assertEquals(Game.text.nationNames[nation], nation != p.nation, text.contains(entry));
      if (nation != p.nation) {
        entries++;
      }
    }
    // Entries are separated by blank lines, so the piece count equals the number of other nations.
    assertEquals(entries, text.split("\n\n").length);

    press(FIRE);
    waitForScreen(TownScreen.class, 70);
    // the start profile is put to work: purse, crew and the home port
    assertFalse(p.freshStart);
    assertEquals(p.profileAmount, p.gold);
    assertEquals(p.profileSecondAmount, p.crew);
    assertEquals(p.homeCity, p.currentCity);
    assertTrue(p.fleetSize > 0);
  }
}

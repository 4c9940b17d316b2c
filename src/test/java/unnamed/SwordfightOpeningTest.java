package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;
import static unnamed.SwordPath.*;

import org.junit.Test;

/**
 * The opening swordfight (mode 0), reached by keys through the new-career chain: a blow met by
 * the guard at its height does no harm; lost, the story goes on at 209 with the story text shown.
 */
public class SwordfightOpeningTest {

  @Test
  public void openingFightLostGoesOnWithTheStory() {
    toMainMenu();
    newCareerToOpeningFight(0, 0, 0);
    SwordfightScreen s = fight();
    // The death count is read before the fight so the loss can be shown to cost the captain no
    // life.
    int deaths = Game.state.deaths;

    // the captain's blows are met, none lands while the guard follows them
    guardFor(s, 2);
    assertEquals(0, num(s, "ground"));

    assertFalse(playToEnd(s, false));
    assertTrue(num(s, "ground") <= -4);
    Object story = field(s, "storyBox");
    assertTrue(((Shape) story).visible);
    assertEquals(Game.state.pendingStory, field(story, "text"));
    // Losing the opening fight leaves the death count as it was; the story simply goes on.
    assertEquals(deaths, Game.state.deaths);
    handOver();
    waitForScreen(IntroScreen.class, 209);
  }
}

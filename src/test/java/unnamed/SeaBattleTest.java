package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;
import static unnamed.IntroPath.*;
import static unnamed.SeaPath.*;

import org.junit.Test;

/**
 * A sea battle (MapBattleScreen mode 1) from a sail sighted on the sailing map: both ships sail, a
 * broadside is fired, and the battle hands over to the SailingScreen of its ending with the
 * results written back to the player.
 */
public class SeaBattleTest {

  @Test
  public void aSailSightedIsFoughtToAnEnding() {
    toSea();
    // sail on until a sail is sighted, and attack it
    toBattle();

    Screen battle = screen();
    SteerableActor me = ship();
    SteerableActor foe = (SteerableActor) enemy();
    PlayerData p = Game.state;
    // The flagship enters the fight with the stores not held back: crew 30 with 10 held back
    // starts at 20.
    assertEquals(p.crew - p.crewHeldBack, me.startValue);
    assertEquals(p.cannons - p.cannonsHeldBack, me.totalValue);
    // both ships move
    int mx = me.getPosX(), my = me.getPosY(), ex = foe.getPosX(), ey = foe.getPosY();
    tick(5);
    assertTrue(me.getPosX() != mx || me.getPosY() != my);
    assertTrue(foe.getPosX() != ex || foe.getPosY() != ey);

    // a broadside, from the side facing the enemy: the reload starts and the ball flies
    press(FIRE);
    Projectile ball = ((Projectile[]) field(battle, "cannonballs"))[0];
    assertTrue(me.remainingTicks > 0);
    assertTrue(ball.isLaunched());

    // then sail away from the enemy until the battle ends
    for (int i = 0; i < 40; i++) {
      // Faces along the line from the foe to the ship, that is away from it. & 255 keeps the angle
      // in 0..255. The loop stops once steer sees the battle handed over.
      if (!steer(battle, me, Trig.angleBetween(foe.getPosX(), foe.getPosY(), me.getPosX(), me.getPosY()) & 255)) {
        break;
      }
      tick(50);
    }
    waitFor("the ending", new Check() {
      public boolean ok() {
        return screen() instanceof SailingScreen;
      }
    });
    int ending = screenId();
    assertTrue("ending " + ending, ending == 16 || ending == 17 || ending == 18 || ending == 19
        || ending == 31 || ending == 45);
    // what the flagship kept goes back to the player, with the stores held back before the fight
    assertEquals(Math.max(me.startValue, 8) + p.crewHeldBack, p.crew);
    assertEquals(me.totalValue + p.cannonsHeldBack, p.cannons);
    // Only the high nibble is carried over to fleet[0] and enemyDamage.
    assertEquals(me.maxValue & 0xF0, p.fleet[0] & 0xF0);
    assertEquals(foe.maxValue & 0xF0, p.enemyDamage & 0xFF);
  }
}

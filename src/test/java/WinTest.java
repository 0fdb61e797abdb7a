/*
 * Wins rounds by setting the enemy's damage just below its limit and striking once. It then checks
 * the scorecard, the set-up of the next level and the picture shown after level 9.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class WinTest {

    //win the round that is about to start
    static void win(final FightCanvas fight) {
        Phone.startRound(fight);
        // Leaving the enemy two short of maxDamage lets the single strike below end the round.
        fight.enemyDamage = fight.maxDamage - 2;
        Phone.strike(fight);
    }

    @Test
    public void scorecardNextLevelSavedAndLevelCompletePicture() {
        Wushu_N60 midlet = Phone.startGame();
        final FightCanvas fight = midlet.gameCanvas;
        fight.level = 3;
        win(fight);
        Phone.waitFor("the scorecard", new Phone.Condition() {
            public boolean holds() {
                return fight.screen == 1;
            }
        });
        assertEquals(4, fight.level);
        assertEquals(fight.roundScore, fight.score);
        // For example, 30 skill points, 40 left on the timer and 5 damage taken give 30 + 40 + 50
        // - 5 = 115.
        assertEquals(fight.skillPoints + fight.roundTimer + 50 - fight.playerDamage, fight.roundScore);

        //5 starts level 4 on the second battleground, and level 3 is saved as won
        Phone.press(53);
        assertEquals(0, fight.screen);
        assertEquals(0, fight.phase);
        assertNotNull(fight.bm1);
        assertEquals(180, fight.playerY);
        assertEquals(2, fight.aiPeriod);
        assertEquals(55, fight.maxDamage);
        assertEquals(3, midlet.menuScreen.unlockedLevel);

        //winning level 9 shows the level-complete picture
        fight.level = 9;
        win(fight);
        Phone.waitForState(10);
        Phone.settle();
        assertNotNull(midlet.menuScreen.introImage);
        assertTrue(midlet.menuScreen.isShown());
    }
}

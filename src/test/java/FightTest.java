import static org.junit.Assert.*;

import org.junit.Test;

public class FightTest {

    @Test
    public void walkJumpBlowsHitsTimerAndKnockout() throws Exception {
        final FightCanvas fight = Phone.startGame().gameCanvas;
        assertEquals(0, fight.phase);
        //the opponent walks in and the timer runs
        Phone.startRound(fight);
        Phone.waitFor("the timer", new Phone.Condition() {
            public boolean holds() {
                return fight.roundTimer < 99;
            }
        });

        //4 walks left while held
        final int x = fight.playerX;
        Phone.press(52);
        Phone.waitFor("a step", new Phone.Condition() {
            public boolean holds() {
                return fight.playerX < x;
            }
        });
        Phone.release(52);
        assertEquals(0, fight.playerMoveDir);

        //2 jumps and lands
        Phone.press(50);
        assertEquals(2, fight.playerAction);
        Phone.waitFor("the landing", new Phone.Condition() {
            public boolean holds() {
                return fight.playerAction == 0 && fight.playerJump == 0;
            }
        });

        //5 switches to the second set: 3 becomes move 13, whose blow lands
        Phone.close(fight);
        assertEquals(0x961414, Phone.pixel(199, 55));
        Phone.press(53);
        Phone.press(51);
        assertEquals(13, fight.playerAction);
        Phone.waitFor("the hit", new Phone.Condition() {
            public boolean holds() {
                return fight.enemyDamage == 2;
            }
        });
        assertEquals(1, fight.skillPoints);
        Thread.sleep(300);
        //the right life bar grows from x 200 by damage * 63 / 50
        assertEquals(0, Phone.pixel(199, 55));
        Phone.press(53);
        assertEquals(0, fight.comboOffset);

        //a knockout ends the round
        fight.enemyDamage = fight.maxDamage - 2;
        Phone.strike(fight);
        Phone.waitFor("the scorecard", new Phone.Condition() {
            public boolean holds() {
                return fight.screen == 1;
            }
        });
        assertEquals(30, fight.enemyAction);
    }
}

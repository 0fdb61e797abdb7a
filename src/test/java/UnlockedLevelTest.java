/*
 * Wins the first round, moves on to the next level so that the win is saved, exits through the
 * pause menu, and checks that a new start reads unlockedLevel back as 1.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class UnlockedLevelTest {

    @Test
    public void aWonLevelIsReadBackOnANewStart() {
        final FightCanvas fight = Phone.startGame().gameCanvas;
        WinTest.win(fight);
        Phone.waitFor("the scorecard", new Phone.Condition() {
            public boolean holds() {
                return fight.screen == 1;
            }
        });
        Phone.press(53);
        //exit from the pause menu, then start again
        Phone.press(42);
        Phone.waitForState(100);
        Phone.press(-1);
        Phone.press(-5);
        Phone.waitForEnd();
        assertEquals(1, Phone.start().menuScreen.unlockedLevel);
    }
}

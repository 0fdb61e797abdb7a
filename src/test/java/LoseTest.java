/*
 * Checks that losing a fight ends on the submit prompt: a knockout gives state 9 with the round
 * over, then two selects lead through state 910 to state 13.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LoseTest {

    @Test
    public void knockedOutGoesToGameOverScorecardAndSubmitPrompt() {
        Wushu_N60 midlet = Phone.startGame();
        FightCanvas fight = midlet.gameCanvas;
        Phone.press(53);
        fight.playerDamage = 48;
        //one blow of the opponent's ends the game
        Phone.waitForState(9);
        // settle lets the queued screen change run before the phase, timer and intro image are
        // read.
        Phone.settle();
        assertEquals(4, fight.phase);
        assertEquals(0, fight.roundTimer);
        assertNotNull(midlet.menuScreen.introImage);
        assertTrue(midlet.menuScreen.isShown());

        Phone.press(-5);
        Phone.waitForState(910);
        Phone.press(-5);
        assertEquals(13, Wushu_N60.state);
    }
}

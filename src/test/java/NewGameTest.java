/*
 * Checks that select on the first menu item opens the start prompt, state 20, and a second select
 * starts a level 1 fight with score 0, its images loaded and the menu background set to null.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void startPromptLeadsToALevelOneFight() {
        Wushu_N60 midlet = Phone.startToMenu();
        Phone.press(-5);
        assertEquals(20, Wushu_N60.state);
        Phone.press(-5);
        FightCanvas fight = midlet.gameCanvas;
        Phone.waitFor("the fight", new Phone.Condition() {
            public boolean holds() {
                return Phone.midlet().gameCanvas.isShown();
            }
        });
        Phone.settle();
        // returnTarget 2 is what makes the frame loop repaint the fight canvas instead of the menu
        // screen.
        assertEquals(2, midlet.menuScreen.returnTarget);
        assertEquals(1, fight.level);
        assertEquals(0, fight.score);
        assertEquals(0, fight.screen);
        assertTrue(fight.imagesLoaded);
        assertFalse(fight.paused);
        assertNotNull(fight.bg1);
        assertNull(fight.bm1);
        assertNull(midlet.menuScreen.menuBackground);
    }
}

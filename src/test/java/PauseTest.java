/*
 * Drives the pause controls of a running fight: # toggles paused, and * opens the pause menu,
 * state 100, whose continue, main menu, new game and exit items are tried in turn, each of the
 * first three ending in an unpaused fight.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PauseTest {

    /**
     * imagesLoaded is false while the pause menu is up, so the canvas being shown alone does not
     * mean the fight has resumed.
     */
    static void backInTheFight(final FightCanvas fight) {
        Phone.waitFor("the fight", new Phone.Condition() {
            public boolean holds() {
                return fight.isShown() && fight.imagesLoaded && !fight.paused;
            }
        });
    }

    @Test
    public void hashPausesAndStarOpensThePauseMenu() throws Exception {
        Wushu_N60 midlet = Phone.startGame();
        FightCanvas fight = midlet.gameCanvas;
        MainScreen menu = midlet.menuScreen;

        //# shows the PAUZA strip, # again resumes
        Phone.press(35);
        assertTrue(fight.paused);
        // The frame loop repaints every 100 ms, so after 300 ms the paused frame has been drawn
        // before its pixel is read.
        Thread.sleep(300);
        assertEquals(0xC8C8C8, Phone.pixel(40, 150));
        Phone.press(35);
        assertFalse(fight.paused);

        //* and continue
        Phone.press(42);
        Phone.waitForState(100);
        assertFalse(fight.imagesLoaded);
        Phone.press(-5);
        backInTheFight(fight);

        //* and main menu, where the first item now resumes the fight
        Phone.press(42);
        Phone.waitForState(100);
        // Two presses of -2 from continue reach the main menu item; one reaches new game, and -1
        // reaches exit.
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        assertEquals(2, Wushu_N60.state);
        // After leaving through the pause menu, item 0 of the main menu is relabelled so that its
        // select returns to the fight.
        assertEquals("Davomidan", menu.menuItems[0]);
        Phone.press(-5);
        backInTheFight(fight);

        //* and new game: the ad, then the start prompt
        Phone.press(42);
        Phone.waitForState(100);
        Phone.press(-2);
        Phone.press(-5);
        // New game passes through state 88888, the ad, before the start prompt.
        Phone.waitForState(88888);
        Phone.waitForState(20);
        Phone.press(-5);
        backInTheFight(fight);

        //* and exit
        Phone.press(42);
        Phone.waitForState(100);
        Phone.press(-1);
        Phone.press(-5);
        Phone.waitForEnd();
    }
}

/*
 * Checks the start-up path: state 0, then 8888 and 1, where select leads to the main menu, state
 * 2, with the intro image gone and the menu background loaded.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void loadingBarAdAndIntroLeadToTheMainMenu() {
        Wushu_N60 midlet = Phone.start();
        assertEquals(0, Wushu_N60.state);
        Phone.waitForState(8888);
        Phone.waitForState(1);
        // By the intro the ad has been shown exactly once.
        assertEquals(1, midlet.adManager.shownCount);
        //the intro goes on, melody or not, until select
        Phone.press(-5);
        Phone.waitForState(2);
        Phone.settle();
        assertNull(midlet.menuScreen.introImage);
        assertNotNull(midlet.menuScreen.menuBackground);
        assertTrue(midlet.menuScreen.isShown());
    }
}

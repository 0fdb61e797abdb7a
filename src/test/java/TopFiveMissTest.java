/*
 * Checks that # at the submit prompt with a score below all five returns to the main menu without
 * ranking it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TopFiveMissTest {

    @Test
    public void noWithAScoreBelowAllFiveGoesBackToTheMenu() {
        Wushu_N60 midlet = Phone.startToMenu();
        MainScreen menu = midlet.menuScreen;
        Phone.submitPrompt(9, new int[]{50, 40, 30, 20, 10});
        Phone.press(35);
        assertEquals(2, Wushu_N60.state);
        assertTrue(menu.isShown());
        // The top five keep their order and 9 stays only in slot 5.
        assertArrayEquals(new int[]{50, 40, 30, 20, 10, 9}, menu.scores);
        assertArrayEquals(new String[]{"A", "B", "C", "D", "E", "F"}, menu.playerNames);
    }
}

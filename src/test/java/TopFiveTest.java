/*
 * Drives the phone from the main menu through a top-five prompt, the name and country forms and
 * the leaderboard, then restarts the game to check that the new entry was kept. A score of 35
 * against 50, 40, 30, 20, 10 beats 30 but not 40, so it lands at index 2 and the old 10 drops off
 * the end.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TopFiveTest {

    @Test
    public void noWithATopFiveScoreRecordsItAtItsRankAcrossARestart() throws Exception {
        Wushu_N60 midlet = Phone.startToMenu();
        MainScreen menu = midlet.menuScreen;
        // The pound key code (35) on the prompt is expected to lead to the name form.
        Phone.submitPrompt(35, new int[]{50, 40, 30, 20, 10});
        Phone.press(35);
        assertSame(midlet.nameForm, Phone.display().getCurrent());
        Phone.enterName("Ali");
        assertEquals(99999, Wushu_N60.state);

        //letters wrap a..z with 4 and 6, countries wrap with 2 and 8
        Phone.press(52);
        assertEquals(25, menu.countryGroup);
        Phone.press(54);
        assertEquals(0, menu.countryGroup);
        Phone.press(50);
        assertEquals(menu.countries[0].length - 1, menu.selectedCountry);
        Phone.press(56);
        assertEquals(0, menu.selectedCountry);
        Phone.press(52);
        Phone.press(56);
        // After 4 moves to group 25 and 8 steps one place on, -5 takes Zimbabwe and the test
        // expects the main menu in state 2.
        Phone.press(-5);
        assertEquals("Zimbabwe", midlet.nameForm.country);
        assertEquals(2, Wushu_N60.state);
        assertTrue(menu.isShown());

        //the leaderboard, then exit and start again
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        assertEquals(23, Wushu_N60.state);
        assertEquals("Ali", menu.playerNames[2]);
        assertArrayEquals(new int[]{50, 40, 35, 30, 20}, new int[]{menu.scores[0], menu.scores[1], menu.scores[2], menu.scores[3], menu.scores[4]});
        Phone.press(-5);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        // The restart below reads back what the first run saved, so it waits until the first run
        // has ended.
        Phone.waitForEnd();

        // A fresh start reads the saved table: Ali still third with 35, and 20 now last.
        menu = Phone.start().menuScreen;
        assertEquals("Ali", menu.playerNames[2]);
        assertEquals(35, menu.scores[2]);
        assertEquals(20, menu.scores[4]);
    }
}

/*
 * Submits a score of 70 to a score server that holds 90 and 50, and checks that the answer ranks
 * it second and that the server logged it there.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class WorldSubmitTest {

    @Test
    public void aSubmittedEntryComesBackAtItsRank() throws Exception {
        ScoreServerProcess server = ScoreServerProcess.withTwoEntries();
        try {
            Wushu_N60 midlet = Phone.startToMenu();
            MainScreen menu = midlet.menuScreen;
            Phone.submitPrompt(70, new int[]{0, 0, 0, 0, 0});
            Phone.press(42);
            Phone.enterName("Vali");
            Phone.press(-5);
            assertSame(midlet.submitForm, Phone.display().getCurrent());
            // Command 0 of the submit form sends the entry, and mode 0 is expected here where a
            // plain view gives 1.
            Phone.command(midlet.submitForm, 0);
            assertEquals(0, midlet.globalScoreScreen.mode);
            Phone.waitForAnswer();
            assertEquals(2, menu.phase);
            assertArrayEquals(new String[]{"Ali", "Vali", "Bek", "-", "-", "-"}, menu.playerNames);
            assertArrayEquals(new int[]{90, 70, 50, 0, 0, 0}, menu.scores);
            // The server walks past scores at or above 70, stops at 50 with place 1, and prints
            // place + 1.
            assertTrue(server.output.toString(), server.output.indexOf("entry Vali 70 O'zbekiston at place 2") != -1);
        } finally {
            server.stop();
        }
    }
}

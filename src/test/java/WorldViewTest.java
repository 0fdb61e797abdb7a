/*
 * Opens the world list from the main menu against a server holding two entries and checks the six
 * places and the message it sends. It then goes back and feeds parseScores an answer without a
 * message.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class WorldViewTest {

    @Test
    public void theWorldListComesInRankOrderWithTheMessage() throws Exception {
        ScoreServerProcess server = ScoreServerProcess.withTwoEntries();
        try {
            Wushu_N60 midlet = Phone.startToMenu();
            MainScreen menu = midlet.menuScreen;
            for (int index = 0; index < 4; index++) {
                Phone.press(-2);
            }
            Phone.press(-5);
            assertEquals(24, Wushu_N60.state);
            Phone.press(-5);
            assertEquals(12, Wushu_N60.state);
            assertEquals(1, midlet.globalScoreScreen.mode);
            Phone.waitForAnswer();
            assertEquals(2, menu.phase);
            // Places past the server's two entries come as "-" with 0.
            assertArrayEquals(new String[]{"Ali", "Bek", "-", "-", "-", "-"}, menu.playerNames);
            assertArrayEquals(new int[]{90, 50, 0, 0, 0, 0}, menu.scores);
            assertEquals("O'yinchilar: 2", midlet.serverMessage);

            //back: the main menu, with the local top five again
            Phone.press(-7);
            assertEquals(2, Wushu_N60.state);
            assertTrue(menu.isShown());
            // The local top five comes back in place of the world list.
            assertEquals("A", menu.playerNames[0]);

            //an answer without a message keeps the last message
            menu.parseScores("A@10/B*9~C^8(D)7!E#6%F&5");
            assertEquals(5, menu.scores[5]);
            assertEquals("O'yinchilar: 2", midlet.serverMessage);
        } finally {
            server.stop();
        }
    }
}

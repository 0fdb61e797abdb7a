/*
 * Checks that the world list reports failure by leaving the menu's phase at 0. It does this once
 * with nothing listening on port 8765 and once with an answer that stops after the second name.
 * Each time, back must still return to the main menu.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

public class WorldFailTest {

    //view the world list, wait for the outcome, and go back
    static int view(Wushu_N60 midlet) {
        midlet.menuScreen.selectedItem = 4;
        Phone.press(-5);
        Phone.press(-5);
        Phone.waitForAnswer();
        // The phase is read before -7 leaves the list screen.
        int phase = midlet.menuScreen.phase;
        Phone.press(-7);
        assertEquals(2, Wushu_N60.state);
        assertTrue(midlet.menuScreen.isShown());
        return phase;
    }

    @Test
    public void noServerOrAMissingMarkerSaysSoAndBackStillWorks() throws Exception {
        Wushu_N60 midlet = Phone.startToMenu();
        assertEquals(0, view(midlet));

        //an answer without the fields after the second name
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] answer = "Ali@90/Bek*50\n".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
        try {
            assertEquals(0, view(midlet));
            assertEquals("A", midlet.menuScreen.playerNames[0]);
        } finally {
            server.stop(0);
        }
    }
}

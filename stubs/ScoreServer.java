/*
 * Stand-in for the game's score server, which is not rebuilt here. It keeps the entries sent to it
 * while it runs. A POST body holds a name, a score and a country, one a line, and adds an entry;
 * every request is answered with the six best entries, highest first, in the form
 * MainScreen.parseScores reads:
 * name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%name5&score5$message
 * Empty places read "-" with 0. It listens on this machine only.
 * Start: java stubs/ScoreServer.java [port]   (8765 unless given, as in Wushu_N60.jad)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Vector;

public class ScoreServer {

    static final String MARKERS = "@/*~^()!#%&$";
    //names and scores, highest score first
    static final Vector names = new Vector(), scores = new Vector();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) {
                try {
                    if ("POST".equals(exchange.getRequestMethod())) {
                        BufferedReader body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8"));
                        add(body.readLine(), Integer.parseInt(body.readLine().trim()), body.readLine());
                    }
                    byte[] answer = answer().getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, answer.length);
                    OutputStream output = exchange.getResponseBody();
                    output.write(answer);
                    output.close();
                } catch (Exception error) {
                    error.printStackTrace();
                    exchange.close();
                }
            }
        });
        server.start();
        System.out.println("score server on 127.0.0.1:" + port);
    }

    //rank an entry; a name loses the characters that mark the fields of the answer
    static synchronized void add(String name, int score, String country) {
        StringBuffer clean = new StringBuffer();
        for (int index = 0; index < name.length(); index++) {
            if (MARKERS.indexOf(name.charAt(index)) == -1) {
                clean.append(name.charAt(index));
            }
        }
        int place = 0;
        while (place < scores.size() && ((Integer) scores.elementAt(place)).intValue() >= score) {
            place++;
        }
        names.insertElementAt(clean.toString(), place);
        scores.insertElementAt(Integer.valueOf(score), place);
        System.out.println("entry " + clean + " " + score + " " + country + " at place " + (place + 1));
    }

    //the six best and the message
    static synchronized String answer() {
        StringBuffer answer = new StringBuffer();
        for (int index = 0; index < 6; index++) {
            if (index < names.size()) {
                answer.append(names.elementAt(index)).append(MARKERS.charAt(index * 2)).append(scores.elementAt(index));
            } else {
                answer.append('-').append(MARKERS.charAt(index * 2)).append(0);
            }
            answer.append(MARKERS.charAt(index * 2 + 1));
        }
        return answer.append("O'yinchilar: ").append(names.size()).toString();
    }
}

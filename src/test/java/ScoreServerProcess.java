/*
 * Test helper: runs the stand-in score server from stubs/ on the .jad's port, as its README
 * command does, and sends it entries as the game does.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ScoreServerProcess {

    Process process;
    /**
     * Holds the server's merged output; StringBuffer's methods are synchronized, so the reader
     * thread's appends and the polling indexOf can share it.
     */
    final StringBuffer output = new StringBuffer();

    ScoreServerProcess() throws Exception {
        // Starts the server's single source file with the test JVM's own java launcher, which
        // compiles and runs it in one step.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java")
            .redirectErrorStream(true).start();
        final BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        // The output is drained on its own thread so the child does not block on a full pipe and
        // the constructor can poll for the start line.
        new Thread() {
            public void run() {
                try {
                    for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                        output.append(line).append('\n');
                    }
                } catch (Exception error) {
                }
            }
        }.start();
        // The constructor returns only once the server has printed its start line, or fails after
        // waitFor's 30 seconds.
        Phone.waitFor("the score server", new Phone.Condition() {
            public boolean holds() {
                return output.indexOf("score server on") != -1;
            }
        });
    }

    //a server that has had Bek with 50 and then Ali with 90
    static ScoreServerProcess withTwoEntries() throws Exception {
        ScoreServerProcess server = new ScoreServerProcess();
        server.send("Bek", 50, "Uganda");
        server.send("Ali", 90, "Oman");
        return server;
    }

    void send(String name, int score, String country) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8765/").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        OutputStream body = connection.getOutputStream();
        // The body is what GlobalScoreScreen.run posts in mode 0: name, score and country, each
        // followed by a newline.
        body.write((name + "\n" + score + "\n" + country + "\n").getBytes("UTF-8"));
        body.close();
        // Opening the input stream sends the request and waits for the reply, so send returns only
        // after the server has handled the entry.
        connection.getInputStream().close();
    }

    void stop() throws Exception {
        process.destroy();
        // Waiting for the process to exit after destroy means the next server started does not
        // meet the old one still running.
        process.waitFor();
    }
}

/*
 * The world leaderboard. Each time it is shown it asks the score server, whose address is the
 * .jad's Score-Server attribute, on a thread of its own: in mode 1 only for the world list, in
 * mode 0 after sending submitForm's name and score and nameForm.country. MainScreen.parseScores
 * reads the answer into the menu screen's scores and playerNames and into serverMessage, and this
 * screen draws the six of them with the message. While it waits it shows the wait text; when the
 * connection fails or the answer does not parse it says the list could not be had. The local top
 * five is saved before it asks, and back reads it back into those arrays and returns to the main
 * menu.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

final class GlobalScoreScreen extends FullCanvas implements Runnable {

    Wushu_N60 midlet;
    //1 views the world list, 0 sends an entry first
    int mode;
    //true until the server's answer is in
    boolean waiting;

    GlobalScoreScreen(Wushu_N60 midlet) {
        this.midlet = midlet;
    }

    //the local top five is saved first, as the world list takes its place in the menu screen
    protected void showNotify() {
        midlet.records.save();
        waiting = true;
        midlet.menuScreen.phase = 0;
        new Thread(this).start();
    }

    //ask the score server
    public void run() {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(midlet.getAppProperty("Score-Server"));
            if (mode == 0) {
                connection.setRequestMethod(HttpConnection.POST);
                OutputStream output = connection.openOutputStream();
                output.write((midlet.submitForm.name + "\n" + midlet.submitForm.score + "\n" + midlet.nameForm.country + "\n").getBytes("UTF-8"));
                output.close();
            }
            InputStream input = connection.openInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            for (int read = input.read(); read != -1; read = input.read()) {
                answer.write(read);
            }
            input.close();
            midlet.menuScreen.parseScores(new String(answer.toByteArray(), "UTF-8"));
        } catch (Exception error) {
            error.printStackTrace();
        }
        try {
            connection.close();
        } catch (Exception error) {
        }
        waiting = false;
        repaint();
    }

    public void paint(Graphics graphics) {
        int centerX = midlet.width / 2 + midlet.gameCanvas.offsetX;
        int left = midlet.gameCanvas.offsetX;
        int top = midlet.gameCanvas.offsetY;

        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 240, 320);
        TextRenderer.drawTextWithFont(graphics, "Dunyo achkosi", centerX, 10 + top, 20, 0, TextRenderer.highlightFont);

        if (waiting) {
            TextRenderer.drawText(graphics, "KUTING...", centerX, 90 + top, 20);
        } else if (midlet.menuScreen.phase == 2) {
            //rows 20 pixels apart, columns as on the local leaderboard
            for (int index = 0; index < 6; index++) {
                TextRenderer.drawText(graphics, "" + (index + 1), 14 + left, 35 + index * 20 + top, 0);
                TextRenderer.drawText(graphics, midlet.menuScreen.playerNames[index], 55 + left, 35 + index * 20 + top, 0);
                TextRenderer.drawText(graphics, "" + midlet.menuScreen.scores[index], 125 + left, 35 + index * 20 + top, 0);
            }
            TextRenderer.drawText(graphics, midlet.serverMessage, centerX, 160 + top, 20);
        } else {
            TextRenderer.drawText(graphics, "Achkolar olinmadi", centerX, 90 + top, 20);
        }

        TextRenderer.drawText(graphics, "Orqa", midlet.width - 25 + left, midlet.height - 15 + top, 20);
    }

    //right softkey or #: back to the main menu
    public void keyPressed(int keyCode) {
        if (keyCode == -7 || keyCode == KEY_POUND) {
            midlet.records.load();
            Wushu_N60.state = 2;
            midlet.display.setCurrent(midlet.menuScreen);
        }
    }
}

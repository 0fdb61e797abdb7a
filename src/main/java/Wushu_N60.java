/*
 * The MIDlet. startApp builds the fight canvas, the menu screen, the saved records, the forms, the
 * world score screen, the ad service and the intro melody, shows the menu screen in state 0 and
 * runs the frame loop: every 100 ms it asks the screen in use for a repaint, the game when
 * MainScreen.returnTarget is 2 and the menu screen otherwise. destroyApp ends the loop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class Wushu_N60 extends MIDlet implements Runnable {

    /**
     * The screen shown; MainScreen and FightCanvas read and write it.
     */
    static int state;

    Display display;
    Font font;
    /**
     * The 176x208 play area, which both canvases place at offsetX 32, offsetY 46 on the
     * 240x320 screen.
     */
    int width = 176, height = 208;
    /**
     * The one fight canvas and the one menu screen.
     */
    FightCanvas gameCanvas;
    MainScreen menuScreen;
    /**
     * 1 when the sound is turned off in the menu, 0 when it is on.
     */
    int soundOff;
    //the intro melody; MainScreen skips it when it cannot play
    Player player;
    AdManager adManager;
    Stats stats;
    Records records;
    NameForm nameForm;
    SubmitForm submitForm;
    GlobalScoreScreen globalScoreScreen;
    //the score server's message that comes with the world list
    String serverMessage;
    //the frame loop runs while this is true
    boolean running;

    public void startApp() {
        display = Display.getDisplay(this);
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        //the fight canvas reads the play area, the menu screen is read by the records
        gameCanvas = new FightCanvas(this);
        menuScreen = new MainScreen(this);
        records = new Records(this);
        records.load();
        stats = new Stats();
        adManager = new AdManager();
        nameForm = new NameForm(this);
        submitForm = new SubmitForm(this);
        globalScoreScreen = new GlobalScoreScreen(this);
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
        } catch (Exception error) {
            error.printStackTrace();
        }

        state = 0;
        display.setCurrent(menuScreen);
        running = true;
        new Thread(this).start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        running = false;
    }

    //the frame loop
    public void run() {
        while (running) {
            if (menuScreen.returnTarget == 2) {
                gameCanvas.requestRepaint();
            } else {
                menuScreen.requestRepaint();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException error) {
            }
        }
    }
}

/*
 * Test helper: starts the game in MicroEmulator without a screen, on the large device and with
 * the shipped .jad's attributes, and drives it as the phone does: keys and commands go through
 * the emulator's event queue, and the game's own frame loop paints.
 */
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

final class Phone {

    interface Condition {
        boolean holds();
    }

    //start the game, or start it again in the same emulator with the same record store
    static Wushu_N60 start() {
        if (MIDletBridge.getMicroEmulator() == null) {
            Headless.main(new String[]{"--appclassloader", "system", "--device", "org/microemu/device/large/device.xml",
                "--propertiesjad", "Wushu_N60.jad", "Wushu_N60"});
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        waitFor("the menu screen", new Condition() {
            public boolean holds() {
                return midlet() != null && midlet().menuScreen != null && midlet().menuScreen.isShown();
            }
        });
        return midlet();
    }

    //start the game and go through the loading bar, the ad and the intro to the main menu
    static Wushu_N60 startToMenu() {
        Wushu_N60 midlet = start();
        waitForState(1);
        press(-5);
        waitForState(2);
        return midlet;
    }

    //from the main menu's first item through the start prompt into a level 1 fight
    static Wushu_N60 startGame() {
        final Wushu_N60 midlet = startToMenu();
        press(-5);
        press(-5);
        waitFor("the fight", new Condition() {
            public boolean holds() {
                return midlet.gameCanvas.isShown() && midlet.gameCanvas.imagesLoaded;
            }
        });
        return midlet;
    }

    //start the round, keep the opponent from striking, and wait until it stands close
    static void startRound(final FightCanvas fight) {
        press(53);
        fight.aiPeriod = 1000000;
        close(fight);
    }

    static void close(final FightCanvas fight) {
        waitFor("the opponent to come close", new Condition() {
            public boolean holds() {
                return fight.phase == 1 && fight.enemyX - fight.scrollX - (fight.playerX - fight.playerShift) <= 25;
            }
        });
    }

    //strike with 3 until the opponent is hit
    static void strike(final FightCanvas fight) {
        waitFor("a blow to land", new Condition() {
            public boolean holds() {
                if (fight.playerAction == 0) {
                    press(51);
                }
                return fight.enemyAction >= 29 || fight.phase != 1;
            }
        });
    }

    static void waitForEnd() {
        waitFor("the MIDlet to end", new Condition() {
            public boolean holds() {
                return midlet() == null;
            }
        });
    }

    //wait until the world score screen has the server's answer, or knows there is none
    static void waitForAnswer() {
        waitFor("the server's answer", new Condition() {
            public boolean holds() {
                return !midlet().globalScoreScreen.waiting;
            }
        });
    }

    //type a name into the name form and go on to the country picker
    static void enterName(String name) throws Exception {
        midlet().nameForm.nameField.setString(name);
        command(midlet().nameForm, 0);
    }

    //the submit prompt with a score and the given top five, as a finished game leaves it
    static void submitPrompt(int score, int[] topFive) {
        Wushu_N60 midlet = midlet();
        System.arraycopy(topFive, 0, midlet.menuScreen.scores, 0, 5);
        midlet.gameCanvas.score = score;
        Wushu_N60.state = 13;
    }

    //the colour of a pixel of the last frame the phone showed
    static int pixel(int x, int y) {
        MutableImage frame = ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage();
        return ((BufferedImage) ((J2SEMutableImage) frame).getImage()).getRGB(x, y) & 0xFFFFFF;
    }

    //the game, while it is the MIDlet running
    static Wushu_N60 midlet() {
        MIDlet current = MIDletBridge.getCurrentMIDlet();
        return current instanceof Wushu_N60 ? (Wushu_N60) current : null;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    //press a key, and wait until the game has handled it
    static void press(int keyCode) {
        display().keyPressed(keyCode);
        settle();
    }

    static void release(int keyCode) {
        display().keyReleased(keyCode);
        settle();
    }

    //fire a displayable's command, as its softkey does
    static void command(Displayable displayable, int index) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        display().commandAction((Command) ((Vector) commands.invoke(displayable)).elementAt(index), displayable);
        settle();
    }

    //wait until the events queued so far have run
    static void settle() {
        final boolean[] done = {false};
        display().getDisplay().callSerially(new Runnable() {
            public void run() {
                done[0] = true;
            }
        });
        waitFor("the event queue", new Condition() {
            public boolean holds() {
                return done[0];
            }
        });
    }

    static void waitForState(final int state) {
        waitFor("state " + state, new Condition() {
            public boolean holds() {
                return Wushu_N60.state == state;
            }
        });
    }

    static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (state " + Wushu_N60.state + ")");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException error) {
                throw new AssertionError(error);
            }
        }
    }
}

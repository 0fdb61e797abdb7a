/*
 * The form a player reaches after answering yes at the submit prompt and choosing a country
 * (MainScreen state 11). setScore shows the name and score that will be sent; the send command
 * hands over to the world score screen, which sends them with nameForm.country and then shows the
 * world list. Back returns to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

final class SubmitForm extends Form implements CommandListener {

    Wushu_N60 midlet;
    Command sendCommand, backCommand;
    int score;
    String name;

    SubmitForm(Wushu_N60 midlet) {
        super("Dunyo achkosi");
        this.midlet = midlet;
        sendCommand = new Command("Davomidan", Command.OK, 1);
        backCommand = new Command("Orqa", Command.BACK, 1);
        addCommand(sendCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    //show what will be sent
    void setScore(int score, String name) {
        this.score = score;
        this.name = name;
        deleteAll();
        append(new StringItem("Ism", name));
        append(new StringItem("Achko", "" + score));
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == sendCommand) {
            //mode 0: send the entry, then show the world list
            Wushu_N60.state = 12;
            midlet.globalScoreScreen.mode = 0;
            midlet.display.setCurrent(midlet.globalScoreScreen);
        } else {
            Wushu_N60.state = 2;
            midlet.display.setCurrent(midlet.menuScreen);
        }
    }
}

/*
 * The form the submit prompt opens after a game. It asks the player's name; its command keeps it
 * in playerName and shows the country picker (MainScreen state 99999). Once a country is chosen,
 * MainScreen sets country and calls saveEntry.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class NameForm extends Form implements CommandListener {

    Wushu_N60 midlet;
    TextField nameField;
    String playerName, country;

    NameForm(Wushu_N60 midlet) {
        super("Ism");
        this.midlet = midlet;
        nameField = new TextField("Ism", "", 10, TextField.ANY);
        append(nameField);
        addCommand(new Command("Davomidan", Command.OK, 1));
        setCommandListener(this);
    }

    //keep the name and go to the country picker
    public void commandAction(Command command, Displayable displayable) {
        playerName = nameField.getString();
        Wushu_N60.state = 99999;
        midlet.display.setCurrent(midlet.menuScreen);
    }

    /**
     * Puts slot 5, the current name and score, into the top five at its rank and saves. It
     * qualifies, as at the submit prompt, unless it is lower than all five; it goes above the
     * first score it is not lower than, and the ones below move down a place.
     */
    void saveEntry() {
        int[] scores = midlet.menuScreen.scores;
        String[] names = midlet.menuScreen.playerNames;
        for (int index = 0; index < 5; index++) {
            if (scores[5] >= scores[index]) {
                for (int place = 4; place > index; place--) {
                    scores[place] = scores[place - 1];
                    names[place] = names[place - 1];
                }
                scores[index] = scores[5];
                names[index] = names[5];
                break;
            }
        }
        midlet.records.save();
    }
}

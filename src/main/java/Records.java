/*
 * Keeps what must outlive a run in a record store: the unlocked level and the local top five
 * (MainScreen.scores and playerNames, slots 0-4). load reads them back into the menu screen when
 * the game starts; save writes them whenever one changes.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

final class Records {

    Wushu_N60 midlet;

    Records(Wushu_N60 midlet) {
        this.midlet = midlet;
    }

    //read the saved values, if there are any
    void load() {
        try {
            RecordStore store = RecordStore.openRecordStore("wushu", true);
            if (store.getNumRecords() > 0) {
                DataInputStream input = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                midlet.menuScreen.unlockedLevel = input.readInt();
                for (int index = 0; index < 5; index++) {
                    midlet.menuScreen.playerNames[index] = input.readUTF();
                    midlet.menuScreen.scores[index] = input.readInt();
                }
            }
            store.closeRecordStore();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    //write the unlocked level and the top five into the one record
    void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(bytes);
            output.writeInt(midlet.menuScreen.unlockedLevel);
            for (int index = 0; index < 5; index++) {
                output.writeUTF(midlet.menuScreen.playerNames[index]);
                output.writeInt(midlet.menuScreen.scores[index]);
            }
            byte[] data = bytes.toByteArray();

            RecordStore store = RecordStore.openRecordStore("wushu", true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}

/*
 * Checks that a score tying the fifth entry is recorded above it, and that confirming the name and
 * country leads to the submit form with that score and name.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TopFiveYesTest {

    @Test
    public void yesRecordsTheEntryAndShowsTheSubmitForm() throws Exception {
        Wushu_N60 midlet = Phone.startToMenu();
        MainScreen menu = midlet.menuScreen;
        //a score equal to the fifth still makes the top five, above it
        Phone.submitPrompt(10, new int[]{50, 40, 30, 20, 10});
        // The star key code (42) answers the prompt and opens the name form.
        Phone.press(42);
        assertSame(midlet.nameForm, Phone.display().getCurrent());
        Phone.enterName("Vali");
        Phone.press(-5);
        assertEquals("O'zbekiston", midlet.nameForm.country);
        assertEquals("Vali", menu.playerNames[4]);
        assertEquals(10, menu.scores[4]);
        assertEquals(11, Wushu_N60.state);
        assertSame(midlet.submitForm, Phone.display().getCurrent());
        assertEquals(10, midlet.submitForm.score);
        assertEquals("Vali", midlet.submitForm.name);
    }
}

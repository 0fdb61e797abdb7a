/*
 * Walks the main menu's seven items with -1, -2 and select (-5), checking that the list wraps at
 * both ends and that help, sound, credits and exit each reach their own state or effect.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {

    @Test
    public void itemsWrapAndOpenHelpSoundCreditsAndExit() {
        Wushu_N60 midlet = Phone.startToMenu();
        MainScreen menu = midlet.menuScreen;

        // From item 0, -1 wraps to the last item, 6, and -2 from there wraps back to 0.
        Phone.press(-1);
        assertEquals(6, menu.selectedItem);
        Phone.press(-2);
        assertEquals(0, menu.selectedItem);

        //help: two instruction pages, select goes back
        Phone.press(-2);
        Phone.press(-5);
        assertEquals(21, Wushu_N60.state);
        Phone.press(-2);
        Phone.press(-2);
        assertEquals(1, menu.helpPage);
        Phone.press(-1);
        assertEquals(0, menu.helpPage);
        Phone.press(-5);
        assertEquals(2, Wushu_N60.state);

        //sound label and soundOff go together
        Phone.press(-2);
        // Item 2 is the sound toggle, and each select flips both its label and soundOff.
        Phone.press(-5);
        assertEquals("Ovoz YO'Q", menu.menuItems[2]);
        assertEquals(1, midlet.soundOff);
        Phone.press(-5);
        assertEquals("Ovoz BOR", menu.menuItems[2]);
        assertEquals(0, midlet.soundOff);

        //credits
        Phone.press(-2);
        // Three more presses go from item 2 to item 5, the credits, and the single press below
        // reaches exit at item 6.
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        assertEquals(25, Wushu_N60.state);
        Phone.press(-5);
        assertEquals(2, Wushu_N60.state);

        //exit ends the MIDlet and its frame loop
        Phone.press(-2);
        Phone.press(-5);
        Phone.waitForEnd();
        assertFalse(midlet.running);
    }
}

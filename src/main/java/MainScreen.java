/*
 * Draws every screen outside gameplay: loading bar, intro, main menu, help, pause, leaderboards,
 * credits, score prompt, scorecard, ad screens and the country picker. It also turns key presses
 * into moves between those screens. The screen shown is chosen by the shared static
 * Wushu_N60.state, which paint, keyPressed and activateSelection all read and write. Some states
 * (15–19, 9999, 11112) are transit states: paint loads the menu images, sets the first menu label,
 * picks the next state and makes this canvas current. keyPressed moves cursors or calls
 * activateSelection, which changes state and swaps the display between this screen, gameCanvas and
 * the forms. The scores and playerNames arrays are shared with the other screens, and slot 5 holds
 * the current player's entry.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu, help, score and country selection screens of the game.
 */
public final class MainScreen extends FullCanvas {

    /**
     * Menu artwork. The constructor loads the intro, loading, arrow and title images,
     * loadMenuImages loads the rest, and releaseImages drops most of them; introImage is also
     * swapped for the end-of-game images by paint.
     */
    Image loadingImage, introImage, buttonImage, 
    arrowImage, menuBackground, titleImage,
    buttonSelected, instruction1Image, instruction2Image; 
    
    /**
     * Frame counter for the loading bar and the ad screens. It grows by 5 on each paint and is
     * reset at 120, so each of those screens lasts 24 paints and the value stays within byte
     * range.
     */
    byte progress = 0; 
    /**
     * page is the 1-based text page that drawPagedText clamps into range; helpPage picks which of
     * the two instruction images the help screen shows (0 or 1).
     */
    public int page, helpPage; //the page for help and credits
    /**
     * When inputLocked is true, the select, letter and up/down handlers do nothing. resumeGame
     * makes state 20 hand the display straight back to the game. toForm records whether the player
     * answered yes at the submit prompt and is read once a country is chosen.
     */
    boolean inputLocked, resumeGame, toForm; 
    /**
     * selectedItem and selectedPause index menuItems and pauseItems. pageCount is recomputed by
     * every drawPagedText call. returnTarget is set to 0 when a menu screen takes over and to 2
     * when gameCanvas does. phase becomes 2 after a full parse of scores. selectedCountry indexes
     * the row countries[countryGroup], and countryGroup wraps over 0..25.
     */
    int selectedItem, selectedPause, pageCount, returnTarget, 
    	phase, selectedCountry, countryGroup;
    /**
     * The highest level won so far. FightCanvas raises it and saves it through midlet.records,
     * which reads it back when the game starts.
     */
    int unlockedLevel;
    /**
     * Six slots: 0–4 are the top five drawn on the leaderboard, and 5 holds the current player's
     * score before it is saved or submitted.
     */
    int[] scores;
    
    /**
     * textLines is rebuilt by each text screen on every paint and passed to drawPagedText;
     * playerNames runs parallel to scores, slot for slot.
     */
    String[] menuItems, pauseItems, textLines, playerNames;
    /**
     * One row per letter, in the same order as letters, so countryGroup indexes both arrays. Every
     * row ends with "other", and some rows hold only that entry.
     */
    String[][] countries;
    String[] letters = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z" };
    /**
     * Owner object that gives access to the display, font, screen size, gameCanvas, forms, music
     * player and ad manager.
     */
    Wushu_N60 midlet;

    //main screen
    public MainScreen(Wushu_N60 midlet) {
    	//scores of the players
    	scores = new int[]{0, 0, 0, 0, 0, 0};
    	//initiate all the player's names (temporary)
    	playerNames = new String[]{"A", "B", "C", "D", "E", "F"};
    	//strings
        menuItems = new String[]{
            "O'yinni boshlash",            
            "Yordam",
            "Ovoz BOR",            
            "Achkolar",
            "Dunyo achkosi",     
            "O'yin haqida",
            "Chiqish"
        };
        
        String menuItems1[] = {
            "Yo'l 1",
            "Yo'l 2",
            "Yo'l 3",
        };
        
        // Order matters in both arrays. Menu index 0 is relabelled at run time, index 2 is toggled
        // by the sound branch, and the other indices map to states by selectedItem + 20. Pause
        // indices 0–3 match the selectedPause switch in activateSelection: continue, new game,
        // main menu, exit.
        pauseItems = new String[]{
            "Davomidan",
            "Yangi o'yin",
            "Bosh menyu",
            "Chiqish"
        };
        
        // 26 rows, one per letter a–z. With countryGroup limited to 0..25, countries[countryGroup]
        // always exists.
        countries = new String[][]{{"O'zbekiston", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"},
                {"Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other"},
                {"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other"},
                {"Denmark", "other"},
                {"Ecuador", "Egypt", "Estonia", "Ethiopia", "other"},
                {"Finland", "France", "other"},
                {"Germany", "Ghana", "Greece", "other"},
                {"Hong Kong", "Hungary", "other"},
                {"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"},
                {"Jamaica", "Japan", "Jordan", "other"},
                {"Kazakhstan", "Kenya", "Kuwait", "other"},
                {"Latvia", "Lebanon", "Libya", "Lithuania", "other"},
                {"Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"},
                {"Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"},
                {"Oman", "other"},
                {"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"},
                {"Qatar", "other"},
                {"Romania", "Russia", "other"},
                {"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other"},
                {"Taiwan", "Tanzania", "Thailand", "Turkey", "other"},
                {"Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"},
                {"Venezuela", "Vietnam", "other"},
                {"other"},
                {"other"},
                {"Yemen", "other"},
                {"Zambia", "Zimbabwe", "other"}};

        //other values
        this.midlet = midlet;        
        
        //try to read the images
        try {
            // The intro and loading images are needed by states 1 and 0 straight after start; the
            // arrow stays loaded for the life of the screen because releaseImages never clears it.
            introImage = Image.createImage("/intro.png");
            loadingImage = Image.createImage("/loading.png");
            arrowImage = Image.createImage("/p.png");
            titleImage = Image.createImage("/mtitle.png");
        } catch (Exception error) {
            // A failed load leaves that image and every later one in this block null; the error is
            // only printed.
            error.printStackTrace();
        }
        
        
    }
    
    //release all images
    public final void releaseImages() {
        // Drops references so the images can be collected. titleImage is cleared here too, which
        // is why loadMenuImages reloads it, and arrowImage is kept because several screens still
        // draw it.
        menuBackground = null;
        introImage = null;
        loadingImage = null;
        buttonImage = null;
        buttonSelected = null;        
        titleImage = null;
        instruction1Image = null;
        instruction2Image = null;
        // A hint to the VM to collect the dropped images before the next set is loaded.
        System.gc();
    }

    //unloads the images in the gamecanvas to save memory and loads the menu images
    private void loadMenuImages() {
    	// The game canvas frees its images first so both sets are never held in memory at once.
    	// The menu set is loaded in order, and if one load throws, the ones after it are skipped.
    	midlet.gameCanvas.unloadImages();
        try {
            menuBackground = Image.createImage("/menu.png");
            buttonImage = Image.createImage("/btn1.png");
            buttonSelected = Image.createImage("/btn0.png");            
            titleImage = Image.createImage("/mtitle.png");            
            instruction1Image = Image.createImage("/inst1.png");
            instruction2Image = Image.createImage("/inst2.png");
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    //paint the screen
    public final void paint(Graphics graphics) {
        // Each paint starts by clearing to black, then draws only the screen for the current
        // state, then masks the borders.
        graphics.setFont(midlet.font);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 250, 250);

        // Some cases change Wushu_N60.state or the current display while painting, so what appears
        // next depends on the paint that follows.
        switch (Wushu_N60.state) {
            case 0: //loading screen
                //background
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, 240, 320);
                // Content is centred on the logical screen size and shifted by the game canvas
                // offsets, which places the play area inside the physical display.
                graphics.drawImage(loadingImage, midlet.width / 2 + midlet.gameCanvas.offsetX, midlet.height / 2 + midlet.gameCanvas.offsetY, Graphics.VCENTER | Graphics.HCENTER);

                //loading bar
                graphics.setColor(255, 255, 255);
                graphics.fillRect(midlet.width / 2 - 60 + midlet.gameCanvas.offsetX, midlet.height - 20 + midlet.gameCanvas.offsetY, 120, 10);
                graphics.setColor(255, 0, 0);
                // The bar width equals progress, so the red fill reaches the 120-pixel frame after
                // 24 paints, for example 5, 10, … 120.
                progress += 5;
                graphics.fillRect(midlet.width / 2 - 60 + midlet.gameCanvas.offsetX, midlet.height - 20 + midlet.gameCanvas.offsetY, progress, 10);
                graphics.setColor(0, 0, 0);
                graphics.drawRect(midlet.width / 2 - 60 + midlet.gameCanvas.offsetX, midlet.height - 20 + midlet.gameCanvas.offsetY, 120, 10);

                //go on after the loading
                if (progress >= 120) {
                    progress = 0;

                    // With adMode 0 the intro follows, and with 1 the pre-intro ad in state 8888
                    // follows. Any other value keeps state 0, and since progress was reset, the
                    // loading bar runs again.
                    switch (midlet.adManager.adMode) {
                        case 0:
                            Wushu_N60.state = 1;
                            break;
                        case 1:
                            Wushu_N60.state = 8888;
                            break;
                    }
                }
                break;
            case 1: //intro screen
                //start the background melody
                try {
                    // Started on every intro paint; any exception from the player is ignored so
                    // the intro still draws.
                    midlet.player.start();
                } catch (Exception error) {
                }
                graphics.drawImage(introImage, midlet.width / 2 + midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);
                break;
            case 21: //help screen
            case 211: //help screen
                //draw the background	
                graphics.drawImage(menuBackground, midlet.width / 2 +  midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);
                graphics.drawImage(titleImage, midlet.width / 2 +  midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);

                //draw the instruction selected
                switch (helpPage) {
                    // The first instruction page shows only the "}" next marker, and the second
                    // page only the "{" previous marker.
                    case 0:
                        //instructions
                        graphics.drawImage(instruction1Image, midlet.width / 2 + midlet.gameCanvas.offsetX, 74 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);
                        TextRenderer.drawText(graphics, "}", midlet.width - 5 + midlet.gameCanvas.offsetX, midlet.height - 10 + midlet.gameCanvas.offsetY, 20);
                        break;

                    case 1:
                        //instructions
                        graphics.drawImage(instruction2Image, midlet.width / 2 + midlet.gameCanvas.offsetX, 74 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);
                        TextRenderer.drawText(graphics, "{", midlet.width - 5 + midlet.gameCanvas.offsetX, midlet.height - 10 + midlet.gameCanvas.offsetY, 20);
                        break;
                }

                // State 21 is help opened from the main menu and gets a title. State 211 is help
                // opened during play and gets the arrow image instead, and selecting in 211
                // returns to the game.
                if (Wushu_N60.state == 21) {
                    //title
                    TextRenderer.drawTextWithFont(graphics, "Yordam", midlet.width / 2 + midlet.gameCanvas.offsetX, 65 + midlet.gameCanvas.offsetY, 20, 0, TextRenderer.plainFont);
                } else {
                    //the arrows	            
                    graphics.drawImage(arrowImage, midlet.width / 2 + midlet.gameCanvas.offsetX, midlet.height - 4 + midlet.gameCanvas.offsetY, Graphics.BOTTOM | Graphics.HCENTER);
                }
                break;
            case 3: //game description
                //background
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, midlet.width, midlet.height);
                graphics.drawImage(menuBackground, midlet.width / 2 + midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);
                graphics.drawImage(titleImage, midlet.width / 2 + midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);

                // Ten lines at ten per page give one page, so drawPagedText draws no page markers
                // here.
                textLines = new String[]{
                    "Zombie Attack puts you",
                    "in the middle of the",
                    "action as you try to",
                    "escape the ever",
                    "advancing flesh eating",
                    "zombie horde. The more",
                    "you kill the more",
                    "they come. Beware of",
                    "the mutant zombies,",
                    "who throw fire at you."
                };
                //draw the text
                drawPagedText(graphics, textLines, 70, 10);

                //the arrows
                graphics.drawImage(arrowImage, midlet.width / 2 + midlet.gameCanvas.offsetX, midlet.height - 4 + midlet.gameCanvas.offsetY, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            case 9: //game over screen
                //background                
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 240, 320);
                // States 9 and 10 reuse introImage, which the transit states 17 and 18 replace
                // with the end-of-game images before switching here.
                graphics.drawImage(introImage, midlet.width / 2 + midlet.gameCanvas.offsetX, midlet.height / 2 + midlet.gameCanvas.offsetY, Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 10: //level completed screen
                //background                
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 240, 320);
                graphics.drawImage(introImage, midlet.width / 2 + midlet.gameCanvas.offsetX, midlet.height / 2 + midlet.gameCanvas.offsetY, Graphics.VCENTER | Graphics.HCENTER);                
                break;
            case 13: //confirm if the score would be submitted to the online database
                //background
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 240, 320);
                // Seven lines at seven per page fit one page. The softkey labels match keyPressed:
                // "*" or the left softkey answers yes, "#" or the right softkey answers no.
                textLines = new String[]{"Siz hozirgi natijangizni",
                                        "DUNYO ACHKOSI ga onlayn",
                                        "onlayn holatda qo'shishni",
	                                	"xohlaysizmi", "", "", ""};
	            
                drawPagedText(graphics, textLines, 70, 7);
	            
	            //Softkeys
	            TextRenderer.drawText(graphics, "Yo'q(#)", midlet.width - 25 + midlet.gameCanvas.offsetX, midlet.height - 15 + midlet.gameCanvas.offsetY, 20);
	            TextRenderer.drawText(graphics, "Ha(*)", 35 + midlet.gameCanvas.offsetX, midlet.height - 15 + midlet.gameCanvas.offsetY, 20);                      
                break;
                
            // Entered when the game is left for the pause menu. It shows the wait strip, loads the
            // menu images, relabels menu item 0 as continue, sets resumeGame, and moves to the
            // pause menu in state 100 with its first item selected.
            case 15: //continue game after pause and back
            	//wait screen
            	drawWaiting(graphics);
                
            	//load images to be used in the menu screen only
            	loadMenuImages();
            	
            	//set the first menu item to CONTINUE
            	menuItems[0] = "Davomidan";
            	//set for restart
            	resumeGame = true;
            	//go to the pause menu (100)
            	selectedPause = 0;
            	// The pause menu draws on the next paint; returnTarget 0 marks this screen as the
            	// active one.
            	Wushu_N60.state = 100;
            	returnTarget = 0;
            	
                midlet.display.setCurrent(midlet.menuScreen);
            	break;
            // Entered when a game ends; after reloading menu images it moves to the submit prompt
            // in state 13, with menu item 0 relabelled as repeat.
            case 16: //game ended, ask for the score submission
            	//wait screen
            	drawWaiting(graphics);
                
            	//load images to be used in the menu screen only
            	loadMenuImages();
            	
            	//set the first menu item to REPEAT
            	menuItems[0] = "Takror";
            	
            	//go to state 13
            	Wushu_N60.state = 13;
            	returnTarget = 0;
            	
                midlet.display.setCurrent(midlet.menuScreen);
            	break;
            // Game-over transit. It loads the menu images, swaps introImage for the game-over
            // picture, and moves to state 9, which draws that picture.
            case 17: //game over screen
            	//load images to be used in the menu screen only
            	loadMenuImages();

            	//get the image
				try {
                    // If this load fails, introImage keeps its earlier value, which may be null
                    // after releaseImages.
                    introImage = Image.createImage("/gf.png");
                } catch (Exception error) {
                    error.printStackTrace();
                }
            	
            	//wait screen
            	drawWaiting(graphics);
            	
            	//set the first menu item to REPEAT
            	menuItems[0] = "Takror";
            	
            	returnTarget = 0;
            	
            	//go to state 9
            	Wushu_N60.state = 9;

                midlet.display.setCurrent(midlet.menuScreen);
            	break;
            // Level-complete transit; it mirrors state 17 but loads the other picture and moves to
            // state 10.
            case 18: //level completed screen
            	//wait screen
            	drawWaiting(graphics);

            	//load images to be used in the menu screen only
            	loadMenuImages();

            	//get the image
				try {
                    introImage = Image.createImage("/gs.png");
                } catch (Exception error) {
                    error.printStackTrace();
                }
            	
            	//set the first menu item to REPEAT
            	menuItems[0] = "Takror";
            	
            	returnTarget = 0;
            	
            	//go to state 10
            	Wushu_N60.state = 10;

                midlet.display.setCurrent(midlet.menuScreen);
            	break;
            // Game-completed transit; like state 16, it leads to the submit prompt in state 13.
            case 19: //game completed screen
            	//wait screen
            	drawWaiting(graphics);

            	//load images to be used in the menu screen only
            	loadMenuImages();
            	
            	//set the first menu item to REPEAT
            	menuItems[0] = "Takror";
            	
            	returnTarget = 0;
            	
            	//go to state 13
            	Wushu_N60.state = 13;

                midlet.display.setCurrent(midlet.menuScreen);
            	break;           	
                
            // On the first paint after the intro or an end screen, when either image is still
            // referenced, this paint only frees them and draws nothing else. The menu itself
            // appears from the next paint on.
            case 2: //main menu screen
            	//if this is the 1st time in the main menu screen, release the images intro and loading
            	if(introImage != null || loadingImage != null) {
            		introImage = null;
            		loadingImage = null;
            		System.gc();
            	}else {
	            	//initiate helpPage to 0 if it's not 0
	            	if(helpPage != 0) {
	            		// Resetting here means help always opens on its first instruction page.
	            		helpPage = 0;
	            	}
	            	
	            	//stop the background melody
		            try {
		                // Any exception from the player is ignored, as when starting it.
		                midlet.player.stop();
		            } catch (Exception error) {
		            }

	            	//background
	                graphics.setColor(0, 0, 0);
	                graphics.fillRect(0, 0, midlet.width, midlet.height);
	                graphics.drawImage(menuBackground, midlet.width / 2 + midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);
	                graphics.drawImage(titleImage, midlet.width / 2 + midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);
	
	                //selected items and unselected items
	                for (int index = 0; index < menuItems.length; index++) {
	                    // Each item gets the highlighted button when it is the cursor item and the
	                    // plain button otherwise.
	                    Image button;
	
	                    //selected item
	                    if (index == selectedItem) {
	                        button = buttonSelected;
	                    } else { //not selected
	                        button = buttonImage;
	                    }                    
	
	                    // Buttons are spaced 20 pixels apart from y = 65, with the label 6 pixels
	                    // lower; item 3, for example, has its button at y 125 and its label at
	                    // 131, both plus offsetY.
	                    graphics.drawImage(button, midlet.width / 2 + midlet.gameCanvas.offsetX, 65 + (index * 20) + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);
	                    TextRenderer.drawTextWithFont(graphics, menuItems[index], midlet.width / 2 + midlet.gameCanvas.offsetX, 65 + (index * 20) + 6 + midlet.gameCanvas.offsetY, 20, 0, TextRenderer.plainFont);
	               	}
            	}
                break;

            case 20: //press 5 to start
                // After a pause-and-continue, the start prompt is skipped: the display goes
                // straight back to the game, and nothing is drawn here.
                if (resumeGame) {
                    returnTarget = 2;
                    midlet.display.setCurrent(midlet.gameCanvas);
                } else {
                    //background
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, midlet.width, midlet.height);
                    graphics.drawImage(menuBackground, midlet.width / 2 + midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(titleImage, midlet.width / 2 + midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);

                    // Thirteen lines at nine per page give two pages (13 % 9 = 4, so 1 + 1). Up
                    // and down therefore page between a prompt page and a blank second page.
                    textLines = new String[]{
                        "5 ni bosing!",
                        "", "", "", "", "", "", "", "", "", "", "", ""
                    };
                    //draw the text
                    drawPagedText(graphics, textLines, 75, 9);

                    //the arrows	            
                    graphics.drawImage(arrowImage, midlet.width / 2 + midlet.gameCanvas.offsetX, midlet.height - 4 + midlet.gameCanvas.offsetY, Graphics.BOTTOM | Graphics.HCENTER);
                }
                break;
            case 23: //leaderboards
                // Draws only while this screen is active; once returnTarget is nonzero, the
                // leaderboard state paints nothing but the black clear and borders.
                if (returnTarget != 0) {
                    break;
                }
                int yOffset = 105;

                //background
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, midlet.width, midlet.height);
                graphics.drawImage(menuBackground, midlet.width / 2 + midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);
                graphics.drawImage(titleImage, midlet.width / 2 + midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);		
                // yOffset becomes an absolute y so the loop below can use it directly.
                yOffset += midlet.gameCanvas.offsetY;
                //title
                TextRenderer.drawTextWithFont(graphics, "Achkolar", midlet.width / 2 + midlet.gameCanvas.offsetX, 70 + midlet.gameCanvas.offsetY, 20, 0, TextRenderer.plainFont);
                //column headers
                TextRenderer.drawText(graphics, "Top 5", 10 + midlet.gameCanvas.offsetX, 90 + midlet.gameCanvas.offsetY, 0);
                TextRenderer.drawText(graphics, "Ism", 55 + midlet.gameCanvas.offsetX, 90 + midlet.gameCanvas.offsetY, 0);
                TextRenderer.drawText(graphics, "Achko", 125 + midlet.gameCanvas.offsetX, 90 + midlet.gameCanvas.offsetY, 0);
                //scores
                for (int index = 0; index < scores.length - 1; index++) {
                    //the scores lines
                    graphics.setColor(255, 255, 255);
                    // The loop stops before the last slot, so only slots 0–4 are drawn and the
                    // current player's slot 5 stays hidden. Rows sit 20 pixels apart from y 105:
                    // 105, 125, … 185. Each separator is 3 pixels above its row, and the text is 4
                    // below.
                    graphics.drawLine(10 + midlet.gameCanvas.offsetX, yOffset - 3, midlet.width - 10 + midlet.gameCanvas.offsetX, yOffset - 3);

                    //numbers
                    TextRenderer.drawText(graphics, "" + (index + 1), 14 + midlet.gameCanvas.offsetX, yOffset + 4, 0);
                    TextRenderer.drawText(graphics, "" + playerNames[index], 55 + midlet.gameCanvas.offsetX, yOffset + 4, 0);
                    TextRenderer.drawText(graphics, "" + scores[index], 125 + midlet.gameCanvas.offsetX, yOffset + 4, 0);

                    //increase offset
                    yOffset += 20;
                }
                break;
            case 24: //global leaderboard
                // Six lines at six per page give one page; the two softkey labels drawn below
                // match the handlers for state 24.
                textLines = new String[]{
                    "Bu yerda siz",
                    "Dunyo achkosi",
                    "bilib,olishingiz mumkin.",
                    "", "", ""
                };

                //background
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, midlet.width, midlet.height);
                graphics.drawImage(menuBackground, midlet.width / 2 + midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);
                graphics.drawImage(titleImage, midlet.width / 2 + midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);

                //draw the text
                drawPagedText(graphics, textLines, 95, 6);

                //title
                TextRenderer.drawTextWithFont(graphics, "Dunyo achkosi", midlet.width / 2 + midlet.gameCanvas.offsetX, 70 + midlet.gameCanvas.offsetY, 20, 0, TextRenderer.plainFont);

                //buttons
                TextRenderer.drawText(graphics, "Orqa", midlet.width - 25 + midlet.gameCanvas.offsetX, midlet.height - 15 + midlet.gameCanvas.offsetY, 20);
                TextRenderer.drawText(graphics, "Davomidan", 35 + midlet.gameCanvas.offsetX, midlet.height - 15 + midlet.gameCanvas.offsetY, 20);
                break;
            case 25: //credits
                // Nine lines at nine per page give a single page.
                textLines = new String[]{
                    "Bu o'yinni versiyasi",
                    "1.0.2",
                    "GameStudio",
                    "www.gamestudio.example",
                    "", "", "", "", ""
                };

                //====================================================
                //background
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, midlet.width, midlet.height);
                graphics.drawImage(menuBackground, midlet.width / 2 + midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);
                graphics.drawImage(titleImage, midlet.width / 2 + midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);

                //title
                TextRenderer.drawTextWithFont(graphics, "O'yin haqida", midlet.width / 2 + midlet.gameCanvas.offsetX, 70 + midlet.gameCanvas.offsetY, 20, 0, TextRenderer.plainFont);

                //draw the text
                drawPagedText(graphics, textLines, 85, 9);
                //====================================================
                break;
            case 26: //exit
                // The ad manager is shut down before the MIDlet is destroyed and the platform is
                // told it has ended.
                midlet.adManager.shutdown();
                midlet.destroyApp(false);
                midlet.notifyDestroyed();
                break;
            
            // The pause menu is laid out from a quarter of the screen height, 31 pixels per item.
            // With a height of 200, item 1's button sits at 50 − 6 + 31 + 20 = 95 and its label at
            // 101.
            case 100: //pause
                //background
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, midlet.width, midlet.height);
                graphics.drawImage(menuBackground, midlet.width / 2 + midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);
                graphics.drawImage(titleImage, midlet.width / 2 + midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);

                //the selected items and unselected items
                for (int index = 0; index < pauseItems.length; index++) {
                    //selected item
                    if (index == selectedPause) {
                        graphics.drawImage(buttonSelected, midlet.width / 2 + midlet.gameCanvas.offsetX, (midlet.height / 4) - 6 + (index * 31) + 20 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);
                    } else { //not selected
                        graphics.drawImage(buttonImage, midlet.width / 2 + midlet.gameCanvas.offsetX, (midlet.height / 4) - 6 + (index * 31) + 20 + midlet.gameCanvas.offsetY, Graphics.TOP | Graphics.HCENTER);
                    }
                    TextRenderer.drawTextWithFont(graphics, pauseItems[index], midlet.width / 2 + midlet.gameCanvas.offsetX, midlet.height / 4 + (index * 31) + 20 + midlet.gameCanvas.offsetY, 20, 0, TextRenderer.plainFont);
                }
                break;
            // Shows the ad image for 24 paints using the same progress counter, then moves to the
            // intro and counts one more shown ad. This screen ignores the canvas offsets.
            case 8888: //ad screen before the intro
                //show the ad image
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, midlet.width, midlet.height);
                graphics.drawImage(midlet.adManager.adImage, midlet.width / 2, midlet.height / 2, Graphics.VCENTER | Graphics.HCENTER);

                //advance the ad timer
                progress += 5;

                //go to the intro after the delay
                if (progress >= 120) {
                    progress = 0;
                    
                    Wushu_N60.state = 1;
                    
                    midlet.adManager.shownCount++;                    
                }
                break;  
            // Same timing as the pre-intro ad, but it ends at the start prompt in state 20 before
            // a new game.
            case 88888: //ad screen before a new game
                //show the ad image
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, midlet.width, midlet.height);
                graphics.drawImage(midlet.adManager.adImage, midlet.width / 2, midlet.height / 2, Graphics.VCENTER | Graphics.HCENTER);

                //advance the ad timer
                progress += 5;

                //go to the start screen after the delay
                if (progress >= 120) {
                    progress = 0;
                    
                    Wushu_N60.state = 20;
                    
                    midlet.adManager.shownCount++;                    
                }
                break;  
            // Set just before the display is handed to the game, so only the wait strip is drawn
            // if this canvas paints again.
            case 999: //game resume from pause or back
                //wait screen
            	drawWaiting(graphics);
                break;
            // Reached from the end screens 9 and 10 by the select key. It frees and reloads the
            // menu images, relabels item 0 as repeat, and moves to the scorecard in state 910.
            case 9999: //go to the scorecard
                //wait screen
            	drawWaiting(graphics);
            	
                //release the images
                releaseImages();
                loadMenuImages();
                
            	//set the first menu item to REPEAT
            	menuItems[0] = "Takror";
            	
            	returnTarget = 0;
            	
            	//go to the scorecard
            	Wushu_N60.state = 910;

                midlet.display.setCurrent(midlet.menuScreen);
                break;
            // Leaving the intro: releaseImages clears introImage and loadingImage, so the main
            // menu's first paint draws the menu at once.
            case 11112: //leave the intro for the main menu
                releaseImages();
                loadMenuImages();
                Wushu_N60.state = 2;
                break;
            // Shows the bonus totals read from gameCanvas, one row every 10 pixels around
            // mid-height.
            case 910: //scorecard
                //background
                graphics.setColor(176, 145, 78);
                graphics.fillRect(0 + midlet.gameCanvas.offsetX, 0 + midlet.gameCanvas.offsetY, midlet.width, midlet.height);
                graphics.setColor(0, 0, 0);

                //texts
                TextRenderer.drawTextWithFont(graphics, "scorecard", midlet.width / 2 + midlet.gameCanvas.offsetX, midlet.height / 2 - 23 + midlet.gameCanvas.offsetY,
                        20, 0, TextRenderer.highlightFont);
                TextRenderer.drawText(graphics, "MAHORAT ACHKOSI:" + (midlet.gameCanvas.skillPoints + (50 - (midlet.gameCanvas.side == 0 ? midlet.gameCanvas.playerDamage : midlet.gameCanvas.enemyDamage))), midlet.width / 2 + midlet.gameCanvas.offsetX, midlet.height / 2 - 10 + midlet.gameCanvas.offsetY, 20);
                TextRenderer.drawText(graphics, "VAQT BONUSI:" + midlet.gameCanvas.roundTimer, midlet.width / 2 + midlet.gameCanvas.offsetX, midlet.height / 2 + midlet.gameCanvas.offsetY, 20);
                TextRenderer.drawText(graphics, "YO'L ACHKOSI:" + midlet.gameCanvas.roundScore, midlet.width / 2 + midlet.gameCanvas.offsetX, midlet.height / 2 + 10 + midlet.gameCanvas.offsetY, 20);
                TextRenderer.drawText(graphics, "JAMI ACHKO:" + midlet.gameCanvas.score, midlet.width / 2 + midlet.gameCanvas.offsetX, midlet.height / 2 + 20 + midlet.gameCanvas.offsetY, 20);

                //lines horizontal                
                graphics.drawLine(20 + midlet.gameCanvas.offsetX, midlet.height / 2 - 25 - 3 + midlet.gameCanvas.offsetY, midlet.width - 20 + midlet.gameCanvas.offsetX, midlet.height / 2 - 25 - 3 + midlet.gameCanvas.offsetY);
                // The horizontal rules sit 3 pixels above each text row (−28, −13, −3, 7, 17, 27
                // from mid-height), and the two vertical rules at x 20 and width − 20 close the
                // box.
                graphics.drawLine(20 + midlet.gameCanvas.offsetX, midlet.height / 2 - 10 - 3 + midlet.gameCanvas.offsetY, midlet.width - 20 + midlet.gameCanvas.offsetX, midlet.height / 2 - 10 - 3 + midlet.gameCanvas.offsetY);
                graphics.drawLine(20 + midlet.gameCanvas.offsetX, midlet.height / 2 - 3 + midlet.gameCanvas.offsetY, midlet.width - 20 + midlet.gameCanvas.offsetX, midlet.height / 2 - 3 + midlet.gameCanvas.offsetY);
                graphics.drawLine(20 + midlet.gameCanvas.offsetX, midlet.height / 2 + 10 - 3 + midlet.gameCanvas.offsetY, midlet.width - 20 + midlet.gameCanvas.offsetX, midlet.height / 2 + 10 - 3 + midlet.gameCanvas.offsetY);
                graphics.drawLine(20 + midlet.gameCanvas.offsetX, midlet.height / 2 + 20 - 3 + midlet.gameCanvas.offsetY, midlet.width - 20 + midlet.gameCanvas.offsetX, midlet.height / 2 + 20 - 3 + midlet.gameCanvas.offsetY);
                graphics.drawLine(20 + midlet.gameCanvas.offsetX, midlet.height / 2 + 30 - 3 + midlet.gameCanvas.offsetY, midlet.width - 20 + midlet.gameCanvas.offsetX, midlet.height / 2 + 30 - 3 + midlet.gameCanvas.offsetY);
                //lines vertical
                graphics.drawLine(20 + midlet.gameCanvas.offsetX, midlet.height / 2 - 25 - 3 + midlet.gameCanvas.offsetY, 20 + midlet.gameCanvas.offsetX, midlet.height / 2 + 30 - 3 + midlet.gameCanvas.offsetY);
                graphics.drawLine(midlet.width - 20 + midlet.gameCanvas.offsetX, midlet.height / 2 - 25 - 3 + midlet.gameCanvas.offsetY, midlet.width - 20 + midlet.gameCanvas.offsetX, midlet.height / 2 + 30 - 3 + midlet.gameCanvas.offsetY);
                break;
            // Country picker: a strip of letters selects a row of countries, and a list shows that
            // row with the cursor country highlighted.
            case 99999:
                //display the names for countries
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 240, 320);
                TextRenderer.drawTextWithFont(graphics, "Mamlakatni tanlang!", midlet.width / 2 + midlet.gameCanvas.offsetX, 10 + midlet.gameCanvas.offsetY, 20, 0, TextRenderer.highlightFont);
                TextRenderer.drawTextWithFont(graphics, "{", 10 + midlet.gameCanvas.offsetX, 30 + midlet.gameCanvas.offsetY, 20, 0, TextRenderer.highlightFont);
                TextRenderer.drawTextWithFont(graphics, "}", midlet.width - 9 + midlet.gameCanvas.offsetX, 30 + midlet.gameCanvas.offsetY, 20, 0, TextRenderer.highlightFont);

                //letters, scrolled so the selected one stays visible
                for (int index = 0; index < 15; index++) {
                    // Only 15 letters fit. For groups 0–14 the strip shows a–o with the chosen one
                    // highlighted. From group 15 on, the window slides so the chosen letter is
                    // always last: group 20 shows letters 6..20, with letters[20] in slot 14.
                    // Group 25 shows 11..25, which stays inside the array.
                    if (countryGroup < 15) {
                        if (index == countryGroup) {
                            TextRenderer.drawTextWithFont(graphics, letters[index], 18 + index * 10 + midlet.gameCanvas.offsetX, 30 + midlet.gameCanvas.offsetY, 20, 0, TextRenderer.highlightFont);
                        } else {
                            TextRenderer.drawTextWithFont(graphics, letters[index], 18 + index * 10 + midlet.gameCanvas.offsetX, 30 + midlet.gameCanvas.offsetY, 20, 0, TextRenderer.plainFont);
                        }
                    } else {
                        if (index == 14) {
                            TextRenderer.drawTextWithFont(graphics, letters[index + (countryGroup - 14)], 18 + index * 10 + midlet.gameCanvas.offsetX, 30 + midlet.gameCanvas.offsetY, 20, 0, TextRenderer.highlightFont);
                        } else {
                            TextRenderer.drawTextWithFont(graphics, letters[index + (countryGroup - 14)], 18 + index * 10 + midlet.gameCanvas.offsetX, 30 + midlet.gameCanvas.offsetY, 20, 0, TextRenderer.plainFont);
                        }
                    }
                }

                //countries for selected group
                for (int index = 0; index < countries[countryGroup].length; index++) {
                    //selected item
                    if (index == selectedCountry) {
                        // Countries are listed 10 pixels apart from y 50, so the longest row of
                        // twelve ends at y 160 plus offsetY.
                        TextRenderer.drawTextWithFont(graphics, countries[countryGroup][index], midlet.width / 2 + midlet.gameCanvas.offsetX, 50 + (index * 10) + midlet.gameCanvas.offsetY, 20, 0, TextRenderer.highlightFont);
                    } else { //not selected
                        TextRenderer.drawTextWithFont(graphics, countries[countryGroup][index], midlet.width / 2 + midlet.gameCanvas.offsetX, 50 + (index * 10) + midlet.gameCanvas.offsetY, 20, 0, TextRenderer.plainFont);
                    }
                }

                //the arrows  
                graphics.drawImage(arrowImage, midlet.width / 2 + midlet.gameCanvas.offsetX, midlet.height - 4 + midlet.gameCanvas.offsetY, Graphics.BOTTOM | Graphics.HCENTER);
                break;
        }

        //paint black borders
        graphics.setColor(0, 0, 0);
        //top
        graphics.fillRect(0, 0, 240, 46);
        //bottom
        graphics.fillRect(0, midlet.height + midlet.gameCanvas.offsetY, 240, 320);
        //left and right
        graphics.fillRect(0, 0, 32, 320);
        // The top and left bands have fixed sizes, while the bottom and right bands start at the
        // edge of the offset play area. Together they mask anything drawn outside it on every
        // state.
        graphics.fillRect(midlet.width + midlet.gameCanvas.offsetX, 0, 32, 320);
    }

    //update the screen
    public final void requestRepaint() {
        // repaint only queues a paint, so the state changes made in paint take effect
        // asynchronously.
        repaint();
    }

    //input keys
    public final void keyPressed(int keyCode) {
        // Each key case returns straight away, so a single press runs at most one handler, apart
        // from the two deliberate fall-throughs for up and down.
        switch (keyCode) {
            case -7:
            case KEY_POUND: //right softkey or # (no / back)
            {
                // From the global leaderboard screen, the back key returns to the main menu.
                if (Wushu_N60.state == 24) {
                    Wushu_N60.state = 2;
                    return;
                }
                // Answering no at the submit prompt. The current score is placed in slot 5 and
                // compared with slots 0–4 using strict less-than. With top scores 50, 40, 30, 20,
                // 10, a score of 5 goes back to the menu, while 10 or 15 opens the name form so
                // the entry can be recorded without submitting.
                if (Wushu_N60.state == 13) {
                    toForm = false;
                    scores[5] = midlet.gameCanvas.score;

                    //not among the top five, back to the main menu
                    if (midlet.gameCanvas.score < scores[0] && midlet.gameCanvas.score < scores[1]
                            && midlet.gameCanvas.score < scores[2] && midlet.gameCanvas.score < scores[3]
                            && midlet.gameCanvas.score < scores[4]) {
                        Wushu_N60.state = 2;
                        midlet.display.setCurrent(midlet.menuScreen);
                        return;
                    }
                    midlet.display.setCurrent(midlet.nameForm);
                }
                return;
            }
	        case KEY_STAR:
	        case -6: //left softkey or * (yes)
            {
            	// Answering yes sets toForm, so that after the name and country are entered,
            	// activateSelection sends the player on to the submit form.
            	if(Wushu_N60.state == 11){
            		toForm = true;
            		
            		midlet.display.setCurrent(midlet.submitForm);
            	}else if(Wushu_N60.state == 13) { //submit the score
            		toForm = true;
            		
            		midlet.display.setCurrent(midlet.nameForm);
             	}
            	
            	// States 7, 10, 11 and 13 are excluded, so the left softkey only confirms in them;
            	// everywhere else it acts like the select key.
            	if(!(Wushu_N60.state == 10) && 
            			!(Wushu_N60.state == 7) && 
            			!(Wushu_N60.state == 13) && 
            			!(Wushu_N60.state == 11)) {
                	activateSelection();
            	}
            	
            	return;
            }
	        case KEY_NUM5:
            case -5: //selection
            {
                // The select key activates the cursor item in most states. From the end screens 9
                // and 10 it moves to the scorecard transit in state 9999, and in 7, 11 and 13 it
                // does nothing.
                if (!inputLocked) {
                	if(Wushu_N60.state != 10 && Wushu_N60.state != 7 && Wushu_N60.state != 13
                			&& Wushu_N60.state != 11 && Wushu_N60.state != 9) {
                		activateSelection();
                		return;
                	}
                	if(Wushu_N60.state == 10) { //show the scorecard
                		Wushu_N60.state = 9999; 
                		midlet.display.setCurrent(midlet.menuScreen);
                	} else if(Wushu_N60.state == 9) { //show the scorecard
                		Wushu_N60.state = 9999; 
                		midlet.display.setCurrent(midlet.menuScreen);
                	}
                }
                return;
            }
            
            case KEY_NUM6:
            case -4: //next letter
            {
                // Next letter wraps from the last group 25 back to 0. selectedCountry is reset
                // whenever input is unlocked, even outside the country picker.
                if (!inputLocked) {
                    //for country
                    if (Wushu_N60.state == 99999) {
                        if (countryGroup >= 25) {
                            countryGroup = 0;
                        } else {
                            countryGroup++;
                        }
                    }
                    selectedCountry = 0;
                }
                return;
            }
            
            case KEY_NUM4:
            case -3: //previous letter
            {
                if (!inputLocked) {
                    //for country
                    if (Wushu_N60.state == 99999) {
                        // Previous letter wraps from group 0 to 25.
                        if (countryGroup <= 0) {
                            countryGroup += 25;
                        } else {
                            countryGroup--;
                        }
                    }
                    selectedCountry = 0;
                }
                return;
            }

            // Up first steps the help page back, then falls into the key 2 handler, so the same
            // key also moves the menu, page, pause and country cursors.
            case -1: //up
            {
                //previous help page
                if ((Wushu_N60.state == 21 || Wushu_N60.state == 211) && helpPage > 0) {
                    helpPage -= 1;
                }
            }
            //falls through
            case KEY_NUM2: {
                if (!inputLocked) {
                    if (Wushu_N60.state == 2) {
                        //previous menu item
                        if (selectedItem <= 0) {
                            // Wraps from the first item to the last: with seven items, 0 becomes
                            // 6.
                            selectedItem += menuItems.length - 1;
                        } else {
                            selectedItem--;
                        }
                    } else if (Wushu_N60.state == 20) {
                        //select the previous page
                        page--;
                    } else if (Wushu_N60.state == 100) {
                        //previous pause item
                        if (selectedPause <= 0) {
                            // Same wrap for the four pause items: 0 becomes 3.
                            selectedPause += pauseItems.length - 1;
                        } else {
                            selectedPause--;
                        }
                    } else if (Wushu_N60.state == 99999) {
                        //prev country
                        if (selectedCountry <= 0) {
                            // Wraps to the last country of the current row, which is always
                            // "other".
                            selectedCountry += countries[countryGroup].length - 1;
                        } else {
                            selectedCountry--;
                        }
                    }
                }
                return;
            }
            
            case -2: //down
            {
                // Down moves help to the second instruction page at most, then falls into the key
                // 8 handler below.
                switch (Wushu_N60.state) {
                    case 21: //help
                    case 211:
                        if (helpPage < 1) {
                            helpPage += 1;
                        }
                        break;
                }
            }
            //falls through
            case KEY_NUM8: {
                if (!inputLocked) {
                    if (Wushu_N60.state == 2) {
                        //next menu item
                        if (selectedItem >= menuItems.length - 1) {
                            // Wrapping past the last item returns to the first.
                            selectedItem = 0;
                        } else {
                            selectedItem++;
                        }
                    } else if (Wushu_N60.state == 20) {
                        //select the next page
                        page++;
                    } else if (Wushu_N60.state == 100) {
                        //next pause item
                        if (selectedPause >= pauseItems.length - 1) {
                            selectedPause = 0;
                        } else {
                            selectedPause++;
                        }
                    } else if (Wushu_N60.state == 99999) {
                        //next country
                        if (selectedCountry >= countries[countryGroup].length - 1) {
                            selectedCountry = 0;
                        } else {
                            selectedCountry++;
                        }
                    }
                }
                return;
            }
            
            default:
                break;

        }
    }    

    //activate the selected item
    private void activateSelection() {

    	// Runs the action for the current state and cursor, and afterwards always resets page to
    	// 0, which drawPagedText clamps back to 1. The help, leaderboard and credits screens all
    	// return to the main menu.
    	if (Wushu_N60.state == 23 || Wushu_N60.state == 21 || Wushu_N60.state == 25 /*credits*/) //leaderboards
        {
            Wushu_N60.state = 2;
        } 
    	else if (Wushu_N60.state == 1) { //game splash screen
            // Selecting on the intro goes to the transit state 11112, which frees the intro images
            // before the menu.
            Wushu_N60.state = 11112;
        } else if (Wushu_N60.state == 2 && selectedItem == 2) { //sound
            // Sound is toggled by comparing the label text, so the label and midlet.soundOff must
            // stay in step: 1 means off and 0 means on.
            if (menuItems[2].equals("Ovoz BOR")) {
                menuItems[2] = "Ovoz YO'Q";
                
                //turn off the sound            
                midlet.soundOff = 1;
            } else if (menuItems[2].equals("Ovoz YO'Q")) {
                menuItems[2] = "Ovoz BOR";                
                //turn on the sound
                midlet.soundOff = 0;
            }
        } 
    	else if (Wushu_N60.state == 2) {
            //menu item
        	//play, continue and repeat are at position 0
            if (menuItems[0].equals("Takror") && selectedItem == 0) {   
            	// When item 0 reads as repeat, a new game starts from scratch. The ad is shown
            	// first when adMode is 1, otherwise the start prompt in state 20.
            	resumeGame = false;
            		if(midlet.adManager.adMode == 1) { //show the ad first
	                    Wushu_N60.state = 88888;
	                } else {
	                    Wushu_N60.state = 20; //start screen
	                }
            } else {
                // Menu indices map directly to states: 0 → 20 start prompt, 1 → 21 help, 3 → 23
                // leaderboard, 4 → 24 global leaderboard, 5 → 25 credits, 6 → 26 exit. Index 2
                // never gets here because the sound branch above catches it.
                Wushu_N60.state = selectedItem + 20;
                
                // When item 0 reads as continue, the start prompt is overridden. The state becomes
                // the wait screen, the game images are reloaded (loadMenuImages had unloaded
                // them), and the display goes back to the game.
                if(menuItems[0].equals("Davomidan") && selectedItem == 0) {
                	Wushu_N60.state = 999; //wait
            		
            		midlet.gameCanvas.loadImages();
            		
                	returnTarget = 2;

                    midlet.display.setCurrent(midlet.gameCanvas);
            	}
                
            }            
        } 
    	else if (Wushu_N60.state == 100) {
            //pause items
            switch (selectedPause) {
                // Continue from pause: the wait state is set first so this canvas shows only the
                // wait strip if it paints again.
                case 0: //continue
                    Wushu_N60.state = 999;
                    //set type
                    returnTarget = 2;
                    
                    midlet.display.setCurrent(midlet.gameCanvas);
                    break;

                case 1: //repeat
                	// Clearing resumeGame makes state 20 draw its prompt instead of jumping
                	// straight back into the old game.
                	resumeGame = false;
                    
                	if(midlet.adManager.adMode == 1) { //show the ad first
                        Wushu_N60.state = 88888;
                    } else {
                        Wushu_N60.state = 20;
                    }

                    midlet.display.setCurrent(midlet.menuScreen);
                    break;

                case 2: //main menu
                    Wushu_N60.state = 2;

                    midlet.display.setCurrent(midlet.menuScreen);
                    break;

                case 3: //exit
                    // Exit is carried out by the next paint in state 26.
                    Wushu_N60.state = 26;
                    break;
            }
        } 
    	else if (Wushu_N60.state == 20) { //start a new game
            // Selecting on the start prompt resets the game canvas to score 0, level 1 and its
            // first internal state before handing it the display.
            midlet.gameCanvas.score = 0;
            midlet.gameCanvas.level = 1;
            midlet.gameCanvas.setupLevel1();
            midlet.gameCanvas.screen = 0;
            
            returnTarget = 2;
            
            midlet.display.setCurrent(midlet.gameCanvas);
        } 
    	else if (Wushu_N60.state == 24) {
            // The global leaderboard opens the separate score screen in mode 1, with the shared
            // state set to 12.
            Wushu_N60.state = 12;

            midlet.globalScoreScreen.mode = 1;

            midlet.display.setCurrent(midlet.globalScoreScreen);
        } 
    	else if (Wushu_N60.state == 211) {
            // Closing in-game help resets it to its first page and returns to the game.
            helpPage = 0;
            returnTarget = 2;

            midlet.display.setCurrent(midlet.gameCanvas);
        } 
    	else if (Wushu_N60.state == 212) {
            returnTarget = 2;
            midlet.display.setCurrent(midlet.gameCanvas);
        } 
    	else if (Wushu_N60.state == 910) { //scores
            // Leaving the scorecard goes to the submit prompt in state 13.
            Wushu_N60.state = 13;            
        	midlet.display.setCurrent(midlet.menuScreen);
        } 
    	else if (Wushu_N60.state == 99999) { //country selected, store the entry
            // Stores the chosen country, places the current score and name in slot 5 of the score
            // arrays reached through midlet.menuScreen, and saves the entry through the name form.
            midlet.nameForm.country = countries[countryGroup][selectedCountry];                    
            midlet.menuScreen.scores[5] = midlet.gameCanvas.score;
            midlet.menuScreen.playerNames[5] = midlet.nameForm.playerName;
            midlet.nameForm.saveEntry();
            
            // The yes or no answer given at the submit prompt decides where to go: yes leads to
            // the submit form with the score and name, no to the main menu.
            if(toForm) {
            	Wushu_N60.state = 11;
            	midlet.submitForm.setScore(midlet.gameCanvas.score, midlet.nameForm.playerName);
            	midlet.display.setCurrent(midlet.submitForm);
            }else {
            	Wushu_N60.state = 2;            	
            	midlet.display.setCurrent(midlet.menuScreen);
            }
        }

        //reset pages in help
        page = 0;
    }
    //draw wait screen
    private void drawWaiting(Graphics graphics) {
        // A white 20-pixel strip along the bottom with the wait text, drawn without the canvas
        // offsets.
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, midlet.height - 20, midlet.width, 20);
        graphics.setColor(0, 0, 0);
        graphics.drawString("KUTING...", midlet.width / 2, midlet.height - 18, Graphics.TOP | Graphics.HCENTER);
    }
    //draw the current page of the text and the page arrows
    private void drawPagedText(Graphics graphics, String textLines[],
            int topY, int linesPerPage) {
        // Page count is a ceiling division; for example 13 lines at 9 per page give 2. page is
        // then clamped into 1..pageCount, so callers can move it freely.
        pageCount = textLines.length % linesPerPage == 0 ? textLines.length / linesPerPage : (textLines.length / linesPerPage) + 1;

        if (page < 1) {
            page = 1;
        }
        if (page > pageCount) {
            page = pageCount;
        }

        // Draws lines (page − 1) × N up to page × N − 1, each 13 pixels below the last from topY.
        // On page 2 of 13 lines at 9 per page, indices 9–12 land at topY, +13, +26 and +39.
        for (int index = page * linesPerPage - linesPerPage; index < page * linesPerPage; index++) {
            TextRenderer.drawText(graphics, textLines[index], midlet.width / 2 + midlet.gameCanvas.offsetX, topY + ((index - (page * linesPerPage) + linesPerPage) * 13) + midlet.gameCanvas.offsetY, 20);
            // Stops after the last line so a short final page doesn't read past the array.
            if (index == textLines.length - 1) {
                break;
            }
        }

        // Page markers: the first of several pages gets only "}", the last only "{", pages in
        // between get both, and a single page gets none.
        if (page == 1 && pageCount != 1) {
            //paint nextarrow
            TextRenderer.drawText(graphics, "}", midlet.width - 18, midlet.height - 20, 20);
        } else if (page == pageCount && pageCount != 1) {
            //paint previous arrow
            TextRenderer.drawText(graphics, "{", midlet.width - 18, midlet.height - 25, 20);
        } else {
            if (pageCount <= 1) {
                return;
            }

            //paint previous and next arrows
            TextRenderer.drawText(graphics, "{", midlet.width - 18, midlet.height - 25, 20);
            TextRenderer.drawText(graphics, "}", midlet.width - 18, midlet.height - 20, 20);
        }
    }
    /** 
     * Parses the received names and scores
     * @param s the received text with the names and scores separated by markers
     */
    final void parseScores(String s) {
        // set the scores and names
        //offset,length
        try {
            // Expected layout:
            // name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%name5&score5,
            // optionally followed by $message. For example, "A@10/B*9~C^8(D)7!E#6%F&5" gives names
            // A–F with scores 10 down to 5.
            int offset = 0;
            int length = s.indexOf('@');
            // Each field is cut at the first occurrence of its marker in the whole string, so a
            // name containing one of the marker characters shifts every split after it.
            playerNames[0] = s.substring(offset, length);
            scores[0] = Integer.parseInt(s.substring(s.indexOf('@') + 1, s.indexOf('/')));
            offset = s.indexOf('/') + 1;
            length = s.indexOf('*');
            playerNames[1] = s.substring(offset, length);
            scores[1] = Integer.parseInt(s.substring(s.indexOf('*') + 1, s.indexOf('~')));
            offset = s.indexOf('~') + 1;
            length = s.indexOf('^');
            playerNames[2] = s.substring(offset, length);
            scores[2] = Integer.parseInt(s.substring(s.indexOf('^') + 1, s.indexOf('(')));
            offset = s.indexOf('(') + 1;
            length = s.indexOf(')');
            playerNames[3] = s.substring(offset, length);
            scores[3] = Integer.parseInt(s.substring(s.indexOf(')') + 1, s.indexOf('!')));
            offset = s.indexOf('!') + 1;
            length = s.indexOf('#');
            playerNames[4] = s.substring(offset, length);
            scores[4] = Integer.parseInt(s.substring(s.indexOf('#') + 1, s.indexOf('%')));
            offset = s.indexOf('%') + 1;
            length = s.indexOf('&');
            playerNames[5] = s.substring(offset, length);
            
            // With a message, the last score ends at "$" and the message is the rest; without
            // one, the score runs to the end of the string and serverMessage stays as it was.
            if(s.indexOf("$") != -1) {
            	scores[5] = Integer.parseInt(s.substring(s.indexOf('&') + 1, s.indexOf('$')));
            	midlet.serverMessage = s.substring(s.indexOf('$') + 1, s.length());
            }else {
            	scores[5] = Integer.parseInt(s.substring(s.indexOf('&') + 1, s.length()));
            }

            // Reached only when every field parsed. A missing marker or a non-numeric score
            // throws, and the exception is caught and printed below, leaving the slots already
            // filled changed and phase as it was.
            phase = 2;
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}

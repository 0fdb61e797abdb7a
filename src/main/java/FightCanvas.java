/*
 * Runs one fight round on a Nokia full-screen canvas, where paint() is both the renderer and the
 * game step: each unpaused call advances the timers, moves both fighters through integer action
 * codes, tests hits and draws the frame, so the game runs only as fast as repaints arrive. The
 * field side decides which fighter follows the keypad; the other is moved by a random attack
 * chooser inside its idle branch. The input handlers mostly set direction and action codes that
 * the next paint carries out, plus pause, menu exit and the scorecard step. The field phase moves
 * from intro to fight to a win animation, after which the round is scored and either the scorecard
 * (screen 1) appears or the display returns to the midlet's menu screen with a state code. Images
 * are loaded by level tier in showNotify, and key 5 on the scorecard resets the round through a
 * setupLevel method before the next intro.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprites are placed with MIDP Graphics anchors: 33 is HCENTER|BOTTOM, so a fighter's x is its
 * horizontal centre and its y is its feet line. 36 and 40 are LEFT|BOTTOM and RIGHT|BOTTOM, 3 is
 * HCENTER|VCENTER for shadows and smoke, 17 is HCENTER|TOP and 20 is LEFT|TOP. overlaps() reads
 * positions with the same centre-and-bottom convention as anchor 33, so its boxes line up with
 * sprites drawn at those positions.
 */
final class FightCanvas extends FullCanvas {

    /**
     * Supplies the screen size, the menu screen, the display, the play-time statistic and the
     * records object used for image release, level unlocking and screen switching.
     */
    Wushu_N60 midlet; // Reference to parent midlet
    /**
     * Besides picking the background tier in loadImages, it indexes digits for the intro banner
     * and the round label, so it must stay within 0-9. In tiers 1-3, 4-6 and 7-9 it also sets the
     * 2, 3 or 4 damage the AI deals to the keypad fighter per hit.
     */
    byte level; // Current level (1-9)
    /**
     * Screen 1 is entered after a won round, once level has already been raised; key 5 there runs
     * the next setup and returns to screen 0.
     */
    byte screen; // 0 = fight, 1 = scorecard
    /**
     * Play-area size taken from the midlet. All drawing adds offsetX and offsetY, so the area
     * spans offsetX to offsetX+width and offsetY to offsetY+height on the display.
     */
    int width, height;

    /**
     * Guards loadImages so a repeated showNotify does not reload the whole sprite set;
     * unloadImages clears it again.
     */
    boolean imagesLoaded;
    /**
     * Counts fight-phase frames from 0 after resetRound. It paces the round timer (every 10
     * ticks), the AI's attack attempts (tick % aiPeriod) and the switch to a win phase on an even
     * tick after a knockdown.
     */
    int tick;
    /**
     * Running total across rounds. Each finished round adds roundScore, and resetRound leaves it
     * untouched.
     */
    int score;
    /**
     * Counts every unpaused paint and wraps from 1000 back to 0; it only drives the play-time
     * statistic.
     */
    int frameCounter;
    /**
     * Seconds left, shown as two digits. resetRound sets 99, and the fight phase lowers it once
     * per 10 ticks and stops at 0. What is left becomes the time bonus for a win.
     */
    int roundTimer;
    /**
     * Points from the most recently finished round. They are computed in the win phases and shown
     * on the scorecard's last row.
     */
    int roundScore;
    /**
     * Counts hits landed by the keypad-controlled fighter. It rises by one each time the
     * AI-controlled fighter finishes a hit reaction, whichever side that fighter is on.
     */
    int skillPoints;
    /**
     * When true, paint draws only the pause strip and steps no game logic, and every key except
     * the pause toggle is ignored. loadImages clears it and unloadImages sets it.
     */
    boolean paused;
    /**
     * Source for the AI's attack rolls; each roll is reduced with % and Math.abs to fit the number
     * of choices.
     */
    Random random = new Random();
    /**
     * Ten digit images indexed by their value, so digits[n] draws the numeral n for the timer, the
     * intro banner and the round label.
     */
    Image digits[];
    /**
     * bg1 and bg2 are the left and right halves of the battleground, and bm1-bm3 are the mountain
     * layers, loaded only for levels 4-9. shd is the shadow under each fighter, panel the top HUD
     * strip, and the three smoke images back the intro banner and the round label.
     */
    Image bg1, bg2, panel, shd, bm1, bm2, bm3, smoke1, smoke2, smoke3;
    /**
     * Left fighter frames: pw1_* intro stance, pw2_* idle and walk, pw3_* victory, pw_d knocked
     * down, pw_j* jump and pw_ht hit. pw2_2 also serves as the body box in every overlap test, for
     * both fighters.
     */
    Image pw1_1, pw1_2, pw2_1, pw2_2, pw3_1, pw3_2, pw_d, pw_j1, pw_j2, pw_ht;
    /**
     * Left fighter attack frames. pw_k11 and pw_k12 are shown for a single frame as the first
     * stage of the two-stage attacks, before the striking frame is drawn and tested.
     */
    Image pw_k1, pw_k2, pw_k3, pw_k4, pw_k5, pw_k6, pw_k7, pw_k8;
    Image pw_k9, pw_k10, pw_k11, pw_k12;
    /**
     * Right fighter frames with the same roles as the pw_* set. nw_k12 and nw_k11 are its
     * first-stage frames for two-stage attacks.
     */
    Image nw1_1, nw1_2, nw2_1, nw2_2, nw3_1, nw3_2, nw_d, nw_j1, nw_j2, nw_ht;
    Image nw_k1, nw_k2, nw_k3, nw_k4, nw_k5, nw_k6, nw_k7, nw_k8, nw_k9, nw_k10, nw_k11, nw_k12;

    /**
     * The other fighter is moved by the AI in its action-0 branch. side also decides which fighter
     * gets the fixed damage limit of 50, which life bar is scaled by maxDamage, and whether a win
     * phase scores a victory and advances the level or ends the game.
     */
    int side; // 0 = keys control the left fighter, 1 = keys control the right fighter
    /**
     * Each win phase plays an 8-frame animation on phaseTimer and then scores the round.
     */
    int phase; // 0 = intro, 1 = fight, 2 = left fighter wins, 4 = right fighter wins
    /**
     * Frame counter for the intro and win animations. In the intro, 0 means waiting for key 5; key
     * 5 sets it to 1, and paint then raises it each frame until 8 starts the fight.
     */
    int phaseTimer;
    /**
     * comboOffset is 0 or 10 and is added to the pressed digit to form an action code, so key 8
     * gives 8 normally and 18 after key 5. comboTimer counts frames since the offset was armed and
     * clears it after the window runs out.
     */
    int comboOffset, comboTimer;
    /**
     * Positions are in play-area pixels, with y on the feet line. The left fighter is drawn at
     * playerX - playerShift and the right one at enemyX - scrollX, each plus offsetX. A scroll
     * caused by either fighter therefore also has to update the other fighter's offset, or the two
     * would drift apart from the background.
     */
    int playerX, enemyX, playerY, enemyY;
    /**
     * Origin of the play area on the display. The black bars at the end of paint cover the
     * 32-pixel left margin and the 46-pixel top margin these leave.
     */
    int offsetX = 32;
    int offsetY = 46;
    /**
     * Background scroll in pixels, subtracted from the backgrounds and from enemyX. Walking
     * changes it by 4 and jumps by 8, and only while it is above -60 (moving left) or below 60
     * (moving right), so an 8-pixel step from -56 reaches -64.
     */
    int scrollX;
    /**
     * Walk animation frames, toggling 0 and 1 while walking and set to 0 when the fighter stops.
     */
    int playerWalkFrame, enemyWalkFrame;
    /**
     * Action codes. 0 is idle or walking, 29 the hit reaction and 30 knocked down. Every other
     * code is an attack or a jump whose meaning differs per fighter and is fixed by the switch
     * cases in paint. Keys set them as comboOffset plus the key digit, and they return to 0 when
     * the action ends.
     */
    int playerAction, enemyAction;
    /**
     * Walk direction named after the keypad digits: 0 stand, 4 left, 6 right. It is read only
     * while the fighter's action is 0.
     */
    int playerMoveDir, enemyMoveDir;
    /**
     * Follows scrollX only when the right fighter's walk or jump scrolls the view, so the left
     * fighter moves on screen with the background instead of staying fixed. Scrolls caused by the
     * left fighter leave it unchanged.
     */
    int playerShift;
    /**
     * Progress within an action. For strikes it counts 0, 1, 2 so the pose holds for three frames;
     * for jumps, 0 means rising and 1 falling.
     */
    int playerActionStep, enemyActionStep;
    /**
     * For jumps it alternates the two jump frames. For two-stage attacks, 0 means the first-stage
     * frame is still to be shown and 1 means the striking frame.
     */
    int playerActionFrame, enemyActionFrame;
    /**
     * Current jump height in pixels, subtracted from the drawn y.
     */
    int playerJump, enemyJump;
    /**
     * Last random roll of each fighter's AI, used only by the switch that maps it to an action.
     */
    int enemyRoll, playerRoll;
    /**
     * AI attack attempts happen only on ticks divisible by this value: 3 on levels 1-3, 2 on 4-6
     * and 1 on 7-9. So while in range the AI rolls an attack every third tick, every second tick
     * or every tick.
     */
    int aiPeriod;
    /**
     * Damage taken, counting up from 0. The keypad fighter is knocked down at 50 and the AI
     * fighter at maxDamage; both are clamped to that limit on knockdown, so the life bar ends
     * exactly full.
     */
    int playerDamage, enemyDamage;
    /**
     * 0 means the fighter can be hit. A hit reaction holds it at 1. Once the reaction ends, the
     * fight phase raises it each frame from 1 to 10 and then resets it to 0, which gives a short
     * immunity after each hit.
     */
    int enemyHitCooldown, playerHitCooldown;
    /**
     * Frames spent in the hit reaction (29). The attacker sets it to 0 when a hit lands, and
     * damage is applied when it reaches 2.
     */
    int playerHitTimer, enemyHitTimer;
    /**
     * Parallax offsets. Each scroll step moves mountainScroll by half and farMountainScroll by a
     * quarter of the scrollX change; a 4-pixel walk scroll gives 2 and 1.
     */
    int mountainScroll, farMountainScroll;
    /**
     * Damage limit of the AI-controlled fighter for the current level, 50 to 65. It is set by the
     * setupLevel methods and also scales that fighter's life bar.
     */
    int maxDamage;
    /**
     * Darkens the sky gradient: a sixth, a third and a half of it are subtracted from the red,
     * green and blue of each row.
     */
    int skyShift;
    /**
     * Per-row colour values for the sky loop, recomputed for every row.
     */
    int skyRed, skyGreen, skyBlue;
    /**
     * Result of the last overlap test; a true value puts the struck fighter into action 29 at
     * once.
     */
    boolean playerHit, enemyHit;

    /**
     * Only copies the screen size. level, side and the per-level values stay at their defaults
     * until assigned, and no images are loaded until the canvas is shown.
     */
    public FightCanvas(Wushu_N60 parent) {
        midlet = parent;
        width = parent.width;
        height = parent.height;
    }

    /**
     * Loads the fight images once per load/unload cycle. It first asks the menu screen to release
     * its images, then reads the backgrounds for the level's tier, both sprite sets, the HUD
     * images and the ten digits. Only the backgrounds depend on level; later tier changes reload
     * just those in the loadBattleground methods.
     */
    public final void loadImages() {
        if (!imagesLoaded) {
            // The menu images are released before the fight set is created, so both sets are not
            // held at once.
            midlet.menuScreen.releaseImages();
            try {

                // Battleground layout and parallax backgrounds based on level
                switch (level) {
                    // Levels 1-3 need only the two foreground halves because paint draws no sky or
                    // mountains for them. A level outside 1-9 loads no background at all.
                    case 1:
                    case 2:
                    case 3:
                        bg1 = Image.createImage("/bg11.png");
                        bg2 = Image.createImage("/bg12.png");
                        break;
                    case 4:
                    case 5:
                    case 6:
                        bg1 = Image.createImage("/bg21.png");
                        bg2 = Image.createImage("/bg22.png");
                        bm1 = Image.createImage("/bm21.png");
                        bm2 = Image.createImage("/bm22.png");
                        bm3 = Image.createImage("/bm23.png");
                        break;

                    case 7:
                    case 8:
                    case 9:
                        bg1 = Image.createImage("/bg31.png");
                        bg2 = Image.createImage("/bg32.png");
                        bm1 = Image.createImage("/bm31.png");
                        bm2 = Image.createImage("/bm32.png");
                        bm3 = Image.createImage("/bm33.png");
                        break;
                }

                // Player sprites
                pw1_1 = Image.createImage("/ps0.png");
                pw1_2 = Image.createImage("/ps1.png");
                pw2_1 = Image.createImage("/pwk0.png");
                pw2_2 = Image.createImage("/pwk1.png");
                pw3_1 = Image.createImage("/pwin0.png");
                pw3_2 = Image.createImage("/pwin1.png");
                pw_d = Image.createImage("/pdd.png");
                pw_j1 = Image.createImage("/pj0.png");
                pw_j2 = Image.createImage("/pj1.png");
                pw_ht = Image.createImage("/pht.png");
                pw_k1 = Image.createImage("/p03.png");
                pw_k2 = Image.createImage("/p09.png");
                pw_k3 = Image.createImage("/p08.png");
                pw_k4 = Image.createImage("/p52.png");
                pw_k5 = Image.createImage("/p53.png");
                pw_k6 = Image.createImage("/p59.png");
                pw_k7 = Image.createImage("/p58.png");
                pw_k8 = Image.createImage("/p56.png");
                pw_k9 = Image.createImage("/p51.png");
                pw_k10 = Image.createImage("/p57.png");
                pw_k11 = Image.createImage("/p5l.png");
                pw_k12 = Image.createImage("/p5r.png");

                // NPC sprites
                nw1_1 = Image.createImage("/ns0.png");
                nw1_2 = Image.createImage("/ns1.png");
                nw2_1 = Image.createImage("/nwk0.png");
                nw2_2 = Image.createImage("/nwk1.png");
                nw3_1 = Image.createImage("/nwin0.png");
                nw3_2 = Image.createImage("/nwin1.png");
                nw_d = Image.createImage("/ndd.png");
                nw_j1 = Image.createImage("/nj0.png");
                nw_j2 = Image.createImage("/nj1.png");
                nw_ht = Image.createImage("/nht.png");
                nw_k1 = Image.createImage("/n01.png");
                nw_k2 = Image.createImage("/n07.png");
                nw_k3 = Image.createImage("/n08.png");
                nw_k4 = Image.createImage("/n52.png");
                nw_k5 = Image.createImage("/n51.png");
                nw_k6 = Image.createImage("/n57.png");
                nw_k7 = Image.createImage("/n58.png");
                nw_k8 = Image.createImage("/n54.png");
                nw_k9 = Image.createImage("/n53.png");
                nw_k10 = Image.createImage("/n59.png");
                nw_k11 = Image.createImage("/n5r.png");
                nw_k12 = Image.createImage("/n5l.png");

                // HUD and common effects
                panel = Image.createImage("/panel.png");
                shd = Image.createImage("/shd.png");
                smoke1 = Image.createImage("/dsl.png");
                smoke2 = Image.createImage("/dbl.png");
                smoke3 = Image.createImage("/dft.png");

                // Numbers
                digits = new Image[10];
                // File names are built from the index, so digits[i] comes from the resource named
                // after digit i.
                for (int i = 0; i < digits.length; i++) {
                    digits[i] = Image.createImage("/" + i + ".png");
                }

            } catch (Exception e) {
                // A failure ends the try block, so images after the failing one stay unassigned.
                // The flags below are set either way.
                System.out.println("Error in image loading" + e);
            }
            // Showing the canvas resumes play, ending the pause that unloadImages sets.
            paused = false;
            imagesLoaded = true;
        }
    }

    /**
     * Drops every image reference so the memory can be reclaimed, then marks the set unloaded and
     * pauses. The next showNotify reloads everything, and until then paint shows only the pause
     * strip.
     */
    public final void unloadImages() {
        try {
            // Background / battleground images
            bg1 = null;
            bg2 = null;
            bm1 = null;
            bm2 = null;
            bm3 = null;
            // Player sprites
            pw1_1 = null;
            pw1_2 = null;
            pw2_1 = null;
            pw2_2 = null;
            pw3_1 = null;
            pw3_2 = null;
            pw_d = null;
            pw_j1 = null;
            pw_j2 = null;
            pw_ht = null;
            pw_k1 = null;
            pw_k2 = null;
            pw_k3 = null;
            pw_k4 = null;
            pw_k5 = null;
            pw_k6 = null;
            pw_k7 = null;
            pw_k8 = null;
            pw_k9 = null;
            pw_k10 = null;
            pw_k11 = null;
            pw_k12 = null;
            // NPC sprites
            nw1_1 = null;
            nw1_2 = null;
            nw2_1 = null;
            nw2_2 = null;
            nw3_1 = null;
            nw3_2 = null;
            nw_d = null;
            nw_j1 = null;
            nw_j2 = null;
            nw_ht = null;
            nw_k1 = null;
            nw_k2 = null;
            nw_k3 = null;
            nw_k4 = null;
            nw_k5 = null;
            nw_k6 = null;
            nw_k7 = null;
            nw_k8 = null;
            nw_k9 = null;
            nw_k10 = null;
            nw_k11 = null;
            nw_k12 = null;
            // HUD / effects
            panel = null;
            shd = null;
            smoke1 = null;
            smoke2 = null;
            smoke3 = null;
            // Digits
            digits = null;
            // Requests a collection right after the references are cleared.
            System.gc();

            imagesLoaded = false;
        } catch (Exception e) {
            System.out.println("Error in image loading" + e);
        }
        paused = true;
    }

    /**
     * MIDP calls this when the canvas becomes visible, so the images are loaded on first display
     * and again after an unload.
     */
    public final void showNotify() {
        loadImages();
    }

    /**
     * Checks whether the bounding boxes of two images overlap.
     *
     * @param img1 the first image
     * @param img2 the second image
     * @param x1   the x-coordinate of the center of the first image
     * @param y1   the y-coordinate of the bottom of the first image
     * @param x2   the x-coordinate of the center of the second image
     * @param y2   the y-coordinate of the bottom of the second image
     * @return     true if the two images' bounding boxes intersect, false otherwise
     */
    private static boolean overlaps(Image img1, Image img2, int x1, int y1, int x2, int y2) {
        int w1 = img1.getWidth();
        int h1 = img1.getHeight();
        int w2 = img2.getWidth();
        int h2 = img2.getHeight();

        // For a 40-pixel-wide, 60-pixel-high sprite at x1 = 100, y1 = 190, the box spans x 80..120
        // and y 130..190. Integer halving puts odd widths one pixel to the right: width 41 gives
        // 80..121.
        int left1 = x1 - w1 / 2;
        int left2 = x2 - w2 / 2;
        int top1 = y1 - h1;
        int top2 = y2 - h2;

        // The comparisons are inclusive, so boxes that only touch along an edge count as
        // overlapping; a right edge at 120 against a left edge at 120 is a hit.
        return left1 + w1 >= left2 &&
               left1 <= left2 + w2 &&
               top2 + h2 >= top1 &&
               top1 + h1 >= top2;
    }

    /**
     * Every unpaused call advances the game one step while drawing, so each state change here
     * happens once per painted frame. Drawing order is the background, the fighters, the HUD and
     * then the black border bars that clip everything to the play area.
     */
    public final void paint(Graphics g1) {
        if (!paused) {

            // Wraps after 1000, so play time gains one unit on frames 0, 10, ..., 1000 of each
            // cycle.
            frameCounter = (frameCounter < 1000) ? frameCounter + 1 : 0;

            if (frameCounter % 10 == 0) {
                midlet.stats.playTime++;
            }

            // The whole 250x320 surface is cleared first. Levels 1-3 draw no sky, so whatever
            // their background images do not cover stays black.
            g1.setColor(0, 0, 0);
            g1.fillRect(0, 0, 250, 320);

            // Screen 0 draws and steps the fight; screen 1 only draws the scorecard and waits for
            // key 5.
            switch (screen) {
                case 0:
                    // Sky gradient and mountains for the later battlegrounds
                    switch (level) {
                        case 4:
                        case 5:
                        case 6:
                            // Each of the 155 gradient rows is drawn as two lines, at y = 2*row -
                            // 1 and 2*row, so the sky covers about 310 pixels from the top of the
                            // play area.
                            for (int row = 0; row < 155; row++) {
                                // With skyShift 0, row 0 is (100, 170, 225) and row 149 is (249,
                                // 219, 254). Red rises one step per row, green every third row and
                                // blue every fifth row.
                                skyRed = 100 + row - skyShift / 6;
                                skyGreen = 170 + row / 3 - skyShift / 3;
                                skyBlue = 225 + row / 5 - skyShift / 2;
                                // A colour is applied only if all three components lie strictly
                                // between 0 and 255; otherwise the previous row's colour is
                                // reused. With skyShift 0, blue reaches 255 at row 150, so rows
                                // 150-154 repeat row 149's colour.
                                if (skyRed > 0 && skyRed < 255 && skyGreen > 0 && skyGreen < 255 && skyBlue > 0 && skyBlue < 255) {
                                    g1.setColor(skyRed, skyGreen, skyBlue);
                                }
                                g1.drawLine(0 + offsetX, row * 2 - 1 + offsetY, width + offsetX, row * 2 - 1 + offsetY);
                                g1.drawLine(0 + offsetX, row * 2 + offsetY, width + offsetX, row * 2 + offsetY);
                            }
                            // Mountains are drawn with the far layer first so the nearer ones
                            // overlap it. Their bottoms sit at y 140, and they scroll at half
                            // (bm1, bm2) and a quarter (bm3) of the background speed.
                            g1.drawImage(bm3, 40 + offsetX - farMountainScroll, 140 + offsetY, 36);
                            g1.drawImage(bm1, -30 + offsetX - mountainScroll, 140 + offsetY, 36);
                            g1.drawImage(bm2, 120 + offsetX - mountainScroll, 140 + offsetY, 36);
                            break;

                        // Same gradient for levels 7-9, with the mountain layers anchored 15
                        // pixels lower and at other x positions.
                        case 7:
                        case 8:
                        case 9:
                            for (int row = 0; row < 155; row++) {
                                skyRed = 100 + row - skyShift / 6;
                                skyGreen = 170 + row / 3 - skyShift / 3;
                                skyBlue = 225 + row / 5 - skyShift / 2;
                                if (skyRed > 0 && skyRed < 255 && skyGreen > 0 && skyGreen < 255 && skyBlue > 0 && skyBlue < 255) {
                                    g1.setColor(skyRed, skyGreen, skyBlue);
                                }
                                g1.drawLine(0 + offsetX, row * 2 - 1 + offsetY, width + offsetX, row * 2 - 1 + offsetY);
                                g1.drawLine(0 + offsetX, row * 2 + offsetY, width + offsetX, row * 2 + offsetY);
                            }
                            g1.drawImage(bm3, 0 + offsetX - farMountainScroll, 155 + offsetY, 36);
                            g1.drawImage(bm1, -78 + offsetX - mountainScroll, 155 + offsetY, 36);
                            g1.drawImage(bm2, 63 + offsetX - mountainScroll, 155 + offsetY, 36);
                            break;
                    }
                    // The two halves meet at the play-area centre shifted by scrollX: bg1 is
                    // right-anchored and bg2 left-anchored at that point, both with their bottoms
                    // on the play area's lower edge.
                    g1.drawImage(bg1, width / 2 + offsetX - scrollX, height + offsetY, 40);
                    g1.drawImage(bg2, width / 2 + offsetX - scrollX, height + offsetY, 36);

                    switch (phase) {
                        case 0: // intro
                            // Before the round starts, the banner shows the level digit. Once key
                            // 5 makes phaseTimer non-zero, only the other smoke image is drawn.
                            if (phaseTimer == 0) {
                                g1.drawImage(smoke2, width / 2 + offsetX, height / 2 + offsetY, 33);
                                g1.drawImage(digits[level], width / 2 + offsetX, height / 2 + 5 + offsetY, 17);
                            } else {
                                g1.drawImage(smoke3, width / 2 + offsetX, height / 2 + offsetY, 3);
                            }

                            // In the intro the fighters are drawn without playerShift or scrollX.
                            // resetRound sets both to 0, so these positions match the fight
                            // positions that follow.
                            g1.drawImage(shd, playerX + offsetX, playerY + offsetY, 3);
                            g1.drawImage(shd, enemyX + offsetX, enemyY + offsetY, 3);

                            // Intro timeline: phaseTimer 0 holds the first stance frame while
                            // waiting, 1-4 keep that frame, 5-7 show the second, and 8 draws the
                            // second frame and starts the fight. The value 4 falls into the first
                            // branch.
                            if (phaseTimer < 8) {
                                if (phaseTimer >= 0 && phaseTimer <= 4) {
                                    g1.drawImage(pw1_1, playerX + offsetX, playerY + offsetY, 33);
                                    g1.drawImage(nw1_1, enemyX + offsetX, enemyY + offsetY, 33);
                                } else if (phaseTimer >= 4 && phaseTimer < 8) {
                                    g1.drawImage(pw1_2, playerX + offsetX, playerY + offsetY, 33);
                                    g1.drawImage(nw1_2, enemyX + offsetX, enemyY + offsetY, 33);
                                }
                                // Counting starts only after key 5 sets phaseTimer to 1, so the
                                // intro holds at 0 for as long as the key is not pressed.
                                if (phaseTimer > 0) phaseTimer++;

                            } else {
                                g1.drawImage(pw1_2, playerX + offsetX, playerY + offsetY, 33);
                                g1.drawImage(nw1_2, enemyX + offsetX, enemyY + offsetY, 33);
                                // Reset here because the win phases reuse phaseTimer for their own
                                // animation.
                                phaseTimer = 0;
                                phase = 1;
                            }
                            break;

                        // One fight step: update the timers, then run the right fighter's state
                        // machine, then the left fighter's. Because the right fighter goes first,
                        // a hit it lands is handled by the left fighter's branch in the same
                        // frame. A hit by the left fighter reaches the right fighter's branch on
                        // the next frame.
                        case 1: // game loop
                            tick++;

                            // From 99 the timer reaches 0 after 990 fight ticks and stays there.
                            // The round carries on at 0 until a knockdown, with no time bonus
                            // left.
                            if (tick % 10 == 0 && roundTimer > 0) {
                                roundTimer--;
                            }

                            // The combo offset armed by key 5 lasts while comboTimer climbs from 0
                            // to 10; on the next frame both reset, giving an eleven-frame window.
                            // Pressing 5 again while armed switches the offset off instead.
                            if (comboOffset == 10) {
                                if (comboTimer < 10) {
                                    comboTimer++;
                                } else {
                                    comboOffset = 0;
                                    comboTimer = 0;
                                }
                            }

                            // A cooldown of 1 to 9 rises each frame, and any other value,
                            // including 10, becomes 0. A fighter held at 1 during its hit reaction
                            // is hittable again on the tenth frame after the reaction ends, since
                            // the hit tests run after this update.
                            if (enemyHitCooldown > 0 && enemyHitCooldown < 10) {
                                enemyHitCooldown++;
                            } else {
                                enemyHitCooldown = 0;
                            }

                            if (playerHitCooldown > 0 && playerHitCooldown < 10) {
                                playerHitCooldown++;
                            } else {
                                playerHitCooldown = 0;
                            }

                            // Each shadow uses its fighter's own offset, so it stays under the
                            // fighter as scrolling moves it.
                            g1.drawImage(shd, playerX - playerShift + offsetX, playerY + offsetY, 3);
                            g1.drawImage(shd, enemyX - scrollX + offsetX, enemyY + offsetY, 3);

                            // Right fighter
                            switch (enemyAction) {
                                // Action 0: idle or walking. The AI chooses a direction or an
                                // attack here only when side is 0; otherwise keys 4 and 6 set
                                // enemyMoveDir and the other keys set the action.
                                case 0:
                                    if (side == 0) {
                                        // AI-controlled: approach, then pick a random attack
                                        if (enemyX - scrollX + offsetX - (playerX + offsetX - playerShift) > 25) {
                                            // More than 25 pixels to the right of the left
                                            // fighter, measured on screen: walk left toward it.
                                            enemyMoveDir = 4;
                                        } else if (playerX + offsetX - playerShift - (enemyX - scrollX + offsetX) > 25) {
                                            // More than 25 pixels to the left of the left fighter:
                                            // walk right toward it.
                                            enemyMoveDir = 6;
                                        } else {
                                            // Within 25 pixels: stop, and on AI ticks pick an
                                            // attack according to which side the opponent is on.
                                            enemyWalkFrame = 0;
                                            enemyMoveDir = 0;
                                            // Facing the opponent from its right, the AI picks one
                                            // of ten actions: strikes 1, 7, 8 and 18, the leftward
                                            // jump 3, the flying kick 12, the two-stage attacks
                                            // 11, 14 and 17, or the jump away 9.
                                            if (enemyX - scrollX + offsetX > playerX + offsetX - playerShift && tick % aiPeriod == 0) {
                                                // random.nextInt() % 10 lies between -9 and 9, so
                                                // Math.abs yields 0-9 and every roll matches a case.
                                                // Integer.MIN_VALUE % 10 is -8, so even that value
                                                // gives 8.
                                                enemyRoll = Math.abs(random.nextInt() % 10);
                                                enemyActionFrame = 0;
                                                enemyActionStep = 0;
                                                enemyJump = 0;
                                                switch (enemyRoll) {
                                                    case 0: enemyAction = 1; break;
                                                    case 1: enemyAction = 3; break;
                                                    case 2: enemyAction = 7; break;
                                                    case 3: enemyAction = 8; break;
                                                    case 4: enemyAction = 9; break;
                                                    case 5: enemyAction = 11; break;
                                                    case 6: enemyAction = 12; break;
                                                    case 7: enemyAction = 14; break;
                                                    case 8: enemyAction = 17; break;
                                                    case 9: enemyAction = 18; break;
                                                }
                                            }
                                            // Standing left of the opponent, only the three
                                            // rightward actions are possible: the jump 9 and the
                                            // attacks 13 and 19, whose hit tests look to the
                                            // right.
                                            if (enemyX - scrollX + offsetX < playerX + offsetX - playerShift && tick % aiPeriod == 0) {
                                                enemyRoll = Math.abs(random.nextInt() % 3);
                                                enemyActionFrame = 0;
                                                enemyActionStep = 0;
                                                enemyJump = 0;
                                                switch (enemyRoll) {
                                                    case 0: enemyAction = 9; break;
                                                    case 1: enemyAction = 13; break;
                                                    case 2: enemyAction = 19; break;
                                                }
                                            }
                                            // At exactly the same x neither branch above fires, so
                                            // the opponent's half of the screen decides. At or
                                            // right of width/2 the AI uses the set of ten,
                                            // otherwise the set of three. The opponent's position
                                            // here includes offsetX, while width/2 does not.
                                            if (enemyX - scrollX + offsetX == playerX + offsetX - playerShift) {
                                                if (playerX + offsetX - playerShift >= width / 2) {
                                                    if (tick % aiPeriod == 0) {
                                                        enemyRoll = Math.abs(random.nextInt() % 10);
                                                        enemyActionFrame = 0;
                                                        enemyActionStep = 0;
                                                        enemyJump = 0;
                                                        switch (enemyRoll) {
                                                            case 0: enemyAction = 1; break;
                                                            case 1: enemyAction = 3; break;
                                                            case 2: enemyAction = 7; break;
                                                            case 3: enemyAction = 8; break;
                                                            case 4: enemyAction = 9; break;
                                                            case 5: enemyAction = 11; break;
                                                            case 6: enemyAction = 12; break;
                                                            case 7: enemyAction = 14; break;
                                                            case 8: enemyAction = 17; break;
                                                            case 9: enemyAction = 18; break;
                                                        }
                                                    }
                                                } else if (tick % aiPeriod == 0) {
                                                    enemyRoll = Math.abs(random.nextInt() % 3);
                                                    enemyActionFrame = 0;
                                                    enemyActionStep = 0;
                                                    enemyJump = 0;
                                                    switch (enemyRoll) {
                                                        case 0: enemyAction = 9; break;
                                                        case 1: enemyAction = 13; break;
                                                        case 2: enemyAction = 19; break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Walking is driven by enemyMoveDir, which the AI sets above
                                    // or which key 4 or 6 holds until release.
                                    switch (enemyMoveDir) {
                                        case 0:
                                            g1.drawImage(nw2_1, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                            break;

                                        // Each walking frame alternates the two walk images and
                                        // moves 4 pixels, or scrolls the view when the fighter is
                                        // at the edge.
                                        case 4: // walk left
                                            switch (enemyWalkFrame) {
                                                case 0:
                                                    g1.drawImage(nw2_2, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                                    break;
                                                case 1:
                                                    g1.drawImage(nw2_1, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                                    break;
                                            }
                                            if (enemyWalkFrame < 1) {
                                                enemyWalkFrame++;
                                            } else {
                                                enemyWalkFrame = 0;
                                            }
                                            // The right fighter's on-screen x stays between 20 and
                                            // 156. At the left limit the view scrolls instead,
                                            // which needs scrollX above -60 and the left fighter's
                                            // on-screen x below 156, so that fighter is not pushed
                                            // past the right limit. playerShift moves with
                                            // scrollX, so the left fighter keeps its place against
                                            // the background.
                                            if (enemyX - scrollX > 20) {
                                                enemyX -= 4;
                                            } else if (scrollX > -60 && playerX - playerShift < 156) {
                                                playerShift -= 4;
                                                scrollX -= 4;
                                                mountainScroll -= 2;
                                                farMountainScroll--;
                                            }
                                            break;

                                        case 6: // walk right
                                            switch (enemyWalkFrame) {
                                                case 0:
                                                    g1.drawImage(nw2_2, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                                    break;
                                                case 1:
                                                    g1.drawImage(nw2_1, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                                    break;
                                            }
                                            if (enemyWalkFrame < 1) {
                                                enemyWalkFrame++;
                                            } else {
                                                enemyWalkFrame = 0;
                                            }
                                            // Mirror of the walk-left rule: move while the
                                            // on-screen x is below 156, otherwise scroll right if
                                            // scrollX is below 60 and the left fighter stays right
                                            // of 20.
                                            if (enemyX - scrollX < 156) {
                                                enemyX += 4;
                                            } else if (scrollX < 60 && playerX - playerShift > 20) {
                                                playerShift += 4;
                                                scrollX += 4;
                                                mountainScroll += 2;
                                                farMountainScroll++;
                                            }
                                            break;
                                    }
                                    break;

                                // Single-frame strike with nw_k1, held for three frames and tested
                                // for a hit on each.
                                case 1:
                                    g1.drawImage(nw_k1, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                    // A hit needs the left fighter not already reacting (29), its
                                    // cooldown at 0, and its position at or left of this fighter,
                                    // since the strike faces left. The boxes are the left
                                    // fighter's pw2_2 image, whatever pose it shows, against the
                                    // strike image.
                                    if (playerAction != 29 && playerHitCooldown == 0 && playerX + offsetX - playerShift <= enemyX - scrollX + offsetX) {
                                        playerHit = overlaps(pw2_2, nw_k1, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY);
                                        if (playerHit) {
                                            playerHitTimer = 0;
                                            playerAction = 29;
                                        }
                                    }
                                    // actionStep counts 0, 1, 2. The first two frames advance it
                                    // and the third returns to idle, so the strike lasts three
                                    // frames.
                                    if (enemyActionStep < 2) {
                                        enemyActionStep++;
                                    } else {
                                        enemyAction = 0;
                                        enemyActionStep = 0;
                                    }
                                    break;

                                case 2: // jump up
                                    switch (enemyActionFrame) {
                                        case 0:
                                            g1.drawImage(nw_j1, enemyX - scrollX + offsetX, enemyY + offsetY - enemyJump, 33);
                                            break;
                                        case 1:
                                            g1.drawImage(nw_j2, enemyX - scrollX + offsetX, enemyY + offsetY - enemyJump, 33);
                                            break;
                                    }
                                    if (enemyActionFrame < 1) {
                                        enemyActionFrame++;
                                    } else {
                                        enemyActionFrame = 0;
                                    }
                                    // Rising by 10 per frame from 0 to 50 takes five frames, and
                                    // the sixth switches to falling. The jump then descends to 40,
                                    // 30 and 20, and on the next frame snaps to 0 and returns to
                                    // idle.
                                    switch (enemyActionStep) {
                                        case 0:
                                            if (enemyJump < 50) {
                                                enemyJump += 10;
                                            } else {
                                                enemyActionStep = 1;
                                            }
                                            break;
                                        case 1:
                                            if (enemyJump > 20) {
                                                enemyJump -= 10;
                                            } else {
                                                enemyJump = 0;
                                                enemyAction = 0;
                                                enemyActionStep = 0;
                                            }
                                            break;
                                    }
                                    break;

                                case 3: // jump left
                                    switch (enemyActionFrame) {
                                        case 0:
                                            g1.drawImage(nw_j1, enemyX - scrollX + offsetX, enemyY + offsetY - enemyJump, 33);
                                            break;
                                        case 1:
                                            g1.drawImage(nw_j2, enemyX - scrollX + offsetX, enemyY + offsetY - enemyJump, 33);
                                            break;
                                    }
                                    if (enemyActionFrame < 1) {
                                        enemyActionFrame++;
                                    } else {
                                        enemyActionFrame = 0;
                                    }
                                    // Rises 10 per frame to 60 and falls back to 0, moving 8
                                    // pixels left on each of those twelve frames, or scrolling at
                                    // the edge: about 96 pixels in all. The frame that switches
                                    // from rising to falling does not move.
                                    switch (enemyActionStep) {
                                        case 0:
                                            // Jump steps scroll by 8, with the parallax layers
                                            // moving 4 and 2, under the same limits as walking.
                                            if (enemyJump < 60) {
                                                enemyJump += 10;
                                                if (enemyX - scrollX > 20) {
                                                    enemyX -= 8;
                                                } else if (scrollX > -60 && playerX - playerShift < 156) {
                                                    playerShift -= 8;
                                                    scrollX -= 8;
                                                    mountainScroll -= 4;
                                                    farMountainScroll -= 2;
                                                }
                                            } else {
                                                enemyActionStep = 1;
                                            }
                                            break;
                                        case 1:
                                            if (enemyJump > 0) {
                                                enemyJump -= 10;
                                                if (enemyX - scrollX > 20) {
                                                    enemyX -= 8;
                                                } else if (scrollX > -60 && playerX - playerShift < 156) {
                                                    playerShift -= 8;
                                                    scrollX -= 8;
                                                    mountainScroll -= 4;
                                                    farMountainScroll -= 2;
                                                }
                                            } else {
                                                enemyAction = 0;
                                                enemyActionStep = 0;
                                            }
                                            break;
                                    }
                                    break;

                                // Strike with nw_k2, with the same three-frame hold and leftward
                                // hit rule as action 1.
                                case 7:
                                    g1.drawImage(nw_k2, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                    if (playerAction != 29 && playerHitCooldown == 0 && playerX + offsetX - playerShift <= enemyX - scrollX + offsetX) {
                                        playerHit = overlaps(pw2_2, nw_k2, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY);
                                        if (playerHit) {
                                            playerHitTimer = 0;
                                            playerAction = 29;
                                        }
                                    }
                                    if (enemyActionStep < 2) {
                                        enemyActionStep++;
                                    } else {
                                        enemyAction = 0;
                                        enemyActionStep = 0;
                                    }
                                    break;

                                // Strike with nw_k3, with the same rules as action 1.
                                case 8:
                                    g1.drawImage(nw_k3, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                    if (playerAction != 29 && playerHitCooldown == 0 && playerX + offsetX - playerShift <= enemyX - scrollX + offsetX) {
                                        playerHit = overlaps(pw2_2, nw_k3, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY);
                                        if (playerHit) {
                                            playerHitTimer = 0;
                                            playerAction = 29;
                                        }
                                    }
                                    if (enemyActionStep < 2) {
                                        enemyActionStep++;
                                    } else {
                                        enemyAction = 0;
                                        enemyActionStep = 0;
                                    }
                                    break;

                                case 9: // jump right
                                    switch (enemyActionFrame) {
                                        case 0:
                                            g1.drawImage(nw_j1, enemyX - scrollX + offsetX, enemyY + offsetY - enemyJump, 33);
                                            break;
                                        case 1:
                                            g1.drawImage(nw_j2, enemyX - scrollX + offsetX, enemyY + offsetY - enemyJump, 33);
                                            break;
                                    }
                                    if (enemyActionFrame < 1) {
                                        enemyActionFrame++;
                                    } else {
                                        enemyActionFrame = 0;
                                    }
                                    // Mirror of the leftward jump: twelve 8-pixel moves to the
                                    // right, limited at on-screen x 156 or scrollX 60. The AI
                                    // picks it from both its leftward and its rightward sets.
                                    switch (enemyActionStep) {
                                        case 0:
                                            if (enemyJump < 60) {
                                                enemyJump += 10;
                                                if (enemyX - scrollX < 156) {
                                                    enemyX += 8;
                                                } else if (scrollX < 60 && playerX - playerShift > 20) {
                                                    playerShift += 8;
                                                    scrollX += 8;
                                                    mountainScroll += 4;
                                                    farMountainScroll += 2;
                                                }
                                            } else {
                                                enemyActionStep = 1;
                                            }
                                            break;
                                        case 1:
                                            if (enemyJump > 0) {
                                                enemyJump -= 10;
                                                if (enemyX - scrollX < 156) {
                                                    enemyX += 8;
                                                } else if (scrollX < 60 && playerX - playerShift > 20) {
                                                    playerShift += 8;
                                                    scrollX += 8;
                                                    mountainScroll += 4;
                                                    farMountainScroll += 2;
                                                }
                                            } else {
                                                enemyActionStep = 0;
                                                enemyAction = 0;
                                                enemyJump = 0;
                                            }
                                            break;
                                    }
                                    break;

                                // Two-stage attack: nw_k12 for one frame with no hit test, then
                                // nw_k5 for three frames tested like a single strike. actionFrame
                                // returns to 0 at the end, so the next two-stage attack starts
                                // with its first stage.
                                case 11:
                                    switch (enemyActionFrame) {
                                        case 0:
                                            g1.drawImage(nw_k12, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                            enemyActionFrame = 1;
                                            break;
                                        case 1:
                                            g1.drawImage(nw_k5, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                            if (playerAction != 29 && playerHitCooldown == 0 && playerX + offsetX - playerShift <= enemyX - scrollX + offsetX) {
                                                playerHit = overlaps(pw2_2, nw_k5, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY);
                                                if (playerHit) {
                                                    playerHitTimer = 0;
                                                    playerAction = 29;
                                                }
                                            }
                                            if (enemyActionStep < 2) {
                                                enemyActionStep++;
                                            } else {
                                                enemyAction = 0;
                                                enemyActionStep = 0;
                                                enemyActionFrame = 0;
                                            }
                                            break;
                                    }
                                    break;

                                // Flying kick, drawn raised by enemyJump while moving 4 pixels
                                // left every frame. The jump reaches 40 in four frames, switches
                                // on the fifth, drops to 30 and 20, and lands on the eighth,
                                // covering 32 pixels.
                                case 12:
                                    g1.drawImage(nw_k4, enemyX - scrollX + offsetX, enemyY + offsetY - enemyJump, 33);
                                    if (playerAction != 29 && playerHitCooldown == 0 && playerX + offsetX - playerShift <= enemyX - scrollX + offsetX) {
                                        // The kick's box is raised with the sprite, so the test
                                        // uses the kick's current height.
                                        playerHit = overlaps(pw2_2, nw_k4, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY - enemyJump);
                                        if (playerHit) {
                                            playerHitTimer = 0;
                                            playerAction = 29;
                                        }
                                    }
                                    if (enemyX - scrollX > 20) {
                                        enemyX -= 4;
                                    } else if (scrollX > -60 && playerX - playerShift < 156) {
                                        playerShift -= 4;
                                        scrollX -= 4;
                                        mountainScroll -= 2;
                                        farMountainScroll--;
                                    }
                                    switch (enemyActionStep) {
                                        case 0:
                                            if (enemyJump < 40) {
                                                enemyJump += 10;
                                            } else {
                                                enemyActionStep = 1;
                                            }
                                            break;
                                        case 1:
                                            if (enemyJump > 20) {
                                                enemyJump -= 10;
                                            } else {
                                                enemyJump = 0;
                                                enemyAction = 0;
                                                enemyActionStep = 0;
                                            }
                                            break;
                                    }
                                    break;

                                // Two-stage attack that strikes to the right: nw_k11 first, then
                                // nw_k9, which hits only a left fighter at or right of this one.
                                case 13:
                                    switch (enemyActionFrame) {
                                        case 0:
                                            g1.drawImage(nw_k11, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                            enemyActionFrame = 1;
                                            break;
                                        case 1:
                                            g1.drawImage(nw_k9, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                            if (playerAction != 29 && playerHitCooldown == 0 && playerX + offsetX - playerShift >= enemyX - scrollX + offsetX) {
                                                playerHit = overlaps(pw2_2, nw_k9, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY);
                                                if (playerHit) {
                                                    playerHitTimer = 0;
                                                    playerAction = 29;
                                                }
                                            }
                                            if (enemyActionStep < 2) {
                                                enemyActionStep++;
                                            } else {
                                                enemyAction = 0;
                                                enemyActionStep = 0;
                                                enemyActionFrame = 0;
                                            }
                                            break;
                                    }
                                    break;

                                // Two-stage attack: nw_k12 then nw_k8, with the leftward hit rule.
                                case 14:
                                    switch (enemyActionFrame) {
                                        case 0:
                                            g1.drawImage(nw_k12, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                            enemyActionFrame = 1;
                                            break;
                                        case 1:
                                            g1.drawImage(nw_k8, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                            if (playerAction != 29 && playerHitCooldown == 0 && playerX + offsetX - playerShift <= enemyX - scrollX + offsetX) {
                                                playerHit = overlaps(pw2_2, nw_k8, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY);
                                                if (playerHit) {
                                                    playerHitTimer = 0;
                                                    playerAction = 29;
                                                }
                                            }
                                            if (enemyActionStep < 2) {
                                                enemyActionStep++;
                                            } else {
                                                enemyAction = 0;
                                                enemyActionStep = 0;
                                                enemyActionFrame = 0;
                                            }
                                            break;
                                    }
                                    break;

                                // Two-stage attack: nw_k12 then nw_k6, with the leftward hit rule.
                                case 17:
                                    switch (enemyActionFrame) {
                                        case 0:
                                            g1.drawImage(nw_k12, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                            enemyActionFrame = 1;
                                            break;
                                        case 1:
                                            g1.drawImage(nw_k6, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                            if (playerAction != 29 && playerHitCooldown == 0 && playerX + offsetX - playerShift <= enemyX - scrollX + offsetX) {
                                                playerHit = overlaps(pw2_2, nw_k6, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY);
                                                if (playerHit) {
                                                    playerHitTimer = 0;
                                                    playerAction = 29;
                                                }
                                            }
                                            if (enemyActionStep < 2) {
                                                enemyActionStep++;
                                            } else {
                                                enemyAction = 0;
                                                enemyActionStep = 0;
                                                enemyActionFrame = 0;
                                            }
                                            break;
                                    }
                                    break;

                                // Single strike with nw_k7, held for three frames.
                                case 18:
                                    g1.drawImage(nw_k7, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                    if (playerAction != 29 && playerHitCooldown == 0 && playerX + offsetX - playerShift <= enemyX - scrollX + offsetX) {
                                        // The box's bottom is passed as the feet line plus half
                                        // the sprite height, which lowers the strike box by half
                                        // its height. Ignoring offsetY, a 60-pixel sprite at y 190
                                        // is tested as spanning 160..220.
                                        playerHit = overlaps(pw2_2, nw_k7, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY + nw_k7.getHeight() / 2);
                                        if (playerHit) {
                                            playerHitTimer = 0;
                                            playerAction = 29;
                                        }
                                    }
                                    if (enemyActionStep < 2) {
                                        enemyActionStep++;
                                    } else {
                                        enemyAction = 0;
                                        enemyActionStep = 0;
                                        enemyActionFrame = 0;
                                    }
                                    break;

                                // Single strike with nw_k10 facing right, using the same lowered
                                // box as action 18 and the rightward hit rule.
                                case 19:
                                    g1.drawImage(nw_k10, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                    if (playerAction != 29 && playerHitCooldown == 0 && playerX + offsetX - playerShift >= enemyX - scrollX + offsetX) {
                                        playerHit = overlaps(pw2_2, nw_k10, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY + nw_k10.getHeight() / 2);
                                        if (playerHit) {
                                            playerHitTimer = 0;
                                            playerAction = 29;
                                        }
                                    }
                                    if (enemyActionStep < 2) {
                                        enemyActionStep++;
                                    } else {
                                        enemyAction = 0;
                                        enemyActionStep = 0;
                                        enemyActionFrame = 0;
                                    }
                                    break;

                                case 29: // got hit
                                    g1.drawImage(nw_ht, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                    // The reaction lasts three frames. hitTimer 0 and 1 keep the
                                    // cooldown at 1 so no new hit lands, and damage is applied on
                                    // the third frame.
                                    if (enemyHitTimer < 2) {
                                        enemyHitTimer++;
                                        enemyHitCooldown = 1;
                                    } else {
                                        // Clearing the step, frame and jump lets a hit interrupt a
                                        // jump or a two-stage attack part-way and still have the
                                        // next action start from its first frame.
                                        enemyActionStep = 0;
                                        enemyActionFrame = 0;
                                        enemyJump = 0;

                                        // side 0 makes this fighter the AI: each hit costs it 2
                                        // and gives the keypad fighter a skill point, against the
                                        // level's maxDamage. side 1 makes it the keypad fighter,
                                        // taking tier damage against a fixed limit of 50.
                                        switch (side) {
                                            case 0:
                                                enemyDamage += 2;
                                                skillPoints++;
                                                // With maxDamage 65, damage is 64 after 32 hits and
                                                // 65 - 64 > 0 keeps the fighter going. The 33rd hit
                                                // makes 66, which is clamped to 65 and knocks it
                                                // down.
                                                if (maxDamage - enemyDamage > 0) {
                                                    enemyHitCooldown = 1;
                                                    enemyAction = 0;
                                                } else {
                                                    enemyDamage = maxDamage;
                                                    enemyAction = 30; // knocked out
                                                }
                                                break;
                                            case 1:
                                                // Damage per hit grows with the level tier: 2, 3 or
                                                // 4. The keypad fighter is therefore knocked down on
                                                // the 25th, 17th or 13th hit.
                                                switch (level) {
                                                    case 1:
                                                    case 2:
                                                    case 3:
                                                        enemyDamage += 2;
                                                        break;
                                                    case 4:
                                                    case 5:
                                                    case 6:
                                                        enemyDamage += 3;
                                                        break;
                                                    case 7:
                                                    case 8:
                                                    case 9:
                                                        enemyDamage += 4;
                                                        break;
                                                }
                                                if (50 - enemyDamage > 0) {
                                                    enemyHitCooldown = 1;
                                                    enemyAction = 0;
                                                } else {
                                                    enemyDamage = 50;
                                                    enemyAction = 30; // knocked out
                                                }
                                                break;
                                        }
                                    }
                                    break;

                                // Knocked down: the left fighter's win phase begins on the first
                                // even tick, at most one frame later.
                                case 30: // knocked out
                                    g1.drawImage(nw_d, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                    if (tick % 2 == 0) {
                                        phaseTimer = 0;
                                        phase = 2;
                                    }
                                    break;
                            }

                            // Left fighter
                            switch (playerAction) {
                                // The left fighter's action 0 mirrors the right fighter's: the AI
                                // runs only when side is 1, and otherwise the keys drive it.
                                case 0:
                                    if (side == 1) {
                                        // AI-controlled: approach, then pick a random attack
                                        if (enemyX - scrollX + offsetX - (playerX + offsetX - playerShift) > 25) {
                                            playerMoveDir = 6;
                                        } else if (playerX + offsetX - playerShift - (enemyX - scrollX + offsetX) > 25) {
                                            playerMoveDir = 4;
                                        } else {
                                            playerWalkFrame = 0;
                                            playerMoveDir = 0;
                                            // Opponent on the right: ten choices. These are the
                                            // jumps 1 (toward) and 7 (away), the strikes 3, 8, 9
                                            // and 18, the flying kick 12, and the two-stage
                                            // attacks 13, 16 and 19.
                                            if (enemyX - scrollX + offsetX > playerX + offsetX - playerShift && tick % aiPeriod == 0) {
                                                playerRoll = Math.abs(random.nextInt() % 10);
                                                playerActionFrame = 0;
                                                playerActionStep = 0;
                                                playerJump = 0;
                                                switch (playerRoll) {
                                                    case 0: playerAction = 1; break;
                                                    case 1: playerAction = 3; break;
                                                    case 2: playerAction = 7; break;
                                                    case 3: playerAction = 8; break;
                                                    case 4: playerAction = 9; break;
                                                    case 5: playerAction = 12; break;
                                                    case 6: playerAction = 13; break;
                                                    case 7: playerAction = 16; break;
                                                    case 8: playerAction = 18; break;
                                                    case 9: playerAction = 19; break;
                                                }
                                            }
                                            // Opponent on the left: the three actions that face
                                            // left, namely the jump 7 and the attacks 11 and 17.
                                            if (enemyX - scrollX + offsetX < playerX + offsetX - playerShift && tick % aiPeriod == 0) {
                                                playerRoll = Math.abs(random.nextInt() % 3);
                                                playerActionFrame = 0;
                                                playerActionStep = 0;
                                                playerJump = 0;
                                                switch (playerRoll) {
                                                    case 0: playerAction = 7; break;
                                                    case 1: playerAction = 11; break;
                                                    case 2: playerAction = 17; break;
                                                }
                                            }
                                            if (enemyX - scrollX + offsetX == playerX + offsetX - playerShift) {
                                                // A tie in position is broken by the opponent's
                                                // on-screen x against width/2, as in the right
                                                // fighter's AI.
                                                if (enemyX - scrollX + offsetX >= width / 2) {
                                                    if (tick % aiPeriod == 0) {
                                                        playerRoll = Math.abs(random.nextInt() % 10);
                                                        playerActionFrame = 0;
                                                        playerActionStep = 0;
                                                        playerJump = 0;
                                                        switch (playerRoll) {
                                                            case 0: playerAction = 1; break;
                                                            case 1: playerAction = 3; break;
                                                            case 2: playerAction = 7; break;
                                                            case 3: playerAction = 8; break;
                                                            case 4: playerAction = 9; break;
                                                            case 5: playerAction = 12; break;
                                                            case 6: playerAction = 13; break;
                                                            case 7: playerAction = 16; break;
                                                            case 8: playerAction = 18; break;
                                                            case 9: playerAction = 19; break;
                                                        }
                                                    }
                                                } else if (tick % aiPeriod == 0) {
                                                    playerRoll = Math.abs(random.nextInt() % 3);
                                                    playerActionFrame = 0;
                                                    playerActionStep = 0;
                                                    playerJump = 0;
                                                    switch (playerRoll) {
                                                        case 0: playerAction = 7; break;
                                                        case 1: playerAction = 11; break;
                                                        case 2: playerAction = 17; break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Driven by playerMoveDir, set by the AI above or held by key
                                    // 4 or 6 until release.
                                    switch (playerMoveDir) {
                                        case 0:
                                            g1.drawImage(pw2_1, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                            break;

                                        case 4: // walk left
                                            switch (playerWalkFrame) {
                                                case 0:
                                                    g1.drawImage(pw2_2, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                                    break;
                                                case 1:
                                                    g1.drawImage(pw2_1, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                                    break;
                                            }
                                            if (playerWalkFrame < 1) {
                                                playerWalkFrame++;
                                            } else {
                                                playerWalkFrame = 0;
                                            }
                                            // The left fighter's limits match the right fighter's,
                                            // 20 and 156 on screen. At the edge the view scrolls
                                            // without touching playerShift, so the left fighter
                                            // stays put and the right fighter moves with the
                                            // background. Scrolling left needs the right fighter's
                                            // on-screen x below 156.
                                            if (playerX - playerShift > 20) {
                                                playerX -= 4;
                                            } else if (scrollX > -60 && enemyX - scrollX < 156) {
                                                scrollX -= 4;
                                                mountainScroll -= 2;
                                                farMountainScroll--;
                                            }
                                            break;

                                        case 6: // walk right
                                            switch (playerWalkFrame) {
                                                case 0:
                                                    g1.drawImage(pw2_2, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                                    break;
                                                case 1:
                                                    g1.drawImage(pw2_1, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                                    break;
                                            }
                                            if (playerWalkFrame < 1) {
                                                playerWalkFrame++;
                                            } else {
                                                playerWalkFrame = 0;
                                            }
                                            // Mirror: walk right while below 156, otherwise scroll
                                            // right if scrollX is below 60 and the right fighter
                                            // stays right of 20.
                                            if (playerX - playerShift < 156) {
                                                playerX += 4;
                                            } else if (scrollX < 60 && enemyX - scrollX > 20) {
                                                scrollX += 4;
                                                mountainScroll += 2;
                                                farMountainScroll++;
                                            }
                                            break;
                                    }
                                    break;

                                case 1: // jump right
                                    switch (playerActionFrame) {
                                        case 0:
                                            g1.drawImage(pw_j1, playerX + offsetX - playerShift, playerY + offsetY - playerJump, 33);
                                            break;
                                        case 1:
                                            g1.drawImage(pw_j2, playerX + offsetX - playerShift, playerY + offsetY - playerJump, 33);
                                            break;
                                    }
                                    if (playerActionFrame < 1) {
                                        playerActionFrame++;
                                    } else {
                                        playerActionFrame = 0;
                                    }
                                    // The same twelve 8-pixel moves as the right fighter's jumps,
                                    // here to the right.
                                    switch (playerActionStep) {
                                        case 0:
                                            if (playerJump < 60) {
                                                playerJump += 10;
                                                if (playerX - playerShift < 156) {
                                                    playerX += 8;
                                                } else if (scrollX < 60 && enemyX - scrollX > 20) {
                                                    scrollX += 8;
                                                    mountainScroll += 4;
                                                    farMountainScroll += 2;
                                                }
                                            } else {
                                                playerActionStep = 1;
                                            }
                                            break;
                                        case 1:
                                            if (playerJump > 0) {
                                                playerJump -= 10;
                                                if (playerX - playerShift < 156) {
                                                    playerX += 8;
                                                } else if (scrollX < 60 && enemyX - scrollX > 20) {
                                                    scrollX += 8;
                                                    mountainScroll += 4;
                                                    farMountainScroll += 2;
                                                }
                                            } else {
                                                playerJump = 0;
                                                playerAction = 0;
                                                playerActionStep = 0;
                                            }
                                            break;
                                    }
                                    break;

                                case 2: // jump up
                                    switch (playerActionFrame) {
                                        case 0:
                                            g1.drawImage(pw_j1, playerX + offsetX - playerShift, playerY + offsetY - playerJump, 33);
                                            break;
                                        case 1:
                                            g1.drawImage(pw_j2, playerX + offsetX - playerShift, playerY + offsetY - playerJump, 33);
                                            break;
                                    }
                                    if (playerActionFrame < 1) {
                                        playerActionFrame++;
                                    } else {
                                        playerActionFrame = 0;
                                    }
                                    // The same rise to 50 and snap landing from 20 as the right
                                    // fighter's action 2.
                                    switch (playerActionStep) {
                                        case 0:
                                            if (playerJump < 50) {
                                                playerJump += 10;
                                            } else {
                                                playerActionStep = 1;
                                            }
                                            break;
                                        case 1:
                                            if (playerJump > 20) {
                                                playerJump -= 10;
                                            } else {
                                                playerJump = 0;
                                                playerAction = 0;
                                                playerActionStep = 0;
                                            }
                                            break;
                                    }
                                    break;

                                // Strike with pw_k1, held three frames. It hits only a right
                                // fighter at or right of this one that is not reacting and has no
                                // cooldown. The right fighter's box is also pw2_2, so both
                                // fighters are tested with the same body size.
                                case 3:
                                    g1.drawImage(pw_k1, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                    if (enemyAction != 29 && enemyHitCooldown == 0 && playerX + offsetX - playerShift <= enemyX - scrollX + offsetX) {
                                        enemyHit = overlaps(pw_k1, pw2_2, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY);
                                        if (enemyHit) {
                                            enemyHitTimer = 0;
                                            enemyAction = 29;
                                        }
                                    }
                                    if (playerActionStep < 2) {
                                        playerActionStep++;
                                    } else {
                                        playerAction = 0;
                                        playerActionStep = 0;
                                    }
                                    break;

                                case 7: // jump left
                                    switch (playerActionFrame) {
                                        case 0:
                                            g1.drawImage(pw_j1, playerX + offsetX - playerShift, playerY + offsetY - playerJump, 33);
                                            break;
                                        case 1:
                                            g1.drawImage(pw_j2, playerX + offsetX - playerShift, playerY + offsetY - playerJump, 33);
                                            break;
                                    }
                                    if (playerActionFrame < 1) {
                                        playerActionFrame++;
                                    } else {
                                        playerActionFrame = 0;
                                    }
                                    switch (playerActionStep) {
                                        case 0:
                                            if (playerJump < 60) {
                                                playerJump += 10;
                                                if (playerX - playerShift > 20) {
                                                    playerX -= 8;
                                                } else if (scrollX > -60 && enemyX - scrollX < 156) {
                                                    scrollX -= 8;
                                                    mountainScroll -= 4;
                                                    farMountainScroll -= 2;
                                                }
                                            } else {
                                                playerActionStep = 1;
                                            }
                                            break;
                                        case 1:
                                            if (playerJump > 0) {
                                                playerJump -= 10;
                                                if (playerX - playerShift > 20) {
                                                    playerX -= 8;
                                                } else if (scrollX > -60 && enemyX - scrollX < 156) {
                                                    scrollX -= 8;
                                                    mountainScroll -= 4;
                                                    farMountainScroll -= 2;
                                                }
                                            } else {
                                                playerJump = 0;
                                                playerAction = 0;
                                                playerActionStep = 0;
                                            }
                                            break;
                                    }
                                    break;

                                // Strike with pw_k3, with the same rules as action 3.
                                case 8:
                                    g1.drawImage(pw_k3, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                    if (enemyAction != 29 && enemyHitCooldown == 0 && playerX + offsetX - playerShift <= enemyX - scrollX + offsetX) {
                                        enemyHit = overlaps(pw_k3, pw2_2, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY);
                                        if (enemyHit) {
                                            enemyHitTimer = 0;
                                            enemyAction = 29;
                                        }
                                    }
                                    if (playerActionStep < 2) {
                                        playerActionStep++;
                                    } else {
                                        playerAction = 0;
                                        playerActionStep = 0;
                                    }
                                    break;

                                // Strike with pw_k2, with the same rules as action 3.
                                case 9:
                                    g1.drawImage(pw_k2, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                    if (enemyAction != 29 && enemyHitCooldown == 0 && playerX + offsetX - playerShift <= enemyX - scrollX + offsetX) {
                                        enemyHit = overlaps(pw_k2, pw2_2, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY);
                                        if (enemyHit) {
                                            enemyHitTimer = 0;
                                            enemyAction = 29;
                                        }
                                    }
                                    if (playerActionStep < 2) {
                                        playerActionStep++;
                                    } else {
                                        playerAction = 0;
                                        playerActionStep = 0;
                                    }
                                    break;

                                // Two-stage attack facing left: pw_k11 first, then pw_k9, which
                                // hits only a right fighter at or left of this one.
                                case 11:
                                    switch (playerActionFrame) {
                                        case 0:
                                            g1.drawImage(pw_k11, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                            playerActionFrame = 1;
                                            break;
                                        case 1:
                                            g1.drawImage(pw_k9, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                            if (enemyAction != 29 && enemyHitCooldown == 0 && playerX + offsetX - playerShift >= enemyX - scrollX + offsetX) {
                                                enemyHit = overlaps(pw_k9, pw2_2, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY);
                                                if (enemyHit) {
                                                    enemyHitTimer = 0;
                                                    enemyAction = 29;
                                                }
                                            }
                                            if (playerActionStep < 2) {
                                                playerActionStep++;
                                            } else {
                                                playerAction = 0;
                                                playerActionStep = 0;
                                                playerActionFrame = 0;
                                            }
                                            break;
                                    }
                                    break;

                                // Flying kick to the right: the same eight-frame jump to 40 as the
                                // right fighter's action 12, moving 4 pixels right each frame and
                                // testing with the raised box.
                                case 12:
                                    g1.drawImage(pw_k4, playerX + offsetX - playerShift, playerY + offsetY - playerJump, 33);
                                    if (enemyAction != 29 && enemyHitCooldown == 0 && playerX + offsetX - playerShift <= enemyX - scrollX + offsetX) {
                                        enemyHit = overlaps(pw_k4, pw2_2, playerX + offsetX - playerShift, playerY + offsetY - playerJump, enemyX - scrollX + offsetX, enemyY + offsetY);
                                        if (enemyHit) {
                                            enemyHitTimer = 0;
                                            enemyAction = 29;
                                        }
                                    }
                                    if (playerX - playerShift < 156) {
                                        playerX += 4;
                                    } else if (scrollX < 60 && enemyX - scrollX > 20) {
                                        scrollX += 4;
                                        mountainScroll += 2;
                                        farMountainScroll++;
                                    }
                                    switch (playerActionStep) {
                                        case 0:
                                            if (playerJump < 40) {
                                                playerJump += 10;
                                            } else {
                                                playerActionStep = 1;
                                            }
                                            break;
                                        case 1:
                                            if (playerJump > 20) {
                                                playerJump -= 10;
                                            } else {
                                                playerJump = 0;
                                                playerAction = 0;
                                                playerActionStep = 0;
                                            }
                                            break;
                                    }
                                    break;

                                // Two-stage attack: pw_k12 then pw_k5, with the rightward hit
                                // rule.
                                case 13:
                                    switch (playerActionFrame) {
                                        case 0:
                                            g1.drawImage(pw_k12, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                            playerActionFrame = 1;
                                            break;
                                        case 1:
                                            g1.drawImage(pw_k5, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                            if (enemyAction != 29 && enemyHitCooldown == 0 && playerX + offsetX - playerShift <= enemyX - scrollX + offsetX) {
                                                enemyHit = overlaps(pw_k5, pw2_2, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY);
                                                if (enemyHit) {
                                                    enemyHitTimer = 0;
                                                    enemyAction = 29;
                                                }
                                            }
                                            if (playerActionStep < 2) {
                                                playerActionStep++;
                                            } else {
                                                playerAction = 0;
                                                playerActionStep = 0;
                                                playerActionFrame = 0;
                                            }
                                            break;
                                    }
                                    break;

                                // Two-stage attack reached only through the combo plus key 6:
                                // pw_k12 then pw_k8.
                                case 16:
                                    switch (playerActionFrame) {
                                        case 0:
                                            g1.drawImage(pw_k12, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                            playerActionFrame = 1;
                                            break;
                                        case 1:
                                            g1.drawImage(pw_k8, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                            if (enemyAction != 29 && enemyHitCooldown == 0 && playerX + offsetX - playerShift <= enemyX - scrollX + offsetX) {
                                                enemyHit = overlaps(pw_k8, pw2_2, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY);
                                                if (enemyHit) {
                                                    enemyHitTimer = 0;
                                                    enemyAction = 29;
                                                }
                                            }
                                            if (playerActionStep < 2) {
                                                playerActionStep++;
                                            } else {
                                                playerAction = 0;
                                                playerActionStep = 0;
                                                playerActionFrame = 0;
                                            }
                                            break;
                                    }
                                    break;

                                // Single strike with pw_k10 facing left, tested with the box
                                // lowered by half its height.
                                case 17:
                                    g1.drawImage(pw_k10, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                    if (enemyAction != 29 && enemyHitCooldown == 0 && playerX + offsetX - playerShift >= enemyX - scrollX + offsetX) {
                                        enemyHit = overlaps(pw_k10, pw2_2, playerX + offsetX - playerShift, playerY + offsetY + pw_k10.getHeight() / 2, enemyX - scrollX + offsetX, enemyY + offsetY);
                                        if (enemyHit) {
                                            enemyHitTimer = 0;
                                            enemyAction = 29;
                                        }
                                    }
                                    if (playerActionStep < 2) {
                                        playerActionStep++;
                                    } else {
                                        playerAction = 0;
                                        playerActionStep = 0;
                                        playerActionFrame = 0;
                                    }
                                    break;

                                // Single strike with pw_k7 facing right, with the same lowered
                                // box.
                                case 18:
                                    g1.drawImage(pw_k7, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                    if (enemyAction != 29 && enemyHitCooldown == 0 && playerX + offsetX - playerShift <= enemyX - scrollX + offsetX) {
                                        enemyHit = overlaps(pw_k7, pw2_2, playerX + offsetX - playerShift, playerY + offsetY + pw_k7.getHeight() / 2, enemyX - scrollX + offsetX, enemyY + offsetY);
                                        if (enemyHit) {
                                            enemyHitTimer = 0;
                                            enemyAction = 29;
                                        }
                                    }
                                    if (playerActionStep < 2) {
                                        playerActionStep++;
                                    } else {
                                        playerAction = 0;
                                        playerActionStep = 0;
                                        playerActionFrame = 0;
                                    }
                                    break;

                                // Two-stage attack: pw_k12 then pw_k6, with the rightward hit
                                // rule.
                                case 19:
                                    switch (playerActionFrame) {
                                        case 0:
                                            g1.drawImage(pw_k12, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                            playerActionFrame = 1;
                                            break;
                                        case 1:
                                            g1.drawImage(pw_k6, playerX + offsetX - playerShift, playerY + offsetY, 33);
                                            if (enemyAction != 29 && enemyHitCooldown == 0 && playerX + offsetX - playerShift <= enemyX - scrollX + offsetX) {
                                                enemyHit = overlaps(pw_k6, pw2_2, playerX + offsetX - playerShift, playerY + offsetY, enemyX - scrollX + offsetX, enemyY + offsetY);
                                                if (enemyHit) {
                                                    enemyHitTimer = 0;
                                                    enemyAction = 29;
                                                }
                                            }
                                            if (playerActionStep < 2) {
                                                playerActionStep++;
                                            } else {
                                                playerAction = 0;
                                                playerActionStep = 0;
                                                playerActionFrame = 0;
                                            }
                                            break;
                                    }
                                    break;

                                case 29: // got hit
                                    g1.drawImage(pw_ht, playerX - playerShift + offsetX, playerY + offsetY, 33);
                                    // The same three-frame reaction as the right fighter's action
                                    // 29.
                                    if (playerHitTimer < 2) {
                                        playerHitTimer++;
                                        playerHitCooldown = 1;
                                    } else {
                                        // Only the jump height is cleared here. The step and frame
                                        // counters are zeroed by whichever key or AI roll starts
                                        // the next action.
                                        playerJump = 0;

                                        // side 0 makes this the keypad fighter, taking 2, 3 or 4
                                        // per hit by tier against the fixed limit of 50. side 1
                                        // makes it the AI, taking 2 per hit against maxDamage and
                                        // giving the keypad fighter a skill point.
                                        switch (side) {
                                            case 0:
                                                switch (level) {
                                                    case 1:
                                                    case 2:
                                                    case 3:
                                                        playerDamage += 2;
                                                        break;
                                                    case 4:
                                                    case 5:
                                                    case 6:
                                                        playerDamage += 3;
                                                        break;
                                                    case 7:
                                                    case 8:
                                                    case 9:
                                                        playerDamage += 4;
                                                        break;
                                                }
                                                if (50 - playerDamage > 0) {
                                                    playerHitCooldown = 1;
                                                    playerAction = 0;
                                                } else {
                                                    playerDamage = 50;
                                                    playerAction = 30; // knocked out
                                                }
                                                break;

                                            case 1:
                                                playerDamage += 2;
                                                skillPoints++;
                                                if (maxDamage - playerDamage > 0) {
                                                    playerHitCooldown = 1;
                                                    playerAction = 0;
                                                } else {
                                                    playerDamage = maxDamage;
                                                    playerAction = 30; // knocked out
                                                }
                                                break;
                                        }
                                    }
                                    break;

                                // Knocked down: the right fighter's win phase starts on the next
                                // even tick. If both fighters are knocked down on the same even
                                // tick, this later assignment leaves phase at 4.
                                case 30: // knocked out
                                    g1.drawImage(pw_d, playerX - playerShift + offsetX, playerY + offsetY, 33);
                                    if (tick % 2 == 0) {
                                        phaseTimer = 0;
                                        phase = 4;
                                    }
                                    break;
                            }
                            break;

                        // The left fighter's victory: the loser lies on nw_d while pw3_1 and pw3_2
                        // play, and the round is scored once phaseTimer reaches 8.
                        case 2: // left fighter wins
                            g1.drawImage(shd, playerX - playerShift + offsetX, playerY + offsetY, 3);
                            g1.drawImage(shd, enemyX - scrollX + offsetX, enemyY + offsetY, 3);

                            g1.drawImage(nw_d, enemyX - scrollX + offsetX, enemyY + offsetY, 33);

                            // phaseTimer counts 0-7 across the animation, with 0-4 on the first
                            // frame and 5-7 on the second.
                            if (phaseTimer < 8) {
                                if (phaseTimer >= 0 && phaseTimer <= 4) {
                                    g1.drawImage(pw3_1, playerX - playerShift + offsetX, playerY + offsetY, 33);
                                } else if (phaseTimer >= 4 && phaseTimer < 8) {
                                    g1.drawImage(pw3_2, playerX - playerShift + offsetX, playerY + offsetY, 33);
                                }
                                phaseTimer++;
                            } else {
                                g1.drawImage(pw3_2, playerX - playerShift + offsetX, playerY + offsetY, 33);

                                // calculate points
                                switch (side) {
                                    case 0:
                                        // A keypad win scores skill points plus the time left plus
                                        // unused health. 25 hits, 40 on the timer and 10 damage
                                        // taken give 25 + 40 + 40 = 105.
                                        roundScore = skillPoints + roundTimer + (50 - playerDamage);
                                        score += roundScore;
                                        // Levels 1-8 go to the scorecard with level already
                                        // raised, so the next key 5 sets up the new level. Winning
                                        // level 9 ends the game with the result state.
                                        if (level < 9) {
                                            level++;
                                            screen = 1;
                                        } else {
                                            showResult();
                                        }
                                        break;

                                    // The AI won: the keypad fighter keeps only its skill points,
                                    // and the game returns to the menu.
                                    case 1:
                                        roundScore = skillPoints;
                                        score += roundScore;
                                        exitToMenu();
                                        break;
                                }
                            }
                            break;

                        // The right fighter's victory, mirroring phase 2 with the sprite sets
                        // swapped.
                        case 4: // right fighter wins
                            g1.drawImage(shd, playerX - playerShift + offsetX, playerY + offsetY, 3);
                            g1.drawImage(shd, enemyX - scrollX + offsetX, enemyY + offsetY, 3);

                            g1.drawImage(pw_d, playerX - playerShift + offsetX, playerY + offsetY, 33);

                            if (phaseTimer < 8) {
                                if (phaseTimer >= 0 && phaseTimer <= 4) {
                                    g1.drawImage(nw3_1, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                } else if (phaseTimer >= 4 && phaseTimer < 8) {
                                    g1.drawImage(nw3_2, enemyX - scrollX + offsetX, enemyY + offsetY, 33);
                                }
                                phaseTimer++;
                            } else {
                                g1.drawImage(nw3_2, enemyX - scrollX + offsetX, enemyY + offsetY, 33);

                                switch (side) {
                                    case 0:
                                        roundScore = skillPoints;
                                        score += roundScore;
                                        exitToMenu();
                                        break;

                                    case 1:
                                        // The keypad right fighter won: same formula, with its own
                                        // damage used for the health bonus.
                                        roundScore = skillPoints + roundTimer + (50 - enemyDamage);
                                        score += roundScore;
                                        if (level < 9) {
                                            level++;
                                            screen = 1;
                                        } else {
                                            showResult();
                                        }
                                        break;
                                }
                            }
                            break;
                    }

                    // show ring strip
                    g1.drawImage(panel, width / 2 + offsetX, 0 + offsetY, 17);

                    // life bars
                    g1.setColor(0, 0, 0);
                    // Life bars are black covers over the panel, growing leftward from x 71 and x
                    // 168 by damage scaled to 63 pixels. The keypad fighter's bar is scaled by 50
                    // and the AI's by maxDamage.
                    switch (side) {
                        case 0:
                            // 25 damage covers 25*63/50 = 31 pixels. Multiplying before dividing
                            // keeps integer precision, and the clamped maximum gives exactly 63.
                            g1.fillRect(71 + offsetX - playerDamage * 63 / 50, 5 + offsetY, playerDamage * 63 / 50, 9);
                            break;
                        case 1:
                            g1.fillRect(71 + offsetX - playerDamage * 63 / maxDamage, 5 + offsetY, playerDamage * 63 / maxDamage, 9);
                            break;
                    }

                    g1.setColor(0, 0, 0);
                    switch (side) {
                        case 0:
                            g1.fillRect(168 + offsetX - enemyDamage * 63 / maxDamage, 5 + offsetY, enemyDamage * 63 / maxDamage, 9);
                            break;
                        case 1:
                            g1.fillRect(168 + offsetX - enemyDamage * 63 / 50, 5 + offsetY, enemyDamage * 63 / 50, 9);
                            break;
                    }

                    // show round number
                    if (phase > 0) {
                        // Round label, shown once the fight starts: the smoke backdrop with the
                        // level digit beside it.
                        g1.drawImage(smoke1, 114 + offsetX, 202 + offsetY, 36);
                        g1.drawImage(digits[level], 162 + offsetX, 202 + offsetY, 36);
                    }

                    drawTimer(g1);
                    break;

                case 1:
                    // Scorecard: a filled background, a title, three value rows and a grid of
                    // rules around them.
                    g1.setColor(176, 145, 78);
                    g1.fillRect(0 + offsetX, 0 + offsetY, width, height);
                    g1.setColor(0, 0, 0);

                    TextRenderer.drawTextWithFont(g1, "scorecard", width / 2 + offsetX, height / 2 - 23 + offsetY, 20, 0, TextRenderer.highlightFont);

                    // The first row is skill points plus the keypad fighter's unused health, 50
                    // minus its damage. Together with the second row, the time bonus, it adds up
                    // to the round score after a win: 65 + 40 = 105.
                    TextRenderer.drawText(g1, "MAHORAT ACHKOSI:" + (skillPoints + (50 - (side == 0 ? playerDamage : enemyDamage))), width / 2 + offsetX, height / 2 - 10 + offsetY, 20);
                    TextRenderer.drawText(g1, "VAQT BONUSI:" + roundTimer, width / 2 + offsetX, height / 2 + offsetY, 20);
                    TextRenderer.drawText(g1, "YO'L ACHKOSI:" + roundScore, width / 2 + offsetX, height / 2 + 10 + offsetY, 20);

                    // Five horizontal rules at height/2 - 28, -13, -3, +7 and +17 separate the
                    // title and the rows. The two vertical rules at x 20 and width - 20 close the
                    // box.
                    g1.drawLine(20 + offsetX, height / 2 - 25 - 3 + offsetY, width - 20 + offsetX, height / 2 - 25 - 3 + offsetY);
                    g1.drawLine(20 + offsetX, height / 2 - 10 - 3 + offsetY, width - 20 + offsetX, height / 2 - 10 - 3 + offsetY);
                    g1.drawLine(20 + offsetX, height / 2 - 3 + offsetY, width - 20 + offsetX, height / 2 - 3 + offsetY);
                    g1.drawLine(20 + offsetX, height / 2 + 10 - 3 + offsetY, width - 20 + offsetX, height / 2 + 10 - 3 + offsetY);
                    g1.drawLine(20 + offsetX, height / 2 + 20 - 3 + offsetY, width - 20 + offsetX, height / 2 + 20 - 3 + offsetY);

                    g1.drawLine(20 + offsetX, height / 2 - 25 - 3 + offsetY, 20 + offsetX, height / 2 + 20 - 3 + offsetY);
                    g1.drawLine(width - 20 + offsetX, height / 2 - 25 - 3 + offsetY, width - 20 + offsetX, height / 2 + 20 - 3 + offsetY);

                    break;
            }
        } else {
            // Paused: no game step runs, and only a grey strip with the pause label is drawn
            // across the middle of the play area.
            g1.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g1.setColor(200, 200, 200);

            g1.fillRect(0 + offsetX, height / 2 - 10 + offsetY, width, 20);
            g1.setColor(0, 0, 0);
            g1.drawString("PAUZA", width / 2 + offsetX, height / 2 - 6 + offsetY, 17);
        }

        // Black bars over everything outside the play area: 46 pixels at the top, everything from
        // height + offsetY down, and 32-pixel strips left of offsetX and right of width + offsetX.
        // They hide sprites that reach past the edges.
        g1.setColor(0, 0, 0);
        g1.fillRect(0, 0, 240, 46);
        g1.fillRect(0, height + offsetY, 240, 320);

        g1.fillRect(0, 0, 32, 320); // left black bar
        g1.fillRect(width + offsetX, 0, 32, 320); // right black bar
    }

    /**
     * Key handling only sets fields, and the next paint carries out the effects. Fighting keys act
     * only in the fight phase of screen 0, only on the keypad-controlled fighter and only while
     * its action is 0, so a key cannot interrupt a running action.
     */
    public final void keyPressed(int k) {

        switch (k) {

            case -7:
            case KEY_POUND: // # key: toggle pause
                paused = !paused;
                // Repaint so the pause strip appears, or normal stepping resumes, without waiting
                // for another trigger.
                repaint();
                break;

            case -6:
            case KEY_STAR: // * key: back to menu
                if (!paused) {
                    // Leaves for the menu with state 15 without resetting the fight.
                    Wushu_N60.state = 15;
                    midlet.display.setCurrent(midlet.menuScreen);
                }
                break;

            // Key 5 starts the intro, toggles the combo offset during a fight, or continues from
            // the scorecard.
            case -5:
            case KEY_NUM5: // 5 key
                if (!paused) {
                    switch (screen) {
                        case 0:
                            switch (phase) {
                                case 0:
                                    // Only the first press counts; later presses during the
                                    // countdown see a non-zero phaseTimer.
                                    if (phaseTimer == 0) phaseTimer = 1;
                                    break;

                                case 1:
                                    // Arms the combo offset, or switches it off if it is already
                                    // armed; comboTimer restarts either way.
                                    comboTimer = 0;
                                    switch (comboOffset) {
                                        case 0:
                                            comboTimer = 0;
                                            comboOffset = 10;
                                            break;

                                        case 10:
                                            comboOffset = 0;
                                            break;
                                    }
                                    break;
                            }
                            break;

                        case 1:
                            // level was raised when the round was won. The first level of each
                            // tier reloads its backgrounds, and the others only run their setup.
                            switch (level) {
                                case 1:
                                    loadBattleground1Images();
                                    break;
                                case 2:
                                    setupLevel2();
                                    break;
                                case 3:
                                    setupLevel3();
                                    break;
                                case 4:
                                    loadBattleground2Images();
                                    break;
                                case 5:
                                    setupLevel5();
                                    break;
                                case 6:
                                    setupLevel6();
                                    break;
                                case 7:
                                    loadBattleground3Images();
                                    break;
                                case 8:
                                    setupLevel8();
                                    break;
                                case 9:
                                    setupLevel9();
                                    break;
                            }
                            // Back to the fight screen, whose phase 0 intro was set by resetRound.
                            screen = 0;
                            break;
                    }
                    // Reaching level n records n - 1 as unlocked and saves the records, but only
                    // when that is higher than the stored value. This runs on every unpaused key-5
                    // press, not only on the scorecard.
                    if (level - 1 > midlet.menuScreen.unlockedLevel) {
                        midlet.menuScreen.unlockedLevel = level - 1;
                        midlet.records.save();
                    }
                }
                break;

            case -4:
            case KEY_NUM6: // 6 key
                if (!paused) {
                    switch (screen) {
                        case 0:
                            switch (phase) {
                                case 1:
                                    switch (comboOffset) {
                                        case 0:
                                            switch (side) {
                                                case 0:
                                                    // Walking starts only while idle. The direction
                                                    // persists until the key is released, and since
                                                    // movement runs only in action 0, a held key resumes
                                                    // walking after an attack ends.
                                                    if (playerAction == 0) playerMoveDir = 6;
                                                    break;
                                                case 1:
                                                    if (enemyAction == 0) enemyMoveDir = 6;
                                                    break;
                                            }
                                            break;
                                        // With the combo armed, key 6 triggers action 16 for the
                                        // left fighter only; for the right fighter it does
                                        // nothing.
                                        case 10:
                                            switch (side) {
                                                case 0:
                                                    if (playerAction == 0) {
                                                        playerActionStep = 0;
                                                        playerActionFrame = 0;
                                                        playerAction = comboOffset + 6;
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                }
                break;

            case -3:
            case KEY_NUM4: // 4 key
                if (!paused) {
                    switch (screen) {
                        case 0:
                            switch (phase) {
                                case 1:
                                    switch (comboOffset) {
                                        case 0:
                                            switch (side) {
                                                case 0:
                                                    if (playerAction == 0) playerMoveDir = 4;
                                                    break;
                                                case 1:
                                                    if (enemyAction == 0) enemyMoveDir = 4;
                                                    break;
                                            }
                                            break;
                                        // With the combo armed, key 4 triggers action 14 for the
                                        // right fighter only.
                                        case 10:
                                            switch (side) {
                                                case 1:
                                                    if (enemyAction == 0) {
                                                        enemyActionStep = 0;
                                                        enemyActionFrame = 0;
                                                        enemyAction = comboOffset + 4;
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                }
                break;

            case -2:
            case KEY_NUM8: // 8 key
                if (!paused) {
                    switch (screen) {
                        case 0:
                            switch (phase) {
                                case 1:
                                    switch (side) {
                                        case 0:
                                            if (playerAction == 0) {
                                                playerActionStep = 0;
                                                playerActionFrame = 0;
                                                // comboOffset + 8 gives 8 or 18. The step and frame
                                                // are cleared so the new action starts from its
                                                // first frame.
                                                playerAction = comboOffset + 8;
                                            }
                                            break;

                                        case 1:
                                            if (enemyAction == 0) {
                                                enemyActionStep = 0;
                                                enemyActionFrame = 0;
                                                enemyAction = comboOffset + 8;
                                            }
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                }
                break;

            case -1:
            case KEY_NUM2: // 2 key
                if (!paused) {
                    switch (screen) {
                        case 0:
                            switch (phase) {
                                case 1:
                                    switch (side) {
                                        case 0:
                                            if (playerAction == 0) {
                                                playerActionStep = 0;
                                                playerActionFrame = 0;
                                                // 2 is the straight jump and 12 the flying kick, for
                                                // either fighter.
                                                playerAction = comboOffset + 2;
                                            }
                                            break;

                                        case 1:
                                            if (enemyAction == 0) {
                                                enemyActionStep = 0;
                                                enemyActionFrame = 0;
                                                enemyAction = comboOffset + 2;
                                            }
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                }
                break;

            case KEY_NUM1: // 1 key
                if (!paused) {
                    switch (screen) {
                        case 0:
                            switch (phase) {
                                case 1:
                                    switch (side) {
                                        case 0:
                                            if (playerAction == 0) {
                                                playerActionStep = 0;
                                                playerActionFrame = 0;
                                                // 1 is a jump right for the left fighter and a
                                                // strike for the right fighter; 11 is a two-stage
                                                // attack for both.
                                                playerAction = comboOffset + 1;
                                            }
                                            break;

                                        case 1:
                                            if (enemyAction == 0) {
                                                enemyActionStep = 0;
                                                enemyActionFrame = 0;
                                                enemyAction = comboOffset + 1;
                                            }
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                }
                break;

            // 3 is a strike for the left fighter and the leftward jump for the right; 13 is a
            // two-stage attack for both.
            case KEY_NUM3: // 3 key
                if (!paused) {
                    switch (screen) {
                        case 0:
                            switch (phase) {
                                case 1:
                                    switch (side) {
                                        case 0:
                                            if (playerAction == 0) {
                                                playerActionStep = 0;
                                                playerActionFrame = 0;
                                                playerAction = comboOffset + 3;
                                            }
                                            break;

                                        case 1:
                                            if (enemyAction == 0) {
                                                enemyActionStep = 0;
                                                enemyActionFrame = 0;
                                                enemyAction = comboOffset + 3;
                                            }
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                }
                break;

            // 7 is the left fighter's leftward jump and the right fighter's strike. 17 is a
            // lowered single strike for the left fighter and a two-stage attack for the right.
            case KEY_NUM7: // 7 key
                if (!paused) {
                    switch (screen) {
                        case 0:
                            switch (phase) {
                                case 1:
                                    switch (side) {
                                        case 0:
                                            if (playerAction == 0) {
                                                playerActionStep = 0;
                                                playerActionFrame = 0;
                                                playerAction = comboOffset + 7;
                                            }
                                            break;

                                        case 1:
                                            if (enemyAction == 0) {
                                                enemyActionStep = 0;
                                                enemyActionFrame = 0;
                                                enemyAction = comboOffset + 7;
                                            }
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                }
                break;

            // 9 is a strike for the left fighter and the rightward jump for the right. 19 is a
            // two-stage attack for the left fighter and a lowered rightward strike for the right.
            case KEY_NUM9: // 9 key
                if (!paused) {
                    switch (screen) {
                        case 0:
                            switch (phase) {
                                case 1:
                                    switch (side) {
                                        case 0:
                                            if (playerAction == 0) {
                                                playerActionStep = 0;
                                                playerActionFrame = 0;
                                                playerAction = comboOffset + 9;
                                            }
                                            break;

                                        case 1:
                                            if (enemyAction == 0) {
                                                enemyActionStep = 0;
                                                enemyActionFrame = 0;
                                                enemyAction = comboOffset + 9;
                                            }
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Releasing 4 or 6 stops the keypad fighter's walk; the release branches for 8 and 2 take no
     * action.
     */
    public final void keyReleased(int k) {
        switch (k) {
            case -4:
            case KEY_NUM6: // 6 key released
                if (!paused) {
                    switch (screen) {
                        case 0:
                            // Both comboOffset values stop walking, so release works whether or
                            // not the combo is armed. This runs in any phase of screen 0.
                            switch (comboOffset) {
                                case 0:
                                case 10:
                                    switch (side) {
                                        case 0:
                                            playerMoveDir = 0;
                                            playerWalkFrame = 0;
                                            break;

                                        case 1:
                                            enemyMoveDir = 0;
                                            enemyWalkFrame = 0;
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                }
                break;

            case -3:
            case KEY_NUM4: // 4 key released
                if (!paused) {
                    switch (screen) {
                        case 0:
                            switch (comboOffset) {
                                case 0:
                                case 10:
                                    switch (side) {
                                        case 0:
                                            playerMoveDir = 0;
                                            playerWalkFrame = 0;
                                            break;

                                        case 1:
                                            enemyMoveDir = 0;
                                            enemyWalkFrame = 0;
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                }
                break;

            case -2:
            case KEY_NUM8: // 8 key released
                if (!paused) {

                }
                break;

            case -1:
            case KEY_NUM2: // 2 key released
                if (!paused) {

                }
                break;
        }
    }

    /**
     * Level 1 parameters: feet line at y 190, an AI attack attempt every third tick and an AI
     * damage limit of 50, then a full round reset. It is the only public setup method.
     */
    public final void setupLevel1() {
        playerY = 190;
        enemyY = 190;
        aiPeriod = 3;
        maxDamage = 50;
        resetRound();
    }

    /**
     * Level 2: the same ground and AI pace as level 1, with an AI damage limit of 55.
     */
    private void setupLevel2() {
        playerY = 190;
        enemyY = 190;
        aiPeriod = 3;
        maxDamage = 55;
        resetRound();
    }

    /**
     * Level 3: the same ground and pace, with an AI damage limit of 60.
     */
    private void setupLevel3() {
        playerY = 190;
        enemyY = 190;
        aiPeriod = 3;
        maxDamage = 60;
        resetRound();
    }

    /**
     * Sets up level 1 and swaps in the first tier's two backgrounds. The mountain layers are
     * cleared and not reloaded, and paint draws none for levels 1-3.
     */
    private void loadBattleground1Images() {

        setupLevel1();

        // Old background references are dropped and a collection requested before the new images
        // are created, so two tiers' backgrounds are not held together.
        bg1 = null;
        bg2 = null;
        bm1 = null;
        bm2 = null;
        bm3 = null;
        System.gc();

        try {
            bg1 = Image.createImage("/bg11.png");
            bg2 = Image.createImage("/bg12.png");

        } catch (Exception e) {
            System.out.println("Error in image loading" + e);
        }
    }

    /**
     * Level 4: feet line at 180, an AI attack attempt every second tick and an AI damage limit of
     * 55.
     */
    private void setupLevel4() {
        playerY = 180;
        enemyY = 180;
        aiPeriod = 2;
        maxDamage = 55;
        resetRound();
    }

    /**
     * Level 5: the tier 2 ground and pace, with an AI damage limit of 60.
     */
    private void setupLevel5() {
        playerY = 180;
        enemyY = 180;
        aiPeriod = 2;
        maxDamage = 60;
        resetRound();
    }

    /**
     * Level 6: the tier 2 ground and pace, with an AI damage limit of 65.
     */
    private void setupLevel6() {
        playerY = 180;
        enemyY = 180;
        aiPeriod = 2;
        maxDamage = 65;
        resetRound();
    }

    /**
     * Sets up level 4 and replaces the backgrounds and mountain layers with the second tier's.
     */
    private void loadBattleground2Images() {

        setupLevel4();

        bg1 = null;
        bg2 = null;
        bm1 = null;
        bm2 = null;
        bm3 = null;
        System.gc();

        try {
            bg1 = Image.createImage("/bg21.png");
            bg2 = Image.createImage("/bg22.png");
            bm1 = Image.createImage("/bm21.png");
            bm2 = Image.createImage("/bm22.png");
            bm3 = Image.createImage("/bm23.png");
        } catch (Exception e) {
            System.out.println("Error in image loading" + e);
        }
    }

    /**
     * Level 7: feet line at 165, an AI attack attempt on every tick and an AI damage limit of 55.
     */
    private void setupLevel7() {
        playerY = 165;
        enemyY = 165;
        aiPeriod = 1;
        maxDamage = 55;
        resetRound();
    }

    /**
     * Level 8: the tier 3 ground and pace, with an AI damage limit of 60.
     */
    private void setupLevel8() {
        playerY = 165;
        enemyY = 165;
        aiPeriod = 1;
        maxDamage = 60;
        resetRound();
    }

    /**
     * Level 9: the tier 3 ground and pace, with an AI damage limit of 65.
     */
    private void setupLevel9() {
        playerY = 165;
        enemyY = 165;
        aiPeriod = 1;
        maxDamage = 65;
        resetRound();
    }

    /**
     * Sets up level 7 and loads the third tier's backgrounds and mountains.
     */
    private void loadBattleground3Images() {

        setupLevel7();

        bg1 = null;
        bg2 = null;
        bm1 = null;
        bm2 = null;
        bm3 = null;
        System.gc();

        try {
            bg1 = Image.createImage("/bg31.png");
            bg2 = Image.createImage("/bg32.png");
            bm1 = Image.createImage("/bm31.png");
            bm2 = Image.createImage("/bm32.png");
            bm3 = Image.createImage("/bm33.png");

        } catch (Exception e) {
            System.out.println("Error in image loading" + e);
        }
    }

    // Draws the two-digit round timer on the ring strip
    private void drawTimer(Graphics g1) {
        // Values 0-9 get a leading zero image, and 10-99 are split into tens and ones; values
        // outside 0-99 draw nothing.
        if (roundTimer >= 0 && roundTimer <= 9) {
            g1.drawImage(digits[0], 78 + offsetX, 6 + offsetY, 20);
            g1.drawImage(digits[roundTimer], 88 + offsetX, 6 + offsetY, 20);

        } else if (roundTimer >= 10 && roundTimer <= 99) {
            g1.drawImage(digits[roundTimer / 10], 78 + offsetX, 6 + offsetY, 20);
            // roundTimer - roundTimer/10*10 is the ones digit: 47 gives 47 - 40 = 7.
            g1.drawImage(digits[roundTimer - roundTimer / 10 * 10], 88 + offsetX, 6 + offsetY, 20);
        }
    }

    /**
     * After a loss: clears the timer, stores state 17 in the midlet's static state and shows the
     * menu screen.
     */
    private void exitToMenu() {
        roundTimer = 0;
        Wushu_N60.state = 17;
        midlet.display.setCurrent(midlet.menuScreen);
    }

    /**
     * After winning level 9: stores state 18 and shows the menu screen, with score keeping its
     * total.
     */
    private void showResult() {
        Wushu_N60.state = 18;
        midlet.display.setCurrent(midlet.menuScreen);
    }

    /**
     * Restores every per-round field for a new fight: positions, actions, counters, damage,
     * scrolling, the timer and the round points. score, level, side and the per-level values are
     * left as they are, so setupLevel sets the per-level values before calling this.
     */
    private void resetRound() {
        // The fighters start a quarter and three quarters of the way across: width 176 gives
        // playerX 44 and enemyX 44 + 88 = 132.
        playerX = width / 4;
        enemyX = width / 4 + width / 2;
        enemyAction = 0;
        playerAction = 0;
        phase = 0;
        comboOffset = 0;
        scrollX = 0;
        playerShift = 0;
        playerMoveDir = 0;
        enemyMoveDir = 0;
        phaseTimer = 0;
        playerActionStep = 0;
        enemyActionStep = 0;
        enemyWalkFrame = 0;
        playerWalkFrame = 0;
        playerActionFrame = 0;
        enemyActionFrame = 0;
        playerJump = 0;
        enemyJump = 0;
        enemyRoll = 0;
        tick = 0;
        playerRoll = 0;
        playerDamage = 0;
        enemyDamage = 0;
        playerHitCooldown = 0;
        enemyHitCooldown = 0;
        playerHitTimer = 0;
        enemyHitTimer = 0;
        mountainScroll = 0;
        farMountainScroll = 0;
        // Full timer; the time bonus is whatever remains when the round is won.
        roundTimer = 99;
        skillPoints = 0;
        roundScore = 0;
    }

    /**
     * Lets other classes ask for a redraw, which is what runs the next game step.
     */
    public final void requestRepaint() {
        repaint();
    }
}

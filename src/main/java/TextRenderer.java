/*
 * Draws the game's texts. An alignment of 20 centres the text on x and 0 starts it at x; the top
 * of the text is at y. Text is white in plainFont and yellow in highlightFont, so it reads on the
 * black screens, and the colour the caller had set is kept for what it draws next.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextRenderer {

    static final Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    static final Font highlightFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    //draw a text in the plain font
    static void drawText(Graphics graphics, String text, int x, int y, int align) {
        drawTextWithFont(graphics, text, x, y, align, 0, plainFont);
    }

    //draw a text in the given font; every caller passes 0 as style
    static void drawTextWithFont(Graphics graphics, String text, int x, int y, int align, int style, Font font) {
        int color = graphics.getColor();
        graphics.setFont(font);
        graphics.setColor(font == highlightFont ? 0xFFFF00 : 0xFFFFFF);
        graphics.drawString(text, x, y, align == 0 ? Graphics.TOP | Graphics.LEFT : Graphics.TOP | Graphics.HCENTER);
        graphics.setColor(color);
    }
}

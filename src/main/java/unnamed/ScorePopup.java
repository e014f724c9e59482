package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Shows floating score text for a while when scored
 */
public final class ScorePopup {
    private int posX=0;
    private int posY=-10;
    private String text="";
    private Font font=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_LARGE);
    public final void show(String text, int x, int y) {
        this.text=text;
        this.posX=x;
        this.posY=y;
    }
    public final void draw(Graphics g) {
        g.setFont(font);
        g.setColor(255, 255, 0);
        g.drawString(text, posX, posY, 0);
        // The text is drawn from its top, so movement halts once all of it is above the top edge.
        if (posY>-font.getHeight()) {
            posY-=5;
        }
    }
}

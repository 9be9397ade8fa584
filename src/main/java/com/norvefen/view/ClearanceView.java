/*
 * Shows a fixed story text that scrolls up through a clipped window, restarting when it runs out,
 * until the player leaves for the welcome screen. The constructor splits the text into lines once,
 * at width 250. draw both renders the text and advances the scroll, so the scroll speed follows
 * the draw rate.
 */
package com.norvefen.view;

import com.norvefen.Key;
import com.norvefen.MainCanvas;

import javax.microedition.lcdui.Graphics;

import util.Array;
import util.Tools;
import util.View;

public class ClearanceView extends View {

    /**
     * txtY is the baseline Y of the first shown line, startLine its index in text, and showRows
     * caps how many lines are drawn; showRows grows by one each frame, so one more line may appear
     * per frame.
     */
    private int startLine, txtY = 280, showRows = 1;
    private MainCanvas canvas;
    private Array text;
    private String str;

    public ClearanceView(MainCanvas canvas) {
        this.canvas = canvas;
        str();
        text = Tools.splitLetterString(str, 250);
    }

    public void logic(int CurrentKey, int x, int y) {
        // Right soft key, fire, or a tap in the 50x25 corner at bottom right where Main is drawn.
        if (Key.isMyRightShort() || Key.isFireShort() || Tools.inRect(x, y, canvas.getWidth() - 50, canvas.getHeight() - 25, 50, 25)) {
            canvas.setView(new WelcomeView(canvas, 600));
        }
    }

    public void draw(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        str();
        Tools.drawPoint(g, canvas);
        g.setColor(0xFFFFFF);
        g.setFont(MainCanvas.font_large);
        g.drawString("Main", canvas.getWidth(), canvas.getHeight() - g.getFont().getHeight(), Graphics.RIGHT | Graphics.TOP);
        g.setFont(MainCanvas.font_medium);
        g.setClip((canvas.getWidth() >> 1) - 180, 80, 350, 200);
        g.setColor(0xFFFFFF);
        for (int i = startLine, j = txtY, max = startLine + showRows; i < max && i < text.size(); i++) {
            g.drawString("" + text.get(i), (canvas.getWidth() >> 1) - 130, j, 0);
            j += g.getFont().getHeight() + 10;
        }
        // Moves up 1px per frame. When the top line passes above the clip top at 80, it is dropped
        // and txtY moves down one line pitch. With a 20px font, txtY reaches 59 after 221 frames,
        // becomes 89, and startLine becomes 1.
        if (--txtY < 80 - g.getFont().getHeight()) {
            txtY += g.getFont().getHeight() + 10;
            startLine++;
        }
        // Restarts only once startLine is past the last line.
        if (startLine > text.size()) {
            txtY = 280;
            startLine = 0;
        }
        showRows++;
    }

    public void str() {
        str = "       Although Xin Ji Si's evil things have been temporarily inhibited, the chief criminal person didn't show a body, and Dien's travelling also has no terminal point.";
    }
}

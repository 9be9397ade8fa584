/*
 * Shows a full-screen text page in one of two modes: with type 0 it scrolls the split content
 * upward inside a clipped box, and with any other type it shows a fixed info page with a title and
 * three text lines. logic only sets moveSpeed and closes the view. draw both renders and advances
 * the scroll state (txtY, startLine, showRows, timer), so the scrolling pace depends on how often
 * draw runs.
 */
package com.norvefen.view;

import com.norvefen.Key;
import com.norvefen.MainCanvas;

import javax.microedition.lcdui.Graphics;

import util.Array;
import util.T;
import util.Tools;
import util.View;

public class DialogView extends View {
    /**
     * Top y of the first visible line. Its start value of 280 equals the clip box's bottom edge
     * (60 + 220), so text begins just below the visible area and rises into it.
     */
    private int txtY = 280;
    private MainCanvas canvas;
    private String title;
    private String content;
    private Array text;
    private int startLine;
    private int showRows = 1;
    private int moveSpeed;
    private int timer;
    private int type;
    private boolean showPoint = true;

    public DialogView(MainCanvas canvas, String title, String content, int timer, int type) {
        this.canvas = canvas;
        this.title = title;
        this.content = content;
        this.timer = timer;
        this.type = type;
        // The content is split once here, with a limit of 250, into the line list that draw steps
        // through.
        this.text = Tools.splitLetterString(content, 250);
        canvas.setKey(false);
    }

    public void logic(int key, int x, int y) {
        // A tap on the 40x25 bottom-right corner, where Return is drawn, or the right soft key
        // closes this view.
        if (Tools.inRect(x, y, canvas.getWidth() - 40, canvas.getHeight() - 25, 40, 25)
                || Key.isMyRightShort()) {
            showPoint = false;
            canvas.closeTopView();
        }
        // Holding up, or touching anywhere above the bottom 50 pixels, scrolls at 8 pixels per
        // frame; otherwise the speed drops back to 1 on each tick.
        if (Key.isUpKey() || Tools.inRect(x, y, 0, 0, canvas.getWidth(), canvas.getHeight() - 50)) {
            moveSpeed = 8;
        } else {
            moveSpeed = 1;
        }
    }

    public void draw(Graphics g) {
        g.setFont(null);
        g.setColor(0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

        //绘制标题
        if (title != null) {
            g.setColor(0xffffff);
            g.setFont(MainCanvas.font_large);
            T.drawShadow(title, (canvas.getWidth() - 240 >> 1) + 120, (canvas.getHeight() - 320 >> 1) + g.getFont().getHeight() * 2, -1, 0, 65, g);
        }


        if (type == 0) {

            g.setColor(255, 0, 0);
            g.setFont(MainCanvas.font_small);
            // timer counts draw calls, so the hint shows only while the counter, starting from the
            // constructor's value, is below 100.
            if (timer++ < 100) {
                g.drawString("(Listing the shot screen can speed word's rolling.)", canvas.getWidth() >> 1, canvas.getHeight() - g.getFont().getHeight(), Graphics.BASELINE | Graphics.HCENTER);
            }
            if (content != null) {
                g.setFont(MainCanvas.font_large);
                T.drawShadow("Return", canvas.getWidth() - g.getFont().stringWidth("Return"), canvas.getHeight() - g.getFont().getHeight(), -1, 0, Graphics.TOP | Graphics.LEFT, g);
                if (showPoint) {
                    Tools.drawPoint(g, canvas);
                }
                //绘制故事
                g.setFont(MainCanvas.font_small);
                // The clip confines the story to a 350x220 box spanning y 60 to 280, hiding lines
                // while they are below or above it.
                g.setClip((canvas.getWidth() >> 1) - 200, 60, 350, 220);
                g.setColor(0xffffff);
                int y = txtY;
                // showRows grows by one each frame, so lines appear one at a time from startLine,
                // each row spaced fontHeight + 10 apart.
                for (int i = startLine; i < startLine + showRows; i++) {
                    if (i >= text.size()) {
                        break;
                    }
                    g.drawString(text.get(i) + "", (canvas.getWidth() >> 1) - 120, y, Graphics.TOP | Graphics.LEFT);
                    y += g.getFont().getHeight() + 10;
                }
                // Example with a 16-pixel font: the threshold is 44. When txtY drops to 43, the
                // top line has left the box, so txtY jumps to 69 (one row down) and startLine
                // moves on, leaving the remaining lines where they were.
                txtY -= moveSpeed;
                if (txtY < 60 - g.getFont().getHeight()) {
                    txtY += g.getFont().getHeight() + 10;
                    startLine++;
                }
                // Once startLine passes the last line, scrolling restarts from the first line at
                // the bottom of the box.
                if (startLine > text.size()) {
                    txtY = 280;
                    startLine = 0;
                }
                showRows++;
            }
        } else {
            // For any non-zero type, the story is skipped and the static page is drawn over a
            // fresh black fill.
            g.setFont(MainCanvas.font_small);
            g.setColor(0);
            g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
            if (title != null) {
                g.setColor(0xffffff);
                T.drawShadow(title, canvas.getWidth() >> 1, 15, -1, 0, Graphics.BASELINE | Graphics.HCENTER, g);
            }
            g.drawString("Vendor：", (canvas.getWidth() >> 1) - 150, 40, Graphics.BASELINE | Graphics.LEFT);
            g.drawString("Publisher：SampleSoft(samplesoft.example)", (canvas.getWidth() >> 1) - 150, 60, Graphics.BASELINE | Graphics.LEFT);
            g.drawString("Customer Service：support@samplesoft.example", (canvas.getWidth() >> 1) - 150, 80, Graphics.BASELINE | Graphics.LEFT);
            g.setFont(MainCanvas.font_large);
            T.drawShadow("Return", canvas.getWidth() - g.getFont().stringWidth("Return"), canvas.getHeight() - 18, -1, 0, Graphics.TOP | Graphics.LEFT, g);
        }
    }
}

/*
 * Game over screen: the title slides up to the middle, then Main and Return options appear. Main
 * clears the map and goes to the welcome screen. Return clears the map and reopens the menu with
 * the gold, attributes and skills passed in.
 */
package com.norvefen.view;

import com.norvefen.Key;
import com.norvefen.MainCanvas;
import com.norvefen.Map;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import util.Tools;
import util.View;

public class DeadView extends View {

    private MainCanvas canvas;
    /**
     * Drops by 10 on each draw and keeps falling below 0; it drives both the slide and when input
     * is accepted.
     */
    private int panelY = 330;
    private int mapId, gold;
    private Map map;
    private int[] attribute, num, jinengkey, skill;
    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);

    public DeadView(MainCanvas canvas, int mapId, Map map, int score, int gold, int[] attribute, int[] num, int[] jinengkey, int[] skill) {
        this.canvas = canvas;
        this.mapId = mapId;
        this.gold = gold;
        this.map = map;
        this.attribute = attribute;
        this.num = num;
        this.jinengkey = jinengkey;
        this.skill = skill;
        canvas.setKey(true);
    }

    public void logic(int CurrentKey, int x, int y) {
        // Input waits until panelY reaches 0, which takes 33 draws from 330. That is later than
        // when the labels appear: on a 320px screen they show once panelY is below 160, after 18
        // draws.
        if (panelY <= 0) {
            // The touch areas are 45x20 at bottom left for Main and 35x20 at bottom right for
            // Return.
            if (Key.isMyLeftShort() || Tools.inRect(x, y, 0, canvas.getHeight() - 20, 45, 20)) {
                map.clear();
                map.removeReborn();
                canvas.setView(new WelcomeView(canvas, 600));
            } else if (Key.isMyRightShort() || Tools.inRect(x, y, canvas.getWidth() - 35, canvas.getHeight() - 20, 35, 20)) {
                map.clear();
                map.removeReborn();
                // Closes the top view before opening the menu, unlike the Main branch.
                canvas.closeTopView();
                canvas.setView(new MenuView(canvas, mapId, map, gold, attribute, num, jinengkey, skill, 0));
            }
        }
    }

    public void draw(Graphics g) {
        g.setFont(MainCanvas.font_medium);
        g.setColor(0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        // The decrement happens inside the test, so every draw moves panelY, even after the slide
        // ends.
        if ((panelY = (panelY - 10)) >= (canvas.getHeight() >> 1)) {//张合时的弹入弹出效果
            g.setColor(0xFFFFFF);
            g.drawString("GameOver", canvas.getWidth() >> 1, panelY, Graphics.HCENTER | Graphics.BASELINE);
        } else {
            g.setColor(0xFFFFFF);
            g.drawString("GameOver", canvas.getWidth() >> 1, canvas.getHeight() >> 1, Graphics.HCENTER | Graphics.BASELINE);
            g.drawString("Main", 0, canvas.getHeight() - g.getFont().getHeight(), Graphics.LEFT | Graphics.TOP);
            g.drawString("Return", canvas.getWidth() - g.getFont().stringWidth("Return"), canvas.getHeight() - g.getFont().getHeight(), Graphics.LEFT | Graphics.TOP);
        }
    }
}

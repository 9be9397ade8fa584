/*
 * Shows a confirmation screen: type 0 asks whether to exit the application, and any other type
 * asks whether to return to the main menu. Yes (left soft key or the bottom-left 30x30 square)
 * carries out the action. No (right soft key or the bottom-right square) closes this top view.
 */
package com.norvefen.view;

import com.norvefen.Key;
import com.norvefen.MainCanvas;

import javax.microedition.lcdui.Graphics;

import util.Tools;
import util.View;

public class ExitView extends View {
    private MainCanvas canvas;
    private int type;

    public ExitView(MainCanvas canvas, int type) {
        this.canvas = canvas;
        this.type = type;
    }

    public void logic(int key, int x, int y) {
        if (Key.isMyLeftShort() || Tools.inRect(x, y, 0, canvas.getHeight() - 30, 30, 30)) {
            if (type == 0) {
                System.exit(0);
            } else {
                // Returning to the menu first clears the reborn state on the shared GameView map
                // and plays a sound, then replaces the current view with a WelcomeView given 600.
                GameView.gameView.map.removeReborn();
                GameView.gameView.playSound((byte) 1, (byte) 1);
                canvas.setView(new WelcomeView(canvas, 600));
            }
        } else if (Key.isMyRightShort() || Tools.inRect(x, y, canvas.getWidth() - 30, canvas.getHeight() - 30, 30, 30)) {
            canvas.closeTopView();
        }
    }

    public void draw(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        g.setColor(0xffffff);
        if (type == 0) {
            // Anchor 65 is BASELINE | HCENTER, which centres the question horizontally at
            // mid-screen.
            g.drawString("If exit a game？", canvas.getWidth() >> 1, canvas.getHeight() >> 1, 65);
        } else {
            g.drawString("If return the main menu?", canvas.getWidth() >> 1, canvas.getHeight() >> 1, 65);
        }
        g.drawString("Yes", 0, canvas.getHeight() - (g.getFont().getHeight()), Graphics.TOP | Graphics.LEFT);
        g.drawString("No", canvas.getWidth() - g.getFont().stringWidth("No"), canvas.getHeight() - (g.getFont().getHeight()), Graphics.TOP | Graphics.LEFT);
        Tools.drawPoint(g, canvas);
    }
}

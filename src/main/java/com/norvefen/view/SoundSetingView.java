/*
 * Shows the prompt after the logo that asks whether to enable sound before the welcome screen. Yes
 * turns sound on and starts track 0 through the canvas's sound manager, while No leaves the sound
 * setting untouched. Both answers append a WelcomeView given 0.
 */
package com.norvefen.view;

import com.norvefen.Key;
import com.norvefen.MainCanvas;

import javax.microedition.lcdui.Graphics;

import util.Tools;
import util.View;

public class SoundSetingView extends View {
    private MainCanvas canvas;

    public SoundSetingView(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public void draw(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        g.setColor(0xffffff);
        g.setFont(MainCanvas.font_large);
        g.drawString("Enable Sound?", canvas.getWidth() >> 1, canvas.getHeight() >> 1, 17);
        g.drawString("Yes", 15, canvas.getHeight() - (g.getFont().getHeight()), 17);
        g.drawString("No", canvas.getWidth() - 10, canvas.getHeight() - 20, 17);
        g.setColor(0xff0000);
    }

    @Override
    public void logic(int key, int x, int y) {
        // The bottom-left 30x30 square lies under the Yes label; the bottom-right one lies under
        // No.
        if (Tools.inRect(x, y, 0, canvas.getHeight() - 30, 30, 30) || Key.isMyLeftShort()) {
            // Any exception while starting music is printed and skipped, so the Yes path still
            // reaches the welcome screen.
            try {
                canvas.soundManager.setSoundOn(true);
                canvas.soundManager.loadMusic((byte) 0, (byte) -1);
                canvas.soundManager.playMusic();
            } catch (Exception e) {
                e.printStackTrace();
            }
            canvas.appendView(new WelcomeView(canvas, 0));
        } else if (Tools.inRect(x, y, canvas.getWidth() - 30, canvas.getHeight() - 30, 30, 30) || Key.isMyRightShort()) {
            canvas.appendView(new WelcomeView(canvas, 0));
        }
    }
}

/*
 * Pause screen: creating it stops the music, and the right soft key or a touch near the
 * bottom-right reloads the current track with its loop setting, plays it and closes the top view,
 * which is expected to be this one.
 */
package com.norvefen.view;

import com.norvefen.Key;
import com.norvefen.MainCanvas;

import javax.microedition.lcdui.Graphics;

import util.Tools;
import util.View;

public class pauseView extends View {

    private MainCanvas canvas;

    public pauseView(MainCanvas canvas) {
        canvas.soundManager.stopMusic();
        this.canvas = canvas;
    }

    public void logic(int key, int x, int y) {

        if (Key.isMyRightShort() || Tools.inRect(x, y, canvas.getWidth() - 70, canvas.getHeight() - 30, canvas.getWidth() - 70, 30)) {
            // The track is reloaded from its saved id and loop flag because stopMusic was called
            // on entry.
            canvas.soundManager.loadMusic(canvas.soundManager.getSoundId(), canvas.soundManager.getLoop());
            canvas.soundManager.playMusic();
            canvas.closeTopView();
        }
    }

    public void draw(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        g.setColor(0xffffffff);
        // Anchor 65 is HCENTER|BASELINE in MIDP.
        g.drawString("GAME PAUSED", canvas.getWidth() >> 1, canvas.getHeight() >> 1, 65);
        g.drawString("Return", canvas.getWidth() - g.getFont().stringWidth("Return"), canvas.getHeight() - g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
    }
}

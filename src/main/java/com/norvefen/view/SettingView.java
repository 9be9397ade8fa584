/*
 * Shows a settings screen with one option, background music on or off. logic toggles the music
 * through the SoundManager singleton, and draw reads that same singleton every frame, so the
 * open/close label shows the state just set. The right soft key or the bottom-right area closes
 * the view.
 */
package com.norvefen.view;

import com.norvefen.Key;
import com.norvefen.MainCanvas;

import javax.microedition.lcdui.Graphics;

import util.SoundManager;
import util.Tools;
import util.View;

public class SettingView extends View {
    private MainCanvas canvas;
    private boolean sound;
    /**
     * Stays true until the first logic call, which discards that call's touch point.
     */
    private boolean firstLogic = true;
    private boolean showPoint = true;

    public SettingView(MainCanvas canvas) {
        this.canvas = canvas;
        sound = SoundManager.getInstance().getSoundOn();
    }

    public void logic(int key, int x, int y) {
        if (firstLogic) {
            // Zeroing the coordinates on the first tick keeps the touch position passed with that
            // frame from hitting either button; keys are still checked.
            y = x = 0;
            firstLogic = false;
        }
        // The left soft key, fire, or a tap on the 40x20 bottom-left box under Choose flips the
        // music setting.
        if (Tools.inRect(x, y, 0, canvas.getHeight() - 22, 40, 20)
                || Key.isMyLeftShort()
                || Key.isFireShort()) {
            if (SoundManager.getInstance().getSoundOn()) {
                // Turning music off also stops playback, and turning it on loads track 0 and
                // starts it, so the flag and the playback change together.
                SoundManager.getInstance().setSoundOn(false);
                SoundManager.getInstance().stopMusic();
            } else {
                SoundManager.getInstance().setSoundOn(true);
                SoundManager.getInstance().loadMusic((byte) 0, (byte) -1);
                SoundManager.getInstance().playMusic();
            }
        } else if (Tools.inRect(x, y, canvas.getWidth() - 40, canvas.getHeight() - 22, 40, 20)
                || Key.isMyRightShort()) {
            showPoint = false;
            canvas.closeTopView();
        }
    }

    public void draw(Graphics g) {
        g.setFont(null);
        //填充背景
        g.setColor(0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

        //显示菜单
        g.setColor(0xffffff);
        //绘制信息栏
        g.setFont(MainCanvas.font_large);
        // Anchor 17 is TOP | HCENTER. The Return label below uses 24 (TOP | RIGHT), so its right
        // edge sits on the screen edge.
        g.drawString("【game settings】", canvas.getWidth() >> 1, 30, 17);
        g.drawString("Music:",
                (canvas.getWidth() >> 1) - 20,
                (canvas.getHeight() >> 1),
                17);
        if (SoundManager.getInstance().getSoundOn()) {
            g.drawString("open",
                    (canvas.getWidth() >> 1) + 30,
                    (canvas.getHeight() >> 1),
                    17);
        } else {
            g.drawString("close",
                    (canvas.getWidth() >> 1) + 30,
                    (canvas.getHeight() >> 1),
                    17);
        }
        g.drawString("Return",
                canvas.getWidth(),
                (canvas.getHeight() - g.getFont().getHeight()),
                24);
        g.drawString("Choose",
                0,
                (canvas.getHeight() - g.getFont().getHeight()),
                Graphics.TOP | Graphics.LEFT);

        if (showPoint) {
            Tools.drawPoint(g, canvas);
        }
    }
}

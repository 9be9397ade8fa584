/*
 * Shows a splash screen that draws logo.png centred on a white background. After about twenty
 * logic ticks it replaces itself with the sound prompt.
 */
package com.norvefen.view;

import com.norvefen.MainCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.Tools;
import util.View;

public class LogoView extends View {
    public static final byte logo1 = 0;
    public static final byte logo2 = 1;
    private MainCanvas canvas;
    private Image imgLogo;
    private byte state = logo1;
    private int timer = 0;
    private Image imgLogo2;

    public LogoView(MainCanvas canvas) {
        this.canvas = canvas;
        imgLogo = Tools.createImage(imgLogo, "/image/logo.png");
    }

    public void logic(int key, int x, int y) {
        // timer is compared before it is incremented, so calls with timer 0 through 20 do nothing
        // and the 22nd call (timer 21) switches views.
        if (timer++ > 20) {
            canvas.setView(new SoundSetingView(canvas));
        }
    }

    public void draw(Graphics g) {
        g.setColor(state == logo1 ? 0xffffff : 0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        // Anchor 3 is HCENTER | VCENTER, so the image centre lands on the screen centre.
        g.drawImage((state == logo1) ? imgLogo : imgLogo2, canvas.getWidth() >> 1, canvas.getHeight() >> 1, 3);
    }

}

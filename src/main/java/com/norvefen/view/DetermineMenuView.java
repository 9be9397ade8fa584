/*
 * Input and the actions it triggers are split. logic first lets logicButton finish any pending
 * press, then reads keys and taps and raises isDrawOk or isDrawReturn, which draw shows as a
 * pressed button. A raised flag acts only after a short delay counted by the shared timer, so the
 * pressed image is visible first. Every close marks the shared menu to redraw its character before
 * closeTopView removes this popup.
 */
package com.norvefen.view;

import ani.Animation;

import com.norvefen.Key;
import com.norvefen.MainCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import util.Tools;
import util.View;

/**
 * Confirmation popup for buying a skill. MENU_ASK asks, MENU_BOUGHT confirms the purchase,
 * MENU_NO_GOLD reports too little gold. It reads and writes the shared MenuView.menuView.
 */
public class DetermineMenuView extends View {

    public static final byte MENU_ASK = 0;
    public static final byte MENU_BOUGHT = 1;
    public static final byte MENU_NO_GOLD = 2;
    /**
     * The starting screen comes from the constructor; only logicButton changes it, from MENU_ASK
     * to MENU_BOUGHT.
     */
    public byte state = MENU_ASK;
    private boolean isDrawOk, isDrawReturn;
    private MainCanvas canvas;
    private String skillName;
    /**
     * timer is shared by both buttons and reset to 0 when either one acts.
     */
    private int skillId, price, timer;
    private Image skillImg, okImg, ok1Img, bgImg, returnImg;
    /**
     * Five pairs of skill animations, filled by initSkill.
     */
    private Animation[] skillAni = new Animation[10];

    /**
     * img is the skill icon and kuangImg the sheet used for the border and panel; the button
     * images are loaded from fixed paths.
     */
    public DetermineMenuView(MainCanvas canvas, String skillName, int skillId, int price,
            Image img, Image kuangImg, byte state) {
        this.canvas = canvas;
        this.skillName = skillName;
        this.skillId = skillId;
        this.price = price;
        this.skillImg = img;
        this.state = state;
        this.bgImg = kuangImg;
        this.okImg = Tools.createImage(okImg, "/image/ok.png");
        this.ok1Img = Tools.createImage(ok1Img, "/image/ok1.png");
        this.returnImg = Tools.createImage(returnImg, "/image/button_3.png");
        canvas.setKey(true);
    }

    public void logic(int key, int x, int y) {
        // Runs before the input checks, so a press raised on this tick starts its delay on the
        // next tick.
        logicButton();
        switch (state) {
            case MENU_ASK:
                // OK is the left soft key, fire, or a tap in the 80x25 area 80px above the bottom
                // left. Return is the right soft key or the 85x25 area at bottom right.
                if (Key.isMyLeftShort() || Key.isFireShort() || Tools.inRect(x, y, 10, canvas.getHeight() - 80, 80, 25)) {
                    isDrawOk = true;
                } else if (Key.isMyRightShort() || Tools.inRect(x, y, canvas.getWidth() - 90, canvas.getHeight() - 80, 85, 25)) {
                    isDrawReturn = true;
                }
                break;
            case MENU_BOUGHT:
                // In MENU_BOUGHT a key press, like a tap, records the purchase through logicButton.
                if (Key.isMyLeftShort() || Key.isFireShort() || Key.isMyRightShort()) {
                    isDrawOk = true;
                }
                if (Tools.inRect(x, y, 10, canvas.getHeight() - 80, 80, 25)) {
                    isDrawOk = true;
                }
                if (Tools.inRect(x, y, canvas.getWidth() - 90, canvas.getHeight() - 80, 85, 25)) {
                    isDrawReturn = true;
                }
                break;
            case MENU_NO_GOLD:
                // Keys close at once, without the delay; taps still go through the delayed
                // buttons, which also just close.
                if (Key.isMyRightShort() || Key.isMyLeftShort() || Key.isFireShort()) {
                    MenuView.menuView.setDrawChar(true);
                    canvas.closeTopView();
                }
                if (Tools.inRect(x, y, 10, canvas.getHeight() - 80, 80, 25)) {
                    isDrawOk = true;
                }
                if (Tools.inRect(x, y, canvas.getWidth() - 90, canvas.getHeight() - 80, 85, 25)) {
                    isDrawReturn = true;
                }
                break;
        }
    }

    public void initSkill() {
        // skillId 0 loads nothing.
        if (skillId != 0) {
            for (int i = 0; i < skillAni.length; i += 2) {
                // Names are s0<skillId>_<i>. Each odd entry is loaded against its even partner,
                // and a missing even entry becomes the mirror of the odd one.
                skillAni[i] = Animation.getAnimation("s0" + skillId + "_" + i);
                skillAni[i + 1] = Animation.getAnimation("s0" + skillId + "_" + (i + 1), skillAni[i]);
                if (skillAni[i] == null && skillAni[i + 1] != null) {
                    skillAni[i] = Animation.getMirror(skillAni[i + 1]);
                }
            }
        }
    }

    public void draw(Graphics g) {
        g.setColor(0);
        // This 194x100 black panel fills the inside of the 7-tile frame drawn next, which spans
        // 195px from its x.
        g.fillRect((canvas.getWidth() >> 1) - 120 + 31, 100, 194, 100);
        selectBorder(g, (canvas.getWidth() >> 1) - 120 + 30, 100, 7);
        g.setColor(0xFFFFFF);
        // Draws a 110x34 strip of bgImg, taken from 58,0, 85px above the bottom, where the OK
        // image is drawn over it.
        Tools.drawRegion(g, bgImg, 58, 0, 110, 34, Sprite.TRANS_NONE, 0, canvas.getHeight() - 85, 0);
        switch (state) {
            case MENU_ASK:
                //绘制技能
                g.drawImage(skillImg, (canvas.getWidth() >> 1) - 30, (canvas.getHeight() >> 1) - 35, Graphics.HCENTER | Graphics.VCENTER);
                g.drawString(skillName, (canvas.getWidth() >> 1) - 10, (canvas.getHeight() >> 1) - 45, Graphics.LEFT | Graphics.TOP);//${技能名}
                g.drawString("Total price：" + price, canvas.getWidth() >> 1, (canvas.getHeight() >> 1) - 5, Graphics.HCENTER | Graphics.BASELINE);
                g.drawString("Do you make sure to purchase?", (canvas.getWidth() >> 1) - 80, (canvas.getHeight() >> 1) + 5, Graphics.LEFT | Graphics.TOP);
                break;
            case MENU_BOUGHT:
                g.drawString("purchase successfully！", (canvas.getWidth() >> 1) + 10, (canvas.getHeight() >> 1) - 5, Graphics.HCENTER | Graphics.BASELINE);
                break;
            case MENU_NO_GOLD:
                g.drawString("The technical ability price is:", canvas.getWidth() >> 1, (canvas.getHeight() >> 1) - 30, Graphics.HCENTER | Graphics.BASELINE);
                g.drawString(price + "", (canvas.getWidth() >> 1) - 20, (canvas.getHeight() >> 1) - 20, Graphics.LEFT | Graphics.TOP);
                g.drawString("Your gold coins are shortage!", canvas.getWidth() >> 1, (canvas.getHeight() >> 1) + 15, Graphics.HCENTER | Graphics.BASELINE);
                break;
        }
        // OK is always drawn, and ok1 covers it while a press is pending. The return image appears
        // only while its press is pending.
        g.drawImage(okImg, 20, canvas.getHeight() - 80, Graphics.LEFT | Graphics.TOP);
        if (isDrawOk) {
            g.drawImage(ok1Img, 20, canvas.getHeight() - 80, Graphics.LEFT | Graphics.TOP);
        }
        if (isDrawReturn) {
            g.drawImage(returnImg, canvas.getWidth() - 85, canvas.getHeight() - 80, Graphics.LEFT | Graphics.TOP);
        }

    }

    public void logicButton() {
        switch (state) {
            case MENU_ASK:
                if (isDrawOk) {
                    // timer counts 0..6, so the action runs on the 7th frame after the flag is
                    // set. OK in MENU_ASK moves to MENU_BOUGHT and does not close the popup.
                    if (timer++ > 5) {
                        isDrawOk = false;
                        timer = 0;
                        state = MENU_BOUGHT;
                    }
                }
                // Return in MENU_ASK closes without buying.
                if (isDrawReturn) {
                    if (timer++ > 5) {
                        isDrawReturn = false;
                        timer = 0;
                        MenuView.menuView.setDrawChar(true);
                        canvas.closeTopView();
                    }
                }
                break;
            case MENU_BOUGHT:
                if (isDrawOk) {
                    if (timer++ > 5) {
                        isDrawOk = false;
                        timer = 0;
                        // Marks the skill as owned and takes off its price with no gold check;
                        // MENU_NO_GOLD is the state for too little gold. Tapping Return here
                        // records the purchase in the same way.
                        int[] skill = MenuView.menuView.getSkill();
                        int gold = MenuView.menuView.getGold();
                        skill[skillId] = 1;
                        gold = gold - price;
                        MenuView.menuView.setGold(gold);
                        MenuView.menuView.setSkill(skill);
                        // initSkill runs just before closing and loads the bought skill's
                        // animations into this popup.
                        initSkill();
                        MenuView.menuView.setDrawChar(true);
                        canvas.closeTopView();
                    }
                }
                if (isDrawReturn) {
                    if (timer++ > 5) {
                        isDrawReturn = false;
                        timer = 0;
                        int[] skill = MenuView.menuView.getSkill();
                        int gold = MenuView.menuView.getGold();
                        skill[skillId] = 1;
                        gold = gold - price;
                        MenuView.menuView.setGold(gold);
                        MenuView.menuView.setSkill(skill);
                        initSkill();
                        MenuView.menuView.setDrawChar(true);
                        canvas.closeTopView();
                    }
                }
                break;
            case MENU_NO_GOLD:
                // Both buttons only close in MENU_NO_GOLD; gold and skills are left as they were.
                if (isDrawOk) {
                    if (timer++ > 5) {
                        isDrawOk = false;
                        timer = 0;
                        MenuView.menuView.setDrawChar(true);
                        canvas.closeTopView();
                    }
                }
                if (isDrawReturn) {
                    if (timer++ > 5) {
                        isDrawReturn = false;
                        timer = 0;
                        MenuView.menuView.setDrawChar(true);
                        canvas.closeTopView();
                    }

                }
                break;
        }
    }

    /**
     * Builds a frame from bgImg slices: a 10px left column, num 25px tiles and a 10px right
     * column. Each column has a 40px top, a 20px middle at y+40 and a 40px bottom at y+60; the
     * bottom reuses the top slices, flipped vertically by TRANS_MIRROR_ROT180. With num 7 the
     * frame is 195x100.
     */
    private void selectBorder(Graphics g, int x, int y, int num) {
        Tools.drawRegion(g, bgImg, 0, 0, 10, 40, Sprite.TRANS_NONE, x, y, 0);//左上
        Tools.drawRegion(g, bgImg, 0, 25, 10, 20, Sprite.TRANS_MIRROR_ROT180, x, y + 40, 0);
        Tools.drawRegion(g, bgImg, 0, 0, 10, 40, Sprite.TRANS_MIRROR_ROT180, x, y + 60, 0);
        for (int i = 0; i < num; i++) {
            Tools.drawRegion(g, bgImg, 10, 0, 25, 40, Sprite.TRANS_NONE, x + 10 + (i * 25), y, 0);//上
        }

        for (int i = 0; i < num; i++) {
            Tools.drawRegion(g, bgImg, 10, 0, 25, 40, Sprite.TRANS_MIRROR_ROT180, x + 10 + (i * 25), y + 60, 0);//下
        }
        for (int i = 0; i < num; i++) {
            Tools.drawRegion(g, bgImg, 6, 16, 25, 20, Sprite.TRANS_MIRROR_ROT180, x + 10 + (i * 25), y + 40, 0);//中
        }
        Tools.drawRegion(g, bgImg, 38, 0, 10, 40, Sprite.TRANS_NONE, x + 10 + (num * 25), y, 0);//右上
        Tools.drawRegion(g, bgImg, 38, 0, 10, 40, Sprite.TRANS_MIRROR_ROT180, x + 10 + (num * 25), y + 60, 0);
        Tools.drawRegion(g, bgImg, 38, 26, 10, 20, Sprite.TRANS_NONE, x + 10 + (num * 25), y + 40, 0);
    }
}

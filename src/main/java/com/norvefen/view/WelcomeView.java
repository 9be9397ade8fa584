/*
 * Runs the start-up screens: logic reads keys and the touch point and moves between states, while
 * draw renders the current state and itself drives the story scroll by moving txtY and startLine
 * each frame. In the story state the text, split into lines at construction, scrolls upward inside
 * a clipped band until every line has passed or the player skips, after which logic switches to
 * the menu. In the menu state the up and down keys wrap the selection over five rows, and a
 * touched row is confirmed after a short frame delay. Fire or the left soft key confirms at once
 * and appends the chosen view. Both methods share select, isDraw and showPoint, so what logic
 * changes shows on the next draw.
 */
package com.norvefen.view;

import com.norvefen.Key;
import com.norvefen.MainCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.Array;
import util.Tools;
import util.View;

/**
 * Splash flow with two states: a scrolling story text (stateStory) that leads into a five-entry
 * main menu (stateMenu).
 */
public class WelcomeView extends View {

    /**
     * Set by a row touch; it starts the timer that later turns into tempSelect.
     */
    private boolean startTime;
    private Image[] selectImg = new Image[5];
    private Image[] m_s_Img = new Image[5];
    /**
     * Style 3 is bold plus italic in MIDP; in this class this font draws only the SKIP label.
     */
    Font font_large = Font.getFont(Font.FACE_MONOSPACE, 3, Font.SIZE_MEDIUM);
    /**
     * Reset to true at the start of every logic call and cleared after a confirmed choice, so draw
     * skips Tools.drawPoint for that frame.
     */
    private boolean showPoint = true;
    /**
     * Whether the highlight image for select is drawn; it stays false until the first key move or
     * row touch and is cleared again when a choice is confirmed.
     */
    private boolean isDraw;
    private int select;
    private Image imgWelcome2;
    private Image imgBianKuang;
    private Image jianTouImg;
    /**
     * Counts logic calls after a touch; with the post-increment test timer++ > 5, tempSelect first
     * becomes true on the seventh call, counting the touch call, which sees timer 0.
     */
    private int timer;
    private boolean tempSelect;
    private MainCanvas canvas;
    private Array text;
    private String str;
    /**
     * Top y of the first visible story line; 280 is the bottom of the clip band from 80 to 280, so
     * the text enters from below.
     */
    private int txtY = 280;
    /**
     * Grows by one each story frame, so the number of lines drawn from startLine widens until the
     * text.size() bound stops the loop.
     */
    private int showRows = 1;
    /**
     * Pixels txtY moves up per drawn frame: 8 while up is held, otherwise 1.
     */
    private int moveSpeed = 1;
    /**
     * Y offset of the first menu row in the 480x320 layout, matching h = 100 in draw and the hit
     * rows in pointerRegional.
     */
    private int sH = 100;
    private Image gameNameImg;
    /**
     * Index of the first drawn story line; draw advances it as lines scroll off the top.
     */
    private int startLine;
    private final int stateStory = 1;
    private final int stateMenu = 2;
    /**
     * stateStory runs until startLine passes the number of text lines, then the view stays in
     * stateMenu.
     */
    private int state = stateStory;

    public WelcomeView(MainCanvas canvas, int startLine) {
        this.canvas = canvas;
        this.startLine = startLine;
        initImage();
        // str() has to run before the split, since it fills the str field that splitLetterString
        // reads.
        str();
        // The story is wrapped into lines by Tools.splitLetterString, with 250 as the limit
        // passed.
        text = Tools.splitLetterString(str, 250);
    }

    public void initImage() {
        imgWelcome2 = Tools.createImage(imgWelcome2, "/image/welcome2.png");
        imgBianKuang = Tools.createImage(imgBianKuang, "/image/Marquee.png");
        jianTouImg = Tools.createImage(jianTouImg, "/image/jiantou.png");
        gameNameImg = Tools.createImage(gameNameImg, "/image/gameName.png");
        // Five row images and five highlight images, indexed by select 0 to 4.
        for (int i = 0; i < selectImg.length; i++) {
            selectImg[i] = Tools.createImage(selectImg[i], "/image/menu_select_" + i + ".png");
        }
        for (int i = 0; i < m_s_Img.length; i++) {
            m_s_Img[i] = Tools.createImage(m_s_Img[i], "/image/m_s_" + i + ".png");
        }
    }

    public void logic(int key, int x, int y) {
        showPoint = true;
        switch (state) {
            case stateStory:
                // The 45x30 touch box covers the bottom-right corner where draw puts the SKIP
                // label.
                if (Tools.inRect(x, y, canvas.getWidth() - 45, canvas.getHeight() - 30, 45, 30) || Key.isMyRightShort()) {
                    // With fewer than 600 text lines this jumps past the end, so the check below
                    // moves to the menu in the same call.
                    startLine = 600;
                } else if (Key.isUpKey()) {
                    // Holding up fast-forwards the scroll; any later call without up or skip
                    // resets the speed to 1.
                    moveSpeed = 8;

                } else {
                    moveSpeed = 1;
                }
                // Through scrolling alone, startLine reaches text.size() + 1 only after the last
                // line has gone and one more line pitch of empty scrolling has passed.
                if (startLine > text.size()) {
                    state = stateMenu;
                }
                break;
            case stateMenu:
                // The selection wraps: down from 4 goes to 0, and up from 0 goes to 4.
                if (Key.isDownShort()) {
                    isDraw = true;
                    select++;
                    if (select > 4) {
                        select = 0;
                    }
                } else if (Key.isUpShort()) {
                    isDraw = true;
                    select--;
                    if (select < 0) {
                        select = 4;
                    }
                }
                // A touched row, as the rows are drawn, becomes the selection.
                if (pointerRegional(x, y)) {
                    isDraw = true;
                    startTime = true;
                }
                // Touch confirmation waits a few frames, so the highlight shows before the view
                // changes.
                if (startTime) {
                    if (timer++ > 5) {
                        tempSelect = true;
                    } else {
                        tempSelect = false;
                    }
                }
                // Keys confirm at once, even when select is still its default 0 and no highlight
                // has been drawn.
                if (Key.isFireShort() || Key.isMyLeftShort() || tempSelect) {
                    switch (select) {
                        case 0: {
                            // The stage select view is appended on the canvas directly, while the
                            // other choices use the appendView inherited from View.
                            canvas.appendView(new StageSelectView(canvas));
                            // Each case clears the touch state, so a later return to the menu
                            // starts without a pending confirm.
                            isDraw = false;
                            startTime = false;
                            tempSelect = false;
                            timer = 0;
                            break;
                        }
                        case 1: {
                            appendView(new SettingView(canvas));
                            isDraw = false;
                            startTime = false;
                            tempSelect = false;
                            timer = 0;
                            break;
                        }
                        case 2: {
                            // Case 2 shows the help text and case 3 the about text, both through
                            // DialogView with different trailing arguments.
                            appendView(new DialogView(canvas, "【Game Explaination】", "Pressing left shift or right shift key continuously is acceleration.Pressing jumping button continuously is jumping in a row.Pressing left shift key or right and attackstone button at the same time is continuous attack.In the game, Each pass will have different reward when you kill the certain monster.If the technical ability in the game releases, it needs to be installed the fast key.Clicking the menu diagram mark at the right top and  opening the system menu can establish.If you want to acquire more technical abilities, you need to cost gold coins to study.The player can acquire gold coins through beating strange and opening treasure box.The players can use gold coins to raise oneself'sability.The player can acquire gold coins through beating strange and opening treasure box.", 0, 0));
                            isDraw = false;
                            startTime = false;
                            tempSelect = false;
                            timer = 0;
                            break;
                        }
                        case 3: {
                            appendView(new DialogView(canvas, "【About】", "开发商：示例游戏工作室\n客服：000-00000000\n邮箱：support@studio.example\n", 200, 1));
                            isDraw = false;
                            startTime = false;
                            tempSelect = false;
                            timer = 0;
                            break;
                        }
                        case 4: {
                            // The last row opens ExitView.
                            appendView(new ExitView(canvas, 0));
                            isDraw = false;
                            startTime = false;
                            tempSelect = false;
                            timer = 0;
                            break;
                        }
                    }
                    // Hides the pointer for the frame drawn after a choice.
                    showPoint = false;
                }
                break;
        }
    }

    /**
     * Maps a point to one of five rows 40 apart inside a 480x320 layout centred on the canvas,
     * sets select and reports a hit.
     */
    public boolean pointerRegional(int keyX, int keyY) {
        // In (canvas.getHeight() - 320 >> 1) the subtraction happens before the shift, so on a
        // 480x320 canvas row 0 starts at x 270, y 100 with size 165x40, and a touch at (300, 150)
        // falls in row 1.
        if (Tools.inRect(keyX, keyY, (canvas.getWidth() >> 1) + 30, (canvas.getHeight() - 320 >> 1) + 100, 165, 40)) {
            select = 0;
            return true;
        } else if (Tools.inRect(keyX, keyY, (canvas.getWidth() >> 1) + 30, (canvas.getHeight() - 320 >> 1) + 140, 165, 40)) {
            select = 1;
            return true;
        } else if (Tools.inRect(keyX, keyY, (canvas.getWidth() >> 1) + 30, (canvas.getHeight() - 320 >> 1) + 180, 165, 40)) {
            select = 2;
            return true;
        } else if (Tools.inRect(keyX, keyY, (canvas.getWidth() >> 1) + 30, (canvas.getHeight() - 320 >> 1) + 220, 165, 40)) {
            select = 3;
            return true;
        } else if (Tools.inRect(keyX, keyY, (canvas.getWidth() >> 1) + 30, (canvas.getHeight() - 320 >> 1) + 260, 165, 40)) {
            select = 4;
            return true;
        }
        // A point outside every row leaves select unchanged.
        return false;
    }

    public void draw(Graphics g) {
        g.setFont(MainCanvas.font_large);
        switch (state) {
            case stateStory:
                g.setColor(0);
                g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
                g.setFont(MainCanvas.font_large);
                // MIDP setColor uses only the low 24 bits, so this is white.
                g.setColor(0xffffffff);
                g.drawString("Story Introduction", canvas.getWidth() >> 1, 50, Graphics.BASELINE | Graphics.HCENTER);

                g.setColor(255, 0, 0);
                g.setFont(font_large);
                // RIGHT|TOP anchors the label to the right edge, one font height above the bottom,
                // over the skip touch box.
                g.drawString("SKIP", canvas.getWidth(), canvas.getHeight() - g.getFont().getHeight(), Graphics.RIGHT | Graphics.TOP);
                if (showPoint) {
                    Tools.drawPoint(g, canvas);
                }
                // Clip band 300 wide from y 80 to 280, centred horizontally; lines outside it are
                // cut off.
                g.setClip(((canvas.getWidth()) >> 1) - 150, 80, 300, 200);
                g.setFont(MainCanvas.font_medium);
                g.setColor(0xffffffff);
                // n can exceed text.size(); the loop's second bound stops at the last line.
                int n = startLine + showRows;
                for (int i = startLine, y = txtY; i < n && i < text.size();
                        i++) {
                    // Anchor 0 means top-left in MIDP.
                    g.drawString("" + text.get(i), (canvas.getWidth() >> 1) - 110, y, 0);
                    // The line pitch is font height plus 10, the same step used below when a line
                    // is dropped.
                    y = y + g.getFont().getHeight() + 10;
                }
                int maxTop = 80;
                // Scrolling is done in draw, so its speed follows the frame rate.
                txtY = txtY - moveSpeed;
                // When the top line is wholly above y 80, moving txtY down one pitch and startLine
                // up one keeps the remaining lines in place; with font height 20, a txtY of 59
                // becomes 89, where line startLine + 1 already was.
                if (txtY < maxTop - g.getFont().getHeight()) {
                    txtY = txtY + g.getFont().getHeight() + 10;
                    startLine = startLine + 1;
                }
                showRows = showRows + 1;
                break;
            case stateMenu:
                g.setColor(0x00000000);
                g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
                // The 480x320 layout is centred, and every menu position is an offset from its
                // top-left corner.
                g.drawImage(imgWelcome2, (canvas.getWidth() - 480) >> 1, (canvas.getHeight() - 320) >> 1, Graphics.TOP | Graphics.LEFT);

                g.drawImage(gameNameImg, ((canvas.getWidth() - 480) >> 1) + 240, ((canvas.getHeight() - 320) >> 1) + 70, Graphics.HCENTER | Graphics.VCENTER);

                // Rows are right-aligned 40 px in from the layout's right edge and spaced 40 apart
                // from y 100, matching the rows pointerRegional tests.
                for (int i = 0, h = 100; i < selectImg.length; i++, h += 40) {
                    g.drawImage(selectImg[i],
                            ((canvas.getWidth() + 480) >> 1) - selectImg[i].getWidth() - 40,
                            ((canvas.getHeight() - 320) >> 1) + h,
                            0);
                }
                if (isDraw) {
                    // The highlight is drawn over the row at select with the same alignment.
                    g.drawImage(m_s_Img[select], ((canvas.getWidth() + 480) >> 1) - m_s_Img[select].getWidth() - 40, ((canvas.getHeight() - 320) >> 1) + sH + select * 40, 0);
                }
                if (showPoint) {
                    Tools.drawPoint(g, canvas);
                }

                break;

        }
    }

    /**
     * Fills str with the story text that the constructor splits into lines.
     */
    public void str() {
        str = "       Xin Ji Si is the frontier country that is located in the mainland of Tai Lun,In the last war,the final evil skeleton has been buried at here.In order to bring life to the ancint god, the master has launch Xuezhoujinhu.The evil thing affects a disturbance in succession because of forbidden Shu.A difference approaches with no voice.Get rid of magic private Di boon consequently step on to butcher evil itinerary.";
    }
}

/*
 * A collectible box that spills gold coins and an optional prop into the game map when opened. Its
 * type decides the behaviour. Type 1 pays out in a single logic tick once isOpenBox is set, then
 * removes itself from the map. Type 2 steps through the BOX_* states: closed, then falling until
 * it lands, and after opening it lingers open until it is removed. setState picks the matching
 * animation from ani_2 and rewinds it, and logic advances that animation one frame per tick. Coins
 * go into GameView's gold vector and props into the map, both reached through the shared
 * GameView.gameView.
 */
package com.norvefen;

import ani.Animation;

import com.norvefen.view.GameView;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TreasureBox extends Role {

    /**
     * Selects the behaviour in logic: 1 pays out at once, 2 runs the state machine, and any other
     * value only animates. It also forms the animation names loaded by loadBoxAnimation.
     */
    private int type;
    /**
     * Payout trigger, set from outside through setOpenBox; logic clears it after one payout so
     * coins are spawned only once.
     */
    private boolean isOpenBox;
    /**
     * Chance threshold for type 1 coins. The roll is 0..99 and passes when it is at most this
     * value, so 30 pays on 31 of 100 rolls and the default 0 still pays on 1 in 100.
     */
    private int percentage;
    private int goldType;
    private int propType;
    public int state = BOX_CLOSED;
    public static final byte BOX_CLOSED = 0;
    public static final byte BOX_FALLING = 1;
    public static final byte BOX_OPENING = 2;
    public static final byte BOX_OPEN = 3;
    public static final byte BOX_LANDED = 4;
    /**
     * Pixels added to boxY per tick while falling.
     */
    int ySpeed = 10;
    /**
     * Ticks spent in BOX_OPEN, counted by logic to time the removal.
     */
    int lostTime = 0;
    private int smallNumber;
    private int largeNumber;
    private int boxX, boxY;
    private Random random = new Random();
    /**
     * Five animation pairs: each even slot holds one variant and the odd slot after it the other,
     * chosen by dir in setState.
     */
    public Animation[] ani_2 = new Animation[10];
    /**
     * Animation currently drawn and advanced; while it is null, draw and the end of logic skip it.
     */
    public Animation tempBoxAni;
    Image[] img;
    private Props props;

    /**
     * Loads only the prop images; type stays 0 and no animations are loaded, so tempBoxAni stays
     * null until loadBoxAnimation is called.
     */
    public TreasureBox() {
        super();
        img = GameView.gameView.getPropsImg();
    }

    /**
     * Builds a box with all payout values set; type is assigned before loadBoxAnimation runs
     * because it forms the animation names.
     */
    public TreasureBox(int type, int propType, int goldType, int smallNumber, int largeNumber, int boxX, int boxY) {
        super();
        this.type = type;
        this.propType = propType;
        this.goldType = goldType;
        this.smallNumber = smallNumber;
        this.largeNumber = largeNumber;
        this.boxX = boxX;
        this.boxY = boxY;
        img = GameView.gameView.getPropsImg();
        loadBoxAnimation();
    }

    /**
     * Loads animations named b<type>_<i> in pairs, passing the even one when loading the odd one.
     * If only the odd one exists, the even slot gets its mirror. The box starts on slot 0, the
     * closed animation.
     */
    public void loadBoxAnimation() {
        for (int i = 0; i < ani_2.length; i += 2) {
            ani_2[i] = Animation.getAnimation("b" + type + "_" + i);
            ani_2[i + 1] = Animation.getAnimation("b" + type + "_" + (i + 1), ani_2[i]);
            if (ani_2[i] == null && ani_2[i + 1] != null) {
                ani_2[i] = Animation.getMirror(ani_2[i + 1]);
            }
        }
        tempBoxAni = ani_2[0];
    }

    /**
     * Draws the current box animation at its world position shifted by the camera, then lets Role
     * draw.
     */
    public void draw(Graphics g, int cameraX, int cameraY) {
        if (tempBoxAni != null) {
            tempBoxAni.drawFrame(boxX - cameraX, boxY - cameraY, g);
        }
        super.draw(g, cameraX, cameraY);
    }

    /**
     * Runs one tick. After the type-specific step, the current animation advances one frame and
     * Role's logic runs last.
     */
    public void logic(int key, int keyX, int keyY) {
        switch (type) {
            case 1:
                // nextInt(100) is already 0..99, so abs leaves it unchanged.
                int shuijishu = Math.abs(random.nextInt(100));//100以内的随机数
                if (isOpenBox) {
                    if (shuijishu <= percentage) {
                        int i = 0;
                        int goldX = boxX;
                        // Small and large coins both start at boxX and step 2px right; each falls
                        // to the Y the map returns for its X. For example, 3 coins at boxX 100
                        // land at X 100, 102 and 104.
                        while (i < smallNumber) {//金币

                            MonsterDeadGold mdg = new MonsterDeadGold(goldType, goldX, boxY);
                            int toY = GameView.gameView.map.getGoldToY(goldX, boxY);
                            mdg.setTarY(toY);
                            GameView.gameView.getGoldVec().addElement(mdg);
                            i++;
                            goldX += 2;
                        }
                        i = 0;
                        goldX = boxX;
                        while (i < largeNumber) {
                            MonsterDeadGold mdg = new MonsterDeadGold(goldType, goldX, boxY);
                            int toY = GameView.gameView.map.getGoldToY(goldX, boxY);
                            mdg.setTarY(toY);
                            GameView.gameView.getGoldVec().addElement(mdg);
                            i++;
                            goldX += 2;
                        }
                    }
                    // The prop is spawned whether or not the coin roll passed; propType 16 or
                    // above means no prop.
                    if (propType < 16) {
                        newProp();
                    }
                    isOpenBox = false;
                    // A type 1 box pays once and leaves the map in the same tick.
                    GameView.gameView.map.removeBox1(this);
                }
                break;
            case 2:
                switch (state) {
                    case BOX_CLOSED:
                        // Closed box: once its animation finishes one cycle, it starts falling.
                        if (tempBoxAni.isLastFrame()) {
                            setState(BOX_FALLING);
                        }
                        break;
                    case BOX_FALLING:
                        // Nothing here; the fall itself is applied after the switch.
                        break;
                    case BOX_OPENING:
                        if (tempBoxAni.isLastFrame()) {
                            if (isOpenBox) {
                                int i = 0;
                                int goldX = boxX;
                                // Coins are packed 1px apart when there are more than 5, otherwise
                                // 2px. Once X reaches 100px short of the map width, each next coin
                                // moves back 8px so the spread stays inside the map.
                                while (i < smallNumber) {//金币
                                    MonsterDeadGold mdg = new MonsterDeadGold(goldType, goldX, boxY);
                                    int toY = GameView.gameView.map.getGoldToY(goldX, boxY);
                                    mdg.setTarY(toY);
                                    GameView.gameView.getGoldVec().addElement(mdg);
                                    if (goldX < (GameView.gameView.map.getWidth() - 100)) {
                                        if (smallNumber > 5) {
                                            goldX += 1;
                                        } else {
                                            goldX += 2;
                                        }
                                    } else {
                                        goldX -= 8;
                                    }

                                    i++;

                                }
                                i = 0;
                                goldX = boxX;
                                while (i < largeNumber) {
                                    MonsterDeadGold mdg = new MonsterDeadGold(goldType, goldX, boxY);
                                    int toY = GameView.gameView.map.getGoldToY(goldX, boxY);
                                    mdg.setTarY(toY);
                                    GameView.gameView.getGoldVec().addElement(mdg);
                                    i++;
                                    goldX += 2;
                                }
                                if (propType < 16) {
                                    newProp();
                                }
                                // spreadGold is called only when something was paid out. Since
                                // isOpenBox is cleared, the next frame cannot pay again.
                                GameView.gameView.spreadGold();
                                isOpenBox = false;
                            }
                            // Moves to BOX_OPEN, the lingering open box. It is removed after
                            // roughly 150 more logic ticks.
                            setState(BOX_OPEN);
                        }
                        break;
                    case BOX_OPEN:
                        // The post-increment compares the old value, so removal is first requested
                        // on the 152nd tick in BOX_OPEN.
                        if (lostTime++ > 150) {
                            GameView.gameView.map.removeBox1(this);
                        }
                        break;
                    // BOX_LANDED lands here; nothing in this method moves the box out of it.
                    default:
                        break;
                }
                // The fall runs after the switch, so the box moves on the same tick the state
                // changes. Map data 2 and 22 use a lower floor (270 instead of 255). The box moves
                // 10px per tick, so it can pass stopY by up to 9px before it lands, then goes to
                // BOX_LANDED.
                if (state == BOX_FALLING) {
                    int stopY = 255;
                    if (GameView.gameView.map.getDat() == 2 || GameView.gameView.map.getDat() == 22) {
                        stopY = 270;
                    }
                    if (boxY < stopY) {
                        boxY += ySpeed;
                    } else {
                        setState(BOX_LANDED);
                    }
                }

                break;
            default:
                break;
        }
        if (tempBoxAni != null) {
            tempBoxAni.loopFrame();
        }
        super.logic(key, keyX, keyY);
    }

    /**
     * Props 4 to 9 all use image 4; other types use the image at their own index. The prop starts
     * at the box position and is added to the map.
     */
    private void newProp() {
        if (propType >= 4 && propType <= 9) {
            props = new Props(propType, img[4], boxX, boxY);
        } else {

            props = new Props(propType, img[propType], boxX, boxY);
        }
        GameView.gameView.map.addProps(props);
    }

    /**
     * Maps each state to an even ani_2 slot: closed 0, falling and landed 2, opening 4, open 6.
     * Any other value keeps slot 0.
     */
    public void setState(int state) {
        this.state = state;
        int index = 0;
        switch (state) {
            case BOX_CLOSED:
                index = 0;
                break;
            case BOX_FALLING:
                index = 2;
                break;
            case BOX_OPENING:
                index = 4;
                break;
            case BOX_OPEN:
                index = 6;
                break;
            case BOX_LANDED:
                index = 2;
                break;
        }
        // dir 3 picks the odd slot of the pair; for example, open becomes slot 7.
        if (dir == 3) {
            index++;
        }
        // A missing slot keeps the previous animation rather than clearing it.
        if (ani_2[index] != null) {
            tempBoxAni = ani_2[index];
        }
        if (tempBoxAni != null) {
            // Steps the animation until it wraps to frame 0, so the new state starts from its
            // first frame and the isLastFrame checks in logic time a whole cycle.
            while (tempBoxAni.getFrameIndex() != 0) {
                tempBoxAni.loopFrame();
            }
        }
    }

    public boolean isOpenBox() {
        return isOpenBox;
    }

    public void setOpenBox(boolean isOpenBox) {
        this.isOpenBox = isOpenBox;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBoxX() {
        return boxX;
    }

    public void setBoxX(int boxX) {
        this.boxX = boxX;
    }

    public int getBoxY() {
        return boxY;
    }

    public void setBoxY(int boxY) {
        this.boxY = boxY;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public int getGoldType() {
        return goldType;
    }

    public void setGoldType(int goldType) {
        this.goldType = goldType;
    }

    public int getState() {
        return state;
    }

    public int getSmallNumber() {
        return smallNumber;
    }

    public void setSmallNumber(int smallNumber) {
        this.smallNumber = smallNumber;
    }

    public int getLargeNumber() {
        return largeNumber;
    }

    public void setLargeNumber(int largeNumber) {
        this.largeNumber = largeNumber;
    }

    public int getPropType() {
        return propType;
    }

    public void setPropType(int propType) {
        this.propType = propType;
    }
}

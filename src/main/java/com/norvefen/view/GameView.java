/*
 * Runs one game level as a two-state view. In the load state, the first logic call builds the map,
 * player, images and animations once. After that, draw advances a loading timer until it reaches
 * nearly the screen width. In the playing state, logic updates entities, eases the camera and
 * handles the tutorial, boss-dialog and level-complete gates, while draw paints parallax layers,
 * entities, the HUD and whichever overlay is open. The lockLogic flag ties the two together:
 * clearing it freezes entity logic and lets draw show an overlay. The static gameView field and
 * the public setters let outside code push in gold drop positions, combo counts, shake and button
 * highlights.
 */
package com.norvefen.view;

import ani.Animation;

import com.norvefen.Key;
import com.norvefen.MainCanvas;
import com.norvefen.Map;
import com.norvefen.MapEntity;
import com.norvefen.MonsterDeadGold;
import com.norvefen.PlayerRole;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import util.Array;
import util.T;
import util.Text;
import util.Tools;
import util.View;

public class GameView extends View {
	/**
	 * Values of state; logic and draw both switch on it, so one state change alters update and
	 * painting together.
	 */
	public static final byte GAME_LOAD = 0;
	public static final byte GAME_ING = 1;
	/**
	 * Points at the most recently constructed view; the constructor assigns it, so a new GameView
	 * replaces the old one here.
	 */
	public static GameView gameView;
	public MainCanvas canvas;
	/**
	 * Static defaults that assign() overwrites from attribute[6] and attribute[7]; bornCol is also
	 * the vertical baseline for the parallax offsets in drawBackgroundBlockRole.
	 */
	public static int bornRow = 30;// 游戏开始的位置的X坐标
	public static int bornCol = 248;// 游戏开始的位置的Y坐标
	private Image imgTitle;
	private Image bgImg1;
	private Image bgImg2;
	private Image bgImg3;
	private Image bgImg4;
	private Image bgImg5;
	private Image jiemianImg;
	private Image roleAvatarImg;
	private Image skillBgImg;
	private Image moveKeyImg;
	private Image jumpImg;
	private Image attackImg;
	private Image moveKeyPressImg;
	private Image jumpPressImg;
	private Image attackPressImg;
	private Image freezeImg;
	private Image[] jineng = new Image[6];// 技能图标
	/**
	 * Row count of the open tutorial, stored by drawGameTutorials; logic reuses it to place the
	 * Return hit box, so the hit test depends on the previous frame's draw.
	 */
	private int rectY;// 从下面会话框开始被边
	/**
	 * Scratch values for drawMap: the index of the first tile and its screen X.
	 */
	private int start;
	private int startX;
	public byte state = GAME_LOAD;
	/**
	 * Hold counter for the map-name banner in drawOther; logic resets it when the level-complete
	 * banner starts.
	 */
	private int timer = 0;// 时间
	/**
	 * Counts frames after clearance is set; the clearance view is appended once it passes 50.
	 */
	private int clearanceTimer;
	private int touchTimer;
	/**
	 * cameraX eases toward targetCameraX in logic instead of jumping to it.
	 */
	private int cameraX, cameraY;// 存放地图当前位置。
	public Map map = new Map();
	public boolean skipMap = false;// 判断是否跳下一关
	/**
	 * Created with six slots in the load step, but loadSkipAnimation fills only slots 0 and 1.
	 */
	public Animation goldAni[];// 金币动画.
	private Image numImage;
	private int width, height;
	/**
	 * Screen X of the combo counter; it starts at the screen width so the counter slides in from
	 * the right.
	 */
	private int lxAttackX;// 连击数字左边界限
	public int mapId;
	private int gold;// 金币数量
	private int monsterNum;// 记录地图消灭的怪物数量
	/**
	 * Starts at -220, so the level-complete banner begins off screen to the left.
	 */
	private int passX;// 出现过关图X轴坐标
	private int passTimer;
	/**
	 * 1 while the map-name banner runs; drawOther sets it back to 0 when the banner has left the
	 * screen.
	 */
	private int showMapNameFlag;// 是否出现地图标号
	private int vTimer;
	private int sX, sY;// 地图标号SX和出现地图SY
	public Animation boxAni[];
	private int[] attribute;// 游戏角色属性
	private Array tutorialLines;
	private Array nextLevelLines;
	private String talk;
	/**
	 * Last index of the current dialog array, set by dialog(); it stays 0 until the dialog is
	 * first drawn, which blocks paging.
	 */
	private int talkSize;
	/**
	 * Sprite transform passed to drawMoveKeyPress; TRANS_NONE selects the left-hand position.
	 */
	private int transform;// 方向
	private String[] tutorials;
	private String mapName;
	private Image goldImg;
	private Image szkImg;// 数字框
	private Image goldNumImg;// 金币数字
	private Image nrImg;
	private Image mNumImg;// m数字
	private Image comboImg;// 连击
	private Image menuiconImg;// 菜单图标
	private Image bsImg;
	public PlayerRole playerRole;
	private Vector goldVec = new Vector();// 存放怪物死亡掉的金币对象
	private int[] skill;
	/**
	 * Per-slot index into jineng, used together with jinengkey when the skill icons are drawn.
	 */
	public int[] num = new int[6];
	/**
	 * Frames since the current boss line was shown; the line is drawn only after this counter
	 * passes 5.
	 */
	private int dialogTimer;// 问话框时间
	public Animation skillAni[];//技能动画
	private int goldX, goldY;// 金币XY坐标
	private int clueX;
	private int clueY;

	private int targetCameraX, targetCameraY;// 保存地图需要到达的位置。
	/**
	 * A slot value of 1 means an icon is drawn in that slot.
	 */
	private int[] jinengkey = new int[6];

	/**
	 * Combo count from the previous drawn frame; a mismatch with lxSpeed restarts the short
	 * slide-in.
	 */
	int lxSpeed1 = 1;
	private int bgY1 = 50;
	private int bgY2 = 80;
	private int bgY;
	private int mapState = 0;
	/**
	 * When false, the background layers are skipped and the fill colour flashes black and white
	 * (see draw).
	 */
	private boolean flicker = true;
	/**
	 * One-shot guard shared by the level-complete trigger and the boss dialog; clearing it ends
	 * whichever of them is active.
	 */
	private boolean lockjudge = true;
	/**
	 * True when entity logic runs normally; any open tutorial, dialog or banner clears it.
	 */
	private boolean lockLogic = true;
	/**
	 * Starts at 1 because index 0 of a dialog array holds the speaker name that dialog() prints.
	 */
	private int talkNum = 1;
	private int timer1;
	/**
	 * Width in pixels of the boss health bar drawn at the bottom of the screen.
	 */
	private int tempBossHp = 478;
	/**
	 * One-shot guard so the five-kill hint opens only once.
	 */
	private boolean lockjudge1 = true;
	/**
	 * True until the first logic call has run the full level load.
	 */
	private boolean isLoad = true;
	private boolean isWobble;
	private boolean lxAttack;
	private int lxSpeed;
	private boolean touchReady = true;
	private boolean isDraw = true;
	/**
	 * Copied from attribute[11]; the tutorial gates in logic run only while it is 0.
	 */
	private int firstGame;
	private boolean isDrawTiShi2;
	private boolean clearance;
	private boolean startDrawTiShi;
	private boolean nextLevel;
	private boolean isDrawTiShi3;
	/**
	 * One-shot guard for the hint shown when the vp bar reaches 114.
	 */
	private boolean isFuMo = true;
	private boolean pause = false;
	private Image loading_bg;
	private Animation tempGuangAni;
	private Animation tempLoading;
	private Animation tempLoadingPoint;
	private boolean isDrawTiShi4;
	private boolean isPress;
	private boolean isJumpPress;
	private boolean isAttackPress;
	private Image[] propsImg = new Image[16];
	private Image backImg;
	/**
	 * Raised by 5 each drawn frame after loading; for example, a 480-wide screen switches state
	 * after 92 frames (460 / 5).
	 */
	private int loadTimer;
	private Animation tempSkipAni;

	public boolean isPause() {
		return pause;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public Animation[] ani_2;

	/**
	 * Registers itself in the static field and stores the caller's arrays by reference, so changes
	 * made through attribute, num, jinengkey or skill are shared with the caller. Only
	 * loading-screen assets load here; the full level load waits for the first logic call.
	 */
	public GameView(MainCanvas c, int mapId, int gold, int[] attribute,
			int[] num, int[] jinengkey, int[] skill) {
		MainCanvas.gameViewIng = true;
		GameView.gameView = this;
		this.mapId = mapId;
		this.canvas = c;
		this.gold = gold;
		this.attribute = attribute;
		this.num = num;
		this.jinengkey = jinengkey;
		this.skill = skill;
		ani_2 = new Animation[10];
		loading_bg = Tools.createImage(loading_bg, "/image/loading_bg.png");
		ani_2[4] = Animation.getAnimation("loading_1");
		ani_2[5] = Animation.getAnimation("loadingPoint_1");
		if (ani_2 != null) {
			tempLoading = ani_2[4];
			tempLoadingPoint = ani_2[5];
		}
		c.setKey(false);
	}

	/**
	 * Must run after loadMap, because the background file names come from map.getBgImgId(); only
	 * background 1 has a fifth layer.
	 */
	public void loadImage() {
		bgImg1 = Tools.createImage(bgImg1, "/map/m_" + map.getBgImgId()
				+ "_0.png");
		bgImg2 = Tools.createImage(bgImg2, "/map/m_" + map.getBgImgId()
				+ "_1.png");
		bgImg3 = Tools.createImage(bgImg3, "/map/m_" + map.getBgImgId()
				+ "_2.png");
		bgImg4 = Tools.createImage(bgImg4, "/map/m_" + map.getBgImgId()
				+ "_3.png");
		numImage = Tools.createImage(numImage, "/image/number1.png");
		if (map.getBgImgId() == 1) {
			bgImg5 = Tools.createImage(bgImg5, "/map/m_" + map.getBgImgId()
					+ "_4.png");
		}
		moveKeyImg = Tools.createImage(moveKeyImg, "/image/moveKey1.png");
		moveKeyPressImg = Tools.createImage(moveKeyPressImg,
				"/image/moveKeyPress.png");
		jumpImg = Tools.createImage(jumpImg, "/image/jumpImg.png");
		attackImg = Tools.createImage(attackImg, "/image/attackImg.png");
		jumpPressImg = Tools.createImage(jumpPressImg, "/image/jumpPress.png");
		attackPressImg = Tools.createImage(attackPressImg,
				"/image/attackPress.png");
		jiemianImg = Tools.createImage(jiemianImg, "/image/jiemian.png");
		skillBgImg = Tools.createImage(skillBgImg, "/image/skillBg.png");
		backImg = Tools.createImage(backImg, "/bg/" + map.getBgImgId() + ".png");
		nrImg = Tools.createImage(nrImg, "/image/nr.png");
		roleAvatarImg = Tools.createImage(roleAvatarImg,
				"/image/roleAvatar.png");
		freezeImg = Tools.createImage(freezeImg, "/image/freeze.png");
		goldImg = Tools.createImage(goldImg, "/image/gold.png");
		comboImg = Tools.createImage(comboImg, "/image/combo.png");
		menuiconImg = Tools.createImage(menuiconImg, "/image/menuicon.png");
		szkImg = Tools.createImage(szkImg, "/image/shuzikuang.png");
		goldNumImg = Tools.createImage(goldNumImg, "/image/number4.png");
		mNumImg = Tools.createImage(mNumImg, "/image/number.png");
		bsImg = Tools.createImage(bsImg, "/image/bs.png");
		// 技能按键图标
		for (int i = 0; i < jineng.length; i++) {
			jineng[i] = Tools.createImage(jineng[i], "/image/jineng" + i
					+ ".png");
		}
		// Slots 5 to 9 share the image from slot 4; slots 0 to 4 and 10 to 15 each load their own
		// prop file.
		for (int i = 0; i < propsImg.length; i++) {
			if (i > 4 && i <= 9) {
				propsImg[i] = propsImg[4];
			} else {
				propsImg[i] = Tools.createImage(propsImg[i], "/image/prop" + i
						+ ".png");
			}
		}

		// Replaced with Marquee.png by showMapName, which the load step calls right after this
		// method.
		imgTitle = Tools.createImage(imgTitle, "/image/m.png");
	}

	/**
	 * Reads the spawn pair and first-game flag from fixed attribute slots; logic calls it after
	 * loadMap and before addPlayerRole.
	 */
	public void assign() {
		bornRow = attribute[6];
		bornCol = attribute[7];
		firstGame = attribute[11];
	}

	/**
	 * Each animation pair loads its odd entry with the even one passed in; if the even file is
	 * missing but the odd exists, the even slot becomes a mirror of the odd. Each nonzero skill
	 * entry reloads the whole skillAni array, so the highest index j with skill[j] != 0 determines
	 * the final animations.
	 */
	private void loadSkipAnimation() {
		ani_2[1] = Animation.getAnimation("skip_1");
		ani_2[2] = Animation.getAnimation("guang_1");
		ani_2[3] = Animation.getAnimation("guang_2");
		// Loads the s01 set only when attribute[8] is 0.
		if (attribute[8] == 0) {
			for (int i = 0; i < skill.length; i += 2) {
				skillAni[i] = Animation.getAnimation("s01_" + i);
				skillAni[i + 1] = Animation.getAnimation("s01_" + (i + 1),
						skillAni[i]);
				if (skillAni[i] == null && skillAni[i + 1] != null) {
					skillAni[i] = Animation.getMirror(skillAni[i + 1]);
				}
			}
		}
		for (int j = 1; j < skill.length; j++) {
			if (skill[j] != 0) {
				for (int i = 0; i < skillAni.length; i += 2) {
					skillAni[i] = Animation.getAnimation("s0" + j + "_" + i);
					skillAni[i + 1] = Animation.getAnimation("s0" + j + "_"
							+ (i + 1), skillAni[i]);
					if (skillAni[i] == null && skillAni[i + 1] != null) {
						skillAni[i] = Animation.getMirror(skillAni[i + 1]);
					}
				}
			}
		}
		goldAni[0] = Animation.getAnimation("gold1_0");
		goldAni[1] = Animation.getAnimation("gold1_1");

		for (int i = 0; i < boxAni.length; i += 2) {
			boxAni[i] = Animation.getAnimation("b2_" + i);
			boxAni[i + 1] = Animation.getAnimation("b2_" + (i + 1), boxAni[i]);
			if (boxAni[i] == null && boxAni[i + 1] != null) {
				boxAni[i] = Animation.getMirror(boxAni[i + 1]);
			}
		}
	}

	/**
	 * The view height is fixed at 320 to match the map art, while the width follows the canvas;
	 * both feed the camera clamp and drawMap.
	 */
	private void loadMap(int mIndex) {
		map.loadData(mIndex);
		map.loadMap();
		this.width = canvas.getWidth();
		this.height = 320;
	}

	/**
	 * Builds the player from the shared attribute and skill arrays and registers it with the map,
	 * so map.drawEntitys and the entity loop in logic include it.
	 */
	private void addPlayerRole(short id, String name, short roleType, int x,
			int y) {
		playerRole = new PlayerRole(canvas, map, id, name, roleType, attribute,
				skill);
		map.addPlayerRole(playerRole);
	}

	/**
	 * Runs one frame. In GAME_LOAD it performs the one-time setup and waits for draw to fill
	 * loadTimer. In GAME_ING it handles the menu, entity logic, camera easing and the overlay
	 * gates.
	 */
	public void logic(int key, int x, int y) {
		switch (state) {
		case GAME_LOAD:
			// This check runs before the load block, so the first call always loads; the state
			// change happens on a later frame.
			if (loadTimer >= canvas.getWidth() - 20) {
				state = GAME_ING;
			}
			if (isLoad) {
				loadMap(mapId);
				assign();
				lxAttackX = canvas.getWidth();
				map.setLoading(false);
				loadImage();
				addPlayerRole((short) 0, "Cindy", (short) 0, bornRow, bornCol);
				showMapName(map.getName());
				// These arrays must exist before loadSkipAnimation writes into them.
				skillAni = new Animation[10];
				goldAni = new Animation[6];
				boxAni = new Animation[10];
				loadSkipAnimation();
				tempSkipAni = ani_2[1];

				loadTutorials();
				// Both banners start off screen to the left and slide in through drawOther and
				// drawNextLevel.
				sX = -200;
				sY = 105;
				passX = -210 - 10;
				isLoad = false;
				nextLevelLines = Tools
						.splitLetterString(
								"You have successfully completed the task of the checkpoints.",
								160);
			}
			break;
		case GAME_ING:
			// Picks the glow animation that matches the player's isJiNeng1 flag each frame.
			if (playerRole.isJiNeng1()) {
				tempGuangAni = ani_2[3];
			} else {
				tempGuangAni = ani_2[2];
			}
			if (lockLogic) {
				// The menu opens on the right soft key or a tap in the 35 by 35 square at the
				// top-right corner. The score is stored in attribute[10] before MenuView receives
				// the shared arrays.
				if (Key.isMyRightShort()
						|| Tools.inRect(x, y,
								canvas.getWidth() - 35, 0, 35, 35)) {
					int[] skill = playerRole.getSkill();
					isDraw = false;
					stopSound();
					attribute[10] = playerRole.getScore();
					appendView(new MenuView(canvas, mapId, map, gold,
							attribute, num, jinengkey, skill, 1));
				}
				// 重生怪物和发现NPC后刷新地图的怪物NPC层
				map.reborn();
				map.compare();
				Vector vMap = map.getEntitys();
				for (int i = 0; i < vMap.size(); i++) {
					MapEntity ele = (MapEntity) vMap.elementAt(i);
					ele.logic(key, x, y);
				}
			}
			// 调整镜头
			int cameraX1 = playerRole.getX()
					- (playerRole.getDir() == 2 ? (width * 2 / 3) : width / 3);
			setCameraPosition(cameraX1, playerRole.getY() - (height >> 1));
			// Moves the camera 10 px per frame while moving or running and 5 px otherwise, then
			// clamps any overshoot. For example, at 675 with a target of 680, one step of 10 gives
			// 685, which is cut back to 680.
			if (targetCameraX < cameraX) {
				if (playerRole.getState() == PlayerRole.PLAYER_MOVE
						|| playerRole.getState() == PlayerRole.PLAYER_SPEED) {
					cameraX -= 10;
				} else {
					cameraX -= 5;
				}
				if (targetCameraX > cameraX) {
					cameraX = targetCameraX;
				}
			}
			if (targetCameraX > cameraX) {
				if (playerRole.getState() == PlayerRole.PLAYER_MOVE
						|| playerRole.getState() == PlayerRole.PLAYER_SPEED) {
					cameraX += 10;
				} else {
					cameraX += 5;
				}
				if (targetCameraX < cameraX) {
					cameraX = targetCameraX;
				}
			}
			// Each gate clears lockLogic and closes on the right soft key or a tap on the Return
			// frame. That frame is 100 by 35 at (width/2+50, height-60-(rectY+2)*19), the same box
			// drawGameTutorials draws.
			if (firstGame == 0 && !map.isBoss()) {
				if (startDrawTiShi) {
					lockLogic = false;
					if (Key.isMyRightShort() || Tools.inRect(x, y,
							canvas.getWidth() / 2 + 50, canvas.getHeight() - 60
									- (rectY + 2) * 19, 100, 35)) {
						lockLogic = true;
						startDrawTiShi = false;
					}
				}
				// The first frame skipMap is seen, the level-complete banner starts from the left;
				// lockjudge keeps this from running again.
				if (skipMap && lockjudge) {
					lockLogic = false;
					sX = -200;
					timer = 0;
					nextLevel = true;
					lockjudge = false;
				}
				// 114 is the full width of the vp bar in draw, so this hint opens once the bar is
				// full.
				if (playerRole.getVpSpeed() >= 114 && isFuMo) {
					isDrawTiShi2 = true;
					lockLogic = false;
					if (Key.isMyRightShort() || Tools.inRect(x, y,
							canvas.getWidth() / 2 + 50, canvas.getHeight() - 60
									- (rectY + 2) * 19, 100, 35)) {
						lockLogic = true;
						isDrawTiShi2 = false;
						isFuMo = false;
					}
				}
				// Fires only when the count is exactly 5.
				if (playerRole.getMonNumber() == 5 && lockjudge1) {
					isDrawTiShi3 = true;
					lockLogic = false;
					if (Key.isMyRightShort() || Tools.inRect(x, y,
							canvas.getWidth() / 2 + 50, canvas.getHeight() - 60
									- (rectY + 2) * 19, 100, 35)) {
						lockLogic = true;
						isDrawTiShi3 = false;
						lockjudge1 = false;
					}
				}
				if (isDrawTiShi4) {
					lockLogic = false;
					if (Key.isMyRightShort() || Tools.inRect(x, y,
							canvas.getWidth() / 2 + 50, canvas.getHeight() - 60
									- (rectY + 2) * 19, 100, 35)) {
						lockLogic = true;
						isDrawTiShi4 = false;
					}
				}
			}
			// The increment happens only while clearance is set, so the count starts when
			// clearance turns on.
			if (clearance && clearanceTimer++ > 50) {
				canvas.appendView(new ClearanceView(canvas));
			}
			// The boss dialog advances one line per press, and moves on to the final state after
			// the last line. Keys act at once. A tap anywhere on the screen counts only while
			// touchReady is set, so one touch cannot skip several lines. Nothing counts before the
			// dialog has first been drawn and talkSize is known.
			if (map.isBoss() && lockjudge) {
				lockLogic = false;
				// 按键直接翻页，触屏需等待防抖结束
				if (talkSize > 0 && (Key.isMyLeftShort() || Key.isFireShort()
						|| (Tools.inRect(x, y, 0, 0, canvas.getWidth(), canvas.getHeight()) && touchReady))) {
					// A key press also clears touchReady, so a tap right after a key advance is
					// ignored until the debounce ends.
					touchReady = false;
					if (talkNum < talkSize) {
						dialogTimer = 0;
						talkNum++;
					} else {
						lockjudge = false;
						lockLogic = true;
					}
				}
			}
			// touchReady comes back after 7 frames. touchTimer counts 0 to 6, and the check passes on the
			// post-increment value 6 > 5.
			if (!touchReady) {
				if (touchTimer++ > 5) {// 触屏防抖
					touchTimer = 0;
					touchReady = true;
				}
			}
			break;
		}
	}

	/**
	 * 怪物死亡掉金币方法
	 * 
	 * @param type
	 *            金币类型
	 */
	public void gold(int type) {
		// Spawns at the position last set through setGoldX and setGoldY; the map supplies the Y
		// where the coin comes to rest.
		MonsterDeadGold mdg = new MonsterDeadGold(type, goldX, goldY);
		int toY = map.getGoldToY(goldX, goldY);
		mdg.setTarY(toY);
		goldVec.addElement(mdg);
	}

	/**
	 * Fans the coins sideways by index, adding to each coin's current X on every call. With 3
	 * coins the offsets are 0, 2 and 4; with 5 coins they are 0 to 4.
	 */
	public void spreadGold() {
		for (int i = 0; i < goldVec.size(); i++) {
			MonsterDeadGold m = (MonsterDeadGold) goldVec.elementAt(i);
			if (goldVec.size() < 4) {
				m.setGoldX(m.getGoldX() + (i + i));
			} else {
				m.setGoldX(m.getGoldX() + i);
			}
		}
	}

	/**
	 * 销毁金币方法
	 * 
	 * @param mdg
	 *            销毁传入的金币
	 */
	public void clearGold(MonsterDeadGold mdg) {
		goldVec.removeElement(mdg);
	}

	public void draw(javax.microedition.lcdui.Graphics g) {
		switch (state) {
		case GAME_LOAD:
			g.setColor(0);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			if (loading_bg != null) {
				// Centres the 480 by 320 art; for example, a 640 by 360 screen draws it at (80,
				// 20).
				g.drawImage(loading_bg, (canvas.getWidth() - 480) >> 1,
						(canvas.getHeight() - 320) >> 1, 0);
			}
			if (!isLoad) {
				// Advances only after loading has finished; logic compares this value with the
				// screen width to leave the load state.
				loadTimer += 5;
				if (tempLoading != null) {
					tempLoading.drawFrame((((canvas.getWidth() - 480) >> 1) + 240),
							(((canvas.getHeight() - 320) >> 1) + 185), g);
					tempLoading.loopFrame();
				}
				if (tempLoadingPoint != null) {
					tempLoadingPoint.drawFrame(((canvas.getWidth() - 480) >> 1)
							+ 310, ((canvas.getHeight() - 320) >> 1) + 220, g);
					tempLoadingPoint.loopFrame();
				}
			}
			break;
		case GAME_ING:
			// With flicker off, the first 6 of every 100 frames alternate black and white by frame
			// parity; all other frames are black.
			if (!flicker) {
				g.setColor(timer1++ % 100 < 6 ? (timer1 % 2 == 0 ? 0 : 0xffffff)
						: 0x000000);
			}
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			if (backImg != null && flicker) {
				// Background 2 is pinned to the top-right corner and not tiled; every other
				// background scrolls with the camera through drawMap.
				if (map.getBgImgId() == 2) {
					g.drawImage(backImg, canvas.getWidth(), 0, Graphics.TOP
							| Graphics.RIGHT);
				} else {
					drawMap(g, backImg, 0);
				}
			}
			if (!map.isLoading()) {
				// 画地图实体
				map.draw(g, cameraX, cameraY, 0, 1, canvas);
				// During a shake, the back layers shift down 5 px and the front layers up 5 px.
				// isWobble is cleared in the same frame, so each setWobble(true) lasts one draw.
				if (isWobble) {
					bgY = 5;
				} else {
					bgY = 0;
				}
				if (flicker) {
					this.drawBackgroundBlockRole(g, cameraX, cameraY);
				}
				// While the exit is active, the player is told to start the jump every frame, and
				// the exit animation is drawn at the clue position relative to the camera.
				if (skipMap) {//过关动画
					playerRole.setStartJumpMap(true);
					tempSkipAni.drawFrame(clueX - cameraX, clueY + 20, g);
					tempSkipAni.loopFrame();
				}
				if (isDraw) {
					g.setColor(255, 0, 0);
					g.setFont(MainCanvas.font_small);
					g.drawImage(menuiconImg, (canvas.getWidth()
							- menuiconImg.getWidth() - 2), 2, 0);
					drawSkillKeyBg(g);
					// Slot positions, traced: slots 0 to 2 go at (41, 81), (41, 131) and (41,
					// 181). After slot 2, kY resets to 31 and gains 50, so slots 3 to 5 go at
					// (width-39, 81), (width-39, 131) and (width-39, 181), matching
					// drawSkillKeyBg.
					int kX = 41, kY = 81;
					for (int i = 0; i < jinengkey.length; i++) {
						if (jinengkey[i] == 1) {
							g.drawImage(jineng[num[i]], kX, kY,
									Graphics.HCENTER | Graphics.VCENTER);
						}
						if (i < 3) {
							kX = 41;
							if (i == 2) {
								kX = canvas.getWidth() - 39;
								kY = 31;
							}
						} else {
							kX = canvas.getWidth() - 39;
						}
						kY += 50;
					}
				}
				//画实体角色和怪物
				map.drawEntitys(g, cameraX, cameraY);
				if (flicker) {
					// 画角色阻挡背景
					this.drawRoleBlockBackground(g);
				}
				if (isWobble) {
					isWobble = false;
					bgY = -5;
				} else {
					bgY = 0;
				}
				// The bars come from strips of jiemianImg: three full 114-wide backgrounds, then
				// fill strips cropped to each value's width. Negative widths become 0, and a width
				// of 1 is widened to 2.
				int tempHp = playerRole.getHpSpeed();
				int tempMP = playerRole.getMpSpeed();
				int tempVp = playerRole.getVpSpeed();
				int tempVaryTimer = playerRole.getTempVaryTimer();
				if (isDraw) {
					if (lockLogic) {
						//地图名称、连击数和金币
						this.drawOther(g);
					}
					//头像血条
					g.drawImage(roleAvatarImg, 0, 5, 0);
					Tools.drawRegion(g, jiemianImg, 0, 0, 114, 12, 0, 50, 10, 0);
					Tools.drawRegion(g, jiemianImg, 0, 12, 114, 12, 0, 50, 25, 0);
					Tools.drawRegion(g, jiemianImg, 0, 24, 114, 12, 0, 50, 40, 0);
					if (tempHp < 0) {
						tempHp = 0;
					} else if (tempHp == 1) {
						tempHp = 2;
					}
					Tools.drawRegion(g, jiemianImg, 0, 36, tempHp, 12, 0, 50, 10,
							0);
					if (tempMP < 0) {
						tempMP = 0;
					}
					Tools.drawRegion(g, jiemianImg, 0, 48, tempMP, 12, 0, 50, 25,
							0);
					// While isVary is set, the third bar shows tempVaryTimer instead of vp.
					if (playerRole.isVary) {
						if (tempVaryTimer > 0) {
							Tools.drawRegion(g, jiemianImg, 0, 60, tempVaryTimer,
									12, 0, 50, 40, 0);
						}
					} else {
						if (tempVp > 114) {
							tempVp = 114;
						}
						Tools.drawRegion(g, jiemianImg, 0, 60, tempVp, 12, 0, 50,
								40, 0);
					}
					// Four overlapping fills of width tempBossHp give the boss bar its shading, 10
					// px above the screen bottom.
					if (map.isBoss()) {
						int h = gameView.canvas.getHeight() - 10;
						g.setColor(0xFF6C8D9C);
						g.fillRect(1, h, tempBossHp, 3);
						g.setColor(0xFF780407);
						g.fillRect(1, h + 4, tempBossHp, 6);
						g.setColor(0xFFFF454A);
						g.fillRect(1, h + 1, tempBossHp, 3);
						g.setColor(0xFFFF0507);
						g.fillRect(1, h + 3, tempBossHp, 5);
					}
					// Both move keys use the same image region; the right one passes transform 2,
					// which is Sprite.TRANS_MIRROR.
					Tools.drawRegion(g, moveKeyImg, 0, 0, 46, 41, 0, 20,
							canvas.getHeight() - 100, 0);
					Tools.drawRegion(g, moveKeyImg, 0, 0, 46, 41, 2, 100,
							canvas.getHeight() - 100, 0);
					g.drawImage(jumpImg, canvas.getWidth() - 120,
							canvas.getHeight() - 80, Graphics.VCENTER
									| Graphics.HCENTER);
					g.drawImage(attackImg, canvas.getWidth() - 40,
							canvas.getHeight() - 80, Graphics.VCENTER
									| Graphics.HCENTER);
					if (isJumpPress) {
						g.drawImage(jumpPressImg, canvas.getWidth() - 121,
								canvas.getHeight() - 78, Graphics.HCENTER
										| Graphics.VCENTER);
					}
					if (isAttackPress) {
						g.drawImage(attackPressImg, canvas.getWidth() - 38,
								canvas.getHeight() - 79, Graphics.HCENTER
										| Graphics.VCENTER);
					}
					g.drawImage(szkImg, canvas.getWidth() / 2 + 30, 15, 0);
					g.drawImage(goldImg, canvas.getWidth() / 2, 13, 0);
					// Gold above 10000 starts 5 px further left to make room for the extra digit.
					if (gold > 10000) {
						Tools.drawNum1(g, gold + "", goldNumImg,
								canvas.getWidth() / 2 + 33, 19, 8, 11);
					} else {
						Tools.drawNum1(g, gold + "", goldNumImg,
								canvas.getWidth() / 2 + 38, 19, 8, 11);
					}
					Tools.drawNum1(g, playerRole.getMonNumber() + "", mNumImg,
							canvas.getWidth() - 125, 20, 9, 12);
					g.drawImage(nrImg, canvas.getWidth() - 105, 20, 0);
					Tools.drawNum1(g, monsterNum + "", mNumImg,
							canvas.getWidth() - 97, 20, 9, 12);
				}
			}
			/**
			 * 按键移动效果
			 */
			if (isPress) {
				drawMoveKeyPress(g, transform);
			}
			// At most one overlay is drawn, in this priority: boss dialog, then tutorials 0 to 3,
			// then the level-complete banner.
			if (!lockLogic) {
				if (map.isBoss()) {// BOSS提示
					int row = 3;
					// dialogTimer is reset to 0 on each page turn, so every new line appears after
					// a short delay.
					if (dialogTimer++ > 5) {
						T.drawFrame(g, canvas.getWidth() / 2 - 150, canvas
								.getHeight()
								- 70 - row * 19, 300, row * 20, imgTitle);
						dialog(g);
					}
				} else if (startDrawTiShi) {// 游戏开始提示
					drawGameTutorials(g, 0, 8);
				} else if (isDrawTiShi2) {// 魔气提升
					drawGameTutorials(g, 1, 6);
				} else if (isDrawTiShi3) {// 杀死5个怪物提示
					drawGameTutorials(g, 2, 5);
				} else if (isDrawTiShi4) {// 技能快捷键提示
					drawGameTutorials(g, 3, 5);
				} else if (nextLevel) {//闯过关卡
					drawNextLevel(g);
				}
			}
			break;
		}
	}

	/**
	 * 按键移动效果绘制
	 */
	public void drawMoveKeyPress(Graphics g, int transform) {
		// Mirrored and unmirrored highlights use different X positions, so each lines up with its
		// own arrow key.
		if (transform == Sprite.TRANS_NONE) {
			Tools.drawRegion(g, moveKeyPressImg, 0, 0, 120, 99, transform,
					-20, canvas.getHeight() - 130, 0);
		} else {
			Tools.drawRegion(g, moveKeyPressImg, 0, 0, 120, 99, transform, 65,
					canvas.getHeight() - 130, 0);
		}
	}

	/**
	 * Slides the banner in 10 px per frame until passX reaches width/2-76, holds it while
	 * passTimer counts 20 frames, and slides it out past width+152. Then it clears nextLevel and
	 * restores lockLogic.
	 */
	public void drawNextLevel(Graphics g) {
		if (passX < canvas.getWidth() / 2 - 76) {
			passX += 10;
			T.drawFrame(g, passX - 20, 90, 200, 80, imgTitle);
		} else if (passTimer++ < 20) {
			T.drawFrame(g, passX - 20, 90, 200, 80, imgTitle);
		} else if (passX < canvas.getWidth() + 152) {
			passX += 10;
			T.drawFrame(g, passX - 20, 90, 200, 80, imgTitle);
		} else {
			nextLevel = false;
			lockLogic = true;
		}
		int ry = sY;
		for (int i = 0; i < nextLevelLines.size(); i++) {
			T.drawShadow(nextLevelLines.get(i) + "", passX + 80, ry, 0xffffffff, 0xff777777, Graphics.HCENTER | Graphics.TOP, g);
			ry += g.getFont().getHeight() + 2;
		}
	}

	/**
	 * Draws the text box plus two small frames: the left one holds the hint label and the right
	 * one holds Return, which logic uses as the close hit area. The row count is stored in rectY
	 * for that hit test.
	 */
	public void drawGameTutorials(Graphics g, int tutorialsId, int row) {
		rectY = row;
		g.setColor(0xffffff);
		T.drawFrame(g, canvas.getWidth() / 2 - 150, canvas.getHeight() - 60
				- row * 19, 300, row * 20, imgTitle);
		tutorialLines = Tools.splitLetterString(tutorials[tutorialsId], 300);
		int ry = canvas.getHeight() - 60 - (tutorialLines.size() + 3) * 13;
		for (int j = 0; j < tutorialLines.size(); j++) {
			T.drawShadow(tutorialLines.get(j) + "", canvas.getWidth() / 2, ry, 0xffffffff, 0xff777777, Graphics.HCENTER | Graphics.TOP, g);

			ry += g.getFont().getHeight() + 2;
		}
		T.drawFrame(g, canvas.getWidth() / 2 - 150, canvas.getHeight() - 60
				- (row + 2) * 19, 100, 35, imgTitle);
		T.drawFrame(g, canvas.getWidth() / 2 + 50, canvas.getHeight() - 60
				- (row + 2) * 19, 100, 35, imgTitle);
		T.drawShadow("Hint：", canvas.getWidth() / 2 - 120, canvas.getHeight() - 50 - (row + 2) * 19, 0xffffffff, 0xff777777, 0, g);
		T.drawShadow("Return", canvas.getWidth() / 2 + 80, canvas.getHeight() - 50 - (row + 2) * 19, 0xffffffff, 0xff777777, 0, g);
	}

	/**
	 * 对话框
	 */
	public void dialog(javax.microedition.lcdui.Graphics g) {
		Vector talk = map.getTalkVector();
		String[] str = (String[]) null;
		for (int i = 0; i < talk.size(); i++) {
			str = (String[]) talk.elementAt(i);
		}
		g.setColor(0xffffff);
		talkSize = str.length - 1;
		Vector remarkVector = Tools.splitString(canvas.getFont(),
				str[talkNum], 300);
		int ry = canvas.getHeight() - 50 - (remarkVector.size() + 3) * 13;
		for (int j = 0; j < remarkVector.size(); j++) {
			Vector remark = (Vector) remarkVector.elementAt(j);
			for (int k = 0; k < remark.size(); k++) {
				Text text = (Text) remark.elementAt(k);
				T.drawShadow(text.getText(), canvas.getWidth() / 2, ry, 0xffffffff, 0xff777777, Graphics.HCENTER | Graphics.TOP, g);
				ry += g.getFont().getHeight() + 2;
			}
		}
		g.setColor(255, 0, 0);
		if (talkNum % 2 == 1) {
			T.drawFrame(g, canvas.getWidth() / 2 - 150, canvas.getHeight() - 75
					- 95, 100, 35, imgTitle);
			g.drawString(playerRole.getName(), canvas.getWidth() / 2 - 120,
					canvas.getHeight() - 65 - 95, 0);
		} else {
			T.drawFrame(g, canvas.getWidth() / 2 + 50,
					canvas.getHeight() - 75 - 95, 100, 35, imgTitle);
			g.drawString(str[0], canvas.getWidth() / 2 + 70, canvas.getHeight()
					- 65 - 95, 0);
		}
	}

	/**
	 * 画技能按键背景效果
	 */
	public void drawSkillKeyBg(Graphics g) {
		// 技能快捷键背景图标绘制
		int v = 0;
		// When vp is at least 100, vTimer loops from 1 to 11, giving transform 4 for values 6 to 9
		// so the frame blinks; it resets at 11.
		if (playerRole.getVp() >= 100) {// 如果魔气更100
			vTimer++;
			if (vTimer < 10 && vTimer > 5) {
				v = 4;
			} else if (vTimer > 10 && vTimer < 15) {
				vTimer = 0;
			}
		}
		// 巴神闪边框
		Tools.drawRegion(g, bsImg, 0, 0, bsImg.getWidth(), bsImg.getHeight(),
				v, canvas.getWidth() / 2 - 120 + 80, 30, 3);

		g.drawImage(skillBgImg, 40, 80, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(skillBgImg, 40, 130, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(skillBgImg, 40, 180, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(skillBgImg, canvas.getWidth() - 40, 80,
				Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(skillBgImg, canvas.getWidth() - 40, 130,
				Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(skillBgImg, canvas.getWidth() - 40, 180,
				Graphics.VCENTER | Graphics.HCENTER);
	}

	/**
	 * 画角色后方的背景层
	 */
	public void drawBackgroundBlockRole(javax.microedition.lcdui.Graphics g,
			int cameraX, int cameraY) {
		// dy is the player's height relative to bornCol and moves backgrounds 2 and 3 for
		// parallax. For example, background 2 with dy 150 gives bgY1 = 95 and bgY2 = 133.
		int dy = playerRole.getY() - bornCol;
		switch (map.getBgImgId()) {
		case 1:
			drawMap(g, bgImg5, bgY
					+ ((canvas.getHeight() + 320) >> 1) - bgImg5.getHeight());
			drawMap(g, bgImg1, bgY - 30);
			drawMap(g, bgImg3, bgY - 5);
			break;
		case 2:
			bgY1 = dy * 15 / 150 + 80;
			bgY2 = dy * 8 / 150 + 125;
			drawMap(g, bgImg1, bgY1);
			drawMap(g, bgImg2, bgY2);
			drawMap(g, bgImg3, 80);
			break;
		case 3:
			bgY1 = dy * 20 / 150 + 60;
			bgY2 = dy * 10 / 150 + 80;
			drawMap(g, bgImg1, bgY1);
			drawMap(g, bgImg2, bgY2);
			drawMap(g, bgImg3, 80);
			break;
		case 4:
			drawMap(g, bgImg1, bgY - 5);
			drawMap(g, bgImg2, bgY + 15);
			drawMap(g, bgImg3, bgY - 5);
			break;
		}
	}

	/**
	 * 画地图背景，如果背景宽度不够，则会自动铺满屏幕。
	 */
	public void drawMap(javax.microedition.lcdui.Graphics g, Image img, int bgY) {
		// Tiles the image horizontally from the tile under cameraX; cameraY is not used. For
		// example, a 200-wide image with cameraX 450 starts at tile 2, X = -50, and draws at -50,
		// 150 and 350 on a 480-wide view.
		start = cameraX / img.getWidth();
		startX = start * img.getWidth() - cameraX;
		while (startX < width) {
			g.drawImage(img, startX, bgY, 0);
			startX += img.getWidth();
		}
	}

	/**
	 * 画角色阻挡背景
	 */
	public void drawRoleBlockBackground(javax.microedition.lcdui.Graphics g) {
		// Drawn after the entities so these layers cover the player; each is bottom-aligned to the
		// centred 320-high area.
		switch (map.getBgImgId()) {
		case 1:
			drawMap(g, bgImg2, bgY
					+ ((canvas.getHeight() + 320) >> 1) - bgImg2.getHeight());
			drawMap(g, bgImg4, bgY
					+ ((canvas.getHeight() + 320) >> 1) - bgImg4.getHeight());
			break;
		case 2:
			drawMap(g, bgImg4, ((canvas.getHeight() + 320) >> 1)
					- bgImg4.getHeight());
			break;
		case 3:
			drawMap(g, bgImg4, ((canvas.getHeight() + 320) >> 1)
					- bgImg4.getHeight());
			break;
		case 4:
			drawMap(g, bgImg4, bgY
					+ ((canvas.getHeight() + 320) >> 1) - bgImg4.getHeight());
			break;
		}
	}

	/**
	 * Draws the map-name banner in three phases: slide in, hold while timer counts 0 to 40, then
	 * slide out past width+100. When it ends, it sets startDrawTiShi, so the first tutorial opens
	 * after the banner leaves.
	 */
	public void drawOther(javax.microedition.lcdui.Graphics g) {
		if (showMapNameFlag == 1) {
			g.setColor(0xffffff);
			g.setFont(MainCanvas.font_small);
			if (sX < canvas.getWidth() / 2 - 76) {
				sX += 10;
				T.drawFrame(g, sX, 90, 150, 60, imgTitle);
				g.drawString(mapName, sX + 76, sY + 10, 65);
			} else if (timer++ < 40) {
				T.drawFrame(g, sX, 90, 150, 60, imgTitle);
				g.drawString(mapName, sX + 76, sY + 10, 65);
			} else if (sX < canvas.getWidth() + 100) {
				sX += 10;
				T.drawFrame(g, sX, 90, 150, 60, imgTitle);
				g.drawString(mapName, sX + 76, sY + 10, 65);
			} else {
				showMapNameFlag = 0;
				mapName = null;
				startDrawTiShi = true;
			}
			if (map.isBoss()) {
				g.drawString("Killing Boss can pass", sX + 76, sY
						+ 10 + g.getFont().getHeight(), 65);
			} else {
				g
						.drawString("kill  " + monsterNum + "   devils", sX
								+ 76, sY + 10 + g.getFont().getHeight(), 65);
			}
		}
		// The combo counter slides left 10 px per frame to two thirds of the width. A new count
		// after arrival jumps it 40 px right to slide in again; for example, with width 480 it
		// goes from 360 to 320 in four frames.
		if (lxAttack) {
			if (lxAttackX > canvas.getWidth() * 2 / 3) {
				lxAttackX -= 10;
			} else {
				if (lxSpeed != lxSpeed1) {
					lxAttackX = canvas.getWidth() * 2 / 3 + 40;
				}
			}
			Tools.drawNum1(g, lxSpeed + "", numImage, lxAttackX - 40, 145, 20,
					32);
			g.drawImage(comboImg, lxAttackX + 30, 145, Graphics.TOP
					| Graphics.HCENTER);
			lxSpeed1 = lxSpeed;
		}// 连击效果
		// Coins are drawn only here, so they show only while the HUD and lockLogic are on.
		if (goldVec.size() > 0) {
			for (int i = 0; i < goldVec.size(); i++) {
				MonsterDeadGold mdg = (MonsterDeadGold) goldVec.elementAt(i);
				mdg.draw(g, cameraX, cameraY);
			}
		}
	}

	/**
	 * 设置镜头
	 */
	public void setCameraPosition(int x, int y) {
		// Clamps the target to non-negative values, then keeps the view inside the map; the upper
		// clamp runs last, so a map narrower than the view gives a negative X. For example, map
		// width 2000, view 480 and X 1700 give 1520.
		if (x < 0)
			x = 0;
		if (y < 0)
			y = 0;
		int i = width + x;
		if (i > map.getWidth()) {
			x = map.getWidth() - width;
		}
		i = height + y;
		if (i > map.getHeight()) {
			y = map.getHeight() - height;
		}
		targetCameraX = x;
		targetCameraY = y;
	}

	/**
	 * 游戏提示教程
	 */
	public void loadTutorials() {
		// Indices 0 to 3 are the tutorialsId values drawGameTutorials receives.
		tutorials = new String[] {
				"Pressing the left shift button is running left.Pressing the right shift button is running right.Pressing jumping button is jumping up.Pressing continuously the list twice can carry on two pieces to jump up.Pressing the attack button is attack.Pressing left shift key or right and attackstone button at the same time is continuous attack.",
				"When physical strength is full of value,you can press the enhance key to carry on enhancing the body.The ability will significantly promote after changing the body",
				"You will have reward when you kill a certain amount of strange. The more praises, the more money.",
				"The technical ability in the game needs to be installed fast key that it can release.Clicking the menu diagram mark at the right top and  opening the system menu can establish." };
	}

	/**
	 * Starts the banner in drawOther; every frame and banner drawn with imgTitle afterwards uses
	 * Marquee.png.
	 */
	public void showMapName(String name) {
		this.mapName = name;
		this.showMapNameFlag = 1;
		imgTitle = Tools.createImage(imgTitle, "/image/Marquee.png");
	}

	/**
	 * Loads the track and starts it right away through the canvas sound manager.
	 */
	public void playSound(byte soundId, byte loop) {
		canvas.soundManager.loadMusic(soundId, loop);
		canvas.soundManager.playMusic();
	}

	public void stopSound() {
		canvas.soundManager.stopMusic();
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getGold() {
		return gold;
	}

	public void setClueX(int clue) {
		clueX = clue;
	}

	public int getClueX() {
		return clueX;
	}

	public void setClueY(int clueY) {
		this.clueY = clueY;
	}

	public int getClueY() {
		return clueY;
	}

	public boolean isLxAttack() {
		return lxAttack;
	}

	public void setLxAttack(boolean lxAttack) {
		this.lxAttack = lxAttack;
	}

	public int getLxAttackX() {
		return lxAttackX;
	}

	public void setLxAttackX(int lxAttackX) {
		this.lxAttackX = lxAttackX;
	}

	public int getLxSpeed() {
		return lxSpeed;
	}

	public void setLxSpeed(int lxSpeed) {
		this.lxSpeed = lxSpeed;
	}

	public int getCameraX() {
		return cameraX;
	}

	public void setCameraX(int cameraX) {
		this.cameraX = cameraX;
	}

	public int getCameraY() {
		return cameraY;
	}

	public Vector getGoldVec() {
		return goldVec;
	}

	public void setGoldVec(Vector goldVec) {
		this.goldVec = goldVec;
	}

	public int getGoldX() {
		return goldX;
	}

	/**
	 * Sets the spawn X that the next gold() call uses; set it before calling gold().
	 */
	public void setGoldX(int goldX) {
		this.goldX = goldX;
	}

	public int getGoldY() {
		return goldY;
	}

	public void setGoldY(int goldY) {
		this.goldY = goldY;
	}

	public int[] getNum() {
		return num;
	}

	public void setNum(int[] num) {
		this.num = num;
	}

	public boolean isWobble() {
		return isWobble;
	}

	/**
	 * A true value lasts one drawn frame, because draw clears it after shifting the layers.
	 */
	public void setWobble(boolean isWobble) {
		this.isWobble = isWobble;
	}

	public void setMonsterNum(int monsterNum) {
		this.monsterNum = monsterNum;
	}

	public int getMonsterNum() {
		return monsterNum;
	}

	public String getTalk() {
		return talk;
	}

	public void setTalk(String talk) {
		this.talk = talk;
	}

	public boolean isDraw() {
		return isDraw;
	}

	public void setDraw(boolean isDraw) {
		this.isDraw = isDraw;
	}

	public int getMapState() {
		return mapState;
	}

	public void setMapState(int mapState) {
		this.mapState = mapState;
	}

	public int[] getJinengkey() {
		return jinengkey;
	}

	public void setJinengkey(int[] jinengkey) {
		this.jinengkey = jinengkey;
	}

	public Animation getTempGuangAni() {
		return tempGuangAni;
	}

	public void setTempGuangAni(Animation tempGuangAni) {
		this.tempGuangAni = tempGuangAni;
	}

	public void setTimer1(int timer1) {
		this.timer1 = timer1;
	}

	public int getTimer1() {
		return timer1;
	}

	public int getTempBossHp() {
		return tempBossHp;
	}

	/**
	 * Sets the boss bar width in pixels; draw applies no clamp.
	 */
	public void setTempBossHp(int tempBossHp) {
		this.tempBossHp = tempBossHp;
	}

	public boolean isFlicker() {
		return flicker;
	}

	/**
	 * Turning this off hides the background layers and starts the black-and-white flashing fill.
	 */
	public void setFlicker(boolean flicker) {
		this.flicker = flicker;
	}

	public Image[] getPropsImg() {
		return propsImg;
	}

	public void setPropsImg(Image[] propsImg) {
		this.propsImg = propsImg;
	}

	public boolean isDrawTiShi4() {
		return isDrawTiShi4;
	}

	/**
	 * The hint opens only while firstGame is 0 and the map is not a boss map, because logic checks
	 * it inside that gate.
	 */
	public void setDrawTiShi4(boolean isDrawTiShi4) {
		this.isDrawTiShi4 = isDrawTiShi4;
	}

	public boolean isClearance() {
		return clearance;
	}

	/**
	 * Starts the countdown in logic that appends the clearance view.
	 */
	public void setClearance(boolean clearance) {
		this.clearance = clearance;
	}

	public boolean isPress() {
		return isPress;
	}

	public void setPress(boolean isPress) {
		this.isPress = isPress;
	}

	public int getTransform() {
		return transform;
	}

	/**
	 * Read by drawMoveKeyPress while isPress is set; TRANS_NONE picks the left-hand highlight.
	 */
	public void setTransform(int transform) {
		this.transform = transform;
	}

	public boolean isJumpPress() {
		return isJumpPress;
	}

	public void setJumpPress(boolean isJumpPress) {
		this.isJumpPress = isJumpPress;
	}

	public boolean isAttackPress() {
		return isAttackPress;
	}

	public void setAttackPress(boolean isAttackPress) {
		this.isAttackPress = isAttackPress;
	}

	public Image getFreezeImg() {
		return freezeImg;
	}

	public void setFreezeImg(Image freezeImg) {
		this.freezeImg = freezeImg;
	}
}

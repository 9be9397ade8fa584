/*
 * Shows a sliding strip of 20 stage tiles, five to a chapter over four background images, and lets
 * the player browse and launch one. The constructor loads images, reads the saved player record
 * and works out how far browsing may go. Each call of logic then reads keys or taps, advances the
 * slide in checkLogic and runs delayed button actions in logicButton. draw renders the state those
 * leave in select, dx and the pressed flags. Starting a stage packs the loaded stats into
 * attribute and hands them, with the skill arrays, to a new GameView.
 */
package com.norvefen.view;

import com.norvefen.Key;
import com.norvefen.MainCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import util.RecordManager;
import util.T;
import util.Tools;
import util.View;

public class StageSelectView extends View {
	private Image selectMenu;
	private Image jianTouImg;
	private Image bgImg;
	private Image[] scene;
	/**
	 * Twenty tiles, one per stage; each run of five shares one of the four scene images, so 0-4
	 * use scene[0] and 15-19 use scene[3]. The tile width sets both strip spacing and slide
	 * distance.
	 */
	private Image[] scene1 = new Image[20];
	private Image[] sceneName;
	private Image marqueeImg;
	private Image startImg;
	private Image startBImg;
	private Image backImg;
	private Image backBImg;
	private Image mImg;
	private Image wqtImg;
	private Image stageImg;
	private int[] num = new int[6];
	private int[] jinengkey = new int[6];
	private int[] skill = new int[6];
	
	private Image stageSelectImg;
	private Image numberImg;
	private Image hgImg;
	
	private int select;
	private boolean left;
	private boolean right;
	private int row;
	private int col;
	private byte[] info;
	private int data;
	/**
	 * Stat block handed to GameView. When a stage starts with a save, indexes 0-10 are filled as 0
	 * hsum, 1 hitPower, 2 mp, 3 zhaohuan, 4 varyTime, 5 varyHitPower, 6 row, 7 col, 8 mission, 9
	 * zero, 10 score. Index 11 comes from the record's last int. Without a save only 0-2 are
	 * overwritten and the rest keep these defaults.
	 */
	private int[] attribute = { 500, 30, 80, 5, 15, 60, 80, 248, 0, 0, 0, 0 };
	private int[] menuData = new int[16];
	/**
	 * Highest unlocked stage index from the save, 0 when there is none; only stages up to it may
	 * start.
	 */
	private int mission = 0;
	/**
	 * Strip scroll offset added to every tile's x; checkLogic changes it by 10 per call while a
	 * slide runs.
	 */
	private int dx = 73;
	private int varyHitPower;
	private int varyTime;
	private int speedX = 0;
	/**
	 * Target offset fixed when a slide begins; the slide ends once dx passes about one tile width
	 * beyond it.
	 */
	private int stopDx;
	private int gold = 0;
	private String[] remark;
	private int levelId;
	private int hsum = 500;
	private int mp = 150;
	private int hitPower = 30;
	private int zhaohuan;
	private int score;
	private MainCanvas canvas;

	public StageSelectView(MainCanvas canvas) {
		scene = new Image[4];
		sceneName = new Image[4];
		this.canvas = canvas;
		initImage();
		// Layout is designed for 480x320 and centred: (width-480)>>1 is the left margin, because
		// shift binds looser than minus. The remark scroll starts at x 410 of that layout and
		// wraps between 80 and 410.
		tipStringPos=(canvas.getWidth()-480>>1)+410;
		TIPSTR_RIGHT=(canvas.getWidth()-480>>1)+410;
		TIPSTR_LEFT=(canvas.getWidth()-480>>1)+80;
		// Loading must come before mission2 is computed, because mission comes from the saved
		// record.
		loadData();
		// mission2 is how far right the selection may move. That is one stage past the last
		// unlocked one, so the next locked stage can be previewed. At 19 there is no further
		// stage, so the cap stays at 19.
		if (mission == 19) {
			mission2 = mission;
		} else {
			mission2 = mission + 1;
		}
		remark();
	}

	public void initImage() {
		bgImg = Tools.createImage(bgImg, "/image/select_bg.png");
		selectMenu = Tools.createImage(selectMenu, "/image/select.png");
		jianTouImg = Tools.createImage(jianTouImg, "/image/jiantou.png");
		marqueeImg = Tools.createImage(marqueeImg, "/image/Marquee.png");
		startImg = Tools.createImage(startImg, "/image/start.png");
		startBImg = Tools.createImage(startBImg, "/image/start_1.png");
		backImg = Tools.createImage(backImg, "/image/back.png");
		backBImg = Tools.createImage(backBImg, "/image/back_1.png");
		mImg = Tools.createImage(mImg, "/image/m.png");
		wqtImg = Tools.createImage(wqtImg, "/image/wqt.png");
		stageSelectImg = Tools.createImage(stageSelectImg,
				"/image/stageSelect.png");
		numberImg = Tools.createImage(numberImg, "/image/number5.png");
		stageImg = Tools.createImage(stageImg, "/image/stage.png");
		hgImg = Tools.createImage(hgImg, "/image/hg.png");
		int i = 0;
		for (i = 0; i < scene.length; i++) {
			scene[i] = Tools.createImage(scene[i], "/image/scene_" + i + ".png");
		}
		for (i = 0; i < scene.length; i++) {
			sceneName[i] = Tools.createImage(sceneName[i], "/image/sceneName_"
					+ i + ".png");
		}
		for (i = 0; i < scene1.length; i++) {
			if (i < 5)
				scene1[i] = scene[0];
			else if (i < 10 && i >= 5)
				scene1[i] = scene[1];
			else if (i < 15 && i >= 10)
				scene1[i] = scene[2];
			else if (i < 20 && i >= 15)
				scene1[i] = scene[3];

		}
	}

	/**
	 * A tap on the stage strip starts the selected stage only when it is unlocked (select <=
	 * mission). The soft keys only set a pressed flag, and logicButton acts on it after a short
	 * delay.
	 */
	public void logic(int key, int x, int y) {
		// The hit area is the same 338x138 strip rectangle that draw clips to, so a tap on any
		// visible tile starts the current selection, not the tapped tile.
		if (Tools.inRect(x, y, (canvas.getWidth()-480>>1)+72,(canvas.getHeight()-320>>1)+70, 338, 138)
				&& select <= mission) {// 游戏开始(right)
			// info is non-null only when loadData found a saved record.
			if (info != null) {
				attribute[0] = hsum;
				attribute[1] = hitPower;
				attribute[2] = mp;
				attribute[3] = zhaohuan;
				attribute[4] = varyTime;
				attribute[5] = varyHitPower;
				attribute[6] = row;
				attribute[7] = col;
				attribute[8] = mission;
				attribute[9] = 0;
				attribute[10] = score;
			} else {
				attribute[0] = hsum;
				attribute[1] = hitPower;
				attribute[2] = mp;
			}

			canvas.setView(new GameView(canvas, select, gold, attribute, num,
					jinengkey, skill));
		}
		if (Key.isMyRightShort()
				|| Tools.inRect(x, y, (canvas.getWidth()+480>>1)-80,(canvas.getHeight()+320>>1)-35, 75, 30)) {// 返回
			isDrawBack = true;
		} else if (Key.isMyLeftShort()
				|| Tools.inRect(x, y, (canvas.getWidth()-480>>1)+10,(canvas.getHeight()+320>>1)-35, 75, 30)) {// 开始
			isDrawStart = true;
		} else if ((Key.isRightShort() || Tools.inRect(x, y, (canvas.getWidth()+480>>1)-60,
				(canvas.getHeight()-320>>1)+110, 50, 60))
				&& select < mission2 && !right && !left) {// 往右走
			if (!left)
				right = true;
			// A move is accepted only while no slide runs. stopDx is set 14 right of the current
			// offset, and checkLogic moves dx left until it falls a tile width below it; from dx
			// 73, stopDx is 87.
			stopDx = dx + 14;
			select++;
			if (select > 19)
				select = 19;
			// Mode 0 marks a rightward move, so sceneDescription switches chapter text on entering
			// 5, 10 or 15.
			sceneDescription(select, 0);
		} else if ((Key.isLeftShort() || Tools.inRect(x, y, (canvas.getWidth()-480>>1)+10,
				(canvas.getHeight()-320>>1)+110, 50, 60))
				&& select > 0 && !left && !right) {// 往左走
			// Mirror of the right move: dx grows until it exceeds stopDx by one tile width.
			stopDx = dx - 14;
			if (!right)
				left = true;
			select--;
			if (select < 0)
				select = 0;
			sceneDescription(select, 1);
		}

		// These run on every call, even with no input, so slides keep animating and pressed
		// buttons keep counting.
		checkLogic();
		logicButton();
	}
	
	/**
	 * 关卡备注描述
	 * @param select
	 * @param s
	 */
	public void sceneDescription(int select, int s) {
		// levelId picks which remark scrolls and changes only at chapter boundaries; other
		// selections keep the previous one. Moving right from 4 to 5 sets 1, moving left from 5 to
		// 4 sets 0. Each change also restarts the scroll at the right edge.
		if (s == 0) {
			switch (select) {
			case 0:
				levelId = 0;
				tipStringPos=(canvas.getWidth()-480>>1)+410;
				break;
			case 5:
				levelId = 1;
				tipStringPos=(canvas.getWidth()-480>>1)+410;
				break;
			case 10:
				levelId = 2;
				tipStringPos=(canvas.getWidth()-480>>1)+410;
				break;
			case 15:
				levelId = 3;
				tipStringPos=(canvas.getWidth()-480>>1)+410;
				break;
			}
		} else if (s == 1) {
			switch (select) {
			case 4:
				levelId = 0;
				tipStringPos=(canvas.getWidth()-480>>1)+410;
				break;
			case 9:
				levelId = 1;
				tipStringPos=(canvas.getWidth()-480>>1)+410;
				break;
			case 14:
				levelId = 2;
				tipStringPos=(canvas.getWidth()-480>>1)+410;
				break;
			case 15:
				levelId = 3;
				tipStringPos=(canvas.getWidth()-480>>1)+410;
				break;
			}
		}

	}

	/***
	 * 
	 * 按下效果刷新
	 *
	 */
	private boolean isDrawBack;
	private boolean isDrawStart;
	/**
	 * One counter shared by both pressed flags; it goes back to 0 after an action fires.
	 */
	private int timer;
	public void logicButton() {
		if (isDrawBack) {
			// timer++ > 5 first holds when timer is 6, so the pressed image shows for seven calls
			// before the view closes.
			if (timer++ > 5) {
				canvas.closeTopView();
				isDrawBack = false;
				timer = 0;
			}
		}
		if (isDrawStart) {
			if (timer++ > 5) {
				isDrawStart = false;
				// Start checks the lock again, so pressing it on a locked tile only clears the
				// pressed image.
				if (select <= mission) {
					if (info != null) {
						attribute[0] = hsum;
						attribute[1] = hitPower;
						attribute[2] = mp;
						attribute[3] = zhaohuan;
						attribute[4] = varyTime;
						attribute[5] = varyHitPower;
						attribute[6] = row;
						attribute[7] = col;
						attribute[8] = mission;
						attribute[9] = 0;
						attribute[10] = score;
					} else {
						attribute[0] = hsum;
						attribute[1] = hitPower;
						attribute[2] = mp;
					}

					canvas.setView(new GameView(canvas, select, gold, attribute,
							num, jinengkey, skill));
				}
				timer = 0;
			}
		}

	}

	/**
	 * Last sub-stage number shown on the tiles; smallBarrier updates it only while isBarrier is
	 * set.
	 */
	private int n = 1;
	private int mission2;
	/**
	 * 左右移动循环控制控制
	 */
	public void checkLogic() {
		// Moving right slides the tiles left by 10 per call. isBarrier turns on in the last 20
		// pixels before the stop point, so the sub-stage number changes just before the slide
		// ends. right clears once dx is below stopDx minus a tile width, yet dx still takes this
		// call's step.
		if (right) {
			speedX = -10;
			isBarrier = false;
			if (dx < stopDx + -scene1[0].getWidth() + 20) {
				isBarrier = true;
			}
			if (dx < stopDx + -scene1[0].getWidth()) {
				right = false;
			}
			dx += speedX;
		}
		if (left) {
			speedX = 10;
			isBarrier = false;
			// Leftward, isBarrier turns on once dx passes stopDx by 30, and the slide stops after
			// dx exceeds stopDx plus a tile width.
			if (dx > stopDx + 30) {
				isBarrier = true;
			}
			if (dx > stopDx + scene1[0].getWidth()) {
				left = false;
			}
			dx += speedX;
		}
	}

	/**
	 * Stays true after a slide finishes, so n keeps following select until the next slide clears
	 * it.
	 */
	private boolean isBarrier;

	public void draw(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		g.drawImage(bgImg, canvas.getWidth()-480>>1,canvas.getHeight()-320>>1, 0);
		// Arrow visibility checks only the 0 and 19 ends, not mission2.
		if (select > 0) {
			g.drawRegion(jianTouImg, 0, 0, 29, 51,
					Sprite.TRANS_ROT180, (canvas.getWidth()-480>>1)+30,
					(canvas.getHeight()-320>>1)+140, 3);
		}
		if (select < 19) {
			g.drawRegion(jianTouImg, 0, 0, 29, 51, 0,(canvas.getWidth()+480>>1)-30,
					(canvas.getHeight() -320>>1)+140, 3);
		}
		drawFrame(g);
		g.drawImage(stageSelectImg, (canvas.getWidth()-480>>1)+240,
				(canvas.getHeight()-320>>1)+35, 3);
		T.drawFrame(g, (canvas.getWidth()-480>>1)+66,
				(canvas.getHeight()-320>>1)+64, 350, 151, selectMenu);
		g.drawImage(startImg, (canvas.getWidth()-480>>1)+10,
				(canvas.getHeight()+320>>1)-35, 0);
		g.drawImage(backImg, (canvas.getWidth()+480>>1)-10,
				(canvas.getHeight()+320>>1)-35, Graphics.TOP | Graphics.RIGHT);
		// Pressed images are drawn over the normal buttons while the matching flag waits in
		// logicButton.
		if(isDrawBack){
			g.drawImage(backBImg, (canvas.getWidth()+480>>1)-10,
					(canvas.getHeight()+320>>1)-35, Graphics.TOP | Graphics.RIGHT);
		}
		if(isDrawStart){
			g.drawImage(startBImg, (canvas.getWidth()-480>>1)+10,
					(canvas.getHeight()+320>>1)-35, 0);
		}
		
		T.drawFrame(g, (canvas.getWidth()-480>>1)+73,
				(canvas.getHeight()+320>>1)-100, 340, 40, mImg);
		g.setFont(MainCanvas.font_small);
		// y is the text's vertical centre. The 330x40 clip at top +220 keeps the scrolling remark
		// inside the mImg panel drawn just above.
		drawTipString(g, remark[levelId],
				(canvas.getHeight()-320>>1)+240,(canvas.getWidth()-480>>1)+80, (canvas.getHeight()-320>>1)+220, 330, 40);
		// clipRect narrows the clip to the strip and is never undone, so the scene names and lock
		// cover after it are cut to the strip; all other drawing must come before it.
		g.clipRect((canvas.getWidth()-480>>1)+72,(canvas.getHeight()-320>>1)+70, 338, 138);
		g.setColor(0xffffff);
		g.setFont(MainCanvas.font_large);
		// Tile i sits at dx plus i tile widths. The big number comes from i, but the small one
		// comes from smallBarrier, which depends on select, so every tile shows the same sub-stage
		// number.
		for (int i = 0; i < scene1.length; i++) {
			g.drawImage(scene1[i], (canvas.getWidth()-480>>1)+dx + scene1[i].getWidth() * i,
					(canvas.getHeight()-320>>1)+70, 0);
			g.drawImage(stageImg, (canvas.getWidth()-480>>1)+180 + dx + scene1[i].getWidth()
					* i, (canvas.getHeight()-320>>1)+130, 0);
			Tools.drawNum1(g, "" + stageId(i), numberImg, (canvas.getWidth()-480>>1)+250 + dx
					+ scene1[i].getWidth() * i, (canvas.getHeight()-320>>1)+130, 20, 26);
			g.drawImage(hgImg, (canvas.getWidth()-480>>1)+278 + dx + scene1[i].getWidth() * i,
					(canvas.getHeight()-320>>1)+138, 0);
			Tools.drawNum1(g, "" + smallBarrier(), numberImg, (canvas.getWidth()-480>>1)+300 + dx
					+ scene1[i].getWidth() * i, (canvas.getHeight()-320>>1)+130, 20, 26);
		}
		drawSceneName(g);
		// A stage past mission is locked. It is covered and marked, and starting it is refused.
		if (mission < select) {
			T.drawFrame(g, (canvas.getWidth()-480>>1)+73,
					(canvas.getHeight() -320>>1)+70, 337, 139, mImg);
			g.drawImage(wqtImg, (canvas.getWidth()-480>>1)+110,
					(canvas.getHeight()-320>>1)+100, 0);
		}
	}

	/**
	 * 小关卡
	 * 
	 * @return
	 */
	private int smallBarrier() {
		// Same as select % 5 + 1: select 7 gives 3 and select 19 gives 5.
		if (isBarrier) {
			switch (select) {
			case 0:
			case 5:
			case 10:
			case 15:
				n = 1;
				break;
			case 1:
			case 6:
			case 11:
			case 16:
				n = 2;
				break;
			case 2:
			case 7:
			case 12:
			case 17:
				n = 3;
				break;
			case 3:
			case 8:
			case 13:
			case 18:
				n = 4;
				break;
			case 4:
			case 9:
			case 14:
			case 19:
				n = 5;
				break;
			}
		}
		return n;
	}

	/**
	 * 大关卡
	 * 
	 * @param i
	 * @return
	 */
	private int stageId(int i) {
		// Chapter number 1-4 for tile i: i 12 gives 3, and any i of 15 or more gives 4.
		return i < 5 ? 1 : (i >= 5 && i < 10) ? 2 : (i >= 10 && i < 15) ? 3 : 4;
	}

	private void drawTipString(Graphics g, String str, int y, int rect_left,
			int rect_top, int rect_right, int rect_bottom) {
		g.setColor(0xffffff);
		// The text moves 2 pixels left per draw. Once its right end passes TIPSTR_LEFT it jumps
		// back to TIPSTR_RIGHT, so a long remark scrolls fully through before restarting.
		int strWidth = g.getFont().stringWidth(str);
		int strHeight = g.getFont().getHeight();
		tipStringPos -= tipStringSpeed;
		if (tipStringPos + strWidth < TIPSTR_LEFT)
			tipStringPos = TIPSTR_RIGHT;
		// The clip is saved and restored so the narrow text clip does not affect later drawing;
		// rect_right and rect_bottom reach setClip as width and height.
		int tmpX = g.getClipX();
		int tmpY = g.getClipY();
		int tmpW = g.getClipWidth();
		int tmpH = g.getClipHeight();
		g.setClip(rect_left, rect_top, rect_right, rect_bottom);
		g.drawString(str, tipStringPos, y - strHeight / 2,
				Graphics.TOP | Graphics.LEFT);
		g.setClip(tmpX, tmpY, tmpW, tmpH);
	}

	public void drawSceneName(Graphics g) {
		// The chapter of select, not of tile i, names every tile, so during a slide across a
		// boundary all tiles carry the selected chapter's name.
		int count = 0;
		if (select < 5) {
			count = 0;
		} else if (select >= 5 && select < 10) {
			count = 1;
		} else if (select >= 10 && select < 15) {
			count = 2;
		} else if (select >= 15 && select < 20) {
			count = 3;
		}
		for (int i = 0; i < scene1.length; i++) {
			g.drawImage(sceneName[count], (canvas.getWidth()-480>>1)+230 + dx + scene1[i].getWidth()
					* i, (canvas.getHeight()-320>>1)+180, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	public void drawFrame(Graphics g) {
		// Builds the bottom bar in 480-wide layout coordinates. A 91x40 left end sits at x 1, and
		// the same piece is mirrored with its right edge at 482, spanning 391-482. Middle pieces
		// at 92, 159, 226 and 293 (67 wide) and 360 (31 wide) fill 92 to 391 with no gap.
		g.drawRegion(marqueeImg, 0, 20, 91, 40, 0,(canvas.getWidth()-480>>1)+1,
				(canvas.getHeight()+320>>1)-40, 0);
		g.drawRegion(marqueeImg, 0, 20, 91, 40,
				Sprite.TRANS_MIRROR, (canvas.getWidth()+480>>1)+2,
				(canvas.getHeight()+320>>1)-40, Graphics.TOP | Graphics.RIGHT);
		g.drawRegion(marqueeImg, 91, 41, 67, 19, 0,(canvas.getWidth()-480>>1)+92,
				(canvas.getHeight()+320>>1)-19, 0);
		g.drawRegion(marqueeImg, 91, 41, 67, 19, 0,(canvas.getWidth()-480>>1)+159,
				(canvas.getHeight()+320>>1)-19, 0);
		g.drawRegion(marqueeImg, 91, 41, 67, 19, 0,(canvas.getWidth()-480>>1)+226,
				(canvas.getHeight()+320>>1)-19, 0);
		g.drawRegion(marqueeImg, 91, 41, 67, 19, 0,(canvas.getWidth()-480>>1)+293,
				(canvas.getHeight()+320>>1)-19, 0);
		g.drawRegion(marqueeImg, 91, 41, 31, 19, 0,(canvas.getWidth()-480>>1)+360,
				(canvas.getHeight()+320>>1)-19, 0);
	}
	
	private int tipStringPos;
	/**
	 * Static, so each new instance's constructor resets these bounds for all instances; both
	 * depend only on the canvas width.
	 */
	private static int TIPSTR_RIGHT;
	private static int TIPSTR_LEFT;
	private int tipStringSpeed = 2;

	public void remark() {
		// One text per chapter, indexed by levelId 0-3.
		remark = new String[] {
				"In the primary forest in the east mainland of Tai Lun, the strong trees have formed natural cover.The branches and leaves have covered sunlight.The evil thing in the forest are in succession riot.The surface quite is probably early sign of the storm approaching.",
				"The dead's paradise,the  livings'  hell.The graveyard that is located in the south of the west of mainland once buried innumerable livinging.At present,the dead's return indicates  the approach of disaster.The crying call has already spread a mainland.",
				"Warm sunlight, endless cornfield.Going through all these is the end that leads to an evil way.",
				"Gathered miracle in the world of mankind's civilization and spirit sorcery,the inhumation ground of the absolute being unreal of ancient.The back of bright fire covers with the shadow from hell." };

	}

	public void loadData() {
		// 装入数据
		info = RecordManager.getRmsValue("playerInformation");
		// The record is read as big-endian ints in this fixed order, 47 in all (188 bytes), and
		// the order must match how it was written. A shorter record throws EOFException partway:
		// fields already read keep their new values, the rest keep defaults, and info stays
		// non-null.
		if (info != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(info);
			DataInputStream dis = new DataInputStream(bais);
			try {
				data = dis.readInt();
				gold = dis.readInt();
				score = dis.readInt();
				hsum = dis.readInt();
				hitPower = dis.readInt();
				mp = dis.readInt();
				menuData[0] = dis.readInt();
				menuData[1] = dis.readInt();
				menuData[2] = dis.readInt();
				menuData[3] = dis.readInt();
				menuData[4] = dis.readInt();
				menuData[5] = dis.readInt();
				menuData[6] = dis.readInt();
				menuData[7] = dis.readInt();
				menuData[8] = dis.readInt();
				zhaohuan = dis.readInt();
				varyTime = dis.readInt();
				varyHitPower = dis.readInt();
				menuData[9] = dis.readInt();
				menuData[10] = dis.readInt();
				menuData[11] = dis.readInt();
				menuData[12] = dis.readInt();
				menuData[13] = dis.readInt();
				menuData[14] = dis.readInt();
				menuData[15] = dis.readInt();
				row = dis.readInt();
				col = dis.readInt();
				// mission sets which stages are unlocked and, in the constructor, mission2.
				mission = dis.readInt();
				num[0] = dis.readInt();
				num[1] = dis.readInt();
				num[2] = dis.readInt();
				num[3] = dis.readInt();
				num[4] = dis.readInt();
				num[5] = dis.readInt();
				jinengkey[0] = dis.readInt();
				jinengkey[1] = dis.readInt();
				jinengkey[2] = dis.readInt();
				jinengkey[3] = dis.readInt();
				jinengkey[4] = dis.readInt();
				jinengkey[5] = dis.readInt();
				for (int i = 0; i < skill.length; i++) {
					skill[i] = dis.readInt();
				}
				// The last int goes to attribute index 11, the only slot not refilled when a stage
				// starts.
				attribute[attribute.length - 1] = dis.readInt();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}

/*
 * Runs the upgrade and skill menu over four tabs: a character sheet, a skill shop and loadout
 * list, and two pages of stat upgrades bought with gold. Each frame, logic() reads keys and taps
 * and updates the tab, the cursor and the purchase fields, then calls logicButton(). After a short
 * press-flash delay, logicButton() opens a dialog, changes the skill loadout or leaves the menu.
 * draw() paints the current tab from the same fields. The caller's attribute, num, jinengkey and
 * skill arrays are kept by reference and changed in place, and several actions push the changes
 * into GameView.gameView. saveData() writes progress to the "playerInformation" record, and
 * loadData() reads it back in the same field order.
 */
package com.norvefen.view;

import com.norvefen.Key;
import com.norvefen.MainCanvas;
import com.norvefen.Map;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.RecordManager;
import util.T;
import util.Tools;
import util.View;

/**
 * 升级系统View菜单主界面
 * */

public class MenuView extends View {
	/**
	 * The current tab is one of the four constants below. Left and Right cycle it from 0 to 3 with
	 * wrap-around, and a tap on the tab column sets it directly.
	 */
	public int state = PLAYER_PROPERTY;
	public static final byte PLAYER_PROPERTY = 0;		//人物属性
	/**
	 * Skill shop and loadout list, driven by select and startLine.
	 */
	public static final byte PLAYER_VARY = 1;
	/**
	 * First upgrade page: health, magic and attack, bought with gold.
	 */
	public static final byte PLAYER_SELE = 2;
	/**
	 * Second upgrade page: summon, transform time and transform attack.
	 */
	public static final byte PLAYER_SKILL = 3;
	private MainCanvas canvas;
	private Image selectMenu;//升级菜单选择底图
	private Map map; 
	/**
	 * Passed unchanged to the next GameView, and written first in the saved record.
	 */
	private int data;
	private int gold;
	private int hsum;//血
	private int hitPower; //攻击力
	private int mp;//魔法
	private int zhaohuan;//召唤
	/**
	 * The caller's stat array, kept by reference. Purchases add to it in place, so the caller sees
	 * the new values; assign() lists the slot order.
	 */
	private int[] attribute; 
	/**
	 * The highlighted row, 0 to 2, on the two upgrade pages. Up and Down wrap it, and drawGuanBiao
	 * turns it into a frame position.
	 */
	private int selection = 0;
	/**
	 * The y of the row frame, recomputed from selection on every drawGuanBiao call.
	 */
	private int height = 55;
	private Image menuImg;
	private Image goldImg;
	/**
	 * Mode 1 resumes the running game on exit. Modes 0 and 2 build a new GameView on exit, and
	 * mode 2 also advances mission when the menu opens.
	 */
	private int mode;
	
	//初始化数据
	private int health = 9;//血的次数
	/**
	 * Price of the next health purchase. Each purchase adds 6, giving 36, 42, 48 and so on. Like
	 * the other counts and prices here, it keeps its value from the saved record.
	 */
	private int healthGold = 36;//加血的金币钱
	/**
	 * Size of the last health step. Each purchase adds 20 here and then adds the result to
	 * attribute[0], so the maximum grows by 20, 40, 60 on successive buys.
	 */
	private int healthSpeed = 0;
	/**
	 * Counts down by one per purchase from 9. At 0 the magic row accepts no more buys, so at most
	 * nine are possible.
	 */
	private int magic = 9;//魔法的次数
	private int magicGold = 60;//加魔法的金币钱
	private int magicSpeed = 0;
	private int power = 9;//攻击力的次数
	private int powerGold = 36;//加攻击力的金币钱
	/**
	 * Each attack purchase adds 10 here before adding it to attribute[1], so attack grows by 10,
	 * 20, 30 on successive buys.
	 */
	private int powerSpeed = 0;
	private Image goldNumImg;//金币
	
	private int jingShen = 9;//召唤强化的次数
	/**
	 * A summon purchase adds 12 to this price when it is exactly 30, and 6 otherwise. Starting
	 * from 72, it goes 78, 84.
	 */
	private int jingshenGold = 72;//需要的金币
	private int mission1;
	/**
	 * Taken from attribute[8]. Mode 2 raises it by one, capped at 19, and logicButton writes it
	 * back to attribute[8] before starting a new GameView.
	 */
	private int mission;//当前的关卡数
	
	private int varyTime;//变身时间
	private int varyHitPower;//变身的攻击力
	
	private int varyTimeNum = 9;//变身时间强化的次数
	/**
	 * A transform-time purchase adds 20 to this price when it is exactly 50, and 10 otherwise.
	 * Starting from 60, it goes 70, 80.
	 */
	private int varyTimeGold = 60;//需要的金币
	private int varyPowerNum = 9;//变身攻击力强化的次数
	private int varyPowerGold = 36;//需要的金币
	/**
	 * Each transform-attack purchase adds 15 here and then adds the result to attribute[5], so the
	 * value grows by 15, 30, 45.
	 */
	private int varyPowerSpeed = 0;//变身攻击力强化
	/**
	 * Bar widths in pixels for health, magic and the third gauge, scaled by loadBute to the
	 * 114-pixel bar images.
	 */
	private int currentH;
	private int currentM;
	private int currentV;
	
	/**
	 * The last raw record read by loadData; saveData builds its own local array instead.
	 */
	private byte[] info;
	/**
	 * The y of the tab highlight frame, set by drawXuanGuanB from state.
	 */
	private int gH;
	/**
	 * Descriptions of the six skills, aligned by index with name and skillsGold, and scrolled
	 * across the screen by drawTipString.
	 */
	private String[] remark;
	
	private int row;
	private int col;
	
	//----------------技能介绍------------------
	private int score;
	/**
	 * Gold price of each skill. The index matches name, remark and the jineng icons, and the buy
	 * dialog compares gold against it.
	 */
	private int[] skillsGold = new int[]{100,100,200,800,800,800};
	private String[] name = {"scorching hot", "ice awl Shu", "San Mu surgery", "blizzard", "the hell robs fire", "Of eternal ice"};
	/**
	 * For each of the six hotbar slots, the skill index the slot holds. An entry only counts where
	 * the matching jinengkey entry is 1.
	 */
	private int[] num = new int[6];
	/**
	 * A value of 1 marks a used hotbar slot and 0 a free one. Equip fills the first 0, and unequip
	 * clears the slots that name the skill.
	 */
	private int[] jinengkey = new int[6];
	/**
	 * Per-skill state: 0 means not owned, 1 owned, 2 equipped. The list colours, the bottom button
	 * and the Fire action all branch on it.
	 */
	private int[] skill = new int[6];
	private Image[] jineng = new Image[6];
	private Image[] jineng2 = new Image[6];//技能图标
	/**
	 * Current values of health, magic and the third gauge. They are shown against attribute[0],
	 * attribute[2] and a fixed 100.
	 */
	private int[] roleBute = new int[3];
	
	
	private int startLine = 0;		//滚动条支持，开始绘制行
	/**
	 * Number of skill rows visible at once. startLine is kept so that select stays between
	 * startLine and startLine + rows - 1.
	 */
	private int rows = 3;
	
	/**
	 * Index of the highlighted skill in the list, from 0 to skill.length - 1.
	 */
	private int select;
	/**
	 * When false, the bottom action button and the scrolling description are hidden, as while a
	 * purchase dialog is open.
	 */
	private boolean isDrawChar = true;
	/**
	 * Each isDraw flag marks a pressed button. draw() shows the pressed image, and logicButton()
	 * runs the action once timer passes 5, then clears the flag.
	 */
	private boolean isDrawReturn;
	private boolean isDrawMain;
	private boolean isDrawBuy;
	private boolean isDrawEquip;
	private boolean isDrawUnlock;
 	// 文字滚动条
	private int tipStringPos;
	/**
	 * Pixels the description moves left per drawn frame.
	 */
	private int tipStringSpeed = 2;
	/**
	 * Scroll limits of the description, set from the canvas width in the constructor. A width of
	 * 640 gives 230 and 460.
	 */
	private static int TIPSTR_LEFT;
	private static int TIPSTR_RIGHT;
	/**
	 * The constructor sets this to the newest instance, so other code can reach the open menu.
	 */
	public static MenuView menuView = null;
	/**
	 * Set to 1 when mode 2 opens the menu. It is saved and handed to the next GameView in
	 * attribute[11].
	 */
	private int firstGame;
	
	/**
	 * The mode picks what the menu does: 1 opens the menu over a running game, 2 also advances the
	 * stage, and 0 or 2 start a new GameView on return.
	 */
	public MenuView(MainCanvas canvas, int data, Map map, int gold, int[] attribute, int[] num, int[] jinengkey, int[] skill, int mode){
		// The record is read before the arguments are stored. Only the purchase counts, step sizes
		// and prices keep their saved values; data, gold, the stats and the skill arrays come from
		// the arguments and assign().
		MainCanvas.gameViewIng = false;
		menuView = this;
		loadData();
		this.num = num;
		this.jinengkey = jinengkey;
		this.skill = skill;
		this.canvas = canvas;
		this.data = data;
		this.map = map;
		this.gold = gold;
		this.attribute = attribute;
		this.mode = mode;
		canvas.setKey(true);
		assign();
		// The expression (w+480)>>1 is the right edge of a 480-pixel panel centred on the canvas,
		// because the shift binds looser than the addition. At width 640 it is 560, so the text
		// starts at 460.
		tipStringPos = (canvas.getWidth()+480>>1)-100;
		TIPSTR_RIGHT = (canvas.getWidth()+480>>1)-100;
		TIPSTR_LEFT = (canvas.getWidth()-480>>1)+150;
		
		// In mode 1 the live values come from the player. Otherwise the bars start full, with
		// health and magic at their maxima and the third gauge at 0.
		if(mode == 1){
			roleBute = GameView.gameView.playerRole.getTempBute();
		} else {
			if(mode == 2){
				firstGame = 1;
				if(mission<19){
					mission++;
				}
			}
			roleBute[0] = attribute[0];
			roleBute[1] = attribute[2];
			roleBute[2] = 0;
		}
		// Texts and images are ready before the first draw. saveData then records the current
		// state, including any mission step made above.
		remark();
		loadImage();
		saveData();
	}
	
	/**
	 * Fixed slot order in attribute: 0 health max, 1 attack, 2 magic max, 3 summon, 4 transform
	 * time, 5 transform attack, 6 row, 7 col, 8 stage, 9 mission1, 10 score, 11 firstGame.
	 */
	public void assign(){
		// Runs after loadData in the constructor, so these fields follow the caller's array rather
		// than the record.
		hsum = attribute[0];
		hitPower = attribute[1];
		mp = attribute[2];
		zhaohuan = attribute[3];
		varyTime = attribute[4];
		varyHitPower = attribute[5];
		row = attribute[6];
		col = attribute[7];
		mission = attribute[8];
		mission1 = attribute[9];
		score = attribute[10];
		firstGame = attribute[11];
	}
	
	/**
	 * Scales the current values to the 114-pixel bar width with integer division. For example, 50
	 * out of a maximum of 200 gives 50*114/200 = 28 pixels. attribute[0] and attribute[2] must be
	 * nonzero, or the division throws ArithmeticException.
	 */
	public void loadBute(){
		currentH = (roleBute[0]*114)/attribute[0];
		currentM = (roleBute[1]*114)/attribute[2];
		currentV = (roleBute[2]*114)/100;
	}
	
	/**
	 * Frame counter for the press flags in logicButton. It advances only while a flag is set and
	 * is reset to 0 when an action fires.
	 */
	private int timer;
	/**
	 * The button loop needs the files button_0 to button_9 for its ten entries. jineng holds the
	 * shop icons passed to the buy dialog, and jineng2 holds the list and hotbar icons.
	 */
	public void loadImage(){
		selectMenu = Tools.createImage(selectMenu, "/image/select.png");
		menuImg = Tools.createImage(menuImg, "/image/menu.png");
		roleImg = Tools.createImage(roleImg, "/image/roleAvatarD.png");
		charImg = Tools.createImage(charImg, "/image/char2.png");
		attributeImg = Tools.createImage(attributeImg, "/image/jiemian.png");
		numberImg = Tools.createImage(numberImg, "/image/number2.png");
		skillBgImg = Tools.createImage(skillBgImg, "/image/skillBg1.png");
		bImg = Tools.createImage(bImg, "/image/b.png");
		szkImg = Tools.createImage(szkImg, "/image/shuzikuang.png");
		goldImg = Tools.createImage(goldImg, "/image/gold.png");
		upImg = Tools.createImage(upImg, "/image/up.png");
		downImg = Tools.createImage(downImg, "/image/down.png");
		goldNumImg = Tools.createImage(goldNumImg, "/image/number4.png");
		for (int i = 0; i < button.length; i++) {
			button[i] = Tools.createImage(button[i], "/image/button_" + i + ".png");
		}
		for (int i = 0; i < jineng.length; i++) {
			jineng[i] = Tools.createImage(jineng[i], "/image/jineng_x_" + i + ".png");
			jineng2[i] = Tools.createImage(jineng2[i], "/image/jinengd" + i + ".png");
		}
	}
	
	/**
	 * Handles input each frame; x and y are the tap position. The bars are recomputed first, then
	 * pending button actions run, so a flag set during this call only fires in a later frame.
	 * pointerRegional picks a tab from a tap before the Left and Right keys move it.
	 */
	@Override
	public void logic(int key, int x, int y) {
		loadBute();
		logicButton();
		if(Key.isMyRightShort() || Tools.inRect(x, y, canvas.getWidth() - 90, canvas.getHeight() - 80, 85, 25)){
			isDrawReturn = true;
		}
		pointerRegional(x, y);
		if (Key.isLeftShort()) {//向左按
			if (state > PLAYER_PROPERTY) {
				state--;
			}else{
				state = PLAYER_SKILL;
			}
		} else if (Key.isRightShort()) {//向右
			if (state < PLAYER_SKILL) {
				state++;
			}else{
				state = PLAYER_PROPERTY;
			}
		}
		switch (state) {
		case PLAYER_PROPERTY:
			canvas.setKey(true);
			// The left soft key, or a tap on the bottom-left button, arms the exit dialog, which
			// logicButton opens later.
			if(Key.isMyLeftShort() || Tools.inRect(x, y, 10, canvas.getHeight() - 80, 80, 25)){
				isDrawMain = true;
			}
			break;
		case PLAYER_VARY:
			canvas.setKey(true);
			// Up at row 0 wraps to the last skill and scrolls so that it becomes the bottom
			// visible row. With 6 skills and 3 rows, select becomes 5 and startLine 3. Every move
			// also restarts the description at its right edge.
			if(Key.isUpShort() || Tools.inRect(x, y, (canvas.getWidth()+480>>1)-83, 30, 30, 70)){
				if (select > 0) {
					select--;
					if (select < startLine) {
						startLine = select;
					}
				} else {
					select = skill.length - 1;
					startLine = select - rows + 1;
					if (startLine < 0) {
						startLine = 0;
					}
				}
				tipStringPos = (canvas.getWidth()+480>>1)-100;
			} else if(Key.isDownShort() || Tools.inRect(x, y, (canvas.getWidth()+480>>1)-83, 150, 30, 70)){
				// Down past the bottom visible row scrolls by one: going from select 2 with
				// startLine 0 to select 3 gives startLine 1. Down from the last skill returns to
				// the top.
				if (select < skill.length - 1) {
					select++;
					if (select >= startLine + rows) {
						startLine = select - rows + 1;
					}
				} else {
					select = 0;
					startLine = 0;
				}
				tipStringPos = (canvas.getWidth()+480>>1)-100;
			} else if(Key.isFireShort() || Key.isMyLeftShort() || Tools.inRect(x, y, 10, canvas.getHeight() - 80, 80, 25)){
				// The action follows the selected skill's state: buy when not owned, equip when
				// owned, unequip when equipped. logicButton carries it out after the press flash.
				if(skill[select] == 0){
					isDrawBuy = true;
					isDrawChar = false;
				}else if(skill[select] == 1){
					isDrawEquip = true;
				} else if(skill[select] == 2){
					isDrawUnlock = true;
				}
			}
			break;
		case PLAYER_SELE:
			moveGuanBiao(key);//右边的关标移动方法
			pointerMoveGuanBiao(x, y);
			canvas.setKey(true);
			// A tap on the highlighted row's price spot buys at once without the pressed Buy
			// image; keys and the bottom button do show it. Every branch below checks the
			// remaining count and the gold before changing anything, so a purchase with too little
			// gold does nothing.
			if (Key.isFireShort() || Key.isMyLeftShort() || pointerBuy(x, y) || Tools.inRect(x, y, 10, canvas.getHeight() - 80, 80, 25)) {
				if(!pointerBuy(x, y)){
					isDrawBuy = true;
				}
				switch (selection) {
				case 0:
					if (health != 0) {
						// Worked case: the first buy with 100 gold at price 36 leaves 64 gold and
						// raises the maximum by 20. It also sets the next price to 42 and the
						// remaining count to 8.
						if (gold >= healthGold) {
							health--;
							healthSpeed += 20;
							attribute[0] += healthSpeed;
							hsum = attribute[0];
							System.out.println("血"+attribute[0]);
							gold -= healthGold;
							healthGold += 6;
						}
					} 
					break;
				case 1:
					if (magic != 0) {
						if (gold >= magicGold) {
							// Magic steps are 10, 20, 30 with prices 60, 70, 80.
							magicSpeed += 10;
							attribute[2] += magicSpeed;
							mp = attribute[2];
							gold -= magicGold;
							System.out.println("蓝"+attribute[2]);
							magicGold += 10;
							magic--;
						} 
					}
					break;
				case 2:
					if (power != 0) {
						if (gold >= powerGold) {
							powerSpeed += 10;
							attribute[1] += powerSpeed;
							hitPower = attribute[1];
							gold -= powerGold;
							System.out.println("攻击力"+attribute[1]);
							powerGold += 6;
							power--;
						} 
					}
					break;
				}
			}
			break;
		case PLAYER_SKILL:
			// Uses the same row selection and purchase gate as the first upgrade page.
			moveGuanBiao(key);
			pointerMoveGuanBiao(x, y);
			if (Key.isFireShort() || Key.isMyLeftShort() || pointerBuy(x, y) || Tools.inRect(x, y, 10, canvas.getHeight() - 80, 80, 25)) {
				if(!pointerBuy(x, y)){
					isDrawBuy = true;
				}
				switch (selection) {
				case 0:
					if (jingShen != 0) {
						if (gold >= jingshenGold) {
							jingShen--;
							// Summon rises by exactly one per purchase, unlike the stepped stats.
							attribute[3]++;
							zhaohuan = attribute[3];
							System.out.println("召唤"+attribute[3]);
							gold -= jingshenGold;
							if(jingshenGold == 30){
								jingshenGold += 12;
							}else{
								jingshenGold += 6;
							}
						} 
					}
					break;
				case 1:
					if (varyTimeNum != 0) {
						if (gold >= varyTimeGold) {
							// Transform time also rises by one per purchase.
							attribute[4]++;
							varyTime = attribute[4];
							System.out.println("变身时间"+attribute[4]);
							gold -= varyTimeGold;
							if(varyTimeGold == 50){
								varyTimeGold += 20;
							}else{
								varyTimeGold += 10;
							}
							varyTimeNum --;
						} 
					}
					break;
				case 2:
					if (varyPowerNum != 0) {
						if (gold >= varyPowerGold) {
							varyPowerSpeed += 15;
							attribute[5] += varyPowerSpeed;
							varyHitPower = attribute[5];
							gold -= varyPowerGold;
							System.out.println("变身的攻击"+attribute[5]);
							if(varyPowerGold == 30){
								varyPowerGold += 12;
							}else{
								varyPowerGold += 6;
							}
							varyPowerNum --;
						} 
					}
					break;
				}
			}
			break;
	}
	}
	
	/**
	 * Hit-tests the tab column: four boxes, 75 pixels wide, at y 10, 65, 125 and 180 on the
	 * panel's left side. A tap outside them leaves state unchanged.
	 */
	public void pointerRegional(int keyX, int keyY){
		if(Tools.inRect(keyX, keyY, (canvas.getWidth()-480>>1)+60, 10, 75, 50)){
			state = PLAYER_PROPERTY;
		} else if(Tools.inRect(keyX, keyY, (canvas.getWidth()-480>>1)+60, 65, 75, 55)){
			state = PLAYER_VARY;
		} else if(Tools.inRect(keyX, keyY, (canvas.getWidth()-480>>1)+60, 125, 75, 55)){
			state = PLAYER_SELE;
		} else if(Tools.inRect(keyX, keyY, (canvas.getWidth()-480>>1)+60, 180, 75, 55)){
			state = PLAYER_SKILL;
		}
	}
	
	/**
	 * Returns true only when the tap lands on the price box of the row already highlighted. The
	 * row boxes in pointerMoveGuanBiao end at panel x 325, and the price boxes start at panel x
	 * 335. So a tap on another row's price box neither selects that row nor buys.
	 */
	public boolean pointerBuy(int keyX, int keyY){
		if(Tools.inRect(keyX, keyY, (canvas.getWidth()+480>>1)-145, 40, 40, 55) && selection == 0){
			return true;
		} else if(Tools.inRect(keyX, keyY, (canvas.getWidth()+480>>1)-145, 100, 40, 55) && selection == 1){
			return true;
		} else if(Tools.inRect(keyX, keyY, (canvas.getWidth()+480>>1)-145, 160, 40, 55) && selection == 2){
			return true;
		}
		return false;
	}
	
	private Image roleImg;
	private Image charImg;
	private Image attributeImg;
	private Image numberImg;
	private Image skillBgImg;
	private Image bImg;
	private Image szkImg;
	private Image upImg;
	private Image downImg;
	private Image skillKeyImg;
	private Image gouMaiImg;
	/**
	 * Ten button images in normal and pressed pairs: 0 and 1 exit, 2 and 3 return, 4 and 5 buy, 6
	 * and 7 equip, 8 and 9 unequip.
	 */
	private Image[] button = new Image[10];
	
	/**
	 * Paints the tab column and its highlight, then the current tab's panel, then the bottom-right
	 * return button over everything. Only modes other than 1 clear to black first, so in mode 1
	 * the earlier picture shows around the panel.
	 */
	@Override
	public void draw(Graphics g) {
		if(mode != 1){
			g.setColor(0);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		}
		
		// 边框
		int i = 0;
		int sh = 8;
		// 菜单选项底图
		while(i < 4) {
			// Four tab backgrounds, 57 pixels apart, starting at y 8.
			Tools.drawRegion(g, menuImg, 58, 34, 77, 56, 0, (canvas.getWidth() - 480 >> 1) + 60, sh, 0);
			i++;
			sh += 57;
		}
		Tools.drawRegion(g, charImg, 0, 69, 52, 12, 0, (canvas.getWidth() - 480 >> 1) + 70, 30, Graphics.TOP | Graphics.LEFT);
		Tools.drawRegion(g, charImg, 0, 82, 77, 12, 0, (canvas.getWidth() - 480 >> 1) + 62, 80, Graphics.TOP | Graphics.LEFT);
		Tools.drawRegion(g, charImg, 87, 81, 61, 15, 0, (canvas.getWidth() - 480 >> 1) + 68, 95, Graphics.TOP | Graphics.LEFT);
		Tools.drawRegion(g, charImg, 0, 94, 52, 12, 0, (canvas.getWidth() - 480 >> 1) + 72, 145, Graphics.TOP | Graphics.LEFT);
		Tools.drawRegion(g, charImg, 0, 107, 52, 15, 0, (canvas.getWidth() - 480 >> 1) + 72, 195, Graphics.TOP | Graphics.LEFT);
		Tools.drawRegion(g, charImg, 61, 108, 34, 12, 0, (canvas.getWidth() - 480 >> 1) + 82, 209, Graphics.TOP | Graphics.LEFT);
		drawXuanGuanB(g);
		switch(state){
			case PLAYER_PROPERTY:
				Tools.drawRegion(g, menuImg, 0, 0, 10, 228, 0, (canvas.getWidth() - 480 >> 1) + 140, 8, 0);
				i = 0;
				int sW	= (canvas.getWidth() - 480 >> 1) + 150;
				// The panel is built from a 10-pixel left cap, eight 34-pixel middle strips and a
				// 7-pixel right cap, all 228 pixels high.
				while(i < 8) {
					Tools.drawRegion(g, menuImg, 8, 0, 34, 228, 0, sW, 8, 0);
					i++;
					sW += 34;
				}
				Tools.drawRegion(g, menuImg, 42, 0, 7, 228, 0, (canvas.getWidth() + 480 >> 1) - 58, 8, 0);
				
				g.drawImage(roleImg, (canvas.getWidth() - 480 >> 1) + 160, 40, 0);
				Tools.drawRegion(g, charImg, 0, 0, 35, 13, 0, (canvas.getWidth() - 480 >> 1) + 270, 40, 0);
				Tools.drawRegion(g, charImg, 0, 14, 40, 12, 0, (canvas.getWidth() - 480 >> 1) + 270, 70, 0);
				Tools.drawRegion(g, charImg, 0, 27, 43, 12, 0, (canvas.getWidth() - 480 >> 1) + 270, 100, 0);
				Tools.drawNum1(g, gold+"", numberImg, (canvas.getWidth() - 480 >> 1) + 350, 43, 7, 9);
				Tools.drawNum1(g, attribute[10]+"", numberImg, (canvas.getWidth() - 480 >> 1) + 350, 73, 7, 9);
				Tools.drawNum1(g, attribute[1]+"", numberImg, (canvas.getWidth() - 480 >> 1) + 350, 103, 7, 9);
				
				i = 0;
				int rh = 44;
				int rhh = 135;
				int rhhh = 133;
				// Three rows of markers. rh steps 30 for the gold, score and attack lines, while
				// the other two step 34 to match the bars.
				while(i < 3){
					Tools.drawRegion(g, charImg, 93, 17, 4, 8, 0, (canvas.getWidth() - 480 >> 1) + 315, rh, 0);
					Tools.drawRegion(g, charImg, 93, 17, 4, 8, 0, (canvas.getWidth() - 480 >> 1) + 205, rhh, 0);
					Tools.drawRegion(g, charImg, 105, 16, 7, 11, 0, (canvas.getWidth() + 480 >> 1) - 113, rhhh, 0);
					i++;
					rh += 30;
					rhh += 34;
					rhhh += 34;
				}
				Tools.drawRegion(g, charImg, 46, 0, 53, 13, 0, (canvas.getWidth() - 480 >> 1) + 150, 130, 0);
				Tools.drawRegion(g, charImg, 46, 13, 44, 13, 0, (canvas.getWidth() - 480 >> 1) + 150, 165, 0);
				Tools.drawRegion(g, charImg, 47, 27, 51, 14, 0, (canvas.getWidth() - 480 >> 1) + 150, 200, 0);
				Tools.drawRegion(g, attributeImg, 0, 0, 114, 12, 0, (canvas.getWidth() - 480 >> 1) + 210, 132, 0);
				Tools.drawRegion(g, attributeImg, 0, 12, 114, 12, 0, (canvas.getWidth() - 480 >> 1) + 210, 166, 0);
				Tools.drawRegion(g, attributeImg, 0, 24, 114, 12, 0, (canvas.getWidth() - 480 >> 1) + 210, 200, 0);
				// The coloured fill is cut from the same image at the width computed by loadBute,
				// over the full empty bar drawn above.
				Tools.drawRegion(g, attributeImg, 0, 36, currentH, 12, 0, (canvas.getWidth() - 480 >> 1) + 210, 132, 0);
				Tools.drawRegion(g, attributeImg, 0, 48, currentM, 12, 0, (canvas.getWidth() - 480 >> 1) + 210, 166, 0);
				Tools.drawRegion(g, attributeImg, 0, 60, currentV, 12, 0, (canvas.getWidth() - 480 >> 1) + 210, 200, 0);
				Tools.drawNum1(g, roleBute[0]+"", numberImg, (canvas.getWidth() - 480 >> 1) + 332, 133, 7, 9);
				Tools.drawNum1(g, attribute[0]+"", numberImg, (canvas.getWidth() + 480 >> 1) - 100, 133, 7, 9);
				Tools.drawNum1(g, roleBute[1]+"", numberImg, (canvas.getWidth() - 480 >> 1) + 332, 167, 7, 9);
				Tools.drawNum1(g, attribute[2]+"", numberImg, (canvas.getWidth() + 480 >> 1) - 100, 167, 7, 9);
				Tools.drawNum1(g, roleBute[2]+"", numberImg, (canvas.getWidth() - 480 >> 1) + 332, 201, 7, 9);
				Tools.drawNum1(g, 100+"", numberImg, (canvas.getWidth() + 480 >> 1) - 100, 201, 7, 9);
				
				Tools.drawRegion(g, menuImg, 58, 0, 110, 34, 0, 0, canvas.getHeight() - 85, 0);
				
				g.drawImage(button[0], 20, canvas.getHeight() - 80, 0);
				if(isDrawMain){
					g.drawImage(button[1], 20, canvas.getHeight() - 80, 0);
				}
				break;
			case PLAYER_VARY:
				Tools.drawRegion(g, menuImg, 0, 0, 10, 228, 0, (canvas.getWidth() - 480 >> 1) + 140, 8, 0);
				sW = (canvas.getWidth() - 480 >> 1) + 150;
				i = 0;
				// A narrower seven-strip panel leaves room at the right for a small column holding
				// the scroll arrows.
				while(i < 7) {
					Tools.drawRegion(g, menuImg, 8, 0, 34, 228, 0, sW, 8, 0);
					i++;
					sW += 34;
				}
				Tools.drawRegion(g, menuImg, 42, 0, 7, 228, 0, (canvas.getWidth() + 480 >> 1) - 92, 8, 0);
				
				Tools.drawRegion(g, menuImg, 0, 0, 10, 228, 0, (canvas.getWidth() + 480 >> 1) - 85, 8, 0);
				Tools.drawRegion(g, menuImg, 8, 0, 20, 228, 0, (canvas.getWidth() + 480 >> 1) - 75, 8, 0);
				Tools.drawRegion(g, menuImg, 42, 0, 7, 228, 0, (canvas.getWidth() + 480 >> 1) - 55, 8, 0);
				g.drawImage(upImg, (canvas.getWidth() + 480 >> 1) - 83, 30, 0);
				g.drawImage(downImg, (canvas.getWidth() + 480 >> 1) - 83, 150, 0);
				
				i = 0;
				int sw = (canvas.getWidth() - 480 >> 1) + 150;
				while(i < 6){
					g.drawImage(skillBgImg, sw, 20, 0);
					i++;
					sw += 40;
				}
				
				i = 0;
				int jk = (canvas.getWidth() - 480 >> 1) +156;
				// Hotbar preview: each used slot shows the icon of the skill its num entry names,
				// in 40-pixel steps.
				while(i < jinengkey.length){
					if(jinengkey[i] == 1){
						g.drawImage(jineng2[num[i]], jk, 26, 0);
					}
					i++;
					jk += 40;
				}
				//绘制技能的关标
				i = 0;
				int rh1 = 75;
				while(i < 3){
					Tools.drawRegion(g, menuImg, 137, 35, 29, 31, 0, (canvas.getWidth() - 480 >> 1) + 160, rh1, 0);
					i++;
					rh1 += 45;
				}
				// Only rows startLine to startLine + rows - 1 are drawn, 46 pixels apart, and the
				// loop also stops at skill.length.
				int end = startLine + rows;
				g.setFont(MainCanvas.font_small);
				int ly = 71+2;
				i = startLine;
				while(i < end && i < skill.length) {
					if(skill[i] == 0){
						g.setColor(255, 0, 0);
						g.drawString("Buy", (canvas.getWidth()+480>>1)-145, ly+5, 0);
					}else if(skill[i] == 1){
						g.setColor(0xf4f115);
						g.drawString("have", (canvas.getWidth()+480>>1)-145, ly+5, 0);
						g.drawString("already got", (canvas.getWidth()+480>>1)-165, ly+15, 0);
					} else if(skill[i] == 2){
						g.setColor(0x1598f4);
						g.drawString("have already", (canvas.getWidth()+480>>1)-165, ly+5, 0);
						g.drawString("equiped", (canvas.getWidth()+480>>1)-155, ly+16, 0);
					}
					
					g.drawImage(jineng2[i], (canvas.getWidth() - 480 >> 1) + 163, ly+3, 0);
					if(skill[i] == 0){
						g.setColor(255, 0, 0);
					}else if(skill[i] == 1){
						g.setColor(0xf4f115);
					} else if(skill[i] == 2){
						g.setColor(0x1598f4);
					}
					
					g.drawString(""+name[i], (canvas.getWidth()+480>>1)-280, ly+5, 0);
					// The selection frame is drawn only when the selected skill is among the
					// visible rows.
					if(i == select) {
						T.drawFrame(g, (canvas.getWidth() - 480 >> 1) + 150, ly-12, 235, 50, selectMenu);
					}
					i++;
					ly += 46;
				}
				
				Tools.drawRegion(g, menuImg, 58, 0, 110, 34, 0, 0, canvas.getHeight() - 85, 0);
				g.setFont(MainCanvas.font_small);
				// The bottom button matches the selected skill's state, with the pressed image
				// laid over it while its flag is set.
				if(isDrawChar){
					if(skill[select] == 0){
						g.drawImage(button[4], 25, canvas.getHeight() - 80, 0);
						if(isDrawBuy){
							g.drawImage(button[5], 25, canvas.getHeight() - 80, 0);
						}
					}else if(skill[select] == 1){
						g.drawImage(button[6], 10, canvas.getHeight() - 80, 0);
						if(isDrawEquip){
							g.drawImage(button[7], 10, canvas.getHeight() - 80, 0);
						}
					}else if(skill[select] == 2){
						g.drawImage(button[8], 10, canvas.getHeight() - 80, 0);
						if(isDrawUnlock){
							g.drawImage(button[9], 10, canvas.getHeight() - 80, 0);
						}
					}
				}
				
				//绘制list
				g.drawImage(bImg, (canvas.getWidth() - 480 >> 1) + 150, 198, 0);
				g.setColor(0xffffff);
				int sW1 = 110;
				i = 0;
				// Bottom strip tiles: (w-260)/50 pieces of 55 pixels from x 110, for example 7
				// pieces at width 640. A 40-pixel piece follows, with its right edge at w-110.
				while(i < (canvas.getWidth()-260)/50){
					Tools.drawRegion(g, menuImg, 58, 92, 55, 16, 0, sW1, canvas.getHeight() - 67, 0);
					i++;
					sW1 += 55;
				}
				Tools.drawRegion(g, menuImg, 58, 92, 40, 16, 0, canvas.getWidth() - 110, canvas.getHeight() - 67, Graphics.TOP | Graphics.RIGHT);
				
				Tools.drawRegion(g, menuImg, 58, 0, 110, 34, 2, canvas.getWidth(), canvas.getHeight() - 85, Graphics.TOP | Graphics.RIGHT);
				g.drawImage(button[2], canvas.getWidth() - 85, canvas.getHeight() - 80, 0);
				if (isDrawReturn) {
					g.drawImage(button[3], canvas.getWidth() - 85, canvas.getHeight() - 80, 0);
				}
				if(isDrawChar){
					// The description of the selected skill scrolls inside a 200 by 50 box,
					// centred vertically on y 220.
					drawTipString(g, remark[select], 220, (canvas.getWidth() - 480 >> 1) + 170, 200, 200, 50);
				}
				break;
			case PLAYER_SELE:
				Tools.drawRegion(g, menuImg, 0, 0, 10, 228, 0, (canvas.getWidth() - 480 >> 1) + 140, 8, 0);
				sW = (canvas.getWidth() - 480 >> 1) + 150;
				i = 0;
				while(i < 7) {
					Tools.drawRegion(g, menuImg, 8, 0, 34, 228, 0, sW, 8, 0);
					i++;
					sW += 34;
				}
				Tools.drawRegion(g, menuImg, 42, 0, 7, 228, 0, sW, 8, 0);
				
				g.drawImage(szkImg, (canvas.getWidth() - 480 >> 1) + 260, 22, 0);
				g.drawImage(goldImg, (canvas.getWidth() - 480 >> 1) + 230, 20, 0);
				sW = (canvas.getWidth() - 480 >> 1) + 160;
				i = 0;
				rh = 60;
				while(i < 3){
					Tools.drawRegion(g, menuImg, 137, 35, 29, 31, 0, sW, rh, 0);
					i++;
					rh += 60;
				}
				Tools.drawRegion(g, menuImg, 104, 168, 21, 23, 0, (canvas.getWidth() - 480 >> 1) + 165, 65, 0);
				Tools.drawRegion(g, menuImg, 125, 168, 20, 23, 0, (canvas.getWidth() - 480 >> 1) + 165, 125, 0);
				Tools.drawRegion(g, menuImg, 100, 195, 24, 22, 0, (canvas.getWidth() - 480 >> 1) + 163, 185, 0);
				
				int serW = (canvas.getWidth() - 480 >> 1) + 200;
				i = 0;
				rh = 78;
				while(i < 3){
					Tools.drawRegion(g, menuImg, 50, 111, 115, 11, 0, serW, rh, 0);
					i++;
					rh += 60;
				}
				i = 0;
				rh = 50;
				while(i < 3){
					//文字 升到xxx级
					Tools.drawRegion(g, menuImg, 115, 131, 40, 13, 0, (canvas.getWidth() + 480 >> 1) - 200, rh-5, 0);
					//箭头
					Tools.drawRegion(g, menuImg, 155, 132, 7, 9, 0, (canvas.getWidth() + 480 >> 1) - 198, rh-3, 0);
					Tools.drawRegion(g, menuImg, 157, 144, 14, 18, 0, (canvas.getWidth() + 480 >> 1) - 130, rh+10, 0);
					i++;
					rh += 60;
				}
				//金币
				Tools.drawNum1(g, gold+"", goldNumImg, (canvas.getWidth()+480>>1)-215, 25, 8, 11);
				// Each row shows the price of its next purchase.
				Tools.drawNum2(g, healthGold+"", (canvas.getWidth()+480>>1)-188, 48);
				Tools.drawNum2(g, magicGold+"", (canvas.getWidth()+480>>1)-188, 108);
				Tools.drawNum2(g, powerGold+"", (canvas.getWidth()+480>>1)-188, 168);
				// Draws 10 - health marks: one at i1 = 9, plus one more per purchase, each 11
				// pixels to the right of the previous. After all nine buys there are ten marks.
				for (int i1 = health; i1 < 10; i1++) {
					Tools.drawRegion(g, menuImg, 81, 131, 9, 8, 0, (canvas.getWidth()+480>>1)-177-i1*11, 80, 20);
				}
				for (int i1 = magic; i1 < 10; i1++) {
					Tools.drawRegion(g, menuImg, 81, 139, 8, 8, 0, (canvas.getWidth()+480>>1)-177-i1*11, 140, 20);
				}
				for (int i1 = power; i1 < 10; i1++) {
					Tools.drawRegion(g, menuImg, 90, 131, 8, 8, 0, (canvas.getWidth()+480>>1)-177-i1*11, 200, 20);
				}
				Tools.drawRegion(g, charImg, 46, 0, 54, 13, 0, (canvas.getWidth() - 480 >> 1) + 200, 60, Graphics.TOP | Graphics.LEFT);
				Tools.drawRegion(g, charImg, 45, 13, 45, 14, 0, (canvas.getWidth() - 480 >> 1) + 200, 120, Graphics.TOP | Graphics.LEFT);
				Tools.drawRegion(g, charImg, 0, 27, 43, 12, 0, (canvas.getWidth() - 480 >> 1) + 200, 180, Graphics.TOP | Graphics.LEFT);
				drawGuanBiao(g);
				Tools.drawRegion(g, menuImg, 58, 0, 110, 34, 0, 0, canvas.getHeight() - 85, 0);
				g.drawImage(button[4], 25, canvas.getHeight() - 80, 0);
				if(isDrawBuy){
					g.drawImage(button[5], 25, canvas.getHeight() - 80, 0);
				}
				break;
			case PLAYER_SKILL:
				Tools.drawRegion(g, menuImg, 0, 0, 10, 228, 0, (canvas.getWidth() - 480 >> 1) + 140, 8, 0);
				sW = (canvas.getWidth() - 480 >> 1) + 150;
				i = 0;
				while(i < 7) {
					Tools.drawRegion(g, menuImg, 8, 0, 34, 228, 0, sW, 8, 0);
					i++;
					sW += 34;
				}
				Tools.drawRegion(g, menuImg, 42, 0, 7, 228, 0, sW, 8, 0);
				
				g.drawImage(szkImg, (canvas.getWidth() - 480 >> 1) + 260, 22, 0);
				g.drawImage(goldImg, (canvas.getWidth() - 480 >> 1) + 230, 20, 0);
				sW = (canvas.getWidth() - 480 >> 1) + 160;
				i = 0;
				rh = 60;
				while(i < 3){
					Tools.drawRegion(g, menuImg, 137, 35, 29, 31, 0, sW, rh, 0);
					i++;
					rh += 60;
				}
				Tools.drawRegion(g, menuImg, 124, 192, 20, 22, 0, (canvas.getWidth() - 480 >> 1) + 165, 63, 0);
				Tools.drawRegion(g, menuImg, 144, 195, 21, 21, 0, (canvas.getWidth() - 480 >> 1) + 165, 125, 0);
				Tools.drawRegion(g, menuImg, 100, 195, 24, 22, 0, (canvas.getWidth() - 480 >> 1) + 163, 185, 0);
				serW = (canvas.getWidth() - 480 >> 1) + 200;
				i = 0;
				rh = 78;
				while(i < 3){
					Tools.drawRegion(g, menuImg, 50, 111, 115, 11, 0, serW, rh, 0);
					i++;
					rh += 60;
				}
				i = 0;
				rh = 47;
				while(i < 3){
					//文字 升到xxx级
					Tools.drawRegion(g, menuImg, 115, 131, 40, 13, 0, (canvas.getWidth() + 480 >> 1) - 200, rh-5, 0);
					//左箭头
					Tools.drawRegion(g, menuImg, 155, 132, 7, 9, 0, (canvas.getWidth() + 480 >> 1) - 198, rh-3, 0);
					Tools.drawRegion(g, menuImg, 157, 144, 14, 18, 0, (canvas.getWidth() + 480 >> 1) - 130, rh+15, 0);
					i++;
					rh += 60;
				}
				
				//金币
				Tools.drawNum1(g, gold+"", goldNumImg, (canvas.getWidth()+480>>1)-215, 25, 8, 11);
				Tools.drawNum2(g, jingshenGold+"", (canvas.getWidth()+480>>1)-188, 45);
				Tools.drawNum2(g, varyTimeGold+"", (canvas.getWidth()+480>>1)-188, 103);
				Tools.drawNum2(g, varyPowerGold+"", (canvas.getWidth()+480>>1)-188, 165);
				for (int i1 = jingShen; i1 < 10; i1++) {
					Tools.drawRegion(g, menuImg, 81, 131, 9, 8, 0, (canvas.getWidth()+480>>1)-177-i1*11, 80, 20);
				}
				for (int i1 = varyTimeNum; i1 < 10; i1++) {
					Tools.drawRegion(g, menuImg, 81, 139, 8, 8, 0, (canvas.getWidth()+480>>1)-177-i1*11, 140, 20);
				}
				for (int i1 = varyPowerNum; i1 < 10; i1++) {
					Tools.drawRegion(g, menuImg, 90, 131, 8, 8, 0, (canvas.getWidth()+480>>1)-177-i1*11, 200, 20);
				}
				Tools.drawRegion(g, charImg, 47, 27, 51, 13, 0, (canvas.getWidth() - 480 >> 1) + 200, 55, Graphics.TOP | Graphics.LEFT);
				Tools.drawRegion(g, charImg, 0, 40, 78, 14, 0, (canvas.getWidth() - 480 >> 1) + 200, 110, Graphics.TOP | Graphics.LEFT);
				Tools.drawRegion(g, charImg, 87, 40, 78, 12, 0, (canvas.getWidth() - 480 >> 1) + 200, 122, Graphics.TOP | Graphics.LEFT);
				Tools.drawRegion(g, charImg, 0, 55, 139, 14, 0, (canvas.getWidth() - 480 >> 1) + 200, 173, Graphics.TOP | Graphics.LEFT);
				Tools.drawRegion(g, charImg, 148, 54, 69, 14, 0, (canvas.getWidth() - 480 >> 1) + 200, 185, Graphics.TOP | Graphics.LEFT);
				drawGuanBiao(g);
				Tools.drawRegion(g, menuImg, 58, 0, 110, 34, 0, 0, canvas.getHeight() - 85, 0);
				g.drawImage(button[4], 25, canvas.getHeight() - 80, 0);
				if(isDrawBuy){
					g.drawImage(button[5], 25, canvas.getHeight() - 80, 0);
				}
				drawGuanBiao(g);
				break;
		}
		
		// The right-hand bottom bar, the strip and the return button are drawn for every tab,
		// after the tab panel.
		Tools.drawRegion(g, menuImg, 58, 0, 110, 34, 2, canvas.getWidth(), canvas.getHeight() - 85, Graphics.TOP | Graphics.RIGHT);
		i = 0;
		int sW1 = 110;
		while(i < (canvas.getWidth()-260)/50){
			Tools.drawRegion(g, menuImg, 58, 92, 55, 16, 0, sW1, canvas.getHeight() - 67, 0);
			i++;
			sW1 += 55;
		}
		Tools.drawRegion(g, menuImg, 58, 92, 40, 16, 0, canvas.getWidth() - 110, canvas.getHeight() - 67, Graphics.TOP | Graphics.RIGHT);
		g.drawImage(button[2], canvas.getWidth() - 85, canvas.getHeight() - 80, 0);
		if (isDrawReturn) {
			g.drawImage(button[3], canvas.getWidth() - 85, canvas.getHeight() - 80, 0);
		}
	}
	
	/**
	 * Runs each frame from logic. A block fires only after its flag has been set for seven calls,
	 * because timer++ > 5 first holds when timer is 6. Blocks are checked in order: return, buy,
	 * equip, unequip, exit.
	 */
	public void logicButton() {
		if (isDrawReturn && timer++ > 5) {
			isDrawReturn = false;
			timer = 0;
			GameView.gameView.setPause(false);
			if (mode == 0 || mode == 2) {
				// Saves before leaving. The stage, mission1 and firstGame go back into attribute
				// for the new GameView.
				saveData();
				map.clear();
				map.removeReborn();
				attribute[8] = mission;
				attribute[9] = mission1;
				attribute[11] = firstGame;
				// The same attribute, num, jinengkey and skill arrays go to the new GameView, so
				// purchases made here carry over.
				canvas.setView(new GameView(canvas, data, gold, attribute, num, jinengkey, skill));
			} else if (mode == 1){
				saveData();
				GameView.gameView.setGold(gold);
				GameView.gameView.playerRole.assign2();//数据重新赋值
				//重新播放音乐
				
				canvas.soundManager.loadMusic(canvas.soundManager.getSoundId(), canvas.soundManager.getLoop());
				canvas.soundManager.playMusic();
				GameView.gameView.setDraw(true);
				MainCanvas.gameViewIng = true;
				canvas.setKey(false);
				canvas.closeTopView();//关闭当前界面
			}
		}
		
		if (isDrawBuy && timer++ > 5) {
			isDrawBuy = false;
			timer = 0;
			// Buy acts only on the skill tab; on the upgrade pages the flag just shows the pressed
			// button for the delay. The dialog type depends on whether gold covers the price: 150
			// gold against a price of 200 opens the not-enough-gold form.
			if(state == PLAYER_VARY){
				if(gold - skillsGold[select] >= 0){
					isDrawChar = false;
					appendView(new DetermineMenuView(canvas, name[select], select, skillsGold[select], jineng[select], menuImg, DetermineMenuView.MENU_ASK));
				}else{
					isDrawChar = false;
					appendView(new DetermineMenuView(canvas, name[select], select, skillsGold[select], jineng[select], menuImg, DetermineMenuView.MENU_NO_GOLD));
				}
			}
		}
		
		if (isDrawEquip && timer++ > 5) {
			isDrawEquip = false;
			timer = 0;
			// The skill is marked equipped when any slot is free, and the states are sent to the
			// player on each pass. It then goes into the first free slot, checked from 0 to 5.
			// With all six slots used, no slot changes.
			for(int i = 0; i < jinengkey.length; i++){
				if(jinengkey[i] == 0){
					skill[select] = 2;
				}
				GameView.gameView.playerRole.setSkill(skill);
			}
			if(jinengkey[0] == 0){
				jinengkey[0] = 1;
				num[0] = select;
			} else if(jinengkey[1] == 0){
				jinengkey[1] = 1;
				num[1] = select;
			} else if(jinengkey[2] == 0){
				jinengkey[2] = 1;
				num[2] = select;
			} else if(jinengkey[3] == 0){
				jinengkey[3] = 1;
				num[3] = select;
			} else if(jinengkey[4] == 0){
				jinengkey[4] = 1;
				num[4] = select;
			} else if(jinengkey[5] == 0){
				jinengkey[5] = 1;
				num[5] = select;
			}
			GameView.gameView.setNum(num);
			GameView.gameView.setJinengkey(jinengkey);
		}
		
		if (isDrawUnlock && timer++ > 5) {
			isDrawUnlock = false;
			timer = 0;
			// Unequip returns the skill to owned and frees every slot whose num entry names it.
			// num itself keeps the old index.
			skill[select] = 1;
			for (int i = 0; i < num.length; i++) {
				if(num[i] == select){
					jinengkey[i] = 0;
				}
			}
			
			GameView.gameView.playerRole.setSkill(skill);
			GameView.gameView.setJinengkey(jinengkey);
		}
		
		// Exit saves the record first, then opens ExitView with argument 1 above this menu.
		if(isDrawMain && timer++ > 5){
			isDrawMain = false;
			timer = 0;
			saveData();
			canvas.appendView(new ExitView(canvas, 1));
		}
	}
	
	/**
	 * Draws six small pieces of skillKeyImg along y 92, from x 35 to x 200, each centred on its
	 * point.
	 */
	public void drawSkillKeyNumber(Graphics g){
		Tools.drawRegion(g, skillKeyImg, 46, 107, 1, 5, 0, 35, 92, Graphics.HCENTER | Graphics.VCENTER);
		Tools.drawRegion(g, skillKeyImg, 52, 107, 3, 5, 0, 70, 92, Graphics.HCENTER | Graphics.VCENTER);
		Tools.drawRegion(g, skillKeyImg, 68, 107, 3, 5, 0, 102, 92, Graphics.HCENTER | Graphics.VCENTER);
		Tools.drawRegion(g, skillKeyImg, 76, 107, 3, 5, 0, 133, 92, Graphics.HCENTER | Graphics.VCENTER);
		Tools.drawRegion(g, skillKeyImg, 42, 107, 3, 5, 0, 167, 92, Graphics.HCENTER | Graphics.VCENTER);
		Tools.drawRegion(g, skillKeyImg, 86, 107, 5, 5, 0, 200, 92, Graphics.HCENTER | Graphics.VCENTER);
	}
	
	public void drawGuoGuanButton(Graphics g) {
		// Centres a 240-wide image horizontally and places it 32 pixels above the bottom of a
		// 320-high area centred on the canvas.
		g.drawImage(gouMaiImg, canvas.getWidth() - 240 >> 1, (canvas.getHeight() +320 >> 1) - 32, Graphics.TOP | Graphics.LEFT);
	}
	
	public void moveGuanBiao(int key){
		// Up and Down move the row highlight through 0 to 2, with wrap-around at both ends.
		if(Key.isUpShort()){
			if(selection > 0){
				selection--;
			}else{
				selection = 2;
			}
		}else if(Key.isDownShort()){
			if(selection < 2){
				selection++;
			}else{
				selection = 0;
			}
		} 
	}
	
	/**
	 * Row hit boxes are 170 by 55 pixels at y 40, 95 and 160, starting 155 pixels into the panel.
	 * A tap outside them keeps the current row.
	 */
	public void pointerMoveGuanBiao(int keyX, int keyY){
		if(Tools.inRect(keyX, keyY, (canvas.getWidth()-480>>1)+155, 40, 170, 55)){
			selection = 0;
		} else if(Tools.inRect(keyX, keyY, (canvas.getWidth()-480>>1)+155, 95, 170, 55)){
			selection = 1;
		} else if(Tools.inRect(keyX, keyY, (canvas.getWidth()-480>>1)+155, 160, 170, 55)){
			selection = 2;
		}
	}
	
	/**
	 * Frame y for rows 0, 1 and 2 is 40, 95 and 158. A selection outside 0 to 2 keeps the previous
	 * height.
	 */
	public void drawGuanBiao(Graphics g) {
		if(selection == 0){
			height = 40;
		} else if(selection == 1){
			height = 95;
		} else if(selection == 2){
			height = 158;
		}
		T.drawFrame(g, (canvas.getWidth() - 480 >> 1) + 150, height, 235, 60, selectMenu);
	}
	
	public void drawXuanGuanB(Graphics g) {
		// Places the highlight on the current tab, at y 8, 65, 122 or 180, roughly following the
		// 57-pixel tab spacing.
		switch(state){
		case PLAYER_PROPERTY:
			gH = 8;
			break;
		case PLAYER_VARY:
			gH = 65;
			break;
		case PLAYER_SELE:
			gH = 122;
			break;
		case PLAYER_SKILL:
			gH = 180;
			break;
		}
		T.drawFrame(g, (canvas.getWidth() - 480 >> 1) + 60, gH, 77, 55, selectMenu);
	}
	
	/**
	 * Writes each value as a 4-byte big-endian int in a fixed order and replaces the whole
	 * "playerInformation" record. loadData reads the same order, so a new field must be added at
	 * the same place in both. An IOException is only printed, and nothing is stored.
	 */
	public void saveData(){
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			dos.writeInt(data);
			dos.writeInt(gold);
			dos.writeInt(score);
			dos.writeInt(hsum);
			dos.writeInt(hitPower);
			dos.writeInt(mp);
			dos.writeInt(healthSpeed);
			dos.writeInt(magicSpeed);
			dos.writeInt(powerSpeed);
			dos.writeInt(health);
			dos.writeInt(magic);
			dos.writeInt(power);
			dos.writeInt(healthGold);
			dos.writeInt(magicGold);
			dos.writeInt(powerGold);
			
			dos.writeInt(zhaohuan);
			dos.writeInt(varyTime);
			dos.writeInt(varyHitPower);
			dos.writeInt(jingShen);
			dos.writeInt(varyPowerNum);
			dos.writeInt(varyTimeNum);
			dos.writeInt(jingshenGold);
			dos.writeInt(varyPowerGold);
			dos.writeInt(varyTimeGold);
			dos.writeInt(varyPowerSpeed);
			
			dos.writeInt(row);
			dos.writeInt(col);
			dos.writeInt(mission);
			
			dos.writeInt(num[0]);
			dos.writeInt(num[1]);
			dos.writeInt(num[2]);
			dos.writeInt(num[3]);
			dos.writeInt(num[4]);
			dos.writeInt(num[5]);
			
			dos.writeInt(jinengkey[0]);
			dos.writeInt(jinengkey[1]);
			dos.writeInt(jinengkey[2]);
			dos.writeInt(jinengkey[3]);
			dos.writeInt(jinengkey[4]);
			dos.writeInt(jinengkey[5]);
			
			for (int i = 0; i < skill.length; i++) {
				dos.writeInt(skill[i]);
			}
			dos.writeInt(firstGame);
			
			byte[] info = baos.toByteArray();
			RecordManager.saveRmsValue("playerInformation", info);
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * With no record, the fields keep their initial values. A short record stops at the first
	 * failed read, leaving the earlier fields set. The arrays are filled in place, so the skill
	 * loop reads as many ints as the current skill array holds.
	 */
	public void loadData(){
		info = RecordManager.getRmsValue("playerInformation");
		if(info != null){
			ByteArrayInputStream bais = new ByteArrayInputStream(info);
			DataInputStream dis = new DataInputStream(bais);
			try {
				data = dis.readInt();
				gold = dis.readInt();
				score = dis.readInt();
				hsum = dis.readInt();
				hitPower = dis.readInt();
				mp = dis.readInt();
				healthSpeed = dis.readInt();
				magicSpeed = dis.readInt();
				powerSpeed = dis.readInt();
				health = dis.readInt();
				magic = dis.readInt();
				power = dis.readInt();
				healthGold = dis.readInt();
				magicGold = dis.readInt();
				powerGold = dis.readInt();
				
				zhaohuan = dis.readInt();
				varyTime = dis.readInt();
				varyHitPower = dis.readInt();
				jingShen = dis.readInt();
				varyPowerNum = dis.readInt();
				varyTimeNum = dis.readInt();
				jingshenGold = dis.readInt();
				varyPowerGold = dis.readInt();
				varyTimeGold = dis.readInt();
				varyPowerSpeed = dis.readInt();
				
				row = dis.readInt();
				col = dis.readInt();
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
				
				for(int i = 0; i < skill.length; i++){
					skill[i] = dis.readInt();
				}
				firstGame = dis.readInt();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Moves str left by tipStringSpeed on each call; when its right end passes TIPSTR_LEFT, it
	 * restarts at TIPSTR_RIGHT. The drawing is clipped to the given rectangle and the old clip is
	 * restored. The text top sits half a line above height, so height is its vertical centre.
	 */
	private void drawTipString(Graphics g, String str, int height, int rectX, int rectY, int rectWidth, int rectHeight) {
		int strWidth = g.getFont().stringWidth(str);
		int strHeight = g.getFont().getHeight();
		tipStringPos -= tipStringSpeed;
		if (tipStringPos + strWidth < TIPSTR_LEFT) {
			tipStringPos = TIPSTR_RIGHT;
		}
		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipWidth = g.getClipWidth();
		int oldClipHeight = g.getClipHeight();
		g.setClip(rectX, rectY, rectWidth, rectHeight);
		g.drawString(str, tipStringPos, height - strHeight / 2, Graphics.TOP | Graphics.LEFT);
		g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
	}
	
	/**
	 * Rebuilds the six descriptions, in the same order as name and skillsGold.
	 */
	public void remark(){
		remark = new String[]{"support magic trick，let oneself's attack have flame effect and get attack to increase 10% effect.The effect can keep on ten seconds and the evil points are twenty.",
							"the long range attackstones magic trick，ice awl release，can oppose artificial become list the body compare commonness to attackstone 20% injury in height and decelerate it to move speed 20%, the effect keep on 3, eliminate an evil point to 30.",
							"The list body resumes life 20% magic tricks and eliminates an evil point to 100.",
							"support magic trick，the freezing enemies can't move in five seconds, and the evil points are 120.",
							"The fire coming from the hell can burn the whole materials.All hold 200% Pus to offend high injury magic trick and the evil points are 240.",
							"Ice snow fastens super magic trick can carry on an attack to the whole enemies.The attack is equal to the common attack.There are 25% rates that can make the attackstoned object freeze three seconds.The evil points are 240. "};
		
	}
	/**
	 * Let other views read or change the balance that this menu spends, saves and hands to
	 * GameView.
	 */
	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int[] getSkill() {
		return skill;
	}

	/**
	 * Replaces the array reference, so the skill changes that logicButton makes afterwards go to
	 * the new array.
	 */
	public void setSkill(int[] skill) {
		this.skill = skill;
	}

	public boolean isDrawChar() {
		return isDrawChar;
	}

	/**
	 * Setting this back to true shows the bottom button and the description again after they were
	 * hidden for a dialog.
	 */
	public void setDrawChar(boolean isDrawChar) {
		this.isDrawChar = isDrawChar;
	}
}

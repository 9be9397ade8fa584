/*
 * Drives the player character one frame at a time. logic() first reads keys and touch input in
 * checkKey, then runs the handler for the current state. After that it refreshes the HUD bar
 * values, moves the body with tile collision in isMove, and advances the animation. Every state
 * change goes through setState(dir, state), which picks an ani_2 slot and rewinds it; even slots
 * face left (dir 2) and odd slots face right (dir 3). Attacks scan the map's Monster entities by
 * animation collision and feed VP, and at 100 VP the player can transform (isVary), which switches
 * animation sets and damage. Shared values such as gold, skill slots and the map-exit flag go
 * through the static GameView.gameView. The attribute array is written back on death and on map
 * change.
 */
package com.norvefen;

import ani.Animation;

import com.norvefen.view.DeadView;
import com.norvefen.view.GameView;
import com.norvefen.view.MenuView;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import util.Tools;

/**
 * 主角类
 */
public class PlayerRole extends Role {
	// 人物状态
	public static final byte PLAYER_STAND = 0;// 人物站立
	public static final byte PLAYER_MOVE = 1;// 人物移动
	public static final byte PLAYER_ATTACKED = 2;// 人物被攻击
	public static final byte PLAYER_DEAD = 3;// 人物死亡
	public static final byte PLAYER_ATTACK = 4;// 人物普通攻击
	public static final byte PLAYER_JUMP = 5;// 人物跳跃
	public static final byte PLAYER_SPEED = 6;// 人物加速
	public static final byte PLAYER_VARY = 7;// 人物变身
	public static final byte PLAYER_LXATTACK = 8;// 人物连续攻击
	public static final byte PLAYER_VARYAFTER = 9;// 人物变身后
	public static final byte PLAYER_MAGIC = 10;// 人物魔法攻击

	/**
	 * Set only through setmDir. In checkAttacked, 2 pushes the player toward smaller x and ends
	 * facing 3, while 3 pushes toward larger x and ends facing 2.
	 */
	private byte mDir;// 怪物方向

	/**
	 * Holds 52 slots in left/right pairs, filled by loadRoleAnimation. setState adds 1 to an even
	 * base index for the right-facing copy.
	 */
	public Animation ani_2[];// 英雄站,跑.......
	public Animation tempHeroAni, jiNengAni[], tempJiNengAni;// 将要显示的英雄动画，技能动画

	public int vary;

	private int vp;// 记录VP的值
	private int mp;// 记录MP的值
	private int msum;// 记录MP最大值
	private int vsum = 100;// vp最大值
	/**
	 * vpSpeed, hpSpeed and mpSpeed are the bar values shown on screen. setParameter moves them
	 * toward currentV, currentH and currentM by a few units per frame, so the bars slide instead
	 * of jumping.
	 */
	private int vpSpeed;// vp增加速度
	private int hpSpeed;// HP增加速度
	private int mpSpeed;// MP增加速度

	/**
	 * Holds one of the PLAYER_ constants. Change it through setState so the animation stays in
	 * step; the switch in logic dispatches on it.
	 */
	public byte state = PLAYER_STAND;// 主角当前状态

	/**
	 * checkKey sets this to 3 when an attack starts while jumping and to 0 otherwise; setState
	 * uses 3 to pick the air-attack animation.
	 */
	private int changeHit = 0;// 主角连击判断

	/**
	 * Counts down by one per checkKey call while transformed. It is refilled from attribute[4] *
	 * 20, and sumVaryTimer keeps the full value for the bar and for writing back as attribute[4].
	 */
	private int varyTimer = 200;// 主角变身时间
	private int sumVaryTimer;// 变身最大值
	/**
	 * VP added per hit during a dash attack in checkLxattack, capped at 100.
	 */
	private int zhaohuan = 5;// 气招唤的气槽的值
	/**
	 * Allows one extra jump in the air. checkJump restarts the rise on a second up press while
	 * this is true, then clears it.
	 */
	private boolean isJump = false;// 获取是否处于跳跃状态
	private int score;// 成绩
	private int deadTimer;// 死亡记时

	private int hp = 100;// 主角生命值
	private int hsum;// 主角生命值的总量
	public int hitPower;// 攻击力
	/**
	 * Frames since the last left or right move, raised by one per checkKey. checkMove zeroes them
	 * while moving, so a press from standing within 4 frames (a double tap) starts a dash. Landing
	 * and being hit set them to 5, which blocks that dash.
	 */
	private int rightTimer, leftTimer;// 左右键点击的频率实现加速

	/**
	 * A short left/right press sets this to 0 unless already moving, in which case it is set to 5.
	 * checkKey then turns fire into a dash attack while attackTime++ <= 4, which gives the 5
	 * frames 0..4; after that fire starts a normal attack.
	 */
	private int attackTime = 3;// 攻击的时间

	/**
	 * currentH, currentM and currentV are HP, MP and VP scaled to a bar of 114 units, computed in
	 * checkKey; for example, hp 500 of 1000 gives 57.
	 */
	private int currentH;// 存血量按钮的显示的血量值
	private int currentM;// 蓝量
	private int currentV;// vp量表
	public boolean isVary = false;// 是否处于变身状态

	// 打击主角怪物的宽高
	private int rangeW, rangeH;

	/**
	 * The remaining transformation time on the same 0..114 scale; varyTimer 100 of 200 gives 57.
	 */
	private int tempVaryTimer;// 变身按钮的显示时间

	/**
	 * Set from outside through setAttOne. checkAttacked clears it on the first stun frame, so
	 * attackPoint is taken from hp once per hit.
	 */
	private boolean attOne = false;// 只打击到主角一次

	/**
	 * checkAttacked increments this each frame: values 0..7 are the stun, and from 8 on the player
	 * stands again. It is reset from outside through setAttackedTimer.
	 */
	private int attackedTimer;// 用于控制主角的被攻击后的时间

	boolean isHit = false;
	/**
	 * Vertical speed table for a jump. Each checkJump call replaces ySpeed with the first entry
	 * greater than it, so -16 steps to -15, -14 and so on. Both 0 entries are skipped from 0
	 * straight to 1, and 30 is kept once reached because no entry is larger.
	 */
	private byte[] jumpSpeed = { -16, -15, -14, -13, -12,
			-9, -5, 0, 0, 1, 5, 10, 20, 30 };
	/**
	 * Starts out large; on boss maps isMove sets it to the x of monster type 101 minus 50, which
	 * stops rightward walking and rightward knockback at that line.
	 */
	private int stopMx = 10000;
	private MainCanvas canvas;
	private Map map;
	/**
	 * Spawn point read from attribute[6] and attribute[7]; written back into the same slots when
	 * the player dies.
	 */
	private int currentX, currentY;// 出生点坐标

	/**
	 * Frames since the last landed hit, raised in checkKey and zeroed on each hit. Below 20 the
	 * next hit continues the combo counter shown by GameView.
	 */
	private int timeInterval;
	private int lxAttackSpeed;
	private int goldTimer;
	private boolean isDrawGold;
	private int playStopY;// 记录每个地图主角站的Y坐标
	private int skipRow;

	/**
	 * The skill id, taken from GameView's getNum(), of the button most recently used in checkKey.
	 */
	private int num1Type, num3Type, num7Type, numtType, jingType;// 按键使技能id
	private boolean isSkill;// 按键作物或魔法攻击
	/**
	 * Per-skill unlock flags at indexes 0..5. Pickups of prop type 4..9 set index type - 4 to 1,
	 * and roleCollidedBox turns boxes holding an owned skill into gold.
	 */
	private int[] skill = new int[6];// 攻击类型
	private int onAttackCounter;

	private boolean startJumpMap;
	private int[] attribute;
	/**
	 * Base animation index of the last combo swing; 0 means the next attack starts the combo at
	 * its first step.
	 */
	private int lastAttackType;// 攻击最后一次动画id
	/**
	 * Set when a normal attack starts and cleared on its first hit, so one swing damages one
	 * monster.
	 */
	private boolean oneAttack;
	private int noAttackTime;
	/**
	 * True from the first jump frame until landing in isMove. While set, knockback is skipped and
	 * fire cannot start a dash attack.
	 */
	private boolean isJumpOnAttack = false;
	/**
	 * Length of the skill 0 buff: set to 10000 and reduced by canvas.sleepTime each frame.
	 * isJiNeng1 is cleared once it is no longer positive.
	 */
	private int spareTimer;
	private boolean isJiNeng1;
	/**
	 * Kill count, set from outside. On non-boss maps, reaching GameView's monster count sets the
	 * skipMap flag and lets jumpMap leave the map.
	 */
	private int monNumber = 0;
	private boolean jineng4;
	/**
	 * Frame counter shared by the newJineng4 and newJineng5 scripts; each script resets it to 0
	 * when it ends.
	 */
	private int jinengTimer;
	private int varyHitPower;
	private boolean jineng5;
	/**
	 * x at which the next projectile skill spawns. checkKey records it before skill() runs, and
	 * newJineng5 reuses it for its final row.
	 */
	private int sX;
	/**
	 * Live Skill objects. logic and draw update and draw them only once sk is non-null, and
	 * remove(Skill) and removeSkill() take entries out.
	 */
	private Vector skillVec = new Vector();
	private boolean isBossDead = false;

	/**
	 * att is read as follows: 0 max HP, 1 attack, 2 max MP, 3 VP per dash hit, 4 transformation
	 * length in units of 20 frames, 5 transformed attack, 6 and 7 spawn x and y, 10 score. The
	 * array is kept by reference and written back later. The player starts facing right on slot 1,
	 * the right-facing stand.
	 */
	public PlayerRole(MainCanvas canvas, Map map, short roleId, String name,
			short aniId, int att[], int skill[]) {
		this.canvas = canvas;
		this.map = map;
		this.roleId = roleId;
		this.name = name;
		attribute = att;
		this.skill = skill;
		assign();
		x = currentX = attribute[6];
		currentY = playStopY = attribute[7];
		y = currentY;
		setFirstY(att[7]);
		ani_2 = new Animation[52];
		loadRoleAnimation(aniId);
		tempHeroAni = ani_2[1];
		dir = 3;
	}

	/**
	 * Full reset from attribute: both limits are taken and HP and MP are refilled to them, and
	 * score is reloaded.
	 */
	public void assign() {
		hsum = hp = attribute[0];
		hitPower = attribute[1];
		msum = mp = attribute[2];
		zhaohuan = attribute[3];
		varyTimer = attribute[4] * 20;
		sumVaryTimer = varyTimer;
		varyHitPower = attribute[5];
		score = attribute[10];
	}

	/**
	 * Reloads the limits and attack values like assign but leaves the current hp, mp and score as
	 * they are.
	 */
	public void assign2() {
		hsum = attribute[0];
		hitPower = attribute[1];
		msum = attribute[2];
		zhaohuan = attribute[3];
		varyTimer = attribute[4] * 20;
		sumVaryTimer = varyTimer;
		varyHitPower = attribute[5];
	}

	/**
	 * Loads each pair as "r<aniId>_<i>" and "r<aniId>_<i+1>", passing the even one to the odd
	 * load. If only the right-facing odd copy exists, the even slot becomes its mirror; 52 slots
	 * give 26 pairs.
	 */
	private void loadRoleAnimation(short aniId) {
		for (int i = 0; i < ani_2.length; i += 2) {
			ani_2[i] = Animation.getAnimation("r" + aniId + "_" + i);
			ani_2[i + 1] = Animation.getAnimation("r" + aniId + "_" + (i + 1),
					ani_2[i]);
			if (ani_2[i] == null && ani_2[i + 1] != null) {
				ani_2[i] = Animation.getMirror(ani_2[i + 1]);
			}
		}
	}

	/**
	 * Per-frame movement in pixels; time counts the frames of a dash in checkSpeed.
	 */
	private int xSpeed, ySpeed, time;

	/**
	 * The order matters. Timers and the scripted skills run first, then input, then skill updates,
	 * then the state handler, the bar smoothing, movement and animation. loopFrame is skipped
	 * while skill 4 or 5 runs, because PLAYER_MAGIC advances those frames itself.
	 */
	public void logic(int key, int keyX, int keyY) {
		if (spareTimer > 0) {
			spareTimer -= canvas.sleepTime;
		} else {
			if (isJiNeng1) {// 判断精灵技能
				isJiNeng1 = false;
			}
		}
		if (jineng4) {
			newJineng4();
		}
		if (jineng5) {
			newJineng5();
		}
		// After more than 4 frames outside PLAYER_ATTACK the combo restarts at its first swing.
		if (state != PLAYER_ATTACK) {
			noAttackTime++;
			if (noAttackTime > 4) {
				lastAttackType = 0;
			}
		}
		// A dead player takes no input, so only the death timer below runs.
		if (state != PLAYER_DEAD) {
			checkKey(key, keyX, keyY);
		}
		if (sk != null) {
			for (int i = 0; i < skillVec.size(); i++) {
				Skill skillItem = (Skill) skillVec.elementAt(i);
				skillItem.logic();
			}
		}
		switch (state) {
		case PLAYER_STAND:
			canvas.setKey(false);
			checkStand(keyX, keyY);
			break;
		case PLAYER_MOVE:
			canvas.setKey(false);
			checkMove(key, keyX, keyY);
			break;
		case PLAYER_ATTACKED:
			checkAttacked();
			break;
		case PLAYER_DEAD:
			// Needs deadTimer at 16 or more and the last frame of the death animation. It then
			// stores the remaining transformation time in units of 20 and the spawn point, and
			// opens DeadView.
			if (deadTimer++ > 15 && tempHeroAni.isLastFrame()) {
				attribute[4] = sumVaryTimer / 20;
				attribute[6]=currentX;
				attribute[7]=currentY;
				deadTimer = 0;
				canvas.setView(new DeadView(canvas, GameView.gameView.mapId, map, score, GameView.gameView.getGold(),
						attribute, GameView.gameView.getNum(), GameView.gameView
								.getJinengkey(), skill));
			}
			break;
		case PLAYER_ATTACK:
			checkAttack();
			break;
		case PLAYER_JUMP:
			checkJump(key, keyX, keyY);
			break;
		case PLAYER_SPEED:
			checkSpeed(keyX,keyY);
			break;
		case PLAYER_VARY:
			isVary = true;
			// The VP is spent only when the transformation animation reaches its last frame; until
			// then isVary is already true.
			if (tempHeroAni.getFrameIndex() == tempHeroAni.getFrameCount() - 1) {// 主角变身动画播完
				vp = 0;
				xSpeed = 0;
				setState(PLAYER_STAND);
			}
			break;
		case PLAYER_LXATTACK:
			checkLxattack();
			break;
		case PLAYER_MAGIC:
			canvas.setKey(true);
			// While skill 4 or 5 runs, the frame is advanced here because logic skips loopFrame.
			// Once the script ends, the else branch waits for the last frame and stands.
			if (jineng4) {
				xSpeed = 0;
				tempHeroAni.nextFrame();
			} else if (jineng5) {
				xSpeed = 0;
				tempHeroAni.nextFrame();
			} else {
				if (tempHeroAni.isLastFrame()) {
					setState(PLAYER_STAND);
				}
			}
			break;
		case PLAYER_VARYAFTER:
			// The end-of-transformation animation refills varyTimer, clears VP and isVary, lowers
			// hitPower by 10, and stands.
			if (tempHeroAni.getFrameIndex() == tempHeroAni.getFrameCount() - 1) {// 主角变身后
				varyTimer = attribute[4] * 20;
				vp = 0;
				hitPower -= 10;
				isVary = false;
				setState(PLAYER_STAND);
			}
			break;
		}
		setParameter();
		isMove();
		if (!jineng4 && !jineng5) {
			loopFrame();
		}
		super.logic(key, keyX, keyY);
	}

	/**
	 * The VP bar rises toward currentV by 10 per frame when the target is above 50, otherwise by
	 * 2. It snaps when not below target, so from display 0 to target 114 it goes 10, 20, ... 110,
	 * 120, then 114. HP and MP bars fall 2 per frame and snap up at once on a gain.
	 */
	public void setParameter() {
		if (isVary) {// 变身时VP为0
			currentV = 0;
		} else {
			if (currentV > vpSpeed) {
				if (currentV > 50) {
					vpSpeed += 10;
				} else {
					vpSpeed += 2;
				}
			} else {
				vpSpeed = currentV;
			}
		}
		if (currentH < hpSpeed) {
			hpSpeed -= 2;
		} else {
			hpSpeed = currentH;
		}

		if (currentM < mpSpeed) {
			mpSpeed -= 2;
		} else {
			mpSpeed = currentM;
		}
	}

	/**
	 * PLAYER_ATTACKED and PLAYER_DEAD are passed as the direction values 2 (left) and 3 (right). A
	 * press with the timer below 4 dashes; otherwise it walks.
	 */
	public void checkStand(int keyX, int keyY) {
		xSpeed = 0;
		if (Key.isLeftKey() || leftClick(keyX, keyY)) {
			if (leftTimer < 4) {
				leftTimer = 0;
				setState(PLAYER_ATTACKED, PLAYER_SPEED);
			} else {
				setState(PLAYER_ATTACKED, PLAYER_MOVE);
			}
		} else if (Key.isRightKey() || rightClick(keyX, keyY)) {
			if (rightTimer < 4) {
				rightTimer = 0;
				setState(PLAYER_DEAD, PLAYER_SPEED);
			} else {
				setState(PLAYER_DEAD, PLAYER_MOVE);
			}
		} else if ((Key.isUpShort() || Tools.inRect(keyX, keyY, canvas
				.getWidth()
				- 145, canvas.getHeight()
				- 105, 50,
				50))
				&& jump) {
			// jump is cleared here and set again only on landing in isMove, so holding up cannot
			// chain ground jumps.
			jump = false;
			isJump = true;
			ySpeed = jumpSpeed[0];
			setState(PLAYER_JUMP);
		}
	}

	/**
	 * Permits a jump from standing; set true again on each landing.
	 */
	private boolean jump = true;

	/**
	 * Only tests the 50x50 square at (width-125, height-65) and copies the result into GameView's
	 * jump-press flag; it does not jump.
	 */
	public boolean jumpPress(int keyX, int keyY) {
		if (Tools.inRect(keyX, keyY, canvas.getWidth()
				- 125, canvas.getHeight()
				- 65, 50, 50)) {
			GameView.gameView.setJumpPress(true);
			return true;
		} else {
			GameView.gameView.setJumpPress(false);
		}
		return false;
	}

	/**
	 * Checks first whether the map may be left: on a boss map the boss must be dead, otherwise the
	 * kill count must reach the monster count. jumpMap then leaves only if the player overlaps an
	 * exit point.
	 */
	public void checkMove(int key, int keyX, int keyY) {
		canvas.setKey(false);
		if (map.isBoss()) {
			if (isBossDead) {
				GameView.gameView.skipMap = true;
				jumpMap();
			}
		} else {
			if (monNumber >= GameView.gameView.getMonsterNum()) {
				GameView.gameView.skipMap = true;
				jumpMap();
			}
		}
		// Unlike checkStand, a jump from walking does not test the jump flag.
		if ((Key.isUpShort() || Tools.inRect(keyX, keyY, canvas.getWidth()
				- 145, canvas.getHeight()
				- 105,
				50,
				50))) {
			ySpeed = jumpSpeed[0];
			isJump = true;
			setState(PLAYER_JUMP);
		} else if (Key.isLeftKey() || leftClick(keyX, keyY)) {
			// Zeroed every walking frame, so a double tap counts from the last frame spent moving.
			leftTimer = 0; // 向左置零
			xSpeed = -7; // 改变横坐标速度，向左
			setState(PLAYER_ATTACKED, PLAYER_MOVE);
		} else if (Key.isRightKey() || rightClick(keyX, keyY)) {
			rightTimer = 0; // 向右置零
			xSpeed = 7; // 改变横坐标速度，向右
			setState(PLAYER_DEAD, PLAYER_MOVE);
		} else if (Key.isLeftKey() || Key.isRightKey()) {
			if (leftClick(keyX, keyY) || rightClick(keyX, keyY)) {
			} else {
				xSpeed = 0;
				setState(PLAYER_STAND);
			}
		} else {
			xSpeed = 0;
			setState(PLAYER_STAND);
		}
	}

	/**
	 * A dash runs at 16 px per frame while the check sees time 0..15, which is 16 frames. On the
	 * next call time is reset, speed drops to 5 in the facing direction, and the player stands.
	 */
	public void checkSpeed(int keyX, int keyY){
		if (time++ > 15) {
			time = 0;
			if (dir == 2) {// 向左
				xSpeed = -5;
			} else if (dir == 3) {// 向右
				xSpeed = 5;
			}
			setState(PLAYER_STAND);
		} else {
			if (map.isBoss()) {
				if (isBossDead) {
					GameView.gameView.skipMap = true;
					jumpMap();
				}
			} else {
				if (monNumber >= GameView.gameView.getMonsterNum()) {
					GameView.gameView.skipMap = true;
					jumpMap();
				}
			}
			// Speed comes from the facing direction, so left/right input during a dash keeps it
			// going but cannot turn it.
			if (dir == 2) {// 向左
				xSpeed = -16;
			} else if (dir == 3) {// 向右
				xSpeed = 16;
			}
			if ((Key.isUpShort() || Tools.inRect(keyX, keyY, canvas
					.getWidth()
					- 145, canvas.getHeight() - 105, 50, 50))) {
				ySpeed = jumpSpeed[0];
				isJump = true;
				setState(PLAYER_JUMP);
			} else if ((Key.isLeftKey() || Key.isRightKey())
					|| (leftClick(keyX, keyY) || rightClick(keyX, keyY))) {

			} else {
				setState(PLAYER_STAND);
			}
		}
		if (map.isBoss()) {
			if (isBossDead) {
				GameView.gameView.skipMap = true;
				jumpMap();
			}
		} else {
			if (monNumber >= GameView.gameView.getMonsterNum()) {
				GameView.gameView.skipMap = true;
				jumpMap();
			}
		}
	}
	
	/**
	 * Steering changes xSpeed and facing each frame. A second up press while isJump is true
	 * restarts the rise from -16 and sets both tap timers to 5, so no dash follows the landing.
	 */
	public void checkJump(int key, int keyX, int keyY) {
		isJumpOnAttack = true;
		if (Key.isLeftKey() || leftClick(keyX, keyY)) {
			xSpeed = -7; // 改变横坐标速度，向左
			setState(PLAYER_ATTACKED, PLAYER_JUMP);
		} else if (Key.isRightKey() || rightClick(keyX, keyY)) {
			xSpeed = 7; // 改变横坐标速度，向右
			setState(PLAYER_DEAD, PLAYER_JUMP);
		}
		if ((Key.isUpShort() || (Tools.inRect(keyX, keyY, canvas.getWidth()
				- 145, canvas.getHeight()
				- 105,
				50,
				50)))
				&& isJump) {
			leftTimer = rightTimer = 5;
			ySpeed = jumpSpeed[0];
			isJump = false;
		}
		// Advances ySpeed one step along jumpSpeed on every frame of the jump, so the arc is fixed
		// by the table.
		for (int i = 0; i < jumpSpeed.length; i++) {
			if (ySpeed < jumpSpeed[i]) {
				ySpeed = jumpSpeed[i];
				break;
			}
		}
	}

	/**
	 * A hit stuns for 8 frames. The damage is taken once and clamped at 0, and then the player
	 * stands facing away from the hit side. Knockback applies only on the ground, and GameView's
	 * hit-effect animation is advanced every frame.
	 */
	public void checkAttacked() {
		if (attackedTimer++ < 8) {
			if (attOne) {
				attOne = false;
				if (attackPoint != 0) {
					hp -= attackPoint;
					if (hp < 0) {
						hp = 0;
					}
				}
			}
		} else if (mDir == 2) {
			xSpeed = 0;
			setState(PLAYER_DEAD, PLAYER_STAND);
		} else {
			xSpeed = 0;
			setState(PLAYER_ATTACKED, PLAYER_STAND);
		}
		// Knockback is skipped in the air so it cannot fight the jump motion.
		if (!isJumpOnAttack) {
			if (mDir == 2) {
				if (x >= 50) {
					// Knockback grows by 20 each frame and is applied only while its size is at
					// most 40. backSpeedX must be reset by the caller (setBackSpeedX) before each
					// hit, or no push happens.
					backSpeedX -= 20;
					if (backSpeedX >= -40) {
						x += backSpeedX;
						setPosition(x, y);
					}
				}
			} else if (mDir == 3) {
				if (x <= map.getWidth() - 50) {
					// Rightward knockback stops at stopMx so a boss cannot push the player past
					// its block line.
					if (x < stopMx) {
						backSpeedX += 20;
						if (backSpeedX <= 40) {
							x += backSpeedX;
							setPosition(x, y);
						}
					}
				}
			}
		}
		xSpeed = 0;
		// Set to 5 so a left/right press right after the stun walks instead of dashing.
		rightTimer = leftTimer = 5;
		GameView.gameView.getTempGuangAni().loopFrame();
	}

	/**
	 * Each normal-attack frame first lets the swing open treasure boxes, then tests every Monster
	 * on the map against the current animation's collision box.
	 */
	public void checkAttack() {
		roleCollidedBox();
		Vector vMap = map.getEntitys();
		// 人物攻击怪物
		for (int i = 0; i < vMap.size(); i++) {
			Object obj = vMap.elementAt(i);
			if (obj instanceof Monster) {
				Monster monster = (Monster) obj;
				int mX = monster.getX();
				int mY = monster.getY();
				// Sets rangeW and rangeH for this monster type before the box test below.
				getMonsterWH(monster.getType());
				if (monster.isHittable() && monster.getState() != Monster.MONSTER_DISAPPEAR
						&& monster.getState() != Monster.MONSTER_ONATTACK) {
					// Monster type 23 in action 7 cannot be hit; monsters that are vanishing or
					// already reacting to a hit are skipped too.
					if (monster.getType() == 23 && monster.getTempAction() == 7) {
						isHit = false;
					} else {
						// The box is centred on the monster's x and extends rangeH up from its y,
						// given relative to the player. For example, type 1 at (200,150) with the
						// player at (180,150) tests the box (-5,-40) of size 50x40.
						isHit = tempHeroAni.collided(mX - (rangeW >> 1) - x,
								mY - rangeH - y, rangeW, rangeH);
					}
				
				} else {
					isHit = false;
				}
				// oneAttack is set only when the attack starts in checkKey, so a normal attack
				// damages at most one monster per swing.
				if (isHit && oneAttack) {
					oneAttack = false;
					// Hits closer together than 20 frames grow the combo counter. timeInterval is
					// reset on each hit and counted up in checkKey.
					if (timeInterval < 20) {
						GameView.gameView.setLxSpeed(++lxAttackSpeed);
						GameView.gameView.setLxAttack(true);
					} else {
						lxAttackSpeed = 0;
						GameView.gameView.setLxAttackX(canvas.getWidth());
						GameView.gameView.setLxAttack(false);
					}
					timeInterval = 0;
					int attackPoint;
					if (isVary) {
						attackPoint = varyHitPower;
					} else {
						// A normal hit adds 50 VP, while a dash-attack hit adds zhaohuan. Either
						// way VP is capped at 100 once the gain would pass 100.
						if (vp + 50 <= 100) {
							vp += 50;
						} else {
							vp = 100;
						}
						if (isJiNeng1) {
							// The skill 0 buff adds 10 percent, truncated toward zero: hitPower 15
							// gives 16 (16.5 cut down).
							attackPoint = (int) (hitPower + hitPower * 0.1);
						} else {
							attackPoint = hitPower;
						}
					}
					// Every landed hit does at least 1 damage.
					if (attackPoint <= 0) {
						attackPoint = 1;
					}
					// Types 21 and 22, and type 23 unless fainted, count hits taken through
					// setOnAttackNumber.
					if (monster.getType() == 21 || monster.getType() == 22
							|| (monster.getType() == 23 && monster.getState() != Monster.MONSTER_FAINT)) {
						monster.setOnAttackNumber(monster.getOnAttackNumber() + 1);
					}
					// tempDir is 2 when the player is to the right of the monster, else 3. The
					// point passed is 20 px to that side of the monster and 20 px above it.
					byte tempDir = (byte) (x - mX > 0 ? 2
							: 3);
					if (monster.getState() != Monster.MONSTER_FAINT) {
						monster.setState(Monster.MONSTER_ONATTACK);
					}
					monster.setOnAttack(true);
					monster.setAttack(attackPoint,
							tempDir,
							tempDir == 2 ? mX - 20 : mX + 20, mY - 20);
					isHit = false;
				}
			}
		}
		xSpeed = 0;
	}

	// 加速攻击
	public void checkLxattack() {
		if (!isVary) {
			if (tempHeroAni.getFrameIndex() == tempHeroAni.getFrameCount() - 1) {
				xSpeed = 0;
				setState(PLAYER_STAND);
			} else {
				if (dir == 2) {// 向左
					xSpeed = -8;
				} else if (dir == 3) {// 向右
					xSpeed = 8;
				}
				Vector vMap = map.getEntitys();
				for (int i = 0; i < vMap.size(); i++) {
					Object obj = vMap.elementAt(i);
					if (obj instanceof Monster) {
						Monster monster = (Monster) obj;
						int mX = monster.getX();
						int mY = monster.getY();
						getMonsterWH(monster.getType());
						// This test excludes attacking and teleporting monsters but not ones
						// already reacting to a hit, which is what allows repeated hits during the
						// slide.
						if (monster.isHittable() && monster.getState() != Monster.MONSTER_ATTACK
								&& monster.getState() != Monster.MONSTER_TELEPORTAGO) {
							// Type 101's box starts at its y instead of rangeH above it.
							isHit = tempHeroAni.collided(mX - (rangeW >> 1)
									- x,
									monster.getType() == 101 ? mY - y : mY
											- rangeH - y, rangeW, rangeH);
						} else {
							isHit = false;
						}
						if (isHit) {
							if (timeInterval < 20) {
								GameView.gameView.setLxSpeed(++lxAttackSpeed);
								GameView.gameView.setLxAttack(true);
							} else {
								lxAttackSpeed = 0;
								GameView.gameView.setLxAttackX(canvas.getWidth());
								GameView.gameView.setLxAttack(false);
							}
							timeInterval = 0;
							int attackPoint;
							if (isVary) {
								attackPoint = varyHitPower;
							} else {
								if (vp + zhaohuan <= 100) {
									vp += zhaohuan;
								} else {
									vp = 100;
								}
								if (isJiNeng1) {
									attackPoint = (int) (hitPower + hitPower * 0.1);
								} else {
									attackPoint = hitPower;
								}
							}
							if (attackPoint <= 0) {
								attackPoint = 1;
							}
							if (monster.getState() != Monster.MONSTER_ATTACK) {
								if (monster.getType() == 21
										|| monster.getType() == 22
										|| (monster.getType() == 23 && monster.getState() != Monster.MONSTER_FAINT)) {
									monster.setOnAttackNumber(monster
											.getOnAttackNumber() + 1);
								}
								byte tempDir = (byte) (x - mX > 0 ? 2
										: 3);
								if (monster.getState() != Monster.MONSTER_FAINT) {
									monster.setState(Monster.MONSTER_ONATTACK);
								}
								monster.setOnAttack(true);
								monster.setAttack(attackPoint, tempDir,
										tempDir == 2 ? mX - 20
												: mX + 20, mY - 20);
							}
							isHit = false;
						}
					}
				}
			}
		} else {
			// A transformed player has no dash attack; the input turns into a normal attack.
			setState(PLAYER_ATTACK);
		}
	}

	/**
	 * Runs every frame before the state handler. It updates the transformation timer and the bars,
	 * checks death, fires skill buttons, tracks the combo window, and turns fire into a normal or
	 * dash attack.
	 */
	public void checkKey(int key, int keyX, int keyY) {
		if (isVary) {
			// Post-decrement: with varyTimer 200 the values 200 down to 0 pass, and the end
			// animation starts on the 202nd call. setState repeats the request each frame but does
			// nothing while the state is unchanged.
			if (varyTimer-- < 0) {
				setState(PLAYER_VARYAFTER);
			}
			tempVaryTimer = (varyTimer * 114) / sumVaryTimer;
		} else {
			// Example: vp 50 with vsum 100 gives 57 of 114.
			currentV = vp * 114 / vsum;
			// Transformation needs a full VP bar and either key code 262144 or the 40x40 touch
			// square at (width/2 - 60, 10).
			if (vp >= 100) {
				if (key == 262144
						|| Tools.inRect(keyX, keyY, canvas.getWidth() / 2 - 120
								+ 60, 10, 40, 40)) {
					setState(PLAYER_VARY);
				}
			}
		}
		// hsum and msum must be non-zero, or these integer divisions throw ArithmeticException.
		currentH = hp * 114 / hsum;
		currentM = mp * 114 / msum;
		if (hp <= 0) {
			setState(PLAYER_DEAD);
		} else {
			map.getHeight();
		}
		// Skills are blocked during a dash attack and while tempUseSkill is false. skill() clears
		// that flag, so it must be set again from outside through setTempUseSkill before the next
		// skill or attack.
		if (isTempUseSkill() && state != PLAYER_LXATTACK) {
			int[] num = GameView.gameView.getNum();
			int[] jineng = GameView.gameView.getJinengkey();
			sX = x;
			// 六个技能按钮：左侧三个，右侧三个
			if (key == 256
					|| (Tools.inRect(keyX, keyY, 20, 60,
							40,
							40) && jineng[0] != 0)) {
				// Each button reads its skill id from the same index of GameView's getNum(). A
				// touch needs the matching getJinengkey() entry to be non-zero; the key code does
				// not.
				num1Type = num[0];
				int minusMp = skillMinusMp(num1Type);
				// The MP is taken before skill() runs, and the state turns to PLAYER_MAGIC only if
				// skill() returns true.
				if (mp >= minusMp) {
					mp -= minusMp;
					if (skill(num1Type)) {
						setState(PLAYER_MAGIC);
					}
				}
			} else if (key == 1024
					|| (Tools.inRect(keyX, keyY, 20, 110,
							40,
							40) && jineng[1] != 0)) {
				num3Type = num[1];
				int minusMp = skillMinusMp(num3Type);
				if (mp >= minusMp) {
					mp -= minusMp;
					if (skill(num3Type)) {
						setState(PLAYER_MAGIC);
					}
				}
			} else if (key == 16384
					|| (Tools
							.inRect(keyX, keyY, 20, 160,
									40,
									40) && jineng[2] != 0)) {
				num7Type = num[2];
				int minusMp = skillMinusMp(num7Type);
				if (mp >= minusMp) {
					mp -= minusMp;
					if (skill(num7Type)) {
						setState(PLAYER_MAGIC);
					}
				}
			} else if (key == 65536
					|| (Tools
							.inRect(keyX, keyY, canvas.getWidth()
									- 60,
									60,
									40,
									40) && jineng[3] != 0)) {
				jingType = num[3];
				int minusMp = skillMinusMp(jingType);
				if (mp >= minusMp) {
					mp -= minusMp;
					if (skill(jingType)) {
						setState(PLAYER_MAGIC);
					}
				}
			} else if (key == 128
					|| (Tools.inRect(keyX, keyY, canvas.getWidth()
							- 60, 110, 40, 40) && jineng[4] != 0)) {
				jingType = num[4];
				int minusMp = skillMinusMp(jingType);
				if (mp >= minusMp) {
					mp -= minusMp;
					if (skill(jingType)) {
						setState(PLAYER_MAGIC);
					}
				}
			} else if (key == 131072
					|| (Tools.inRect(keyX, keyY, canvas.getWidth()
							- 60, 160, 40,
							40) && jineng[5] != 0)) {
				jingType = num[5];
				int minusMp = skillMinusMp(jingType);
				if (mp >= minusMp) {
					mp -= minusMp;
					if (skill(jingType)) {
						setState(PLAYER_MAGIC);
					}
				}
			}
		}
		// Over 20 frames without a hit hides the combo display.
		timeInterval += 1;
		if (timeInterval > 20) {
			GameView.gameView.setLxAttackX(canvas.getWidth());
			GameView.gameView.setLxAttack(false);
		}
		// A left/right tap while walking pushes attackTime past the dash-attack window; a tap from
		// any other state opens it.
		if (Key.isLeftShort() || Key.isRightShort()
				|| (leftClick(keyX, keyY)) || rightClick(keyX, keyY)) {
			if (state == PLAYER_MOVE) {
				attackTime = 5;
			} else {
				attackTime = 0;
			}
		}
		// Attacks are blocked after transformation, in death, and while tempUseSkill is false.
		if (state != PLAYER_VARYAFTER && state != PLAYER_DEAD
				&& isTempUseSkill()) {
			if (attackTime++ <= 4 && !isJumpOnAttack) {// 以跑的状态攻击
				if (Key.isFireShort()
						|| Tools.inRect(keyX, keyY, canvas.getWidth()
								- 65, canvas
								.getHeight()
								- 105,
								50, 50)) {
					setState(PLAYER_LXATTACK);
				}
			} else {
				if (Key.isFireShort()
						|| Tools.inRect(keyX, keyY, canvas.getWidth()
								- 65, canvas
								.getHeight()
								- 105,
								50, 50)) {
					// changeHit 3 makes setState pick the air-attack animation.
					if (state == PLAYER_JUMP) {
						changeHit = 3;
					} else {
						changeHit = 0;
					}
					// Allows the coming swing to damage one monster; checkAttack clears it on the
					// hit.
					oneAttack = true;
					setState(PLAYER_ATTACK);
				}
			}
		}
		// Both timers count up every frame, so after 4 idle frames a new press walks instead of
		// dashing.
		leftTimer++;
		rightTimer++;
	}

	/**
	 * Moves the 10x12 body through 16-pixel tiles. Horizontal movement is tested first, then
	 * vertical; on landing y snaps onto the tile, x is clamped to the map, and gravity is added.
	 * Position is committed only when neither direction is blocked. The direction codes passed to
	 * map.canPass here are 2 left, 3 right, 0 up and 1 down.
	 */
	public void isMove() {
		boolean isPassX = true;
		if (xSpeed != 0) {
			if (xSpeed < 0) {
				// When blocked on the left, the player is nudged 3 px right so the next frame does
				// not start inside the wall.
				isPassX = map.canPass(x, y, -xSpeed, 2, 10, 12);
				if (!isPassX) {
					x = x + 3;
					xSpeed = 0;
				}
			} else {
				isPassX = map.canPass(x, y, xSpeed, 3, 10, 12);
				// On boss maps moving right stops at 50 px before monster type 101, and that line
				// is stored in stopMx for knockback too.
				if (GameView.gameView.map.isBoss()) {
					Vector vector = map.getEntitys();
					for (int i = 0; i < vector.size(); i++) {
						Object obj = vector.elementAt(i);
						if (obj instanceof Monster) {
							Monster monster = (Monster) obj;
							if (monster.getType() == 101) {
								stopMx = monster.getX() - 50;
								if (x >= stopMx) {
									isPassX = false;
								}
							}
						}
					}
				}
			}
			// Gravity still applies against a wall: ySpeed grows by 4 up to 16 and y moves at
			// once, so the player slides down instead of sticking.
			if (!isPassX) {
				xSpeed = 0;
				if (map.canPass(x, y, ySpeed + 4,
						1, 10, 12)) {
					ySpeed += 4;
					y += ySpeed;
					setPosition(x, y);
					if (ySpeed > 16) {
						ySpeed = 16;
					}
				}
			}
		}
		if (ySpeed != 0) {
			if (ySpeed < 0) {
				isPassX &= map.canPass(x, y, -ySpeed, 0, 10, 12);
			} else {
				// A blocked fall looks for the ground tile under the body after this frame's
				// motion and lands on it.
				boolean isPassY = map.canPass(x, y, ySpeed, 1, 10, 12);
				isPassX &= isPassY;
				if (!isPassY) {
					GameView.gameView.setWobble(true);
					// 按16像素图块查找落脚点
					int cx = x + xSpeed, cy = y + ySpeed;
					// x1 and x2 are the tile columns under the left and right edges of the 10 px
					// body, and y1 is the row under the feet; columns are clamped to the map and
					// the row to its last row.
					int x1 = (cx - (10 >> 1)) / 16;
					int x2 = (cx + (10 >> 1)) / 16;
					int y1 = (cy + (12 >> 1)) / 16;
					if (x1 < 0) {
						x1 = 0;
					} else if (x1 >= map.getCols()) {
						x1 = map.getCols() - 1;
					}
					if (x2 < 0) {
						x2 = 0;
					} else if (x2 >= map.getCols()) {
						x2 = map.getCols() - 1;
					}
					if (y1 >= map.getRows()) {
						y1 = map.getRows() - 1;
					}
					for (int i = x1; i <= x2; i++) {
						if (!map.isPass(y1, i)) {
							// This puts the feet just above the tile: row 10 gives y = 160 - 6 - 1
							// = 153.
							ySpeed = y1 * 16 - (12 >> 1) - 1
									- y;
							y += ySpeed;
							setPosition(x, y);
							GameView.gameView.setWobble(true);
							jump = true;
							leftTimer = 5;
							rightTimer = 5;
							xSpeed = 0;
							isJumpOnAttack = false;
							if (!jineng4) {
								setState(PLAYER_STAND);
							}
							break;
						}
					}
				}
			}
		}
		// Keeps x inside the map: positions up to 25 become 30, and positions at or past width-5
		// become width-20.
		if (x <= 25) {
			x = 30;
		} else if (x >= map.getWidth() - 5) {
			x = map.getWidth() - 20;
		}
		// Outside a jump, gravity adds 4 per frame up to 16 while the tile below is open; a jump
		// takes its speed from jumpSpeed instead.
		if (state != PLAYER_JUMP) {
			if (map.canPass(x, y, ySpeed + 4,
					1, 10, 12)) {
				ySpeed += 4;
				if (ySpeed > 16) {
					ySpeed = 16;
				}
			}
		}
		// checkIsMove also stops a fall that would pass through a solid row between frames.
		if (isPassX) {
			if (ySpeed != 0) {
				// If the rows between the feet now and after this frame's fall hold solid tiles,
				// vertical speed stops and the player stands.
				if (!checkIsMove()) {
					ySpeed = 0;
					jump = true;
					setState(PLAYER_STAND);
				}
			}
			x += xSpeed;
			y += ySpeed;
			setPosition(x, y);
			if (GameView.gameView.getGoldVec() != null) {
				roleCollidedGold();
			}
			roleCollidedTreasureBox();
		} else {
			// A jump blocked in either direction ends at once, standing with the current facing.
			if (state == PLAYER_JUMP) {
				ySpeed = 0;
				xSpeed = 0;
				setState(dir, PLAYER_STAND);
			}
		}
	}

	/**
	 * Each listed type 0..5 costs 5 MP, in the air or not, and any other type costs 0.
	 */
	public int skillMinusMp(int i) {
		int minusMp = 0;
		switch (i) {
		case 0:
			minusMp = 5;
			break;
		case 1:
			minusMp = 5;
			break;
		case 2:
			minusMp = 5;
			break;
		case 3:
			minusMp = 5;
			break;
		case 4:
			minusMp = 5;
			break;
		case 5:

			if (state != PLAYER_JUMP) {
				minusMp = 5;
			} else {
				minusMp = 5;
			}
			break;
		}
		return minusMp;
	}

	/**
	 * Type 0 starts a timed 10 percent damage buff. Types 4 and 5 start the frame scripts in
	 * newJineng4 and newJineng5 and turn off GameView's flicker. Any other type spawns one Skill
	 * 20 px ahead of sX. It returns false only for type 5 while jumping.
	 */
	public boolean skill(int type) {
		if (type == 0) {
			spareTimer = 10000;
			isJiNeng1 = true;
		} else if (type == 5) {
			// Type 5 is refused while jumping.
			if (state == PLAYER_JUMP) {
				return false;
			}
			jineng5 = true;
			GameView.gameView.setFlicker(false);
		} else if (type == 4) {
			jineng4 = true;
			GameView.gameView.setFlicker(false);
		} else {
			// Each projectile is added to skillVec, so several can be live at once.
			sk = new Skill(canvas, this, y, dir, type);
			isSkill = true;
			sk.setX(dir == 2 ? sX - 20 : sX + 20);
			// Blocks further skills and attacks until reset from outside.
			tempUseSkill = false;
			skillVec.addElement(sk);
		}
		return true;
	}

	/**
	 * The last Skill created; a non-null value is what makes logic and draw walk skillVec.
	 */
	private Skill sk;
	/**
	 * Reused on every getTempBute call; only slots 0..2 are filled.
	 */
	private int[] tempBute = new int[10];
	/**
	 * Gates skills and attacks in checkKey. skill() and the scripts clear it, and only
	 * setTempUseSkill sets it again.
	 */
	private boolean tempUseSkill = true;

	/**
	 * Called every frame while jineng5 is set. It spawns single type-5 skills on frames 2 to 30,
	 * then a row of ten on frame 36, and ends on frame 38. Facing right (dir 3), frame 2 spawns at
	 * x+80 and frame 6 at x+160.
	 */
	public void newJineng5() {
		jinengTimer++;
		int jX = 0;
		switch (jinengTimer) {
		case 2:
			sk = new Skill(canvas, this, y, dir, 5);
			if (dir == 2) {
				jX = jX - 80;
			} else {
				jX = jX + 80;
			}
			sk.setX(x + jX);
			skillVec.addElement(sk);
			break;
		case 6:
			sk = new Skill(canvas, this, y, dir, 5);
			if (dir == 2) {
				jX = jX - 80 - 80;
			} else {
				jX = jX + 80 + 80;
			}
			sk.setX(x + jX);
			skillVec.addElement(sk);
			break;
		case 10:
			sk = new Skill(canvas, this, y, dir, 5);
			// Frames 10, 22 and 26 test dir == 3, so their skills land behind the player; facing
			// right, frame 10 spawns at x-80.
			if (dir == 3) {
				jX = jX - 80;
			} else {
				jX = jX + 80;
			}
			sk.setX(x + jX);
			skillVec.addElement(sk);
			break;
		case 14:
			sk = new Skill(canvas, this, y, dir, 5);
			if (dir == 2) {
				jX = jX - 60;
			} else {
				jX = jX + 60;
			}
			sk.setX(x + jX);
			skillVec.addElement(sk);
			break;
		case 18:
			sk = new Skill(canvas, this, y, dir, 5);
			if (dir == 2) {
				jX = jX - 60 - 80;
			} else {
				jX = jX + 60 + 80;
			}
			sk.setX(x + jX);
			skillVec.addElement(sk);
			break;
		case 22:
			sk = new Skill(canvas, this, y, dir, 5);
			if (dir == 3) {
				jX = jX - 60 - 80;
			} else {
				jX = jX + 60 + 80;
			}
			sk.setX(x + jX);
			skillVec.addElement(sk);
			break;
		case 26:
			sk = new Skill(canvas, this, y, dir, 5);
			if (dir == 3) {
				jX = jX - 50;
			} else {
				jX = jX + 50;
			}
			sk.setX(x + jX);
			skillVec.addElement(sk);
			break;
		case 30:
			sk = new Skill(canvas, this, y, dir, 5);
			if (dir == 2) {
				jX = jX - 50 - 50;
			} else {
				jX = jX + 50 + 50;
			}
			sk.setX(x + jX);
			skillVec.addElement(sk);
			break;
		// The row starts 180 px behind the player and steps 40 px toward the facing side. Facing
		// left it runs from x+180 down to x-180.
		case 36:
			sX = dir == 2 ? x + 180 : x - 180;
			for (int i = 0; i < 10; i++) {
				sk = new Skill(canvas, this, y, dir, 5);
				sk.setX(sX);
				skillVec.addElement(sk);
				if (dir == 2) {
					sX = sX - 40;
				} else {
					sX = sX + 40;
				}
			}
			break;
		// Ends the script: GameView's timer and flicker are restored, and jinengTimer returns to 0
		// for the next use.
		case 38:
			GameView.gameView.setTimer1(0);
			GameView.gameView.setFlicker(true);
			jineng5 = false;
			jinengTimer = 0;
			break;
		}
		// Cleared every frame of the script, so nothing can interrupt it.
		tempUseSkill = false;
	}

	/**
	 * Called every frame while jineng4 is set. On frames 2 to 14 it spawns a pair of type-4 skills
	 * at equal distances on both sides: 30, 60, 100, 130, 100, 60, then 30 px. It ends on frame
	 * 25.
	 */
	public void newJineng4() {
		jinengTimer++;
		int jX;
		switch (jinengTimer) {
		case 2:
			if (dir == 2) {
				jX = x - 30;
			} else {
				jX = x + 30;
			}
			// The first skill goes on the facing side and the second on the opposite side; at dir
			// 2 and offset 30 that gives x-30, then x+30.
			for (int i = 0; i < 2; i++) {
				sk = new Skill(canvas, this, y, dir, 4);
				sk.setX(jX);
				skillVec.addElement(sk);
				if (dir == 3) {
					jX = x - 30;
				} else {
					jX = x + 30;
				}
			}
			break;
		case 4:
			if (dir == 2) {
				jX = x - 60;
			} else {
				jX = x + 60;
			}
			for (int i = 0; i < 2; i++) {
				sk = new Skill(canvas, this, y, dir, 4);
				sk.setX(jX);
				skillVec.addElement(sk);
				if (dir == 3) {
					jX = x - 60;
				} else {
					jX = x + 60;
				}
			}
			break;
		case 6:
			if (dir == 2) {
				jX = x - 100;
			} else {
				jX = x + 100;
			}
			for (int i = 0; i < 2; i++) {
				sk = new Skill(canvas, this, y, dir, 4);
				sk.setX(jX);
				skillVec.addElement(sk);
				if (dir == 3) {
					jX = x - 100;
				} else {
					jX = x + 100;
				}
			}
			break;
		case 8:
			if (dir == 2) {
				jX = x - 130;
			} else {
				jX = x + 130;
			}
			for (int i = 0; i < 2; i++) {
				sk = new Skill(canvas, this, y, dir, 4);
				sk.setX(jX);
				skillVec.addElement(sk);
				if (dir == 3) {
					jX = x - 130;
				} else {
					jX = x + 130;
				}
			}
			break;
		case 10:
			if (dir == 2) {
				jX = x - 100;
			} else {
				jX = x + 100;
			}
			for (int i = 0; i < 2; i++) {
				sk = new Skill(canvas, this, y, dir, 4);
				sk.setX(jX);
				skillVec.addElement(sk);
				if (dir == 3) {
					jX = x - 100;
				} else {
					jX = x + 100;
				}
			}
			break;
		case 12:
			if (dir == 2) {
				jX = x - 60;
			} else {
				jX = x + 60;
			}
			for (int i = 0; i < 2; i++) {
				sk = new Skill(canvas, this, y, dir, 4);
				sk.setX(jX);
				skillVec.addElement(sk);
				if (dir == 3) {
					jX = x - 60;
				} else {
					jX = x + 60;
				}
			}
			break;
		case 14:
			if (dir == 2) {
				jX = x - 30;
			} else {
				jX = x + 30;
			}
			for (int i = 0; i < 2; i++) {
				sk = new Skill(canvas, this, y, dir, 4);
				sk.setX(jX);
				skillVec.addElement(sk);
				if (dir == 3) {
					jX = x - 30;
				} else {
					jX = x + 30;
				}
			}
			break;
		// Ends the script and restores GameView's timer and flicker.
		case 25:
			GameView.gameView.setTimer1(0);
			GameView.gameView.setFlicker(true);
			jineng4 = false;
			jinengTimer = 0;
			break;
		}
		tempUseSkill = false;
	}

	/**
	 * Clears all live skills; sk keeps its last value.
	 */
	public void removeSkill() {
		skillVec.removeAllElements();
	}

	/**
	 * Takes one finished skill out of skillVec.
	 */
	public void remove(Skill s) {
		skillVec.removeElement(s);
	}

	/**
	 * A box holding skill prop type 4..9 that the player already owns is changed into a gold drop
	 * of type 16. Then a touch opens type-1 boxes, and any landed box within a 40x40 area around
	 * it starts opening.
	 */
	public void roleCollidedBox() {
		Vector vMap1 = map.getEntitys();
		for (int i = 0; i < vMap1.size(); i++) {
			Object obj = vMap1.elementAt(i);
			if (obj instanceof TreasureBox) {
				TreasureBox tb = (TreasureBox) obj;
				int boxX = tb.getBoxX();
				int boxY = tb.getBoxY();
				if (tb.getPropType() < 10 && tb.getPropType() > 3) {// 攻击类型
					if (skill[tb.getPropType() - 4] > 0) {
						tb.setPropType(16);
						tb.setGoldType(1);
						tb.setSmallNumber(1);
						tb.setPercentage(100);
						tb.setGoldType(1);
						tb.setSmallNumber(1);

					}
				}
				// When facing left, the test point for type-1 boxes is shifted 30 px.
				if (tb.getType() == 1) {
					int tempBoxX = boxX;
					if (dir == 2) {
						tempBoxX = boxX - (x + 30);
					} else {
						tempBoxX = boxX - x;
					}
					boolean isCollided = this.tempHeroAni.collided(tempBoxX,
							boxY - 10 - y, 40, 20);
					if (isCollided) {
						tb.setOpenBox(true);
					}
				}
				// Only landed boxes switch to BOX_OPENING, so a box still falling cannot be
				// opened.
				boolean isCollided = this.tempHeroAni.collided(boxX - 20 - x,
						boxY - y - 20, 40, 40);
				if (isCollided && tb.getState() == TreasureBox.BOX_LANDED) {
					tb.setOpenBox(true);
					tb.setState(TreasureBox.BOX_OPENING);
				}
			}
		}
	}

	/**
	 * A touched gold drop adds 10, 50 or 100 by type and is cleared.
	 */
	public void roleCollidedGold() {
		Vector goldVec = GameView.gameView.getGoldVec();
		if (goldVec == null) {
			isDrawGold = false;
			return;
		}
		for (int i = 0; i < goldVec.size(); i++) {
			MonsterDeadGold goldItem = (MonsterDeadGold) goldVec.elementAt(i);
			int goldX = goldItem.getGoldX();
			int goldY = goldItem.getGoldY();
			boolean isCollided = this.tempHeroAni.collided(x - goldX, y
					- goldY, 30, 30);
			if (isCollided) {
				switch (goldItem.getType()) {
				case 1:
					GameView.gameView
							.setGold(GameView.gameView.getGold() + 10);
					break;
				case 2:
					GameView.gameView
							.setGold(GameView.gameView.getGold() + 50);
					break;
				case 3:
					GameView.gameView.setGold(GameView.gameView.getGold() + 100);
					break;
				}
				GameView.gameView.clearGold(goldItem);
			} else {
				// goldTimer is shared by every drop and counts only checks that miss. Past 150 it
				// clears the drop being checked at that moment and restarts.
				if ((goldTimer++) > 150) {
					goldTimer = 0;
					GameView.gameView.clearGold(goldItem);
				}
			}
		}
	}

	/**
	 * Despite the name, this picks up Props items. Each one touched applies its effect, clamped to
	 * the HP, MP or VP limit, and is removed from the map; a type with no case is removed with no
	 * effect.
	 */
	public void roleCollidedTreasureBox() {
		Vector vMap1 = map.getEntitys();
		for (int i = 0; i < vMap1.size(); i++) {
			Object obj = vMap1.elementAt(i);
			if (obj instanceof Props) {
				Props p = (Props) obj;
				// When facing left, the test point moves 50 px left.
				int tempX = dir == 2 ? (x - 50) : x;
				boolean isCollided = tempHeroAni.collided(tempX
						- p.getPropX(), y - p.getPropY(), 20, 20);
				if (isCollided) {
					// Example: hp 900 with hsum 1000 and type 0 fails 900 <= 200, so hp is set to
					// 1000.
					switch (p.getPropType()) {
					case 0:
						if (hp <= hsum - 800) {
							hp += 800;
						} else {
							hp = hsum;
						}
						break;
					case 1:
						if (mp <= msum - 350) {
							mp += 350;
						} else {
							mp = msum;
						}
						break;
					case 2:
						if (vp <= vsum - 100) {
							vp += 100;
						} else {
							vp = vsum;
						}
						break;
					case 3:
						GameView.gameView
								.setGold(GameView.gameView.getGold() + 5000);
						break;
					// Types 4..9 unlock skill index type - 4.
					case 4:
						skill[0] = 1;
						System.out.println("灼热");
						break;
					case 5:
						skill[1] = 1;
						GameView.gameView.setDrawTiShi4(true);
						System.out.println("冰锥术");
						break;
					case 6:
						skill[2] = 1;
						System.out.println("圣沐术");
						break;
					case 7:
						skill[3] = 1;
						System.out.println("暴风雪");
						break;
					case 8:
						skill[4] = 1;
						System.out.println("地狱劫火");
						break;
					case 9:
						skill[5] = 1;
						System.out.println("永劫冰封");
						break;
					case 10:
						if (hp <= hsum - 150) {
							hp += 150;
						} else {
							hp = hsum;
						}
						break;
					case 11:
						if (hp <= hsum - 400) {
							hp += 400;
						} else {
							hp = hsum;
						}
						break;
					case 12:
						if (mp <= msum - 100) {
							mp += 100;
						} else {
							mp = msum;
						}
						break;
					case 13:
						if (mp <= msum - 200) {
							mp += 200;
						} else {
							mp = msum;
						}
						break;
					case 14:
						if (vp <= vsum - 30) {
							vp += 30;
						} else {
							vp = vsum;
						}
						break;
					case 15:
						if (vp <= vsum - 60) {
							vp += 60;
						} else {
							vp = vsum;
						}
						break;
					}
					map.removeProps(p);
				}
			}
		}
	}

	/**
	 * Sets the size of the hit box used against a monster type. Types with no case leave rangeW
	 * and rangeH as the previous call set them.
	 */
	public void getMonsterWH(int type) {
		switch (type) {
		case 1:
			rangeW = 50;
			rangeH = 40;
			break;
		case 2:
			rangeW = 40;
			rangeH = 70;
			break;
		case 3:
			rangeW = 90;
			rangeH = 45;
			break;
		case 4:
			rangeW = 36;
			rangeH = 42;
			break;
		case 5:
			rangeW = 40;
			rangeH = 60;
			break;
		case 6:
			rangeW = 80;
			rangeH = 60;
			break;
		case 7:
			rangeW = 40;
			rangeH = 40;
			break;
		case 8:
			rangeW = 60;
			rangeH = 40;
			break;
		case 9:
			rangeW = 50;
			rangeH = 40;
			break;
		case 10:
			rangeW = 50;
			rangeH = 40;
			break;
		case 20:
			rangeW = 80;
			rangeH = 50;
			break;
		case 21:
			rangeW = 80;
			rangeH = 70;
			break;
		case 22:
			rangeW = 80;
			rangeH = 70;
			break;
		case 23:
			rangeW = 80;
			rangeH = 70;
			break;
		}
	}

	/**
	 * Returns false when a solid tile lies in the rows the feet cross this frame, and true when
	 * rising. Example: y 100 and ySpeed 16 give r0 6 and r1 7, so only row 7 is checked across
	 * columns (x-5)/16 to (x+5)/16.
	 */
	public boolean checkIsMove() {
		int r0 = (y + 6) / 16;
		int r1 = (y + 6 + ySpeed) / 16;
		int c0 = (x - 5) / 16;
		int c1 = (x + 5) / 16;
		if (ySpeed < 0) {
		} else {
			for (int c = c0; c <= c1; c++) {
				for (int r = r0 + 1; r <= r1; r++) {
					if (!map.isPass(r, c)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * A normal attack ends after its last frame has played: the frame wraps to the start and the
	 * player stands. Every other state just loops.
	 */
	public void loopFrame() {
		if (tempHeroAni != null) {
			if (state == PLAYER_ATTACK) {
				if (tempHeroAni.getFrameIndex() == tempHeroAni.getFrameCount() - 1) {
					tempHeroAni.loopFrame();
					setState(PLAYER_STAND);
				} else {
					tempHeroAni.loopFrame();
				}
			} else {
				tempHeroAni.loopFrame();
			}
		}
	}

	/**
	 * The sprite is drawn 8 px below y. Skills are drawn after the player, so they appear on top.
	 */
	public void draw(Graphics g, int mapx, int mapy) {
		if (tempHeroAni != null) {
			tempHeroAni.drawFrame(x - mapx, y - mapy + 8, g);
		}
		if (sk != null) {
			for (int i = 0; i < skillVec.size(); i++) {
				Skill skillItem = (Skill) skillVec.elementAt(i);
				skillItem.draw(g, mapx, mapy);
			}
		}
		super.draw(g, mapx, mapy);
	}

	/**
	 * Keeps the current facing.
	 */
	public void setState(byte state) {
		setState(dir, state);
	}

	/**
	 * Picks the animation base index for the state and isVary, adds 1 when facing right, and
	 * rewinds that animation to frame 0.
	 */
	private void setState(byte dir, byte state) {
		// Re-requesting the same state and facing does nothing, so an animation that is playing is
		// not restarted.
		if (dir != this.dir || state != this.state) {
			this.dir = dir;
			this.state = state;
			int ani = 0;
			switch (state) {
			case PLAYER_STAND:// 站立
				if (!isVary) {
					ani = 0;
				} else {
					ani = 24;
				}
				break;
			case PLAYER_MOVE:// 移动
				if (!isVary) {
					ani = 2;
				} else {
					ani = 26;
				}
				break;
			case PLAYER_ATTACKED:// 左方向 被攻击
				if (isVary) {
					ani = 42;
				} else {
					ani = 20;
				}
				break;
			case PLAYER_DEAD:// 死亡
				ani = 22;
				break;
			case PLAYER_ATTACK:// 攻击
				if (isVary) {
					if (changeHit == 3) {
						ani = 32;
					} else {
						noAttackTime = 0;
						// Combo cycle for the transformed attack: 30, 32, 34, then back to 30.
						// lastAttackType is reset to 0 in logic after more than 4 frames outside
						// the attack state, which restarts the combo.
						if (lastAttackType == 0) {
							lastAttackType = 30;
						} else if (lastAttackType < 34) {
							lastAttackType = lastAttackType + 2;
						} else {
							lastAttackType = 30;
						}
						ani = lastAttackType;
					}
				} else {
					// The air attack uses slot 10, or 48 with the buff, the same bases as the last
					// combo step.
					if (changeHit == 3) {
						if (isJiNeng1) {
							ani = 48;
						} else {
							ani = 10;
						}
					} else {
						noAttackTime = 0;
						// With the buff the combo cycles 44, 46, 48; without it, 6, 8, 10. Both
						// restart when lastAttackType is 0.
						if (isJiNeng1) {
							if (lastAttackType == 0) {
								lastAttackType = 44;
							} else if (lastAttackType < 48) {
								lastAttackType = lastAttackType + 2;
							} else {
								lastAttackType = 44;
							}
						} else {
							if (lastAttackType == 0) {
								lastAttackType = 6;
							} else if (lastAttackType < 10) {
								lastAttackType = lastAttackType + 2;
							} else {
								lastAttackType = 6;
							}
						}
						ani = lastAttackType;
					}
				}
				break;
			case PLAYER_JUMP:
				if (!isVary) {
					ani = 16;
				} else {
					ani = 38;
				}
				break;
			case PLAYER_SPEED:
				if (isVary) {
					ani = 28;
				} else {
					ani = 4;
				}
				break;
			case PLAYER_VARY:
				ani = 18;
				break;
			case PLAYER_LXATTACK:
				ani = 12;
				break;
			case PLAYER_VARYAFTER:
				ani = 40;
				break;
			case PLAYER_MAGIC:// 魔法攻击
				if (jineng5) {
					ani = 10;
				} else if (jineng4) {
					if (isVary) {
						ani = 36;
					} else {
						ani = 50;
					}
				} else {
					if (isVary) {
						ani = 36;
					} else {
						ani = 14;
					}
				}
				break;
			}
			// Example: standing facing right uses slot 1, and standing transformed facing left
			// uses slot 24.
			if (dir == 3) {// 向右的动画在奇数位
				ani += 1;
			}
			// If the slot is empty, the previous animation stays in use.
			if (ani_2[ani] != null) {
				tempHeroAni = ani_2[ani];
			}
			// Rewinds by looping frames until index 0, so the new state always plays from its
			// first frame.
			if (tempHeroAni != null) {
				while (tempHeroAni.getFrameIndex() != 0) {
					tempHeroAni.loopFrame();
				}
			}
		}
	}
	

	/**
	 * Left touch zone is 45x40 at (20, height-100). A hit sets GameView's press flag with
	 * transform 0, and a miss clears the flag.
	 */
	public boolean leftClick(int keyX, int keyY) {
		if (Tools.inRect(keyX, keyY, 20, canvas.getHeight()
				- 100, 45, 40)) {
			GameView.gameView.setPress(true);
			GameView.gameView.setTransform(0);
			return true;
		} else {
			GameView.gameView.setPress(false);
		}
		return false;
	}

	public boolean rightClick(int keyX, int keyY) {
		if (Tools.inRect(keyX, keyY, 100, canvas
				.getHeight()
				- 100, 45, 40)) {
			GameView.gameView.setPress(true);
			GameView.gameView.setTransform(2);
			return true;
		} else {
			GameView.gameView.setPress(false);
		}
		return false;
	}

	/**
	 * Each exit point is five numeric strings: row and column of the exit, map data passed to
	 * MenuView, and the target birth row and column. The exit opens only when startJumpMap and
	 * skipMap are both set and the animation overlaps the exit box.
	 */
	public void jumpMap() {
		Vector array = map.getSkipVector();
		for (int i = 0; i < array.size(); i++) {
			String[] point = (String[]) array.elementAt(i);
			skipRow = Integer.parseInt(point[0]);
			int skipCol = Integer.parseInt(point[1]);
			GameView.gameView.setClueX(skipRow);
			GameView.gameView.setClueY(skipCol);
			int data = Integer.parseInt(point[2]);
			toRow = Integer.parseInt(point[3]);
			toCol = Integer.parseInt(point[4]);
			// The exit box is larger while transformed: 50x80 instead of 30x50.
			if (isVary) {
				playX = 50;
				playY = 80;
			} else
			{
				playX = 30;
				playY = 50;
			}
			// GameView's clue position is set for every point in the list, even when startJumpMap
			// is off.
			if (startJumpMap) {
				if (GameView.gameView.skipMap) {
					if (tempHeroAni.collided(x - GameView.gameView.getClueX(),
							y - GameView.gameView.getClueY() - (playY >> 1),
							playX, playY)) {
						// Before switching to MenuView, the remaining transformation time and the
						// target position are written into attribute.
						attribute[4] = sumVaryTimer / 20;
						attribute[6] = toRow;
						attribute[7] = toCol;
						if(Map.rebornVector!=null){
							GameView.gameView.map.removeReborn();
						}
						canvas
								.setView(new MenuView(
										canvas, data,
										map, GameView.gameView.getGold(),
										attribute, GameView.gameView.getNum(),
										GameView.gameView.getJinengkey(), skill,2));
						GameView.bornRow=toRow;
						GameView.bornCol=toCol;
					}
				}
			}
		}
	}

	/**
	 * Target row and column of the current exit point, and the exit box size.
	 */
	private int toRow, toCol, playX, playY;//搭范围

	/**
	 * Adds 2 MP, capped at msum.
	 */
	public void huiFuMp() {
		if ((mp + 2) <= msum) {
			mp += 2;
		} else {
			mp = msum;
		}
	}

	/**
	 * Returns the shared array, so each call overwrites the previous result.
	 */
	public int[] getTempBute() {
		tempBute[0] = hp;
		tempBute[1] = mp;
		tempBute[2] = vp;
		return tempBute;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
	

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getXspeed() {
		return xSpeed;
	}
	public int getState() {
		return state;
	}

	public int getDir() {
		return dir;
	}

	/**
	 * Uses dir itself as the ani_2 index, so 2 and 3 select the slots setState uses for walking.
	 */
	public void setDir(byte dir) {
		this.dir = dir;
		tempHeroAni=ani_2[dir];
	}

	public void setmDir(byte mDir) {
		this.mDir = mDir;
	}

	public byte getmDir() {
		return mDir;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setHsum(int hsum) {
		this.hsum = hsum;
	}

	public int getHsum() {
		return hsum;
	}

	public boolean isAttOne() {
		return attOne;
	}

	public void setAttOne(boolean attOne) {
		this.attOne = attOne;
	}

	public int getAttackedTimer() {
		return attackedTimer;
	}

	public void setAttackedTimer(int attackedTimer) {
		this.attackedTimer = attackedTimer;
	}

	public int getBackSpeedX() {
		return backSpeedX;
	}

	public void setBackSpeedX(int backSpeedX) {
		this.backSpeedX = backSpeedX;
	}

	public int getChangeHit() {
		return changeHit;
	}

	public void setChangeHit(int changeHit) {
		this.changeHit = changeHit;
	}

	public boolean isVary() {
		return isVary;
	}

	public void setVary(boolean isVary) {
		this.isVary = isVary;
	}

	public int getCurrentH() {
		return currentH;
	}

	public void setCurrentH(int currentH) {
		this.currentH = currentH;
	}

	public int getPlayStopY() {
		return playStopY;
	}

	public void setPlayStopY(int playStopY) {
		this.playStopY = playStopY;
	}

	public boolean isDrawGold() {
		return isDrawGold;
	}

	public void setDrawGold(boolean isDrawGold) {
		this.isDrawGold = isDrawGold;
	}

	public int getNum1Type() {
		return num1Type;
	}

	public void setNum1Type(int num1Type) {
		this.num1Type = num1Type;
	}

	public int getNum3Type() {
		return num3Type;
	}

	public void setNum3Type(int num3Type) {
		this.num3Type = num3Type;
	}

	public int getJingType() {
		return jingType;
	}

	public void setJingType(int jingType) {
		this.jingType = jingType;
	}

	public boolean isTempUseSkill() {
		return tempUseSkill;
	}

	public void setTempUseSkill(boolean tempUseSkill) {
		this.tempUseSkill = tempUseSkill;
	}

	public boolean isSkill() {
		return isSkill;
	}

	public void setSkill(boolean isSkill) {
		this.isSkill = isSkill;
	}

	public int[] getSkill() {
		return skill;
	}

	public void setSkill(int[] skill) {
		this.skill = skill;
	}

	public int getMp() {
		return mp;
	}

	public void setMp(int mp) {
		this.mp = mp;
	}

	public int getMsum() {
		return msum;
	}

	public void setMsum(int msum) {
		this.msum = msum;
	}

	public int getNumtType() {
		return numtType;
	}

	public void setNumtType(int numtType) {
		this.numtType = numtType;
	}

	public int getSpareTimer() {
		return spareTimer;
	}

	public void setSpareTimer(int spareTimer) {
		this.spareTimer = spareTimer;
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public int getHitPower() {
		return hitPower;
	}

	public void setHitPower(int hitPower) {
		this.hitPower = hitPower;
	}

	public int getOnAttackCounter() {
		return onAttackCounter;
	}

	public void setOnAttackCounter(int onAttackCounter) {
		this.onAttackCounter = onAttackCounter;
	}

	public boolean isStartJumpMap() {
		return startJumpMap;
	}

	public void setStartJumpMap(boolean startJumpMap) {
		this.startJumpMap = startJumpMap;
	}

	public int getMpSpeed() {
		return mpSpeed;
	}

	public void setMpSpeed(int mpSpeed) {
		this.mpSpeed = mpSpeed;
	}

	public int getVpSpeed() {
		return vpSpeed;
	}

	public void setVpSpeed(int vpSpeed) {
		this.vpSpeed = vpSpeed;
	}

	public int getHpSpeed() {
		return hpSpeed;
	}

	public void setHpSpeed(int hpSpeed) {
		this.hpSpeed = hpSpeed;
	}

	public int getMonNumber() {
		return monNumber;
	}

	public void setMonNumber(int monNumber) {
		this.monNumber = monNumber;
	}

	public boolean isBossDead() {
		return isBossDead;
	}

	public void setBossDead(boolean isBossDead) {
		this.isBossDead = isBossDead;
	}

	public int getTempVaryTimer() {
		return tempVaryTimer;
	}

	public void setTempVaryTimer(int tempVaryTimer) {
		this.tempVaryTimer = tempVaryTimer;
	}

	public int getVp() {
		return vp;
	}

	public void setVp(int vp) {
		this.vp = vp;
	}

	public int getZhaohuan() {
		return zhaohuan;
	}

	public void setZhaohuan(int zhaohuan) {
		this.zhaohuan = zhaohuan;
	}

	public boolean isJiNeng1() {
		return isJiNeng1;
	}

	public void setJiNeng1(boolean isJiNeng1) {
		this.isJiNeng1 = isJiNeng1;
	}

	public boolean isJineng4() {
		return jineng4;
	}

	public void setJineng4(boolean jineng4) {
		this.jineng4 = jineng4;
	}

	public boolean isJineng5() {
		return jineng5;
	}

	public void setJineng5(boolean jineng5) {
		this.jineng5 = jineng5;
	}
	
}

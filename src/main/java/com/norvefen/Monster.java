/*
 * Runs one enemy per instance. Each frame, logic first calls monLogic, which hands off to a
 * per-type AI routine that picks the next state through setState. It then applies that state's
 * speeds, attack collision and timers, and moves the monster against the map in checkMove.
 * setState keeps state and aiState equal and swaps in the animation from ani_2 chosen by
 * getActionIndex; on the change into MONSTER_DEAD it also pays out gold, loot, a kill count,
 * treasure boxes and score through the shared GameView.gameView. setType has to come before
 * makeMonster, because the animation names and the attack and follow ranges are keyed by type.
 */
package com.norvefen;

import ani.Animation;

import com.norvefen.view.GameView;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.Constant;

public class Monster extends Role {
	static final byte MONSTER_STAND = 0;
	static final byte MONSTER_MOVE = 1;
	static final byte MONSTER_ATTACK = 2;
	static final byte MONSTER_ONATTACK = 3;
	static final byte MONSTER_DEAD = 4;
	static final byte MONSTER_TELEPORTAGO = 5;
	static final byte MONSTER_TELEPORTAFTER = 6;
	static final byte MONSTER_FREEZE = 7;
	static final byte MONSTER_FAINT = 8;
	static final byte MONSTER_APPEAR = 9;// boss出现状态
	static final byte MONSTER_DISAPPEAR = 10;// 瞬移消失状态
	/**
	 * The behaviour currently running; setState always writes the same value to aiState, which is
	 * what the AI routines switch on.
	 */
	private int state = MONSTER_STAND;
	/**
	 * Bar width actually shown for a boss: it moves down toward tempHp in steps instead of
	 * jumping, and snaps up at once.
	 */
	private int hpSpeed;// 血条滚动
	/**
	 * Animation drawn and advanced each frame; setState only replaces it when ani_2 has an entry
	 * for the new index, otherwise the previous one stays.
	 */
	public Animation tempMonsterAni;
	private int score;
	/**
	 * Selects the AI routine, speeds, ranges and animation set; 20 to 23 are handled as bosses
	 * throughout.
	 */
	private int type;
	private Random random = new Random();
	/**
	 * Per-frame displacement, applied in checkMove only when the map lets the monster pass.
	 */
	private int xSpeed;
	private int ySpeed;
	private int attackArea = 30;// 攻击范围
	private int followArea = 200;// 跟踪范围
	private boolean isHittable = true;// 能否受到攻击
	private int freezeTimer;// 冰冻时间
	private int faintTimer;// 晕眩时间
	private boolean disappear;// 消失
	private int disappearTimer;// 消失时间
	/**
	 * While set and the monster is in MONSTER_MOVE, checkMove cuts xSpeed to 1 in the facing
	 * direction; logic clears it once spareTimer has run down.
	 */
	private boolean jianshu; // 减速判断
	private int spareTimer;// 减速持续时间
	private int lootType;// 掉落类型
	/**
	 * Animation indices for the boss attacks; tempAction holds one of them, and getActionIndex and
	 * setAttackPoint compare against these entries.
	 */
	private int[] attackAction = { 5, 7, 9 };// boss攻击类型
	private int tempAction = attackAction[0];
	private int aiState;
	/**
	 * Roll saved by aiBoss23 when it stands and picks a move; its MONSTER_MOVE branch reuses this
	 * stored value instead of rolling again.
	 */
	private int shuiJiShu;// 选择招式时的随机数
	private boolean isAttackTwo = false;// boss返回二段攻击
	/**
	 * Cleared after type 9 lands its first hit, so that type damages the player at most once per
	 * instance.
	 */
	private boolean firstAttack = true;
	private int attackTimer;
	private boolean upFly = false;// 螃蟹起飞
	/**
	 * Frame counter shared by the AI routines to pause before acting; each routine resets it when
	 * it fires an action.
	 */
	private int stopTimer;
	/**
	 * Hit counter written through setOnAttackNumber; bosses 22 and 23 counter at 3 hits, boss 21
	 * at 5.
	 */
	private int onAttackNumber = 0;// 受到攻击次数
	private boolean isOnAttack;// 螃蟹受到攻击
	private int oneAttackTimer;// 受击计时
	/**
	 * Makes setAttackRole raise the player's hit counter once per call that sets it.
	 */
	private boolean oneAttack;// 螃蟹攻击
	private int deadTimer;// 死亡记时
	private int stopStanTimer;// 站立时间
	private boolean attackTwo;// 二段攻击
	private int tempHp;
	/**
	 * 18 left/right pairs of animations; getActionIndex returns the odd index for facing 2 and the
	 * even one before it for facing 3.
	 */
	public Animation[] ani_2 = new Animation[36];

	/**
	 * Loads the pairs named "r" + type + "_" + index, so type 5 reads r5_0 to r5_35. Each even
	 * entry is loaded with its pair as the second argument, and is built as a mirror of the odd
	 * entry when only the odd one exists. The ranges are then set for the type, and the monster
	 * starts on ani_2[1].
	 */
	public void makeMonster() {

		for (int i = 0; i < ani_2.length; i += 2) {
			ani_2[i] = Animation.getAnimation("r" + type + "_" + i);
			ani_2[i + 1] = Animation.getAnimation("r" + type + "_" + (i + 1),
					ani_2[i]);
			if (ani_2[i] == null && ani_2[i + 1] != null) {
				ani_2[i] = Animation.getMirror(ani_2[i + 1]);
			}

		}
		setAttackArea(type);
		tempMonsterAni = ani_2[1];
	}

	/**
	 * Maps a state to an odd animation index, and bosses 20 to 23 use tempAction for their attack.
	 * Facing 3 then takes the index one lower: boss 22 in MONSTER_ONATTACK gets 17 when facing 2
	 * and 16 when facing 3. States without a case keep the default of 1.
	 */
	public int getActionIndex(int state) {
		int n = 1;
		switch (state) {
		case MONSTER_STAND:
			n = 1;
			break;

		case MONSTER_MOVE:
			n = 3;
			break;

		case MONSTER_ATTACK:
			if (type == 20 || type == 21 || type == 22 || type == 23)
				n = tempAction;
			else
				n = 5;
			break;
		case MONSTER_ONATTACK:
			if (type == 20)
				n = 11;
			else if (type == 21)
				n = 13;
			else if (type == 22)
				n = 17;
			else if (type == 23)
				n = 11;
			else
				n = 7;
			break;
		case MONSTER_DEAD:
			if (type == 20)
				n = 13;
			else if (type == 21)
				n = 15;
			else if (type == 22)
				n = 19;
			else
				n = 9;
			break;
		case MONSTER_TELEPORTAGO:
			n = 31;
			break;
		case MONSTER_TELEPORTAFTER:
			n = 35;
			break;
		case MONSTER_FREEZE:
			if (type == 21)
				n = 13;
			else if (type == 23)
				n = 1;
			else if (type == 20)
				n = 11;
			else if (type == 22)
				n = 17;
			else
				n = 7;
			break;
		case MONSTER_FAINT:
			if (type == 22)
				n = 15;
			else
				n = 9;
			break;
		case MONSTER_APPEAR:
			n = 11;
			break;
		case MONSTER_DISAPPEAR:
			if (type == 22)
				n = 13;
			else
				n = 9;
			break;
		default:
			break;
		}
		// 朝右时使用前一个动作
		if (dir == 3) {
			n--;
		}

		return n;
	}

	/**
	 * Draws the body 8 px below y, then the hit flash, the freeze overlay and the boss bar, and
	 * finally the base class drawing.
	 */
	@Override
	public void draw(Graphics g, int mX, int mY) {
		if (tempMonsterAni != null) {
			tempMonsterAni.drawFrame(x - mX, y - mY + 8, g);
		}
		// The flash animation is shared through GameView. The flag drops once its frame index
		// reaches 3, but the frame is still drawn and advanced in this call.
		if (isOnAttack) {
			if (GameView.gameView.getTempGuangAni().getFrameIndex() == 3)
				isOnAttack = false;
			GameView.gameView.getTempGuangAni().drawFrame(x - mX, y - mY - 20, g);// 受到攻击影响
			GameView.gameView.getTempGuangAni().loopFrame();
		}
		// The ice image is anchored bottom-centre at the player's getFirstY plus 15, not at the
		// monster's own y.
		if (state == MONSTER_FREEZE && GameView.gameView.getFreezeImg() != null) {// 冰冻画面
			g.drawImage(GameView.gameView.getFreezeImg(),
					x - mX,
					GameView.gameView.playerRole.getFirstY() + 15,
					Graphics.BOTTOM | Graphics.HCENTER);
		}
		if (GameView.gameView.map.isBoss() && (type == 20 || type == 21 || type == 22 || type == 23)) {
			// Scales HP to the bar width. For example, with sWidth 200, currentHp 300 and maxHp
			// 1000, tempHp is 60.
			tempHp = Constant.sWidth * currentHp / maxHp;
			// Example: hpSpeed 155, tempHp 150. The next draw steps hpSpeed to 145 because tempHp
			// is over 100. On the draw after that, tempHp is no longer below it, so hpSpeed snaps
			// back to 150. At or below 100 the step is 5.
			if (tempHp < hpSpeed) {
				if (tempHp > 100)
					hpSpeed -= 10;
				else
					hpSpeed -= 5;

			} else
				hpSpeed = tempHp;
			if (state == MONSTER_DEAD)
				GameView.gameView.setTempBossHp(0);
			else
				GameView.gameView.setTempBossHp(hpSpeed);
		}
		super.draw(g, mX, mY);
	}

	/**
	 * The order matters. The slow timer comes first, then the AI chooses the state, then the
	 * state's case sets speeds and tests hits against that new state, then checkMove moves the
	 * monster, and finally the animation advances and the base class logic runs.
	 */
	@Override
	public void logic(int key, int keyX, int keyY) {
		// spareTimer is reduced by the canvas sleepTime each frame, and jianshu is only cleared on
		// a frame after it has reached zero or below.
		if (spareTimer > 0)
			spareTimer -= GameView.gameView.canvas.sleepTime;
		else if (jianshu)
			jianshu = false;
		monLogic();// 逻辑
		switch (state) {
		case MONSTER_STAND:
			xSpeed = 0;
			break;

		case MONSTER_MOVE:
			monMoveSpeed();
			break;

		case MONSTER_ATTACK:
			int rY = GameView.gameView.playerRole.getY();
			// Type 9 drops 8 px per frame while it is more than 50 px above the player, then holds
			// its height.
			if (type == 9) {
				if (y < rY - 50)
					ySpeed = 8;
				else
					ySpeed = 0;
			} else if (type == 20 && tempAction == attackAction[0]) {// 1攻击
				if (dir == 2)
					xSpeed = -10;
				else
					xSpeed = 10;
			} else if (type == 22) {
				// Boss 22 keeps the dash speed it got on leaving MONSTER_APPEAR while its third
				// attack runs.
				if (!(tempAction == attackAction[2]))
					xSpeed = 0;

			} else
				xSpeed = 0;
			// On the last frame no hit test is made. Bosses keep the state here and let their own
			// AI routine end the attack; type 9 goes back to moving, and the rest stand.
			if (tempMonsterAni.isLastFrame()) {
				if (type == 20 || type == 21 || type == 22 || type == 23)
					break;
				else if (type == 9)
					setState(MONSTER_MOVE);
				else
					setState(MONSTER_STAND);
				break;
			}
			int rX = GameView.gameView.playerRole.getX();

			boolean isHit;
			// The player is tested as an 80 px tall box above its y. Type 3's box is 90 px wide
			// and reaches 60 px on one side: facing 2 it spans rX-30 to rX+60, otherwise rX-60 to
			// rX+30. Other types use rX-30 to rX+30.
			if (type == 3)// （吐泡泡）
				isHit = tempMonsterAni.collided(rX
						- ((dir == 2) ? 30 : 60) - x, rY
						- 80 - y, 90,
						80);
			else
				isHit = tempMonsterAni.collided(rX - 30
						- x, rY - 80 - y,
						60, 80);
			// No damage lands while the player is in PLAYER_VARY or while isJineng4 or isJineng5
			// is true.
			if (isHit
					&& GameView.gameView.playerRole.getState() != PlayerRole.PLAYER_VARY
					&& !GameView.gameView.playerRole.isJineng4()
					&& !GameView.gameView.playerRole.isJineng5()) {
				// Types other than 9 call setAttackRole on every frame the boxes overlap during
				// the attack animation.
				if(type!=9){
				oneAttack = true;
				setAttackRole();//螃蟹生命值管理
				}
				else if (type == 9 && firstAttack) {
					ySpeed = 0;
					oneAttack = true;
					setAttackRole();
					firstAttack = false;
				}
			}

			break;

		case MONSTER_ONATTACK:
			xSpeed = 0;
			ySpeed = 0;
			// isHittable is held false during the hit reaction, and during death until removal. At
			// the end of logic it is set back to true in every other state.
			isHittable = false;
			tempMonsterAni.nextFrame();
			// Post-increment means the test first passes when the old value is 11, so the reaction
			// lasts 12 frames before the monster stands, moves or dies.
			if (oneAttackTimer++ > 10) {
				oneAttackTimer = 0;
				isHittable = true;
				if (currentHp <= 0) {
					isHittable=false;
					setState(MONSTER_DEAD);
					break;
				}
				if (type == 9)
					setState(MONSTER_MOVE);
				else
					setState(MONSTER_STAND);
				isOnAttack = false;
			}
			break;

		case MONSTER_DEAD:
			// The body sinks 15 px per frame where the map allows. It is removed on the 12th
			// frame, by the same post-increment count.
			if (GameView.gameView.map.canPass(x, y, 15, 1, 10, 12)) {
				setPosition(x, y + 15);
			}
			tempMonsterAni.nextFrame();
			if (deadTimer++ > 10) {
				ySpeed = 0;
				deadTimer=0;
				isHittable = true;
				GameView.gameView.map.removeMapEntity(this);
			}

			break;

		// Only death ends a faint here; bosses 20 and 22 leave MONSTER_FAINT through their own
		// timers.
		case MONSTER_FAINT:
			if (currentHp <= 0) {
				setState(MONSTER_DEAD);
			}
			xSpeed = 0;
			break;
		case MONSTER_FREEZE:
			ySpeed = 0;
			xSpeed = 0;
			isOnAttack = false;
			tempMonsterAni.nextFrame();
			// The death check comes after the thaw check, so it overrides the switch to standing
			// on the same frame.
			if (freezeTimer > 0)
				freezeTimer -= GameView.gameView.canvas.sleepTime;
			else
				setState(MONSTER_STAND);
			if (currentHp <= 0) {
				setState(MONSTER_DEAD);
			}
			break;
		case MONSTER_TELEPORTAGO:
			ySpeed = 0;
			xSpeed = 0;

			break;

		case MONSTER_DISAPPEAR:
			xSpeed = 0;
			break;

		}
		if (state != MONSTER_DEAD && state != MONSTER_ONATTACK)
			isHittable = true;
		checkMove();
		// MONSTER_ONATTACK, MONSTER_DEAD and MONSTER_FREEZE already stepped their animation with
		// nextFrame above. Type 21 loops its animation at the end of aiBoss21. Skipping them here
		// keeps each from advancing twice.
		if (tempMonsterAni != null && state != MONSTER_ONATTACK
				&& state != MONSTER_DEAD && state != MONSTER_FREEZE
				&& type != 21)
			tempMonsterAni.loopFrame();
		super.logic(key, keyX, keyY);
	}

	/**
	 * Works by horizontal distance w to the player. From 200 up to followArea (300) it chases.
	 * From 110 to 200 it pauses 31 frames, then fires the ranged action attackAction[2] on a 60%
	 * roll, or walks. From 50 to 110 it pauses, then on a 50% roll uses attackAction[1] when HP is
	 * low or attackAction[2] otherwise. At 50 or less it uses attackAction[0]. In the standing
	 * case, at 300 or more it does nothing.
	 */
	private void aiBoss23() {
		int w = Math.abs(x - GameView.gameView.playerRole.getX());

		int roleX = GameView.gameView.playerRole.getX();
		// nextInt(100) already yields 0 to 99, so each "< n" test passes for n of the 100 values.
		int shuijishu = Math.abs(random.nextInt(100));
		switch (aiState) {
		case MONSTER_STAND:// 站立
			// After a ranged attack, isAttackTwo keeps the boss idle until stopStanTimer passes
			// 50.
			if (isAttackTwo && stopStanTimer++ > 50) {
				isAttackTwo = false;
				stopStanTimer = 0;
			}
			if (!isAttackTwo) {
				if (w < followArea && w > 200) {// 远距离追逐
					dir = (byte) (roleX < x ? 2 : 3);
					setState(dir, Monster.MONSTER_MOVE);
				}
				else if (w <= 200 && w > 110) { // 中远距离停下来选择招式
					if (stopTimer++ > 30) {
						stopTimer = 0;
						dir = (byte) (roleX < x ? 2 : 3);
						shuiJiShu = shuijishu;

						if (shuijishu < 60) {
							tempAction = attackAction[2];
							isAttackTwo = true;
							setState(dir, MONSTER_ATTACK);

						} else{
							setState(dir, Monster.MONSTER_MOVE);
						}
					}
				} else if (w <= 110 && w > 50) {//中近距离攻击
					if(stopTimer++>30){
						stopTimer = 0;

						// The threshold is 30% of maxHp in double arithmetic: with maxHp 1000, HP
						// 299 picks attackAction[1] and HP 300 picks attackAction[2].
						if(currentHp < (maxHp - maxHp  * 0.7)){
							if (shuijishu < 50) {
								dir = (byte) (roleX < x ? 2 : 3);
								tempAction = attackAction[1];
								setState(dir, MONSTER_ATTACK);

							} else {
								dir = (byte) (roleX < x ? 2 : 3);
								setState(dir, Monster.MONSTER_MOVE);
							}
						}  else  {
							if (shuijishu < 50) {
								dir = (byte) (roleX < x ? 2 : 3);
								tempAction = attackAction[2];
								setState(dir, MONSTER_ATTACK);
							} else {
								dir = (byte) (roleX < x ? 2 : 3);
								setState(dir, Monster.MONSTER_MOVE);
							}
						}
					}
				}else if (w <= 50) { //近距离攻击
					if (stopTimer++ > 30) {
						stopTimer = 0;
						dir = (byte) (roleX < x ? 2 : 3);
						tempAction = attackAction[0];
						setState(dir, MONSTER_ATTACK);
					}

				}
			}
			
			break;
		case MONSTER_MOVE:// 移动攻击
			if (w < followArea && w > 150) {
				dir = (byte) (roleX < x ? 2 : 3);
				setState(dir, Monster.MONSTER_MOVE);
			} else if (w <= 150 && w > 110) {
				// Uses the roll stored when standing, so a walk entered with a roll of 60 or more
				// keeps walking through this band.
				if (shuiJiShu < 60) {

					stopTimer = 0;
					dir = (byte) (roleX < x ? 2 : 3);
					isAttackTwo = true;
					tempAction = attackAction[2];
					setState(dir, MONSTER_ATTACK);
				} else {
					dir = (byte) (roleX < x ? 2 : 3);
					setState(dir, Monster.MONSTER_MOVE);
				}
			} else if (w <= 110 && w > 50) {

				dir = (byte) (roleX < x ? 2 : 3);
				setState(dir, Monster.MONSTER_MOVE);

			} else if (w <= 50) {
				stopTimer = 0;
				dir = (byte) (roleX < x ? 2 : 3);
				tempAction = attackAction[0];
				setState(dir, MONSTER_ATTACK);
			}else {
				dir = (byte) (roleX< x ? 2 : 3);
				setState(dir, MONSTER_STAND);
			}
			break;
		case MONSTER_ATTACK:
			// The ranged action fires bullet kind 1, 30 px ahead and 40 px below y, with hit power
			// 20, when its animation ends; every other attack just ends with standing.
			if (tempMonsterAni.isLastFrame()) {
				if (tempAction == attackAction[2]) {
					dir = (byte) (roleX < x ? 2 : 3);
					MonsterBullet mb = new MonsterBullet(1
							, dir,
							dir == 2 ? x - 30 : x + 30,
							y + 40, this);
					mb.setHitPower(20);
					GameView.gameView.map.addMonsterBullet(mb);
					setState(dir, MONSTER_STAND);
				} else {
					dir = (byte) (roleX < x ? 2 : 3);
					setState(dir, MONSTER_STAND);
				}
			}
			break;
		case MONSTER_ONATTACK:// 受到攻击
			if (tempMonsterAni.isLastFrame()) {
				// At the end of the hit animation, a third or later hit triggers an immediate
				// counter with attackAction[1] and ends any ranged cooldown.
				if (onAttackNumber >= 3) {
					onAttackNumber = 0;
					dir = (byte) (roleX < x ? 2 : 3);
					tempAction = attackAction[1];
					isAttackTwo = false;
					setState(dir, MONSTER_ATTACK);

				}
			}
			break;
		}
	}

	/**
	 * Works by distance w with followArea 300. From 150 to 300 it chases. From 110 to 150 it
	 * pauses 31 frames, then fires the projectile attackAction[1]; when HP is low and a 50% roll
	 * passes, it enters MONSTER_APPEAR to start a dash instead. From 80 to 110 it walks, and at 80
	 * or less it uses melee attackAction[0]. The dash runs MONSTER_APPEAR, then attack, then
	 * MONSTER_DISAPPEAR, then MONSTER_FAINT.
	 */
	private void aiBoss22() {
		int w = Math.abs(x - GameView.gameView.playerRole.getX());

		int roleX = GameView.gameView.playerRole.getX();
		int shuijishu = Math.abs(random.nextInt(100));
		switch (aiState) {
		case MONSTER_STAND:// 跟随状态
			if (w < followArea && w > 150) {// 远距离
				dir = (byte) (roleX < x ? 2 : 3);
				setState(dir, MONSTER_MOVE);

			} else if (w <= 150 && w > 110) { // 中距离
				if (stopTimer++ > 30) {
					// maxHp minus 60% of maxHp is 40%: with maxHp 1000, the dash is possible below
					// 400 HP. stopTimer is not reset on this path, so the next frame can act
					// again.
					if (currentHp < (maxHp - maxHp * 0.6)
							&& shuijishu < 50) {
						dir = (byte) (roleX < x ? 2 : 3);
						setState(dir, MONSTER_APPEAR);
					} else {
						stopTimer = 0;
						dir = (byte) (roleX < x ? 2 : 3);
						tempAction = attackAction[1];
						setState(dir, MONSTER_ATTACK);

					}
				}

			} else if (w <= 110 && w > 80) {

				dir = (byte) (roleX < x ? 2 : 3);
				setState(dir, MONSTER_MOVE);

			} else if (w <= 80) {
				if (stopTimer++ > 30) {
					stopTimer = 0;
					dir = (byte) (roleX < x ? 2 : 3);
					tempAction = attackAction[0];
					setState(dir, MONSTER_ATTACK);
				}

			}
			break;
		case MONSTER_MOVE:// 移动攻击
			if (w < followArea && w > 150) {
				dir = (byte) (roleX < x ? 2 : 3);
				setState(dir, MONSTER_MOVE);

			} else if (w <= 150 && w > 110) {

				if (stopTimer++ > 30) {
					if (shuijishu < 70) {
						stopTimer = 0;
						dir = (byte) (roleX < x ? 2 : 3);
						tempAction = attackAction[1];
						setState(dir, MONSTER_ATTACK);
					} else {
						dir = (byte) (roleX < x ? 2 : 3);
						setState(dir, Monster.MONSTER_MOVE);
					}
				}

			} else if (w <= 110 && w > 80) {

				dir = (byte) (roleX < x ? 2 : 3);
				setState(dir, Monster.MONSTER_MOVE);

			} else if (w <= 80) {
				if (stopTimer++ > 30) {
					stopTimer = 0;
					dir = (byte) (roleX < x ? 2 : 3);
					tempAction = attackAction[0];
					setState(dir, MONSTER_ATTACK);
				}
				
			}else {
				dir = (byte) (roleX< x ? 2 : 3);
				setState(dir, MONSTER_STAND);
			}
			break;
		case MONSTER_ATTACK:
			// The projectile action fires bullet kind 7 10 px ahead at y with hit power 20, then
			// stands; melee just stands.
			if (tempMonsterAni.isLastFrame()) {

				if (tempAction == attackAction[1]) {
					dir = (byte) (roleX < x ? 2 : 3);
					MonsterBullet mb = new MonsterBullet(7
							, dir,
							dir == 2 ? x - 10 : x + 10,
							y, this);
					mb.setHitPower(20);
					GameView.gameView.map.addMonsterBullet(mb);
					setState(dir, MONSTER_STAND);
				} else if (tempAction == attackAction[0]) {
					dir = (byte) (roleX < x ? 2 : 3);
					setState(dir, MONSTER_STAND);
				}

			}
			if (tempAction == attackAction[2]) {
				// The dash lasts until attackTimer's old value exceeds 15, so it runs 17 frames
				// before the boss vanishes.
				if (attackTimer++ > 15) {
					attackTimer = 0;
					dir = (byte) (roleX < x ? 2 : 3);
					setState(dir, MONSTER_DISAPPEAR);
				}
			}

			break;
		case MONSTER_ONATTACK:// 受到攻击
			if (tempMonsterAni.isLastFrame()) {
				if (onAttackNumber >= 3) {
					onAttackNumber = 0;
					dir = (byte) (roleX < x ? 2 : 3);
					setState(dir, MONSTER_APPEAR);
				}
				stopTimer=0;
			}
			break;

		case MONSTER_FAINT:
			// The faint at the end of a dash lasts 72 frames.
			if (faintTimer++ > 70) {
				faintTimer = 0;
				isOnAttack=false;
				setState(MONSTER_STAND);
			}
			break;
		case MONSTER_APPEAR:
			// When the appear animation ends, tempAction is set to the dash action and xSpeed to
			// 10 toward the player before attacking.
			if (tempMonsterAni.isLastFrame()) {
				dir = (byte) (roleX < x ? 2 : 3);
				tempAction = attackAction[2];
				if (type == 22 && tempAction == attackAction[2]) {
					if (dir == 2)
						xSpeed = -10;
					else
						xSpeed = 10;
				}
				setState(dir, MONSTER_ATTACK);
			}

			break;
		case MONSTER_DISAPPEAR:
			if (tempMonsterAni.isLastFrame()) {
				dir = (byte) (roleX < x ? 2 : 3);
				setState(dir, MONSTER_FAINT);
			}

			break;

		}

	}

	/**
	 * Only standing is handled. Every 22 frames it attacks when in range, else starts to follow,
	 * and a move started this way goes on until something else changes the state.
	 */
	private void ai0() {
		switch (aiState) {
		case MONSTER_STAND:// 跟随状态

			if (stopTimer++ > 20) {
				stopTimer = 0;
				if (!checkAttack())
					checkFollow();
			}
			break;
		}
	}

	private void ai1() {
		switch (aiState) {
		case MONSTER_STAND:// 跟随状态
			if (stopTimer++ > 20) {
				stopTimer = 0;
				if (!checkAttack())
					checkFollow();
			}
			break;
		case MONSTER_MOVE:
			// While moving, the range is tested every frame, so the attack starts as soon as the
			// player comes within attackArea.
			checkAttack();
			break;
		}
	}

	/**
	 * Uses attackArea 150 and followArea 500. It vanishes often, and disappear is reset on each
	 * call so it is true only during the hidden phases.
	 */
	public void aiBoss21() {
		int w = Math.abs(x - GameView.gameView.playerRole.getX());
		int roleX = GameView.gameView.playerRole.getX();
		int roleDir = GameView.gameView.playerRole.getDir();
		int shuijishu = Math.abs(random.nextInt(100));
		disappear = false;
		switch (aiState) {
		case MONSTER_STAND:// 跟随状态
			// Boss 21 has attackArea 150, so this branch covers 90 < w ≤ 150. 80% of the time it
			// vanishes instead of walking.
			if (w < followArea && w > attackArea) {
				dir = (byte) (roleX < x ? 2 : 3);
				setState(dir, MONSTER_MOVE);

			} else if (w <= attackArea && w > 90) { // 近距离
				if (stopTimer++ > 30) {
					stopTimer = 0;
					dir = (byte) (roleX < x ? 2 : 3);
					if (shuijishu < 80) {
						setState(MONSTER_DISAPPEAR);
					} else {
						dir = (byte) (roleX < x ? 2 : 3);
						setState(dir, MONSTER_MOVE);

					}
				}

			} else if (w <= 90) {
				if (stopTimer++ > 30) {
					stopTimer = 0;
					dir = (byte) (roleX < x ? 2 : 3);
					tempAction = attackAction[0];
					setState(dir, MONSTER_ATTACK);
				}

			}
			break;
		case MONSTER_MOVE:// 移动攻击
			// While walking in the 90 to 150 band, every 21 frames it vanishes on an 80% roll; at
			// 90 or less it attacks at once with whatever tempAction holds.
			if (w < attackArea && w > 90) {
				if (stopTimer++ > 20) {
					stopTimer = 0;
					dir = (byte) (roleX < x ? 2 : 3);
					if (shuijishu < 80)
						setState(dir, MONSTER_DISAPPEAR);
				}

			} else if (w <= 90) {
				stopTimer = 0;
				dir = (byte) (roleX < x ? 2 : 3);
				setState(dir, MONSTER_ATTACK);
			}
			break;
		case MONSTER_ATTACK:
			// Action 7 is the hidden strike after a teleport: the animation is stepped by hand for
			// 52 frames, then the boss reappears with tempAction back to attackAction[0].
			if (tempAction == 7) {
				tempMonsterAni.nextFrame();
				disappear = true;
				if (disappearTimer++ > 50) {
					disappearTimer = 0;
					tempAction = attackAction[0];
					dir = (byte) (roleX < x ? 2 : 3);
					setPosition(x, y);
					setState(dir, MONSTER_APPEAR);
				}

			} else if (tempMonsterAni.isLastFrame()) {
				setState(dir, MONSTER_STAND);
			}

			break;
		case MONSTER_ONATTACK:
			if (tempMonsterAni.isLastFrame()) {
				// At the end of the hit animation, from the fifth hit on it vanishes on a 70%
				// roll, or else counters with attackAction[0].
				if (onAttackNumber >= 5) {
					onAttackNumber = 0;
					if (shuijishu < 70) {
						tempAction = attackAction[1];
						dir = (byte) (roleX < x ? 2 : 3);
						setState(dir, MONSTER_DISAPPEAR);
					} else {
						tempAction = attackAction[0];
						dir = (byte) (roleX < x ? 2 : 3);
						setState(dir, MONSTER_ATTACK);
					}

				}
			}

			break;
		case MONSTER_APPEAR:
			if (tempMonsterAni.isLastFrame()) {
				dir = (byte) (roleX < x ? 2 : 3);
				setState(dir, MONSTER_STAND);
			}
			break;
		case MONSTER_DISAPPEAR:
			// After 32 hidden frames it moves 30 px to the side the player faces (roleX-30 when
			// the player's dir is 2) and strikes with attackAction[1].
			tempMonsterAni.nextFrame();
			disappear = true;
			if (disappearTimer++ > 30) {
				disappearTimer = 0;
				dir = (byte) (roleX < x ? 2 : 3);
				tempAction = attackAction[1];
				setPosition(
						roleDir == 2 ? roleX - 30 : roleX + 30,
						y);
				setState(dir, MONSTER_ATTACK);
			}
			break;

		}
		// The hidden phases step their own frames above, so looping is skipped while tempAction is
		// 7 or the state is MONSTER_DISAPPEAR.
		if (tempMonsterAni != null && tempAction != 7
				&& state != MONSTER_DISAPPEAR) {
			tempMonsterAni.loopFrame();
		}
	}

	/**
	 * Type 9 always turns to facing 2 when it starts to move. It attacks once the player is within
	 * attackArea, and after an attack sets upFly so monMoveSpeed lifts it back toward firstY.
	 */
	private void ai9() {
		int w = Math.abs(x - GameView.gameView.playerRole.getX());
		switch (aiState) {
		case MONSTER_STAND:// 跟随状态
			if (w <= attackArea) {
				setState(dir, MONSTER_ATTACK);

			} else if (w <= followArea) {
				setState((byte) 2, MONSTER_MOVE);
			}
			break;
		case MONSTER_MOVE:
			if (w < attackArea && firstAttack) {

				setState(dir, MONSTER_ATTACK);
			}
			break;

		case MONSTER_ATTACK:
			if (tempMonsterAni.isLastFrame()) {
				upFly = true;
				setState((byte) 2, MONSTER_MOVE);
			}

			break;

		}

	}

	/**
	 * Cycle: a melee attackAction[0] within attackArea after 21 idle frames, held 12 frames, then
	 * a 52-frame faint. The faint sets attackTwo, and 11 frames later the boss attacks with
	 * attackAction[1] and then stands. Outside attackArea but inside followArea it chases.
	 */
	private void aiBoss20() {
		int w = Math.abs(x - GameView.gameView.playerRole.getX());

		int roleX = GameView.gameView.playerRole.getX();
		switch (aiState) {
		case MONSTER_STAND:// 跟随状态
			if (attackTwo) {
				if (stopTimer++ > 10) {
					tempAction = attackAction[1];
					dir = (byte) (roleX < x ? 2 : 3);
					stopTimer = 0;
					setState(dir, MONSTER_ATTACK);
					attackTwo = false;
				}
			} else {
				if (w <= attackArea) {
					if (stopTimer++ > 20) {
						stopTimer = 0;
						tempAction = attackAction[0];
						dir = (byte) (roleX < x ? 2 : 3);
						setState(dir, MONSTER_ATTACK);
					}
				} else if (w < followArea) {
					dir = (byte) (roleX < x ? 2 : 3);
					setState(dir, MONSTER_MOVE);
				}
			}
			break;
		case MONSTER_MOVE:
			if (w <= attackArea)
				setState(dir, MONSTER_STAND);
			else if (w > followArea)
				setState(dir, MONSTER_STAND);
			break;
		case MONSTER_ATTACK:
			if (attackTimer++ > 10) {
				// Action 7 ends in standing; any other action leads into the faint.
				if (tempAction == 7)
					setState(dir, MONSTER_STAND);
				else
					setState(dir, MONSTER_FAINT);
				attackTimer = 0;
			}
			break;

		case MONSTER_FAINT:
			if (faintTimer++ > 50) {
				tempAction = attackAction[1];
				dir = (byte) (roleX < x ? 2 : 3);
				attackTwo = true;
				setState(MONSTER_STAND);
				isOnAttack=false;
				faintTimer = 0;
			}
			break;

		}
	}

	/**
	 * Shared by types 2, 3, 4, 6 and 10. Within attackArea it attacks every 22 frames facing the
	 * player; within followArea it walks. While walking it stops when it reaches attack range or
	 * loses the player.
	 */
	private void ai10() {
		int w = Math.abs(x - GameView.gameView.playerRole.getX());
		int roleX = GameView.gameView.playerRole.getX();
		switch (aiState) {
		case MONSTER_STAND:// 跟随状态
			if (w <= attackArea) {
				if (stopTimer++ > 20) {
					stopTimer = 0;
					dir = (byte) (roleX < x ? 2 : 3);
					setState(dir, MONSTER_ATTACK);
				}
			} else if (w < followArea) { // 跟随
				if (type == 1 || type == 8)
					ySpeed = -5;// 蘑菇会跳
				dir = (byte) (roleX < x ? 2 : 3);
				setState(dir, MONSTER_MOVE);
			}
			break;
		case MONSTER_MOVE:
			if (w <= attackArea) {
				setState(dir, MONSTER_STAND);
			} else if (w > followArea) {
				setState(dir, MONSTER_STAND);
			}
			break;
		case MONSTER_ATTACK:
			if (tempMonsterAni.isLastFrame()) {

				dir = (byte) (roleX < x ? 2 : 3);
				setState(MONSTER_STAND);
			}
			break;

		}
	}

	private boolean checkAttack() {
		boolean moveStart = false;
		// Turns toward the player (2 is left, 3 is right) and attacks when within attackArea.
		// Returns true if it did.
		if (Math.abs(x - GameView.gameView.playerRole.getX()) <= attackArea) {
			int dx = x - GameView.gameView.playerRole.getX();
			xSpeed = 0;
			dir = (byte) (dx > 0 ? 2 : 3);
			setState(MONSTER_ATTACK);
			moveStart = true;

		}
		return moveStart;
	}

	/**
	 * Places the monster at a random spot with x from 100 to 199 and y from 80 to 179, facing the
	 * player, and enters MONSTER_TELEPORTAFTER; nothing happens unless the player is in
	 * PLAYER_STAND.
	 */
	public void roleInArea() {
		int randomX = Math.abs(random.nextInt(100)) + 100;
		int randomY = Math.abs(random.nextInt(100)) + 80;
		int roleX = GameView.gameView.playerRole.getX();
		int roleState = GameView.gameView.playerRole.getState();
		if (roleState == PlayerRole.PLAYER_STAND) {
			setPosition(randomX, randomY);
			dir = (byte) (roleX < x ? 2 : 3);
			setState(MONSTER_TELEPORTAFTER);
		}

	}

	/**
	 * Starts a walk toward the player when the distance is within (attackArea, followArea].
	 * Farther away, the monster stops. Returns true only when it starts moving.
	 */
	private boolean checkFollow() {
		boolean isMove = false;

		if (Math.abs(x - GameView.gameView.playerRole.getX()) <= attackArea) {
			isMove = false;
		} else if (Math.abs(x - GameView.gameView.playerRole.getX()) <= followArea) {
			int dx = x - GameView.gameView.playerRole.getX();
			dir = (byte) (dx > 0 ? 2 : 3);
			// Type 1 starts its walk with an upward speed of 3, which the gravity at the end of
			// checkMove turns back into a fall.
			if (type == 1)
				ySpeed = -3;
			setState(dir, MONSTER_MOVE);
			isMove = true;
		} else {
			// Beyond followArea the monster is stopped in place, and false is returned.
			ySpeed = 0;
			xSpeed = 0;
		}
		return isMove;
	}

	/**
	 * Asks the map whether the monster can cover the full speed on each axis, using direction
	 * codes 0 up, 1 down, 2 left and 3 right. It applies both axes only when every needed test
	 * passes, clamps x to the map edges and handles the slow effect and type 1 gravity.
	 */
	private void checkMove() {
		boolean canMove = true;

		if (xSpeed != 0) {
			if (xSpeed < 0) {
				// Type 9 skips the leftward test, so it can walk off the left edge; it is removed
				// once x reaches -5 or less.
				if (type != 9)
					canMove = GameView.gameView.map.canPass(x, y, -xSpeed,
							2, 10, 12);
			} else
				canMove = GameView.gameView.map.canPass(x, y, xSpeed,
						3, 10, 12);
		}

		if (ySpeed != 0) {
			if (ySpeed < 0)
				canMove &= GameView.gameView.map.canPass(x, y, -ySpeed,
						0, 10, 12);
			else
				canMove &= GameView.gameView.map.canPass(x, y, ySpeed,
						1, 10, 12);
		}

		// Other types are pushed back inside: x at 25 or less becomes 30, and with map width 800,
		// x at 795 or more becomes 780.
		if (type != 9) {
			if (x <= 25)
				x = 30;
			else if (x >= GameView.gameView.map.getWidth() - 5)
				x = GameView.gameView.map.getWidth() - 20;
		} else {
			if (x <= -5) {
				GameView.gameView.map.removeMapEntity(this);
			}
		}
		// The pass tests above were made with the unslowed speed; this override only changes how
		// far the monster then moves.
		if (jianshu && state == MONSTER_MOVE) {
			if (dir == 2)
				xSpeed = -1;
			else
				xSpeed = 1;
		}
		// A blocked move zeroes both speeds and drops to standing, except while dying, while
		// reacting to a hit, or for type 13.
		if (canMove) {
			x += xSpeed;
			y += ySpeed;
			setPosition(x, y);
		}else if(state != MONSTER_DEAD && state != MONSTER_ONATTACK && type != 13){
			xSpeed=ySpeed=0;
			setState(MONSTER_STAND);
		}
		// 下落加速
		if (type == 1
				&& GameView.gameView.map.canPass(x, y, ySpeed + 1,
						1, 10, 12)) {
			// Type 1 gains 1 px of fall speed per frame while the ground below allows it; above 5
			// the fall is capped at 5 and horizontal motion stops.
			ySpeed += 1;
			if (ySpeed > 5) {
				xSpeed = 0;
				ySpeed = 5;
			}
		}
	}

	/**
	 * Changes state and keeps the current facing.
	 */
	@Override
	public void setState(byte state) {
		setState(dir, state);
	}

	/**
	 * Does nothing when neither facing nor state changes. An animation is therefore not rewound by
	 * repeated calls, and the death rewards run only on the transition into MONSTER_DEAD.
	 */
	private void setState(byte dir, byte state) {
		if (dir != this.dir || state != this.state) {
			this.dir = dir;
			this.state = state;
			aiState = state;
			int n = getActionIndex(state);
			if (state == MONSTER_DEAD) {
				GameView.gameView.setTempBossHp(0);
				monDeadAward();
				// Only loot types below 17 may drop an item.
				if (lootType < 17) {// 掉落宝物
					lostTreasure();
				}
				if (type == 20 || type == 21 || type == 22 || type == 23) {// boss死亡
					if (type==23)
						GameView.gameView.setClearance(true);//过关
					else
					GameView.gameView.playerRole.setBossDead(true);
				}
				// Type 9 is left out of the kill count and the box award; award() runs after the
				// count goes up, so it sees this kill included.
				if (type != 9) {//排除直接死亡的怪物
					GameView.gameView.playerRole
							.setMonNumber(GameView.gameView.playerRole
									.getMonNumber() + 1);//记录死亡螃蟹数量
					award();//开宝箱
				}

				GameView.gameView.playerRole.setScore(GameView.gameView.playerRole.getScore()+score);

			}
			// If the new index has no animation, the previous animation stays and is rewound.
			if (ani_2[n] != null)
				tempMonsterAni = ani_2[n];

			if (tempMonsterAni != null) {
				// Rewinds by looping forward until frame 0, which depends on loopFrame wrapping
				// from the last frame to the first.
				while (tempMonsterAni.getFrameIndex() != 0) {
					tempMonsterAni.loopFrame();
				}
			}
		}
	}

	/**
	 * Bosses always drop one value-2 coin and two value-1 coins. Other monsters drop one value-1
	 * coin when the roll is at most 30, which is 31 of the 100 values.
	 */
	public void monDeadAward() {
		// 判断掉落金币
		int shuijishu = Math.abs(random.nextInt(100));
		if (type == 20 || type == 21 || type == 22 || type == 23) {
			GameView.gameView
					.setGoldX(dir == 2 ? x + 30 : x - 30);
			GameView.gameView.setGoldY(y - 16);
			GameView.gameView.gold(2);
			GameView.gameView.playerRole.setDrawGold(true);
			// Coins are spread on the side opposite the facing: with x 400 and facing 3, the large
			// coin lands at 370 and the small ones at 390 and 400.
			for (int i = 0; i < 2; i++) {
				GameView.gameView.setGoldX(dir == 2 ? x + 10
						+ i * 10 : x - 10 + i * 10);
				GameView.gameView.setGoldY(y - 16);
				GameView.gameView.gold(1);
				GameView.gameView.playerRole.setDrawGold(true);
			}
		} else if (shuijishu <= 30) {

			GameView.gameView
					.setGoldX(dir == 2 ? x + 10 : x - 10);
			GameView.gameView.setGoldY(y - 16);
			GameView.gameView.gold(1);
			GameView.gameView.playerRole.setDrawGold(true);
		}
	}

	public void lostTreasure() {
		int shuijishu = Math.abs(random.nextInt(100));
		Props p;
		Image[] img = GameView.gameView.getPropsImg();
		if (type == 20 || type == 21 || type == 22 || type == 23) {
			// Bosses drop on rolls 0 to 5 (6%); other monsters drop on rolls 81 to 90 (10%). Loot
			// types 4 to 9 all use img[4].
			if (shuijishu <= 5) {// 掉落宝物
				if (lootType >= 4 && lootType <= 9)// 物品类型4~9相同
					p = new Props(lootType, img[4], x, y);
				else
					p = new Props(lootType, img[lootType], x, y);
				GameView.gameView.map.addProps(p);
			}

		} else if (shuijishu <= 90 && shuijishu > 80) {
			if (lootType >= 4 && lootType <= 9)
				p = new Props(lootType, img[4], x, y);
			else
				p = new Props(lootType, img[lootType], x, y);
			GameView.gameView.map.addProps(p);
		}
	}

	/**
	 * Spawns a box only when the player's kill count is exactly 5, 15 or 25, with content and odds
	 * from the map for that slot; a content value of 17 or more means no box.
	 */
	public void award() {
		int shuijishu = Math.abs(random.nextInt(100));
		int dead = GameView.gameView.playerRole.getMonNumber();
		int boxDrugs;
		int boxY = 60;
		int percentage;
		TreasureBox tb;
		switch (dead) {
		case 5:
			boxDrugs = GameView.gameView.map.getBoxDrugs1();
			percentage = GameView.gameView.map.getPercentage1();
			if (boxDrugs < 17) {
				// A roll above the map's percentage replaces the content with 16: with percentage
				// 40, a roll of 55 gives 16 and a roll of 30 keeps the map's value.
				if (percentage < shuijishu)
					boxDrugs = 16;
				tb = new TreasureBox(2, boxDrugs, 1, 3, 0, x, boxY);
				GameView.gameView.map.addBoxs1(tb);
			}
			break;

		case 15:
			boxDrugs = GameView.gameView.map.getBoxDrugs2();
			percentage = GameView.gameView.map.getPercentage2();
			if (boxDrugs < 17) {
				if (percentage < shuijishu)
					boxDrugs = 16;
				tb = new TreasureBox(2, boxDrugs, 1, 5, 0, x, boxY);
				GameView.gameView.map.addBoxs1(tb);
			}
			break;

		case 25:
			boxDrugs = GameView.gameView.map.getBoxDrugs3();
			percentage = GameView.gameView.map.getPercentage3();
			if (boxDrugs < 17) {
				if (percentage < shuijishu)
					boxDrugs = 16;
				tb = new TreasureBox(2, boxDrugs, 1, 8, 0, x, boxY);
				GameView.gameView.map.addBoxs1(tb);
			}
			break;

		}
	}

	/**
	 * Damages the player and puts it into PLAYER_ATTACKED. The damage is the monster's hitPower,
	 * or the boss table for types 20 to 23, raised to at least 1.
	 */
	public void setAttackRole() {
		int rX = GameView.gameView.playerRole.getX();
		int rY = GameView.gameView.playerRole.getY();
		int attackPoint = hitPower;
		if (type == 20 || type == 21 || type == 22 || type == 23) {
			attackPoint = setAttackPoint(type);
		}
		if(attackPoint<=0)
			attackPoint=1;
		if (oneAttack) {
			oneAttack = false;
			GameView.gameView.playerRole
					.setOnAttackCounter(GameView.gameView.playerRole
							.getOnAttackCounter() + 1);
		}
		GameView.gameView.playerRole.setAttackedTimer(0);
		GameView.gameView.playerRole.setAttOne(true);
		GameView.gameView.playerRole.setBackSpeedX(0);
		GameView.gameView.playerRole.setState(PlayerRole.PLAYER_ATTACKED);
		GameView.gameView.playerRole.setmDir(dir);
		// The player is sent toward the side away from the monster: with the monster to the
		// player's right, tempDir is 2 and the target x is rX-40.
		byte tempDir = (byte) (x - rX > 0 ? 2 : 3);
		GameView.gameView.playerRole.setAttack(attackPoint, tempDir,
				tempDir == 2 ? rX - 40 : rX + 40, rY);
	}

	/**
	 * Damage per boss and action: boss 22 using attackAction[1] deals 150. For bosses 20 and 21
	 * every action other than attackAction[0] gets the higher value, and other types get 0.
	 */
	public int setAttackPoint(int type) {
		int point=0;
		switch (type) {
		case 20:
			if (attackAction[0]==tempAction)
				point=20;
			else
				point=100;
			break;

		case 21:
			if (attackAction[0]==tempAction)
				point=140;
			else
				point=180;
			break;
		case 22:
			if (attackAction[0] == tempAction){
				point=180;
			}
				else if (attackAction[1] == tempAction){
					point=150;
				}
			else
				point=240;
			break;
		case 23:
			if (attackAction[0] == tempAction){
				point=240;
			}
				else if (attackAction[1] == tempAction){
					point=200;
				}
			else
				point=320;
			break;
		}
		return point;
	}

	/**
	 * Only sets the coordinates and does not call the base class version.
	 */
	@Override
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public int getType() {
		return type;
	}

	/**
	 * Routes each type to its AI routine; types without a case, such as 13, run no AI and rely on
	 * their current state alone.
	 */
	public void monLogic() {
		switch (type) {
		case 1:
			ai0();
			break;
		case 2:
			ai10();
			break;
		case 3:
			ai10();
			break;
		case 4:
			ai10();
			break;
		case 5:
			ai1();
			break;
		case 6:
			ai10();
			break;
		case 7:
			ai1();
			break;
		case 8:
			ai1();
			break;
		case 9:
			ai9();
			break;
		case 10:
			ai10();
			break;
		case 20:
			aiBoss20();
			break;
		case 21:
			aiBoss21();
			break;
		case 22:
			aiBoss22();
			break;
		case 23:
			aiBoss23();
			break;
		}
	}

	/**
	 * Sets the walking speed for the facing: 3 for types 1 and 3, 4 for type 7 and bosses 20, 21
	 * and 23, 1 for type 4, and 2 for all others including boss 22.
	 */
	public void monMoveSpeed() {

		if (type == 1 || type == 3) {
			if (dir == 2)
				xSpeed = -3;
			else
				xSpeed = 3;
		}
		else if (type == 7) {
			if (dir == 2)
				xSpeed = -4;
			else
				xSpeed = 4;
		}
		else if (type == 4) {
			if (dir == 2)
				xSpeed = -1;
			else
				xSpeed = 1;
		}
		else if (type == 9) {
			// Type 9 always moves left 5 px. With upFly set, it rises 3 px per frame while y is at
			// or below firstY, then stops climbing.
			xSpeed = -5;
			if (upFly) {
				if (y >= firstY) {
					ySpeed = -3;
				} else {
					ySpeed = 0;
					upFly = false;
				}
			}
		} // boss移动
		else if (type == 20) {// boss
			if (dir == 2)
				xSpeed = -4;
			else
				xSpeed = 4;
		} else if (type == 23) {// boss
			if (dir == 2)
				xSpeed = -4;
			else
				xSpeed = 4;
		} else if (type == 21) {// boss
			if (dir == 2)
				xSpeed = -4;
			else
				xSpeed = 4;
		} else if (type == 13) {// BUBBLE
			// Type 13 only rises, 3 px per frame, until it is within 60 px above the player's
			// getPlayStopY.
			if (y > GameView.gameView.playerRole.getPlayStopY() - 60) {
				ySpeed = -3;
			} else
				ySpeed = 0;
		} else {
			// 普通移动方式
			if (dir == 2)
				xSpeed = -2;
			else
				xSpeed = 2;
		}
	}

	/**
	 * Types without a case keep the defaults of 30 and 200 or whatever earlier values were set.
	 */
	public void setAttackArea(int type) {
		switch (type) {
		case 1:
			attackArea = 50;
			followArea = 150;// 跟踪范围
			break;
		case 2:
			attackArea = 50;
			followArea = 150;
			break;
		case 3:
			attackArea = 60;
			followArea = 150;
			break;
		case 4:
			attackArea = 30;
			followArea = 150;
			break;
		case 5:
			attackArea = 50;
			followArea = 150;
			break;
		case 6:
			attackArea = 60;
			followArea = 150;
			break;
		case 7:
			attackArea = 30;
			followArea = 150;
			break;
		case 8:
			followArea = 150;
			attackArea = 30;
			break;
		case 9:
			followArea = 120;
			attackArea = 80;
			break;
		case 10:
			followArea = 220;
			attackArea = 50;
			break;
		case 20:
			followArea = 500;
			attackArea = 150;
			break;
		case 21:
			followArea = 500;
			attackArea = 150;
			break;
		case 22:
			followArea = 300;
			attackArea = 80;
			break;
		case 23:
			followArea = 300;
			attackArea = 80;
			break;
		}
	}

	/**
	 * Must be set before makeMonster, which reads it for animation names and ranges.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public boolean isHittable() {
		return isHittable;
	}

	public void setHittable(boolean isHittable) {
		this.isHittable = isHittable;
	}

	public int getState() {
		return state;
	}

	public boolean isJianshu() {
		return jianshu;
	}

	public void setJianshu(boolean jianshu) {
		this.jianshu = jianshu;
	}

	public int getSpareTimer() {
		return spareTimer;
	}

	/**
	 * Length of the slow effect; logic subtracts the frame sleepTime from it and drops jianshu
	 * once it runs out.
	 */
	public void setSpareTimer(int spareTimer) {
		this.spareTimer = spareTimer;
	}

	public boolean isDisappear() {
		return disappear;
	}

	public void setDisappear(boolean disappear) {
		this.disappear = disappear;
	}

	public int getFreezeTimer() {
		return freezeTimer;
	}

	/**
	 * Countdown used in MONSTER_FREEZE; the monster thaws to standing once it is no longer above
	 * zero.
	 */
	public void setFreezeTimer(int freezeTimer) {
		this.freezeTimer = freezeTimer;
	}

	public int getxSpeed() {
		return xSpeed;
	}

	public void setxSpeed(int xSpeed) {
		this.xSpeed = xSpeed;
	}

	public int getOnAttackNumber() {
		return onAttackNumber;
	}

	public void setOnAttackNumber(int onAttackNumber) {
		this.onAttackNumber = onAttackNumber;
	}

	/**
	 * Returns the internal array, so changes made by callers change the boss action indices
	 * directly.
	 */
	public int[] getAttackAction() {
		return attackAction;
	}

	/**
	 * tempAction keeps the value it was given from the first array, so replacing the array does
	 * not update it.
	 */
	public void setAttackAction(int[] attackAction) {
		this.attackAction = attackAction;
	}

	public int getTempAction() {
		return tempAction;
	}

	public void setTempAction(int tempAction) {
		this.tempAction = tempAction;
	}

	public int getLootType() {
		return lootType;
	}

	public void setLootType(int lootType) {
		this.lootType = lootType;
	}

	public boolean isAttackTwo() {
		return isAttackTwo;
	}

	public void setAttackTwo(boolean isAttackTwo) {
		this.isAttackTwo = isAttackTwo;
	}

	public boolean isOnAttack() {
		return isOnAttack;
	}

	public void setOnAttack(boolean isOnAttack) {
		this.isOnAttack = isOnAttack;
	}

	public int getTempHp() {
		return tempHp;
	}

	public void setTempHp(int tempHp) {
		this.tempHp = tempHp;
	}
}

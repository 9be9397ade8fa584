/*
 * A monster's projectile, whose type picks its behaviour. Each frame, logic chooses the animation
 * and tests for a hit, while draw moves the bullet, so the position advances once per draw call.
 * Type 1 plays a wind-up in place and then turns into type 11, a flying shot; type 7 flies from
 * the start. A hit on the player, or a type 11 shot running out, clears the owning monster's
 * second-attack flag and removes the bullet from the map.
 */
package com.norvefen;

import ani.Animation;

import com.norvefen.view.GameView;

import javax.microedition.lcdui.Graphics;

public class MonsterBullet extends Role {
	private int type, bulletMoveX, bulletMoveY;
	private Monster monster;
	public Animation[] ani_2;
	private int timer;
	private Animation tempAni;

	public MonsterBullet(int type, byte dir, int moveX, int moveY,
			Monster monster) {
		this.type = type;
		bulletMoveY = moveY;
		bulletMoveX = moveX;
		this.dir = dir;
		this.monster = monster;
		ani_2 = new Animation[6];
		loadAnimation();
		tempAni = ani_2[0];
	}

	public void loadAnimation() {
		// Loads three pairs of animations; type 7, for example, reads "s07_0" to "s07_5". If an
		// even slot is missing but its odd partner exists, the even slot gets the mirror of the
		// odd one.
		for (int pos = 0; pos < ani_2.length; pos = pos + 2) {
			ani_2[pos] = Animation.getAnimation("s0" + type + "_" + pos);
			ani_2[pos + 1] = Animation.getAnimation("s0" + type + "_"
					+ (pos + 1), ani_2[pos]);
			if (ani_2[pos] == null && ani_2[pos + 1] != null) {
				ani_2[pos] = Animation.getMirror(ani_2[pos + 1]);
			}
		}
		tempAni = ani_2[0];
	}

	public void draw(Graphics g, int cameraX, int cameraY) {
		if (tempAni != null) {
			// Moving by 10 inside draw ties the speed to draw calls: dir 2 goes left and any other
			// dir goes right.
			if (type == 7) {
				if (dir == 2) {
					tempAni.drawFrame((bulletMoveX -= 10) - cameraX,
							bulletMoveY - cameraY - 10, g);
				} else {
					tempAni.drawFrame((bulletMoveX += 10) - cameraX,
							bulletMoveY - cameraY - 10, g);
				}
			} else if (type == 1) {
				tempAni.drawFrame(bulletMoveX - cameraX, bulletMoveY - cameraY
						- 10, g);
			} else if (type == 11) {
				// timer counts draws, so the shot flies 8 px per draw for 30 draws (240 px), going
				// right only when dir is 3, and is then removed.
				if (timer++ < 30) {
					if (dir == 3) {
						tempAni.drawFrame((bulletMoveX += 8) - cameraX,
								bulletMoveY - cameraY - 40, g);
					} else {
						tempAni.drawFrame((bulletMoveX -= 8) - cameraX,
								bulletMoveY - cameraY - 40, g);
					}
				} else {
					monster.setAttackTwo(false);
					GameView.gameView.map.removeBullet(this);
				}

			}
		}
		super.draw(g, cameraX, cameraY);
	}

	public void logic(int backGroundWidth, int keyX, int keyY) {
		if (type == 7) {
			skillRoleCollided();
		} else if (type == 1) {
			if (dir == 2) {
				tempAni = ani_2[0];
			} else {
				tempAni = ani_2[1];
			}
			// Once the wind-up ends, the flight animation is chosen and x is shifted by -30 or +35
			// before the bullet becomes type 11.
			if (tempAni.isLastFrame()) {
				if (dir == 2) {
					tempAni = ani_2[2];
				} else {
					tempAni = ani_2[3];
				}
				if (dir == 2) {
					bulletMoveX = bulletMoveX - 30;
				} else {
					bulletMoveX = bulletMoveX + 35;
				}
				type = 11;
			}
		} else if (type == 11) {
			skillRoleCollided();
		}
		if (tempAni != null) {
			tempAni.loopFrame();
		}
		super.logic(backGroundWidth, keyX, keyY);
	}

	public void skillRoleCollided() {
		int roX = GameView.gameView.playerRole.getX();
		int roY = GameView.gameView.playerRole.getY();
		// The player's position is passed relative to the bullet, with fixed offsets, against a 50
		// by 100 box.
		if (tempAni.collided(roX - 30 - bulletMoveX, roY - 80 - bulletMoveY,
				50, 100)) {

			// Damage is never below 1, and the player is knocked toward dir, to a point 40 px from
			// where they stand.
			int hurt = hitPower > 0 ? hitPower : 1;
			GameView.gameView.playerRole.setAttackedTimer(0);
			GameView.gameView.playerRole.setAttOne(true);
			GameView.gameView.playerRole.setBackSpeedX(0);
			GameView.gameView.playerRole.setState(PlayerRole.PLAYER_ATTACKED);
			GameView.gameView.playerRole.setmDir(dir);
			GameView.gameView.playerRole.setAttack(hurt, dir, dir == 2 ? roX
					- 40 : roX + 40, roY);
			monster.setAttackTwo(false);
			GameView.gameView.map.removeBullet(this);
		}
	}
}

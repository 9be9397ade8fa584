/*
 * A coin dropped by a dead monster that bounces down to a resting height set through setTarY. All
 * movement happens in draw, one step per call, and state drives it: a small lift, a fall to the
 * target, a 30 px bounce, a fall, a 17 px bounce and a last fall. setTarY must be called before
 * drawing, because it also stores lastTarY, the height each bounce falls back to.
 */
package com.norvefen;

import ani.Animation;

import com.norvefen.view.GameView;

import javax.microedition.lcdui.Graphics;

public class MonsterDeadGold {
	public Animation tempGoldAni;
	private int goldX, goldY;
	public Animation[] ani_2;
	private byte state = 0;
	private int type;
	private int tarY,lastTarY;
	public MonsterDeadGold(int type, int x, int y) {
		this.goldX = x;
		this.goldY = y;
		ani_2 = new Animation[10];
		this.type = type;
		loadGoldAni(type);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void loadGoldAni(int goldType) {
		// Five pairs of animations named like "gold2_0"; an empty even slot takes the mirror of
		// its odd partner.
		for (int pos = 0; pos < ani_2.length; pos = pos + 2) {
			ani_2[pos] = Animation.getAnimation("gold" + goldType + "_" + pos);
			ani_2[pos + 1] = Animation.getAnimation("gold" + goldType + "_"
					+ (pos + 1), ani_2[pos]);
			if (ani_2[pos] == null && ani_2[pos + 1] != null) {
				ani_2[pos] = Animation.getMirror(ani_2[pos + 1]);
			}
		}
		tempGoldAni = ani_2[0];
	}

	public void draw(Graphics g, int cameraX, int cameraY) {
		if (tempGoldAni != null) {
			tempGoldAni.drawFrame(goldX - cameraX, goldY - cameraY, g);
			tempGoldAni.loopFrame();
			// state 6: the bounce has finished
			if(state==6){
			}
			else if (state == 0) {
				goldY -= 15;
				state++;
			} else if (state == 1) {
				// Each fall steps 10 px and snaps to the target; with target 200 from 185, goldY
				// goes 195, then 205, which is snapped to 200. The first landing also calls
				// spreadGold and sets a peak 30 px higher.
				if (goldY < tarY) {
					goldY += 10;
					if (goldY >= tarY) {
						goldY = tarY;
						++state;
						GameView.gameView.spreadGold();
						tarY = goldY - 30;
					}
				}

			} else if (state == 2) {
				if (goldY > tarY) {
					goldY -= 6;
					if (goldY <= tarY) {
						goldY = tarY;
						tarY = lastTarY;
						++state;
					}
				}
			} else if (state == 3) {
				if (goldY < tarY+2) {
					goldY += 10;
					if (goldY > tarY) {
						goldY = tarY;
						++state;
						// The second bounce peaks 17 px above the landing point, lower than the
						// first.
						tarY = goldY - 17;
					}
				}

			} else if (state == 4) {
				if (goldY > tarY) {
					goldY -= 6;
					// This rise sets no exact value for goldY; it only restores the ground target,
					// so the last fall starts from wherever the 6 px steps stopped.
					if (goldY < tarY) {
						tarY = lastTarY;
						++state;
					}
				}
			} else if (state == 5) {
				if (goldY < tarY) {
					goldY += 10;
					if (goldY >= tarY) {
						goldY = tarY;
						++state;
					}
				}
			}
		}
	}

	public int getGoldX() {
		return goldX;
	}

	public void setGoldX(int goldX) {
		this.goldX = goldX;
	}

	public int getGoldY() {
		return goldY;
	}

	public void setGoldY(int goldY) {
		this.goldY = goldY;
	}

	public int getTarY() {
		return tarY;
	}

	public void setTarY(int tarY) {
		this.tarY = tarY;
		lastTarY = tarY;
	}

}

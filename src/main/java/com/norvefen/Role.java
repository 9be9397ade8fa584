/*
 * Base class for map characters, holding stats, position, direction and a reborn countdown. It
 * also keeps a list of HitPoint effects, which logic drops once they report that they have ended.
 * draw, setState, setHp, setRoleAni and nextFrame do nothing at this level.
 */
package com.norvefen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Role extends MapEntity {

	public void draw(Graphics g, int cameraX, int cameraY) {

	}

	public void setAttack(int attackPoint, byte dir, int staX, int staY) {
		// A zero attack changes nothing. Any other value is recorded and subtracted from currentHp
		// with no floor, so currentHp can drop below 0.
		if (attackPoint != 0) {
			this.attackPoint = attackPoint;
			currentHp -= attackPoint;
		}
	}

	public int backSpeedX = 0;

	public void logic(int backGroundWidth, int keyX, int keyY) {
		for (int pos = 0; pos < hitVec.size(); pos++) {
			HitPoint hp = (HitPoint) hitVec.elementAt(pos);
			if (hp.isEnd()) {
				hitVec.removeElement(hp);
			}
		}
	}

	public void clear() {
		hitVec.removeAllElements();

	}

	protected short roleId;
	protected int x, y;
	protected byte dir;
	protected byte level;
	protected int attackPoint;
	public int currentExp, currentHp, maxHp, currentMp, maxMp,
			power, hitPower, recovery;
	public int rebornTimer,maxRebornTime;

	public Image shadowImg;

	protected String name;
	public int speed = 3;

	/**
	 * Holds HitPoint objects; logic removes those whose isEnd is true, and clear empties the list.
	 */
	protected Vector hitVec = new Vector();
	private int hp;
	public int physical;
	protected boolean isDraw = true;

	public int getFirstY() {
		return firstY;
	}

	public void setFirstY(int firstY) {
		this.firstY = firstY;
	}

	/**
	 * setY writes this together with y, so it holds the value last passed to setY.
	 */
	public int firstY;

	public void setRoleId(short roleId) {
		this.roleId = roleId;
	}

	public short getRoleId() {
		return roleId;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	public void setDir(byte dir) {
		this.dir = dir;
	}

	public int getDir() {
		return dir;
	}

	public int getY() {
		return y;
	}

	public void setRoleAni(short aniId) {
	}

	public int getCurrentExp() {
		return currentExp;
	}

	public void setCurrentExp(int currentExp) {
		this.currentExp = currentExp;
	}

	public int getCurrentHp() {
		return currentHp;
	}

	public void setCurrentHp(int currentHp) {
		// Sets both the maximum and the current value, so this call also heals fully to the new
		// cap.
		this.maxHp = currentHp;
		this.currentHp = currentHp;
	}

	public int getCurrentMp() {
		return currentMp;
	}

	public void setCurrentMp(int currentMp) {
		this.currentMp = currentMp;
	}

	public int getMaxHp() {
		return maxHp;
	}

	public void setMaxHp(int maxHp) {
		this.maxHp = maxHp;
	}

	public int getMaxMp() {
		return maxMp;
	}

	public void setMaxMp(int maxMp) {
		this.maxMp = maxMp;
	}

	public int getHitPower() {
		return hitPower;
	}

	public void setHitPower(int power) {
		this.hitPower = power;
	}

	public int getRebornTime() {
		return maxRebornTime;
	}
	/**
	 * Counts one tick per call and returns true once the count before the call reaches
	 * maxRebornTime; with a max of 3, calls return false, false, false, then true.
	 */
	public boolean isRebornTime(){
		return rebornTimer++ >= maxRebornTime;
	}
	/**
	 * Restarts the countdown that isRebornTime reads.
	 */
	public void resetTimer(){
		rebornTimer = 0;
	}
	void setState(byte state) {

	}

	void setHp(int hp) {
	}

	public void nextFrame() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.setFirstY(y);
		this.y = y;
	}

	public int getRecovery() {
		return recovery;
	}

	public void setRecovery(int recovery) {
		this.recovery = recovery;
	}

}

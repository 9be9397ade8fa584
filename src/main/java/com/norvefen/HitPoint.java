/*
 * Draws a red damage number that drifts sideways 3 pixels per frame while hopping in three
 * shrinking bounces, then reports itself ended.
 */
package com.norvefen;

import javax.microedition.lcdui.Graphics;

public class HitPoint {
	private int x;

	private int y;

	private int dir;

	private byte dy = -12;

	private byte time;

	private String str;

	public HitPoint(int x, int y, int dir, int num) {
		this.x = x;
		this.y = y;
		this.dir = dir;
		str = num + "";
		// Centres the text on the given x.
		this.x -= (MainCanvas.font_small.stringWidth(str) >> 1);
	}

	public void draw(Graphics g, int sx, int sy) {
		x += dir == 2 ? -3 : 3;
		y += dy;
		dy += 5;
		// dy grows by 5 each frame; e.g. phase 0 moves y by -12, -7, -2, 3, 8, 13 and 18, then
		// bounces with dy -9.
		switch (time) {
		case 0:
			if (dy > 18) {
				time++;
				dy = -9;
			}
			break;
		case 1:
			if (dy > 12) {
				time++;
				dy = -6;
			}
			break;
		case 2:
			if (dy > 4) {
				time++;
				dy = -2;
			}
			break;
		case 3:
			time++;
			break;
		}
		g.setColor(0xff0000);
		g.setFont(MainCanvas.font_small);
		g.drawString(str, x - sx, y - sy, Graphics.TOP | Graphics.LEFT);
	}

	public boolean isEnd() {
		return time > 3;
	}
}

package com.norvefen;

import javax.microedition.lcdui.Graphics;

/**
 * Anything the map holds, draws and runs each frame.
 */
public abstract class MapEntity {

	public abstract void draw(Graphics g, int cameraX, int cameraY);

	/**
	 * Both methods are abstract, so every entity on the map must draw itself and run its own
	 * frame.
	 */
	public abstract void logic(int backGroundWidth, int keyX, int keyY);

	/**
	 * Entities that move override this; the others stay where they are.
	 */
	public void setPosition(int x, int y) {
	}
}

/*
 * Hosts the game. A thread started in the constructor runs a paced loop: it calls the root View's
 * doLogic with the last key code and tap position, repaints, and advances Key's frame state, while
 * paint hands drawing to the same view. Key and pointer callbacks store input for that loop and,
 * while gameViewIng is set, drive the GameView's jump, attack and move flags directly. Views form
 * a chain under the root: appendView and pause add to it, closeTopView drops the deepest one and
 * setView replaces the root. Each of these tells Util.showAd whether the new top view is a
 * GameView.
 */
package com.norvefen;

import com.GameMIDlet;
import com.norvefen.view.GameView;
import com.norvefen.view.LogoView;
import com.norvefen.view.pauseView;

import device.Util;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import util.Constant;
import util.SoundManager;
import util.Tools;
import util.View;

public class MainCanvas extends Canvas implements Runnable {
	public static Font font_small = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static Font font_medium = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public static Font font_large = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_LARGE);

	public static boolean gameViewIng;

	public int currentKeyPressed;

	public int currentX, currentY;

	private Graphics g;

	public int point;

	private boolean isPause;

	/**
	 * Target frame length in milliseconds for run.
	 */
	public long sleepTime = 50;

	/**
	 * Loop flag; exit clears it, and keyPressed ignores keys once it is false.
	 */
	private boolean isRunnable = true;

	public static MainCanvas canvas;

	public SoundManager soundManager = null;

	/**
	 * When false, run leaves the tap position in place between frames instead of clearing it.
	 */
	private boolean isKey = true;

	private View view;

	public MainCanvas() {
		soundManager = SoundManager.getInstance();
		// 设置全屏
		setFullScreenMode(true);
		view = new LogoView(this);
		View.SW = getWidth();
		View.SH = getHeight();
		Constant.sWidth = getWidth();
		Constant.sHeight = getHeight();
		canvas = this;
		// The loop starts at once, so view must already be set.
		new Thread(this).start();
	}

	public void run() {
		while (isRunnable) {
			long startTime = System.currentTimeMillis();
			// Logic runs before pointer coordinates are reset, so a tap is delivered to doLogic
			// once; a tap that arrives meanwhile is kept for the next frame.
			int tapX = currentX, tapY = currentY;
			view.doLogic(currentKeyPressed, tapX, tapY);
			if (isKey && currentX == tapX && currentY == tapY) {
				// 99999 lies off any screen, so later frames see no tap.
				currentX = 99999;
				currentY = 99999;
			}
			repaint();
			// Runs after doLogic, so presses that arrive during this frame are read by the next
			// one.
			Key.getKeyState();
			long endTime = System.currentTimeMillis();
			long l = endTime - startTime;
			try {
				// Pacing: e.g. with sleepTime 50, a frame that took 20 ms sleeps 30 ms; a frame
				// that took over 50 ms is followed at once.
				if (l < sleepTime) {
					Thread.sleep(sleepTime - (endTime - startTime));
				}
			} catch (InterruptedException e) {
			}
		}
	}

	public void paint(Graphics g) {
		// Kept so that getFont can read the font of the most recent paint.
		this.g = g;
		view.doDraw(g);
		g.setColor(0xffffff);
	}

	public void keyPressed(int key) {
		if (isRunnable) {
			Key.keyPressed(key, this);
			currentKeyPressed = getMyKeyCode(key);
			if (gameViewIng) {
				// -1, -5, -3, -4 are up, centre, left and right as getMyKeyCode maps them; right
				// mirrors the pressed arrow.
				if (key == -1) {
					GameView.gameView.setJumpPress(true);
				}
				if (key == -5) {
					GameView.gameView.setAttackPress(true);
				}
				if (key == -3) {
					GameView.gameView.setPress(true);
					GameView.gameView.setTransform(Sprite.TRANS_NONE);
				}
				if (key == -4) {
					GameView.gameView.setPress(true);
					GameView.gameView.setTransform(Sprite.TRANS_MIRROR);
				}
			}
		}
	}

	public void keyReleased(int key) {
		Key.keyReleased(key, this);
		// 99 clears the key code that doLogic sees.
		currentKeyPressed = 99;
		if (gameViewIng) {
			if (GameView.gameView.isJumpPress()) {
				GameView.gameView.setJumpPress(false);
			}
			if (GameView.gameView.isAttackPress()) {
				GameView.gameView.setAttackPress(false);
			}
			if (GameView.gameView.isPress()) {
				GameView.gameView.setPress(false);
			}
		}
	}

	protected void keyRepeated(int keyCode) {
		// Only the code passed to doLogic is refreshed; Key's masks never see repeat events.
		currentKeyPressed = getMyKeyCode(keyCode);
	}

	public void pointerPressed(int x, int y) {
		currentX = x;
		currentY = y;
		if (gameViewIng) {
			// The jump area is passed to Tools.inRect as origin (width-145, height-105) and size
			// 50; on a 240x320 screen that origin is (95,215). The attack area sits 80 pixels
			// further right.
			if (Tools.inRect(x, y, getWidth() - 145, getHeight() - 105, 50, 50)) {
				GameView.gameView.setJumpPress(true);
			}
			if (Tools.inRect(x, y, getWidth() - 65, getHeight() - 105, 50, 50)
					|| Key.isFireShort()) {
				GameView.gameView.setAttackPress(true);
			}
		}
	}

	public void pointerDragged(int x, int y) {
		currentX = x;
		currentY = y;
		// Unlike a press, a drag also clears each flag when the pointer leaves its area, so
		// sliding off a button lets go of it.
		if (gameViewIng) {
			if (Tools.inRect(x, y, getWidth() - 145, getHeight() - 105, 50, 50)) {
				GameView.gameView.setJumpPress(true);
			}else{
				GameView.gameView.setJumpPress(false);
			}
			if (Tools.inRect(x, y, getWidth() - 65, getHeight() - 105, 50, 50)
					|| Key.isFireShort()) {
				GameView.gameView.setAttackPress(true);
			}else{
				GameView.gameView.setAttackPress(false);
			}
		}
	}

	public void pointerOut(int x, int y) {

	}

	public void pointerReleased(int x, int y) {
		// -1 is set only on release, unlike the 99999 written by run.
		currentX = currentY = -1;
		if (gameViewIng) {
			if (GameView.gameView.isJumpPress()) {
				GameView.gameView.setJumpPress(false);
			}
			if (GameView.gameView.isAttackPress()) {
				GameView.gameView.setAttackPress(false);
			}
		}
	}

	public int getMyKeyCode(int keycode) {
		// -999 marks a code not matched below; such codes go to Tools.getKeyCode.
		int mykey = -999;
		switch (keycode) {
		case -7:
			mykey = Constant.MY_RIGHT;
			break;
		case -6:
			mykey = Constant.MY_LEFT;
			break;
		case -5:
			mykey = Constant.MY_FIRE;
			break;
		case -4:
			mykey = Constant.RIGHT;
			break;
		case -3:
			mykey = Constant.LEFT;
			break;
		case -2:
			mykey = Constant.DOWN;
			break;
		case -1:
			mykey = Constant.UP;
			break;
		}
		if (mykey == -999) {
			mykey = Tools.getKeyCode(keycode);
		}
		return mykey;
	}

	public void closeTopView() {
		View ve = view;
		View parent = null;
		// Walks down to the deepest view. parent ends as the view just above it, or stays null
		// when the root has no child, in which case nothing is closed.
		while (ve.getChildView() != null) {
			parent = ve;
			ve = ve.getChildView();
		}

		if (parent != null) {
			parent.clearChildView();
			Util.showAd(parent instanceof GameView);
		}
	}

	public void appendView(View childView) {
		if (view == null)
			view = childView;
		else
			view.appendView(childView);
		Util.showAd(childView instanceof GameView);
	}

	public void exit() {
		// The loop stops after its current frame; a failure in notifyDestroyed is ignored.
		isRunnable = false;
		try {
			GameMIDlet.midlet.notifyDestroyed();
		} catch (Exception e) {
		}
	}

	public void pause() {
		appendView(new pauseView(this));
	}

	public void setView(View view) {
		this.view = view;
		Util.showAd(view instanceof GameView);
	}

	public Font getFont() {
		// Reads the Graphics from the most recent paint.
		return g.getFont();
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	public boolean isKey() {
		return isKey;
	}

	public void setKey(boolean isKey) {
		this.isKey = isKey;
	}
}

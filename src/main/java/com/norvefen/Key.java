package com.norvefen;

import javax.microedition.lcdui.Canvas;

/**
 * Key state as bit masks collected by event callbacks and latched once per frame by getKeyState.
 */
public class Key {
	// 1上 2下 4左 8右 16中心 32左软键 64右软键
	private static int shortKey;

	private static int repeatKey;

	private static int released;

	private static int nowShortKey;

	public static void getKeyState() {
		// Latch this frame's presses before clearing, so the isXShort checks see exactly one frame
		// of each press.
		nowShortKey = shortKey;
		repeatKey |= shortKey;
		// Held keys stay set until a release arrives; clearing released afterwards means a release
		// counts only once.
		repeatKey &= ~released;
		released = 0;
		shortKey = 0;
	}

	public static void keyPressed(int keyCode, MainCanvas mainCanvas) {
		if (keyCode == 0) {
		} else if (keyCode == Canvas.KEY_NUM2 || keyCode == -1) {// 上
			shortKey |= 0x1;
			// A new press cancels any release still pending from this frame.
			released &= ~0x1;
		} else if (keyCode == Canvas.KEY_NUM8 || keyCode == -2) { // 下
			shortKey |= 0x2;
			released &= ~0x2;
		} else if (keyCode == Canvas.KEY_NUM4 || keyCode == -3) {// 左
			shortKey |= 0x4;
			released &= ~0x4;
		} else if (keyCode == Canvas.KEY_NUM6 || keyCode == -4) {// 右
			shortKey |= 0x8;
			released &= ~0x8;
		} else if (keyCode == Canvas.KEY_NUM5) {// 中心
			shortKey |= 0x10;
			released &= ~0x10;
		} else if (keyCode == -21 || keyCode == 21 || keyCode == -6) {
			shortKey |= 0x20;
			released &= ~0x20;
		} else if (keyCode == -22 || keyCode == 22 || keyCode == -7) {
			shortKey |= 0x40;
			released &= ~0x40;
		}else{
			// Codes not listed fall back to the canvas game action; soft keys have no game action
			// here.
			int action =0;
			try {
				// getGameAction can throw for codes the platform does not know, so the exception
				// is swallowed.
				action = mainCanvas.getGameAction(keyCode);
				if (action == Canvas.UP) {
					shortKey |= 0x1;
					released &= ~0x1;
				} else if (action == Canvas.DOWN) {// 下
					shortKey |= 0x2;
					released &= ~0x2;
				} else if (action == Canvas.LEFT) {// 左
					shortKey |= 0x4;
					released &= ~0x4;
				} else if (action == Canvas.RIGHT) {// 右
					shortKey |= 0x8;
					released &= ~0x8;
				} else if (action == Canvas.FIRE) {// 中心
					shortKey |= 0x10;
					released &= ~0x10;
				}
			} catch (Exception e) {
			}
		}

	}

	public static void keyReleased(int keyCode, Canvas canvas) {
		if (keyCode == Canvas.KEY_NUM2 || keyCode == -1) {// 上
			released |= 0x1;
		} else if (keyCode == Canvas.KEY_NUM8 || keyCode == -2) {// 下
			released |= 0x2;
		} else if (keyCode == Canvas.KEY_NUM4 || keyCode == -3) {// 左
			released |= 0x4;
		} else if (keyCode == Canvas.KEY_NUM6 || keyCode == -4) {// 右
			released |= 0x8;
		} else if (keyCode == Canvas.KEY_NUM5) {// 中心
			released |= 0x10;
		} else if (keyCode == -21 || keyCode == 21 || keyCode == -6) {
			released |= 0x20;
		} else if (keyCode == -22 || keyCode == 22 || keyCode == -7) {
			released |= 0x40;
		}
		else{
			int action =0;
			try {
				action = canvas.getGameAction(keyCode);
				if (action == Canvas.UP) {
					released |= 0x1;
				} else if (action == Canvas.DOWN) {// 下
					released |= 0x2;
				} else if (action == Canvas.LEFT) {// 左
					released |= 0x4;
				} else if (action == Canvas.RIGHT) {// 右
					released |= 0x8;
				} else if (action == Canvas.FIRE) {// 中心
					released |= 0x10;
				}
			} catch (Exception e) {
			}
		}
	}

	public static boolean isUpShort() {
		return (nowShortKey & 0x1) != 0;
	}

	public static boolean isDownShort() {
		return (nowShortKey & 0x2) != 0;
	}

	public static boolean isLeftShort() {
		return (nowShortKey & 0x4) != 0;
	}

	public static boolean isRightShort() {
		return (nowShortKey & 0x8) != 0;
	}

	public static boolean isFireShort() {
		return (nowShortKey & 0x10) != 0;
	}
	/**
	 * Left soft key, press only; soft keys have no held-state variant.
	 */
	public static boolean isMyLeftShort() {
		return (nowShortKey & 0x20) != 0;
	}

	public static boolean isMyRightShort() {
		return (nowShortKey & 0x40) != 0;
	}
	
	/**
	 * True on the press frame and while the key is held until its release is latched.
	 */
	public static boolean isUpKey() {
		return (nowShortKey & 0x1) != 0 || (repeatKey & 0x1) != 0;
	}

	public static boolean isDownKey() {
		return (nowShortKey & 0x2) != 0 || (repeatKey & 0x2) != 0;
	}

	public static boolean isLeftKey() {
		return (nowShortKey & 0x4) != 0 || (repeatKey & 0x4) != 0;
	}

	public static boolean isRightKey() {
		return (nowShortKey & 0x8) != 0 || (repeatKey & 0x8) != 0;
	}
	
	public static boolean isFireKey() {
		return (nowShortKey & 0x10) != 0 || (repeatKey & 0x10) != 0;
	}
}

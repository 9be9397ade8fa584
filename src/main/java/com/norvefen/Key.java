/*
 * Turns MIDP key events into per-frame bit masks. keyPressed and keyReleased run on the event
 * thread and set bits in shortKey and released. getKeyState runs once per game-loop frame and
 * moves those bits into nowShortKey, the presses since the last frame, and repeatKey, the keys
 * held. The isXShort queries report one-frame presses, and the isXKey queries add held keys.
 * Digits 2, 8, 4, 6 and 5, codes -1 to -4 and the soft-key codes are matched directly; any other
 * code goes through getGameAction.
 */
package com.norvefen;

import javax.microedition.lcdui.Canvas;

import util.Constant;

public class Key {
	// 1上 2下 4左 8右 16中心 32左软键 64右软键
	private static int shortKey;

	/**
	 * Keys held across frames: a press adds a bit, and the bit is dropped once its release is
	 * seen.
	 */
	private static int repeatKey;

	/**
	 * Releases are applied to repeatKey after shortKey is merged in. So a key pressed and released
	 * within one frame still shows as a one-frame short press, but never as held.
	 */
	private static int released;

	/**
	 * Snapshot taken at the latest getKeyState, so it stays fixed for the whole frame while events
	 * keep arriving.
	 */
	private static int nowShortKey;

	/**
	 * Order matters: snapshot the presses first, then add them to the held set, then remove
	 * releases.
	 */
	public static void getKeyState() {
		nowShortKey = shortKey;
		repeatKey |= shortKey;
		repeatKey &= ~released;
		released = 0;
		shortKey = 0;
	}

	public static void keyPressed(int keyCode, MainCanvas mainCanvas) {
		// A key code of 0 is ignored.
		if (keyCode == 0) {
		} else if (keyCode == Canvas.KEY_NUM2 || keyCode == -1) {// 上
			shortKey |= Constant.UP;
			// A press cancels a release seen earlier in the same frame, so a release followed by a
			// press leaves the key held.
			released &= ~Constant.UP;
		} else if (keyCode == Canvas.KEY_NUM8 || keyCode == -2) { // 下
			shortKey |= Constant.DOWN;
			released &= ~Constant.DOWN;
		} else if (keyCode == Canvas.KEY_NUM4 || keyCode == -3) {// 左
			shortKey |= Constant.LEFT;
			released &= ~Constant.LEFT;
		} else if (keyCode == Canvas.KEY_NUM6 || keyCode == -4) {// 右
			shortKey |= Constant.RIGHT;
			released &= ~Constant.RIGHT;
		} else if (keyCode == Canvas.KEY_NUM5) {// 中心
			shortKey |= Constant.MY_FIRE;
			released &= ~Constant.MY_FIRE;
		} else if (keyCode == -21 || keyCode == 21 || keyCode == -6) {
			shortKey |= Constant.MY_LEFT;
			released &= ~Constant.MY_LEFT;
		} else if (keyCode == -22 || keyCode == 22 || keyCode == -7) {
			shortKey |= Constant.MY_RIGHT;
			released &= ~Constant.MY_RIGHT;
		}else{
			int action =0;
			try {
				// getGameAction throws for codes the device does not know; the exception is
				// swallowed, so such keys are ignored.
				action = mainCanvas.getGameAction(keyCode);
				if (action == Canvas.UP) {
					shortKey |= Constant.UP;
					released &= ~Constant.UP;
				} else if (action == Canvas.DOWN) {// 下
					shortKey |= Constant.DOWN;
					released &= ~Constant.DOWN;
				} else if (action == Canvas.LEFT) {// 左
					shortKey |= Constant.LEFT;
					released &= ~Constant.LEFT;
				} else if (action == Canvas.RIGHT) {// 右
					shortKey |= Constant.RIGHT;
					released &= ~Constant.RIGHT;
				} else if (action == Canvas.FIRE) {// 中心
					shortKey |= Constant.MY_FIRE;
					released &= ~Constant.MY_FIRE;
				}
			} catch (Exception e) {
			}
		}

	}

	public static void keyReleased(int keyCode, Canvas canvas) {
		if (keyCode == Canvas.KEY_NUM2 || keyCode == -1) {// 上
			released |= Constant.UP;
		} else if (keyCode == Canvas.KEY_NUM8 || keyCode == -2) {// 下
			released |= Constant.DOWN;
		} else if (keyCode == Canvas.KEY_NUM4 || keyCode == -3) {// 左
			released |= Constant.LEFT;
		} else if (keyCode == Canvas.KEY_NUM6 || keyCode == -4) {// 右
			released |= Constant.RIGHT;
		} else if (keyCode == Canvas.KEY_NUM5) {// 中心
			released |= Constant.MY_FIRE;
		} else if (keyCode == -21 || keyCode == 21 || keyCode == -6) {
			released |= Constant.MY_LEFT;
		} else if (keyCode == -22 || keyCode == 22 || keyCode == -7) {
			released |= Constant.MY_RIGHT;
		}
		else{
			int action =0;
			try {
				action = canvas.getGameAction(keyCode);
				if (action == Canvas.UP) {
					released |= Constant.UP;
				} else if (action == Canvas.DOWN) {// 下
					released |= Constant.DOWN;
				} else if (action == Canvas.LEFT) {// 左
					released |= Constant.LEFT;
				} else if (action == Canvas.RIGHT) {// 右
					released |= Constant.RIGHT;
				} else if (action == Canvas.FIRE) {// 中心
					released |= Constant.MY_FIRE;
				}
			} catch (Exception e) {
			}
		}
	}

	public static boolean isUpShort() {
		return (nowShortKey & Constant.UP) != 0;
	}

	public static boolean isDownShort() {
		return (nowShortKey & Constant.DOWN) != 0;
	}

	public static boolean isLeftShort() {
		return (nowShortKey & Constant.LEFT) != 0;
	}

	public static boolean isRightShort() {
		return (nowShortKey & Constant.RIGHT) != 0;
	}

	public static boolean isFireShort() {
		return (nowShortKey & Constant.MY_FIRE) != 0;
	}
	public static boolean isMyLeftShort() {
		return (nowShortKey & Constant.MY_LEFT) != 0;
	}

	public static boolean isMyRightShort() {
		return (nowShortKey & Constant.MY_RIGHT) != 0;
	}
	
	/**
	 * True on the first frame of a press and on every later frame while the key is held.
	 */
	public static boolean isUpKey() {
		return (nowShortKey & Constant.UP) != 0 || (repeatKey & Constant.UP) != 0;
	}

	public static boolean isDownKey() {
		return (nowShortKey & Constant.DOWN) != 0 || (repeatKey & Constant.DOWN) != 0;
	}

	public static boolean isLeftKey() {
		return (nowShortKey & Constant.LEFT) != 0 || (repeatKey & Constant.LEFT) != 0;
	}

	public static boolean isRightKey() {
		return (nowShortKey & Constant.RIGHT) != 0 || (repeatKey & Constant.RIGHT) != 0;
	}
	
	public static boolean isFireKey() {
		return (nowShortKey & Constant.MY_FIRE) != 0 || (repeatKey & Constant.MY_FIRE) != 0;
	}
}

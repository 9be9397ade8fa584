package javax.microedition.lcdui;

import act.game.AndroidGameView;

/**
 * MIDP's Canvas painted on act.game.AndroidGameView: its size is the view's and repaint draws
 * through the view's surface.
 */
public abstract class Canvas extends Displayable {
	/**
	 * These are MIDP's game action values; getGameAction returns 0 for no action, so none of them
	 * may be 0.
	 */
	public static final int UP = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int DOWN = 6;
	public static final int FIRE = 8;
	public static final int KEY_NUM2 = 50;
	public static final int KEY_NUM4 = 52;
	public static final int KEY_NUM5 = 53;
	public static final int KEY_NUM6 = 54;
	public static final int KEY_NUM8 = 56;

	public abstract void paint(Graphics g);

	public int getWidth() {
		return AndroidGameView.getInstance().width;
	}

	public int getHeight() {
		return AndroidGameView.getInstance().height;
	}

	public final void repaint() {
		// Always repaints the whole view, so the region is the full getWidth by getHeight.
		AndroidGameView.getInstance().repaint(this, 0, 0, getWidth(), getHeight());
	}

	public void setFullScreenMode(boolean mode) {
		// the game view already fills the screen
	}

	/**
	 * The game action of a key code: the number keys and the negative direction codes that
	 * AndroidGameView sends; 0 for any other key.
	 */
	public int getGameAction(int keyCode) {
		// A number key and its negative direction code give the same action, so keypad and
		// direction keys behave alike; for example 50 (KEY_NUM2) and -1 both give UP.
		switch (keyCode) {
		case KEY_NUM2:
		case -1:
			return UP;
		case KEY_NUM8:
		case -2:
			return DOWN;
		case KEY_NUM4:
		case -3:
			return LEFT;
		case KEY_NUM6:
		case -4:
			return RIGHT;
		case KEY_NUM5:
		case -5:
			return FIRE;
		}
		return 0;
	}

	public void showNotify() {
	}

	public void hideNotify() {
	}
}

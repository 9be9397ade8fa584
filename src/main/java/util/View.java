/*
 * Views form a chain through childView, and appendView adds each new view at the end of it.
 * Drawing runs down the whole chain, parent first, so later views paint over earlier ones, while
 * logic and pointer input reach only the last view. Subclasses supply draw and logic and may
 * override the pointer handlers.
 */
package util;

import javax.microedition.lcdui.Graphics;

public abstract class View {
	public static int SW;
	public static int SH;
	View childView;

	public final void doDraw(Graphics g) {
		draw(g);
		if (childView != null) {
			childView.doDraw(g);
		}
	}

	public final void doLogic(int key, int num, int sum) {
		// A view runs its own logic only while it has no child, so an appended view pauses every
		// view before it.
		if (childView != null) {
			childView.doLogic(key, num, sum);
		} else {
			logic(key, num, sum);
		}
	}

	public View getChildView() {
		return childView;
	}

	public void clearChildView() {
		// Dropping the child also detaches every view after it.
		this.childView = null;
	}

	public void appendView(View view) {
		if (this.childView == null) {
			this.childView = view;
		} else {
			this.childView.appendView(view);
		}
	}

	public final boolean pointerPress(int x, int y, int pointID) {
		return getTopView().onPointerPress(x, y, pointID);

	}

	public final boolean pointerRelease(int x, int y, int pointID) {
		return getTopView().onPointerRelease(x, y, pointID);
	}

	public final boolean pointerMove(int x, int y, int pointID) {
		return getTopView().onPointerMove(x, y, pointID);
	}

	public final boolean pointerOut(int x, int y, int point) {
		return getTopView().onPointerOut(x, y, point);
	}

	private View getTopView() {
		View topView = this;
		while (topView.childView != null) {
			topView = topView.childView;
		}
		return topView;
	}

	public boolean onPointerPress(int x, int y, int pointID) {
		return false;
	}

	public boolean onPointerRelease(int x, int y, int pointID) {
		return false;
	}

	public boolean onPointerMove(int x, int y, int pointID) {
		return false;
	}

	private boolean onPointerOut(int x, int y, int point) {
		return false;
	}

	public abstract void draw(Graphics g);

	public abstract void logic(int key, int num, int sum);

}

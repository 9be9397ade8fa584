package util;

import javax.microedition.lcdui.Graphics;

public interface UIView {

	/**
	 * 
	 * 虚拟的视图绘制接口 动画在执行过程中，如果存在Ui_Ex标签，则回调UIDrawer构造时传入的UIView，
	 * 应用程序可以使用此回调在指定的位置绘制一些东西。Ui_Ex的id通常由美术指定。 该函数在UIDrawer.draw接口中被调用
	 * 
	 * @param g
	 *            画笔
	 * @param id
	 *            美术设置的标签id
	 * @param dx
	 *            位移，对齐美术指定的偏移位置。
	 * @param dy
	 *            ~
	 * @see UIDrawer#draw(Graphics)
	 */
	public void onDraw(Graphics g, int id, int dx, int dy);
}

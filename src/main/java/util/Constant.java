/*
 * Shared constants: one-bit key flags that combine into a single int mask of held keys, the fixed
 * screen and background-image sizes, and two screen-size fields that are not final.
 */
package util;

public class Constant {
	/**
	 * Each flag is a distinct power of two, so UP|LEFT is 0x0005 and any key in a mask is tested
	 * with a bitwise AND.
	 */
	public static final int LEFT = 0x0004;
	public static final int RIGHT = 0x0008;
	public static final int UP = 0x0001;
	public static final int DOWN = 0x0002;
	public final static int MY_FIRE = 0x0010;
	public static final int MY_LEFT = 0x0020;
	public static final int MY_RIGHT = 0x0040;
	public static final int NUM0 = 0x0080;
	public static final int NUM1 = 0x0100;
	public static final int NUM2 = 0x0200;
	public static final int NUM3 = 0x0400;
	public static final int NUM4 = 0x0800;
	public static final int NUM5 = 0x1000;
	public static final int NUM6 = 0x2000;
	public static final int NUM7 = 0x4000;
	public static final int NUM8 = 0x8000;
	public static final int NUM9 = 0x10000;
	public static final int XING = 0x20000;
	public static final int JING = 0x40000;
	public static int sWidth;
	public static int sHeight;

	public final static int screenWidth = 480;
	public final static int screenHeight = 320;
	public final static int bgImgWidth = 240;
	public final static int bgImgHeight = 320;

}

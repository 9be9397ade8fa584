package javax.microedition.lcdui.game;

/**
 * MIDP's Sprite transforms, the values Graphics.drawRegion and Image.createImage take.
 */
public class Sprite {
	/**
	 * Transforms 4 to 7 also exist for drawRegion; they swap width and height.
	 */
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
}

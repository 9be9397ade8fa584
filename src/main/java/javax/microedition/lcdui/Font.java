package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

import device.DeviceConfig;

/**
 * MIDP's Font with its constant values; its metrics are those of an android Paint, measured by
 * device.DeviceConfig.
 */
public final class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int FACE_MONOSPACE = 32;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_LARGE = 16;

	/**
	 * Anti-aliased. drawString sets this paint's colour before each draw, so the paint keeps the
	 * last colour drawn with.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(int face, int style, int size) {
		// MIDP's bold (1) and italic (2) bits are android's Typeface styles.
		paint.setTypeface(Typeface.create(face == FACE_MONOSPACE ? Typeface.MONOSPACE
				: Typeface.DEFAULT, style & 3));
		// Text size in pixels: small 12, large 16, and 14 for medium or any other value.
		paint.setTextSize(size == SIZE_SMALL ? 12 : size == SIZE_LARGE ? 16 : 14);
	}

	/**
	 * Each call builds a new Font with its own Paint, so fonts never share a colour or size.
	 */
	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	public static Font getDefaultFont() {
		return getFont(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
	}

	/**
	 * The paint that draws and measures this font.
	 */
	public Paint getPaint() {
		return paint;
	}

	public int getHeight() {
		return DeviceConfig.getHeight(this);
	}

	public int getBaselinePosition() {
		return DeviceConfig.getBaselinePosition(this);
	}

	public int stringWidth(String str) {
		return DeviceConfig.stringWidth(this, str);
	}
}

package javax.microedition.lcdui;

import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * MIDP's Graphics drawn on an android Canvas. AndroidGameView sets canvas before each paint; a
 * fresh canvas starts with the whole surface as its clip, as a MIDP paint does.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	public android.graphics.Canvas canvas;
	private Paint paint = new Paint();
	private Font font = Font.getDefaultFont();
	private final Matrix matrix = new Matrix();
	private final float[] values = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };

	public Graphics() {
		// Starts opaque black, as a MIDP Graphics does.
		paint.setColor(0xff000000);
	}

	/**
	 * The alpha byte is ignored: 0xRRGGBB and 0xAARRGGBB both draw opaque.
	 */
	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void setColor(int red, int green, int blue) {
		// Each component is cut to 8 bits before packing; for example red 300 becomes 300 & 0xff =
		// 44 (0x2c).
		setColor((red & 0xff) << 16 | (green & 0xff) << 8 | blue & 0xff);
	}

	public void setFont(Font font) {
		this.font = font == null ? Font.getDefaultFont() : font;
	}

	public Font getFont() {
		return font;
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	public void drawRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.STROKE);
		// MIDP gives arc diameters and android takes corner radii, so both are halved: arcWidth 10
		// gives radius 5.
		canvas.drawRoundRect(x, y, x + w, y + h, arcWidth / 2f, arcHeight / 2f, paint);
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(x, y, x + w, y + h, arcWidth / 2f, arcHeight / 2f, paint);
	}

	/**
	 * Replaces the clip: the canvas goes back to its state at the start of the paint, then clips.
	 */
	public void setClip(int x, int y, int w, int h) {
		// An android clip can only shrink. Dropping back to the first save level is the only way
		// to widen it, and it also removes an earlier setClip's save.
		canvas.restoreToCount(1);
		// Saves again so that the next setClip can undo this clip.
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void clipRect(int x, int y, int w, int h) {
		// Intersects with the current clip, so this can only narrow it.
		canvas.clipRect(x, y, x + w, y + h);
	}

	public int getClipX() {
		return canvas.getClipBounds().left;
	}

	public int getClipY() {
		return canvas.getClipBounds().top;
	}

	public int getClipWidth() {
		return canvas.getClipBounds().width();
	}

	public int getClipHeight() {
		return canvas.getClipBounds().height();
	}

	public void drawString(String str, int x, int y, int anchor) {
		Paint text = font.getPaint();
		text.setColor(paint.getColor());
		int w = font.stringWidth(str);
		x = anchorX(x, w, anchor);
		// BOTTOM lifts the baseline by the font's descent (height minus baseline). TOP, or no
		// vertical bit, lowers y by the baseline, because android draws text at its baseline. With
		// height 16 and baseline 13, y 10 draws at 23 for TOP and at 7 for BOTTOM.
		if ((anchor & BOTTOM) != 0) {
			y -= font.getHeight() - font.getBaselinePosition();
		} else if ((anchor & BASELINE) == 0) {
			y += font.getBaselinePosition();
		}
		canvas.drawText(str, x, y, text);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		// The region is the whole image.
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	/**
	 * Draws the region (sx, sy, w, h) of img turned by one of Sprite's eight transforms; for 4 to
	 * 7 the drawn width is h.
	 */
	public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y,
			int anchor) {
		// Transforms 4 to 7 swap width and height: a 20 by 10 region under TRANS_ROT90 draws 10
		// wide and 20 tall.
		boolean turned = transform >= 4;
		int dw = turned ? h : w;
		int dh = turned ? w : h;
		x = anchorX(x, dw, anchor);
		if ((anchor & BOTTOM) != 0) {
			y -= dh;
		} else if ((anchor & VCENTER) != 0) {
			y -= dh / 2;
		}
		// Each transform maps the region's local point (u, v) to (a*u + b*v + c, d*u + e*v + f).
		float a = 1, b = 0, c = 0, d = 0, e = 1, f = 0;
		switch (transform) {
		case 1: // TRANS_MIRROR_ROT180: upside down
			e = -1; f = h;
			break;
		case 2: // TRANS_MIRROR
			a = -1; c = w;
			break;
		case 3: // TRANS_ROT180
			a = -1; c = w; e = -1; f = h;
			break;
		case 4: // TRANS_MIRROR_ROT270
			a = 0; b = 1; d = 1; e = 0;
			break;
		case 5: // TRANS_ROT90
			a = 0; b = -1; c = h; d = 1; e = 0;
			break;
		case 6: // TRANS_ROT270
			a = 0; b = 1; d = -1; e = 0; f = w;
			break;
		case 7: // TRANS_MIRROR_ROT90
			a = 0; b = -1; c = h; d = -1; e = 0; f = w;
			break;
		}
		values[0] = a;
		values[1] = b;
		// Subtracts the linear image of (sx, sy), so the region's corner lands at (x + c, y + f).
		// With transform 0, sx 32 and x 100 this gives 68, and bitmap column 32 lands at 100.
		values[2] = x + c - a * sx - b * sy;
		values[3] = d;
		values[4] = e;
		values[5] = y + f - d * sx - e * sy;
		matrix.setValues(values);
		// save and restore keep this matrix and clip away from later draws.
		canvas.save();
		canvas.concat(matrix);
		// The clip is in bitmap coordinates, so of the whole bitmap drawn next only the region
		// shows.
		canvas.clipRect(sx, sy, sx + w, sy + h);
		canvas.drawBitmap(img.getBitmap(), 0, 0, null);
		canvas.restore();
	}

	/**
	 * RIGHT wins over HCENTER, and no horizontal bit means LEFT. Halving truncates: w 7 centres at
	 * x - 3.
	 */
	private static int anchorX(int x, int w, int anchor) {
		if ((anchor & RIGHT) != 0) {
			return x - w;
		}
		if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		}
		return x;
	}
}

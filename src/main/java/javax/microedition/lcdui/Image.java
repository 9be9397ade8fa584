package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import device.Util;

/**
 * MIDP's immutable Image over an android Bitmap.
 */
public class Image {
	private final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Loads an asset; the path keeps MIDP's leading slash.
	 */
	public static Image createImage(String name) throws IOException {
		// A missing asset comes back as null and is reported as IOException.
		Bitmap bitmap = Util.loadBitmap(name);
		if (bitmap == null) {
			throw new IOException("no image " + name);
		}
		return new Image(bitmap);
	}

	public static Image createImage(byte[] data, int offset, int length) {
		// decodeByteArray gives null for data it can't decode.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
		if (bitmap == null) {
			throw new IllegalArgumentException("undecodable image data");
		}
		return new Image(bitmap);
	}

	/**
	 * A new image of the region (x, y, w, h) of image, turned by one of Sprite's transforms.
	 */
	public static Image createImage(Image image, int x, int y, int w, int h, int transform) {
		boolean turned = transform >= 4;
		// The new bitmap has the drawn size, with width and height swapped for transforms 4 to 7.
		Bitmap bitmap = Bitmap.createBitmap(turned ? h : w, turned ? w : h, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics();
		g.canvas = new android.graphics.Canvas(bitmap);
		// Anchor 0 leaves (0, 0) as the top-left corner. A fresh Graphics on a new canvas clips to
		// the whole bitmap.
		g.drawRegion(image, x, y, w, h, transform, 0, 0, 0);
		return new Image(bitmap);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}

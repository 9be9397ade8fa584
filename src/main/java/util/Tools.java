package util;

import com.norvefen.MainCanvas;

import device.DeviceConfig;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing, hit-test and text helpers shared by the views.
 */
public class Tools {

	/**
	 * Loads the image at path in place of img; null when it can't be loaded.
	 */
	public static Image createImage(Image img, String path) {
		return T.loadImage(path);
	}

	public static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h,
			int transform, int x, int y, int anchor) {
		g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
	}

	/**
	 * Draws a region with its top-left corner at (x, y).
	 */
	public static void drawRange(Graphics g, Image img, int flip, int sx, int sy, int w, int h,
			int x, int y) {
		g.drawRegion(img, sx, sy, w, h, flip, x, y, Graphics.LEFT | Graphics.TOP);
	}

	public static boolean inRect(int x, int y, int rx, int ry, int rw, int rh) {
		// Half-open: the right and bottom edges are outside. A rect at 10 with width 5 holds x 10
		// to 14.
		return x >= rx && x < rx + rw && y >= ry && y < ry + rh;
	}

	/**
	 * Draws the digits of num from a strip of ten digits, each digitW wide, digit d at x d*digitW.
	 */
	public static void drawNum1(Graphics g, String num, Image img, int x, int y, int digitW,
			int digitH) {
		for (int i = 0; i < num.length(); i++) {
			// Digit d is taken from x d*digitW of the strip, so 7 with digitW 12 reads from x 84.
			// A non-digit draws nothing but still takes a slot.
			int d = num.charAt(i) - '0';
			if (d >= 0 && d <= 9) {
				g.drawRegion(img, d * digitW, 0, digitW, digitH, 0, x + i * digitW, y,
						Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/**
	 * Draws num as text in the current colour and font.
	 */
	public static void drawNum2(Graphics g, String num, int x, int y) {
		g.drawString(num, x, y, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Marks the point the player is touching.
	 */
	public static void drawPoint(Graphics g, MainCanvas canvas) {
		g.setColor(0xff0000);
		g.drawRect(canvas.currentX - 3, canvas.currentY - 3, 6, 6);
	}

	/**
	 * The Constant bit of a number, star or pound key; 0 for any other key.
	 */
	public static int getKeyCode(int keyCode) {
		if (keyCode >= '0' && keyCode <= '9') {
			// Relies on Constant's bits for 0 to 9 being consecutive from NUM0: '3' gives NUM0 <<
			// 3.
			return Constant.NUM0 << (keyCode - '0');
		}
		if (keyCode == '*') {
			return Constant.XING;
		}
		if (keyCode == '#') {
			return Constant.JING;
		}
		return 0;
	}

	public static String[] split(String s, String separator) {
		Vector parts = new Vector();
		int start = 0;
		// Empty pieces are kept: "a,,b" gives a, "" and b. A trailing separator gives an empty
		// last piece, and an empty s gives one empty string.
		for (int i; (i = s.indexOf(separator, start)) >= 0; start = i + separator.length()) {
			parts.addElement(s.substring(start, i));
		}
		parts.addElement(s.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public static String[] splitString(String s, String separator) {
		return split(s, separator);
	}

	/**
	 * An exit line: clueX,clueY,target data,spawnX,spawnY.
	 */
	public static String[] splitSkip(String s) {
		return split(s, ",");
	}

	/**
	 * Wraps s letter by letter into lines no wider than width in the medium font; a line break
	 * also ends a line.
	 */
	public static Array splitLetterString(String s, int width) {
		return wrap(MainCanvas.font_medium, s, width);
	}

	/**
	 * Each paragraph of s, as a Vector of the Text lines that it wraps into.
	 */
	public static Vector splitString(Font font, String s, int width) {
		Vector paragraphs = new Vector();
		// Paragraphs are split before wrapping. An empty paragraph gives an empty Vector, because
		// wrap adds no line for "".
		String[] parts = split(s, "\n");
		for (int i = 0; i < parts.length; i++) {
			Vector lines = new Vector();
			Array wrapped = wrap(font, parts[i], width);
			for (int j = 0; j < wrapped.size(); j++) {
				lines.addElement(new Text((String) wrapped.get(j)));
			}
			paragraphs.addElement(lines);
		}
		return paragraphs;
	}

	private static Array wrap(Font font, String s, int width) {
		Array lines = new Array();
		int start = 0;
		int lineWidth = 0;
		for (int i = 0; i < s.length(); i++) {
			// A line break ends the line and is not kept in it; two breaks in a row give an empty
			// line.
			if (s.charAt(i) == '\n') {
				lines.addElement(s.substring(start, i));
				start = i + 1;
				lineWidth = 0;
				continue;
			}
			// Letter widths are added up, so each letter is measured once.
			int letter = DeviceConfig.charWidth(font, s.charAt(i));
			// i > start keeps at least one letter on each line, even a letter wider than width, so
			// wrapping always moves forward.
			if (i > start && lineWidth + letter > width) {
				lines.addElement(s.substring(start, i));
				start = i;
				lineWidth = 0;
			}
			// The letter that caused the break starts the new line's width.
			lineWidth += letter;
		}
		// Text after the last break is kept; a string that ends in a line break adds no empty last
		// line.
		if (start < s.length()) {
			lines.addElement(s.substring(start));
		}
		return lines;
	}
}

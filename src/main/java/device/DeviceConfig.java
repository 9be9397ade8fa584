/*
 * Gives MIDP-style font metrics from each Font's android Paint, with widths rounded up to whole
 * pixels.
 */
package device;

import android.graphics.Paint;

import javax.microedition.lcdui.Font;

/**
 * Measures a font with the android Paint that draws it.
 */
public class DeviceConfig {

    public static int getHeight(Font font) {
        Paint.FontMetricsInt metrics = font.getPaint().getFontMetricsInt();
        // Android ascent is negative, so descent minus ascent is the full line height.
        return metrics.descent - metrics.ascent;
    }

    public static int getBaselinePosition(Font font) {
        // Negating ascent gives the distance from the top to the baseline.
        return -font.getPaint().getFontMetricsInt().ascent;
    }

    public static int charWidth(Font font, char ch) {
        // Goes through charsWidth with a one-char array.
        return charsWidth(font, new char[] { ch }, 0, 1);
    }

    public static int stringWidth(Font font, String s) {
        return (int) Math.ceil(font.getPaint().measureText(s));
    }

    public static int charsWidth(Font font, char[] cc, int i, int j) {
        return (int) Math.ceil(font.getPaint().measureText(cc, i, j));
    }
}

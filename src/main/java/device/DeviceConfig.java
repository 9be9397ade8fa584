package device;

import javax.microedition.lcdui.Font;

/**
 * Every metric returns 0, whatever font or text is passed.
 */
public class DeviceConfig {

    public static int getHeight(Font font) {
        return 0;
    }

    public static int getBaselinePosition(Font font) {
        return 0;
    }

    public static int charWidth(Font font, char ch) {
        return 0;
    }

    public static int stringWidth(Font font, String s) {
        return 0;
    }

    public static int charsWidth(Font font, char[] cc, int i, int j) {
        return 0;
    }
}

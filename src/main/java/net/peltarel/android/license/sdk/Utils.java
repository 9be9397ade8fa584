/*
 * Treats null, empty or whitespace-only strings as blank, so "  " counts as blank.
 */
package net.peltarel.android.license.sdk;

final class Utils {
    static final boolean isBlankString(String str) {
        return str == null || str.trim().length() == 0;
    }

}

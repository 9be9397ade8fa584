/*
 * Checked exception carrying the numeric feature code that failed a support check, such as 11 from
 * Payment.getInstance.
 */
package net.peltarel.android.license.sdk;

final class UnsupportedException extends Exception {
    private static final long serialVersionUID = -6413193055390890473L;
    private int unsupportedFeature;

    UnsupportedException(int unsupportedFeature) {
        super();
        this.unsupportedFeature = unsupportedFeature;
    }

    int getUpsupportedFeature() {
        return unsupportedFeature;
    }

}

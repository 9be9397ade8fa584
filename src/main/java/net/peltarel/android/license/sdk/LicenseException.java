package net.peltarel.android.license.sdk;

/**
 * The checked exception of a failed licence step; StoreClientNotFoundException and
 * InvalidLicenseException narrow it.
 */
public class LicenseException extends Exception {
    private static final long serialVersionUID = 3385209135731722542L;

    /**
     * Constructors are package-private, so only this package creates these; other code can only
     * catch them.
     */
    LicenseException() {
        super();
    }

    LicenseException(String detailMessage) {
        super(detailMessage);
    }

    LicenseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}

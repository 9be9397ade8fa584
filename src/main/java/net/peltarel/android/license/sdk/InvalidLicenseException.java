package net.peltarel.android.license.sdk;

/**
 * Thrown when the application holds no valid licence.
 */
final class InvalidLicenseException extends LicenseException {
    private static final long serialVersionUID = -2546380929874735719L;

    /**
     * Package-private: only the licence package creates it.
     */
    InvalidLicenseException(String detailMessage) {
        super(detailMessage);
    }

}

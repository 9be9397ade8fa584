/*
 * Subclass of LicenseException whose three constructors pass an optional detail message and cause
 * straight to the superclass.
 */
package net.peltarel.android.license.sdk;

final class StoreClientNotFoundException extends LicenseException {
    private static final long serialVersionUID = -1014215355293302553L;

    StoreClientNotFoundException() {
        super();
    }

    StoreClientNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    StoreClientNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}

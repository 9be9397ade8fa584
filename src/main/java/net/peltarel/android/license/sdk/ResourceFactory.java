/*
 * Returns this package's messages resource bundle for the default locale; getBundle throws
 * MissingResourceException when it is absent.
 */
package net.peltarel.android.license.sdk;

import java.util.ResourceBundle;

final class ResourceFactory {

    static final ResourceBundle getResourceBundle() {
        return ResourceBundle.getBundle("net.peltarel.android.license.sdk.messages");
    }

}

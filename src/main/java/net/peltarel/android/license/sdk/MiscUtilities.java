/*
 * Static helpers that talk to the store client: two read its content providers (an SDK cancel flag
 * for this package, and the login state), one checks the installed client's version code, and one
 * resets a stored flag before finishing an activity. Each provider query closes its cursor and
 * falls back to false when data is missing, so callers get a plain boolean rather than an
 * exception.
 */
package net.peltarel.android.license.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

final class MiscUtilities {
    private static final Uri SDK_PROCESS_CONTENT_URI = Uri
            .parse("content://net.peltarel.android.appstore.client.provider.SdkProcess/Processes");

    /**
     * Returns true only when the first row for this package has sdk_cancel equal to 1; a null
     * cursor or no matching row gives false.
     */
    static boolean isSdkCancel(Context ctx) {
        final String pkgName = ctx.getPackageName();
        Cursor cur = ctx.getContentResolver().query(SDK_PROCESS_CONTENT_URI,
                new String[] { "sdk_cancel" }, "packageName=?",
                new String[] { pkgName }, null);
        if (cur != null) {
            try {
                if (cur.moveToNext()) {
                    int sdkCancel = cur.getInt(0);
                    return (sdkCancel == 1);
                }
            } finally {
                try {
                    cur.close();
                } catch (Exception e) {
                }
            }
        }
        try {
            cur.close();
        } catch (Exception e) {
        }
        return false;
    }

    static final Uri LOGIN_CHECK_PROVIDER_CONTENT_URI = Uri
            .parse("content://net.peltarel.android.appstore.client.provider.LoginCheckProvider/LoginCheckProvider");

    /**
     * A null cursor, an empty result or a bad column throws inside the try and is logged, giving
     * false; otherwise the first column is parsed, so only "true" in any letter case counts as
     * logged in.
     */
    static boolean isLogin(Context ctx) {
        Cursor cursor = ctx.getContentResolver().query(
                LOGIN_CHECK_PROVIDER_CONTENT_URI, null, null,
                new String[] { SDK.VERSION }, null);
        try {
            cursor.moveToFirst();
            return Boolean.parseBoolean(cursor.getString(0));
        } catch (RuntimeException e) {
            Logger.loge("ContentProvider[LoginCheck] Cursor: " + cursor, e);
            return false;
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
    }

    static void closeApplication(Activity act) {
        SharedPreferences sharedPref = act.getSharedPreferences(
                "getLicenseAgain", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        // Commits synchronously so the reset value 0 is written before the activity finishes.
        ed.putInt("getLicenseAgain", 0);
        ed.commit();
        act.finish();
    }

    /**
     * 0: client installed and new enough, 1: client not found, 2: client too old
     */
    static int getStoreClientStatus(Context ctx) {
        PackageInfo pi = null;
        try {
            pi = ctx.getPackageManager().getPackageInfo(
                    "net.smart.appstore.client", 0);
            // With the required version 160, a version code of 159 yields 2 and 160 yields 0.
            return pi.versionCode >= SDK.STORE_CLIENT_VERSION_REQUIRED ? 0
                    : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}

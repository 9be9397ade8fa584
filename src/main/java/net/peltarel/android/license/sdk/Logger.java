/*
 * Thin wrappers over android.util.Log with a fixed default tag; compile-time switches mute debug
 * and warning output while keeping error output.
 */
package net.peltarel.android.license.sdk;

import android.util.Log;

final class Logger {
	private static final String TAG = "LicenseToolkit";

	/**
	 * While DEBUG is false, logd and logw print nothing; loge prints only while ERROR is true.
	 */
	final static boolean DEBUG = false;
	final static boolean ERROR = true;

	static final void logd(String msg) {
		if (DEBUG)
			Log.d(TAG, msg);
	}

	static final void logd(String tag, String msg) {
		if (DEBUG)
			Log.d(tag, msg);
	}

	static final void logw(String tag, String msg) {
		if (DEBUG)
			Log.w(tag, msg);
	}

	static final void loge(String msg) {
		if (ERROR)
			Log.e(TAG, msg);
	}

	static final void loge(String tag, String msg) {
		if (ERROR)
			Log.e(tag, msg);
	}

	static final void loge(String msg, Throwable tr) {
		if (ERROR)
			Log.e(TAG, msg, tr);
	}

	static final void loge(String tag, String msg, Throwable tr) {
		if (ERROR)
			Log.e(tag, msg, tr);
	}
}

package com.admob.android.ads;

/**
 * Stand-in for the AdMob ad service's settings (an ad service is not rebuilt): it keeps what it
 * is given and serves no ads.
 */
public class AdManager {
	static boolean allowUseOfLocation;
	static String publisherId;
	static String interstitialPublisherId;

	public static void setAllowUseOfLocation(boolean allow) {
		allowUseOfLocation = allow;
	}

	public static void setPublisherId(String id) {
		publisherId = id;
	}

	public static void setInterstitialPublisherId(String id) {
		interstitialPublisherId = id;
	}
}

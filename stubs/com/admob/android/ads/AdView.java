package com.admob.android.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the AdMob banner (an ad service is not rebuilt): a plain, empty Android view.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}
}

/*
 * Builds a full-screen activity whose layout stacks a bottom-centred ad banner over one game view.
 * The game view and the activity live in static fields, so a recreated activity reuses the same
 * game view, while the ad view is rebuilt each time. showAd posts visibility changes through the
 * game view's handler, so it needs initView to have run first.
 */
package yl.act;

import act.game.AndroidGameView;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;

public class ActionGameActvity extends Activity {

	public static AndroidGameView view;
	public static ActionGameActvity activity;

	static AdView adView;

	static {//初始化admob
		AdManager.setAllowUseOfLocation(false);
		AdManager.setPublisherId("YOUR_ADMOB_PUBLISHER_ID");
		AdManager.setInterstitialPublisherId("YOUR_ADMOB_PUBLISHER_ID");
	}

	public static void showAd(final boolean show){
		view.getHandler().post(new Runnable() {
			public void run() {
				if(show){
					adView.setVisibility(View.VISIBLE);
					adView.bringToFront();
				}else
					adView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("onCreate");
		super.onCreate(savedInstanceState);
		activity = this;
		// Must come before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(initView());
	}

	View initView() {
		FrameLayout fl = new FrameLayout(this);
		// A view can have only one parent, so a game view kept from an earlier activity is
		// detached from its old layout before it is added to the new one.
		if (view == null) {
			view = new AndroidGameView(this);
		} else if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		adView = new AdView(this);
		FrameLayout.LayoutParams rllp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);

		fl.addView(view, rllp);
		
		FrameLayout.LayoutParams adrllp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,
				  Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		// the ad view sits at the bottom and starts hidden
		fl.addView(adView, adrllp);
		// Stays hidden until showAd(true) is called.
		adView.setVisibility(View.GONE);
		return fl;
	}


	@Override
	protected void onStart() {
		System.out.println("onStart");
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		System.out.println("onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pauses the shared game view before the activity itself pauses.
		view.pause();
		super.onPause();
	}

}

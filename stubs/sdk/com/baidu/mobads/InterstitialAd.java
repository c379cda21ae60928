/*
 * Stand-in for the Baidu ads SDK's interstitial. The ad service can't be had here, so no ad is
 * ever loaded and none is ready to show.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context, String adPlaceId) {
	}

	public void loadAd() {
	}

	public boolean isAdReady() {
		return false;
	}

	public void showAd(Activity activity) {
	}
}

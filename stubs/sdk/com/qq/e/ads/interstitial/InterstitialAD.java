/*
 * Stand-in for the Tencent GDT ads SDK's interstitial. The ad service can't be had here, so
 * loading it brings no ad.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;

public class InterstitialAD {

	public InterstitialAD(Activity activity, String appId, String posId) {
	}

	public void loadAD() {
	}
}

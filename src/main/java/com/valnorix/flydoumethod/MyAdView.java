/*
 * Static helpers that place and load Baidu and GDT ad views, with the ad slot ids held as public
 * static strings for callers to build those views. The banner helpers add an already built view to
 * a RelativeLayout container. The interstitial helpers only request an ad. showBAIDUInterstitialAD
 * either shows an ad that is ready or requests one for a later call.
 */
package com.valnorix.flydoumethod;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;

/**
 * 广告：百度横幅与插屏，广点通横幅与插屏（编号为占位值）
 */
public class MyAdView {

	public static String strBAIDUBannerID = "0000000";
	public static String strBAIDUInterstitialID = "0000001";
	public static String strGDTAPPID = "0000000000";
	public static String strGDTBannerPOSID = "0000000000000000";
	public static String strGDTInterstitialPOSID = "0000000000000001";

	/**
	 * 百度横幅广告放入容器
	 */
	public static void initBAIDUBannerAd(Context context, RelativeLayout rl_ad,
			AdView adView) {
		// The banner spans the container's full width, with the height its content needs.
		rl_ad.addView(adView, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 加载百度插屏广告
	 */
	public static void initBAIDUInterstitialAd(InterstitialAd interAd) {
		interAd.loadAd();
	}

	/**
	 * 插屏广告已就绪则显示，否则重新加载
	 */
	public static void showBAIDUInterstitialAD(Context context,
			InterstitialAd interAd) {
		if (interAd.isAdReady()) {
			// The context is cast to Activity here, so it must be an Activity.
			interAd.showAd((Activity) context);
		} else {
			// When no ad is ready, nothing is shown this time and a new load is started so a later
			// call can show it.
			interAd.loadAd();
		}
	}

	/**
	 * 广点通横幅广告放入容器并加载
	 */
	public static void initGDTBannerAd(BannerView bv, Context context,
			RelativeLayout rl_ad) {
		// The view is placed in the container first and then asked to load its ad.
		rl_ad.addView(bv);
		bv.loadAD();
	}

	/**
	 * 加载广点通插屏广告
	 */
	public static void initGDTInterstitialAdView(Context context,
			InterstitialAD iad) {
		iad.loadAD();
	}
}

/*
 * Stand-in for the Tencent GDT ads SDK's banner view. The ad service can't be had here, so this
 * is an empty view that takes the banner's place in its container and loads no ad.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.View;

public class BannerView extends View {

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
	}

	public void loadAD() {
	}

	public void destroy() {
	}

	// No ad to show, so the banner takes no height.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}
}

/*
 * Stand-in for the Baidu ads SDK's banner view. The ad service can't be had here, so this is an
 * empty view that takes the banner's place in its container and shows no ad.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, String adPlaceId) {
		super(context);
	}

	public void destroy() {
	}

	// No ad to show, so the banner takes no height.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}
}

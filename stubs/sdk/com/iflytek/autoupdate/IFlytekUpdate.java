/*
 * Stand-in for the iFlytek update service. The service can't be had here, so it answers that
 * there is no newer version.
 */
package com.iflytek.autoupdate;

import android.content.Context;

public class IFlytekUpdate {

	public static IFlytekUpdate getInstance(Context context) {
		return new IFlytekUpdate();
	}

	public void autoUpdate(Context context, IFlytekUpdateListener listener) {
		if (listener != null) {
			listener.onResult(false);
		}
	}
}

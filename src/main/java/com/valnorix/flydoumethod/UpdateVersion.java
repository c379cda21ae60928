/*
 * Starts iFlytek's automatic update check for the given context, with the outcome reported to the
 * given listener.
 */
package com.valnorix.flydoumethod;

import android.content.Context;

import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;

/**
 * 检查讯飞组件的新版本
 */
public class UpdateVersion {

	public static void updateIFlytekVersion(Context context,
			IFlytekUpdateListener updateListener) {
		IFlytekUpdate.getInstance(context).autoUpdate(context, updateListener);
	}
}

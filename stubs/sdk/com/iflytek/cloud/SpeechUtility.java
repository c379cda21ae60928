/*
 * Stand-in for the iFlytek speech cloud SDK's entry point. The speech service can't be had here,
 * so creating the utility connects to nothing.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}

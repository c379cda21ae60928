/*
 * Configures an iFlytek speech recognizer from the settings saved by PreferencesService: the
 * language or Chinese accent, and the silence timeouts before and after speech. It returns whether
 * the recognition dialog should be shown.
 */
package com.valnorix.flydoumethod;

import android.content.Context;

import cn.itcast.service.PreferencesService;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.Map;

/**
 * 按设置界面保存的参数设置语音识别
 */
public class SetSpeakParam {

	/**
	 * The saved settings replace the values passed in. Returns whether the dialog is shown.
	 */
	public static boolean setSpeakParam(Context context, boolean isShowDialog,
			String strBack, String strBefore, String strLanguage,
			SpeechRecognizer mIat) {
		Map<String, String> params = new PreferencesService(context)
				.getPreferences();
		strBack = params.get("back");
		strBefore = params.get("before");
		strLanguage = params.get("language");
		// Only the exact text "true" counts; when nothing is saved, the default is "true".
		isShowDialog = "true".equals(params.get("show"));

		// The default "mandarin" takes the else branch, giving language zh_cn with accent
		// mandarin.
		if (strLanguage.equals("en_us")) {
			mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else {
			// 普通话、粤语、河南话均为中文的口音
			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			mIat.setParameter(SpeechConstant.ACCENT, strLanguage);
		}
		// 前端点、后端点静音时长（毫秒）
		mIat.setParameter(SpeechConstant.VAD_BOS, strBefore);
		// When nothing is saved, these are 4000 ms before speech and 1000 ms after.
		mIat.setParameter(SpeechConstant.VAD_EOS, strBack);
		return isShowDialog;
	}
}

/*
 * Parses one iFlytek dictation result from JSON into text, stores it in the caller's map keyed by
 * the result's "sn" value, and writes every stored piece, joined, into the input box with the
 * cursor at the end. The caller keeps the map between results, so each call adds to what earlier
 * calls gathered and gets the same map back.
 */
package com.valnorix.flydoumethod;

import android.widget.AutoCompleteTextView;

import com.iflytek.cloud.RecognizerResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 解析听写结果并显示在输入框中
 */
public class PrintResult {

	/**
	 * Stores the sentence of this result under its sequence number "sn", then shows all stored
	 * sentences in their order.
	 */
	public static HashMap<String, String> printResult(RecognizerResult results,
			AutoCompleteTextView autotext, HashMap<String, String> mSpeakResults) {
		StringBuilder text = new StringBuilder();
		String sn = "";
		try {
			JSONObject joResult = new JSONObject(results.getResultString());
			// optString gives empty text when "sn" is missing.
			sn = joResult.optString("sn");
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// 每个词取第一个候选
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// Each ws entry is one word whose cw array lists candidates; only the first
				// candidate is used.
				text.append(items.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			// On malformed JSON, any words appended before the error are still stored below, under
			// whatever sn was read.
			e.printStackTrace();
		}
		// A result with an sn already in the map replaces that entry instead of adding another.
		mSpeakResults.put(sn, text.toString());

		StringBuilder resultBuffer = new StringBuilder();
		for (String key : mSpeakResults.keySet()) {
			// The pieces are joined in the map's iteration order.
			resultBuffer.append(mSpeakResults.get(key));
		}
		autotext.setText(resultBuffer.toString());
		InitAssignment.initAssignment(autotext);
		return mSpeakResults;
	}
}

/*
 * Stores six speech and display settings as strings in the app-private "setting" preferences file
 * and reads them back as a map. Any key not yet saved is filled with its default. save writes all
 * six keys together and commits synchronously, so a getPreferences call made right after it sees
 * the new values.
 */
package cn.itcast.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置参数的保存与读取
 */
public class PreferencesService {

	/**
	 * Used only to open the app-private preferences file named "setting".
	 */
	private Context context;

	public PreferencesService(Context context) {
		this.context = context;
	}

	/**
	 * 保存设置参数
	 */
	public void save(String yuedu, String before, String back,
			String language, String show, String ilanguage) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"setting", Context.MODE_PRIVATE).edit();
		editor.putString("yuedu", yuedu);
		editor.putString("before", before);
		editor.putString("back", back);
		editor.putString("language", language);
		editor.putString("show", show);
		editor.putString("ilanguage", ilanguage);
		// commit blocks until the values are written and returns whether the write succeeded; the
		// result is not checked here.
		editor.commit();
	}

	/**
	 * 读取设置参数，未保存时为默认值
	 */
	public Map<String, String> getPreferences() {
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences preferences = context.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		// These keys must match the ones save writes. Unsaved values read as: yuedu empty, before
		// "4000", back "1000", language "mandarin", show "true", ilanguage "0".
		params.put("yuedu", preferences.getString("yuedu", ""));
		params.put("before", preferences.getString("before", "4000"));
		params.put("back", preferences.getString("back", "1000"));
		params.put("language", preferences.getString("language", "mandarin"));
		params.put("show", preferences.getString("show", "true"));
		params.put("ilanguage", preferences.getString("ilanguage", "0"));
		return params;
	}
}

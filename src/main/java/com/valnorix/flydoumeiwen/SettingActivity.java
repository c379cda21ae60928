/*
 * Lets the user edit stored reading settings and hands them back to the caller. initData reads the
 * preference map once into the str fields and iLanguage, then seeds the two number pickers, the
 * language picker and the show toggle from them. After that, the listeners update only these
 * fields. Nothing is written until the screen is left by the on-screen back button or the hardware
 * back key. Both paths save all six values through PreferencesService and return before, back,
 * language and show with result code 1.
 */
package com.valnorix.flydoumeiwen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.itcast.service.PreferencesService;

import com.baidu.mobads.AdView;
import com.valnorix.flydoumeiwen.ui.PickerView;
import com.valnorix.flydoumethod.MyAdView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingActivity extends Activity {

	/**
	 * Picker numbers with "000" appended, so picking "3" keeps "3000".
	 */
	private String strBack = "";
	private String strBefore = "";
	private String strLanguage = "";
	/**
	 * Read from preferences and saved back unchanged; nothing on this screen edits it.
	 */
	private String strYuedu = "";
	private String strShow = "";
	/**
	 * Index of the chosen language in listLanguage, from 0 to 3.
	 */
	private int iLanguage = 0;
	private PreferencesService service = null;
	private Context mcontext = null;

	private Button btn_activity_setting_back;
	private Button btn_activity_setting_show;
	private PickerView choose_activity_setting_back;
	private PickerView choose_activity_setting_before;
	private PickerView choose_activity_setting_language;
	private RelativeLayout rl_ad;
	private AdView adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		mcontext = this;
		initData();
		
		adView = new AdView(mcontext , MyAdView.strBAIDUBannerID);
		MyAdView.initBAIDUBannerAd(mcontext, rl_ad, adView);
	}

	private void initData() {

		initViews();
		initEvents();

		service = new PreferencesService(mcontext);
		Map<String, String> params = service.getPreferences();

		List<String> listLanguage = new ArrayList<String>();
		List<String> listBefore = new ArrayList<String>();
		List<String> listBack = new ArrayList<String>();

		// Both number pickers offer "1" to "10".
		for (int i = 1; i <= 10; i++) {
			listBefore.add(i + "");
			listBack.add(i + "");
		}

		// The order here must match the indices chooseLanguage assigns: 普通话 0, 粤语 1, 河南话 2, 英语 3.
		listLanguage.add("普通话");
		listLanguage.add("粤语");
		listLanguage.add("河南话");
		listLanguage.add("英语");

		strYuedu = params.get("yuedu");
		strBack = params.get("back");
		strBefore = params.get("before");
		strLanguage = params.get("language");
		strShow = params.get("show");
		// The preferences must hold numeric "ilanguage", "back" and "before" values and a non-null
		// "show", since parseInt and equals below throw otherwise.
		iLanguage = Integer.parseInt(params.get("ilanguage"));

		// The toggle state is kept as the string "true" or "false", not a boolean.
		if (strShow.equals("true")) {
			btn_activity_setting_show.setBackgroundResource(R.drawable.image_open);
		} else {
			btn_activity_setting_show.setBackgroundResource(R.drawable.image_close);
		}

		choose_activity_setting_language.setData(listLanguage, iLanguage);

		// Turns a stored value back into a picker index: "3000" gives 3000 / 1000 - 1 = 2, which
		// is the entry "3". Negative results, e.g. from "0", are raised to 0.
		int iBack = Integer.parseInt(strBack) / 1000 - 1;
		if (iBack < 0) {
			iBack = 0;
		}
		int iBefore = Integer.parseInt(strBefore) / 1000 - 1;
		if (iBefore < 0) {
			iBefore = 0;
		}
		choose_activity_setting_back.setData(listBack, iBack);
		choose_activity_setting_before.setData(listBefore, iBefore);

		choose_activity_setting_back
				.setOnSelectListener(new PickerView.onSelectListener() {
					@Override
					public void onSelect(String text) {
						// Only the field changes here; the preference is written when the screen
						// is left.
						strBack = text + "000";
					}
				});
		choose_activity_setting_before
				.setOnSelectListener(new PickerView.onSelectListener() {
					@Override
					public void onSelect(String text) {
						strBefore = text + "000";
					}
				});
		choose_activity_setting_language
				.setOnSelectListener(new PickerView.onSelectListener() {
					@Override
					public void onSelect(String text) {
						chooseLanguage(text);
					}
				});
	}

	private void initViews() {
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		btn_activity_setting_back = (Button) findViewById(R.id.btn_activity_setting_back);
		btn_activity_setting_show = (Button) findViewById(R.id.btn_activity_setting_show);
		choose_activity_setting_before = (PickerView) findViewById(R.id.choose_activity_setting_before);
		choose_activity_setting_back = (PickerView) findViewById(R.id.choose_activity_setting_back);
		choose_activity_setting_language = (PickerView) findViewById(R.id.choose_activity_setting_language);
	}

	private void initEvents() {
		ButtonClickListener clickListener = new ButtonClickListener();
		btn_activity_setting_back.setOnClickListener(clickListener);
		btn_activity_setting_show.setOnClickListener(clickListener);
	}

	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_activity_setting_back:
				// Saves every field, including ones the user did not touch, in the order
				// PreferencesService.save takes them.
				service.save(strYuedu, strBefore, strBack, strLanguage,
						strShow, iLanguage + "");

				Intent intentAuto = new Intent(mcontext, MainActivity.class);
				intentAuto.putExtra("before", strBefore);
				intentAuto.putExtra("back", strBack);
				intentAuto.putExtra("language", strLanguage);
				intentAuto.putExtra("show", strShow);
				// The caller receives result code 1 with the new values as extras.
				setResult(1, intentAuto);
				finish();

				break;
			case R.id.btn_activity_setting_show:
				if (strShow.equals("true")) {
					strShow = "false";
					btn_activity_setting_show.setBackgroundResource(R.drawable.image_close);
				} else {
					strShow = "true";
					btn_activity_setting_show.setBackgroundResource(R.drawable.image_open);
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 功能：语言选择
	 */
	private void chooseLanguage(String str) {
		// Any text outside the four picker entries falls back to "mandarin" at index 0.
		switch (str) {
		case "普通话":
			strLanguage = "mandarin";
			iLanguage = 0;
			break;
		case "河南话":
			strLanguage = "henanese";
			iLanguage = 2;
			break;
		case "粤语":
			strLanguage = "cantonese";
			iLanguage = 1;
			break;
		case "英语":
			strLanguage = "en_us";
			iLanguage = 3;
			break;

		default:
			strLanguage = "mandarin";
			iLanguage = 0;
			break;
		}
	}

	/*
	 * 按手机返回按钮时设置
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key saves and returns exactly as the on-screen back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			service.save(strYuedu, strBefore, strBack, strLanguage, strShow,
					iLanguage + "");

			Intent intentAuto = new Intent(mcontext, MainActivity.class);
			intentAuto.putExtra("before", strBefore);
			intentAuto.putExtra("back", strBack);
			intentAuto.putExtra("language", strLanguage);
			intentAuto.putExtra("show", strShow);
			setResult(1, intentAuto);
			finish();
		}
		// Returns false for every key, including back after finish has been called.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mcontext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mcontext);
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

}

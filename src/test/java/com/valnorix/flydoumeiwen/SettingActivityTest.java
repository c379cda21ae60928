/*
 * Opens the settings screen from the main menu, drags its pickers, toggles the dialog switch and
 * leaves by the back button or the back key. It checks what PreferencesService stored and the
 * result intent returned to the main screen. The screen is then rebuilt to see the stored values
 * shown again, including values below the pickers' range. A picker's shown text is read from its
 * private mDataList at index mCurrentSelected.
 */
package com.valnorix.flydoumeiwen;

import static com.valnorix.flydoumeiwen.TestSupport.drag;
import static com.valnorix.flydoumeiwen.TestSupport.field;
import static com.valnorix.flydoumeiwen.TestSupport.main;
import static com.valnorix.flydoumeiwen.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import cn.itcast.service.PreferencesService;

import com.valnorix.flydoumeiwen.ui.PickerView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen: pickers and the dialog switch, saved on leaving and shown again. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void choicesAreSavedReturnedAndShownAgain() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.tv_activity_main_menu_setting).performClick();
		// peek keeps the request for receiveResult later, while next() consumes the same intent to
		// build the screen.
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		SettingActivity setting = next(main, SettingActivity.class);
		PickerView before = setting.findViewById(R.id.choose_activity_setting_before);
		PickerView language = setting.findViewById(R.id.choose_activity_setting_language);
		View show = setting.findViewById(R.id.btn_activity_setting_show);
		assertEquals("4", shown(before));
		assertEquals("1", shown(setting.findViewById(R.id.choose_activity_setting_back)));
		assertEquals("普通话", shown(language));
		assertEquals(R.drawable.image_open, shadowOf(show.getBackground()).getCreatedFromResId());

		// A third of the picker's height is one row. Dragging up one row moves "4" to "5", stored
		// as "5000"; each picker step is stored times 1000.
		float row = before.getHeight() / 3f;
		drag(before, 10, row * 2, 10, row);
		// Dragging the language picker up its full height moves it to English, stored as "en_us"
		// with ilanguage "3".
		drag(language, 10, row * 3, 10, 0);
		show.performClick();
		assertEquals(R.drawable.image_close, shadowOf(show.getBackground()).getCreatedFromResId());
		setting.findViewById(R.id.btn_activity_setting_back).performClick();
		Map<String, String> saved = new PreferencesService(setting).getPreferences();
		assertEquals("5000", saved.get("before"));
		assertEquals("1000", saved.get("back"));
		assertEquals("en_us", saved.get("language"));
		assertEquals("3", saved.get("ilanguage"));
		assertEquals("false", saved.get("show"));
		assertTrue(setting.isFinishing());
		Intent result = shadowOf(setting).getResultIntent();
		assertEquals("en_us", result.getStringExtra("language"));
		// Hands the result back to the main screen so its result handler runs with the new
		// language.
		shadowOf(main).receiveResult(request, shadowOf(setting).getResultCode(), result);

		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		PickerView back = again.findViewById(R.id.choose_activity_setting_back);
		assertEquals("5", shown(again.findViewById(R.id.choose_activity_setting_before)));
		assertEquals("英语", shown(again.findViewById(R.id.choose_activity_setting_language)));
		// The back picker moves from 1 to 2, and the back key stores "2000" just as the button
		// does.
		drag(back, 10, row * 2, 10, row);
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("2000", new PreferencesService(again).getPreferences().get("back"));
		assertTrue(again.isFinishing());

		// 500 and 0 are both below the lowest entry, and each is shown as "1"; "cantonese" is
		// shown as 粤语.
		new PreferencesService(again).save("", "500", "0", "cantonese", "true", "1");
		SettingActivity clamped = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("1", shown(clamped.findViewById(R.id.choose_activity_setting_before)));
		assertEquals("1", shown(clamped.findViewById(R.id.choose_activity_setting_back)));
		assertEquals("粤语", shown(clamped.findViewById(R.id.choose_activity_setting_language)));
	}

	private static String shown(PickerView picker) {
		List<String> texts = field(picker, "mDataList");
		return texts.get((Integer) field(picker, "mCurrentSelected"));
	}
}

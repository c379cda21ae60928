/*
 * Exercises the main screen after TestSupport.main builds it: the search history dropdown, voice
 * search, the banner, the side menu items, start-up without a network and the back key. Private
 * fields such as mIat, mRecognizerListener and the indicator's mCurrent are read by reflection
 * through TestSupport.field. The speech recognizer here only keeps its parameters and never
 * delivers anything, so the test hands recognition results to the screen's listener itself.
 */
package com.valnorix.flydoumeiwen;

import static com.valnorix.flydoumeiwen.TestSupport.drag;
import static com.valnorix.flydoumeiwen.TestSupport.field;
import static com.valnorix.flydoumeiwen.TestSupport.main;
import static com.valnorix.flydoumeiwen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.itcast.service.PreferencesService;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.valnorix.flydouadapter.RecordAdapter;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydouimage.CircleFlowIndicator;
import com.valnorix.flydouimage.ViewFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen: search history, voice search, the banner, the menu and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void searchHistoryListsNarrowsOpensAndDeletes() throws Exception {
		MainActivity main = main();
		AutoCompleteTextView edt = main.findViewById(R.id.edt_activity_main_search);
		// Both words share their first character, so together they show both the full history and
		// a narrowed match.
		for (String word : new String[] { "春天", "春雨" }) {
			edt.setText(word);
			main.findViewById(R.id.btn_activity_main_search).performClick();
		}
		// Drops the search screens these clicks started, so the next intent read comes from the
		// history row.
		shadowOf(main).clearNextStartedActivities();
		edt.setText("");
		// With the field empty, clicking it lists the whole history; the count is polled with
		// waitFor, which idles the main looper until it reaches 2.
		edt.performClick();
		RecordAdapter adapter = (RecordAdapter) edt.getAdapter();
		waitFor(() -> adapter.getCount() == 2);
		// Typing the whole word leaves one record, since "春雨" does not match "春天".
		edt.setText("春天");
		waitFor(() -> adapter.getCount() == 1);

		// getView builds a fresh row for position 0, with the click handlers of its title and
		// delete views attached.
		View row = adapter.getView(0, null, null);
		row.findViewById(R.id.tv_record_fill_title).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("春天", search.getStringExtra("title"));

		// Delete removes the record from both the adapter and the database and leaves the other
		// word in place.
		row.findViewById(R.id.btn_record_fill_del).performClick();
		assertEquals(0, adapter.getCount());
		assertEquals(0, new DBDaoUtils(main).getCountRecordByTitle(new String[] { "春天" }));
		assertEquals(1, new DBDaoUtils(main).getRecordAll().size());
	}

	@Test
	public void voiceSearchFollowsTheSettingsAndFillsTheField() throws Exception {
		MainActivity main = main();
		View voice = main.findViewById(R.id.btn_activity_main_voice);
		voice.performClick();
		SpeechRecognizer iat = field(main, "mIat");
		// These defaults, mandarin with 4000 and 1000, match what the settings screen shows as 4,
		// 1 and the first language.
		assertEquals("mandarin", iat.getParameter(SpeechConstant.ACCENT));
		assertEquals("4000", iat.getParameter(SpeechConstant.VAD_BOS));
		assertEquals("1000", iat.getParameter(SpeechConstant.VAD_EOS));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RecognizerDialog && dialog.isShowing());
		dialog.dismiss();

		// The arguments go in the order of the stored keys before, back, language, show and
		// ilanguage; "false" for show turns the listening dialog off.
		new PreferencesService(main).save("", "4000", "1000", "en_us", "false", "3");
		voice.performClick();
		assertEquals("en_us", iat.getParameter(SpeechConstant.LANGUAGE));
		// The shown-dialog count stays at 1, so the second click opens no dialog and shows the
		// begin toast.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(main.getString(R.string.text_begin), ShadowToast.getTextOfLatestToast());

		RecognizerListener listener = field(main, "mRecognizerListener");
		// Each result gives a sequence number sn and word slots ws, each with candidates cw. The
		// last result has sn 2 again and replaces the earlier "天", and only the first candidate of
		// a slot is used. That gives "今天" + "天" + "气" = "今天天气", not "今天天天气".
		listener.onResult(new RecognizerResult("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"今天\"}]}]}"), false);
		listener.onResult(new RecognizerResult("{\"sn\":2,\"ws\":[{\"cw\":[{\"w\":\"天\"}]}]}"), false);
		listener.onResult(new RecognizerResult("{\"sn\":2,\"ws\":[{\"cw\":[{\"w\":\"天\"},{\"w\":\"田\"}]},"
				+ "{\"cw\":[{\"w\":\"气\"}]}]}"), true);
		assertEquals("今天天气", ((AutoCompleteTextView) main.findViewById(R.id.edt_activity_main_search))
				.getText().toString());
		main.findViewById(R.id.btn_activity_main_search).performClick();
		assertEquals("今天天气", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
	}

	@Test
	public void bannerMovesOnTimeAndBySwipeAndOpensItsCategory() throws Exception {
		MainActivity main = main();
		ViewFlow flow = main.findViewById(R.id.viewflow);
		CircleFlowIndicator indicator = main.findViewById(R.id.viewflowindic);
		assertEquals(R.drawable.image_ad_one, shownPicture(flow));

		// Advancing the main looper clock by 4.5 seconds is expected to move the banner exactly
		// one picture on, from the first to the second, and the indicator follows to 1.
		ShadowLooper.idleMainLooper(4500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.image_ad_two, shownPicture(flow));
		assertEquals(1, (int) field(indicator, "mCurrent"));
		// Clicking the picture now shown opens the category list for it, passed in the title
		// extra.
		flow.getSelectedView().performClick();
		assertEquals("爱情文章", shadowOf(main).getNextStartedActivity().getStringExtra("title"));

		// A 180 px drag to the left shows the next picture; the drag back to the right returns to
		// the second.
		drag(flow, 200, 50, 20, 50);
		assertEquals(R.drawable.image_ad_three, shownPicture(flow));
		assertEquals(2, (int) field(indicator, "mCurrent"));
		drag(flow, 20, 50, 200, 50);
		assertEquals(R.drawable.image_ad_two, shownPicture(flow));
	}

	/**
	 * Reports the drawable resource the selected page's image was created from, so the page shown
	 * can be compared with R.drawable ids.
	 */
	private static int shownPicture(ViewFlow flow) {
		ImageView image = flow.getSelectedView().findViewById(R.id.imgView);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aboutAndFeedbackMenuItems() {
		MainActivity main = main();
		main.findViewById(R.id.tv_activity_main_menu_about).performClick();
		assertEquals("软件作者：exampleDev，联系QQ:10000.最终解释权归其所有！", ShadowToast.getTextOfLatestToast());
		// Feedback only toasts that the service can't be used; no screen is started.
		main.findViewById(R.id.tv_activity_main_menu_feedback).performClick();
		assertEquals("反馈服务暂不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutANetworkTheMainScreenWarnsAndStillStarts() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen warns in a toast but still builds the grid of 11
		// categories.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity main = main();
		assertEquals("网络未打开，如果进行下面操作程序将会自动终止！", ShadowToast.getTextOfLatestToast());
		assertEquals(11, ((GridView) main.findViewById(R.id.grid_main)).getAdapter().getCount());
	}

	@Test
	public void firstBackPressAsksForASecondOne() {
		MainActivity main = main();
		// onKeyDown is called directly; the first back press only shows the toast and does not
		// finish.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}
}

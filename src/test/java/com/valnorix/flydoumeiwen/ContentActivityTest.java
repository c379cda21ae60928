/*
 * Tests a category's article list in ContentActivity through the TestSupport helpers startSite,
 * stopSite, openCategory and waitFor. The first test checks rows from both pages, then checks that
 * a new activity built from the same intent fills at once with the wait view gone. The second
 * drives the pull-to-refresh header through a short drag and a long drag, with the refresh task
 * captured and run by hand. The third stops the site and checks the tips screen and its two
 * buttons.
 */
package com.valnorix.flydoumeiwen;

import static com.valnorix.flydoumeiwen.TestSupport.drag;
import static com.valnorix.flydoumeiwen.TestSupport.field;
import static com.valnorix.flydoumeiwen.TestSupport.next;
import static com.valnorix.flydoumeiwen.TestSupport.openCategory;
import static com.valnorix.flydoumeiwen.TestSupport.startSite;
import static com.valnorix.flydoumeiwen.TestSupport.stopSite;
import static com.valnorix.flydoumeiwen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnorix.flydoumeiwen.data.ContentBeans;
import com.valnorix.flydoumeiwen.ui.MyListView;
import com.valnorix.flydoutips.TipsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** A category's article list: both pages from the site, the cache, pull to refresh, no site. */
@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

	@Test
	public void categoryShowsBothPagesThenComesFromTheCache() throws Exception {
		startSite();
		ContentActivity content = openCategory();
		ListView list = content.findViewById(R.id.lv_activity_content);
		// the header row plus 4 rows of page 1 and 2 of page 2, once the list is told of them
		waitFor(() -> list.getCount() == 7);
		// The activity's private list holds articles only, without the header row, so index 5 is
		// the sixth article, the second one from page 2.
		ArrayList<ContentBeans> rows = field(content, "list");
		assertEquals("雨中的伞", rows.get(0).strTitle);
		assertEquals("作者：林晓　日期：20240105", rows.get(0).strTips);
		assertEquals("春天的约定", rows.get(5).strTitle);

		// This second activity is only created, yet it must already show all 7 rows and hide the
		// wait view, so its rows cannot have waited on the site.
		ContentActivity again = Robolectric.buildActivity(ContentActivity.class, content.getIntent())
				.create().get();
		assertEquals(7, ((ListView) again.findViewById(R.id.lv_activity_content)).getAdapter().getCount());
		assertEquals(View.GONE, again.findViewById(R.id.gf_activity_content_wait).getVisibility());
	}

	@Test
	public void pullingTheListDownFetchesItAgain() throws Exception {
		startSite();
		ContentActivity content = openCategory();
		MyListView list = content.findViewById(R.id.lv_activity_content);
		waitFor(() -> list.getCount() == 7);
		View header = list.getAdapter().getView(0, null, list);
		TextView tips = header.findViewById(R.id.lvHeaderTipsTv);
		TextView updated = header.findViewById(R.id.lvHeaderLastUpdatedTv);
		// The header height comes from MyListView's private field, so the drags can be sized at
		// half or twice the distance that arms a refresh.
		int height = field(list, "headContentHeight");
		String loaded = updated.getText().toString();
		// Waiting over a second makes the timestamp set after the refresh differ from the one
		// shown at load.
		Thread.sleep(1100);

		// the refresh task is run by hand, after the header's own layout, as a frame comes first
		List<Runnable> refresh = new ArrayList<>();
		// AsyncTasks are queued into refresh instead of running, so the test chooses when the
		// refresh work happens.
		ShadowPausedAsyncTask.overrideExecutor(refresh::add);

		// Half the header height ends in PULL_TO_REFRESH, so on release the header snaps back to
		// -height padding and no task is queued.
		drag(list, 50, 10, 50, 10 + height / 2);
		assertEquals(-height, header.getPaddingTop());
		assertTrue(refresh.isEmpty());

		// Twice the height reaches RELEASE_TO_REFRESH, so the release moves to REFRESHING, whose
		// tip text is checked, and exactly one task is queued.
		drag(list, 50, 10, 50, 10 + height * 2);
		assertEquals(content.getString(R.string.app_refresh_end), tips.getText().toString());
		assertEquals(1, refresh.size());
		// The main looper is drained first so the header's pending layout runs before the task.
		shadowOf(Looper.getMainLooper()).idle();
		refresh.get(0).run();
		waitFor(() -> !loaded.equals(updated.getText().toString()));
		// After completion the header is back in its hidden DONE padding and the list still has
		// rows.
		assertEquals(-height, header.getPaddingTop());
		assertNotEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void withoutTheSiteTheTipsScreenOpens() throws Exception {
		// Starting and then stopping the site leaves it unreachable; the finally block starts it
		// again for later tests.
		startSite();
		stopSite();
		try {
			ContentActivity content = openCategory();
			waitFor(() -> shadowOf(content).peekNextStartedActivity() != null);
			// a pull before any list has come ends like any other
			MyListView list = content.findViewById(R.id.lv_activity_content);
			// The state is then awaited until it equals the list's own DONE constant, read from
			// the same object.
			drag(list, 50, 10, 50, 10 + 2 * (int) field(list, "headContentHeight"));
			waitFor(() -> field(list, "state").equals(field(list, "DONE")));
			// The set button must start the wireless settings action, and the restart button must
			// finish the tips screen.
			TipsActivity tips = next(content, TipsActivity.class);
			tips.findViewById(R.id.button_dialog_set).performClick();
			assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(tips).getNextStartedActivity().getAction());
			tips.findViewById(R.id.button_dialog_restart).performClick();
			assertTrue(tips.isFinishing());
		} finally {
			startSite();
		}
	}
}

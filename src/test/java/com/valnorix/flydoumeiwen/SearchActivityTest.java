/*
 * Covers searching. The main screen's search button refuses empty text, records the word and
 * starts the search screen, whose list fills from the local site or at once from hits already
 * stored under type "S" plus the word. A pull on the list while the site is stopped must still
 * end. A second thread writes through the same DBDaoUtils object as the test thread. Hits are read
 * from the screen's private list field by reflection, and the list's counts include its one header
 * row.
 */
package com.valnorix.flydoumeiwen;

import static com.valnorix.flydoumeiwen.TestSupport.drag;
import static com.valnorix.flydoumeiwen.TestSupport.field;
import static com.valnorix.flydoumeiwen.TestSupport.main;
import static com.valnorix.flydoumeiwen.TestSupport.next;
import static com.valnorix.flydoumeiwen.TestSupport.startSite;
import static com.valnorix.flydoumeiwen.TestSupport.stopSite;
import static com.valnorix.flydoumeiwen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumeiwen.data.ContentBeans;
import com.valnorix.flydoumeiwen.ui.MyListView;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.GetArrTwo;
import com.valnorix.flydoutips.TipsActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Searching from the main screen, then on the search screen; a pull without the site; a fetch
 * thread and the screen on one database. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void searchFromTheMainScreenThenOnTheSearchScreen() throws Exception {
		startSite();
		MainActivity main = main();
		main.findViewById(R.id.btn_activity_main_search).performClick();
		assertEquals("抱歉！请输入文字后进行搜索！", ShadowToast.getTextOfLatestToast());
		// The empty search starts no activity; the toast is its only effect.
		assertNull(shadowOf(main).getNextStartedActivity());
		((AutoCompleteTextView) main.findViewById(R.id.edt_activity_main_search)).setText("灯塔");
		main.findViewById(R.id.btn_activity_main_search).performClick();
		// The word is recorded in the history before the search screen is even started.
		assertEquals(1, new DBDaoUtils(main).getRecordAll().size());

		SearchActivity search = next(main, SearchActivity.class);
		ListView hits = search.findViewById(R.id.lv_activity_search);
		// Two rows are the header plus one hit, so position 1 is the first hit.
		waitFor(() -> hits.getCount() == 2);
		hits.performItemClick(null, 1, 0);
		Intent article = shadowOf(search).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("http://www.duwenzhang.com/wenzhang/aiqingwenzhang/20240201/1004.html",
				article.getStringExtra("href"));

		AutoCompleteTextView edt = search.findViewById(R.id.edt_activity_search);
		View find = search.findViewById(R.id.btn_activity_search_search);
		edt.setText("雪");
		find.performClick();
		// while the new word is fetched, the emptied list shows no rows
		assertEquals(1, hits.getCount());
		// firstHit reads the private list, so this waits for the new word's fetch to replace the
		// earlier hits.
		waitFor(() -> hits.getCount() == 2 && firstHit(search).equals("雨中的伞"));

		edt.setText("");
		find.performClick();
		assertEquals("请输入内容后查找！", ShadowToast.getTextOfLatestToast());

		// answered from the database at once, with no fetch to wait for
		edt.setText("灯塔");
		find.performClick();
		assertEquals("灯塔", firstHit(search));
		// Two again: the header plus the single stored hit.
		assertEquals(2, hits.getAdapter().getCount());

		// The hit is stored under the same "S" plus word type the search looks up. A forum thread
		// link gives only a toast and starts nothing.
		cacheHit(search, "论坛", "http://bbs.duwenzhang.com/viewthread.php?&tid=5");
		edt.setText("论坛");
		find.performClick();
		hits.performItemClick(null, 1, 0);
		assertEquals("抱歉！没有内容供您查看！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		// A category path, not an article page, opens the category list instead of an article.
		cacheHit(search, "栏目", "http://www.duwenzhang.com/wenzhang/renshengzheli");
		edt.setText("栏目");
		find.performClick();
		hits.performItemClick(null, 1, 0);
		Intent list = shadowOf(search).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(99, list.getIntExtra("num", 0));
	}

	@Test
	public void withoutTheSiteAPullStillEnds() throws Exception {
		startSite();
		// startSite only starts a server when nothing answers on the port, so start then stop
		// leaves the port unserved, and fetches fail.
		stopSite();
		try {
			MainActivity main = main();
			((AutoCompleteTextView) main.findViewById(R.id.edt_activity_main_search)).setText("灯塔");
			main.findViewById(R.id.btn_activity_main_search).performClick();
			SearchActivity search = next(main, SearchActivity.class);
			// peek leaves the intent queued, so the same one is the one checked as TipsActivity at
			// the end.
			waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
			MyListView hits = search.findViewById(R.id.lv_activity_search);
			// Dragging down twice the header height pulls past the refresh point; the wait then
			// checks that the list's state returns to its DONE constant even though the fetch
			// fails.
			drag(hits, 50, 10, 50, 10 + 2 * (int) field(hits, "headContentHeight"));
			waitFor(() -> field(hits, "state").equals(field(hits, "DONE")));
			assertEquals(TipsActivity.class.getName(),
					shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		} finally {
			// Restarts the site so later tests still find it.
			startSite();
		}
	}

	@Test
	public void aFetchThreadAndTheScreenShareOneDatabase() throws Exception {
		// the fetch stores its hits on its own thread while the screen stores the history
		DBDaoUtils dao = new DBDaoUtils(RuntimeEnvironment.getApplication());
		dao.tableIsOrNo();
		AtomicReference<Throwable> fault = new AtomicReference<>();
		// For 300 rounds, the thread checks and stores content hits while the test thread does the
		// same with history words. Any throwable is kept and checked after join, and the 300
		// distinct words w0 to w299 must all be stored.
		Thread fetch = new Thread(() -> {
			try {
				for (int i = 0; i < 300; i++) {
					dao.getCountContentByTwo(GetArrTwo.getArrTwo("t" + i, "S雪"));
					dao.insertContent(new ContentBeans());
				}
			} catch (Throwable t) {
				fault.set(t);
			}
		});
		fetch.start();
		for (int i = 0; i < 300; i++) {
			dao.getCountRecordByTitle(GetArrOne.getArrOne("w" + i));
			dao.insertRecord("w" + i, "");
		}
		fetch.join();
		assertNull(fault.get());
		assertEquals(300, dao.getRecordAll().size());
	}

	private static void cacheHit(SearchActivity search, String word, String href) {
		ContentBeans hit = new ContentBeans();
		hit.strTitle = word;
		hit.strHref = href;
		hit.strType = "S" + word;
		new DBDaoUtils(search).insertContent(hit);
	}

	private static String firstHit(SearchActivity search) {
		// Returns "" for an empty list, so waitFor can poll this before any hit arrives.
		ArrayList<ContentBeans> list = field(search, "list");
		return list.isEmpty() ? "" : list.get(0).strTitle;
	}
}

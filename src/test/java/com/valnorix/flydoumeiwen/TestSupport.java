package com.valnorix.flydoumeiwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sun.net.httpserver.HttpServer;
import com.valnorix.sitestub.SiteServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Shared steps of the tests: the site stand-in, waiting for fetches, moving between screens. */
final class TestSupport {

	static final int PORT = Integer.getInteger("http.proxyPort");
	private static HttpServer site;

	/** Starts the site stand-in in-process, unless the port is already served. */
	static void startSite() throws IOException {
		try (Socket probe = new Socket("127.0.0.1", PORT)) {
			return;
		} catch (IOException notServed) {
			site = SiteServer.start(PORT);
		}
	}

	static void stopSite() {
		site.stop(0);
		site = null;
	}

	/** Runs the main looper until the condition holds; fetches post to it from their threads. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out");
	}

	/** Builds the activity that the screen started last, checking which one it is. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The main screen's first category, 爱情文章. */
	static ContentActivity openCategory() throws Exception {
		MainActivity main = main();
		((GridView) main.findViewById(R.id.grid_main)).performItemClick(null, 0, 0);
		return next(main, ContentActivity.class);
	}

	/** The category's first article, 雨中的伞, once its paragraphs are shown. */
	static InfoActivity openArticle() throws Exception {
		startSite();
		ContentActivity content = openCategory();
		ListView list = content.findViewById(R.id.lv_activity_content);
		waitFor(() -> list.getCount() == 7);
		list.performItemClick(null, 1, 0);
		InfoActivity info = next(content, InfoActivity.class);
		ListView text = info.findViewById(R.id.lv_activity_info);
		waitFor(() -> text.getAdapter() != null);
		return info;
	}

	/** The article's 更多 menu: 分享, 保存, 下载. */
	static GridView openMenu(InfoActivity info) throws Exception {
		info.findViewById(R.id.btn_activity_info_more).performClick();
		PopupWindow menu = field(info, "pw");
		return menu.getContentView().findViewById(R.id.gv_activity_choose);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A finger put down at (x0, y0), moved in steps to (x1, y1) and lifted. */
	static void drag(View view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
	}
}

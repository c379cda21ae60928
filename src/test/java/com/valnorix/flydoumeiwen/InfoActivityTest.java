/*
 * Drives the article screen against the local site server. openArticle opens the first category's
 * first article and waits until its paragraphs are shown. The tests then check the title, the
 * byline and the rows, and build the screen again from the same intent to see the stored copy.
 * They click positions 0, 1 and 2 of the popup menu (share, save, download) and check the chooser
 * intent, toasts, saved rows and files on external storage. Each download test sets the storage
 * state before clicking, and the last one stores an article in the database before opening it.
 */
package com.valnorix.flydoumeiwen;

import static com.valnorix.flydoumeiwen.TestSupport.main;
import static com.valnorix.flydoumeiwen.TestSupport.next;
import static com.valnorix.flydoumeiwen.TestSupport.openArticle;
import static com.valnorix.flydoumeiwen.TestSupport.openMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumeiwen.data.InfoBeans;
import com.valnorix.flydoumeiwen.data.RecordBeans;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An article: read from the site then the database, shared, saved and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	@Test
	public void articleIsReadFromTheSiteThenFromTheDatabase() throws Exception {
		InfoActivity info = openArticle();
		assertEquals("雨中的伞", ((TextView) info.findViewById(R.id.tv_activity_info_title)).getText());
		assertEquals("作者：林晓　日期：20240105",
				((TextView) info.findViewById(R.id.tv_activity_info_tips)).getText());
		ListView text = info.findViewById(R.id.lv_activity_info);
		// the header row plus one row a paragraph
		assertEquals(4, text.getAdapter().getCount());
		// Position 0 is the header row, so index 2 is the second paragraph; each item is a
		// RecordBeans whose strTitle holds the paragraph text.
		assertEquals("她说不用，他却已经跑进了雨里。", ((RecordBeans) text.getAdapter().getItem(2)).strTitle);

		// The reused intent carries the same title and href extras. The count is read right after
		// create() with no waitFor, so the four rows must be there as soon as the screen is
		// created.
		InfoActivity again = Robolectric.buildActivity(InfoActivity.class, info.getIntent()).create().get();
		assertEquals(4, ((ListView) again.findViewById(R.id.lv_activity_info)).getAdapter().getCount());
	}

	@Test
	public void menuSharesTheTextSavesItOnceAndDownloadsOnlyToACard() throws Exception {
		InfoActivity info = openArticle();
		// openMenu clicks the more button and returns the grid inside the popup held in the
		// private field pw; position 0 is share.
		openMenu(info).performItemClick(null, 0, 0);
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent in EXTRA_INTENT, so the text to share is read from
		// that inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String shared = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared.contains("雨中的伞") && shared.contains("多年以后，她仍记得那把蓝色的伞。"));

		openMenu(info).performItemClick(null, 1, 0);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// A second save of the same article still leaves exactly one saved row, so repeats add
		// nothing.
		openMenu(info).performItemClick(null, 1, 0);
		assertEquals(1, new DBDaoUtils(info).getSaveAll().size());

		// With the card unmounted, download only shows the toast, and the download folder is not
		// even created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		openMenu(info).performItemClick(null, 2, 0);
		assertEquals("抱歉！内存卡不存在！请检查后再下载！", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "fei-dou-meiwen-txt").exists());
	}

	@Test
	public void downloadedArticleIsListedAmongTheFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		InfoActivity info = openArticle();
		openMenu(info).performItemClick(null, 2, 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("文件已保存成功"));
		// The same article downloaded a second time is expected to report failure instead of
		// writing the file again.
		openMenu(info).performItemClick(null, 2, 0);
		assertEquals("文件保存失败", ShadowToast.getTextOfLatestToast());

		MainActivity main = main();
		main.findViewById(R.id.tv_activity_main_menu_my).performClick();
		// Each next() call asserts which activity was started and then builds it from that intent:
		// from the main menu's "my" item to shoucanglook, then from its file button to the file
		// list.
		shoucanglook look = next(main, shoucanglook.class);
		look.findViewById(R.id.btn_main_look_file).performClick();
		Test_fileActivity files = next(look, Test_fileActivity.class);
		ListView list = files.findViewById(R.id.list_file_xml);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("雨中的伞.txt", list.getAdapter().getItem(0));
		// A click on a file opens an alert dialog titled with the file name whose message is the
		// file's text, starting with the article title.
		list.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("雨中的伞.txt", shadowOf(dialog).getTitle().toString());
		String saved = shadowOf(dialog).getMessage().toString();
		assertTrue(saved.startsWith("雨中的伞") && saved.contains("他却已经跑进了雨里。"));
		files.findViewById(R.id.button_filexml_back).performClick();
		assertTrue(files.isFinishing());
	}

	@Test
	public void downloadRefusesATitleThatLeavesItsFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		InfoBeans stored = new InfoBeans();
		// If this title were joined to the download folder, "../outside.txt" would resolve one
		// level up, at the storage root, which is the file checked for afterwards.
		stored.strTitle = "../outside";
		stored.strHref = "http://www.duwenzhang.com/wenzhang/x/1/1.html";
		stored.strContent = "<div><p>text</p></div>";
		new DBDaoUtils(main()).insertinfo(stored);
		Intent open = new Intent().putExtra("title", stored.strTitle).putExtra("href", stored.strHref);
		// setup() runs the whole start-up, and the download is clicked right away with no waitFor.
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, open).setup().get();
		openMenu(info).performItemClick(null, 2, 0);
		assertEquals("文件保存失败", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "outside.txt").exists());
	}
}

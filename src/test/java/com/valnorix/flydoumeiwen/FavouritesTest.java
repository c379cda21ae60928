/*
 * Tests the 我的收藏 screen. Two articles saved through DBDaoUtils must be listed with their titles
 * and text. Deleting the first row must remove it from both the list and the database. The file
 * button must open the downloaded-files screen, and the back button must finish the screen.
 */
package com.valnorix.flydoumeiwen;

import static com.valnorix.flydoumeiwen.TestSupport.main;
import static com.valnorix.flydoumeiwen.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnorix.flydoudatabase.DBDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的收藏: the saved articles with their text, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	@Test
	public void favouritesAreListedAndOneIsDeleted() {
		MainActivity main = main();
		DBDaoUtils db = new DBDaoUtils(main);
		db.insertSave("灯塔", "她住在海边。");
		db.insertSave("慢慢走", "他们走路总是很慢。");
		main.findViewById(R.id.tv_activity_main_menu_my).performClick();
		shoucanglook look = next(main, shoucanglook.class);
		ListView list = look.findViewById(R.id.lv_main_look);
		assertEquals(2, list.getAdapter().getCount());
		// A freshly built view for position 0; clicking its delete button acts on the data behind
		// the adapter.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("灯塔", ((TextView) row.findViewById(R.id.tv_look_fill_title)).getText());
		assertEquals("她住在海边。", ((TextView) row.findViewById(R.id.tv_look_fill_content)).getText());

		row.findViewById(R.id.btn_look_fill_del).performClick();
		assertEquals(1, list.getAdapter().getCount());
		// A title count of 0 shows the database row was removed, not only the list row.
		assertEquals(0, db.getCountSaveByTitle(new String[] { "灯塔" }));
		look.findViewById(R.id.btn_main_look_file).performClick();
		Test_fileActivity files = next(look, Test_fileActivity.class);
		// The files screen is expected to list no files here.
		assertEquals(0, ((ListView) files.findViewById(R.id.list_file_xml)).getAdapter().getCount());
		look.findViewById(R.id.btn_main_look_back).performClick();
		// Back finishes the favourites screen itself.
		assertTrue(look.isFinishing());
	}
}

/*
 * Wraps a SQLite cache of four tables: article lists keyed by a type string (wenzhangcontent),
 * single articles keyed by href (wenzhanginfo), saved articles keyed by title (tab_my_wenzhang)
 * and a browsing record keyed by title (tab_my_record). Each table has read, count, insert and
 * delete methods. These take their SQL parameters as String arrays bound to the ? placeholders in
 * order. Readers fetch columns by position, so their indexes depend on the column order in the
 * create statements here and in cacheOpenHelper. tableIsOrNo recreates any of the four tables that
 * is missing from an existing database file.
 */
package com.valnorix.flydoudatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valnorix.flydoumeiwen.data.ContentBeans;
import com.valnorix.flydoumeiwen.data.InfoBeans;
import com.valnorix.flydoumeiwen.data.RecordBeans;

import java.util.ArrayList;

/**
 * 对数据库进行操作
 *
 * Each method opens the helper's one database and closes it at its end, so the methods are
 * synchronized: a fetch thread and the screen sharing one object never close it under each other.
 */
public class DBDaoUtils {

	/**
	 * Static, so each new DBDaoUtils replaces the helper that every existing instance also uses;
	 * all helpers open the same database name.
	 */
	public static cacheOpenHelper mcacheOpenHelper = null;

	/**
	 * 构造函数，初始化
	 * 
	 * @param context
	 */
	public DBDaoUtils(Context context) {
		mcacheOpenHelper = new cacheOpenHelper(context);
	}

	/**
	 * 检查4张表是否存在
	 */
	public synchronized void tableIsOrNo() {
		// 检测wenzhangcontent表是否存在
		String sql = "select count(*) from sqlite_master where type ='table' and name ='wenzhangcontent';";
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		// 调用系统方法查询数据库
		Cursor cursor = db.rawQuery(sql, null);
		// select count(*) always yields exactly one row, so moveToNext succeeds and count is 0
		// when the table is absent and 1 when it exists.
		if (cursor.moveToNext()) {
			int count = cursor.getInt(0);
			if (count <= 0) {
				// Must keep the same column order as cacheOpenHelper.onCreate, because
				// getContentByType reads these columns by index 1 to 7.
				db.execSQL("create table wenzhangcontent (_id INTEGER PRIMARY KEY AUTOINCREMENT,wenzhangtitle TEXT,wenzhanghref TEXT,wenzhangcontent TEXT,wenzhangtips TEXT,wenzhangtype TEXT,wenzhangnexthref TEXT,wenzhangdate TEXT);");
			}
		}
		// 检测wenzhanginfo表是否存在
		String sql2 = "select count(*) from sqlite_master where type ='table' and name ='wenzhanginfo';";
		Cursor cursor2 = db.rawQuery(sql2, null);
		if (cursor2.moveToNext()) {
			int count = cursor2.getInt(0);
			if (count <= 0) {
				db.execSQL("create table wenzhanginfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,wenzhangtitle TEXT,wenzhanghref TEXT,wenzhangcontent TEXT,wenzhangtips TEXT,wenzhangdate TEXT);");
			}
		}
		// 检查tab_my_wenzhang表是否存在
		String table_my_wenzhang = "select count(*) from sqlite_master where type ='table' and name ='tab_my_wenzhang';";
		Cursor my_wenzhang = db.rawQuery(table_my_wenzhang, null);
		if (my_wenzhang.moveToNext()) {
			int count = my_wenzhang.getInt(0);
			if (count <= 0) {
				db.execSQL("create table tab_my_wenzhang (_id INTEGER PRIMARY KEY AUTOINCREMENT,wenzhang_title TEXT,wenzhang_content TEXT);");
			}
		}
		// 检查tab_my_record表是否存在
		String table_my_record = "select count(*) from sqlite_master where type ='table' and name ='tab_my_record';";
		// While the database is still open, the helper hands back the same object, so this does
		// not open a second connection.
		db = mcacheOpenHelper.getReadableDatabase();
		Cursor my_record = db.rawQuery(table_my_record, null);
		if (my_record.moveToNext()) {
			int count = my_record.getInt(0);
			if (count <= 0) {
				db.execSQL("create table tab_my_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,record_title TEXT,record_href TEXT);");
			}
		}
		// All four cursors stay open until every check has run; the database is closed only after
		// them.
		cursor.close();
		cursor2.close();
		my_wenzhang.close();
		my_record.close();
		db.close();
	}

	/**
	 * wenzhangcontent表操作
	 */
	public synchronized ArrayList<ContentBeans> getContentByType(String[] type) {
		ArrayList<ContentBeans> list = new ArrayList<ContentBeans>();
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		// type must hold exactly one value, the wenzhangtype key (ContentActivity passes the
		// result for its "C" + title key); no matching rows gives an empty list, not null.
		Cursor cursor = db.rawQuery("select * from wenzhangcontent where wenzhangtype = ?", type);
		while (cursor.moveToNext()) {
			ContentBeans content = new ContentBeans();
			// Indexes follow the create order: 0 is _id and is skipped, 1 title, 2 href, 3
			// content, 4 tips, 5 type, 6 next href, 7 date.
			content.strTitle = cursor.getString(1);
			content.strHref = cursor.getString(2);
			content.strContent = cursor.getString(3);
			content.strTips = cursor.getString(4);
			content.strType = cursor.getString(5);
			content.strNextHref = cursor.getString(6);
			content.strDate = cursor.getString(7);
			list.add(content);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 获取wenzhangcontent表相应type的行数
	 */
	public synchronized int getCountContentByOne(String[] type) {
		int iResult;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from wenzhangcontent where wenzhangtype = ?", type);
		// getCount over select * counts the matching rows, giving 0 when there are none.
		iResult = cursor.getCount();
		cursor.close();
		db.close();
		return iResult;
	}

	/**
	 * 获取具体某个wenzhangcontent的行数
	 */
	public synchronized int getCountContentByTwo(String[] together) {
		int iResult;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		// together must hold two values in this order: the title first, then the type.
		Cursor cursor = db.rawQuery("select * from wenzhangcontent where wenzhangtitle = ? and wenzhangtype = ?",
				together);
		iResult = cursor.getCount();
		cursor.close();
		db.close();
		return iResult;
	}

	/**
	 * 删除wenzhangcontent里的相应type
	 */
	public synchronized int deleteContent(String[] type) {
		int iresult;
		String whereClause = "wenzhangtype=?";
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		// Removes every row of that type and returns how many went; 0 when none matched.
		iresult = db.delete("wenzhangcontent", whereClause, type);
		db.close();
		return iresult;
	}

	/**
	 * 插入一个文章到wenzhangcontent表里
	 */
	public synchronized long insertContent(ContentBeans content) {
		// SQLiteOpenHelper.getReadableDatabase normally returns a writable database, so the insert
		// below goes through this handle.
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("wenzhangtitle", content.strTitle);
		cv.put("wenzhanghref", content.strHref);
		cv.put("wenzhangcontent", content.strContent);
		cv.put("wenzhangtips", content.strTips);
		cv.put("wenzhangtype", content.strType);
		cv.put("wenzhangnexthref", content.strNextHref);
		cv.put("wenzhangdate", content.strDate);
		// insert returns the new _id, or -1 if the row could not be written; null bean fields are
		// stored as SQL NULL.
		long row = db.insert("wenzhangcontent", null, cv);
		db.close();
		return row;
	}

	/**
	 * wenzhanginfo表操作
	 */
	public synchronized ArrayList<InfoBeans> getInfoByHref(String[] href) {
		ArrayList<InfoBeans> list = new ArrayList<InfoBeans>();
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		// href holds one value; the table has no type column, so index 5 here is the date.
		Cursor cursor = db.rawQuery("select * from wenzhanginfo where wenzhanghref = ?", href);
		while (cursor.moveToNext()) {
			InfoBeans oinfo = new InfoBeans();
			oinfo.strTitle = cursor.getString(1);
			oinfo.strHref = cursor.getString(2);
			oinfo.strContent = cursor.getString(3);
			oinfo.strTips = cursor.getString(4);
			oinfo.strDate = cursor.getString(5);
			list.add(oinfo);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 查询具体的一个文章
	 */
	public synchronized int getCountInfoByHref(String[] href) {
		int iResult;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from wenzhanginfo where wenzhanghref = ?", href);
		// 0 when the href is not cached, and more than 1 if it was inserted more than once.
		iResult = cursor.getCount();
		cursor.close();
		db.close();
		return iResult;
	}

	/**
	 * 插入一个文章
	 */
	public synchronized long insertinfo(InfoBeans info) {
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("wenzhangtitle", info.strTitle);
		cv.put("wenzhanghref", info.strHref);
		cv.put("wenzhangcontent", info.strContent);
		cv.put("wenzhangtips", info.strTips);
		cv.put("wenzhangdate", info.strDate);
		// No unique constraint exists on wenzhanghref, so calling this twice stores two rows;
		// getCountInfoByHref can be checked first.
		long row = db.insert("wenzhanginfo", null, cv);
		db.close();
		return row;
	}

	/**
	 * 删除一个文章
	 */
	public synchronized int deleteinfo(String[] href) {
		int iresult;
		String whereClause = "wenzhanghref = ?";
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		// Deletes every row with that href and returns the count removed.
		iresult = db.delete("wenzhanginfo", whereClause, href);
		db.close();
		return iresult;
	}

	/**
	 * tab_my_wenzhang表操作
	 */
	public synchronized ArrayList<RecordBeans> getSaveAll() {
		ArrayList<RecordBeans> list = new ArrayList<RecordBeans>();
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from tab_my_wenzhang", null);
		while (cursor.moveToNext()) {
			RecordBeans record = new RecordBeans();
			// Column 2 of tab_my_wenzhang is wenzhang_content, so the saved text is returned in
			// the bean's strHref field.
			record.strTitle = cursor.getString(1);
			record.strHref = cursor.getString(2);
			list.add(record);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 查询一个文章
	 */
	public synchronized int getCountSaveByTitle(String[] title) {
		int iResult;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		// Exact title match; 0 means the article is not saved.
		Cursor cursor = db.rawQuery("select * from tab_my_wenzhang where wenzhang_title = ?", title);
		iResult = cursor.getCount();
		cursor.close();
		db.close();
		return iResult;
	}

	/**
	 * 插入一个文章
	 */
	public synchronized long insertSave(String title, String content) {
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("wenzhang_title", title);
		cv.put("wenzhang_content", content);
		// No uniqueness on the title, so duplicates are possible unless getCountSaveByTitle is
		// checked first.
		long row = db.insert("tab_my_wenzhang", null, cv);
		db.close();
		return row;
	}

	/**
	 * 删除文章
	 */
	public synchronized int deleteSave(String[] title) {
		int iresult;
		String whereClause = "wenzhang_title = ?";
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		// Removes every saved row with that exact title.
		iresult = db.delete("tab_my_wenzhang", whereClause, title);
		db.close();
		return iresult;
	}

	/**
	 * tab_my_record表操作
	 */
	/**
	 * 获取所有
	 */
	public synchronized ArrayList<RecordBeans> getRecordAll() {
		ArrayList<RecordBeans> list = new ArrayList<RecordBeans>();
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from tab_my_record", null);
		while (cursor.moveToNext()) {
			RecordBeans record = new RecordBeans();
			record.strTitle = cursor.getString(1);
			record.strHref = cursor.getString(2);
			list.add(record);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 模糊搜索
	 */
	public synchronized ArrayList<RecordBeans> getRecordByTitle(String[] title) {
		ArrayList<RecordBeans> list = new ArrayList<RecordBeans>();
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		// The caller puts any % or _ wildcards inside the value, e.g. {"%爱%"} matches each title
		// containing 爱. Without wildcards it acts as an equality test, case-insensitive for ASCII
		// letters under SQLite's default LIKE.
		Cursor cursor = db.rawQuery("select * from tab_my_record where record_title like ?", title);
		while (cursor.moveToNext()) {
			RecordBeans record = new RecordBeans();
			record.strTitle = cursor.getString(1);
			record.strHref = cursor.getString(2);
			list.add(record);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 查询一条记录
	 */
	public synchronized int getCountRecordByTitle(String[] title) {
		int iResult;
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		// Exact equality, unlike the LIKE search in getRecordByTitle.
		Cursor cursor = db.rawQuery("select * from tab_my_record where record_title = ?", title);
		iResult = cursor.getCount();
		cursor.close();
		db.close();
		return iResult;
	}

	/**
	 * 插入一条记录
	 */
	public synchronized long insertRecord(String title, String href) {
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("record_title", title);
		cv.put("record_href", href);
		// Returns the new _id or -1; an existing title is not replaced.
		long row = db.insert("tab_my_record", null, cv);
		db.close();
		return row;
	}

	/**
	 * 删除一条记录
	 */
	public synchronized int deleteRecord(String[] title) {
		int iresult;
		String whereClause = "record_title = ?";
		SQLiteDatabase db = mcacheOpenHelper.getReadableDatabase();
		// Deletes each record with that exact title and returns how many went.
		iresult = db.delete("tab_my_record", whereClause, title);
		db.close();
		return iresult;
	}
}

/*
 * Owns the cache database file and creates its four tables the first time the file is opened;
 * onUpgrade is empty, so raising the version leaves existing tables untouched.
 */
package com.valnorix.flydoudatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作
 */
public class cacheOpenHelper extends SQLiteOpenHelper {
	/**
	 * 构造函数
	 */
	public cacheOpenHelper(Context context) {
		// Fixed name with version 1 and no cursor factory; a higher version would call onUpgrade,
		// which neither drops nor creates tables.
		super(context, "wenzhang_db", null, 1);
	}

	/**
	 * 向数据库写入数据表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 文章列表
		db.execSQL("create table wenzhangcontent (_id INTEGER PRIMARY KEY AUTOINCREMENT,wenzhangtitle TEXT,wenzhanghref TEXT,wenzhangcontent TEXT,wenzhangtips TEXT,wenzhangtype TEXT,wenzhangnexthref TEXT,wenzhangdate TEXT);");
		// 文章
		db.execSQL("create table wenzhanginfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,wenzhangtitle TEXT,wenzhanghref TEXT,wenzhangcontent TEXT,wenzhangtips TEXT,wenzhangdate TEXT);");
		// 我的收藏
		db.execSQL("create table tab_my_wenzhang (_id INTEGER PRIMARY KEY AUTOINCREMENT,wenzhang_title TEXT,wenzhang_content TEXT);");
		// 浏览记录
		db.execSQL("create table tab_my_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,record_title TEXT,record_href TEXT);");
	}

	/**
	 * 更新数据库（当前版本不做处理）
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

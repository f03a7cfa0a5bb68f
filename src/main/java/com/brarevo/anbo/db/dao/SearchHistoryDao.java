/*
 * Stores search keywords in the local history table, one row per keyword, and lists them newest
 * first. Each method opens the database through its own DBHelper and closes it before returning.
 */
package com.brarevo.anbo.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarevo.anbo.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录。每个关键字只存一条，再次搜索时移到最新。
 */
public class SearchHistoryDao {
	private DBHelper helper;

	public SearchHistoryDao(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * 查询全部记录，最新的在前
	 */
	public List<String> search() {
		List<String> list = new ArrayList<>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// rowid breaks ties between records added in the same millisecond
		Cursor cursor = db.query(DBHelper.TABLE_HISTORY, new String[]{"keyword"}, null, null, null, null, "time desc, rowid desc");
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 添加一条记录，已有的先删掉
	 */
	public void add(String keyword) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deleting before inserting keeps one row per keyword: searching "java" again removes the
		// old row and adds one with the current time, so it moves to the top.
		db.delete(DBHelper.TABLE_HISTORY, "keyword = ?", new String[]{keyword});
		ContentValues values = new ContentValues();
		values.put("keyword", keyword);
		// Milliseconds since the epoch, which the time desc ordering in search relies on.
		values.put("time", System.currentTimeMillis());
		db.insert(DBHelper.TABLE_HISTORY, null, values);
		db.close();
	}

	/**
	 * 清空记录
	 */
	public void deleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DBHelper.TABLE_HISTORY, null, null);
		db.close();
	}
}

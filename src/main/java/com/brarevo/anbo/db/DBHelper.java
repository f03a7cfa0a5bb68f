/*
 * Opens the local SQLite database anbo.db at schema version 1. On first creation it builds the
 * search history table with a keyword text column and an integer time column, which
 * SearchHistoryDao uses.
 */
package com.brarevo.anbo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库，目前只有搜索记录表
 */
public class DBHelper extends SQLiteOpenHelper {
	public static final String TABLE_HISTORY = "search_history";

	public DBHelper(Context context) {
		super(context, "anbo.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE_HISTORY + " (keyword text, time integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

/*
 * Creates the single local database file with the download-now, download-success and
 * update-reminder tables, and rebuilds them on a version change.
 */
package com.mireto.mobile.gamehall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 游戏厅Sqlite相关操作类
 */
public class GameHallDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "GameHall.db";
	private static final int DB_VERSION = 1;

	public GameHallDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DownloadRightNowContract.SQL.SQL_CREATE_ENTRIES);
		db.execSQL(DownloadSuccessContract.SQL.SQL_CREATE_ENTRIES);
		db.execSQL(MyGamesContract.SQL.SQL_CREATE_ENTRIES);
	}

	/**
	 * Drops all three tables before recreating them, so any version change erases every stored
	 * download and game record.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DownloadRightNowContract.SQL.SQL_DELETE_ENTRIES);
		db.execSQL(DownloadSuccessContract.SQL.SQL_DELETE_ENTRIES);
		db.execSQL(MyGamesContract.SQL.SQL_DELETE_ENTRIES);
		onCreate(db);
	}

}

/*
 * Keeps the record of games whose download finished, one table row per game with its name, logo,
 * version, size, download address and package name. insert first removes any row with the same
 * gid, so inserting a game again replaces it instead of adding a second row. updateApkPackage
 * changes only the package name, and qurey and query turn rows back into Game objects. All methods
 * use the shared Constant.dbHelper.
 */
package com.mireto.mobile.gamehall.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.mireto.mobile.gamehall.Constant;
import com.mireto.mobile.gamehall.bean.GameBeans.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载成功
 */
public final class DownloadSuccessContract {
	public static abstract class SQL {
		private static final String TEXT_TYPE = " TEXT";
		private static final String COMMA_SEP = ",";
		public static final String SQL_CREATE_ENTRIES = "CREATE TABLE "
				+ Entry.TABLE_NAME + "(" + Entry._ID + " INTEGER PRIMARY KEY,"
				+ Entry.COLUMN_NAME_GAMEID + TEXT_TYPE + COMMA_SEP
				+ Entry.COLUMN_NAME_NAME + TEXT_TYPE + COMMA_SEP
				+ Entry.COLUMN_NAME_LOGOURL + TEXT_TYPE + COMMA_SEP
				+ Entry.COLUMN_NAME_VERSION + TEXT_TYPE + COMMA_SEP
				+ Entry.COLUMN_NAME_SIZE + TEXT_TYPE + COMMA_SEP
				+ Entry.COLUMN_NAME_APKURL + TEXT_TYPE + COMMA_SEP
				+ Entry.COLUMN_NAME_PKGNAME + TEXT_TYPE + ")";
		public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS "
				+ Entry.TABLE_NAME;
	}

	public static abstract class Entry implements BaseColumns {
		public static final String TABLE_NAME = "DownloadSuccess";
		public static final String COLUMN_NAME_GAMEID = "gid";
		public static final String COLUMN_NAME_NAME = "name";
		public static final String COLUMN_NAME_LOGOURL = "logoUrl";
		public static final String COLUMN_NAME_VERSION = "version";
		public static final String COLUMN_NAME_SIZE = "size";
		public static final String COLUMN_NAME_APKURL = "apkUrl";
		public static final String COLUMN_NAME_PKGNAME = "pkgName";
	}

	/**
	 * Returns 0 for a null game without touching the database. The query-then-delete step keeps at
	 * most one row per gid for rows added here; a replaced game gets a new _ID. Otherwise returns
	 * the new row id, or -1 if the insert fails.
	 */
	public static long insert(Game game) {
		if(game==null)
			return 0;
		if (query(game.getId()) != null) {
			delete(game.getId());
		}

		SQLiteDatabase db = Constant.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(Entry.COLUMN_NAME_GAMEID, game.getId());
		values.put(Entry.COLUMN_NAME_NAME, game.getGame_name());
		values.put(Entry.COLUMN_NAME_LOGOURL, game.getRound_pic_b());
		values.put(Entry.COLUMN_NAME_VERSION, game.getApp_version_name());
		values.put(Entry.COLUMN_NAME_SIZE, game.getSize());
		values.put(Entry.COLUMN_NAME_APKURL, game.getDownload_addr());
		values.put(Entry.COLUMN_NAME_PKGNAME, game.getApkpackage());
		return db.insert(Entry.TABLE_NAME, null, values);
	}

	/**
	 * Changes only pkgName on every row whose gid matches and returns the count of rows changed,
	 * zero if the game is not stored.
	 */
	public static int updateApkPackage(int gameid, String apkpakage) {

		SQLiteDatabase db = Constant.dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(Entry.COLUMN_NAME_PKGNAME, apkpakage);

		String selection = Entry.COLUMN_NAME_GAMEID + "=?";
		String[] selectionArgs = { String.valueOf(gameid) };

		return db.update(Entry.TABLE_NAME, values, selection, selectionArgs);
	}

	public static int delete(String gameId) {
		SQLiteDatabase db = Constant.dbHelper.getWritableDatabase();
		String selection = Entry.COLUMN_NAME_GAMEID + "=?";
		String[] selectionArgs = { gameId };
		return db.delete(Entry.TABLE_NAME, selection, selectionArgs);
	}

	public static int delete(int gameId) {
		return delete(String.valueOf(gameId));
	}

	/**
	 * Builds a Game per row, adding each at index 0 so the list reverses cursor order. An empty
	 * table gives an empty list; no exception is caught, so the cursor stays open if reading
	 * throws.
	 */
	public static List<Game> qurey() {
		Cursor cs = null;
		SQLiteDatabase db = Constant.dbHelper.getReadableDatabase();
		cs = db.query(Entry.TABLE_NAME, null, null, null, null, null, null);
		List<Game> games = new ArrayList<Game>();
		while (cs.moveToNext()) {
			Game game = new Game();
			game.setId(cs.getInt(cs.getColumnIndex(Entry.COLUMN_NAME_GAMEID)));
			game.setGame_name(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_NAME)));
			game.setRound_pic_b(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_LOGOURL)));
			game.setApp_version_name(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_VERSION)));
			game.setSize(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_SIZE)));
			game.setDownload_addr(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_APKURL)));
			game.setApkpackage(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_PKGNAME)));
			games.add(0, game);
		}
		cs.close();
		return games;
	}

	/**
	 * Reads the first matching row and closes the cursor on both the found and the not-found
	 * paths; returns null when no row has that gid.
	 */
	public static Game query(String gameId) {
		Cursor cs = null;
		SQLiteDatabase db = Constant.dbHelper.getReadableDatabase();
		String selection = Entry.COLUMN_NAME_GAMEID + "=?";
		String[] selectionArgs = { gameId };
		cs = db.query(Entry.TABLE_NAME, null, selection, selectionArgs, null,
				null, null);
		if (cs.moveToFirst()) {
			Game game = new Game();
			game.setId(cs.getInt(cs.getColumnIndex(Entry.COLUMN_NAME_GAMEID)));
			game.setGame_name(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_NAME)));
			game.setRound_pic_b(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_LOGOURL)));
			game.setApp_version_name(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_VERSION)));
			game.setSize(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_SIZE)));
			game.setDownload_addr(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_APKURL)));

			game.setApkpackage(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_PKGNAME)));
			cs.close();
			return game;
		}

		cs.close();
		return null;
	}

	public static Game query(int gameId) {
		return query(String.valueOf(gameId));
	}
}

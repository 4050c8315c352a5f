/*
 * Stores and reads the list of games queued for immediate download in a local SQLite table, each
 * row keeping a game's details plus its downloaded and total byte counts. insert writes a new row
 * with both counts at zero, update then rewrites only those two counts, and qurey and query
 * rebuild DownloadItem and Game objects from rows. Rows are matched by the gid column, not by the
 * _ID row key. Every method reaches the database through the shared Constant.dbHelper, so that
 * helper must be set before any call here.
 */
package com.mireto.mobile.gamehall.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.mireto.mobile.gamehall.Constant;
import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.bean.GameBeans.Game;
import com.mireto.mobile.gamehall.net.apk.DownloadRightCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 立即下载
 */
public final class DownloadRightNowContract {
	/**
	 * Every data column is declared TEXT, including gid and the two byte counts, so SQLite stores
	 * the integers put into them as text and converts them back when the cursor reads them with
	 * getInt or getLong.
	 */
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
				+ Entry.COLUMN_NAME_PKGNAME + TEXT_TYPE + COMMA_SEP
				+ Entry.COLUMN_NAME_LOADSIZE + TEXT_TYPE + COMMA_SEP
				+ Entry.COLUMN_NAME_TOTALSIZE + TEXT_TYPE
				+ ")";
		public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS "
				+ Entry.TABLE_NAME;
	}

	/**
	 * _ID from BaseColumns is the only key; gid carries no unique constraint.
	 */
	public static abstract class Entry implements BaseColumns {
		public static final String TABLE_NAME = "DownloadRightnow";
		public static final String COLUMN_NAME_GAMEID = "gid";
		public static final String COLUMN_NAME_NAME = "name";
		public static final String COLUMN_NAME_LOGOURL = "logoUrl";
		public static final String COLUMN_NAME_VERSION = "version";
		public static final String COLUMN_NAME_SIZE = "size";
		public static final String COLUMN_NAME_APKURL = "apkUrl";
		public static final String COLUMN_NAME_PKGNAME = "pkgName";
		public static final String COLUMN_NAME_LOADSIZE = "loadSize";
		public static final String COLUMN_NAME_TOTALSIZE = "totalSize";

	}

	/**
	 * Takes every column but the counts from item.getGame(), so the item and its game must be
	 * non-null. No check for an existing gid is made, so a second insert adds a second row and
	 * later update or delete calls act on all rows with that gid. Returns the new row id, or -1 if
	 * SQLiteDatabase.insert fails.
	 */
	public static long insert(DownloadItem item) {

		SQLiteDatabase db = Constant.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(Entry.COLUMN_NAME_GAMEID, item.getGame().getId());
		values.put(Entry.COLUMN_NAME_NAME, item.getGame().getGame_name());
		values.put(Entry.COLUMN_NAME_LOGOURL, item.getGame().getRound_pic_b());
		values.put(Entry.COLUMN_NAME_VERSION, item.getGame()
				.getApp_version_name());
		values.put(Entry.COLUMN_NAME_SIZE, item.getGame().getSize());
		values.put(Entry.COLUMN_NAME_APKURL, item.getGame().getDownload_addr());
		values.put(Entry.COLUMN_NAME_PKGNAME, item.getGame().getApkpackage());
		// A new entry starts with no progress; update fills in real counts later.
		values.put(Entry.COLUMN_NAME_LOADSIZE, 0);
		values.put(Entry.COLUMN_NAME_TOTALSIZE, 0);
		return db.insert(Entry.TABLE_NAME, null, values);
	}
	
	/**
	 * The id is parsed only to call DownloadRightCache.delCache; if gameId is not a number, the
	 * exception is swallowed and only the table delete runs. Returns the number of rows removed,
	 * which is zero when no row has that gid.
	 */
	public static int delete(String gameId) {

		try {
			int id = Integer.valueOf(gameId);
			DownloadRightCache.delCache(id);
		}catch (Exception e) {
		}
		SQLiteDatabase db = Constant.dbHelper.getWritableDatabase();
		String selection = Entry.COLUMN_NAME_GAMEID + "=?";
		String[] selectionArgs = { gameId };
		return db.delete(Entry.TABLE_NAME, selection, selectionArgs);
	}

	public static int delete(int gameId) {

		return delete(String.valueOf(gameId));
	}

	/**
	 * Writes only loadSize and totalSize, leaving the game details as inserted, for every row
	 * whose gid equals the game id; returns the count of rows changed.
	 */
	public static int update(DownloadItem item) {

		SQLiteDatabase db = Constant.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(Entry.COLUMN_NAME_LOADSIZE, item.getLoadSize());
		values.put(Entry.COLUMN_NAME_TOTALSIZE, item.getTotalSize());
		String selection = Entry.COLUMN_NAME_GAMEID + "=?";
		String[] selectionArgs = { String.valueOf(item.getGame().getId()) };
		return db.update(Entry.TABLE_NAME, values, selection, selectionArgs);
	}
	
	/**
	 * Reads the whole table and inserts each item at index 0, so the list is in reverse of cursor
	 * order: rows A, B, C come back as C, B, A. Returns an empty list for an empty table and null
	 * if any step throws; the cursor is closed in both cases.
	 */
	public static List<DownloadItem> qurey() {

		SQLiteDatabase db = Constant.dbHelper.getReadableDatabase();
		Cursor cs = null;
		List<DownloadItem> items =null;
		try {
			cs = db
					.query(Entry.TABLE_NAME, null, null, null, null, null, null);
			items = new ArrayList<DownloadItem>();
			while (cs.moveToNext()) {
				DownloadItem item = new DownloadItem();
				Game game = new Game();

				game.setId(cs.getInt(cs.getColumnIndex(Entry.COLUMN_NAME_GAMEID)));
				game.setGame_name(cs.getString(cs
						.getColumnIndex(Entry.COLUMN_NAME_NAME)));
				game.setRound_pic_b(cs.getString(cs
						.getColumnIndex(Entry.COLUMN_NAME_LOGOURL)));
				game.setApp_version_name(cs.getString(cs
						.getColumnIndex(Entry.COLUMN_NAME_VERSION)));
				game.setSize(cs.getString(cs.getColumnIndex(Entry.COLUMN_NAME_SIZE)));
				game.setDownload_addr(cs.getString(cs
						.getColumnIndex(Entry.COLUMN_NAME_APKURL)));
				game.setApkpackage(cs.getString(cs
						.getColumnIndex(Entry.COLUMN_NAME_PKGNAME)));
				item.setGame(game);
				item.setLoadSize(cs.getLong(cs.getColumnIndex(Entry.COLUMN_NAME_LOADSIZE)));
				item.setTotalSize(cs.getLong(cs.getColumnIndex(Entry.COLUMN_NAME_TOTALSIZE)));
				
				items.add(0, item);
			}

			return items;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return null;
	}

	/**
	 * Returns only the first matching row, or null when none matches or reading throws; the
	 * finally block also closes the cursor on the early null return.
	 */
	public static DownloadItem query(String gameId) {
		Cursor cs = null;
		SQLiteDatabase db = Constant.dbHelper.getReadableDatabase();
		String selection = Entry.COLUMN_NAME_GAMEID + "=?";
		String[] selectionArgs = { gameId };
		try {
			cs = db.query(Entry.TABLE_NAME, null, selection, selectionArgs,
					null, null, null);
			if (!cs.moveToFirst()) {
				return null;
			}
			DownloadItem item = new DownloadItem();
			Game game = new Game();

			game.setId(cs.getInt(cs.getColumnIndex(Entry.COLUMN_NAME_GAMEID)));
			game.setGame_name(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_NAME)));
			game.setRound_pic_b(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_LOGOURL)));
			game.setApp_version_name(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_VERSION)));
			game.setSize(cs.getString(cs.getColumnIndex(Entry.COLUMN_NAME_SIZE)));
			game.setDownload_addr(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_APKURL)));
			game.setApkpackage(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_PKGNAME)));
			item.setGame(game);
			item.setLoadSize(cs.getLong(cs.getColumnIndex(Entry.COLUMN_NAME_LOADSIZE)));
			item.setTotalSize(cs.getLong(cs.getColumnIndex(Entry.COLUMN_NAME_TOTALSIZE)));
			return item;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		return null;
	}
	
	public static DownloadItem query(int gameId) {
		return query(String.valueOf(gameId));
	}
}

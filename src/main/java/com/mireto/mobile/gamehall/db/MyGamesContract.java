/*
 * Keeps the list of games tracked for update reminders in the RemindUpgrade table, with version
 * name and code, download details and an ignoreUpdate flag. insert refuses a game whose gid is
 * already stored, so the table holds one row per game when rows come in through it. update changes
 * only the ignore flag and updateVison only the version name, while qurey and query rebuild Game
 * objects including both version fields and the flag. Every method goes through the shared
 * Constant.dbHelper.
 */
package com.mireto.mobile.gamehall.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.mireto.mobile.gamehall.Constant;
import com.mireto.mobile.gamehall.bean.DownloadItem;
import com.mireto.mobile.gamehall.bean.GameBeans.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新提醒
 *
 */
public final class MyGamesContract {
	/**
	 * versionCode and ignoreUpdate are TEXT columns like the rest; ignoreUpdate is read back with
	 * getInt, which converts the stored text.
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
				+ Entry.COLUMN_NAME_VERSIONCODE + TEXT_TYPE + COMMA_SEP
				+ Entry.COLUMN_NAME_SIZE + TEXT_TYPE + COMMA_SEP
				+ Entry.COLUMN_NAME_APKURL + TEXT_TYPE + COMMA_SEP
				+ Entry.COLUMN_NAME_PKGNAME + TEXT_TYPE + COMMA_SEP
				+ Entry.COLUMN_NAME_IGNOREUPDATE + TEXT_TYPE + ")";
		public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS "
				+ Entry.TABLE_NAME;
	}

	public static abstract class Entry implements BaseColumns {
		public static final String TABLE_NAME = "RemindUpgrade";
		public static final String COLUMN_NAME_GAMEID = "gid";
		public static final String COLUMN_NAME_NAME = "name";
		public static final String COLUMN_NAME_LOGOURL = "logoUrl";
		public static final String COLUMN_NAME_VERSION = "version";
		public static final String COLUMN_NAME_VERSIONCODE = "versionCode";
		public static final String COLUMN_NAME_SIZE = "size";
		public static final String COLUMN_NAME_APKURL = "apkUrl";
		public static final String COLUMN_NAME_PKGNAME = "pkgName";
		public static final String COLUMN_NAME_IGNOREUPDATE = "ignoreUpdate";

	}

	/**
	 * Looks the gid up first and returns -1 without writing if a row exists, the same value
	 * SQLiteDatabase.insert returns on failure. Otherwise stores all nine data columns and returns
	 * the new row id. The game must be non-null.
	 */
	public static long insert(Game game) {
		if (query(game.getId()) != null) {
			return -1;
		}
		SQLiteDatabase db = Constant.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(Entry.COLUMN_NAME_GAMEID, game.getId());
		values.put(Entry.COLUMN_NAME_NAME, game.getGame_name());
		values.put(Entry.COLUMN_NAME_LOGOURL, game.getRound_pic_b());
		values.put(Entry.COLUMN_NAME_VERSION, game.getApp_version_name());
		values.put(Entry.COLUMN_NAME_VERSIONCODE, game.getApp_version_code());
		values.put(Entry.COLUMN_NAME_SIZE, game.getSize());
		values.put(Entry.COLUMN_NAME_APKURL, game.getDownload_addr());
		values.put(Entry.COLUMN_NAME_PKGNAME, game.getApkpackage());
		values.put(Entry.COLUMN_NAME_IGNOREUPDATE, game.getIgnoreUpdate());
		return db.insert(Entry.TABLE_NAME, null, values);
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
	 * Changes only ignoreUpdate for rows whose gid matches the game id; returns the count of rows
	 * changed, zero if the game is not stored.
	 */
	public static int update(Game game) {

		SQLiteDatabase db = Constant.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(Entry.COLUMN_NAME_IGNOREUPDATE, game.getIgnoreUpdate());
		String selection = Entry.COLUMN_NAME_GAMEID + "=?";
		String[] selectionArgs = { String.valueOf(game.getId()) };
		return db.update(Entry.TABLE_NAME, values, selection, selectionArgs);
	}

	/**
	 * 更新版本
	 */
	public static int updateVison(Game game) {

		// Rewrites the version name only; versionCode, size, apkUrl and the ignore flag keep their
		// stored values.
		SQLiteDatabase db = Constant.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(Entry.COLUMN_NAME_VERSION, game.getApp_version_name());
		String selection = Entry.COLUMN_NAME_GAMEID + "=?";
		String[] selectionArgs = { String.valueOf(game.getId()) };
		return db.update(Entry.TABLE_NAME, values, selection, selectionArgs);
	}

	/**
	 * Unlike the other two contracts, appends each game, so the list keeps cursor order. An empty
	 * table gives an empty list; nothing is caught, so a failed read leaves the cursor open.
	 */
	public static List<Game> qurey() {

		SQLiteDatabase db = Constant.dbHelper.getReadableDatabase();
		Cursor cs = null;
		cs = db.query(Entry.TABLE_NAME, null, null, null, null, null, null);
		List<Game> games = new ArrayList<Game>();
		while (cs.moveToNext()) {
			Game game = new Game();

			int gameid = cs.getInt(cs.getColumnIndex(Entry.COLUMN_NAME_GAMEID));

			game.setId(gameid);
			game.setGame_name(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_NAME)));
			game.setRound_pic_b(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_LOGOURL)));
			game.setApp_version_name(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_VERSION)));
			game.setApp_version_code(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_VERSIONCODE)));
			game.setSize(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_SIZE)));
			game.setDownload_addr(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_APKURL)));
			game.setApkpackage(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_PKGNAME)));
			
			// ignoreUpdate is read as an int, so the value stored by insert or update comes back
			// as a number here.
			game.setIgnoreUpdate(cs.getInt(cs
					.getColumnIndex(Entry.COLUMN_NAME_IGNOREUPDATE)));
			games.add(game);
		}
		cs.close();
		return games;
	}

	/**
	 * Same mapping as qurey for the first row whose gid matches; closes the cursor on both paths
	 * and returns null when no row matches.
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

			int gameid = cs.getInt(cs.getColumnIndex(Entry.COLUMN_NAME_GAMEID));

			game.setId(gameid);
			game.setGame_name(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_NAME)));
			game.setRound_pic_b(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_LOGOURL)));
			game.setApp_version_name(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_VERSION)));
			game.setApp_version_code(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_VERSIONCODE)));
			game.setSize(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_SIZE)));
			game.setDownload_addr(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_APKURL)));
			game.setApkpackage(cs.getString(cs
					.getColumnIndex(Entry.COLUMN_NAME_PKGNAME)));
			game.setIgnoreUpdate(cs.getInt(cs
					.getColumnIndex(Entry.COLUMN_NAME_IGNOREUPDATE)));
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

/*
 * Stand-in for SQLCipher's SQLiteDatabase, written for this project: the served SQLCipher package
 * ships native libraries built only for Android devices, which no JVM here loads. It hands every
 * call to Android's own SQLite as Robolectric runs it. It cannot encrypt: the passphrase given to
 * SQLiteOpenHelper.getWritableDatabase is not applied, and the file is plain SQLite.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class SQLiteDatabase {

	private final android.database.sqlite.SQLiteDatabase db;

	SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	/** Android's SQLite is part of the platform, so there is no library to load. */
	public static void loadLibs(Context context) {
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
		return db.insertOrThrow(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	public Cursor query(boolean distinct, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		return db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
}

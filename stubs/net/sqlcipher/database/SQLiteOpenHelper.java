/*
 * Stand-in for SQLCipher's SQLiteOpenHelper, written for this project: the served SQLCipher
 * package ships native libraries built only for Android devices, which no JVM here loads. It opens
 * the database through Android's own SQLiteOpenHelper as Robolectric runs it and hands onCreate and
 * onUpgrade on to the subclass. It cannot encrypt: the passphrase is not applied.
 */
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

	private final android.database.sqlite.SQLiteOpenHelper helper;

	public SQLiteOpenHelper(Context context, String name,
			android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version) {
		helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
			@Override
			public void onCreate(android.database.sqlite.SQLiteDatabase db) {
				SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
			}

			@Override
			public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
				SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
			}
		};
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	/** The passphrase is not applied: this stand-in cannot encrypt. */
	public SQLiteDatabase getWritableDatabase(String passphrase) {
		return new SQLiteDatabase(helper.getWritableDatabase());
	}

	public void close() {
		helper.close();
	}
}

/*
 * Stores notes, bank cards, logins and photos, plus one config row, in an SQLCipher-encrypted
 * SQLite database, and gives each table its own insert, update, delete and query methods. Notes,
 * banks, logins and photos also get a count method. The column-name, column-position and
 * projection constants keep the queries and any code that reads their cursors in step. A DBAdapter
 * is built around a Context, which creates the nested DatabaseHelper. open() must then load
 * SQLCipher's native libraries and open the writable database before any row method runs, because
 * all of them work through the shared db field. DatabaseHelper creates the five tables on first
 * open and drops and rebuilds them when the version number rises.
 */
package com.quavoza.patrick.saveitsafelite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Each per-table method follows the same pattern: build a where clause from the row id, fill
 * ContentValues keyed by the KEY_ constants, and turn the affected-row count into a boolean or the
 * new row id into a long.
 */
@SuppressWarnings("unused")
public class DBAdapter {
	
	/**
	 * Config uses a plain integer primary key named id, and insertRow_Config always writes 0 to
	 * it, so the table holds at most one row.
	 */
	public static final String KEY_CONFIG_ROWID = "id";
	public static final String KEY_CONFIG_LASTLOGIN = "lastlogin";
	public static final String KEY_CONFIG_PASSWORD = "password";
	public static final String KEY_CONFIG_QUESTION = "question";
	public static final String KEY_CONFIG_ANSWER = "answer";
	
	/**
	 * The other four tables key on _id, the column name Android's CursorAdapter requires for list
	 * binding.
	 */
	public static final String KEY_NOTES_ROWID = "_id";
	public static final String KEY_NOTES_DESC = "desc";
	public static final String KEY_NOTES_TXT = "txt";
	
	public static final String KEY_BANKS_ROWID = "_id";
	public static final String KEY_BANKS_DESC = "desc";
	public static final String KEY_BANKS_CARDNAME = "cardname";
	public static final String KEY_BANKS_ACCOUNTNBR = "accountnbr";
	public static final String KEY_BANKS_CARDHOLDER = "cardholder";
	public static final String KEY_BANKS_EXPDATE = "expdate";
	public static final String KEY_BANKS_PIN = "pin";
	public static final String KEY_BANKS_SECURITYCODE = "securitycode";

	public static final String KEY_LOGINS_ROWID = "_id";
	/**
	 * Holds one of the CAT_LOGINS_ codes as an integer; getAllRows_Logins filters on it.
	 */
	public static final String KEY_LOGINS_CATEGORY = "category";
	public static final String KEY_LOGINS_DESC = "desc";
	public static final String KEY_LOGINS_URL = "url";
	public static final String KEY_LOGINS_USERNAME = "username";
	public static final String KEY_LOGINS_PASSWORD = "password";
	public static final String KEY_LOGINS_COMPUTERNAME = "computername";
	public static final String KEY_LOGINS_APPNAME = "appname";
	
	public static final String KEY_PHOTOS_ROWID = "_id";
	public static final String KEY_PHOTOS_DESC = "desc";
	public static final String KEY_PHOTOS_IMG = "img";

	// Database column positions
	public static final int COL_LOGINS_ROWID = 0;
	/**
	 * Each position matches the column's index in ALL_KEYS_LOGINS, so these are valid only for
	 * cursors built with that projection.
	 */
	public static final int COL_LOGINS_CATEGORY = 1;
	public static final int COL_LOGINS_DESC = 2;
	public static final int COL_LOGINS_URL = 3;
	public static final int COL_LOGINS_USERNAME = 4;
	public static final int COL_LOGINS_PASSWORD = 5;
	public static final int COL_LOGINS_COMPUTERNAME = 6;
	public static final int COL_LOGINS_APPNAME = 7;

	/**
	 * Positions match the order of ALL_KEYS_BANKS.
	 */
	public static final int COL_BANKS_ROWID = 0;
	public static final int COL_BANKS_DESC = 1;
	public static final int COL_BANKS_CARDNAME = 2;
	public static final int COL_BANKS_ACCOUNTNBR = 3;
	public static final int COL_BANKS_CARDHOLDER = 4;
	public static final int COL_BANKS_EXPDATE = 5;
	public static final int COL_BANKS_PIN = 6;
	public static final int COL_BANKS_SECURITYCODE = 7;

	/**
	 * Positions match the order of ALL_KEYS_CONFIG.
	 */
	public static final int COL_CONFIG_ROWID = 0;
	public static final int COL_CONFIG_LASTLOGIN = 1;
	public static final int COL_CONFIG_PASSWORD = 2;
	public static final int COL_CONFIG_QUESTION = 3;
	public static final int COL_CONFIG_ANSWER = 4;

	public static final int COL_NOTES_ROWID = 0;
	public static final int COL_NOTES_DESC = 1;
	public static final int COL_NOTES_TXT = 2;

	/**
	 * COL_PHOTOS_IMG (2) is valid only in getPhoto's three-column cursor. ALL_KEYS_PHOTOS stops at
	 * desc, so cursors from getAllRows_Photos and getRow_Photos have only indices 0 and 1.
	 */
	public static final int COL_PHOTOS_ROWID = 0;
	public static final int COL_PHOTOS_DESC = 1;
	public static final int COL_PHOTOS_IMG = 2;
	
	/**
	 * getAllRows_Logins treats 0 as "no filter". The combined codes 6 and 7 each appear under two
	 * filters: 6 under websites and apps, and 7 under social and apps.
	 */
	public static final int CAT_LOGINS_ALL = 0;
	public static final int CAT_LOGINS_WEBSITES = 1;
	public static final int CAT_LOGINS_EMAIL = 2;
	public static final int CAT_LOGINS_SOCIAL = 3;
	public static final int CAT_LOGINS_COMPUTERS = 4;
	public static final int CAT_LOGINS_APPS = 5;
	public static final int CAT_LOGINS_WEBSITE_APPS = 6;
	public static final int CAT_LOGINS_SOCIAL_APPS = 7;

	/**
	 * Projections passed to every query; their order fixes the COL_ positions above.
	 */
	public static final String[] ALL_KEYS_CONFIG = new String[] {KEY_CONFIG_ROWID, KEY_CONFIG_LASTLOGIN, KEY_CONFIG_PASSWORD, KEY_CONFIG_QUESTION, KEY_CONFIG_ANSWER};
	public static final String[] ALL_KEYS_NOTES = new String[] {KEY_NOTES_ROWID, KEY_NOTES_DESC, KEY_NOTES_TXT};
	public static final String[] ALL_KEYS_BANKS = new String[] {KEY_BANKS_ROWID, KEY_BANKS_DESC, KEY_BANKS_CARDNAME, KEY_BANKS_ACCOUNTNBR, KEY_BANKS_CARDHOLDER, KEY_BANKS_EXPDATE, KEY_BANKS_PIN, KEY_BANKS_SECURITYCODE};
	public static final String[] ALL_KEYS_LOGINS = new String[] {KEY_LOGINS_ROWID, KEY_LOGINS_CATEGORY, KEY_LOGINS_DESC, KEY_LOGINS_URL, KEY_LOGINS_USERNAME, KEY_LOGINS_PASSWORD, KEY_LOGINS_COMPUTERNAME, KEY_LOGINS_APPNAME};
	/**
	 * Leaves out img, so listing or fetching photo rows carries no image bytes; getPhoto reads img
	 * separately by id.
	 */
	public static final String[] ALL_KEYS_PHOTOS = new String[] {KEY_PHOTOS_ROWID, KEY_PHOTOS_DESC};
	
	// DB info
	public static final String DATABASE_NAME = "sisldb";
	public static final String DATABASE_TABLE_CONFIG = "config";
	public static final String DATABASE_TABLE_NOTES = "notes";
	public static final String DATABASE_TABLE_BANKS = "banks";
	public static final String DATABASE_TABLE_LOGINS = "logins";
	public static final String DATABASE_TABLE_PHOTOS = "photos";
	/**
	 * Raising this number makes onUpgrade drop and recreate every table on the next open, erasing
	 * all stored rows.
	 */
	public static final int DATABASE_VERSION = 1;
	
	// Create SQL statements
	private static final String DATABASE_CREATE_SQL_CONFIG = "create table "
		+ DATABASE_TABLE_CONFIG + " ("
		+ KEY_CONFIG_ROWID + " integer primary key, "
		+ KEY_CONFIG_LASTLOGIN + " text, "
		+ KEY_CONFIG_PASSWORD + " text not null, "
		+ KEY_CONFIG_QUESTION + " text, "
		+ KEY_CONFIG_ANSWER + " text"
		+ " );";
	
	/**
	 * AUTOINCREMENT stops SQLite from reusing a deleted note's id, so an id a caller still holds
	 * can't later match a different note.
	 */
	private static final String DATABASE_CREATE_SQL_NOTES = "create table "
		+ DATABASE_TABLE_NOTES + " ("
		+ KEY_NOTES_ROWID + " integer primary key AUTOINCREMENT, "
		+ KEY_NOTES_DESC + " text not null, "
		+ KEY_NOTES_TXT + " text"
		+ " );";
	
	private static final String DATABASE_CREATE_SQL_BANKS = "create table "
		+ DATABASE_TABLE_BANKS + " ("
		+ KEY_BANKS_ROWID + " integer primary key AUTOINCREMENT, "
		+ KEY_BANKS_DESC + " text not null, "
		+ KEY_BANKS_CARDNAME + " text, "
		+ KEY_BANKS_ACCOUNTNBR + " text, "
		+ KEY_BANKS_CARDHOLDER + " text, "
		+ KEY_BANKS_EXPDATE + " text, "
		+ KEY_BANKS_PIN + " text, "
		+ KEY_BANKS_SECURITYCODE + " text"
		+ " );";
	
	/**
	 * category is not null, so every insert must supply a code.
	 */
	private static final String DATABASE_CREATE_SQL_LOGINS = "create table "
		+ DATABASE_TABLE_LOGINS + " ("
		+ KEY_LOGINS_ROWID + " integer primary key AUTOINCREMENT, "
		+ KEY_LOGINS_CATEGORY + " integer not null, "
		+ KEY_LOGINS_DESC + " text, "
		+ KEY_LOGINS_URL + " text, "
		+ KEY_LOGINS_USERNAME + " text, "
		+ KEY_LOGINS_PASSWORD + " text, "
		+ KEY_LOGINS_COMPUTERNAME + " text, "
		+ KEY_LOGINS_APPNAME + " text"
		+ " );";
	
	/**
	 * img is a blob holding the raw bytes passed in; desc is required.
	 */
	private static final String DATABASE_CREATE_SQL_PHOTOS = "create table "
		+ DATABASE_TABLE_PHOTOS + " ("
		+ KEY_PHOTOS_ROWID + " integer primary key AUTOINCREMENT, "
		+ KEY_PHOTOS_DESC + " text not null, "
		+ KEY_PHOTOS_IMG + " blob"
		+ " );";
	
	// Context of the application using the DB
	private final Context context;
	
	// Variables for the database
	private DatabaseHelper myDBHelper;
	/**
	 * Assigned only by open(), so it is null until open() runs; every row method dereferences it.
	 */
	private SQLiteDatabase db;
	
	// Constructor
	public DBAdapter(Context ctx) {
		this.context = ctx;
		// Building the helper doesn't touch the file; the database is created or opened only when
		// open() calls getWritableDatabase.
		myDBHelper = new DatabaseHelper(context);
	}

	// open the database
	public DBAdapter open() throws SQLException {
		// The native libraries must be loaded before any SQLCipher call, so this comes first.
		// getWritableDatabase then opens the file with the passphrase and runs onCreate or
		// onUpgrade if needed.
		SQLiteDatabase.loadLibs(context);
		db = myDBHelper.getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		// Returns the adapter itself, so new DBAdapter(ctx).open() can be chained.
		return this;
	}
	
	// Close the database
	public void close() {
		// Closing the helper closes the database it opened, and db still points at that closed
		// handle until open() runs again.
		myDBHelper.close();
	}
	
	// For all CONFIG tables:
	// Insert a new row into the DB
	public long insertRow_Config(String lastlogin, String password, String
			question, String answer) throws SQLException {
		ContentValues initialValues = new ContentValues();
		// The id is fixed at 0. A second insert therefore breaks the primary key, and
		// insertOrThrow throws SQLException instead of returning -1. A null password fails the not
		// null constraint the same way.
		initialValues.put(KEY_CONFIG_ROWID, 0);
		initialValues.put(KEY_CONFIG_LASTLOGIN, lastlogin);
		initialValues.put(KEY_CONFIG_PASSWORD, password);
		initialValues.put(KEY_CONFIG_QUESTION, question);
		initialValues.put(KEY_CONFIG_ANSWER, answer);
		return db.insertOrThrow(DATABASE_TABLE_CONFIG, null, initialValues);
	}

	// Delete a row in the DB
	public boolean deleteRow_Config(long rowId) throws SQLException {
		// The id is concatenated as text, so rowId 0 gives "id=0". delete returns the number of
		// rows removed, so the result is true only when a row with that id existed.
		String where = KEY_CONFIG_ROWID + "=" + rowId;
		return db.delete(DATABASE_TABLE_CONFIG, where, null) != 0;
	}
	
	// Delete all rows in the DB
	public void deleteAll_Config() throws SQLException {
		// Deletes row by row through deleteRow_Config. On an empty table moveToFirst returns false
		// and the loop never runs.
		Cursor c = getAllRows_Config();
		int rowIdColumn = c.getColumnIndexOrThrow(KEY_CONFIG_ROWID);
		if (c.moveToFirst()) {
			do {
				deleteRow_Config(c.getLong(rowIdColumn));
			} while (c.moveToNext());
		}
		c.close();
	}
	
	public Cursor getAllRows_Config() throws SQLException {
		String where = null;
		// Passing true adds DISTINCT. With a null where, every config row comes back, in no set
		// order.
		Cursor c = 	db.query(true, DATABASE_TABLE_CONFIG, ALL_KEYS_CONFIG,
					where, null, null, null, null, null);
		if (c != null) {
			// The cursor is moved to its first row so callers can read columns straight away. On
			// an empty result moveToFirst returns false and the cursor stays before the first row,
			// where any column read throws.
			c.moveToFirst();
		}
		return c;
	}

	public Cursor getRow_Config(long rowId) throws SQLException {
		String where = KEY_CONFIG_ROWID + "=" + rowId;
		// id is the primary key, so the cursor holds zero or one row; check getCount before
		// reading.
		Cursor c = 	db.query(true, DATABASE_TABLE_CONFIG, ALL_KEYS_CONFIG, 
				where, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

	public boolean updateRow_Config(long rowId, String lastlogin, String
	    	password, String question, String answer) throws SQLException {
		String where = KEY_CONFIG_ROWID + "=" + rowId;
		ContentValues newValues = new ContentValues();
		// All four columns are overwritten: a null question or answer clears it, and a null
		// password is rejected by the not null constraint.
		newValues.put(KEY_CONFIG_LASTLOGIN, lastlogin);
		newValues.put(KEY_CONFIG_PASSWORD, password);
		newValues.put(KEY_CONFIG_QUESTION, question);
		newValues.put(KEY_CONFIG_ANSWER, answer);
		// Returns false when no row has that id, since update then reports 0 changed rows.
		return db.update(DATABASE_TABLE_CONFIG, newValues, where, null) != 0;
	}


	// For all NOTES tables
	public long insertRow_Notes(String desc, String txt) throws SQLException {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NOTES_DESC, desc);
		initialValues.put(KEY_NOTES_TXT, txt);
		// desc is not null in the schema, so a null desc throws here. Otherwise the result is the
		// new autoincrement id.
		return db.insertOrThrow(DATABASE_TABLE_NOTES, null, initialValues);
	}
	
	public boolean deleteRow_Notes(long rowId) throws SQLException {
		String where = KEY_NOTES_ROWID + "=" + rowId;
		return db.delete(DATABASE_TABLE_NOTES, where, null) != 0;
	}
	
	public void deleteAll_Notes() throws SQLException {
		Cursor c = getAllRows_Notes();
		// Looks up the column by name rather than COL_NOTES_ROWID, so it still finds _id if the
		// projection order changes.
		int rowIdColumn = c.getColumnIndexOrThrow(KEY_NOTES_ROWID);
		if (c.moveToFirst()) {
			do {
				deleteRow_Notes(c.getLong(rowIdColumn));
			} while (c.moveToNext());
		}
		c.close();
	}
	
	public Cursor getAllRows_Notes() throws SQLException {
		String where = null;
		
		Cursor c = 	db.query(true, DATABASE_TABLE_NOTES, ALL_KEYS_NOTES,
					where, null, null, null, KEY_NOTES_DESC , null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}
	
	public Cursor getRow_Notes(long rowId) throws SQLException {
		String where = KEY_NOTES_ROWID + "=" + rowId;
		Cursor c = 	db.query(true, DATABASE_TABLE_NOTES, ALL_KEYS_NOTES, 
				where, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}
	
	public int getCount_Notes() throws SQLException {
		int nbr = 0;
		Cursor c = getAllRows_Notes();
		// An empty result leaves nbr at 0. Otherwise getCount gives the total, so three notes
		// return 3. The cursor never leaves this method, so it is closed here.
		if (c.moveToFirst()) {
			nbr = c.getCount();
		}
		c.close();
		return nbr;
	}
	
	public boolean updateRow_Notes(long rowId, String desc, String txt) throws SQLException {
		String where = KEY_NOTES_ROWID + "=" + rowId;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_NOTES_DESC, desc);
		newValues.put(KEY_NOTES_TXT, txt);
		// Replaces both columns, so passing a null txt clears the note's text.
		return db.update(DATABASE_TABLE_NOTES, newValues, where, null) != 0;
	}

	// For all BANKS tables
	public long insertRow_Banks(String desc, String cardname, String
			accountnbr, String cardholder, String expdate, String pin, String
			securitycode) throws SQLException {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_BANKS_DESC, desc);
		initialValues.put(KEY_BANKS_CARDNAME, cardname);
		// Card fields are all text columns, so values keep their exact form: a pin of "0123" is
		// stored and read back as "0123", not 123.
		initialValues.put(KEY_BANKS_ACCOUNTNBR, accountnbr);
		initialValues.put(KEY_BANKS_CARDHOLDER, cardholder);
		initialValues.put(KEY_BANKS_EXPDATE, expdate);
		initialValues.put(KEY_BANKS_PIN, pin);
		initialValues.put(KEY_BANKS_SECURITYCODE, securitycode);
		return db.insertOrThrow(DATABASE_TABLE_BANKS, null, initialValues);
	}
	
	public boolean deleteRow_Banks(long rowId) throws SQLException {
		String where = KEY_BANKS_ROWID + "=" + rowId;
		return db.delete(DATABASE_TABLE_BANKS, where, null) != 0;
	}
	
	public void deleteAll_Banks() throws SQLException {
		Cursor c = getAllRows_Banks();
		int rowIdColumn = c.getColumnIndexOrThrow(KEY_BANKS_ROWID);
		if (c.moveToFirst()) {
			do {
				deleteRow_Banks(c.getLong(rowIdColumn));
			} while (c.moveToNext());
		}
		c.close();
	}
	
	public Cursor getAllRows_Banks() throws SQLException {
		String where = null;
		
		Cursor c = 	db.query(true, DATABASE_TABLE_BANKS, ALL_KEYS_BANKS,
					where, null, null, null, KEY_BANKS_DESC , null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}
	
	public Cursor getRow_Banks(long rowId) throws SQLException {
		String where = KEY_BANKS_ROWID + "=" + rowId;
		Cursor c = 	db.query(true, DATABASE_TABLE_BANKS, ALL_KEYS_BANKS, 
				where, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}
	
	public int getCount_Banks() throws SQLException {
		int nbr = 0;
		Cursor c = getAllRows_Banks();
		// Same counting scheme as getCount_Notes, over every bank row.
		if (c.moveToFirst()) {
			nbr = c.getCount();
		}
		c.close();
		return nbr;
	}
	
	public boolean updateRow_Banks(long rowId, String desc, String cardname, String 
			accountnbr, String cardholder, String expdate, String pin, String
			securitycode) throws SQLException {
		String where = KEY_BANKS_ROWID + "=" + rowId;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_BANKS_DESC, desc);
		newValues.put(KEY_BANKS_CARDNAME, cardname);
		newValues.put(KEY_BANKS_ACCOUNTNBR, accountnbr);
		newValues.put(KEY_BANKS_CARDHOLDER, cardholder);
		newValues.put(KEY_BANKS_EXPDATE, expdate);
		newValues.put(KEY_BANKS_PIN, pin);
		newValues.put(KEY_BANKS_SECURITYCODE, securitycode);
		// Overwrites all seven fields; any null argument clears that column.
		return db.update(DATABASE_TABLE_BANKS, newValues, where, null) != 0;
	}

	// For all LOGINS tables
	public long insertRow_Logins(int category, String desc, String url,
			String username, String password, String computername, String appname)
			throws SQLException {
		ContentValues initialValues = new ContentValues();
		// Stored as an int in the not null category column, so the code must be supplied.
		initialValues.put(KEY_LOGINS_CATEGORY, category);
		initialValues.put(KEY_LOGINS_DESC, desc);
		initialValues.put(KEY_LOGINS_URL, url);
		initialValues.put(KEY_LOGINS_USERNAME, username);
		initialValues.put(KEY_LOGINS_PASSWORD, password);
		initialValues.put(KEY_LOGINS_COMPUTERNAME, computername);
		initialValues.put(KEY_LOGINS_APPNAME, appname);
		return db.insertOrThrow(DATABASE_TABLE_LOGINS, null, initialValues);
	}

	public boolean deleteRow_Logins(long rowId) throws SQLException {
		String where = KEY_LOGINS_ROWID + "=" + rowId;
		return db.delete(DATABASE_TABLE_LOGINS, where, null) != 0;
	}
	
	/**
	 * Removes only the rows getAllRows_Logins(category) returns. CAT_LOGINS_ALL empties the table,
	 * while CAT_LOGINS_APPS also removes rows coded 6 and 7.
	 */
	public void deleteAll_Logins(int category) throws SQLException {
		Cursor c = getAllRows_Logins(category);
		int rowIdColumn = c.getColumnIndexOrThrow(KEY_LOGINS_ROWID);
		if (c.moveToFirst()) {
			do {
				deleteRow_Logins(c.getLong(rowIdColumn));
			} while (c.moveToNext());
		}
		c.close();
	}
	
	public Cursor getAllRows_Logins(int category) throws SQLException {
		String where = null;
		String[] cats = null;
		
		// Builds a parameterised IN filter for each category. The codes are bound as strings, and
		// SQLite applies the integer column's affinity to them, so "1" matches 1.
		switch(category) {
		// Both where and cats stay null, so every login is returned.
		case CAT_LOGINS_ALL :
			where = null;
			cats = null;
			break;
		// Websites also include website apps: category IN (1, 6).
		case CAT_LOGINS_WEBSITES :
			where = KEY_LOGINS_CATEGORY + " IN ( ?, ? )";
			cats = new String[] { Integer.toString(CAT_LOGINS_WEBSITES),
					Integer.toString(CAT_LOGINS_WEBSITE_APPS)};
			break;
		// Email has no combined code: category IN (2).
		case CAT_LOGINS_EMAIL :
			where = KEY_LOGINS_CATEGORY + " IN ( ? )";
			cats = new String[] { Integer.toString(CAT_LOGINS_EMAIL)};
			break;
		// Social also includes social apps: category IN (3, 7).
		case CAT_LOGINS_SOCIAL :
			where = KEY_LOGINS_CATEGORY + " IN ( ?, ? )";
			cats = new String[] { Integer.toString(CAT_LOGINS_SOCIAL),
					Integer.toString(CAT_LOGINS_SOCIAL_APPS)};
			break;
		// Computers match code 4 only.
		case CAT_LOGINS_COMPUTERS :
			where = KEY_LOGINS_CATEGORY + " IN ( ? )";
			cats = new String[] { Integer.toString(CAT_LOGINS_COMPUTERS)};
			break;
		// Apps include both combined kinds: category IN (5, 6, 7). Any other value, including 6 or
		// 7 passed directly, matches no case and leaves where null, so all rows come back.
		case CAT_LOGINS_APPS:
			where = KEY_LOGINS_CATEGORY + " IN ( ?, ?, ? )";
			cats = new String[] { Integer.toString(CAT_LOGINS_APPS),
					Integer.toString(CAT_LOGINS_WEBSITE_APPS), 
					Integer.toString(CAT_LOGINS_SOCIAL_APPS)};
			break;
		}
		
		// Sorted by description within the chosen filter.
		Cursor c = 	db.query(true, DATABASE_TABLE_LOGINS, ALL_KEYS_LOGINS,
					where, cats, null, null, KEY_LOGINS_DESC , null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}
	
	public Cursor getRow_Logins(long rowId) throws SQLException {
		String where = KEY_LOGINS_ROWID + "=" + rowId;
		Cursor c = 	db.query(true, DATABASE_TABLE_LOGINS, ALL_KEYS_LOGINS, 
				where, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}
	
	public int getCount_Logins(int category) throws SQLException {
		int nbr = 0;
		Cursor c = getAllRows_Logins(category);
		// Counts only the rows in the chosen category filter, so getCount_Logins(CAT_LOGINS_APPS)
		// counts codes 5, 6 and 7 together.
		if (c.moveToFirst()) {
			nbr = c.getCount();
		}
		c.close();
		return nbr;
	}
	
	public boolean updateRow_Logins(long rowId, int category, String desc, String 
			url, String username, String password, String computername, String
			appname) throws SQLException {
		String where = KEY_LOGINS_ROWID + "=" + rowId;
		ContentValues newValues = new ContentValues();
		// Writing the category here moves the login between filters; changing 1 to 6, for example,
		// makes it appear under apps as well as websites.
		newValues.put(KEY_LOGINS_CATEGORY, category);
		newValues.put(KEY_LOGINS_DESC, desc);
		newValues.put(KEY_LOGINS_URL, url);
		newValues.put(KEY_LOGINS_USERNAME, username);
		newValues.put(KEY_LOGINS_PASSWORD, password);
		newValues.put(KEY_LOGINS_COMPUTERNAME, computername);
		newValues.put(KEY_LOGINS_APPNAME, appname);
		return db.update(DATABASE_TABLE_LOGINS, newValues, where, null) != 0;
	}

	// For all PHOTOS tables
	public long insertRow_Photos(String desc, byte[] img) throws SQLException {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PHOTOS_DESC, desc);
		// The byte array is stored as-is in the blob column; a null img leaves the column null.
		initialValues.put(KEY_PHOTOS_IMG, img);
		return db.insertOrThrow(DATABASE_TABLE_PHOTOS, null, initialValues);
	}
	
	public boolean deleteRow_Photos(long rowId) throws SQLException {
		String where = KEY_PHOTOS_ROWID + "=" + rowId;
		return db.delete(DATABASE_TABLE_PHOTOS, where, null) != 0;
	}
	
	public void deleteAll_Photos() throws SQLException {
		Cursor c = getAllRows_Photos();
		int rowIdColumn = c.getColumnIndexOrThrow(KEY_PHOTOS_ROWID);
		if (c.moveToFirst()) {
			do {
				deleteRow_Photos(c.getLong(rowIdColumn));
			} while (c.moveToNext());
		}
		c.close();
	}
	
	public Cursor getAllRows_Photos() throws SQLException {
		String where = null;
		
		// Uses the two-column projection, so the cursor has no img column.
		Cursor c = 	db.query(true, DATABASE_TABLE_PHOTOS, ALL_KEYS_PHOTOS,
					where, null, null, null, KEY_PHOTOS_DESC , null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}
	
	public Cursor getRow_Photos(long rowId) throws SQLException {
		String where = KEY_PHOTOS_ROWID + "=" + rowId;
		Cursor c = 	db.query(true, DATABASE_TABLE_PHOTOS, ALL_KEYS_PHOTOS, 
				where, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}
	
	public byte[] getPhoto(long rowId) {
	    // Has its own projection with img at index 2, so COL_PHOTOS_IMG points at the blob.
	    String[] Fields = new String[] { KEY_PHOTOS_ROWID, KEY_PHOTOS_DESC, 
	    		KEY_PHOTOS_IMG };
	    Cursor queryCursor = db.query(DATABASE_TABLE_PHOTOS, Fields, 
	    		KEY_PHOTOS_ROWID + " = " + rowId, null, null, null, null);
	    byte[] image = null;
	    // Returns null when no row has that id. The cursor is closed before returning, since only
	    // the byte array leaves the method.
	    if (queryCursor != null) {
	      if (queryCursor.moveToFirst())
	        image = queryCursor.getBlob(COL_PHOTOS_IMG);
	      queryCursor.close();
	    }
	    return image;
	}

	public int getCount_Photos() throws SQLException {
		int nbr = 0;
		Cursor c = getAllRows_Photos();
		// Same counting scheme as getCount_Notes, over every photo row.
		if (c.moveToFirst()) {
			nbr = c.getCount();
		}
		c.close();
		return nbr;
	}
	
	public boolean updateRow_Photos(long rowId, String desc, byte[] img) throws SQLException {
		String where = KEY_PHOTOS_ROWID + "=" + rowId;
		ContentValues newValues = new ContentValues();
		newValues.put(KEY_PHOTOS_DESC, desc);
		newValues.put(KEY_PHOTOS_IMG, img);
		// Replaces both the description and the stored image bytes.
		return db.update(DATABASE_TABLE_PHOTOS, newValues, where, null) != 0;
	}

	
	
	// Static Private class implementing sqliteopenhelper
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// The null factory means SQLCipher's default cursor factory is used; the name and
			// version decide whether onCreate or onUpgrade runs.
			super (context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase _db) {
			// Runs once, inside the first open on a device, to build all five tables from the
			// create statements above.
			_db.execSQL(DATABASE_CREATE_SQL_CONFIG);
			_db.execSQL(DATABASE_CREATE_SQL_NOTES);
			_db.execSQL(DATABASE_CREATE_SQL_BANKS);
			_db.execSQL(DATABASE_CREATE_SQL_LOGINS);
			_db.execSQL(DATABASE_CREATE_SQL_PHOTOS);
		}

		/**
		 * Every table is dropped and rebuilt empty, so any rise in DATABASE_VERSION discards all
		 * stored entries, including the config row.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
			// Log the version upgrade
			Log.w(TAG, "Upgrading application's database from version " +
					oldVersion + " to " + newVersion +
					", which will destroy all old data!");
			
			// Upgrade by dropping and recreating database
			_db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_CONFIG);
			_db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_NOTES);
			_db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_BANKS);
			_db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_LOGINS);
			_db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_PHOTOS);
			// Rebuilding through onCreate keeps the upgraded schema identical to a fresh install.
			onCreate(_db);
		}
	}
	// End DatabaseHelper Class

	// Strings used for logging
	private static final String TAG = "DBAdapter";
}

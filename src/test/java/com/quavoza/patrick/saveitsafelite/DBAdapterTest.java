/*
 * Checks DBAdapter directly, against an adapter opened by Screens.db() before each test and closed
 * after it. It covers how the login category filters combine categories, and the insert, update,
 * read and delete calls for notes, bank cards and photos. It also checks that the config table
 * holds a single row with id 0. Results are compared as comma-joined column values from
 * Screens.column, so the order of rows matters.
 */
package com.quavoza.patrick.saveitsafelite;

import static com.quavoza.patrick.saveitsafelite.Screens.column;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.SQLException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

    DBAdapter db;

    @Before
    public void open() {
        db = Screens.db();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void loginFiltersTakeTheCombinedCategoriesIntoTheirLists() {
        // Inserting from 7 down to 1 with descriptions d7 to d1 reverses insert order, so the
        // expected lists show that rows sort by description and not by row id.
        for (int cat = 7; cat >= 1; cat--) {
            db.insertRow_Logins(cat, "d" + cat, "u", "n", "p", "c", "a");
        }
        // category filter -> categories listed, ordered by description
        String[] expected = {"1,2,3,4,5,6,7", "1,6", "2", "3,7", "4", "5,6,7"};
        // Filter 1 also takes 6, filter 3 takes 7 and filter 5 takes both 6 and 7, while 2 and 4
        // match only themselves. The loop stops at 5, so 6 and 7 are never used as filters here.
        for (int filter = 0; filter < expected.length; filter++) {
            assertEquals("filter " + filter, expected[filter],
                    column(db.getAllRows_Logins(filter), DBAdapter.COL_LOGINS_CATEGORY));
            // Each filter's count agrees with its list. For example, filter 5 lists "5,6,7" and
            // counts 3.
            assertEquals(expected[filter].split(",").length, db.getCount_Logins(filter));
        }
        // an unknown filter lists every row, like CAT_LOGINS_ALL
        assertEquals(7, db.getCount_Logins(99));

        // Deleting with CAT_LOGINS_APPS removes 5, 6 and 7 together, which leaves 1 to 4.
        db.deleteAll_Logins(DBAdapter.CAT_LOGINS_APPS);
        assertEquals("1,2,3,4", column(db.getAllRows_Logins(0), DBAdapter.COL_LOGINS_CATEGORY));
    }

    @Test
    public void notesBanksAndPhotosAreStoredUpdatedReadAndDeleted() {
        assertEquals(0, db.getCount_Notes());
        // Notes also sort by description: renaming "b note" to "c note" moves it after "a note".
        long note = db.insertRow_Notes("b note", "text");
        db.insertRow_Notes("a note", "other");
        assertEquals(true, db.updateRow_Notes(note, "c note", "new text"));
        assertEquals("a note,c note", column(db.getAllRows_Notes(), DBAdapter.COL_NOTES_DESC));
        assertEquals("new text", column(db.getRow_Notes(note), DBAdapter.COL_NOTES_TXT));
        assertEquals(true, db.deleteRow_Notes(note));
        // A second delete of the same id returns false because no row matches any more.
        assertEquals(false, db.deleteRow_Notes(note));
        assertEquals(1, db.getCount_Notes());

        long bank = db.insertRow_Banks("bank", "card", "123", "holder", "12/30", "1234", "999");
        assertEquals(true, db.updateRow_Banks(bank, "bank", "card", "456", "holder", "12/30", "4321", "999"));
        Cursor c = db.getRow_Banks(bank);
        assertEquals("456", c.getString(DBAdapter.COL_BANKS_ACCOUNTNBR));
        assertEquals("4321", c.getString(DBAdapter.COL_BANKS_PIN));
        c.close();
        assertEquals(1, db.getCount_Banks());
        db.deleteAll_Banks();
        assertEquals(0, db.getCount_Banks());

        // Photo bytes come back unchanged. After deleteAll_Photos, getPhoto returns null for the
        // old id.
        long photo = db.insertRow_Photos("photo", new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, db.getPhoto(photo));
        assertEquals(true, db.updateRow_Photos(photo, "renamed", new byte[] {9}));
        assertArrayEquals(new byte[] {9}, db.getPhoto(photo));
        assertEquals("renamed", column(db.getRow_Photos(photo), DBAdapter.COL_PHOTOS_DESC));
        assertEquals(1, db.getCount_Photos());
        db.deleteAll_Photos();
        assertNull(db.getPhoto(photo));
        assertEquals(0, db.getCount_Photos());
    }

    @Test
    public void configHoldsOneRowThatIsUpdatedInPlace() {
        // The first config row gets id 0, the id MainActivity reads. A second insert throws
        // SQLException instead of adding a row.
        assertEquals(0, db.insertRow_Config("", "secret1", "", ""));
        try {
            db.insertRow_Config("", "secret2", "", "");
            fail("a second config row was stored");
        } catch (SQLException expected) {
        }
        assertEquals(true, db.updateRow_Config(0, "today", "secret3", "q", "a"));
        // getRow_Config(0) and getAllRows_Config both see the updated row.
        assertEquals("today,secret3", column(db.getRow_Config(0), DBAdapter.COL_CONFIG_LASTLOGIN)
                + "," + column(db.getAllRows_Config(), DBAdapter.COL_CONFIG_PASSWORD));
        db.deleteAll_Config();
        // With no row left, column gives an empty string.
        assertEquals("", column(db.getAllRows_Config(), DBAdapter.COL_CONFIG_PASSWORD));
    }
}

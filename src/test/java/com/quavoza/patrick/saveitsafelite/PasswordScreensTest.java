/*
 * Tests the password setup, password reset and remove-all screens by driving them through the
 * Screens helpers and reading the stored config row back as text. Each test types into the real
 * views, clicks Save or Start, then checks three things: the dialog or toast text, whether the
 * screen is finishing, and what the database holds afterwards. Rejected input must leave the
 * config untouched.
 */
package com.quavoza.patrick.saveitsafelite;

import static com.quavoza.patrick.saveitsafelite.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** SetPassword, ResetPassword and RemoveAll. */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    /**
     * Fills both password fields and clicks Save. A null question leaves the question checkbox
     * unticked and the question and answer fields untouched.
     */
    static SetPassword setPassword(String p1, String p2, String question, String answer) {
        SetPassword a = open(SetPassword.class);
        type(a, R.id.setpassword_etPassword1, p1);
        type(a, R.id.setpassword_etPassword2, p2);
        if (question != null) {
            tick(a, R.id.setpassword_cbQuestion, true);
            type(a, R.id.setpassword_etQuestion, question);
            type(a, R.id.setpassword_etAnswer, answer);
        }
        click(a, R.id.setpassword_bSave);
        return a;
    }

    /** config row 0 as "lastlogin|password|question|answer", or "" when there is none */
    static String config() {
        DBAdapter db = db();
        // Reads cursor columns 1 to 4, so column 0 is left out. An empty cursor gives "".
        String row = rows(db.getRow_Config(0), 1, 4);
        db.close();
        return row;
    }

    @Test
    public void setPasswordStoresConfigAndReturnsThePassword() {
        SetPassword a = setPassword("secret1", "secret1", null, null);
        // The leading empty field shows that SetPassword stores no last-login text, and the two
        // trailing empty fields show there is no question or answer.
        assertEquals("|secret1||", config());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("secret1", shadowOf(a).getResultIntent().getStringExtra("password"));
        assertTrue(a.isFinishing());

        // This opens a fresh screen. Because rows() would join a second row with ",", the exact
        // match proves the cursor still holds one row, now carrying the new values.
        setPassword("secret2", "secret2", "Pet?", "Rex");
        assertEquals("|secret2|Pet?|Rex", config());
    }

    @Test
    public void setPasswordRejectsBadInputAndStoresNothing() {
        // Each case holds the first password, the repeated password, the question (null means the
        // checkbox stays off), the answer, and the expected dialog text. "five5" shows that a
        // five-character password is refused.
        String[][] cases = {
            {"secret1", "secret2", null, null, str(R.string.SetPassword_passwordsdifferent)},
            {"five5", "five5", null, null, str(R.string.SetPassword_passwordnotvalid)},
            {"secret1", "secret1", "", "Rex", str(R.string.SetPassword_noquestion)},
            {"secret1", "secret1", "Pet?", "", str(R.string.SetPassword_noanswer)},
        };
        for (String[] c : cases) {
            SetPassword a = setPassword(c[0], c[1], c[2], c[3]);
            // message() also closes the dialog, so the next case reads its own.
            assertEquals(c[4], message());
            assertFalse(a.isFinishing());
            // The cases run one after another against the same database, so this shows that no
            // failed save wrote a row.
            assertEquals("", config());
        }
    }

    /**
     * Fills the fields without clicking Save, so a caller can tick the question checkbox first.
     */
    static ResetPassword resetPassword(String old, String p1, String p2) {
        ResetPassword a = open(ResetPassword.class);
        type(a, R.id.resetpassword_etPasswordOld, old);
        type(a, R.id.resetpassword_etPassword1, p1);
        type(a, R.id.resetpassword_etPassword2, p2);
        return a;
    }

    @Test
    public void resetPasswordChecksTheOldAndNewPasswords() {
        DBAdapter db = db();
        // The "yesterday" last-login value lets the test confirm that a reset keeps that column.
        db.insertRow_Config("yesterday", "secret1", "", "");
        db.close();
        String[][] cases = {
            {"wrong11", "secret2", "secret2", str(R.string.ResetPassword_PasswordWrong)},
            {"secret1", "secret1", "secret1", str(R.string.ResetPassword_sameasprevious)},
            {"secret1", "secret2", "secret3", str(R.string.ResetPassword_passwordsdifferent)},
        };
        for (String[] c : cases) {
            ResetPassword a = resetPassword(c[0], c[1], c[2]);
            click(a, R.id.resetpassword_bSave);
            assertEquals(c[3], message());
            assertFalse(a.isFinishing());
        }
        // After the three rejections the seeded row is unchanged.
        assertEquals("yesterday|secret1||", config());

        ResetPassword a = resetPassword("secret1", "secret2", "secret2");
        tick(a, R.id.resetpassword_cbQuestion, true);
        type(a, R.id.resetpassword_etQuestion, "Pet?");
        type(a, R.id.resetpassword_etAnswer, "Rex");
        click(a, R.id.resetpassword_bSave);
        // The last-login value is kept, while the password, question and answer are replaced.
        assertEquals("yesterday|secret2|Pet?|Rex", config());
        // A successful reset reports through a toast, not through a message dialog.
        assertEquals(str(R.string.ResetPassword_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void removeAllEmptiesEveryTableButConfigOnYes() {
        DBAdapter db = db();
        db.insertRow_Config("", "secret1", "", "");
        db.insertRow_Notes("note", "text");
        db.insertRow_Banks("bank", "", "", "", "", "", "");
        db.insertRow_Photos("photo", new byte[] {1});
        // One row goes into each of the four wiped tables, so the count below starts at 4.
        db.insertRow_Logins(6, "login", "", "", "", "", "");
        db.close();

        RemoveAll a = open(RemoveAll.class);
        click(a, R.id.removeall_btstart);
        // Answering no returns the question and leaves all four rows in place.
        assertEquals(str(R.string.RemoveAll_sure), answer(false));
        db = db();
        assertEquals(4, db.getCount_Notes() + db.getCount_Banks() + db.getCount_Photos() + db.getCount_Logins(0));
        db.close();

        click(a, R.id.removeall_btstart);
        answer(true);
        assertEquals(str(R.string.RemoveAll_ready), message());
        db = db();
        // Answering yes empties all four tables.
        assertEquals(0, db.getCount_Notes() + db.getCount_Banks() + db.getCount_Photos() + db.getCount_Logins(0));
        db.close();
        // The config row survives the wipe.
        assertEquals("|secret1||", config());

        // a database that does not open gives its error, and neither a wipe nor a ready message
        blockDatabase();
        click(a, R.id.removeall_btstart);
        answer(true);
        // startsWith is used because more text follows the general error prefix.
        assertTrue(message().startsWith(str(R.string.general_error)));
        // Once the error dialog is closed, a ready message would be the latest showing dialog. A
        // null here therefore means none followed.
        assertNull(message());
    }
}

/*
 * Drives real activities under Robolectric the way a user would, by opening them with an intent,
 * typing, ticking, clicking and choosing menu items through view ids. It also reads and answers
 * the dialogs they show and opens the app's database. message and answer both act on Robolectric's
 * latest dialog, so they read whichever dialog the screen opened last.
 */
package com.quavoza.patrick.saveitsafelite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers that drive the real screens as a user does. */
final class Screens {

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through creation, start and resume, so its views are laid out
        // and ready.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Puts the mode, id and category under the "mode", "id" and "category" extras before opening
     * Logins_edit.
     */
    static Logins_edit edit(String mode, long id, int category) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Logins_edit.class);
        i.putExtra("mode", mode);
        i.putExtra("id", id);
        i.putExtra("category", category);
        return open(Logins_edit.class, i);
    }

    /**
     * setText changes the field directly, without key events.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tick(Activity a, int id, boolean checked) {
        ((CheckBox) a.findViewById(id)).setChecked(checked);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
    }

    /** The text of the showing Standards.showMessage dialog, which OK then closes; null when none shows. */
    static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown yet, when the latest one is already closed, or
        // when it lacks the message layout, as a yes/no dialog does.
        if (d == null || !d.isShowing() || d.findViewById(R.id.dialog_tvMessage) == null) return null;
        String text = ((TextView) d.findViewById(R.id.dialog_tvMessage)).getText().toString();
        // Clicking OK closes the dialog, so a second call without a new dialog returns null.
        d.findViewById(R.id.dialog_btOk).performClick();
        return text;
    }

    /** Answers the latest yes/no dialog and returns its question. */
    static String answer(boolean yes) {
        // Throws if the latest dialog is not an AlertDialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String question = ((TextView) d.findViewById(R.id.dialog_yn_tvMessage)).getText().toString();
        d.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work the button handler posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return question;
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static DBAdapter db() {
        // The caller must close the returned adapter.
        return new DBAdapter(RuntimeEnvironment.getApplication()).open();
    }

    /** Puts a folder where the database file was, so that DBAdapter.open throws. */
    static void blockDatabase() {
        RuntimeEnvironment.getApplication().deleteDatabase(DBAdapter.DATABASE_NAME);
        // A directory at the database path makes DBAdapter.open throw.
        RuntimeEnvironment.getApplication().getDatabasePath(DBAdapter.DATABASE_NAME).mkdir();
    }

    /** Reads columns first to last of every row that a cursor holds, "|" between columns and "," between rows. */
    static String rows(android.database.Cursor c, int first, int last) {
        StringBuilder sb = new StringBuilder();
        if (c.moveToFirst()) {
            do {
                // Puts "|" between columns and "," before each later row, so rows (a,b) and (c,d)
                // give "a|b,c|d". A null column appends as "null".
                for (int i = first; i <= last; i++) sb.append(i > first ? "|" : sb.length() > 0 ? "," : "").append(c.getString(i));
            } while (c.moveToNext());
        }
        // Closes the cursor, so callers must not reuse it.
        c.close();
        return sb.toString();
    }

    static String column(android.database.Cursor c, int col) {
        // Gives one value per row, joined by ",".
        return rows(c, col, col);
    }

    /**
     * Prevents instances, since every helper is static.
     */
    private Screens() {
    }
}

/*
 * Exercises Logins_edit in new and edit mode for each list it can be opened from, and checks the
 * stored rows as pipe-joined strings of the seven login columns. Category codes 1 to 5 are
 * websites, emails, social networks, computers and apps. Code 6 is a website that is also an app
 * and 7 a social network that is also an app, and both show in several lists. Each test builds a
 * screen with edit(mode, id, category), fills and ticks its fields, picks a menu item and reads
 * the rows back through DBAdapter. takeRows empties the table after a case, so the next case sees
 * only its own row.
 */
package com.quavoza.patrick.saveitsafelite;

import static com.quavoza.patrick.saveitsafelite.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpNavigation.class)
public class Logins_editTest {

    /**
     * Stores a login with description "desc", username "user" and password "pass". Categories
     * above 5 also get app name "app", as combined records carry one.
     */
    static long insert(int category, String url) {
        DBAdapter db = db();
        long id = db.insertRow_Logins(category, "desc", url, "user", "pass", "", category > 5 ? "app" : "");
        db.close();
        return id;
    }

    /** the stored rows of one id, or of all ids (-1), as "category|desc|url|username|password|computername|appname" */
    static String rows(long id) {
        DBAdapter db = db();
        // Filter 0 reads every category, so combined rows are included when id is -1.
        String rows = Screens.rows(id < 0 ? db.getAllRows_Logins(0) : db.getRow_Logins(id), 1, 7);
        db.close();
        return rows;
    }

    /** the rows that new mode saved; they are removed afterwards */
    static String takeRows() {
        String all = rows(-1);
        DBAdapter db = db();
        db.deleteAll_Logins(0);
        db.close();
        return all;
    }

    /** Fills the four fields that the category's layout asks for. */
    static void fill(Logins_edit a, int category) {
        // The index is the category. Entry 3 is null because the social layout reuses the websites
        // ids, and 0 is never filled.
        int[][] fields = {null,
            {R.id.websites_edit_etDesc, R.id.websites_edit_etUrl, R.id.websites_edit_etUsername, R.id.websites_edit_etPassword},
            {R.id.emails_edit_etDesc, R.id.emails_edit_etUrl, R.id.emails_edit_etUsername, R.id.emails_edit_etPassword},
            null,
            {R.id.computers_edit_etDesc, R.id.computers_edit_etComputername, R.id.computers_edit_etUsername, R.id.computers_edit_etPassword},
            {R.id.apps_edit_etDesc, R.id.apps_edit_etAppname, R.id.apps_edit_etUsername, R.id.apps_edit_etPassword}};
        // The second field is the computer name for 4, the app name for 5 and the URL otherwise.
        // That is why "pc" and "app" land in the last two stored columns.
        String[] values = {"desc", category == 4 ? "pc" : category == 5 ? "app" : "site", "user", "pass"};
        for (int i = 0; i < 4; i++) type(a, fields[category == 3 ? 1 : category][i], values[i]);
    }

    static Logins_edit saveNew(int category, int... boxes) {
        Logins_edit a = edit("new", 0, category);
        fill(a, category);
        for (int box : boxes) tick(a, box, true);
        // New mode saves through the add menu's save item; edit mode uses the logins menu's save
        // item.
        menu(a, R.id.addmenu_save);
        return a;
    }

    static boolean checked(Logins_edit a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    @Test
    public void newModeSavesARowOfEachCategory() {
        int[] saved = {0, R.string.Websites_edit_saved, R.string.Emails_edit_saved, R.string.Socials_edit_saved,
                R.string.Computers_edit_saved, R.string.Apps_edit_saved};
        // Computers and apps store no URL; their second field goes to the computer name or app
        // name column instead.
        String[] stored = {"", "1|desc|site|user|pass||", "2|desc|site|user|pass||", "3|desc|site|user|pass||",
                "4|desc||user|pass|pc|", "5|desc||user|pass||app"};
        for (int cat = 1; cat <= 5; cat++) {
            Logins_edit a = saveNew(cat);
            assertEquals(str(saved[cat]), ShadowToast.getTextOfLatestToast());
            // A saved new record shows its category's saved toast and finishes the screen.
            assertTrue(a.isFinishing());
            assertEquals(stored[cat], takeRows());
        }
    }

    @Test
    public void linkBoxesMakeCombinedRecords() {
        // a website (1) or a social network (3) with its app box ticked gives 6 or 7
        for (int cat : new int[] {1, 3}) {
            Logins_edit a = edit("new", 0, cat);
            fill(a, cat);
            // Websites and social networks share the websites layout, so the same box and app name
            // field serve both.
            tick(a, R.id.websites_edit_cbAlsoApp, true);
            assertEquals(View.VISIBLE, a.findViewById(R.id.websites_edit_etAppname).getVisibility());
            type(a, R.id.websites_edit_etAppname, "app");
            menu(a, R.id.addmenu_save);
            assertEquals((cat == 1 ? 6 : 7) + "|desc|site|user|pass||app", takeRows());
        }
        // an app with the website box gives 6, with the social box as well 7
        for (boolean social : new boolean[] {false, true}) {
            Logins_edit a = edit("new", 0, 5);
            fill(a, 5);
            // The social box stays INVISIBLE until the website box is ticked, so social can only
            // be chosen together with the website link.
            assertEquals(View.INVISIBLE, a.findViewById(R.id.apps_edit_cbAlsoSocial).getVisibility());
            tick(a, R.id.apps_edit_cbAlsoWebsite, true);
            assertEquals(View.VISIBLE, a.findViewById(R.id.apps_edit_cbAlsoSocial).getVisibility());
            tick(a, R.id.apps_edit_cbAlsoSocial, social);
            type(a, R.id.apps_edit_etUrl, "site");
            menu(a, R.id.addmenu_save);
            assertEquals((social ? 7 : 6) + "|desc|site|user|pass||app", takeRows());
        }
    }

    @Test
    public void missingFieldsGiveTheJoinedMessages() {
        String desc = str(R.string.Logins_edit_desc_mandatory), url = str(R.string.Logins_edit_url_mandatory),
                user = str(R.string.Logins_edit_username_mandatory), pass = str(R.string.Logins_edit_password_mandatory),
                app = str(R.string.Logins_edit_appname_mandatory), pc = str(R.string.Logins_edit_computername_mandatory);
        // Each case holds a category, a box to tick (0 for none) and the message expected from an
        // empty form. Missing-field messages are joined by newlines in field order, and a ticked
        // box adds its own field last.
        Object[][] cases = {
            {1, 0, desc + "\n" + url + "\n" + user + "\n" + pass},
            {1, R.id.websites_edit_cbAlsoApp, desc + "\n" + url + "\n" + user + "\n" + pass + "\n" + app},
            {2, 0, desc + "\n" + url + "\n" + user + "\n" + pass},
            {4, 0, desc + "\n" + pc + "\n" + user + "\n" + pass},
            {5, 0, desc + "\n" + app + "\n" + user + "\n" + pass},
            {5, R.id.apps_edit_cbAlsoSocial, desc + "\n" + app + "\n" + user + "\n" + pass + "\n" + url},
        };
        for (Object[] c : cases) {
            Logins_edit a = edit("new", 0, (Integer) c[0]);
            if ((Integer) c[1] != 0) tick(a, (Integer) c[1], true);
            menu(a, R.id.addmenu_save);
            assertEquals(c[2], message());
            // A failed check keeps the screen open and stores nothing.
            assertFalse(a.isFinishing());
        }
        // one missing field gives its message alone; a box asks for its field only when ticked
        Logins_edit a = edit("new", 0, 3);
        fill(a, 3);
        // After a full fill, clearing only the description gives its message alone.
        type(a, R.id.websites_edit_etDesc, "");
        menu(a, R.id.addmenu_save);
        assertEquals(desc, message());
        // An app with the website box ticked but no URL gets only the URL message.
        a = saveNew(5, R.id.apps_edit_cbAlsoWebsite);
        assertEquals(url, message());
        // None of the cases above stored a row.
        assertEquals("", rows(-1));
    }

    @Test
    public void editOpensTheLayoutOfTheCallingListAndSavesInPlace() {
        // From the apps list, a 7 row opens in the apps layout with both link boxes ticked.
        // Unticking website and saving stores a plain app (5) with its URL cleared.
        long id = insert(7, "site");
        Logins_edit a = edit("edit", id, 5);
        assertEquals(str(R.string.title_apps), a.getTitle());
        assertTrue(checked(a, R.id.apps_edit_cbAlsoWebsite) && checked(a, R.id.apps_edit_cbAlsoSocial));
        tick(a, R.id.apps_edit_cbAlsoWebsite, false);
        menu(a, R.id.loginsmenu_save);
        assertEquals(str(R.string.Apps_edit_saved), ShadowToast.getTextOfLatestToast());
        // Unlike new mode, saving in edit mode keeps the screen open.
        assertFalse(a.isFinishing());
        assertEquals("5|desc||user|pass||app", rows(id));

        id = insert(7, "site");
        // From the social list the same kind of 7 row opens in the websites layout with the app
        // box ticked. Unticking it gives a plain social row (3) and clears the app name.
        a = edit("edit", id, 3);
        assertEquals(str(R.string.title_socialnetworks), a.getTitle());
        assertTrue(checked(a, R.id.websites_edit_cbAlsoApp));
        assertEquals(View.VISIBLE, a.findViewById(R.id.websites_edit_etAppname).getVisibility());
        tick(a, R.id.websites_edit_cbAlsoApp, false);
        menu(a, R.id.loginsmenu_save);
        assertEquals("3|desc|site|user|pass||", rows(id));

        // A plain website becomes 6 once the app box is ticked and an app name is given.
        id = insert(1, "site");
        a = edit("edit", id, 1);
        assertFalse(checked(a, R.id.websites_edit_cbAlsoApp));
        tick(a, R.id.websites_edit_cbAlsoApp, true);
        type(a, R.id.websites_edit_etAppname, "app");
        menu(a, R.id.loginsmenu_save);
        assertEquals("6|desc|site|user|pass||app", rows(id));

        // Opened from the all-logins list (0), the layout follows the stored category, so a 6 row
        // shows as a website.
        a = edit("edit", insert(6, "site"), 0);
        assertEquals(str(R.string.title_websites), a.getTitle());
        assertTrue(checked(a, R.id.websites_edit_cbAlsoApp));

        // an app opened from the Logins list keeps its layout's boxes after a save links it
        id = insert(5, "");
        // The first save stores 6 because of the website box. Ticking social on the same screen
        // then stores 7.
        a = edit("edit", id, 0);
        tick(a, R.id.apps_edit_cbAlsoWebsite, true);
        type(a, R.id.apps_edit_etUrl, "site");
        type(a, R.id.apps_edit_etAppname, "app");
        menu(a, R.id.loginsmenu_save);
        tick(a, R.id.apps_edit_cbAlsoSocial, true);
        menu(a, R.id.loginsmenu_save);
        assertEquals("7|desc|site|user|pass||app", rows(id));
    }

    @Test
    public void deleteKeepsThePartThatOtherListsStillShow() {
        // calling list, stored category, category afterwards (0: removed)
        int[][] cases = {{1, 6, 5}, {3, 7, 5}, {5, 7, 3}, {5, 6, 1}, {0, 6, 5}, {0, 7, 5},
                {0, 1, 0}, {1, 1, 0}, {2, 2, 0}, {3, 3, 0}, {4, 4, 0}, {5, 5, 0}};
        // Deleting a combined row from one of its lists removes only that list's part. A 6 deleted
        // from websites becomes 5, a 7 from social becomes 5, a 7 from apps becomes 3 and a 6 from
        // apps becomes 1. From list 0 a combined row keeps its app part (5), while a
        // single-category row is removed.
        for (int[] c : cases) {
            long id = insert(c[1], "site");
            Logins_edit a = edit("edit", id, c[0]);
            menu(a, R.id.loginsmenu_delete);
            answer(true);
            assertTrue(a.isFinishing());
            // A remaining row keeps every field, URL and app name included; only its category
            // changes.
            assertEquals(c[2] == 0 ? "" : c[2] + "|desc|site|user|pass||app", rows(id));
        }
        // The last case deletes a plain app, so the apps deleted toast is the latest one.
        assertEquals(str(R.string.Apps_edit_deleted), ShadowToast.getTextOfLatestToast());

        long id = insert(1, "site");
        Logins_edit a = edit("edit", id, 1);
        menu(a, R.id.loginsmenu_delete);
        // answer gives back the dialog's text, here the websites delete question. Declining leaves
        // both the row and the screen as they were.
        assertEquals(str(R.string.Websites_edit_delete), answer(false));
        assertEquals("1|desc|site|user|pass||", rows(id));
        assertFalse(a.isFinishing());

        // a combined record whose database does not open is reported, not written
        a = edit("edit", insert(6, "site"), 1);
        blockDatabase();
        menu(a, R.id.loginsmenu_delete);
        answer(true);
        assertTrue(message().startsWith(str(R.string.general_error)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void urlButtonOpensTheStoredAddress() {
        Logins_edit a = edit("edit", insert(1, "example.com"), 1);
        click(a, R.id.websites_edit_btUrl);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com", view.getDataString());

        a = edit("edit", insert(2, "https://mail.test"), 2);
        click(a, R.id.emails_edit_btUrl);
        assertEquals("https://mail.test", shadowOf(a).getNextStartedActivity().getDataString());

        // A 6 row with an empty URL still shows the URL button in the apps layout, but clicking it
        // starts nothing.
        a = edit("edit", insert(6, ""), 5);
        assertEquals(View.VISIBLE, a.findViewById(R.id.apps_edit_btUrl).getVisibility());
        click(a, R.id.apps_edit_btUrl);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void upGoesToTheParentList() {
        // Up starts the parent Logins list and finishes the edit screen, here with nothing saved.
        Logins_edit a = edit("new", 0, 4);
        menu(a, android.R.id.home);
        Intent up = shadowOf(a).getNextStartedActivity();
        assertEquals(Logins.class.getName(), up.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}

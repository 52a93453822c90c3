/*
 * Drives the screens through Robolectric as a user would, using static helpers imported from
 * Screens, with UpNavigation installed as a shadow. Each started screen is checked through
 * shadowOf(...).getNextStartedActivity, which takes the next queued intent and returns null once
 * none is left, so every check uses up one start. Config and login rows are written directly
 * through DBAdapter. The screens reread them, so rows stored after a screen opened are still seen.
 */
package com.quavoza.patrick.saveitsafelite;

import static com.quavoza.patrick.saveitsafelite.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

/** The start: MainActivity, MainMenu and Logins as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpNavigation.class)
public class AppFlowTest {

    /**
     * Stores the config row with password "secret1" and the given recovery pair, then closes the
     * adapter before any screen reads it.
     */
    static void storeConfig(String question, String answer) {
        DBAdapter db = db();
        db.insertRow_Config("", "secret1", question, answer);
        db.close();
    }

    /**
     * Gives the short class name of the next started activity, or null when nothing was started.
     * The name begins with a dot because the class sits in the app's own package.
     */
    static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName();
    }

    @Test
    public void firstRunSetsThePasswordAndLetsTheUserIn() {
        MainActivity main = open(MainActivity.class);
        // With no config row, onCreate starts SetPassword for a result. The same request is later
        // handed back once SetPassword has set its result.
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(SetPassword.class.getName(), request.getComponent().getClassName());

        SetPassword set = open(SetPassword.class, request);
        type(set, R.id.setpassword_etPassword1, "secret1");
        type(set, R.id.setpassword_etPassword2, "secret1");
        click(set, R.id.setpassword_bSave);
        // receiveResult delivers SetPassword's result to onActivityResult as the framework would,
        // which logs in with the returned password.
        shadowOf(main).receiveResult(request, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertEquals(".MainMenu", started(main));

        // once a password is stored, the login screen asks for it
        MainActivity again = open(MainActivity.class);
        // Now that a config row exists, onCreate starts nothing.
        assertNull(started(again));

        DBAdapter db = db();
        db.deleteAll_Config();
        db.close();
        MainActivity cancelled = open(MainActivity.class);
        request = shadowOf(cancelled).getNextStartedActivity();
        // A cancelled SetPassword finishes MainActivity, since there is no password to check.
        shadowOf(cancelled).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void loginTakesOnlyTheStoredPassword() {
        storeConfig("", "");
        MainActivity main = open(MainActivity.class);
        // Both an empty password and a different one show the wrong-password message and start
        // nothing.
        for (String wrong : new String[] {"", "secret2"}) {
            type(main, R.id.etPassword, wrong);
            click(main, R.id.btLogin);
            assertEquals(str(R.string.MainActivity_passwordwrong), message());
            assertNull(started(main));
        }
        type(main, R.id.etPassword, "secret1");
        click(main, R.id.btLogin);
        assertEquals(".MainMenu", started(main));
        assertEquals("", ((TextView) main.findViewById(R.id.etPassword)).getText().toString());
    }

    @Test
    public void recoveryQuestionShowsThePasswordForTheRightAnswer() {
        // The screen opens before any row is stored, yet the clicks below find the row because
        // each click rereads it.
        MainActivity main = open(MainActivity.class);
        storeConfig("", "");
        click(main, R.id.btLost);
        // An empty question counts as none, so the recover button stays GONE.
        assertEquals(str(R.string.MainActivity_geenherstelvraag), message());
        assertEquals(View.GONE, main.findViewById(R.id.btRecover).getVisibility());

        DBAdapter db = db();
        // Changing the row in place makes the next btLost click show the new question.
        db.updateRow_Config(0, "", "secret1", "Pet?", "Rex");
        db.close();
        click(main, R.id.btLost);
        assertEquals("Pet?", ((TextView) main.findViewById(R.id.tvVraag)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.etAnswer).getVisibility());
        type(main, R.id.etAnswer, "Max");
        click(main, R.id.btRecover);
        assertEquals(str(R.string.MainActivity_answerwrong), message());
        type(main, R.id.etAnswer, "Rex");
        click(main, R.id.btRecover);
        // The right answer puts the stored password itself into the dialog.
        assertEquals("secret1", message());
    }

    @Test
    public void mainMenuOpensEachListAndItsItems() {
        MainMenu menu = open(MainMenu.class);
        ListView list = menu.getListView();
        // The menu's row order equals the category codes, so row n must open Logins with category
        // n and the title at index n.
        String[] titles = {str(R.string.title_logins), str(R.string.title_websites), str(R.string.title_emails),
                str(R.string.title_socialnetworks), str(R.string.title_computers), str(R.string.title_apps)};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int row = 0; row < titles.length; row++) {
            assertEquals(titles[row], list.getAdapter().getItem(row));
            shadowOf(list).performItemClick(row);
            Intent i = shadowOf(menu).getNextStartedActivity();
            assertEquals(Logins.class.getName(), i.getComponent().getClassName());
            assertEquals(row, i.getIntExtra("category", -1));
            assertEquals(titles[row], open(Logins.class, i).getTitle());
        }
        menu(menu, R.id.mainmenu_reset);
        assertEquals(".ResetPassword", started(menu));
        menu(menu, R.id.mainmenu_delete);
        assertEquals(".RemoveAll", started(menu));
        menu(menu, R.id.mainmenu_logout);
        assertTrue(menu.isFinishing());
    }

    static Logins list(int category) {
        return open(Logins.class, new Intent().putExtra("category", category));
    }

    @Test
    public void loginsListsTheCategoryAndOpensItsRecords() {
        DBAdapter db = db();
        // Category 6 is a website that is also an app, so the websites list (1) shows it next to
        // the category 1 row. Rows sort by description, so "a site app" comes before "b site".
        long site = db.insertRow_Logins(1, "b site", "", "", "", "", "");
        db.insertRow_Logins(6, "a site app", "", "", "", "", "");
        db.insertRow_Logins(2, "mail", "", "", "", "", "");
        db.close();

        ActivityController<Logins> controller =
                Robolectric.buildActivity(Logins.class, new Intent().putExtra("category", 1)).setup();
        Logins websites = controller.get();
        ListView lv = (ListView) websites.findViewById(R.id.logins_lvList);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("a site app", lv.getAdapter().getItem(0));
        // Row 1 is "b site", so the edit intent carries its id.
        shadowOf(lv).performItemClick(1);
        Intent edit = shadowOf(websites).getNextStartedActivity();
        assertEquals("edit", edit.getStringExtra("mode"));
        assertEquals(site, edit.getLongExtra("id", 0));
        assertEquals(1, edit.getIntExtra("category", 0));

        // the edit screen that the row opens saves and deletes, and the list shows it on resume
        Logins_edit e = open(Logins_edit.class, edit);
        type(e, R.id.websites_edit_etDesc, "c site");
        type(e, R.id.websites_edit_etUrl, "site");
        type(e, R.id.websites_edit_etUsername, "user");
        type(e, R.id.websites_edit_etPassword, "pass");
        menu(e, R.id.loginsmenu_save);
        // Pausing and resuming the list rereads the rows through onResume, which gives the same
        // ListView a new adapter.
        controller.pause().resume();
        assertEquals("c site", lv.getAdapter().getItem(1));
        menu(e, R.id.loginsmenu_delete);
        // Once the delete is confirmed, the plain website is gone and only the combined row is
        // left.
        answer(true);
        controller.pause().resume();
        assertEquals(1, lv.getAdapter().getCount());

        menu(websites, R.id.listmenu_add);
        Intent add = shadowOf(websites).getNextStartedActivity();
        assertEquals("new", add.getStringExtra("mode"));
        assertEquals(1, add.getIntExtra("category", 0));

        // Category 0 lists every row, here the combined app row and the mail row.
        Logins all = list(0);
        assertEquals(2, ((ListView) all.findViewById(R.id.logins_lvList)).getAdapter().getCount());
        for (Logins l : new Logins[] {all, websites}) {
            RoboMenu options = new RoboMenu(l);
            l.onCreateOptionsMenu(options);
            // Only a category list inflates the add menu; the combined list gets no add item.
            assertEquals(l == websites, options.findItem(R.id.listmenu_add) != null);
        }
    }

    @Test
    public void upGoesBackToTheMainMenu() {
        // Up from a list, from the reset screen and from the delete-all screen starts MainMenu and
        // finishes the current screen.
        for (Activity a : new Activity[] {list(3), open(ResetPassword.class), open(RemoveAll.class)}) {
            menu(a, android.R.id.home);
            assertEquals(".MainMenu", started(a));
            assertTrue(a.isFinishing());
        }
    }
}

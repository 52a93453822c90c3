/*
 * Top-level list shown after login. Its rows come from the menuoptions_title array, and tapping a
 * row starts Logins with the row position as its "category" extra, so the array's order must
 * follow the category codes. The options menu leads to the password reset and delete-all screens,
 * and logout finishes this activity.
 */
package com.quavoza.patrick.saveitsafelite;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the login lists in category order, so that a row's position is its category code.
 */
public class MainMenu extends ListActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.menuoptions_title)));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        Intent i = new Intent(this, Logins.class);
        // Position 0 is the combined list. Logins reads the same code to pick its title from the
        // same array, so row n and list n share a title.
        i.putExtra("category", position);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.mainmenu_reset:
                startActivity(new Intent(this, ResetPassword.class));
                return true;
            case R.id.mainmenu_delete:
                startActivity(new Intent(this, RemoveAll.class));
                return true;
            case R.id.mainmenu_logout:
                // back to the login screen that started this menu
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

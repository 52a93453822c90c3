/*
 * Shows the descriptions of the login rows for one category code, which comes from the "category"
 * intent extra, and opens Logins_edit for a tapped row or for a new record. onCreate reads the
 * category and takes the title from the menuoptions_title array at that index. onResume reloads
 * the list each time the screen comes back, so changes made in Logins_edit appear. getData fills
 * rsIds and the adapter's strings in the same cursor order, which keeps each list position tied to
 * its row id. Both onItemClick and the add menu go through openEdit, which passes mode, id and
 * category.
 */
package com.quavoza.patrick.saveitsafelite;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the descriptions of the logins of one category; a row opens it in Logins_edit.
 */
public class Logins extends Activity implements AdapterView.OnItemClickListener
{
    Standards std;
    DBAdapter DB;
    ListView lvList;
    int rcvCategory;
    /**
     * Row ids in list order: index i holds the id of the description at list position i, so this
     * list has to be rebuilt together with the adapter.
     */
    ArrayList<Long> rsIds = new ArrayList<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logins);
        std = new Standards(this);
        DB = new DBAdapter(this);
        // Without the extra, the list falls back to CAT_LOGINS_ALL. The value also indexes the
        // title array on the next line, so it must lie inside that array.
        rcvCategory = getIntent().getIntExtra("category", DBAdapter.CAT_LOGINS_ALL);
        setTitle(getResources().getStringArray(R.array.menuoptions_title)[rcvCategory]);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        lvList = (ListView) findViewById(R.id.logins_lvList);
        lvList.setOnItemClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list when Logins_edit has saved or
        // deleted and this screen returns to the front.
        getData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        std = null;
        DB = null;
    }

    private void getData()
    {
        ArrayList<String> descs = new ArrayList<String>();
        // Cleared before the query so that ids from an earlier load cannot shift positions.
        rsIds.clear();
        try
        {
            DB.open();
            Cursor c = DB.getAllRows_Logins(rcvCategory);
            // moveToFirst is false for an empty result, which leaves both lists empty and shows an
            // empty list view.
            if (c.moveToFirst())
            {
                do
                {
                    rsIds.add(c.getLong(DBAdapter.COL_LOGINS_ROWID));
                    descs.add(c.getString(DBAdapter.COL_LOGINS_DESC));
                } while (c.moveToNext());
            }
            c.close();
            DB.close();
        }
        catch (Exception e)
        {
            // On a database error the message is shown, and the list below is still set from
            // whatever rows were read before the failure.
            std.showMessage(this, getString(R.string.general_dberror),
                    getString(R.string.general_error) + e.getLocalizedMessage());
        }
        lvList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, descs));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position can index rsIds because both lists were filled in the same loop; the view's id
        // argument is not used.
        openEdit("edit", rsIds.get(position));
    }

    private void openEdit(String mode, long id)
    {
        Intent i = new Intent(this, Logins_edit.class);
        Bundle b = new Bundle();
        b.putString("mode", mode);
        b.putLong("id", id);
        b.putInt("category", rcvCategory);
        i.putExtras(b);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Logins (all) has no edit layout of its own, so nothing is added from there
        if (rcvCategory != DBAdapter.CAT_LOGINS_ALL)
        {
            getMenuInflater().inflate(R.menu.listmenu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.listmenu_add)
        {
            // Id 0 goes with mode "new", since no row exists yet; the category tells the edit
            // screen which list the record belongs to.
            openEdit("new", 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

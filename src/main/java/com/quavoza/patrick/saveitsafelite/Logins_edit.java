/*
 * Edits a single stored login record, or creates one, in a layout chosen by a category code, and
 * writes it back through DBAdapter. onCreate reads the mode, row id and calling category from the
 * intent extras and, in edit mode, loads the row into the rs* fields. Then initUI picks a layout,
 * initVars binds the widgets and fillUI copies the values in. Saving validates the widgets through
 * the check* fields, copies them back into rs* (possibly moving the record to combined category 6
 * or 7) and inserts or updates. Deleting either reduces a combined record to its remaining
 * category or removes the row. Two codes steer every branch: rcvCategory, the list that opened the
 * screen, and rsCategory, the category stored on the record when the screen opened.
 */
package com.quavoza.patrick.saveitsafelite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

// Categories: 0 = Logins, 1 = Websites, 2 = E-mails, 3 = Social networks, 4 = Computers,
// 5 = Apps, 6 = Websites and Apps, 7 = Social networks and Apps
public class Logins_edit extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	
	// -----
	// Variables
	// -----
	// General
	Standards std;
    /**
     * Opened just before and closed just after each group of database calls by openRecordsets and
     * closeRecordsets; set to null in onDestroy.
     */
    DBAdapter DB;
	/**
	 * Expected to be "new" or "edit". It starts as "" so the equals checks in onCreate, the menu
	 * and saveRecord do not throw when the extras are missing. Any other value inflates no menu
	 * and makes saveRecord neither insert nor update.
	 */
	String rcvMode = "";
	/**
	 * Row id of the record being edited; used by getData, the update in saveRecord,
	 * updateRecordInDB and deleteRecordFromDB. It stays 0 when the extras carry no id.
	 */
	long rcvId = 0;
	/**
	 * Category of the list that opened this screen, per the table above. For a combined record (6
	 * or 7) it decides which half is shown and edited. It also picks the wording of every info
	 * message and of the delete question.
	 */
	int rcvCategory = 0;
	// UI
	EditText etDesc, etUrl, etUsername, etPassword, etAppname, etComputername;
	/**
	 * Which of these are bound depends on the layout. cbAppAlso exists only on websites_edit, and
	 * cbWebsiteAlso and cbSocialAlso only on apps_edit; the unbound ones stay null.
	 */
	CheckBox cbAppAlso, cbWebsiteAlso, cbSocialAlso;
	/**
	 * tvAppname is bound on the websites_edit layout and tvUrl on apps_edit. onCheckedChanged
	 * shows or hides each one together with its EditText.
	 */
	TextView tvAppname, tvUrl;
	/**
	 * Bound on every layout except computers_edit, with this activity as its click listener.
	 */
	ImageButton btGotoUrl;
	// RecordSet
	int rsCategory;
	/**
	 * Working copy of the record. It is set to "" defaults, then overwritten from the database row
	 * in edit mode, and then from the widgets by fillDB just before being written.
	 */
	String rsDesc, rsUrl, rsUsername, rsPassword, rsAppname, rsComputername;
	// Fields for checking
	String checkDesc, checkUrl, checkUsername, checkPassword, checkAppname, checkComputername;
    
	// -----
	// Basic standard routines
	// -----
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// General
		std = new Standards(this);
    	DB = new DBAdapter(this);
		// Get basket with details
		try { 
    		// getExtras returns null when the intent has no extras. The resulting
    		// NullPointerException is caught below, so rcvMode, rcvId and rcvCategory keep their
    		// defaults of "", 0 and 0.
    		Bundle gotBasket = getIntent().getExtras(); 
    		rcvMode = gotBasket.getString("mode");
    		rcvId = gotBasket.getLong("id");
    		rcvCategory = gotBasket.getInt("category");
    		} catch (Exception e) { 
    			e.printStackTrace();
    		}
    	// Set defaults for record fields
    	rsCategory = rcvCategory;
    	// Empty defaults matter in new mode, where getData is not called. fillUI calls setText and
    	// rsUrl.length() on these values, and a null would throw there.
    	rsComputername = "";
    	rsAppname = "";
    	rsPassword = "";
    	rsUsername = "";
    	rsUrl = "";
    	rsDesc = "";
		// Get the record
		if (rcvMode.equals("edit")) this.getData();
		// Initialize UI and vars
    	initUI();
    	// Must run after initUI, because findViewById only finds views in the layout initUI just
    	// set. fillUI in turn needs the widgets bound here. rsCategory at this point is the stored
    	// category, so a combined record loaded by getData chooses its branch through rcvCategory.
    	initVars();
		fillUI();
		// Enable return to previous screen
	    getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	/**
	 * Adds nothing beyond the framework behaviour; the screen is fully set up in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

    // -----
	// Data handling
    // -----
	private void getData() {
		try {
			openRecordsets();
			// Get record
			Cursor vr = DB.getRow_Logins(rcvId);
			// When no row matches rcvId, moveToFirst is false and the rs* fields keep their
			// previous values; in onCreate those are the empty defaults.
			if(vr.moveToFirst()) {
				rsCategory = vr.getInt(DBAdapter.COL_LOGINS_CATEGORY);
				rsDesc = vr.getString(DBAdapter.COL_LOGINS_DESC);
				rsUrl = vr.getString(DBAdapter.COL_LOGINS_URL);
				rsUsername = vr.getString(DBAdapter.COL_LOGINS_USERNAME);
				rsPassword = vr.getString(DBAdapter.COL_LOGINS_PASSWORD);
				rsAppname = vr.getString(DBAdapter.COL_LOGINS_APPNAME);
				rsComputername = vr.getString(DBAdapter.COL_LOGINS_COMPUTERNAME);
				}
			vr.close();
			closeRecordsets();
			} 
		catch (Exception e) { 
			std.showMessage(this, getString(R.string.general_dberror), getString(R.string.general_error) + e.getLocalizedMessage());
			}
		}
	
	/**
	 * Drops the references to the helper objects when the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		std = null;
		DB = null;
	}
	
	// -----
	// UI handling
	// -----
	private void initUI() {
		// Sets layout, title and action bar icon from the stored category. Websites (1) and Social
		// networks (3) share websites_edit and differ only in title and icon. For combined codes,
		// rcvCategory chooses the layout. Example: a record stored as 7 opened from Apps
		// (rcvCategory 5) gets apps_edit with the Apps title. The same record opened from Social
		// networks (3) or Logins (0) gets websites_edit with the social networks title.
		switch (rsCategory) {
			case DBAdapter.CAT_LOGINS_WEBSITES:
				setContentView(R.layout.websites_edit);
				setTitle(R.string.title_websites);
				getActionBar().setIcon(R.drawable.websites);
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL:
				setContentView(R.layout.websites_edit);
				setTitle(R.string.title_socialnetworks);
				getActionBar().setIcon(R.drawable.socialnetwork);
				break;
			case DBAdapter.CAT_LOGINS_EMAIL:
				setContentView(R.layout.emails_edit);
				setTitle(R.string.title_emails);
				getActionBar().setIcon(R.drawable.email);
				break;
			case DBAdapter.CAT_LOGINS_COMPUTERS:
				setContentView(R.layout.computers_edit);
				setTitle(R.string.title_computers);
				getActionBar().setIcon(R.drawable.computers);
				break;
			case DBAdapter.CAT_LOGINS_APPS:
				setContentView(R.layout.apps_edit);
				setTitle(R.string.title_apps);
				getActionBar().setIcon(R.drawable.apps);
				break;
			case DBAdapter.CAT_LOGINS_WEBSITE_APPS:
				// Which Category has been sent for editing?
				switch (rcvCategory) {
					// Opened from the Logins list, a Websites and Apps record is treated like one
					// opened from Websites.
					case DBAdapter.CAT_LOGINS_ALL:
						setContentView(R.layout.websites_edit);
						setTitle(R.string.title_websites);
						getActionBar().setIcon(R.drawable.websites);
						break;
					case DBAdapter.CAT_LOGINS_WEBSITES:
						setContentView(R.layout.websites_edit);
						setTitle(R.string.title_websites);
						getActionBar().setIcon(R.drawable.websites);
						break;
					case DBAdapter.CAT_LOGINS_APPS:
						setContentView(R.layout.apps_edit);
						setTitle(R.string.title_apps);
						getActionBar().setIcon(R.drawable.apps);
						break;
					}
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL_APPS:
				// Which Category has been sent for editing?
				switch (rcvCategory) {
					case DBAdapter.CAT_LOGINS_ALL:
						setContentView(R.layout.websites_edit);
						setTitle(R.string.title_socialnetworks);
						getActionBar().setIcon(R.drawable.socialnetwork);
						break;
					case DBAdapter.CAT_LOGINS_SOCIAL:
						setContentView(R.layout.websites_edit);
						setTitle(R.string.title_socialnetworks);
						getActionBar().setIcon(R.drawable.socialnetwork);
						break;
					case DBAdapter.CAT_LOGINS_APPS:
						setContentView(R.layout.apps_edit);
						setTitle(R.string.title_apps);
						getActionBar().setIcon(R.drawable.apps);
						break;
					}
				break;
			}
		}
	
	/**
	 * Binds the widget fields for the layout initUI chose, using the same rsCategory and
	 * rcvCategory branching. It registers this activity as listener on the checkboxes and URL
	 * button. Widgets not in that layout stay null. Later methods must branch identically, for
	 * example reading etComputername only for category 4 and cbAppAlso only for the websites_edit
	 * layout.
	 */
	private void initVars() {
		switch (rsCategory) {
			case DBAdapter.CAT_LOGINS_WEBSITES:
				etDesc = (EditText) findViewById(R.id.websites_edit_etDesc);
				etUrl = (EditText) findViewById(R.id.websites_edit_etUrl);
				etUsername = (EditText) findViewById(R.id.websites_edit_etUsername);
				etPassword = (EditText) findViewById(R.id.websites_edit_etPassword);
				cbAppAlso = (CheckBox) findViewById(R.id.websites_edit_cbAlsoApp);
				// The listener is attached before fillUI runs. A setChecked(true) in fillUI
				// therefore also reaches onCheckedChanged, which sets the same visibility fillUI
				// sets.
				cbAppAlso.setOnCheckedChangeListener(this);
				tvAppname = (TextView) findViewById(R.id.websites_edit_tvAppname);
				etAppname = (EditText) findViewById(R.id.websites_edit_etAppname);
				btGotoUrl = (ImageButton) findViewById(R.id.websites_edit_btUrl);
				btGotoUrl.setOnClickListener(this);		
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL:
				etDesc = (EditText) findViewById(R.id.websites_edit_etDesc);
				etUrl = (EditText) findViewById(R.id.websites_edit_etUrl);
				etUsername = (EditText) findViewById(R.id.websites_edit_etUsername);
				etPassword = (EditText) findViewById(R.id.websites_edit_etPassword);
				cbAppAlso = (CheckBox) findViewById(R.id.websites_edit_cbAlsoApp);
				cbAppAlso.setOnCheckedChangeListener(this);
				tvAppname = (TextView) findViewById(R.id.websites_edit_tvAppname);
				etAppname = (EditText) findViewById(R.id.websites_edit_etAppname);
				btGotoUrl = (ImageButton) findViewById(R.id.websites_edit_btUrl);
				btGotoUrl.setOnClickListener(this);		
				break;
			case DBAdapter.CAT_LOGINS_EMAIL:
				etDesc = (EditText) findViewById(R.id.emails_edit_etDesc);
				etUrl = (EditText) findViewById(R.id.emails_edit_etUrl);
				etUsername = (EditText) findViewById(R.id.emails_edit_etUsername);
				etPassword = (EditText) findViewById(R.id.emails_edit_etPassword);
				// The e-mail layout has a URL field and button but no link checkboxes, so no
				// category change can happen for e-mails.
				btGotoUrl = (ImageButton) findViewById(R.id.emails_edit_btUrl);
				btGotoUrl.setOnClickListener(this);		
				break;
			case DBAdapter.CAT_LOGINS_APPS:
				etDesc = (EditText) findViewById(R.id.apps_edit_etDesc);
				etAppname = (EditText) findViewById(R.id.apps_edit_etAppname);
				etUsername = (EditText) findViewById(R.id.apps_edit_etUsername);
				etPassword = (EditText) findViewById(R.id.apps_edit_etPassword);
				cbWebsiteAlso = (CheckBox) findViewById(R.id.apps_edit_cbAlsoWebsite);
				cbWebsiteAlso.setOnCheckedChangeListener(this);
				cbSocialAlso = (CheckBox) findViewById(R.id.apps_edit_cbAlsoSocial);
				cbSocialAlso.setOnCheckedChangeListener(this);
				tvUrl = (TextView) findViewById(R.id.apps_edit_tvUrl);
				etUrl = (EditText) findViewById(R.id.apps_edit_etUrl);
				btGotoUrl = (ImageButton) findViewById(R.id.apps_edit_btUrl);
				btGotoUrl.setOnClickListener(this);				
				break;
			case DBAdapter.CAT_LOGINS_COMPUTERS:
				etDesc = (EditText) findViewById(R.id.computers_edit_etDesc);
				etComputername = (EditText) findViewById(R.id.computers_edit_etComputername);
				etUsername = (EditText) findViewById(R.id.computers_edit_etUsername);
				etPassword = (EditText) findViewById(R.id.computers_edit_etPassword);
				// The computers layout has neither a URL button nor a checkbox, so onClick and
				// onCheckedChanged are not triggered from it.
				break;
			case DBAdapter.CAT_LOGINS_WEBSITE_APPS:
				switch (rcvCategory) {
					// Logins (0) and Websites (1) bind exactly the same websites_edit widgets for
					// a Websites and Apps record.
					case DBAdapter.CAT_LOGINS_ALL:
						etDesc = (EditText) findViewById(R.id.websites_edit_etDesc);
						etUrl = (EditText) findViewById(R.id.websites_edit_etUrl);
						etUsername = (EditText) findViewById(R.id.websites_edit_etUsername);
						etPassword = (EditText) findViewById(R.id.websites_edit_etPassword);
						cbAppAlso = (CheckBox) findViewById(R.id.websites_edit_cbAlsoApp);
						cbAppAlso.setOnCheckedChangeListener(this);
						tvAppname = (TextView) findViewById(R.id.websites_edit_tvAppname);
						etAppname = (EditText) findViewById(R.id.websites_edit_etAppname);
						btGotoUrl = (ImageButton) findViewById(R.id.websites_edit_btUrl);
						btGotoUrl.setOnClickListener(this);		
						break;
					case DBAdapter.CAT_LOGINS_WEBSITES:
						etDesc = (EditText) findViewById(R.id.websites_edit_etDesc);
						etUrl = (EditText) findViewById(R.id.websites_edit_etUrl);
						etUsername = (EditText) findViewById(R.id.websites_edit_etUsername);
						etPassword = (EditText) findViewById(R.id.websites_edit_etPassword);
						cbAppAlso = (CheckBox) findViewById(R.id.websites_edit_cbAlsoApp);
						cbAppAlso.setOnCheckedChangeListener(this);
						tvAppname = (TextView) findViewById(R.id.websites_edit_tvAppname);
						etAppname = (EditText) findViewById(R.id.websites_edit_etAppname);
						btGotoUrl = (ImageButton) findViewById(R.id.websites_edit_btUrl);
						btGotoUrl.setOnClickListener(this);		
						break;
					case DBAdapter.CAT_LOGINS_APPS:
						etDesc = (EditText) findViewById(R.id.apps_edit_etDesc);
						etAppname = (EditText) findViewById(R.id.apps_edit_etAppname);
						etUsername = (EditText) findViewById(R.id.apps_edit_etUsername);
						etPassword = (EditText) findViewById(R.id.apps_edit_etPassword);
						cbWebsiteAlso = (CheckBox) findViewById(R.id.apps_edit_cbAlsoWebsite);
						cbWebsiteAlso.setOnCheckedChangeListener(this);
						cbSocialAlso = (CheckBox) findViewById(R.id.apps_edit_cbAlsoSocial);
						cbSocialAlso.setOnCheckedChangeListener(this);
						tvUrl = (TextView) findViewById(R.id.apps_edit_tvUrl);
						etUrl = (EditText) findViewById(R.id.apps_edit_etUrl);
						btGotoUrl = (ImageButton) findViewById(R.id.apps_edit_btUrl);
						btGotoUrl.setOnClickListener(this);				
						break;
					}
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL_APPS:
				switch (rcvCategory) {
					case DBAdapter.CAT_LOGINS_ALL:
						etDesc = (EditText) findViewById(R.id.websites_edit_etDesc);
						etUrl = (EditText) findViewById(R.id.websites_edit_etUrl);
						etUsername = (EditText) findViewById(R.id.websites_edit_etUsername);
						etPassword = (EditText) findViewById(R.id.websites_edit_etPassword);
						cbAppAlso = (CheckBox) findViewById(R.id.websites_edit_cbAlsoApp);
						cbAppAlso.setOnCheckedChangeListener(this);
						tvAppname = (TextView) findViewById(R.id.websites_edit_tvAppname);
						etAppname = (EditText) findViewById(R.id.websites_edit_etAppname);
						btGotoUrl = (ImageButton) findViewById(R.id.websites_edit_btUrl);
						btGotoUrl.setOnClickListener(this);		
						break;
					case DBAdapter.CAT_LOGINS_SOCIAL:
						etDesc = (EditText) findViewById(R.id.websites_edit_etDesc);
						etUrl = (EditText) findViewById(R.id.websites_edit_etUrl);
						etUsername = (EditText) findViewById(R.id.websites_edit_etUsername);
						etPassword = (EditText) findViewById(R.id.websites_edit_etPassword);
						cbAppAlso = (CheckBox) findViewById(R.id.websites_edit_cbAlsoApp);
						cbAppAlso.setOnCheckedChangeListener(this);
						tvAppname = (TextView) findViewById(R.id.websites_edit_tvAppname);
						etAppname = (EditText) findViewById(R.id.websites_edit_etAppname);
						btGotoUrl = (ImageButton) findViewById(R.id.websites_edit_btUrl);
						btGotoUrl.setOnClickListener(this);		
						break;
					case DBAdapter.CAT_LOGINS_APPS:
						etDesc = (EditText) findViewById(R.id.apps_edit_etDesc);
						etAppname = (EditText) findViewById(R.id.apps_edit_etAppname);
						etUsername = (EditText) findViewById(R.id.apps_edit_etUsername);
						etPassword = (EditText) findViewById(R.id.apps_edit_etPassword);
						cbWebsiteAlso = (CheckBox) findViewById(R.id.apps_edit_cbAlsoWebsite);
						cbWebsiteAlso.setOnCheckedChangeListener(this);
						cbSocialAlso = (CheckBox) findViewById(R.id.apps_edit_cbAlsoSocial);
						cbSocialAlso.setOnCheckedChangeListener(this);
						tvUrl = (TextView) findViewById(R.id.apps_edit_tvUrl);
						etUrl = (EditText) findViewById(R.id.apps_edit_etUrl);
						btGotoUrl = (ImageButton) findViewById(R.id.apps_edit_btUrl);
						btGotoUrl.setOnClickListener(this);				
						break;
					}
				break;
			}
		}

	/**
	 * Copies rs* into the bound widgets and sets the starting visibility. A single-category record
	 * starts with its link checkboxes unchecked and the linked field hidden. A combined record
	 * starts with them checked and the linked value shown. Example: a record stored as 7 opened
	 * from Apps checks both cbWebsiteAlso and cbSocialAlso. One stored as 6 opened from Apps
	 * checks only cbWebsiteAlso.
	 */
	private void fillUI() {
		switch (rsCategory) {
			case DBAdapter.CAT_LOGINS_WEBSITES:
				etDesc.setText(rsDesc);
				etUrl.setText(rsUrl);
				etUsername.setText(rsUsername);
				etPassword.setText(rsPassword);
				// By choice not yet linked to an App
				cbAppAlso.setChecked(false);
				// A record stored as 1 or 3 has no app part, so the app name field starts empty
				// and hidden until the user ticks the checkbox.
				etAppname.setText("");
				tvAppname.setVisibility(View.INVISIBLE);
				etAppname.setVisibility(View.INVISIBLE);
				// The button's visibility reflects rsUrl as loaded, not later typing in etUrl;
				// openBrowser also reads rsUrl.
				if (rsUrl.length() > 0) { btGotoUrl.setVisibility(View.VISIBLE); } else { btGotoUrl.setVisibility(View.INVISIBLE); }
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL:
				etDesc.setText(rsDesc);
				etUrl.setText(rsUrl);
				etUsername.setText(rsUsername);
				etPassword.setText(rsPassword);
				// By choice not yet linked to an App
				cbAppAlso.setChecked(false);
				etAppname.setText("");
				tvAppname.setVisibility(View.INVISIBLE);
				etAppname.setVisibility(View.INVISIBLE);
				if (rsUrl.length() > 0) { btGotoUrl.setVisibility(View.VISIBLE); } else { btGotoUrl.setVisibility(View.INVISIBLE); }
				break;
			case DBAdapter.CAT_LOGINS_EMAIL:
				etDesc.setText(rsDesc);
				etUrl.setText(rsUrl);
				etUsername.setText(rsUsername);
				etPassword.setText(rsPassword);
				if (rsUrl.length() > 0) { btGotoUrl.setVisibility(View.VISIBLE); } else { btGotoUrl.setVisibility(View.INVISIBLE); }
				break;
			case DBAdapter.CAT_LOGINS_APPS:
				etDesc.setText(rsDesc);
				etAppname.setText(rsAppname);
				etUsername.setText(rsUsername);
				etPassword.setText(rsPassword);
				// By choice not yet linked to a website or social network
				cbWebsiteAlso.setChecked(false);
				cbSocialAlso.setChecked(false);
				tvUrl.setVisibility(View.INVISIBLE);
				etUrl.setVisibility(View.INVISIBLE);
				// The social checkbox stays hidden until the website checkbox is ticked, because
				// fillDBApps counts it only together with the website box.
				cbSocialAlso.setVisibility(View.INVISIBLE);
				btGotoUrl.setVisibility(View.INVISIBLE);
				break;
			case DBAdapter.CAT_LOGINS_COMPUTERS:
				etDesc.setText(rsDesc);
				etComputername.setText(rsComputername);
				etUsername.setText(rsUsername);
				etPassword.setText(rsPassword);
				break;
			case DBAdapter.CAT_LOGINS_WEBSITE_APPS:
				switch (rcvCategory) {
					case DBAdapter.CAT_LOGINS_ALL:
						etDesc.setText(rsDesc);
						etUrl.setText(rsUrl);
						etUsername.setText(rsUsername);
						etPassword.setText(rsPassword);
						// Setting the box to checked fires onCheckedChanged, since the listener
						// was registered in initVars; the two visibility lines below repeat its
						// result.
						cbAppAlso.setChecked(true);
						etAppname.setText(rsAppname);
						tvAppname.setVisibility(View.VISIBLE);
						etAppname.setVisibility(View.VISIBLE);
						if (rsUrl.length() > 0) { btGotoUrl.setVisibility(View.VISIBLE); } else { btGotoUrl.setVisibility(View.INVISIBLE); }
						break;
					case DBAdapter.CAT_LOGINS_WEBSITES:
						etDesc.setText(rsDesc);
						etUrl.setText(rsUrl);
						etUsername.setText(rsUsername);
						etPassword.setText(rsPassword);
						cbAppAlso.setChecked(true);
						etAppname.setText(rsAppname);
						tvAppname.setVisibility(View.VISIBLE);
						etAppname.setVisibility(View.VISIBLE);
						if (rsUrl.length() > 0) { btGotoUrl.setVisibility(View.VISIBLE); } else { btGotoUrl.setVisibility(View.INVISIBLE); }
						break;
					case DBAdapter.CAT_LOGINS_APPS:
						etDesc.setText(rsDesc);
						etAppname.setText(rsAppname);
						etUsername.setText(rsUsername);
						etPassword.setText(rsPassword);
						cbWebsiteAlso.setChecked(true);
						cbSocialAlso.setChecked(false);
						etUrl.setText(rsUrl);
						tvUrl.setVisibility(View.VISIBLE);
						etUrl.setVisibility(View.VISIBLE);
						cbSocialAlso.setVisibility(View.VISIBLE);
						// Here the button is shown even when rsUrl is empty; openBrowser then does
						// nothing.
						btGotoUrl.setVisibility(View.VISIBLE);
						break;
					}
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL_APPS:
				switch (rcvCategory) {
					case DBAdapter.CAT_LOGINS_ALL:
						etDesc.setText(rsDesc);
						etUrl.setText(rsUrl);
						etUsername.setText(rsUsername);
						etPassword.setText(rsPassword);
						cbAppAlso.setChecked(true);
						etAppname.setText(rsAppname);
						tvAppname.setVisibility(View.VISIBLE);
						etAppname.setVisibility(View.VISIBLE);
						if (rsUrl.length() > 0) { btGotoUrl.setVisibility(View.VISIBLE); } else { btGotoUrl.setVisibility(View.INVISIBLE); }
						break;
					case DBAdapter.CAT_LOGINS_SOCIAL:
						etDesc.setText(rsDesc);
						etUrl.setText(rsUrl);
						etUsername.setText(rsUsername);
						etPassword.setText(rsPassword);
						cbAppAlso.setChecked(true);
						etAppname.setText(rsAppname);
						tvAppname.setVisibility(View.VISIBLE);
						etAppname.setVisibility(View.VISIBLE);
						if (rsUrl.length() > 0) { btGotoUrl.setVisibility(View.VISIBLE); } else { btGotoUrl.setVisibility(View.INVISIBLE); }
						break;
					case DBAdapter.CAT_LOGINS_APPS:
						etDesc.setText(rsDesc);
						etAppname.setText(rsAppname);
						etUsername.setText(rsUsername);
						etPassword.setText(rsPassword);
						cbWebsiteAlso.setChecked(true);
						cbSocialAlso.setChecked(true);
						etUrl.setText(rsUrl);
						tvUrl.setVisibility(View.VISIBLE);
						etUrl.setVisibility(View.VISIBLE);
						cbSocialAlso.setVisibility(View.VISIBLE);
						btGotoUrl.setVisibility(View.VISIBLE);
						break;
					}
				break;
			}
		}
	
	// -----
	// DB routines
	// -----
	private boolean openRecordsets() {
    	// Open database for usage
    	try {
    		// Errors are shown to the user and not rethrown; the result tells the caller whether
    		// the database opened.
    		DB.open();
    		} 
    	catch (Exception e) { 
    		std.showMessage(this, getString(R.string.general_dberror), getString(R.string.general_error) + e.getLocalizedMessage());
    		return false;
    		}
    	return true;
		}
    
    /**
     * Called after the database work in each caller; it is not reached when that work throws
     * first.
     */
    private void closeRecordsets() {
    	// Close database after usage
    	DB.close();
    	}
    
	// Menu
	@Override public boolean onCreateOptionsMenu(Menu menu) {
        // Edit mode gets loginsmenu with save and delete, new mode gets addmenu with save only.
        // Any other mode shows no items but still returns true.
        super.onCreateOptionsMenu(menu);
        if (rcvMode.equals("new"))
        	getMenuInflater().inflate(R.menu.addmenu, menu);
        if (rcvMode.equals("edit"))
        	getMenuInflater().inflate(R.menu.loginsmenu, menu);
        return true;
		}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Back button pressed (within App)
        case android.R.id.home:
            // Standard up navigation: a new task with a synthesized back stack when this activity
            // is not in the app's own task, otherwise return to the existing parent, clearing what
            // lies above it.
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                // This activity is NOT part of this app's task, so create a new task
                // when navigating up, with a synthesized back stack.
                TaskStackBuilder.create(this)
                        // Add all of this activity's parents to the back stack
                        .addNextIntentWithParentStack(upIntent)
                        // Navigate up to the closest parent
                        .startActivities();
            	} 
            else {
                // This activity is part of this app's task, so simply
                // navigate up to the logical parent activity.
            	upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                NavUtils.navigateUpTo(this, upIntent);
            	}
            break;
		// Save the record
		case R.id.addmenu_save:
			// Both save items call the same saveRecord; rcvMode decides there between insert and
			// update.
			saveRecord(); 
			break;
		case R.id.loginsmenu_save:
			saveRecord();
			break;
		case R.id.loginsmenu_delete:
			showDialogDelete();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
		}
	
	/**
	 * Validates the input, copies the widgets into rs*, then inserts or updates inside an
	 * open/close pair. A new record closes the screen in the finally block, even when the insert
	 * threw. An edited record leaves the screen open after saving, so the user can keep editing
	 * and save again.
	 */
	private void saveRecord() {
		String errorMsg;
		//
		// Check input
		//
		errorMsg = fieldsOke();
		// fieldsOke returns "" when every required field is filled. fillDB runs only after this
		// check, because it may change rsCategory (for example from 1 to 6), and fieldsOke
		// branches on the category as stored.
		if (errorMsg == "") {
			//
			// Input is OK, so save
			//
			// initUI chose the layout by this category, so it is restored after writing; later
			// saves and checkbox changes then branch on the widgets that are bound.
			int layoutCategory = rsCategory;
			fillDB();
			try {
				// Open database
				openRecordsets();
				// Save data depending on mode: new or edit
		    	if (rcvMode.equals("new")) {
		        	// A negative id from insertRow_Logins is treated as a failed insert.
		        	long gotId = DB.insertRow_Logins(rsCategory,rsDesc,rsUrl,rsUsername,rsPassword,rsComputername,rsAppname);
		        	if (gotId >= 0) showMessageSaved(); else showMessageNotSaved();
		   			}
				else
					if (rcvMode.equals("edit")) {
			        	// The update keeps rcvId but writes the category fillDB derived. Ticking
			        	// or clearing a link checkbox therefore moves the record between a single
			        	// and a combined category in place.
			        	boolean isOke = DB.updateRow_Logins(rcvId,rsCategory,rsDesc,rsUrl,rsUsername,rsPassword,rsComputername,rsAppname);
			        	if (isOke) showMessageSaved(); else showMessageNotSaved();
			   			}
				// Close database
				closeRecordsets();
				}
			
			catch (Exception e) { 
				std.showMessage(this, getString(R.string.general_dberror), getString(R.string.general_error) + e.getLocalizedMessage());
				}
			// Close the screen after adding a new record
			finally {
				rsCategory = layoutCategory;
				// Only new mode finishes here; in edit mode the user stays on the screen after the
				// saved or not saved message.
				if (rcvMode.equals("new")) {
					this.finish();
					}
				}
			}
    	else { 
    		//
    		// Input is not OK
    		//
    		std.showMessage(this, getString(R.string.Websites_edit_entry_error), errorMsg);
    		}
		}
	
	// -----
	// Custom Stuff
	// -----
	private void fillDB() {
		// Picks the copier that matches the bound widgets, with the same branching as initUI.
		// Example: a record stored as 7 opened from Logins (0) uses fillDBSocials, so clearing the
		// app box turns it into 3, not 1.
		switch (rsCategory) {
			case DBAdapter.CAT_LOGINS_WEBSITES:
				fillDBWebsites();
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL:
				fillDBSocials();
				break;
			case DBAdapter.CAT_LOGINS_EMAIL:
				fillDBEmails();
				break;
			case DBAdapter.CAT_LOGINS_APPS:
				fillDBApps();
				break;
			case DBAdapter.CAT_LOGINS_COMPUTERS:
				fillDBComputers();
				break;
			case DBAdapter.CAT_LOGINS_WEBSITE_APPS:
				// Which Category has been sent for editing?
				switch (rcvCategory) {
					case DBAdapter.CAT_LOGINS_ALL:
						fillDBWebsites();
						break;
					case DBAdapter.CAT_LOGINS_WEBSITES:
						fillDBWebsites();
						break;
					case DBAdapter.CAT_LOGINS_APPS:
						fillDBApps();
						break;
					}
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL_APPS:
				// Which Category has been sent for editing?
				switch (rcvCategory) {
					case DBAdapter.CAT_LOGINS_ALL:
						fillDBSocials();
						break;
					case DBAdapter.CAT_LOGINS_SOCIAL:
						fillDBSocials();
						break;
					case DBAdapter.CAT_LOGINS_APPS:
						fillDBApps();
						break;
					}
				break;
			}
		}
	
	/**
	 * Derives the category from the app checkbox: checked gives 6 and keeps the typed app name,
	 * unchecked gives 1 and clears the app name. Example: a website record stored as 1 with the
	 * box ticked and an app name typed is saved as 6.
	 */
	private void fillDBWebsites() {
		if (cbAppAlso.isChecked()) {
			rsCategory = DBAdapter.CAT_LOGINS_WEBSITE_APPS;
			rsAppname = etAppname.getText().toString();	
			}
		else {
			rsCategory = DBAdapter.CAT_LOGINS_WEBSITES;
			rsAppname = "";	
			}
		rsDesc = etDesc.getText().toString();
		rsUrl = etUrl.getText().toString();
		rsUsername = etUsername.getText().toString();
		rsPassword = etPassword.getText().toString();
		}
	
	/**
	 * Derives the category from both boxes. Website and social ticked gives 7, website alone gives
	 * 6, and website unticked gives 5 with the URL cleared, whatever the social box shows.
	 * Example: website ticked, social unticked, URL typed gives 6.
	 */
	private void fillDBApps() {
		if (cbWebsiteAlso.isChecked()) {
			if (cbSocialAlso.isChecked()) {
				rsCategory = DBAdapter.CAT_LOGINS_SOCIAL_APPS;
				rsUrl = etUrl.getText().toString();	
				}
			else {
				rsCategory = DBAdapter.CAT_LOGINS_WEBSITE_APPS;
				rsUrl = etUrl.getText().toString();	
				}
			} 
		else {
			rsCategory = DBAdapter.CAT_LOGINS_APPS;
			rsUrl = "";
			}
		rsDesc = etDesc.getText().toString();
		rsAppname = etAppname.getText().toString();
		rsUsername = etUsername.getText().toString();
		rsPassword = etPassword.getText().toString();
		}
	
	/**
	 * Same pattern as fillDBWebsites, but ticked gives 7 and unticked gives 3.
	 */
	private void fillDBSocials() {
		if (cbAppAlso.isChecked()) {
			rsCategory = DBAdapter.CAT_LOGINS_SOCIAL_APPS;
			rsAppname = etAppname.getText().toString();	
			}
		else {
			rsCategory = DBAdapter.CAT_LOGINS_SOCIAL;
			rsAppname = "";	
			}
		rsDesc = etDesc.getText().toString();
		rsUrl = etUrl.getText().toString();
		rsUsername = etUsername.getText().toString();
		rsPassword = etPassword.getText().toString();
		}
	
	/**
	 * E-mails have no link options, so rsCategory keeps its loaded or received value.
	 */
	private void fillDBEmails() {
		rsDesc = etDesc.getText().toString();
		rsUrl = etUrl.getText().toString();
		rsUsername = etUsername.getText().toString();
		rsPassword = etPassword.getText().toString();
		}
	
	/**
	 * rsUrl and rsAppname are not touched here and keep their loaded or default values.
	 */
	private void fillDBComputers() {
		rsDesc = etDesc.getText().toString();
		rsComputername = etComputername.getText().toString();
		rsUsername = etUsername.getText().toString();
		rsPassword = etPassword.getText().toString();
		}
	
	/**
	 * Returns the missing-field messages joined by newlines, or "" when input is valid. It
	 * branches like fillDB, on the stored category and, for combined codes, on the calling list.
	 */
	private String fieldsOke() { 
		// Must run first, because every check method reads the check* fields, not the widgets.
		fillCheckFields();
		String msg = "";
		// Which kind of call is this?
		switch (rsCategory) {
		case DBAdapter.CAT_LOGINS_WEBSITES:
			msg = checkWebsiteEntry();
			break;
		case DBAdapter.CAT_LOGINS_SOCIAL:
			msg = checkWebsiteEntry();
			break;
		case DBAdapter.CAT_LOGINS_EMAIL:
			msg = checkEmailsEntry();
			break;
		case DBAdapter.CAT_LOGINS_APPS:
			msg = checkAppsEntry();
			break;
		case DBAdapter.CAT_LOGINS_COMPUTERS:
			msg = checkComputersEntry();
			break;
		case DBAdapter.CAT_LOGINS_WEBSITE_APPS:
			// Which Category has been sent for editing?
			switch (rcvCategory) {
				case DBAdapter.CAT_LOGINS_ALL:
					msg = checkWebsiteEntry();
					break;
				case DBAdapter.CAT_LOGINS_WEBSITES:
					msg = checkWebsiteEntry();
					break;
				case DBAdapter.CAT_LOGINS_APPS:
					msg = checkAppsEntry();
					break;
				}
			break;
		case DBAdapter.CAT_LOGINS_SOCIAL_APPS:
			// Which Category has been sent for editing?
			switch (rcvCategory) {
				case DBAdapter.CAT_LOGINS_ALL:
					msg = checkWebsiteEntry();
					break;
				case DBAdapter.CAT_LOGINS_SOCIAL:
					msg = checkWebsiteEntry();
					break;
				case DBAdapter.CAT_LOGINS_APPS:
					msg = checkAppsEntry();
					break;
				}
			break;
		}
		return msg;
		}
	
	/**
	 * Resets every check field to "" first, so a field that is not read for the current category
	 * counts as empty instead of keeping text from an earlier save. For 6 and 7 it reads all five
	 * widgets whichever layout is shown; both websites_edit and apps_edit bind etDesc, etUrl,
	 * etUsername, etPassword and etAppname.
	 */
	private void fillCheckFields() {
		// Reset check fields
		checkComputername = ""; checkAppname = ""; checkPassword = ""; checkUsername = ""; checkUrl = ""; checkDesc = "";
		//Set check fields with current input
		switch (rsCategory) {
			case DBAdapter.CAT_LOGINS_WEBSITES:
				checkDesc = etDesc.getText().toString();
				checkUrl = etUrl.getText().toString();
				checkUsername = etUsername.getText().toString();
				checkPassword = etPassword.getText().toString();
				checkAppname = etAppname.getText().toString();
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL:
				checkDesc = etDesc.getText().toString();
				checkUrl = etUrl.getText().toString();
				checkUsername = etUsername.getText().toString();
				checkPassword = etPassword.getText().toString();
				checkAppname = etAppname.getText().toString();
				break;
			case DBAdapter.CAT_LOGINS_EMAIL:
				checkDesc = etDesc.getText().toString();
				checkUrl = etUrl.getText().toString();
				checkUsername = etUsername.getText().toString();
				checkPassword = etPassword.getText().toString();
				break;
			case DBAdapter.CAT_LOGINS_APPS:
				checkDesc = etDesc.getText().toString();
				checkAppname = etAppname.getText().toString();
				checkUsername = etUsername.getText().toString();
				checkPassword = etPassword.getText().toString();
				checkUrl = etUrl.getText().toString();
				break;
			case DBAdapter.CAT_LOGINS_COMPUTERS:
				checkDesc = etDesc.getText().toString();
				checkComputername = etComputername.getText().toString();
				checkUsername = etUsername.getText().toString();
				checkPassword = etPassword.getText().toString();
				break;
			case DBAdapter.CAT_LOGINS_WEBSITE_APPS:
				checkDesc = etDesc.getText().toString();
				checkUrl = etUrl.getText().toString();
				checkUsername = etUsername.getText().toString();
				checkPassword = etPassword.getText().toString();
				checkAppname = etAppname.getText().toString();
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL_APPS:
				checkDesc = etDesc.getText().toString();
				checkUrl = etUrl.getText().toString();
				checkUsername = etUsername.getText().toString();
				checkPassword = etPassword.getText().toString();
				checkAppname = etAppname.getText().toString();
				break;
			}		
		}
	
	/**
	 * Requires description, URL, username and password, plus the app name when cbAppAlso is
	 * ticked. anotherError marks that a message already exists, so the separator goes between
	 * messages and never first. Example: empty description and password give the description
	 * message, a newline, then the password message.
	 */
	private String checkWebsiteEntry() {
		String msg = ""; boolean anotherError = false;
		// checkDesc
		if (checkDesc.length()==0) {
			msg = getString(R.string.Logins_edit_desc_mandatory);
			anotherError = true;
			}
		// checkUrl
		if (checkUrl.length()==0) {
			if (anotherError) msg = msg + "\n";
			msg = msg + getString(R.string.Logins_edit_url_mandatory);
			anotherError = true;
			}
		// checkUsername
		if (checkUsername.length()==0) {
			if (anotherError) msg = msg + "\n";
			msg = msg + getString(R.string.Logins_edit_username_mandatory);
			anotherError = true;
			}
		// checkPassword
		if (checkPassword.length()==0) {
			if (anotherError) msg = msg + "\n";
			msg = msg + getString(R.string.Logins_edit_password_mandatory);
			anotherError = true;
			}
		// checkAppname
		if (cbAppAlso.isChecked()) {
			// This is the last check, so it does not need to update anotherError.
			if (checkAppname.length()==0) {
				if (anotherError) msg = msg + "\n";
				msg = msg + getString(R.string.Logins_edit_appname_mandatory);
				}
			}
		return msg;
		}
	
	/**
	 * Requires description, app name, username and password; the URL is required when either link
	 * checkbox is ticked, in the same message-joining pattern as checkWebsiteEntry.
	 */
	private String checkAppsEntry() {
		String msg = ""; boolean anotherError = false;
		// checkDesc
		if (checkDesc.length()==0) {
			msg = getString(R.string.Logins_edit_desc_mandatory);
			anotherError = true;
			}
		// checkAppname
		if (checkAppname.length()==0) {
			if (anotherError) msg = msg + "\n";
			msg = msg + getString(R.string.Logins_edit_appname_mandatory);
			anotherError = true;
			}
		// checkUsername
		if (checkUsername.length()==0) {
			if (anotherError) msg = msg + "\n";
			msg = msg + getString(R.string.Logins_edit_username_mandatory);
			anotherError = true;
			}
		// checkPassword
		if (checkPassword.length()==0) {
			if (anotherError) msg = msg + "\n";
			msg = msg + getString(R.string.Logins_edit_password_mandatory);
			anotherError = true;
			}
		// checkUrl
		if (cbWebsiteAlso.isChecked() || cbSocialAlso.isChecked()) {
			// Same separator rule as above; nothing follows, so anotherError is not updated.
			if (checkUrl.length()==0) {
				if (anotherError) msg = msg + "\n";
				msg = msg + getString(R.string.Logins_edit_url_mandatory);
				}
			}
		return msg;
		}
	
	/**
	 * All four e-mail fields are required; there are no link options.
	 */
	private String checkEmailsEntry() {
		String msg = ""; boolean anotherError = false;
		// checkDesc
		if (checkDesc.length()==0) {
			msg = getString(R.string.Logins_edit_desc_mandatory);
			anotherError = true;
			}
		// checkUrl
		if (checkUrl.length()==0) {
			if (anotherError) msg = msg + "\n";
			msg = msg + getString(R.string.Logins_edit_url_mandatory);
			anotherError = true;
			}
		// checkUsername
		if (checkUsername.length()==0) {
			if (anotherError) msg = msg + "\n";
			msg = msg + getString(R.string.Logins_edit_username_mandatory);
			anotherError = true;
			}
		// checkPassword
		if (checkPassword.length()==0) {
			if (anotherError) msg = msg + "\n";
			msg = msg + getString(R.string.Logins_edit_password_mandatory);
			}
		return msg;
		}
	
	/**
	 * Requires description, computer name, username and password.
	 */
	private String checkComputersEntry() {
		String msg = ""; boolean anotherError = false;
		// checkDesc
		if (checkDesc.length()==0) {
			msg = getString(R.string.Logins_edit_desc_mandatory);
			anotherError = true;
			}
		// checkComputername
		if (checkComputername.length()==0) {
			if (anotherError) msg = msg + "\n";
			msg = msg + getString(R.string.Logins_edit_computername_mandatory);
			anotherError = true;
			}
		// checkUsername
		if (checkUsername.length()==0) {
			if (anotherError) msg = msg + "\n";
			msg = msg + getString(R.string.Logins_edit_username_mandatory);
			anotherError = true;
			}
		// checkPassword
		if (checkPassword.length()==0) {
			if (anotherError) msg = msg + "\n";
			msg = msg + getString(R.string.Logins_edit_password_mandatory);
			}
		return msg;
		}
	
	// ----- 
	// Dialogs
	// -----
	public void showDialogDelete() {
		// Builds a yes/no dialog from dialog_yn. Its message follows rcvCategory, the list the
		// user came from, not the stored category. A category outside 0 to 5 leaves the layout's
		// own text.
		final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_yn, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		// Fill text based on Category
		TextView text = (TextView) dialogView.findViewById(R.id.dialog_yn_tvMessage);
		switch (rcvCategory) {
			case DBAdapter.CAT_LOGINS_ALL:
				text.setText(getString(R.string.Logins_edit_delete));
				break;
			case DBAdapter.CAT_LOGINS_WEBSITES:
				text.setText(getString(R.string.Websites_edit_delete));
				break;
			case DBAdapter.CAT_LOGINS_EMAIL:
				text.setText(getString(R.string.Emails_edit_delete));
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL:
				text.setText(getString(R.string.Socials_edit_delete));
				break;
			case DBAdapter.CAT_LOGINS_COMPUTERS:
				text.setText(getString(R.string.Computers_edit_delete));
				break;
			case DBAdapter.CAT_LOGINS_APPS:
				text.setText(getString(R.string.Apps_edit_delete));
				break;
			}
		// Both buttons share one listener, which tells them apart by the which argument.
		builder.setPositiveButton(getString(R.string.general_yes), dialogClickListener);
		builder.setNegativeButton(getString(R.string.general_no), dialogClickListener);
		builder.show();
		}

	/**
	 * Created when the activity is constructed. Only the positive button leads to deleteRecord;
	 * the negative one just lets the dialog close.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Yes, so call delete
					deleteRecord();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					// No
					// Do nothing here
					break;
				}
			}
		};

	/**
	 * getData reloads the stored row first, so unsaved edits in the widgets are discarded and
	 * rsCategory reflects the database. Example: a record stored as 7, deleted from the Social
	 * networks list (3), is updated to 5. Its URL, username and other columns are written back
	 * unchanged and the id is kept.
	 */
	private void deleteRecord() {
		// According to the stored Category of this record, decide:
		// 1. To just update this record so it becomes part of another Category still existing
		// 2. Or remove this record totally
		// Retrieve all current data of the record first.
		getData();
		// Which category has been sent for editing an existing record?
		switch (rcvCategory) {
			case DBAdapter.CAT_LOGINS_ALL:
				// A record shared with Apps keeps its App part
				if (rsCategory==DBAdapter.CAT_LOGINS_WEBSITE_APPS) {
					// Opened from the Logins list, both combined codes fall back to Apps (5), so
					// the app part survives.
					rsCategory = DBAdapter.CAT_LOGINS_APPS;
					updateRecordInDB();
				}
				else if (rsCategory==DBAdapter.CAT_LOGINS_SOCIAL_APPS) {
					rsCategory = DBAdapter.CAT_LOGINS_APPS;
					updateRecordInDB();
				}
				else {
					deleteRecordFromDB();
				}
				break;
			case DBAdapter.CAT_LOGINS_WEBSITES:
				// The Websites category is now on the list for deletion.
				if (rsCategory==DBAdapter.CAT_LOGINS_WEBSITE_APPS) {
					// The record being edited is based on Websites + Apps
					// Remove Websites so that a Category Apps remains
					rsCategory = DBAdapter.CAT_LOGINS_APPS;
					// Now update the existing record, keeping the same id
					updateRecordInDB();
				}
				else {
					// The record being edited is based on Websites itself
					deleteRecordFromDB();
				}
				break;
			case DBAdapter.CAT_LOGINS_EMAIL:
				// The Category E-mails is never shared with Apps
				deleteRecordFromDB();
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL:
				// The Social networks Category is now on the list for deletion.
				if (rsCategory==DBAdapter.CAT_LOGINS_SOCIAL_APPS) {
					// The record being edited is based on Social networks + Apps
					// Remove Social networks so that a Category Apps remains
					rsCategory = DBAdapter.CAT_LOGINS_APPS;
					// Now update the existing record, keeping the same id
					updateRecordInDB();
				}
				else {
					// The record being edited is based on Social networks itself
					deleteRecordFromDB();
				}
				break;
			case DBAdapter.CAT_LOGINS_COMPUTERS:
				// The Category Computers is never shared with Apps
				deleteRecordFromDB();
				break;
			case DBAdapter.CAT_LOGINS_APPS:
				// The Apps Category is now on the list for deletion.
				if (rsCategory==DBAdapter.CAT_LOGINS_SOCIAL_APPS) {
					// The record is based on Social networks + Apps
					// So update keeping id and Category Social networks
					rsCategory = DBAdapter.CAT_LOGINS_SOCIAL;
					// Now update the existing record, keeping the same id
					updateRecordInDB();
				}
				else if (rsCategory==DBAdapter.CAT_LOGINS_WEBSITE_APPS) {
					// The record is based on Websites + Apps
					// So update keeping id and Category Websites
					rsCategory = DBAdapter.CAT_LOGINS_WEBSITES;
					// Now update the existing record, keeping the same id
					updateRecordInDB();
				}
				else {
					// The record being edited is based on Apps itself
					deleteRecordFromDB();
				}
				break;
			}
		}

	/**
	 * Writes the refreshed rs* values, with the reduced category, back under rcvId. It reports
	 * through the saved or not saved messages and then closes the screen; when the database does
	 * not open, the screen stays after the error.
	 */
	private void updateRecordInDB() {
		// Update existing record with already refreshed working values
		if (!openRecordsets()) return;
		boolean success = DB.updateRow_Logins(rcvId,rsCategory,rsDesc,rsUrl,rsUsername,rsPassword,rsComputername,rsAppname);
		if (success) showMessageSaved(); else showMessageNotSaved();
		closeRecordsets();
		finish();
		}
	
	/**
	 * Removes the row with id rcvId. The finally block closes the screen whether the delete
	 * succeeded, failed or threw.
	 */
	private void deleteRecordFromDB() {
		try {
			openRecordsets();
			boolean success = DB.deleteRow_Logins(rcvId);
			if (success) {
				showMessageDeleted();
				}
			else {
				showMessageNotDeleted();
				}
			closeRecordsets();
			}
		catch (Exception e) {
			std.showMessage(this, getString(R.string.general_dberror), getString(R.string.general_error) + e.getLocalizedMessage());
			}
		finally {
			this.finish();
			}
		}
	
	/**
	 * Message text follows rcvCategory, not the stored category. Example: a website record that
	 * was saved as 6 still reports with the Websites strings. Categories outside 0 to 5 show
	 * nothing.
	 */
	private void showMessageNotSaved() {
		switch (rcvCategory) {
			case DBAdapter.CAT_LOGINS_ALL:
				std.showInfo(this, getString(R.string.Logins_edit_notsaved));
				break;
			case DBAdapter.CAT_LOGINS_WEBSITES:
				std.showInfo(this, getString(R.string.Websites_edit_notsaved));
				break;
			case DBAdapter.CAT_LOGINS_EMAIL:
				std.showInfo(this, getString(R.string.Emails_edit_notsaved));
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL:
				std.showInfo(this, getString(R.string.Socials_edit_notsaved));
				break;
			case DBAdapter.CAT_LOGINS_COMPUTERS:
				std.showInfo(this, getString(R.string.Computers_edit_notsaved));
				break;
			case DBAdapter.CAT_LOGINS_APPS:
				std.showInfo(this, getString(R.string.Apps_edit_notsaved));
				break;
			}
		}
	
	/**
	 * Same selection by rcvCategory as showMessageNotSaved; used after both saves and
	 * category-reducing deletes.
	 */
	private void showMessageSaved() {
		switch (rcvCategory) {
			case DBAdapter.CAT_LOGINS_ALL:
				std.showInfo(this, getString(R.string.Logins_edit_saved));
				break;
			case DBAdapter.CAT_LOGINS_WEBSITES:
				std.showInfo(this, getString(R.string.Websites_edit_saved));
				break;
			case DBAdapter.CAT_LOGINS_EMAIL:
				std.showInfo(this, getString(R.string.Emails_edit_saved));
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL:
				std.showInfo(this, getString(R.string.Socials_edit_saved));
				break;
			case DBAdapter.CAT_LOGINS_COMPUTERS:
				std.showInfo(this, getString(R.string.Computers_edit_saved));
				break;
			case DBAdapter.CAT_LOGINS_APPS:
				std.showInfo(this, getString(R.string.Apps_edit_saved));
				break;
			}
		}
	
	/**
	 * Same selection by rcvCategory; shown after deleteRow_Logins reports success.
	 */
	private void showMessageDeleted() {
		switch (rcvCategory) {
			case DBAdapter.CAT_LOGINS_ALL:
				std.showInfo(this, getString(R.string.Logins_edit_deleted));
				break;
			case DBAdapter.CAT_LOGINS_WEBSITES:
				std.showInfo(this, getString(R.string.Websites_edit_deleted));
				break;
			case DBAdapter.CAT_LOGINS_EMAIL:
				std.showInfo(this, getString(R.string.Emails_edit_deleted));
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL:
				std.showInfo(this, getString(R.string.Socials_edit_deleted));
				break;
			case DBAdapter.CAT_LOGINS_COMPUTERS:
				std.showInfo(this, getString(R.string.Computers_edit_deleted));
				break;
			case DBAdapter.CAT_LOGINS_APPS:
				std.showInfo(this, getString(R.string.Apps_edit_deleted));
				break;
			}
		}
	
	/**
	 * Same selection by rcvCategory; shown after deleteRow_Logins reports failure.
	 */
	private void showMessageNotDeleted() {
		switch (rcvCategory) {
			case DBAdapter.CAT_LOGINS_ALL:
				std.showInfo(this, getString(R.string.Logins_edit_notdeleted));
				break;
			case DBAdapter.CAT_LOGINS_WEBSITES:
				std.showInfo(this, getString(R.string.Websites_edit_notdeleted));
				break;
			case DBAdapter.CAT_LOGINS_EMAIL:
				std.showInfo(this, getString(R.string.Emails_edit_notdeleted));
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL:
				std.showInfo(this, getString(R.string.Socials_edit_notdeleted));
				break;
			case DBAdapter.CAT_LOGINS_COMPUTERS:
				std.showInfo(this, getString(R.string.Computers_edit_notdeleted));
				break;
			case DBAdapter.CAT_LOGINS_APPS:
				std.showInfo(this, getString(R.string.Apps_edit_notdeleted));
				break;
			}
		}
	
	// -----
	// Listeners
	// -----
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Toggles the field linked to the checkbox that changed. INVISIBLE keeps the space in the
		// layout, and hidden fields keep their text. Validation and fillDB look at the checkbox
		// state, not at visibility. On websites_edit only cbAppAlso exists, so the id is not
		// tested. On apps_edit only the website box changes anything visible.
		switch (rsCategory) {
			case DBAdapter.CAT_LOGINS_WEBSITES:
				if (buttonView.isChecked()) {
					tvAppname.setVisibility(View.VISIBLE);
					etAppname.setVisibility(View.VISIBLE);
					}
				else {
					tvAppname.setVisibility(View.INVISIBLE);
					etAppname.setVisibility(View.INVISIBLE);
					}
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL:
				if (buttonView.isChecked()) {
					tvAppname.setVisibility(View.VISIBLE);
					etAppname.setVisibility(View.VISIBLE);
					}
				else {
					tvAppname.setVisibility(View.INVISIBLE);
					etAppname.setVisibility(View.INVISIBLE);
					}
				break;
			case DBAdapter.CAT_LOGINS_APPS:
				// A change to cbSocialAlso falls through this inner switch without any visible
				// change.
				switch (buttonView.getId()) {
					case R.id.apps_edit_cbAlsoWebsite:
						// Show the URL fields only when linked to a website
						if (buttonView.isChecked()) {
							tvUrl.setVisibility(View.VISIBLE);
							etUrl.setVisibility(View.VISIBLE);
							// The social checkbox appears and disappears with the website box,
							// matching fillDBApps, which counts it only when the website box is
							// ticked.
							cbSocialAlso.setVisibility(View.VISIBLE);
							}
						else {
							tvUrl.setVisibility(View.INVISIBLE);
							etUrl.setVisibility(View.INVISIBLE);
							cbSocialAlso.setVisibility(View.INVISIBLE);
							}
						break;
					}
				break;
			// rsCategory keeps the category loaded when the screen opened, as saveRecord restores
			// it; rcvCategory then routes a combined record to the layout's branch below.
			case DBAdapter.CAT_LOGINS_WEBSITE_APPS:
				// Which Category has been sent for editing?
				switch (rcvCategory) {
					case DBAdapter.CAT_LOGINS_ALL:
						if (buttonView.isChecked()) {
							tvAppname.setVisibility(View.VISIBLE);
							etAppname.setVisibility(View.VISIBLE);
							}
						else {
							tvAppname.setVisibility(View.INVISIBLE);
							etAppname.setVisibility(View.INVISIBLE);
							}
						break;
					case DBAdapter.CAT_LOGINS_WEBSITES:
						if (buttonView.isChecked()) {
							tvAppname.setVisibility(View.VISIBLE);
							etAppname.setVisibility(View.VISIBLE);
							}
						else {
							tvAppname.setVisibility(View.INVISIBLE);
							etAppname.setVisibility(View.INVISIBLE);
							}
						break;
					// For a Websites and Apps record opened from Apps, the apps_edit widgets
					// behave as in case 5.
					case DBAdapter.CAT_LOGINS_APPS:
						// As above for Apps
						switch (buttonView.getId()) {
							case R.id.apps_edit_cbAlsoWebsite:
								if (buttonView.isChecked()) {
									tvUrl.setVisibility(View.VISIBLE);
									etUrl.setVisibility(View.VISIBLE);
									cbSocialAlso.setVisibility(View.VISIBLE);
									}
								else {
									tvUrl.setVisibility(View.INVISIBLE);
									etUrl.setVisibility(View.INVISIBLE);
									cbSocialAlso.setVisibility(View.INVISIBLE);
									}
								break;
							}
						break;
					}
				break;
			case DBAdapter.CAT_LOGINS_SOCIAL_APPS:
				// Which Category has been sent for editing?
				switch (rcvCategory) {
					case DBAdapter.CAT_LOGINS_ALL:
						if (buttonView.isChecked()) {
							tvAppname.setVisibility(View.VISIBLE);
							etAppname.setVisibility(View.VISIBLE);
							}
						else {
							tvAppname.setVisibility(View.INVISIBLE);
							etAppname.setVisibility(View.INVISIBLE);
							}
						break;
					case DBAdapter.CAT_LOGINS_SOCIAL:
						if (buttonView.isChecked()) {
							tvAppname.setVisibility(View.VISIBLE);
							etAppname.setVisibility(View.VISIBLE);
							}
						else {
							tvAppname.setVisibility(View.INVISIBLE);
							etAppname.setVisibility(View.INVISIBLE);
							}
						break;
					case DBAdapter.CAT_LOGINS_APPS:
						// As above for Apps
						switch (buttonView.getId()) {
							case R.id.apps_edit_cbAlsoWebsite:
								if (buttonView.isChecked()) {
									tvUrl.setVisibility(View.VISIBLE);
									etUrl.setVisibility(View.VISIBLE);
									cbSocialAlso.setVisibility(View.VISIBLE);
									}
								else {
									tvUrl.setVisibility(View.INVISIBLE);
									etUrl.setVisibility(View.INVISIBLE);
									cbSocialAlso.setVisibility(View.INVISIBLE);
									}
								break;
							}
						break;
					}
				break;
			}
		}
	
	@Override
	public void onClick(View v) {
		// The URL buttons of all three layouts open the same browser action.
		switch (v.getId()) {
			case R.id.websites_edit_btUrl:
				openBrowser();
				break;
			case R.id.apps_edit_btUrl:
				openBrowser();
				break;
			case R.id.emails_edit_btUrl:
				openBrowser();
				break;
			}
		}
	
	/**
	 * Opens rsUrl, the loaded or last-saved value, not the text currently in etUrl. An empty URL
	 * does nothing.
	 */
	private void openBrowser() {
		String url = rsUrl;
		if (url.length() > 0) {
			// Make sure the URL starts with a scheme
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://" + url;
				}
			// ACTION_VIEW with the parsed URI lets the system pick an app that can display it.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		    startActivity(browserIntent);
			}
		}
	
}

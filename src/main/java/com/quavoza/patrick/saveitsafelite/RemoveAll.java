/*
 * Deletes every stored note, bank entry, photo and login after the user confirms in a yes/no
 * dialog. The start button opens the dialog, and only its positive answer opens the database, runs
 * the four delete calls, closes it and shows a completion message. The Standards helper and the
 * DBAdapter are created in onCreate and released in onDestroy.
 */
package com.quavoza.patrick.saveitsafelite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class RemoveAll extends Activity implements View.OnClickListener {

	Standards std;
	Button btStart;
    DBAdapter DB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.removeall);
        
        init();
        initVars();
    }

    private void init() {
    	// Both helpers must exist before the button can be clicked, since the delete path uses
    	// them.
    	std = new Standards(this);
    	DB = new DBAdapter(this);
		getActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    private void initVars() {
    	btStart = (Button) findViewById(R.id.removeall_btstart);
    	btStart.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	DB = null;
    	std = null;
    }

	/**
	 * Returns false after showing the exception's localized message appended to the error label;
	 * removeAllRecords uses this to abort before any delete.
	 */
	private boolean openRecordsets() {
		try {
			DB.open();
		} catch (Exception e) { 
			std.showMessage(this, getString(R.string.general_dberror), getString(R.string.general_error) + e.getLocalizedMessage());
			return false;
		}
		return true;
	}

	private void closeRecordsets() {
		DB.close();
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.removeall_btstart :
				showDialog();
				break;
		}
	}

	public void showDialog() {

		// Floating Window
		LayoutInflater inflater = LayoutInflater.from(this);
		// No parent is passed because the builder places the view inside the dialog itself.
		final View dialogView = inflater.inflate(R.layout.dialog_yn, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);

 		TextView text = (TextView) dialogView.findViewById(R.id.dialog_yn_tvMessage);
		text.setText(getString(R.string.RemoveAll_sure));
		builder.setPositiveButton(getString(R.string.general_yes), dialogClickListener);
		builder.setNegativeButton(getString(R.string.general_no), dialogClickListener);
		builder.show();

	}

	/**
	 * One listener serves both buttons, and which tells them apart; the negative case does nothing
	 * and the dialog simply closes.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
			case DialogInterface.BUTTON_POSITIVE:
				//Yes button clicked
				removeAllRecords();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				//No button clicked
				break;
			}
		}
	};

	/**
	 * Runs only from the positive dialog button. If opening the database throws, the error message
	 * is shown and nothing is deleted.
	 */
	private void removeAllRecords() {
    	if (!openRecordsets()) return;
    	DB.deleteAll_Notes();
    	DB.deleteAll_Banks();
    	DB.deleteAll_Photos();
    	// The all-categories constant makes logins of every category go, not just one.
    	DB.deleteAll_Logins(DBAdapter.CAT_LOGINS_ALL);
    	closeRecordsets();

    	// Shown after closing whatever the delete calls did, since their results are not checked.
    	std.showMessage(this, getString(R.string.title_removeall), getString(R.string.RemoveAll_ready));
	}

}

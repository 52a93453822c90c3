/*
 * Lets the user change the stored password and, optionally, set a recovery question and answer. On
 * creation it wires the views, hides the question fields and reads config row 0 into rsPasswordOld
 * and rsLastLogin. A Save click runs fieldsOk, which checks the entries against those cached
 * values in a fixed order. If they pass, saveToDB replaces every config row with one new row that
 * keeps the earlier last-login value, and the screen closes after a confirmation. Ticking the
 * checkbox shows or hides the question and answer fields.
 */
package com.quavoza.patrick.saveitsafelite;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

public class ResetPassword extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    Standards std;
    DBAdapter DB;

    // Define fields
    EditText etPasswordOld, etPasswordNew1, etPasswordNew2, etQuestion, etAnswer;
    CheckBox cbQuestion;
    Button btSave;
    TextView tvQuestion, tvAnswer;
    /**
     * Values cached from config row 0 by getData; both stay empty if no row exists or the read
     * fails. fieldsOk compares against rsPasswordOld, and saveToDB writes rsLastLogin back
     * unchanged.
     */
    String rsPasswordOld, rsLastLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	rsPasswordOld = rsLastLogin = "";
    	setContentView(R.layout.resetpassword);
        
        // Initialize activity
        init();
        // initVars must run before initUI, because initUI works on the views it looks up; init
        // must run before getData, which uses the database adapter and std.
        initVars();
        initUI();
        
        getData();
    }    

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
        std = null;
        DB = null;
    }    

    private void init()
    {
        std = new Standards(this);
        DB = new DBAdapter(this);       
        // Shows the Up arrow in the action bar.
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    private void initVars()
    {
        etPasswordOld = (EditText) findViewById(R.id.resetpassword_etPasswordOld);
        etPasswordNew1 = (EditText) findViewById(R.id.resetpassword_etPassword1);
        etPasswordNew2 = (EditText) findViewById(R.id.resetpassword_etPassword2);
        cbQuestion = (CheckBox) findViewById(R.id.resetpassword_cbQuestion);
        cbQuestion.setOnCheckedChangeListener(this);
        tvQuestion = (TextView) findViewById(R.id.resetpassword_tvQuestion);
        etQuestion = (EditText) findViewById(R.id.resetpassword_etQuestion);
        tvAnswer = (TextView) findViewById(R.id.resetpassword_tvAnswer);
        etAnswer = (EditText) findViewById(R.id.resetpassword_etAnswer);
        btSave = (Button) findViewById(R.id.resetpassword_bSave);
        btSave.setOnClickListener(this);
    }

    private void initUI()
    {
    	etPasswordOld.setText("");
    	etPasswordNew1.setText("");
    	etPasswordNew2.setText("");
    	// The change listener is already registered at this point, so unticking can fire
    	// onCheckedChanged; the explicit hides below cover the case where nothing changes.
    	cbQuestion.setChecked(false);
    	tvQuestion.setVisibility(View.INVISIBLE);
    	etQuestion.setText("");
    	etQuestion.setVisibility(View.INVISIBLE);
    	tvAnswer.setVisibility(View.INVISIBLE);
    	etAnswer.setText("");
    	etAnswer.setVisibility(View.INVISIBLE);
    }
    
    private void getData()
    {
    	
    	// Reset here so a failed read leaves empty values rather than stale ones.
    	rsLastLogin = rsPasswordOld = "";
    	try
    	{
            openRecordsets();
            // Only row id 0 is read. If the cursor is empty the cached password stays empty, so
            // leaving the old-password field blank then passes the first check in fieldsOk.
            Cursor c = DB.getRow_Config(0L);
            if (c.moveToFirst())
            {
            	rsPasswordOld = c.getString(DBAdapter.COL_CONFIG_PASSWORD);
            	rsLastLogin = c.getString(DBAdapter.COL_CONFIG_LASTLOGIN);
            }
            // The cursor is closed before the database it came from.
            c.close();
            closeRecordsets();
    	}
    	catch (Exception e)
        {
            std.showMessage(this, getString(R.string.general_dberror),
                getString(R.string.general_error) + e.getLocalizedMessage());
        }
    }
    
    private void openRecordsets()
    {
        try
        {
            // A failure to open is reported and swallowed, so the caller goes on to its query and
            // any error there is reported by the caller's own catch.
            DB.open();
        }
        catch (Exception e)
        {
            std.showMessage(this, getString(R.string.general_dberror),
                getString(R.string.general_error) + e.getLocalizedMessage());
        }
    }

    private void closeRecordsets()
    {
        DB.close();
    }

    
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.resetpassword_bSave:
                if (fieldsOk())
                {
                    // saveToDB returns -1 only after an exception, and otherwise the insert id; an
                    // id of 0 still counts as success.
                    if (saveToDB() >= 0)
                    {
                        std.showInfo(this, getString(R.string.ResetPassword_saved));
                        finish();
                    }
                }
                break;                
        }
    }
    
    /**
     * Checks run in a fixed order and stop at the first failure, whose message is shown. Example:
     * correct old password, new "abc12" typed twice and different from the old one gives length 5,
     * which is not greater than 5, so passwordnotvalid is shown. New passwords need at least 6
     * characters.
     */
    private boolean fieldsOk()
    {
        boolean bOk = true;
        String sPasswordOld = etPasswordOld.getText().toString();
        String sPasswordNew1 = etPasswordNew1.getText().toString();
        String sPasswordNew2 = etPasswordNew2.getText().toString();
        String sQuestion = etQuestion.getText().toString();
        String sAnswer = etAnswer.getText().toString();
        String sMsg = "";
        if (sPasswordOld.equals(rsPasswordOld))
        {
            if (sPasswordNew1.equals(sPasswordNew2))
            {
                if (!sPasswordNew1.equals(rsPasswordOld))
                {
                    if (sPasswordNew1.length() > 5)
                    {
                        // With the box unticked, the question and answer are not checked at all.
                        if (cbQuestion.isChecked())
                        {
                            if (sQuestion.length() > 0)
                            {
                                if (sAnswer.length() > 0)
                                {
                                    // ok
                                }
                                else
                                {
                                    sMsg = getString(R.string.ResetPassword_noanswer);
                                    bOk = false;
                                }
                            }
                            else
                            {
                                sMsg = getString(R.string.ResetPassword_noquestion);
                                bOk = false;
                            }
                        }
                    }
                    else
                    {
                        sMsg = getString(R.string.ResetPassword_passwordnotvalid);
                        bOk = false;
                    }
                }
                else
                {
                    sMsg = getString(R.string.ResetPassword_sameasprevious);
                    bOk = false;
                }
            }
            else
            {
                sMsg = getString(R.string.ResetPassword_passwordsdifferent);
                bOk = false;
            }
        }
        else
        {
            sMsg = getString(R.string.ResetPassword_PasswordWrong);
            bOk = false;
        }

        if (!bOk)
        {
            std.showMessage(this, getString(R.string.ResetPassword_entry_error), sMsg);
        }
        return bOk;
    }
    
    private long saveToDB()
    {

        String sPassword = etPasswordNew1.getText().toString();
        String sQuestion = etQuestion.getText().toString();
        String sAnswer = etAnswer.getText().toString();
        
        try
        {
            openRecordsets();
            // Every config row is removed before the insert, so the table is left with just the
            // new row.
            DB.deleteAll_Config();
            long iID;
            if (cbQuestion.isChecked())
            {
                // rsLastLogin is the value cached by getData, so the last-login value survives the
                // password change.
                iID = DB.insertRow_Config(rsLastLogin, sPassword, sQuestion, sAnswer);
            }
            else
            {
                // Unticked means empty question and answer are stored, even if text was typed into
                // the hidden fields.
                iID = DB.insertRow_Config(rsLastLogin, sPassword, "", "");
            }
            closeRecordsets();
            return iID;
        }
        catch (Exception e)
        {
            std.showMessage(this, getString(R.string.general_dberror),
                getString(R.string.general_error) + e.getLocalizedMessage());
        }          
        return -1L;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch(buttonView.getId())
        {
            case R.id.resetpassword_cbQuestion:
            {
                // Reads the checkbox itself; this is the same value as the isChecked parameter.
                if (cbQuestion.isChecked())
                {
                    tvQuestion.setVisibility(View.VISIBLE);
                    etQuestion.setVisibility(View.VISIBLE);
                    tvAnswer.setVisibility(View.VISIBLE);
                    etAnswer.setVisibility(View.VISIBLE);
                }
                else
                {
                    // INVISIBLE hides the views but keeps their layout space, so the screen does
                    // not reflow.
                    tvQuestion.setVisibility(View.INVISIBLE);
                    etQuestion.setVisibility(View.INVISIBLE);
                    tvAnswer.setVisibility(View.INVISIBLE);
                    etAnswer.setVisibility(View.INVISIBLE);
                }
                break;
            }

        } // end of switch(buttonView.getId())
    }
		

}

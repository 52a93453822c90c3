/*
 * Lets the user choose a password and, optionally, a recovery question and answer, then stores
 * them. A Save click validates the entries with fieldsOk, replaces every config row through
 * saveToDB and returns the new password to the caller. The result is an Intent extra under
 * "password" with RESULT_OK. The activity finishes in onPause, so leaving the screen before saving
 * closes it without setting a result. The checkbox shows or hides the question and answer fields.
 */
package com.quavoza.patrick.saveitsafelite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

public class SetPassword extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    Standards std;
    DBAdapter DB;

    // Define fields
    EditText etPassword1, etPassword2, etQuestion, etAnswer;
    CheckBox cbQuestion;
    Button btSave;
    TextView tvQuestion, tvAnswer;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpassword);
        
        // initialise
        init();
        // initVars must run before initUI, because initUI uses the views it looks up.
        initVars();
        initUI();
    }	

    private void init()
    {
        std = new Standards(this);
        DB = new DBAdapter(this);
    }

    @Override
    protected void onResume () 
    {
        super.onResume();
    }
    
    @Override
    protected void onPause() 
    {
        super.onPause();
        // Any pause, such as switching apps, closes the screen. Unless Save already succeeded, the
        // caller gets the default cancelled result and no password.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        std = null;
        DB = null;
    }
    
    
    private void openRecordsets()
    {
        try
        {
            // A failure to open is reported and swallowed, so saveToDB goes on to its delete, and
            // any exception there is reported by saveToDB's own catch.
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
    
    private void initVars()
    {
        tvQuestion = (TextView) findViewById(R.id.setpassword_tvQuestion);
        tvAnswer = (TextView) findViewById(R.id.setpassword_tvAnswer);
        etPassword1 = (EditText) findViewById(R.id.setpassword_etPassword1);
        etPassword2 = (EditText) findViewById(R.id.setpassword_etPassword2);
        etQuestion = (EditText) findViewById(R.id.setpassword_etQuestion);
        etAnswer = (EditText) findViewById(R.id.setpassword_etAnswer);
        cbQuestion = (CheckBox) findViewById(R.id.setpassword_cbQuestion);
        btSave = (Button) findViewById(R.id.setpassword_bSave);
        btSave.setOnClickListener(this);
        cbQuestion.setOnCheckedChangeListener(this);
    }
    
    private void initUI()
    {
        tvQuestion.setVisibility(View.INVISIBLE);
        etQuestion.setVisibility(View.INVISIBLE);
        tvAnswer.setVisibility(View.INVISIBLE);
        etAnswer.setVisibility(View.INVISIBLE);
    }
    
    
    
    
    
    // Checkbox has been changed
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
    {
        // Only cbQuestion registers this listener, so buttonView is always that checkbox.
        if (buttonView.isChecked())
        {
            tvQuestion.setVisibility(View.VISIBLE);
            etQuestion.setVisibility(View.VISIBLE);
            tvAnswer.setVisibility(View.VISIBLE);
            etAnswer.setVisibility(View.VISIBLE);
        }
        else
        {
            tvQuestion.setVisibility(View.INVISIBLE);
            etQuestion.setVisibility(View.INVISIBLE);
            tvAnswer.setVisibility(View.INVISIBLE);
            etAnswer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        Intent i;
        switch(v.getId())
        {
            case R.id.setpassword_bSave:
                // save and close the form
                if (fieldsOk())
                {
                    // Any non-negative insert id, 0 included, counts as success; saveToDB returns
                    // -1 only after an exception.
                    if (saveToDB() >= 0)
                    {
                        // get the password to send back so it can be used
                        i = new Intent();
                        Bundle b = new Bundle();
                        String sPassword = etPassword1.getText().toString();
                        // The caller reads the new password from this "password" key.
                        b.putString("password", sPassword);
                        i.putExtras(b);
                        setResult(Activity.RESULT_OK, i);    
                        finish();
                    }
                }
                break;
        
        }
    }
    
    /**
     * Same order of rules as the reset screen, without the old-password checks. The two entries
     * must match and be longer than 5 characters. Example: "secret" typed twice has 6 characters
     * and passes; "abc12" has 5 and fails with passwordnotvalid. Question and answer must be
     * non-empty only when the box is ticked.
     */
    private boolean fieldsOk()
    {
        boolean bOk = true;
        String sPassword1 = etPassword1.getText().toString();
        String sPassword2 = etPassword2.getText().toString();
        String sQuestion = etQuestion.getText().toString();
        String sAnswer = etAnswer.getText().toString();
        String sMsg = "";
        if (sPassword1.equals(sPassword2))
        {
            if (sPassword1.length() > 5)
            {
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
                            sMsg = getString(R.string.SetPassword_noanswer);
                            bOk = false;
                        }
                    }
                    else
                    {
                        sMsg = getString(R.string.SetPassword_noquestion);
                        bOk = false;
                    }
                }
            }
            else
            {
                sMsg = getString(R.string.SetPassword_passwordnotvalid);
                bOk = false;
            }
        }
        else
        {
            sMsg = getString(R.string.SetPassword_passwordsdifferent);
            bOk = false;
        }

        if (!bOk)
        {
            std.showMessage(this, getString(R.string.SetPassword_entry_error), sMsg);
        }
        return bOk;
    }
    
    private long saveToDB()
    {

        String sPassword = etPassword1.getText().toString();
        String sQuestion = etQuestion.getText().toString();
        String sAnswer = etAnswer.getText().toString();
        long iID;
        
        try
        {
            openRecordsets();
            // Every config row is removed first, so the table ends with just the row inserted
            // here.
            DB.deleteAll_Config();
            if (cbQuestion.isChecked())
            {
                // The last-login value is stored empty, since no earlier value is read here.
                iID = DB.insertRow_Config("", sPassword, sQuestion, sAnswer);
            }
            else
            {
                // Unticked means empty question and answer are stored, even if text was typed into
                // the hidden fields.
                iID = DB.insertRow_Config("", sPassword, "", "");
            }
            closeRecordsets();
            return iID;
        }
        catch (Exception e)
        {
            std.showMessage(this, getString(R.string.general_dberror),
                getString(R.string.general_error) + e.getLocalizedMessage());
        }          
        // Reached only after the catch block reports an error.
        return -1;
    }

}

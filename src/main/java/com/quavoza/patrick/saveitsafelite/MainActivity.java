/*
 * Keeps the app behind the password stored in config row 0. On a first run it sends the user to
 * SetPassword, and it opens MainMenu when the typed password matches. getData rereads the row into
 * rsPassword, rsQuestion and rsAnswer before every check, so a change made elsewhere is used on
 * the next tap. The lost-password button reveals the stored question with an answer field and a
 * recover button, and a matching answer shows the stored password in a dialog. onActivityResult
 * either logs in with the password that SetPassword returned or finishes this screen when that
 * step was cancelled.
 */
package com.quavoza.patrick.saveitsafelite;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The launcher screen: first-run password, login and password recovery through the stored
 * recovery question.
 */
public class MainActivity extends Activity implements View.OnClickListener
{
    Standards std;
    DBAdapter DB;

    // Define fields
    EditText etPassword, etAnswer;
    Button btLogin, btLost, btRecover;
    TextView tvVraag;
    /**
     * Copies of config row 0, or empty strings when no row was read.
     */
    String rsPassword, rsQuestion, rsAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        std = new Standards(this);
        DB = new DBAdapter(this);
        initVars();

        // No config row yet: the user sets a password first
        if (!getData())
        {
            // Request code 0 is never checked: onActivityResult treats every result as the reply
            // from SetPassword.
            startActivityForResult(new Intent(this, SetPassword.class), 0);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        std = null;
        DB = null;
    }

    private void initVars()
    {
        etPassword = (EditText) findViewById(R.id.etPassword);
        etAnswer = (EditText) findViewById(R.id.etAnswer);
        tvVraag = (TextView) findViewById(R.id.tvVraag);
        btLogin = (Button) findViewById(R.id.btLogin);
        btLost = (Button) findViewById(R.id.btLost);
        btRecover = (Button) findViewById(R.id.btRecover);
        btLogin.setOnClickListener(this);
        btLost.setOnClickListener(this);
        btRecover.setOnClickListener(this);
    }

    /**
     * Reads config row 0 into rs*; returns false when there is none.
     */
    private boolean getData()
    {
        boolean found = false;
        // Reset first, so a missing row or a failed read leaves empty strings rather than values
        // from an earlier call.
        rsPassword = rsQuestion = rsAnswer = "";
        try
        {
            DB.open();
            // Id 0 is the single config row. DBAdapterTest shows the first insert gets id 0 and a
            // second insert is refused.
            Cursor c = DB.getRow_Config(0L);
            if (c.moveToFirst())
            {
                rsPassword = c.getString(DBAdapter.COL_CONFIG_PASSWORD);
                rsQuestion = c.getString(DBAdapter.COL_CONFIG_QUESTION);
                rsAnswer = c.getString(DBAdapter.COL_CONFIG_ANSWER);
                found = true;
            }
            c.close();
            DB.close();
        }
        catch (Exception e)
        {
            std.showMessage(this, getString(R.string.general_dberror),
                    getString(R.string.general_error) + e.getLocalizedMessage());
        }
        return found;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // RESULT_OK carries an extras bundle holding "password", which logs straight in. Any other
        // result, the back key included, ends the screen because there is no stored password to
        // check.
        if (resultCode == Activity.RESULT_OK)
        {
            login(data.getExtras().getString("password"));
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btLogin:
                login(etPassword.getText().toString());
                break;
            case R.id.btLost:
                // getData runs again instead of relying on what onCreate read, so a question
                // stored after this screen opened is still found; an empty question counts as
                // none.
                if (getData() && rsQuestion != null && rsQuestion.length() > 0)
                {
                    tvVraag.setText(rsQuestion);
                    tvVraag.setVisibility(View.VISIBLE);
                    etAnswer.setVisibility(View.VISIBLE);
                    btRecover.setVisibility(View.VISIBLE);
                }
                else
                {
                    std.showMessage(this, getString(R.string.MainActivity_lostpassword),
                            getString(R.string.MainActivity_geenherstelvraag));
                }
                break;
            case R.id.btRecover:
                // The comparison is exact and case-sensitive. With no config row getData returns
                // false first, so no answer matches.
                if (getData() && etAnswer.getText().toString().equals(rsAnswer))
                {
                    std.showMessage(this, getString(R.string.MainActivity_lostpassword), rsPassword);
                }
                else
                {
                    std.showMessage(this, getString(R.string.MainActivity_lostpassword),
                            getString(R.string.MainActivity_answerwrong));
                }
                break;
        }
    }

    private void login(String sPassword)
    {
        // A match clears the field before MainMenu opens, so the field is empty when logout
        // finishes the menu. With no config row getData is false and nothing matches.
        if (getData() && sPassword.equals(rsPassword))
        {
            etPassword.setText("");
            startActivity(new Intent(this, MainMenu.class));
        }
        else
        {
            std.showMessage(this, getString(R.string.MainActivity_login),
                    getString(R.string.MainActivity_passwordwrong));
        }
    }
}

/*
 * Gives every screen two ways to report. showMessage builds a Dialog from R.layout.dialog with a
 * title, the message text and an OK button that dismisses it. showInfo shows a short Toast. The
 * constructor keeps nothing, so each call passes its own context.
 */
package com.quavoza.patrick.saveitsafelite;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Messages shared by all screens: a dialog that waits for OK, and a short notice.
 */
public class Standards
{
    public Standards(Context context)
    {
    }

    public void showMessage(Context context, String title, String message)
    {
        // Declared final so the OK listener can dismiss this same dialog.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle(title);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.dialog_tvMessage);
        tvMessage.setText(message);
        dialog.findViewById(R.id.dialog_btOk).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showInfo(Context context, String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

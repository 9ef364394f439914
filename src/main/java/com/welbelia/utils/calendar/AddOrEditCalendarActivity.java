/*
 * Adds or edits one calendar summary and hands it back to the caller through setResult. An "id"
 * extra switches the screen to edit mode, prefilled from the "summary" extra; without it the
 * screen is in add mode. onSave and onCancel take a View, the signature of click handlers, and
 * both finish the screen.
 */
package com.welbelia.utils.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class AddOrEditCalendarActivity extends Activity {
    private EditText summaryEditText;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addcalendar);

        summaryEditText = (EditText)findViewById(R.id.summaryText);

        TextView t = (TextView)findViewById(R.id.textViewTitle);

        id = getIntent().getStringExtra("id");
        // A null id means add mode, and onSave then returns no id either.
        if (id != null) {
            t.setText(R.string.edit);
            summaryEditText.setText(getIntent().getStringExtra("summary"));
        } else {
            t.setText(R.string.description_add);
        }
    }

    public void onSave(View v) {
        String s = summaryEditText.getText().toString();
        // An empty summary comes back as RESULT_CANCELED with no data, so the caller never gets a
        // blank entry; a single space has length 1 and is accepted.
        if (s.length() > 0) {
            Intent i = new Intent();
            // The id is echoed back only in edit mode, so the caller can tell an edit from a new
            // entry by its presence.
            if (id != null) {
                i.putExtra("id", id);
            }
            i.putExtra("summary", s);
            setResult(RESULT_OK, i);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    public void onCancel(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

}

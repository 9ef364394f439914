/*
 * Shows the title and content of an opened notification, read from the launching intent's extras,
 * in a padded TextView.
 */
package com.welbelia.utils.thirdParty.jpushdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 顯示點開的通知: 標題和內容
 */
public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // Converts 16dp to pixels; at density 2.0 this is 32.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String title = extras.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String content = extras.getString("cn.jpush.android.ALERT");
            // A missing title adds no line break, so content alone shows by itself; without extras
            // the view stays empty.
            textView.setText((title == null ? "" : title + "\n") + (content == null ? "" : content));
        }
        setContentView(textView);
    }
}

/*
 * Shows the pay-result layout and, when a new intent arrives, replaces the stored one.
 */
package com.welbelia.ecommerce.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welbelia.ecommerce.R;

public class WXPayEntryActivity extends AppCompatActivity {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would keep returning the intent the activity was first started
        // with.
        setIntent(intent);
    }
}

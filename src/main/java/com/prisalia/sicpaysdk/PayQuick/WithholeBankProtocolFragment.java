/*
 * Shows an agreement screen whose title comes from the launch bundle, and reports the user's
 * choice back as the host activity's result. The result is set to cancelled in onCreate, so
 * leaving by any route other than the agree button reports cancellation. Agree sets OK and
 * disagree sets cancelled, and each then calls back().
 */
package com.prisalia.sicpaysdk.PayQuick;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisalia.R;
import com.prisalia.base.BaseDoFragment;

public class WithholeBankProtocolFragment extends BaseDoFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getExtraStringFromBundle("KEY_TITLE"));
        mActionBar.setBarBackgroudResource(R.drawable.prisalia_sdk_action_bar_bg);
        mActivity.setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.prisalia_withhole_bank_protocol_fragment,null);
        findViewById(R.id.agree).setOnClickListener(this);
        findViewById(R.id.disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.agree){
            mActivity.setResult(Activity.RESULT_OK);
            back();
        }else if (v.getId()==R.id.disagree){
            mActivity.setResult(Activity.RESULT_CANCELED);
            back();
        }else{
        // Clicks on any other view fall through to the base fragment's handling.
        super.onClick(v);
        }
    }
}

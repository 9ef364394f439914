/*
 * Gives the app's screens a shared toolbar setup. onCreate runs initToolbar with no back icon, and
 * subclasses can call it again after setting their layout to add a back arrow that closes the
 * screen.
 */
package com.quaneza.acxvirtualcard;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;

public class AcxBaseActivity extends CaBaseActivity {
    protected Toolbar mToolBar;
    protected TextView mTvToolbarTitle;
    protected ImageView mIvToolBarLeft;
    protected TextView mTvToolbarRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(false,-1);
    }

    @SuppressWarnings("ConstantConditions")
    protected int initToolbar(boolean isShowLeftImg, int rId) {
        mTvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        mTvToolbarRight = (TextView) findViewById(R.id.tv_toolbar_right);
        if (mToolBar == null || mTvToolbarTitle == null || mTvToolbarRight == null) {

            return -1;
        }

        if (isShowLeftImg){
            mToolBar.setNavigationIcon(rId);
            setSupportActionBar(mToolBar);
            // Hides the action bar's own title so only the layout's title view shows.
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        return 0;
    }
}

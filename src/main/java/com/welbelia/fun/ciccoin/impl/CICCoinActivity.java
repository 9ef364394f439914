/*
 * Hosts CIC coin content in a container it builds in code. The static starters put a page name and
 * optional extras into an intent, and start adds the class and, when needed, NEW_TASK. onCreate
 * creates a FrameLayout with CONTAINER_RES_ID and, on first creation only, displays
 * CICCoinDetailFragment with the intent's coin id. Back presses finish the activity instead of
 * popping the last fragment.
 */
package com.welbelia.fun.ciccoin.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.welbelia.fun.ciccoin.R;
import com.welbelia.fun.ciccoin.view.base.CiccoinBaseActivity;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.ciccoin.view.page.CICCoinDetailFragment;

/**
 * CIC 积分的页面（首页、积分记录、礼品列表、积分详情）。积分的内容由 {@link CICCoinDetailFragment} 显示
 */
public class CICCoinActivity extends CiccoinBaseActivity {
    /** 页面所在的容器 */
    public static final int CONTAINER_RES_ID = R.id.container_fragment;

    /**
     * Intent keys and page names; onCreate reads only the coin id key.
     */
    private static final String EXTRA_PAGE = "EXTRA_PAGE";
    private static final String EXTRA_CICCoinId = "EXTRA_CICCoinId";
    private static final String EXTRA_InPreviewMode = "EXTRA_InPreviewMode";
    private static final String PAGE_HOME = "HomePage";
    private static final String PAGE_LIST = "CICCoinList";
    private static final String PAGE_GIFT_LIST = "GiftList";
    private static final String PAGE_DETAIL = "CICCoinDetail";

    public static void startCICCoinHomePage(Context context) {
        start(context, new Intent().putExtra(EXTRA_PAGE, PAGE_HOME));
    }

    public static void startCICCoinListPage(Context context) {
        start(context, new Intent().putExtra(EXTRA_PAGE, PAGE_LIST));
    }

    /**
     * @param inPreviewMode 只浏览（未激活积分时）
     */
    public static void startCICCoinGiftListPage(Context context, boolean inPreviewMode) {
        start(context, new Intent().putExtra(EXTRA_PAGE, PAGE_GIFT_LIST).putExtra(EXTRA_InPreviewMode, inPreviewMode));
    }

    public static void startCICCoinDetailPage(Context context, String cicCoinId) {
        start(context, new Intent().putExtra(EXTRA_PAGE, PAGE_DETAIL).putExtra(EXTRA_CICCoinId, cicCoinId));
    }

    private static void start(Context context, Intent intent) {
        // The intent is created bare by the starters, so the target class is set here.
        intent.setClass(context, CICCoinActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container id is set by hand because there is no XML layout, and fragment builders
        // look the container up by this id.
        container.setId(CONTAINER_RES_ID);
        setContentView(container);
        // After a restore the fragment manager re-creates its fragments, so adding the detail
        // fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            new CICCoinDetailFragment.Builder(this, getIntent().getStringExtra(EXTRA_CICCoinId)).display();
        }
    }

    @Override
    public void onBackPressed() {
        // With one or zero entries a pop would leave an empty container, so the activity closes
        // instead.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}

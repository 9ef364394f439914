/*
 * Hosts the mall home pages in a single container. ABuilder packs a page tag and a Parcelable
 * fragment builder into an Intent. onCreate unpacks the builder, gives it this activity as context
 * and displays the first page. ECHomeBaseFragment pages register themselves on attach so that back
 * presses reach them first. Closing the activity calls EcHomeDataManager.destroyEcHomeDataCache.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.home.model.EcHomeDataManager;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

/**
 * 商城首页的 Activity：页面由 Intent 中的页面建造者决定；返回键先交给当前页面
 */
public class ECHomeActivity extends ECBaseActivity {

    /**
     * Returned by ECHomeFragmentBuilder as the container id for every page.
     */
    public static int mContainerResId = R.id.container_fl_main;
    static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    static final String EXTRA_EC_HOME_FRAGMENT_BUILDER = "EXTRA_EC_HOME_FRAGMENT_BUILDER";

    public static class ABuilder {
        private final Context mContext;
        private final String mPageTag;
        private ECHomeFragmentBuilder<?> mFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        /**
         * @param builder 可打包（Parcelable）的页面建造者
         */
        public ABuilder setECHomeFragmentBuilder(ECHomeFragmentBuilder<?> builder) {
            mFragmentBuilder = builder;
            return this;
        }

        public void displayActivity() {
            Intent intent = new Intent(mContext, ECHomeActivity.class);
            // Starting an activity from a non-Activity context, such as an application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // The builder must implement Parcelable or this cast throws; a null builder passes
            // through and makes the new activity finish at once.
            intent.putExtra(EXTRA_EC_HOME_FRAGMENT_BUILDER, (Parcelable) mFragmentBuilder);
            mContext.startActivity(intent);
        }
    }

    private Toolbar mToolbar;
    private ECommerceToolBarManager mToolBarManager;
    private WeakReference<ECHomeBaseFragment<?, ?>> mCurrentFragmentWeakRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A custom theme must be applied before super.onCreate so the views created afterwards use
        // it; 0 is treated as no custom theme.
        int theme = ECommerce.getConfiguration().getCustomActivityTheme();
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_activity_home);
        mToolbar = (Toolbar) findViewById(R.id.my_awesome_ecommerce_toolbar);
        mToolBarManager = new ECommerceToolBarManager(this, mToolbar);
        mToolBarManager.init();
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });
        ECommerce.getInstance().statistics_openApp(this);
        // On recreation the fragment manager restores the pages itself, so the first page is only
        // built on a fresh start.
        if (savedInstanceState == null) {
            ECHomeFragmentBuilder<?> builder = (ECHomeFragmentBuilder<?>) getIntent().getParcelableExtra(EXTRA_EC_HOME_FRAGMENT_BUILDER);
            if (builder == null) {
                finish();
                return;
            }
            builder.setContext(this).display();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EcHomeDataManager.destroyEcHomeDataCache();
    }

    public ECommerceToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    public void setCurrentFragment(ECHomeBaseFragment<?, ?> fragment) {
        // Held weakly so the activity does not keep a removed fragment alive.
        mCurrentFragmentWeakRef = new WeakReference<ECHomeBaseFragment<?, ?>>(fragment);
    }

    @Override
    public void onBackPressed() {
        ECHomeBaseFragment<?, ?> fragment = mCurrentFragmentWeakRef == null ? null : mCurrentFragmentWeakRef.get();
        // The current page may consume the back press, in which case nothing else happens.
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        // With one or no entry left, popping the last page would leave the container empty, so the
        // activity closes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}

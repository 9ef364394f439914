/*
 * Hosts advertisement pages, currently only the external-link web page, under the e-commerce
 * toolbar. ABuilder packs a page tag and a parcelable fragment builder into the intent. On first
 * creation, onCreate unpacks them and displays the fragment, or finishes if either is missing.
 * Fragments register themselves through setCurrentFragment so that the back key reaches them
 * first.
 */
package com.welbelia.ecommerce.function.e_commerce.ads.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ads.view.page.AdsHtmlFragment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

/**
 * 广告页面的 Activity（外部链接的网页）；返回键先交给当前页面
 */
public class AdsActivity extends ECBaseActivity {

    /**
     * Id of the container that ads fragments are placed in.
     */
    public static int mContainerResId = R.id.container_fl_main;
    static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    static final String EXTRA_ADS_HTML_FRAGMENT_BUILDER = "EXTRA_ADS_HTML_FRAGMENT_BUILDER";

    /**
     * Builds and starts the intent for this activity; the page tag chooses which fragment builder
     * onCreate reads.
     */
    public static class ABuilder {
        private final Context mContext;
        private final String mPageTag;
        private AdsHtmlFragment.Builder mAdsHtmlFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setAdsHtmlFragmentBuilder(AdsHtmlFragment.Builder builder) {
            mAdsHtmlFragmentBuilder = builder;
            return this;
        }

        public void displayActivity() {
            Intent intent = new Intent(mContext, AdsActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
            // Android.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // The builder is written as a Parcelable extra and is read back with
            // getParcelableExtra in onCreate.
            intent.putExtra(EXTRA_ADS_HTML_FRAGMENT_BUILDER, mAdsHtmlFragmentBuilder);
            mContext.startActivity(intent);
        }
    }

    private ECommerceToolBarManager mToolBarManager;
    private WeakReference<AdsBaseFragment<?, ?>> mCurrentFragmentWeakRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_ecommerce_toolbar);
        mToolBarManager = new ECommerceToolBarManager(this, toolbar);
        mToolBarManager.init();
        toolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });
        // Only on first creation. After recreation the fragment manager restores the fragments, so
        // displaying again would add a duplicate page.
        if (savedInstanceState == null) {
            AdsHtmlFragment.Builder builder = null;
            // The builder is read only when the tag matches AdsHtmlFragment; any other tag leaves
            // it null.
            if (AdsHtmlFragment.PAGE_TAG.equals(getIntent().getStringExtra(EXTRA_PAGE_TAG))) {
                builder = getIntent().getParcelableExtra(EXTRA_ADS_HTML_FRAGMENT_BUILDER);
            }
            // With no usable builder, the activity closes at once instead of showing an empty
            // container.
            if (builder == null) {
                finish();
                return;
            }
            // The builder receives this activity as its context before it displays the fragment.
            builder.setContext(this).display();
        }
    }

    public ECommerceToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    public void setCurrentFragment(AdsBaseFragment<?, ?> fragment) {
        // Held weakly, so the activity does not keep a removed fragment alive.
        mCurrentFragmentWeakRef = new WeakReference<AdsBaseFragment<?, ?>>(fragment);
    }

    @Override
    public void onBackPressed() {
        // The current fragment may take the back key first; if it returns true, nothing else
        // happens.
        AdsBaseFragment<?, ?> fragment = mCurrentFragmentWeakRef == null ? null : mCurrentFragmentWeakRef.get();
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        // With one or no back-stack entries, the activity finishes instead of popping, so the last
        // page is never removed to leave a blank container.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}

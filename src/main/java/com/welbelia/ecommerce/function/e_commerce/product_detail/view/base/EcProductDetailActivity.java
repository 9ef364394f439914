/*
 * Hosts the product-detail fragment screen. ABuilder places a page tag and a serializable fragment
 * builder in the Intent and starts the activity. onCreate applies an optional custom theme and
 * finishes a launcher relaunch that is not the task root. It then reads the extras, sets up the
 * toolbar, and lets the fragment builder display itself. Fragments register through
 * setCurrentFragment from their onAttach. Back presses go first to a static one-shot skip flag,
 * then to that fragment, then to the back stack.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.product_detail.view.page.EcProductDetailFragment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

public class EcProductDetailActivity extends ECBaseActivity {

    /**
     * Static, so it is shared by every instance; checkBack reads it and clears it after a single
     * skipped back press.
     */
    public static boolean mBackFlag = false;//为true时跳过下一次返回键处理
    /**
     * The key's text differs from the constant's name; sender and receiver both use the constant,
     * so only the constant must stay shared.
     */
    public static final String EXTRA_EC_PRODUCT_DETAIL_FRAGMENT_BUILDER = "EXTRA_EC_HOME_FRAGMENT_BUILDER";
    public static final String EXTRA_EC_PRODUCT_DETAIL_PAGE_TAG = "EXTRA_PAGE_TAG";
    private ECommerceToolBarManager mToolBarManager;
    public static int mContainerResId = R.id.container_fl_main;
    /**
     * When the back stack holds exactly this many entries, back finishes the activity instead of
     * popping the last fragment.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    private String mPageTag;
    private EcProductDetailFragment.Builder mEcProductDetailFragmentBuilder;
    private WeakReference<EcProductDetailBaseFragment> mCurrentFragmentWeakRef;

    /**
     * A weak reference keeps the activity from holding a detached fragment alive. Once that
     * fragment is collected, get() returns null and back handling skips it.
     */
    public void setCurrentFragment(EcProductDetailBaseFragment fragmentWeakRef) {
        //以弱引用保存当前fragment
        mCurrentFragmentWeakRef = new WeakReference<>(fragmentWeakRef);
    }

    public ECommerceToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    public Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Zero means no custom theme. setTheme must run before super.onCreate so the theme applies
        // to the views created afterwards.
        int theme = 0;
        if (null != ECommerce.getConfiguration()) {
            theme = ECommerce.getConfiguration().getCustomActivityTheme();
        }
        if (0 != theme) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            // A launcher MAIN intent arriving while this activity is not the task root finishes
            // it, and the return skips all layout and fragment setup.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intentAction);
            }
        }

        setContentView(R.layout.ec_activity_home);
        // dataAction must run before uiAction, because goToFragment reads the tag and builder it
        // stores.
        dataAction();
        uiAction();
    }

    private void dataAction() {
        Intent inputIntent = getIntent();
        if (null != inputIntent) {
            mPageTag = inputIntent.getStringExtra(EXTRA_EC_PRODUCT_DETAIL_PAGE_TAG);
            // Both values are null when the extras are absent, and then goToFragment shows
            // nothing.
            mEcProductDetailFragmentBuilder = (EcProductDetailFragment.Builder) inputIntent.getSerializableExtra(EXTRA_EC_PRODUCT_DETAIL_FRAGMENT_BUILDER);
        }
    }

    private void uiAction() {
        initToolbar();
        goToFragment();
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.my_awesome_ecommerce_toolbar);
        mToolBarManager = new ECommerceToolBarManager(this, mToolbar);
        mToolBarManager.init();
        //设置返回按钮
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                EcProductDetailActivity.this.onBackPressed();
            }
        });
    }

    private void goToFragment() {
        EcProductDetailFragment.Builder frabuilder = null;
        // Any other or missing tag leaves the builder null, so no fragment is displayed.
        if (EcProductDetailFragment.PAGE_TAG.equals(mPageTag)) {
            frabuilder = mEcProductDetailFragmentBuilder;
        }

        if (null != frabuilder) {
            frabuilder.setContext(this).display();
        }
    }

    @Override
    public void onBackPressed() {
        if (!checkBack()) {
            return;
        }

        //当前fragment已处理返回键时不再继续
        try {
            // If no fragment has registered yet, the reference is null, so this line throws. The
            // catch then lets handling continue to the back-stack check.
            EcProductDetailBaseFragment ECommerceBaseFragment = this.mCurrentFragmentWeakRef.get();
            if (ECommerceBaseFragment != null && ECommerceBaseFragment.onBackPressed()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, with one entry left, back finishes the activity rather than popping to an
        // empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() == BACKSTACKENTRYCOUNT) {
            finish();//第一次点击返回实际没有消失，所以还有一个fragmen
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns false once when the flag is set, and clears it so the next back press is handled
     * normally.
     */
    private boolean checkBack() {
        if (mBackFlag) {
            mBackFlag = false;
            return false;
        }
        return true;
    }



    public static class ABuilder {

        private Context mContext;
        private String mPageTag;
        EcProductDetailFragment.Builder mEcProductDetailFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        /**
         * If setEcProductDetailFragmentBuilder was never called, the builder extra is null and the
         * started activity displays no fragment.
         */
        public void displayActivity() {
            Intent intent = new Intent(mContext, EcProductDetailActivity.class);
            intent.putExtra(EXTRA_EC_PRODUCT_DETAIL_PAGE_TAG, mPageTag);
            intent.putExtra(EXTRA_EC_PRODUCT_DETAIL_FRAGMENT_BUILDER, mEcProductDetailFragmentBuilder);
            mContext.startActivity(intent);
        }

        public ABuilder setEcProductDetailFragmentBuilder(EcProductDetailFragment.Builder fragmentBuilder) {
            mEcProductDetailFragmentBuilder = fragmentBuilder;
            return this;
        }
    }
}

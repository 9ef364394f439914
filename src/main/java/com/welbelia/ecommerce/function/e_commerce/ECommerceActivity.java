/*
 * Hosts every mall page in one activity with a toolbar. Static starters and ABuilderV2 pack a page
 * tag and an optional parcelable fragment builder into an Intent. onCreate applies the configured
 * theme, builds the shared server-request builder and toolbar manager, and shows the first page
 * only on a fresh start. goToFragment picks the builder: the packed one first, otherwise one made
 * from the tag. Fragments register themselves through setCurrentFragment so that back presses
 * reach them before the activity pops or finishes.
 */
package com.welbelia.ecommerce.function.e_commerce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.merchant.MerchantInformationFragment;
import com.welbelia.ecommerce.function.e_commerce.product_detail.EcProductDetailFragment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;
import com.welbelia.utils.fragment.FragmentBuilder;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

/**
 * 商城页面的 Activity：商品详情、订单确认、付款、评价、商户资讯与购物须知等页面，
 * 页面由 Intent 中的 Fragment 建造者或页面标签决定；返回键先交给当前页面
 */
public class ECommerceActivity extends ECBaseActivity {

    /**
     * Layout id of the fragment container; ECommerceFragmentBuilder.getContainerResID returns it,
     * so every mall builder adds its page into this activity's layout.
     */
    public static int mContainerResId = R.id.container_fl_main_ecommerce;

    static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    static final String EXTRA_FRAGMENT_BUILDER = "EXTRA_FRAGMENT_BUILDER";

    /**
     * 按页面标签打开（不需参数的页面）
     */
    public static void start(Context context, String pageTag) {
        new ABuilderV2(context, pageTag).displayActivity();
    }

    /**
     * 按页面标签打开；id 与两个类型为页面的参数（现有页面不需要）
     */
    public static void start(Context context, String pageTag, long id, int type1, int type2) {
        // Behaves the same as start(context, pageTag); only the tag reaches the Intent.
        start(context, pageTag);
    }

    public static void startProductDetail(Context context, long productId, String actionSource) {
        // The detail builder is packed into the Intent, so goToFragment uses it directly and never
        // falls back to the tag lookup.
        new ABuilderV2(context, EcProductDetailFragment.PAGE_TAG)
                .setEcProductDetailFragmentBuilder(new EcProductDetailFragment.Builder(context, productId, 0, actionSource))
                .displayActivity();
    }

    /**
     * 购物车：本版本没有该页面
     */
    public static void startShopCart(Context context, String actionSource) {
        ECommerce.showPageUnavailable(context);
    }

    /**
     * 商品分类（便利店、平台优惠、香港商品、生鲜等）：本版本没有该页面
     */
    public static void startProductClassPage(Context context, int classType, String title) {
        ECommerce.showPageUnavailable(context);
    }

    /**
     * 查找商品：本版本没有该页面
     */
    public static void startProductSearchPage(Context context, int searchType) {
        ECommerce.showPageUnavailable(context);
    }

    /**
     * Collects the page tag and builder, then launches ECommerceActivity with both as extras;
     * setters return this for chaining.
     */
    public static class ABuilderV2 {
        private final Context mContext;
        private final String mPageTag;
        /**
         * Stays null unless a setter is called, and a null extra makes goToFragment fall back to
         * the tag.
         */
        private Parcelable mFragmentBuilder;

        public ABuilderV2(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilderV2 setEcProductDetailFragmentBuilder(EcProductDetailFragment.Builder builder) {
            return setFragmentBuilder(builder);
        }

        /**
         * @param builder 可打包的 {@link ECommerceFragmentBuilder}
         */
        public ABuilderV2 setFragmentBuilder(Parcelable builder) {
            mFragmentBuilder = builder;
            return this;
        }

        public void displayActivity() {
            Intent intent = new Intent(mContext, ECommerceActivity.class);
            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
            // context such as the application context.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            intent.putExtra(EXTRA_FRAGMENT_BUILDER, mFragmentBuilder);
            mContext.startActivity(intent);
        }
    }

    private Toolbar mToolbar;
    private ECommerceToolBarManager mToolBarManager;
    /**
     * Created once in onCreate with the merchant server option, and handed to fragments through
     * getServerRequestBuilder.
     */
    private ServerRequest.ServerRequestBuilder mServerRequestBuilder;
    /**
     * Weak, so the activity never keeps a removed fragment alive; only the fragment registered
     * last is kept.
     */
    private WeakReference<ECommerceBaseFragment> mCurrentFragmentWeakRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A theme of 0 means none is configured. setTheme must run before super.onCreate and
        // setContentView so the inflated views pick it up.
        int theme = ECommerce.getConfiguration().getCustomActivityTheme();
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_activity_ecommerce);
        mServerRequestBuilder = ServerRequest.getInstance().createBuilder(this, null)
                .setServerOption(ECommerce.getConfiguration().getMerchantServerOption());
        mToolbar = (Toolbar) findViewById(R.id.my_awesome_ecommerce_toolbar);
        mToolBarManager = new ECommerceToolBarManager(this, mToolbar);
        mToolBarManager.init();
        // The toolbar's navigation button takes the same path as the hardware back key, with
        // repeated taps debounced.
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });
        // After a recreation the FragmentManager restores the fragments itself, so adding the
        // first page again would stack a duplicate.
        if (savedInstanceState == null) {
            goToFragment();
        }
    }

    private void goToFragment() {
        // Example: startProductDetail packs a builder, so it is used here. start(context,
        // MerchantInformationFragment.PAGE_TAG) packs none, so the tag picks the builder below.
        FragmentBuilder<?> builder = (FragmentBuilder<?>) getIntent().getParcelableExtra(EXTRA_FRAGMENT_BUILDER);
        if (builder == null) {
            String pageTag = getIntent().getStringExtra(EXTRA_PAGE_TAG);
            if (MerchantInformationFragment.PAGE_TAG.equals(pageTag)) {
                builder = new MerchantInformationFragment.Builder(this);
            } else if (ECommerceWebFragment.PAGE_TAG.equals(pageTag)) {
                builder = new ECommerceWebFragment.Builder(this);
            }
        }
        // The tag matched neither known page (or was null), so the activity closes instead of
        // staying empty.
        if (builder == null) {
            ECommerce.showPageUnavailable(this);
            finish();
            return;
        }
        // A builder restored from a Parcel has no context, so setContext must come before display.
        builder.setContext(this).display();
    }

    public ECommerceToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    public ServerRequest.ServerRequestBuilder getServerRequestBuilder() {
        return mServerRequestBuilder;
    }

    /**
     * Called by fragments when they become the current page, so onBackPressed can offer them the
     * key first.
     */
    public void setCurrentFragment(ECommerceBaseFragment fragment) {
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    @Override
    public void onBackPressed() {
        ECommerceBaseFragment fragment = mCurrentFragmentWeakRef == null ? null : mCurrentFragmentWeakRef.get();
        // A fragment returning true has consumed the key, for example by closing something of its
        // own.
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        // With zero or one back-stack entry, popping would leave the container empty, so the
        // activity finishes instead; with more entries the default pops the top page.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}

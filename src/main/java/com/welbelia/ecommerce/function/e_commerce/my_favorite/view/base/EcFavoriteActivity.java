/*
 * Hosts the favorites screen. On creation it applies an optional custom theme from the e-commerce
 * configuration, sets up the server request builders and the toolbar, then has the fragment
 * builder from the launching intent display itself with this activity as context. Attached
 * fragments register through setCurrentFragment. Back presses go first through checkBack, which
 * may show a cart dialog instead, then to that fragment, and only then to the fragment back stack.
 * ABuilder is the launching side: it packs the page tag and the parcelable fragment builder into
 * the intent that initData reads back, and the favorites cache is dropped on destroy.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.EcFavoriteDataManager;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.page.EcFavoriteFragment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequest.ServerRequestBuilder;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

public class EcFavoriteActivity extends ECBaseActivity {
    /**
     * Static layout id of the fragment container, shared by every instance of this activity.
     */
    public static int mContainerResId = R.id.container_fl_main;
    /**
     * Static and not final, so a change made anywhere affects every instance; onBackPressed
     * compares the fragment back-stack count against it.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    public Toolbar mToolbar;
    /**
     * Static flag consumed by checkBack: when set, the next back press clears it and, if a cart
     * dialog listener is registered, shows the dialog instead of navigating.
     */
    public static boolean mBackFlag;
    private ServerRequestBuilder mServerRequestBuilder;
    private ECommerceToolBarManager mToolBarManager;
    /**
     * Weak reference, so the activity does not keep the fragment reachable and get() may return
     * null.
     */
    private WeakReference<EcFavoriteBaseFragment> mCurrentFragmentWeakRef;
    private String mPageTag;
    private EcFavoriteFragment.Builder mEcFavoriteFragmentBuilder;
    private CartDialogListener mCartDialogListener;
    /**
     * Configured like mServerRequestBuilder but exposed as a public field; both come from the same
     * ServerRequest singleton in initData.
     */
    public ServerRequestBuilder mBuilder;
    public Refresh mRefresh;

    public void setCartDialogListener(CartDialogListener dialogListener) {
        mCartDialogListener = dialogListener;
    }

    /**
     * Called from EcFavoriteBaseFragment.onAttach, so the most recently attached favorite fragment
     * is the one offered back presses.
     */
    public void setCurrentFragment(EcFavoriteBaseFragment currentFragment) {
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because setTheme only affects views created after it; a theme
        // id of 0 leaves the default theme in place.
        ECommerce.EcConfiguration configuration = ECommerce.getConfiguration();
        if (configuration != null) {
            int customActivityTheme = configuration.getCustomActivityTheme();
            if (customActivityTheme != 0) {
                setTheme(customActivityTheme);
            }
        }
        super.onCreate(savedInstanceState);
        // Without a configuration there is no merchant server option to build requests from.
        if (configuration == null) {
            finish();
            return;
        }
        // A launcher MAIN launch into a task that already holds other activities finishes instead
        // of adding another copy; any other non-root launch only logs and continues.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
        }
        // Order matters: the layout must exist before initView finds the toolbar, and initData
        // must read the intent extras before AfterViews calls goToFragment.
        setContentView(R.layout.ec_activity_home);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initData();
        initView();
        AfterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after the early finish() calls in onCreate.
        EcFavoriteDataManager.destroyFavoriteDataCache();
    }

    private void initData() {
        // Both extras are written by ABuilder.displayActivity1; started any other way they are
        // null and goToFragment displays nothing.
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
        mEcFavoriteFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_EC_HOME_FRAGMENT_BUILDER);
        // getConfiguration is non-null here because onCreate already returned when it was null.
        final ServerOption merchantServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        ServerRequestConfiguration serverRequestConfiguration = new ServerRequestConfiguration(true, merchantServerOption);
        // The process-wide ServerRequest singleton is initialised with the merchant option before
        // either builder is created from it.
        ServerRequest.getInstance().init(serverRequestConfiguration);
        mBuilder = ServerRequest.getInstance().createBuilder(this, null)
                .setDebugMode()
                .setServerOption(merchantServerOption)
                .setTranProgressDialogSerReqListener(null);
        mServerRequestBuilder = ServerRequest.getInstance().createBuilder(this, null)
                .setServerOption(merchantServerOption)
                .setTranProgressDialogSerReqListener(null)
                .setDebugMode();
        ECommerce.getInstance().statistics_openApp(this);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.my_awesome_ecommerce_toolbar);
    }

    private void AfterViews() {
        mToolBarManager = new ECommerceToolBarManager(this, mToolbar);
        mToolBarManager.init();
        // The toolbar navigation icon runs the same onBackPressed path as the system back key.
        mToolbar.setNavigationOnClickListener(
                new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        onBackPressed();
                    }
                }
        );
        goToFragment();
    }

    private void goToFragment() {
        EcFavoriteFragment.Builder builder = null;
        // Only the EcFavoriteFragment page tag is recognised; any other tag leaves builder null
        // and no fragment is shown.
        if (EcFavoriteFragment.PAGE_TAG.equals(mPageTag)) {
            builder = mEcFavoriteFragmentBuilder;
        }
        // 指定上下文的display
        if (builder != null) {
            builder.setContext(this).display();
        }
    }

    public ECommerceToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    public ServerRequestBuilder getServerRequestBuilder() {
        return mServerRequestBuilder;
    }

    @Override
    public void onBackPressed() {
        // false means the press was consumed by showing the cart dialog.
        if (!checkBack()) {
            return;
        }
        try {
            // If no favorite fragment has attached yet the reference field is null; the exception
            // is printed and handling continues to the back-stack check.
            EcFavoriteBaseFragment ecHomeBaseFragment = mCurrentFragmentWeakRef.get();
            // A fragment returning true consumes the press; EcFavoriteFragment clears its
            // presenter cache and returns false, so the press still falls through.
            if (ecHomeBaseFragment != null && ecHomeBaseFragment.onBackPressed()) {
                return;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        final int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        // 回退栈只剩主页面时直接关闭Activity
        if (backStackEntryCount == BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The flag is reset before the listener check, so a set flag with no listener is simply
     * cleared and the back press proceeds.
     */
    private boolean checkBack() {
        if (mBackFlag) {
            mBackFlag = false;
            if (mCartDialogListener != null) {
                mCartDialogListener.showCartDialog();
                return false;
            }
        }
        return true;
    }

    /**
     * Launches this activity; the page tag chooses what goToFragment displays and the fragment
     * builder travels as a Parcelable extra.
     */
    public static class ABuilder extends ECommerce.EcUserActivityBuilder {
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_EC_HOME_FRAGMENT_BUILDER = "EXTRA_EC_HOME_FRAGMENT_BUILDER";
        private String mPageTag;
        private EcFavoriteFragment.Builder mBuilder;
        private Context mContext;

        public ABuilder(Context context, String pageTag) {
            super(context);
            this.mContext = context;
            this.mPageTag = pageTag;
        }

        @Override
        public void displayActivity1() {
            Intent intent = new Intent(mContext, EcFavoriteActivity.class);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // Null if setEcFavoriteFragmentBuilder was not called, in which case the activity
            // shows no fragment.
            intent.putExtra(EXTRA_EC_HOME_FRAGMENT_BUILDER, mBuilder);
            mContext.startActivity(intent);
        }

        public ABuilder setEcFavoriteFragmentBuilder(EcFavoriteFragment.Builder builder) {
            this.mBuilder = builder;
            return this;
        }
    }

    public void setRefresh(Refresh refresh) {
        mRefresh = refresh;
    }

    public interface Refresh {
        void refresh(SwipeRefreshLayout pcMyFavouriteSrfScodialog);
    }

    public interface CartDialogListener {

        void showCartDialog();
    }
}

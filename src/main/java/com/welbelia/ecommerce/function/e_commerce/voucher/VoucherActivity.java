/*
 * A single activity hosts either the voucher chooser or the my-voucher page. Callers use the
 * static start methods, which build a fragment builder and pass it, with a page tag, to
 * ABuilderV2. ABuilderV2 packs both into an Intent and starts this activity. onCreate applies an
 * optional custom theme, creates a server request builder, inflates the layout and sets up the
 * toolbar. In goToFragment it then uses the page tag to pull the matching builder back out of the
 * Intent and display it. Fragments reach the toolbar and the request builder through the public
 * getters.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.view.OnDebouncedClickListener;

//代金券界面
public class VoucherActivity extends ECBaseActivity {
    public static int mContainerResId = R.id.container_fl_main_voucher;
    /**
     * The back-stack size at which the back action finishes the activity instead of popping.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    private ServerRequest.ServerRequestBuilder mServerRequestBuilder;

    private Toolbar mToolbar;
    private ECommerceToolBarManager mToolBarManager;

    public static void startVoucherList(Context context, User user, int type, String price, long shopId, boolean enable, long[] value) {
        VoucherFragment.Builder fragmentBuilder = new VoucherFragment.Builder(context, type, price, shopId, enable,value);
        new ABuilderV2(context, VoucherFragment.PAGE_TAG)
                .setVoucherFragmentBuilder(fragmentBuilder)
                .displayActivity();
    }

    //转到我的代金券连接 传入类型
    public static void startMyVoucher(Context context, int type,String actionSource) {
        MyVoucherFragment.Builder fragmentBuilder = new MyVoucherFragment.Builder(context,actionSource);
        new ABuilderV2(context, MyVoucherFragment.PAGE_TAG)
                .setMyVoucherFragmentBuilder(fragmentBuilder)
                .displayActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        {
            // The theme must be set before super.onCreate and setContentView so the views are
            // inflated with it; a value of 0 means no custom theme is configured.
            ECommerce.EcConfiguration theConfiguration = ECommerce.getConfiguration();
            if (theConfiguration != null) {
                int theCustomActivityTheme = theConfiguration.getCustomActivityTheme();
                if (theCustomActivityTheme != 0) {
                    this.setTheme(theCustomActivityTheme);
                }
            }
        }

        super.onCreate(savedInstanceState);

        // Runs before the layout and fragment exist, so the request builder is ready before
        // goToFragment displays anything.
        afterInject();

        setContentView(R.layout.activity_voucher);

        afterViews();

    }

    void afterInject() {
        ServerOption mMyServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        // Builder
        mServerRequestBuilder = ServerRequest.getInstance().createBuilder(this, null)
                // Set ServerOption
                .setServerOption(mMyServerOption)
                // Set TransparentProgressDialog Listener
                .setTranProgressDialogSerReqListener(null)
                .setDebugMode();//debug 模式


    }

    void afterViews() {

        findViews();
        mToolBarManager = new ECommerceToolBarManager(this, mToolbar);
        // Default title; the fragments shown later replace it through getToolBarManager.
        mToolBarManager.init().setTitle(getString(R.string.choose_voucher));
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                super.showMethodPathInLogCat();
                // Toolbar navigation goes through the same back logic as the system back key.
                onBackPressed();
            }
        });

        goToFragment();
    }

    private void findViews() {
        mToolbar = (Toolbar) findViewById(R.id.my_awesome_ecommerce_toolbar);


    }






    private void goToFragment() {
        // The tag decides which Intent extra holds the builder; an unknown or missing tag leaves
        // the builder null, and nothing is displayed.
        String pageTag = getIntent().getStringExtra(EXTRA_PAGE_TAG);

        VoucherFragmentBuilder fragmentBuilder = null;
        if (MyVoucherFragment.PAGE_TAG.equals(pageTag)) {
            // displayActivity stores MyVoucherFragment's builder under the MerchantDetail key, so
            // it has to be read back with that same key.
            fragmentBuilder = getIntent().getParcelableExtra(ABuilderV2.EXTRA_MerchantDetailFragmentBuilder);
        } else if (VoucherFragment.PAGE_TAG.equals(pageTag)) {
            fragmentBuilder = getIntent().getParcelableExtra(ABuilderV2.EXTRA_VoucherFragmentBuilder);
        }
        // The unparceled builder carries no context, so this activity is set on it before display.
        if (fragmentBuilder != null)
            fragmentBuilder.setContext(this).display();

    }

    public ECommerceToolBarManager getToolBarManager(){
        return mToolBarManager;
    }


    public static class ABuilderV2 {

        static final String EXTRA_MerchantDetailFragmentBuilder = "EXTRA_MerchantDetailFragmentBuilder";
        static final String EXTRA_VoucherFragmentBuilder = "EXTRA_VoucherFragmentBuilder";
        /**
         * 判断是否开启新的界面属性
         */
        private boolean mFlagActivityNewTask;

        private VoucherFragment.Builder mVoucherFragmentBuilder;
        private MyVoucherFragment.Builder mMyVoucherFragmentBuilder;

        String mPageTag;

        private Context mContext;

        ABuilderV2(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;

        }

        /**
         * Start a new task
         */
        public ABuilderV2 setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        public void displayActivity() {
            Intent intent = new Intent(mContext, VoucherActivity.class);

            // A non-Activity context has no task to launch into, so NEW_TASK is needed there;
            // callers can also force it with setFlagActivityNewTask.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Extra
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // Both builder extras are always written; the one never set is null, and goToFragment
            // reads only the one matching the page tag.
            intent.putExtra(ABuilderV2.EXTRA_MerchantDetailFragmentBuilder, mMyVoucherFragmentBuilder);
            intent.putExtra(ABuilderV2.EXTRA_VoucherFragmentBuilder, mVoucherFragmentBuilder);

            mContext.startActivity(intent);
        }


        ABuilderV2 setMyVoucherFragmentBuilder(MyVoucherFragment.Builder myVoucherFragmentBuilder) {
            mMyVoucherFragmentBuilder = myVoucherFragmentBuilder;
            return this;
        }

        ABuilderV2 setVoucherFragmentBuilder(VoucherFragment.Builder voucherFragmentBuilder) {
            mVoucherFragmentBuilder = voucherFragmentBuilder;
            return this;
        }
    }

    static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";

    @Override
    public void onBackPressed() {

        // With exactly BACKSTACKENTRYCOUNT entries left, the activity finishes instead of popping
        // that last entry; with more entries it pops as usual.
        if (getSupportFragmentManager().getBackStackEntryCount() ==  BACKSTACKENTRYCOUNT ){
            finish();
        }else {
            super.onBackPressed();
        }

    }

    public ServerRequest.ServerRequestBuilder getServerRequestBuilder() {
        return mServerRequestBuilder;
    }
}

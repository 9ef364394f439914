/*
 * Hosts the flash-sale pages in one activity. A caller fills ABuilder with a page tag and a
 * parcelable builder per page, and onCreate reads these extras back and asks the builder whose
 * page tag matches to display its fragment. For every page except the HTML and rule pages,
 * onCreate then starts the disclaimer flow; its presenters call back into the show methods here to
 * fetch rule HTML, show a dialog or finish the activity. A back press goes through a one-shot cart
 * check, then the current fragment, then the back stack. The static back flag and back-stack count
 * are shared by every instance.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerDialogV2;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerPresenter;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerView;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ads.model.AdsDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.FlashSaleHtmlFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.FlashSaleNoProductFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.FlashSalePagerFrgment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.FlashSaleRuleFragment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;
import com.welbelia.ecommerce.upgradeUI.other.presenter.GetRuleInfoVJPresenter;
import com.welbelia.ecommerce.upgradeUI.other.view.inter.GetRuleInfoVJView;
import com.welbelia.hkUtils.setting.presenter.DisclaimerPresenter;
import com.welbelia.hkUtils.setting.view.inter.DisclaimerView;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

public class FlashSaleActivity extends ECBaseActivity implements GetRuleInfoVJView, EcommerceDisclaimerView, DisclaimerView {

    private EcommerceDisclaimerPresenter mEcommerceDisclaimerPresenter;
    private GetRuleInfoVJPresenter getRuleInfoVJPresenter;
    private DisclaimerPresenter<DisclaimerView> mDisclaimerPresenter;

    private ECommerceToolBarManager mToolBarManager;

    public Toolbar mToolbar;

    /**
     * Intent extra keys written by ABuilder.displayActivity and read back in dataAction; a builder
     * is only found if both sides use the same key.
     */
    public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    public static final String EXTRA_FLASH_SALE_PAGER_FRAGMENT_BUILDER = "EXTRA_FLASH_SALE_PAGER_FRAGMENT_BUILDER";
    public static final String EXTRA_FLASH_SALE_NO_PRODUCT_FRAGMENT_BUILDER = "EXTRA_FLASH_SALE_NO_PRODUCT_FRAGMENT_BUILDER";
    public static final String EXTRA_FLASH_SALE_HTML_FRAGMENT_BUILDER = "EXTRA_FLASH_SALE_HTML_FRAGMENT_BUILDER";
    public static final String EXTRA_FLASH_SALE_RULE_FRAGMENT_BUILDER = "EXTRA_FLASH_SALE_RULE_FRAGMENT_BUILDER";



    private String mPageTag;
    private FlashSalePagerFrgment.Builder mFlashSalePagerFragmentBuilder;
    private FlashSaleNoProductFragment.Builder mFlashSaleNoProductFragmentBuilder;
    private FlashSaleHtmlFragment.Builder mFlashSaleHtmlFragmentBuilder;
    private FlashSaleRuleFragment.Builder mFlashSaleRuleFragmentBuilder;

    /**
     * Static, so every instance shares one container id; the static block assigns the same value
     * again.
     */
    public static int mContainerResId = R.id.container_fl_main;
    /**
     * One-shot static flag. When it is true, the next back press shows the cart dialog instead of
     * leaving, if a listener is set, and the flag is cleared either way. Because it is static, a
     * value set while one instance is open is also seen by any other instance.
     */
    public static boolean mBackFlag ;
    /**
     * Back-stack size at which back finishes the activity instead of popping; it is set to 1 so
     * the last fragment is never popped off, which would leave the container empty.
     */
    public static int BACKSTACKENTRYCOUNT ;

    private CartDialogListener mCartDialogListener;
    /**
     * Held weakly so the activity does not keep a removed fragment alive; get() may return null,
     * and onBackPressed checks for that.
     */
    private WeakReference<FlashSaleBaseFragment> mCurrentFragmentWeakRef;

    static {
        mContainerResId = R.id.container_fl_main;
        BACKSTACKENTRYCOUNT = 1;
    }

    /**
     * Collects the page tag and the optional fragment builders, then starts the activity with them
     * as parcelable extras. Only the builder whose PAGE_TAG equals the page tag is used, so the
     * others may stay null.
     */
    public static class ABuilder{

        private Context mContext;
        private String mPageTag;
        private FlashSalePagerFrgment.Builder mFlashSalePagerFragmentBuilder;
        private FlashSaleNoProductFragment.Builder mFlashSaleNoProductFragmentBuilder;
        private FlashSaleHtmlFragment.Builder mFlashSaleHtmlFragmentBuilder;
        private FlashSaleRuleFragment.Builder mFlashSaleRuleFragmentBuilder;


        public ABuilder(Context context, String pageTag) {
            this.mContext = context;
            this.mPageTag = pageTag;
        }

        public void displayActivity(){
            Intent intent = new Intent(mContext, FlashSaleActivity.class);
            intent.putExtra(EXTRA_PAGE_TAG,mPageTag);
            intent.putExtra(EXTRA_FLASH_SALE_PAGER_FRAGMENT_BUILDER,mFlashSalePagerFragmentBuilder);
            intent.putExtra(EXTRA_FLASH_SALE_NO_PRODUCT_FRAGMENT_BUILDER,mFlashSaleNoProductFragmentBuilder);
            intent.putExtra(EXTRA_FLASH_SALE_HTML_FRAGMENT_BUILDER,mFlashSaleHtmlFragmentBuilder);
            intent.putExtra(EXTRA_FLASH_SALE_RULE_FRAGMENT_BUILDER, mFlashSaleRuleFragmentBuilder);

            // Starting an activity from a context that is not an Activity, such as an application
            // context, needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
            if (!(mContext instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            mContext.startActivity(intent);
        }

        public ABuilder setFlashSalePagerFragmentBuilder(FlashSalePagerFrgment.Builder flashSalePagerFragmentBuilder) {
            this.mFlashSalePagerFragmentBuilder = flashSalePagerFragmentBuilder;
            return this;
        }

        public ABuilder setFlashSaleNoProductFragmentBuilder(FlashSaleNoProductFragment.Builder flashSaleNoProductFragmentBuilder) {
            this.mFlashSaleNoProductFragmentBuilder = flashSaleNoProductFragmentBuilder;
            return this;
        }

        public ABuilder setFlashSaleHtmlFragmentBuilder(FlashSaleHtmlFragment.Builder flashSaleHtmlFragmentBuilder) {
            this.mFlashSaleHtmlFragmentBuilder = flashSaleHtmlFragmentBuilder;
            return this;
        }

        public ABuilder setFlashSaleRuleFragmentBuilder(FlashSaleRuleFragment.Builder mFlashSaleRuleFragmentBuilder) {
            this.mFlashSaleRuleFragmentBuilder = mFlashSaleRuleFragmentBuilder;
            return this;
        }
    }

    public void setCartDialogListener(CartDialogListener cartDialogListener){
        this.mCartDialogListener = cartDialogListener;
    }

    public void setCurrentFragment(FlashSaleBaseFragment fragment){
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    public ECommerceToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ECommerce.EcConfiguration configuration = ECommerce.getConfiguration();
        if (configuration != null) {
            // The theme must be set before super.onCreate and setContentView so that the inflated
            // views use it; 0 means no custom theme.
            @StyleRes int customActivityTheme = configuration.getCustomActivityTheme();
            if (customActivityTheme != 0) {
                setTheme(customActivityTheme);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecommerce_home);

        // dataAction must run before uiAction, because goToFragment, called at the end of
        // uiAction, reads the page tag and builders that dataAction loads.
        dataAction();
        uiAction();

        // This presenter is always created here, and onDestroy calls it without a null check.
        mEcommerceDisclaimerPresenter = new EcommerceDisclaimerPresenter();
        mEcommerceDisclaimerPresenter.attachView(this);

        L.e("---->","mPageTag:" + mPageTag);
        // The HTML and rule pages skip the disclaimer check; every other page tag, including a
        // null one, goes through enterFlashSaleWithDisclaimer.
        if (FlashSaleHtmlFragment.PAGE_TAG.equals(mPageTag) || FlashSaleRuleFragment.PAGE_TAG.equals(mPageTag) ) {

        }else{
            mEcommerceDisclaimerPresenter.enterFlashSaleWithDisclaimer();
        }
    }

    private void dataAction() {
        mPageTag = getIntent().getStringExtra(EXTRA_PAGE_TAG);
        mFlashSalePagerFragmentBuilder = getIntent().getParcelableExtra(EXTRA_FLASH_SALE_PAGER_FRAGMENT_BUILDER);
        mFlashSaleNoProductFragmentBuilder = getIntent().getParcelableExtra(EXTRA_FLASH_SALE_NO_PRODUCT_FRAGMENT_BUILDER);
        mFlashSaleHtmlFragmentBuilder = getIntent().getParcelableExtra(EXTRA_FLASH_SALE_HTML_FRAGMENT_BUILDER);
        mFlashSaleRuleFragmentBuilder = getIntent().getParcelableExtra(EXTRA_FLASH_SALE_RULE_FRAGMENT_BUILDER);
    }

    private void uiAction(){
        findViews();
        mToolBarManager = new ECommerceToolBarManager(this, mToolbar);
        mToolBarManager.init()
                .setTitle(R.string.PanicBuyFragment4)
                .showFlashSaleRule(true)
                .clickFlashSaleRule(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View view) {
                        super.showMethodPathInLogCat();
                        //增加搶購規則
                        new FlashSaleRuleFragment.Builder()
                                .displayInActivity(FlashSaleActivity.this);
                    }
                });
        // Toolbar navigation calls onBackPressed, so the cart check and the fragment's own back
        // handling apply to it as well.
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                FlashSaleActivity.this.onBackPressed();
            }
        });

        goToFragment();
    }

    private void findViews() {
        mToolbar = (Toolbar) findViewById(R.id.my_awesome_ecommerce_toolbar);
    }

    /**
     * Picks the builder that matches mPageTag. An unknown tag, or a matching builder the caller
     * left null, shows nothing and leaves the container empty.
     */
    private void goToFragment() {
        FlashSaleFragmentBuilder fragmentBuilder = null;
        if (FlashSalePagerFrgment.PAGE_TAG.equals(mPageTag)){
            fragmentBuilder = mFlashSalePagerFragmentBuilder;
        }else if (FlashSaleNoProductFragment.PAGE_TAG.equals(mPageTag)){
            fragmentBuilder = mFlashSaleNoProductFragmentBuilder;
        }else if (FlashSaleHtmlFragment.PAGE_TAG.equals(mPageTag)){
            fragmentBuilder = mFlashSaleHtmlFragmentBuilder;
        }else if (FlashSaleRuleFragment.PAGE_TAG.equals(mPageTag)){
            fragmentBuilder = mFlashSaleRuleFragmentBuilder;
        }
        if (fragmentBuilder != null){
            fragmentBuilder.setContext(this).display();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes the cached ad visit records to the database when the screen is destroyed.
        AdsDataManager.getVisitRecordDataCache().saveVisitRecordsToDatabase(this);
        mEcommerceDisclaimerPresenter.detachView(false);
        // The other two presenters exist only if the disclaimer flow created them, so they are
        // checked for null first.
        if (getRuleInfoVJPresenter != null) getRuleInfoVJPresenter.detachView(false);
        if (mDisclaimerPresenter != null) mDisclaimerPresenter.detachView(false);
    }

    @Override
    public void onBackPressed() {
        // When the cart check consumes the press, it reaches neither the fragment nor the back
        // stack.
        if (!checkBack()){
            return;
        }
        // If setCurrentFragment was never called, the reference itself is null; the resulting
        // exception is caught and printed, and back handling continues with the back stack.
        try {
            FlashSaleBaseFragment mCurrentFragment = mCurrentFragmentWeakRef.get();
            if (mCurrentFragment != null){
                if (mCurrentFragment.onBackPressed())
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With exactly one entry left, the activity finishes; otherwise the default handling pops
        // the top entry. For example, with 2 entries one press pops back to 1, and the next press
        // finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns false only when the flag was set and a cart listener exists; with no listener the
     * flag is still cleared and back goes ahead.
     */
    private boolean checkBack() {
        if(mBackFlag){
            mBackFlag = false;
            //检测购物车
            if (mCartDialogListener != null) {
                mCartDialogListener.showCartDialog();
                return false;
            }
        }
        return true;
    }



    /**
     * These three disclaimer-view callbacks take no action on this screen.
     */
    @Override
    public void showEcommerceHomeUiAction() {

    }

    @Override
    public void showServerUiAction() {

    }

    @Override
    public void showFlashSaleUiAction() {

    }

    @Override
    public void showEcommerceDisclaimerUi(ViewLister viewLister,int tag) {
        if (getRuleInfoVJPresenter != null) getRuleInfoVJPresenter.detachView(false);
        getRuleInfoVJPresenter = new GetRuleInfoVJPresenter();
        getRuleInfoVJPresenter.attachView(this);
        getRuleInfoVJPresenter.GetProductDetailsByIdVJ(30, viewLister);
    }

    @Override
    public void showFullDisclaimerUiAction() {
        if (mDisclaimerPresenter != null) mDisclaimerPresenter.detachView(false);
        mDisclaimerPresenter = new DisclaimerPresenter<DisclaimerView>();
        mDisclaimerPresenter.attachView(this);
        mDisclaimerPresenter.showDisclaimer();
    }

    @Override
    public void showGetRuleInfoVJSuccUi(String html, ViewLister viewLister) {
        // The dialog's dismiss button finishes the whole activity, not just the dialog, so using
        // it leaves the flash-sale screen.
        EcommerceDisclaimerDialogV2 ecommerceDisclaimerDialog = new EcommerceDisclaimerDialogV2(getActivity(), viewLister);
        ecommerceDisclaimerDialog.setContentWeb(html);
        ecommerceDisclaimerDialog.setViewDismissLister(new EcommerceDisclaimerDialogV2.ViewDismissLister() {
            @Override
            public void onDismissBtnClick() {
                FlashSaleActivity.this.getActivity().finish();
            }
        });
        ecommerceDisclaimerDialog.show();
    }

    @Override
    public void showGetRuleInfoVJFailUi() {
        // A failed rule fetch closes the screen rather than showing it without the disclaimer
        // dialog.
        getActivity().finish();
    }

    @Override
    public void showDisclaimerUi(String disclaimerTitle, String disclaimer) {
        // Always forced, so this dialog can only be closed with its agree button.
        showDisclaimerDialog(getActivity(), disclaimerTitle, disclaimer, true);
    }

    /**
     * Does nothing for a context that is not an Activity. With isForceAgree, the button keeps its
     * layout text and the dialog can't be cancelled by back or an outside tap. Otherwise, the
     * button reads confirm and the dialog can be cancelled. Closing the dialog only dismisses it;
     * the activity stays open.
     */
    public void showDisclaimerDialog(Context context, String title, String msg, boolean isForceAgree){
        if (!(context instanceof Activity)){
            return;
        }
        //加載Dialog佈局
        View dialogView = View.inflate(context, R.layout.settings_layout_disclaimer_dialog, null);

        AlertDialog lDialog = new AlertDialog.Builder(context).create();
        WebView msgWv = (WebView) dialogView.findViewById(R.id.msgWv_settings_layout_disclaimer_dialog);
        WebSettings webSettings = msgWv.getSettings();

        //設置WebView屬性，能夠執行Javascript腳本
        webSettings.setJavaScriptEnabled(true);
        // msg is shown as HTML with a null base URL, so any relative links in it resolve against
        // about:blank.
        msgWv.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);
        TextView agreeBtn = (TextView) dialogView.findViewById(R.id.agreeBtn_settings_layout_disclaimer_dialog);
        if(!isForceAgree)
            agreeBtn.setText(R.string.util_text_confirm);
        agreeBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                lDialog.dismiss();
            }
        });
        lDialog.setTitle(title);
        lDialog.setView(dialogView);
        lDialog.setCancelable(!isForceAgree);
        lDialog.show();
    }

    /**
     * Set through setCartDialogListener; checkBack calls it in place of leaving when mBackFlag is
     * set.
     */
    public interface CartDialogListener{
        void showCartDialog();
    }
}

/*
 * Screen showing only a progress bar; it asks the server for a jump URL of a given type, opens the
 * matching destination and then closes. start puts the type into the intent, and onCreate attaches
 * a GetWebUrlPresenter and requests the URL. The presenter answers through showGetJumpUrlUi or
 * showGetJumpUrlFailUi. The code it passes selects the destination: most codes open the returned
 * URL in WebViewActivity, or a native page when the URL is null or empty. onDestroy detaches the
 * presenter.
 */
package com.welbelia.fun.LocalReload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.fun.LocalReload.other.model.bean.GetJumpUrlResultBean;
import com.welbelia.fun.LocalReload.other.presenter.GetWebUrlPresenter;
import com.welbelia.fun.LocalReload.other.view.inter.GetWebUrlView;
import com.welbelia.fun.appPage.router.RouterManger;
import com.welbelia.fun.ciccoin.impl.CICCoinActivity;
import com.welbelia.fun.ciccoin.impl.CICCoinStartActivity;
import com.welbelia.fun.givingGift.giftredemptrecord.model.GiftRedemptRecordAppPage;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mmkv.MMKVHelper;

public class LocalReloadWebViewAct extends AppBaseActivity implements GetWebUrlView {
     ProgressBar mProgressBar;
    public static void start(Context context,int UrlType) {
        Intent intent = new Intent(context, LocalReloadWebViewAct.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ARG_UrlType, UrlType);
        context.startActivity(intent);
    }
    public static final String ARG_UrlType ="ARG_UrlType";
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.welbelia.countrygarden.altissimo.R.layout.act_local_reload_web_view);
        mProgressBar = (ProgressBar) findViewById(com.welbelia.pay.R.id.mProgressBar);
        Intent intent = getIntent();
        getWebUrlPresenter = new GetWebUrlPresenter();
        getWebUrlPresenter.attachView(this);
        // A missing extra gives type 0, which is still sent to the server.
        int UrlType = intent.getIntExtra(ARG_UrlType, 0);
        getWebUrlPresenter.GetWebUrl(UrlType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops presenter callbacks from reaching a destroyed activity.
        getWebUrlPresenter.detachView(false);
    }

    private GetWebUrlPresenter getWebUrlPresenter;
    @Override
    public void showGetJumpUrlUi(long errorCode, GetJumpUrlResultBean getJumpUrlResultBean) {
        // The progress bar is hidden before any branch is taken, including the login redirect.
        mProgressBar.setVisibility(View.INVISIBLE);
        //---------获取跳转地址

        if (errorCode == 1006) {
            // For code 1006, with no stored user the login screen opens and this screen closes.
            // With a stored user, the identity-invalidation message is shown and the return skips
            // the final finish, so this screen stays open.
            UserBean userBean = MMKVHelper.getUserBean(UserBean.class);
            if (userBean == null ){
                LoginActivity.start(getActivity());
                finish();
            }else {
                showIdentityInvalidationUiAction(getResourceString(com.welbelia.pay.R.string.utils_User_tips_1006));
            }
            return;
        } else if (errorCode == 7) {
            // Code 7 falls back to the native e-commerce home; a returned URL opens in the web
            // view with the value 28.
            if (getJumpUrlResultBean ==null||TextUtils.isEmpty(getJumpUrlResultBean.getWebUrl())){
                ECommerce.getInstance().displayECHomeInActivity(this);
            }else {
                WebViewActivity.start(getActivity(), getJumpUrlResultBean.getWebUrl(), null, "", true, 28);
            }
        } else if (errorCode == 8 ) {
            // Code 8 falls back to the native flash-sale page; a returned URL opens in the web
            // view with the value 30.
            if (getJumpUrlResultBean ==null||TextUtils.isEmpty(getJumpUrlResultBean.getWebUrl())){
                ECommerce.getInstance().displayFlashSaleInActivityV2(this);
            }else {
                WebViewActivity.start(getActivity(), getJumpUrlResultBean.getWebUrl(), null, "", true,30);
            }
        } else if (errorCode == 9) {
            String WebUrl = getJumpUrlResultBean.getWebUrl();
            if (WebUrl.equals("App://com.welbelia.local/hkOldMerchant/merchantList")){
                RouterManger.MerchantModuleAppPage.Merchant.routerNavigation();
            }else {
                WebViewActivity.start(getActivity(), WebUrl, null, "", true,29);
            }
        } else if (errorCode==10L){
            if (getJumpUrlResultBean ==null||TextUtils.isEmpty(getJumpUrlResultBean.getWebUrl())){
                // The global default image is set before the coin start page opens.
                ImageBuilder.setGlobalDefaultImgRes(com.welbelia.fun.goShop.R.drawable.ec_loading_bg_cn_1_1);
                CICCoinStartActivity.start(getActivity());
            }else {
                WebViewActivity.start(getActivity(), getJumpUrlResultBean.getWebUrl());
            }
        }else if (errorCode==16L){
            if (getJumpUrlResultBean ==null||TextUtils.isEmpty(getJumpUrlResultBean.getWebUrl())){
                ECommerce.getInstance().dispalyMyVoucherInActivity(this,"");
            }else {
                WebViewActivity.start(getActivity(), getJumpUrlResultBean.getWebUrl());
            }
        }else if (errorCode==17L){
            if (getJumpUrlResultBean ==null||TextUtils.isEmpty(getJumpUrlResultBean.getWebUrl())){
                ECommerce.getInstance().displayOrderCenterInActivity(this,"");
            }else {
                WebViewActivity.start(getActivity(), getJumpUrlResultBean.getWebUrl());
            }
        }else if (errorCode==101L){
            // Code 101 builds a local app-page address for the gift list, titled from a string
            // resource, and starts it through the base activity's page starter.
            if (getJumpUrlResultBean ==null||TextUtils.isEmpty(getJumpUrlResultBean.getWebUrl())){
                String appLocalUrl  = GiftRedemptRecordAppPage.GiftRedemptRecordList.newAppLocalInstance(getString(com.welbelia.countrygarden.altissimo.R.string.ciccoin_3_My_Gifts));
                getAppPageStarterPresenter().startAppPage(appLocalUrl);
            }else {
                WebViewActivity.start(getActivity(), getJumpUrlResultBean.getWebUrl());
            }
        }else if (errorCode==102L){
            if (getJumpUrlResultBean ==null||TextUtils.isEmpty(getJumpUrlResultBean.getWebUrl())){
                CICCoinActivity.startCICCoinListPage(getActivity());
            }else {
                WebViewActivity.start(getActivity(), getJumpUrlResultBean.getWebUrl());
            }
        }
        // Every handled code ends here, and a code matching no branch just closes the screen
        // without navigating.
        finish();
    }

    @Override
    public void showGetJumpUrlFailUi() {
        mProgressBar.setVisibility(View.INVISIBLE);
        // On failure the screen closes without navigating anywhere.
        finish();
    }
    @Override
    public boolean isInitViewCompat() {
        return false;
    }
}

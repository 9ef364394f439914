/*
 * Turns a data type and key id into navigation. onCreate reads both from the intent extras,
 * attaches a GetJumpUrlPresenter and asks it for a jump target. The presenter then calls back
 * either showGetJumpUrlSuccUi, which opens an app page or a WebView or shows the server message,
 * or showGetJumpUrlFailUi. Both callbacks finish the activity, and onDestroy detaches the
 * presenter created in onCreate.
 */
package com.welbelia.fun.LocalReload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.ecommerce.pub.view.page.activity.WebViewActivity;
import com.welbelia.fun.LocalReload.other.model.bean.GetJumpUrlResultBean;
import com.welbelia.fun.LocalReload.other.presenter.GetJumpUrlPresenter;
import com.welbelia.fun.LocalReload.other.view.inter.GetJumpUrlView;

public class LocalReloadActivity extends AppBaseActivity implements GetJumpUrlView {
    public static final String ARG_DataType = "ARG_DataType";
    public static final String ARG_KeyId = "ARG_KeyId";

    /**
     * The extras set here are the only inputs onCreate reads, so launching by another route must
     * supply the same two keys.
     */
    public static void start(Context context, String lDataType, String lKeyId) {
        Intent lIt = new Intent(context, LocalReloadActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context; without it startActivity throws.
        if (!(context instanceof Activity)) {
            lIt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        lIt.putExtra(ARG_DataType, lDataType);
        lIt.putExtra(ARG_KeyId, lKeyId);
        context.startActivity(lIt);
    }

    private GetJumpUrlPresenter getJumpUrlPresenter;

    @Override
    protected void onNewIntent(Intent lIntent) {
        super.onNewIntent(lIntent);
    }

    @Override
    protected void onCreate(Bundle lSavedInstanceState) {
        super.onCreate(lSavedInstanceState);
        Intent lIt = getIntent();
        getJumpUrlPresenter = new GetJumpUrlPresenter();
        getJumpUrlPresenter.attachView(this);

        // Either extra is null if the intent lacks it; the value goes to the presenter as is.
        String lS = lIt.getStringExtra(ARG_DataType);
        String lM = lIt.getStringExtra(ARG_KeyId);
        getJumpUrlPresenter.GetJumpUrl(lS, lM);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getJumpUrlPresenter.detachView(false);
    }

    /**
     * 调轉到指定頁面
     * 跳转类型为1时打开App页面，否则以WebView打开
     */
    @Override
    public void showGetJumpUrlSuccUi(GetJumpUrlResultBean bean) {
        // Any ResultType other than 1 skips navigation and shows ResultMessage instead; for
        // example ResultType 1 with JumpType 2 opens WebUrl in WebViewActivity.
        if (bean.getResultType() == 1) {
            if (bean.getJumpType() == 1) {
                getAppPageStarterPresenter().startAppPage(bean.getWebUrl());
            } else {
                WebViewActivity.start(this, bean.getWebUrl());
            }
        } else {
            showInfo(bean.getResultMessage());
        }
        // Finishing in every branch, as the failure callback also does, means this screen never
        // remains after it has routed or reported.
        finish();
    }

    @Override
    public void showGetJumpUrlFailUi() {
        finish();
    }
}

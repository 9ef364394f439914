/*
 * A privacy screen with three tappable rows: one opens the system details page for this app, one
 * asks the disclaimer presenter for its text, and one shows a fixed CIC statement dialog. The
 * presenter is attached in initPresenter and detached in onDestroy. While attached it calls back
 * into showDisclaimerUi, which builds an HTML dialog through showDisclaimerDialog. The click
 * handlers use the row views looked up in initView, so initView must run before
 * initOnClickListener.
 */
package com.welbelia.fun.PersonalCenterInfo.act;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welbelia.fun.PersonalCenterInfo.base.PersonalCenterInfoBaseActivity;
import com.welbelia.hkUtils.setting.presenter.DisclaimerPresenter;
import com.welbelia.hkUtils.setting.view.inter.DisclaimerView;
import com.welbelia.utils.view.OnDebouncedClickListener;

import skin.support.content.res.SkinCompatResources;

public class PrivacyAct extends PersonalCenterInfoBaseActivity implements DisclaimerView {
    /**
     * Created and attached in initPresenter; used by the second row's click handler and detached
     * in onDestroy.
     */
    private DisclaimerPresenter<DisclaimerView> mDisclaimerPresenter;

    View llView_1,llView_2,llView_3;
    /**
     * Starts this screen from any context. The intent has no FLAG_ACTIVITY_NEW_TASK, so the caller
     * should normally pass an Activity rather than an application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacyAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return com.welbelia.fun.personalCenter.R.layout.personal_center_privacy_act;
    }

    @Override
    protected void initPresenter() {
        mDisclaimerPresenter = new DisclaimerPresenter<DisclaimerView>();
        mDisclaimerPresenter.attachView(this);
    }

    @Override
    protected void initView() {
        setTitle(com.welbelia.fun.personalCenter.R.string.str_privacy);

        llView_1=findViewById(com.welbelia.fun.personalCenter.R.id.llView_1);
        llView_2=findViewById(com.welbelia.fun.personalCenter.R.id.llView_2);
        llView_3=findViewById(com.welbelia.fun.personalCenter.R.id.llView_3);

        // Resolves the color through SkinCompatResources rather than plain resources, so the
        // toolbar follows whichever skin is active.
        getToolbar().setBackgroundColor(SkinCompatResources.getColor(getContext(), com.welbelia.pay.R.color.colorPrimaryDark));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initOnClickListener() {
        llView_1.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The settings action identifies the target app by a "package:<name>" URI, so this
                // opens the details page of this app itself.
                localIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(localIntent);
            }
        });
        llView_2.setOnClickListener(new OnDebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            // Only asks the presenter; the dialog appears later, when the
                            // presenter calls showDisclaimerUi with a title and content.
                            mDisclaimerPresenter.showDisclaimer();//免責宣言
                        }
                    });
        llView_3.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                //CIC声明
                new androidx.appcompat.app.AlertDialog.Builder(getContext())
                        .setTitle(com.welbelia.basic.R.string.hkUtils_settings_about_cic)
                        .setMessage(com.welbelia.basic.R.string.hkUtils_settings_about_CIC_detail)
                        .setPositiveButton(com.welbelia.pay.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                            // Empty on purpose: AlertDialog buttons dismiss the dialog on their
                            // own, so confirming needs no extra work.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        });
    }
    @Override
    public void showDisclaimerUi(String title, String content) {
        // Passes false and no listener, so the button reads "confirm", the dialog can be cancelled
        // with back or outside taps, and confirming only closes it.
        showDisclaimerDialog(getActivity(), title, content, false, null);
    }

    public void showDisclaimerDialog(final Context context,
                                     final String title,
                                     final String content,
                                     final boolean isNeedShowVersionStr,
                                     final View.OnClickListener confirmBtnListener) {
        // Returns silently unless the context is a live Activity, because a dialog window needs an
        // Activity that has not been destroyed.
        if (!(context instanceof Activity)) return;
        if (((Activity) context).isDestroyed()) return;
        final View dialogView = View.inflate(context, com.welbelia.fun.goShop.R.layout.settings_layout_disclaimer_dialog, null);
        final androidx.appcompat.app.AlertDialog lDialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();

        final WebView warnMsgWv = (WebView) dialogView.findViewById(com.welbelia.fun.goShop.R.id.msgWv_settings_layout_disclaimer_dialog);
        // A null base URL and the "text/html" type make the content render as HTML markup inside
        // the dialog, not as plain text.
        warnMsgWv.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

        TextView agreeBtn = (TextView) dialogView.findViewById(com.welbelia.fun.goShop.R.id.agreeBtn_settings_layout_disclaimer_dialog);
        // When the flag is true, the button keeps whatever label the layout gives it.
        if (!isNeedShowVersionStr) {
            agreeBtn.setText(com.welbelia.pay.R.string.util_text_confirm);
        }
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then runs the optional callback, so the callback always runs
                // after the dialog has closed.
                lDialog.dismiss();

                if (confirmBtnListener != null) {
                    confirmBtnListener.onClick(v);
                }
            }
        });

        lDialog.setTitle(title);
        lDialog.setView(dialogView);
        // The flag inverts cancelability: with true the user can leave only through the button,
        // and with false back and outside taps also close the dialog.
        lDialog.setCancelable(!isNeedShowVersionStr);
        lDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initPresenter; it runs after super.onDestroy.
        mDisclaimerPresenter.detachView(false);
    }

}

/*
 * Activity that shows the outcome of a QR scan. startQrScanner opens the scanner and, on a scanned
 * string, launches this activity through start, which passes the code in the QRCODE extra.
 * onCreate creates the presenter, attaches itself as its view and asks it to check the code at
 * once. The presenter answers through showCheckQrCodeSuccUi or showCheckQrCodeFailUi, and both
 * finish the activity. onDestroy detaches the presenter as not retained, so a pending check is
 * cancelled.
 */
package com.welbelia.basic.fun.qrScanner.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welbelia.basic.fun.qrScanner.model.QrCodeServerInterface;
import com.welbelia.basic.fun.qrScanner.model.bean.ResultBean;
import com.welbelia.basic.fun.qrScanner.presenter.QrCodeResultPresenter;
import com.welbelia.basic.fun.qrScanner.view.inter.QrCodeResultView;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.qrscanner.QrScanner;

import rx.Subscription;
import rx.functions.Action1;

public class QrCodeResultActivity extends AppBaseActivity implements QrCodeResultView {
    /**
     * Intent extra key that start writes and onCreate reads.
     */
    public static final String QRCODE = "qrcode";
    public static final String MERCHANT_BEAN = "MERCHANT_BEAN";

    private QrCodeResultPresenter mQrCodeResultPresenter;

    private String mResultString;

    private User mUser;

    private UserBean mUserBean;

    private Subscription mSubscription;


    /**
     * The error action is empty, so a scanner error simply opens nothing.
     */
    public static void startQrScanner(final Activity activity) {
        QrScanner.start(activity, true).subscribe(new Action1<String>() {
            @Override
            public void call(String qrScanResult) {
                start(activity, qrScanResult);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // scanner errors are ignored
            }
        });
    }

    public static void start(Context context, String qrcode) {
        Intent intent = new Intent(context, QrCodeResultActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(QRCODE, qrcode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQrCodeResultPresenter = new QrCodeResultPresenter();
        // The view must be attached before scan, because scan returns early when no view is
        // attached.
        mQrCodeResultPresenter.attachView(this);
        setContentView(com.welbelia.countrygarden.altissimo.R.layout.qrscanner_activity_result);
        Intent intent = getIntent();
        // When the extra is absent this is null, and it is passed to the presenter as is.
        mResultString = intent.getStringExtra(QRCODE);
        mQrCodeResultPresenter.scan(mResultString);
    }

    private void onResultHandler() {
        if (TextUtils.isEmpty(mResultString)) {
            showQrDialog("无效二维码");
        } else {
            getQRCodeScanningInfo1();
        }
    }

    private void getQRCodeScanningInfo1() {
        showQrDialog(mResultString);
    }

    @Override
    public void go2LoginThenBack() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Passing false makes the presenter unsubscribe its pending check as well.
        mQrCodeResultPresenter.detachView(false);
    }

    /**
     * Both the confirm button and cancelling the dialog finish the activity, so closing the dialog
     * always leaves this screen.
     */
    public void showQrDialog(String data) {
        new AlertDialog.Builder(this)
                .setTitle(data)
                .setPositiveButton(com.welbelia.basic.fun.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void showCheckQrCodeSuccUi(QrCodeServerInterface.CheckQrCodeArg arg, ResultBean resultBean) {
        // The page for the result's file URL is started before finish, so it is launched while
        // this activity is still alive.
        mQrCodeResultPresenter.getAppPageStarterPresenter().startAppPage(resultBean.getFileUrl());
        finish();
    }

    @Override
    public void showCheckQrCodeFailUi(QrCodeServerInterface.CheckQrCodeArg arg) {
        finish();
    }
}

/*
 * A window-less page that receives a PushMsgBean through its intent and hands it to
 * PushMsgPresenter on the push path. The presenter decides what to show and calls closePage when
 * it is done. Announcement display is gated on the login state.
 */
package com.welbelia.basic.fun.pushMsg.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.basic.fun.pushMsg.model.bean.PushMsgBean;
import com.welbelia.basic.fun.pushMsg.presenter.PushMsgPresenter;
import com.welbelia.basic.fun.pushMsg.view.inter.PushMsgView;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.oldAnnounce.AnnounceActivity;
import com.welbelia.utils.resource.Toast;

public class AppPushMsgActivity extends AppBaseActivity implements PushMsgView {
    public static final String ARG_PushMsgBean = "ARG_PushMsgBean";

    /**
     * Wraps a plain message in a PushMsgBean built with 10001 as its first argument before
     * starting the page.
     */
    public static void start(Context context, String message) {
        Intent starter = new Intent(context, AppPushMsgActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as a service or receiver.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(ARG_PushMsgBean, new PushMsgBean(10001, message, ""));
        context.startActivity(starter);
    }

    public static void start(Context context, PushMsgBean pushMsgBean) {
        Intent starter = new Intent(context, AppPushMsgActivity.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        starter.putExtra(ARG_PushMsgBean, pushMsgBean);
        context.startActivity(starter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private PushMsgPresenter mPushMsgPresenter;
    private AlertDialog mPushMsgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields a null bean, which the presenter dereferences when handling
        // starts.
        PushMsgBean msgBean = (PushMsgBean) getIntent().getSerializableExtra(ARG_PushMsgBean);
        mPushMsgPresenter = new PushMsgPresenter(msgBean);
        // The view must be attached before handling starts, because the presenter calls getView
        // right away.
        mPushMsgPresenter.attachView(this);
        mPushMsgPresenter.startHandling4Jpush();
    }

    /**
     * The dialog is built once and reused; each call only replaces its message. The positive
     * button reruns the whole push handling, while cancel and back finish the page.
     */
    public void showPushMsgUi(String message) {
        if (mPushMsgDialog == null) {
            mPushMsgDialog = new AlertDialog.Builder(this)
                    .setNegativeButton(com.welbelia.basic.fun.R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppPushMsgActivity.this.finish();
                        }
                    })
                    .setPositiveButton(com.welbelia.countrygarden.altissimo.R.string.push_btn_check, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPushMsgPresenter.startHandling4Jpush();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            AppPushMsgActivity.this.finish();
                        }
                    }).create();
        }
        mPushMsgDialog.setMessage(message);
        mPushMsgDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view from the presenter and its sub-presenters, so pending dialog callbacks
        // return early through isViewAttached.
        mPushMsgPresenter.detachView(false);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showAnnounceUi(String announceId_json) {
        // Announcements open only for a logged-in user; otherwise a short login prompt appears.
        if (AppConfiguration.getInstance().ifIsLogin()) {
            int type = AnnounceMvpModule.getInstance().getType();
            // The id must be a decimal long; Long.parseLong throws NumberFormatException on
            // anything else.
            long id = Long.parseLong(announceId_json);
            AnnounceActivity.startDetail(getActivity(), "Push", id, type);
        } else {
            Toast.Short(getActivity(), com.welbelia.basic.R.string.login_please_login);
        }
    }
}

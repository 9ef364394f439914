/*
 * Shows a tip dialog that the user cannot cancel, using alert text passed through the launching
 * intent, and finishes the activity once its confirm button is pressed. start packs the class id,
 * message id and alert text into the intent. onCreate reads them, shows the dialog and hands the
 * message id to startMsg, and onNewIntent does the same with a later intent's message id. The
 * dialog is built once and kept in mHoaTipDialog, so it is reused for the life of the activity.
 * onDestroy dismisses it if it is still on screen.
 */
package com.welbelia.fun.handoverv2.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverTipDialogView;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class PrehandoverTipsDialogActivity extends CaBaseActivity implements PrehandoverTipDialogView {
    public static final String ARG_CLASS_ID = "classId";
    public static final String ARG_MSG_ID = "msgId";
    public static final String ARG_ALERT_STR = "alertStr";

    /**
     * Created on the first showPrehandoverTipDialog call and reused afterwards, so the text and
     * listener from that first call stay in effect.
     */
    private AlertDialog mHoaTipDialog;

    public static void start(Context context, int classId, String msgId, String alertStr) {
        Intent intent = new Intent(context, PrehandoverTipsDialogActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, such as an application or service context; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(ARG_CLASS_ID, classId);
        intent.putExtra(ARG_MSG_ID, msgId);
        intent.putExtra(ARG_ALERT_STR, alertStr);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the new intent's message id is used here: the dialog is not rebuilt and setIntent
        // is not called, so getIntent() still returns the first intent.
        startMsg(intent.getStringExtra(ARG_MSG_ID));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String msgId = intent.getStringExtra(ARG_MSG_ID);
        intent.getIntExtra(ARG_CLASS_ID, 5);

        // Confirming finishes the activity, so the activity stays open only while the dialog is
        // waiting for confirmation.
        showPrehandoverTipDialog(intent.getStringExtra(ARG_ALERT_STR), new PrehandoverTipDialogListener() {
            @Override
            public void onConfirmBanClick() {
                finish();
            }
        });

        startMsg(msgId);
    }

    private void startMsg(String arg) {

    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity goes away prevents its
        // window from leaking.
        if (mHoaTipDialog != null && mHoaTipDialog.isShowing()) {
            mHoaTipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void showPrehandoverTipDialog(String alertStr, PrehandoverTipDialogListener constructionTipDialogListener) {
        // When the dialog already exists, alertStr and the listener passed to this call are
        // ignored and the existing dialog is shown again.
        if (mHoaTipDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.hoa_dialog_tip, null, false);
            TextView tvContent = contentView.findViewById(R.id.tv_hoa_dialog_tip);
            Button btnConfirm = contentView.findViewById(R.id.btn_hoa_dialog_tip);
            tvContent.setText(alertStr);
            btnConfirm.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    showMethodPathInLogCat();
                    // The dialog is dismissed before the listener runs, so it is already closed
                    // when onConfirmBanClick finishes the activity.
                    mHoaTipDialog.dismiss();
                    if (constructionTipDialogListener != null) {
                        constructionTipDialogListener.onConfirmBanClick();
                    }
                }
            });

            // setCancelable(false) blocks closing by the back key or by tapping outside, which
            // leaves the confirm button as the dialog's only way out.
            mHoaTipDialog = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setView(contentView).create();
        }
        mHoaTipDialog.show();
    }
}

/*
 * Disclaimer alert dialog that inflates its own layout and forwards button presses to a
 * CICCoinDisclaimerView.ViewLister. Callers fill in the title and body with the two setters.
 * Confirm dismisses first and then reports whether the remind checkbox is checked. The dismiss
 * icon reports close and then dismisses. More-details only reports the click and leaves the dialog
 * open.
 */
package com.welbelia.fun.ciccoin.view.base.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welbelia.fun.ciccoin.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CICCoinDisclaimerDialog extends AlertDialog {
    /**
     * Receives every button event; it must be non-null, because each handler calls it without a
     * check.
     */
    private final CICCoinDisclaimerView.ViewLister mViewLister;
    TextView mTitleTv;
    TextView mContentTv;
    Button mConfirmBan;
    Button mMoreDetailsBtn;
    CheckBox mRemindNextTimeCb;
    ImageView mDismissIv;

    public CICCoinDisclaimerDialog(Context context, CICCoinDisclaimerView.ViewLister lister) {
        super(context);
        mViewLister = lister;
        // Inflated without a parent and handed to setView; the lookups below read the views from
        // this tree.
        View view = LayoutInflater.from(context).inflate(R.layout.main_layout_ciccoin_disclaimer_dialog, null, false);
        setView(view);
        mTitleTv = view.findViewById(R.id.textView27);
        mContentTv = view.findViewById(R.id.textView28);
        mConfirmBan = view.findViewById(R.id.confirmBtn_main_layout_ciccoin_disclaimer_dialog);
        mMoreDetailsBtn = view.findViewById(R.id.MoreDetailsBtn_main_layout_ciccoin_disclaimer_dialog);
        mRemindNextTimeCb = view.findViewById(R.id.remindNextTimeCb_main_layout_ciccoin_disclaimer_dialog);
        mDismissIv = view.findViewById(R.id.DismissIv_main_layout_ciccoin_disclaimer_dialog);

        // throttleFirst lets the first confirm click through and drops further clicks for the next
        // 1000 ms, so a quick double tap reports confirm once.
        RxView.clicks(mConfirmBan)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The dialog is dismissed before the listener runs, and the checkbox state
                        // is read only after that.
                        dismiss();
                        mViewLister.onConfirmBtnClick(mRemindNextTimeCb.isChecked());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });


        mDismissIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is the reverse of confirm: the listener hears about close while the
                // dialog is still showing.
                mViewLister.onCloseBtnClick();
                dismiss();
            }
        });

        mMoreDetailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewLister.onMoreDetailBtnClick();
            }
        });

    }

    /**
     * Both setters write straight into the inflated TextViews, so they work before or after
     * show().
     */
    public void setTitleTv(String title) {
        mTitleTv.setText(title);
    }

    public void setContentTv(String content) {
        mContentTv.setText(content);
    }


}

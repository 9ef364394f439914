package com.welbelia.fun.goShop.disclaimer;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 进入服务、商城、一元购前的免责声明对话框；按钮交给 ViewLister，“下次提示”的勾选随确认传出
 */
public class EcommerceDisclaimerDialog extends AlertDialog {

    private final EcommerceDisclaimerView.ViewLister mViewLister;

    TextView mContentTv;

    Button mConfirmBan;

    Button mMoreDetailsBtn;

    CheckBox mRemindNextTimeCb;

    ImageView mDismissIv;

    public EcommerceDisclaimerDialog(Context context, EcommerceDisclaimerView.ViewLister viewLister) {
        super(context);
        this.mViewLister = viewLister;

        View view = LayoutInflater.from(context).inflate(R.layout.ec_disclaimer_layout_ecommerce_disclaimer_dialog, null, false);
        setView(view);
        mContentTv = (TextView) view.findViewById(R.id.textView28);
        mConfirmBan = (Button) view.findViewById(R.id.confirmBtn_main_layout_ecommerce_disclaimer_dialog);
        mMoreDetailsBtn = (Button) view.findViewById(R.id.MoreDetailsBtn_main_layout_ecommerce_disclaimer_dialog);
        mRemindNextTimeCb = (CheckBox) view.findViewById(R.id.remindNextTimeCb_main_layout_ecommerce_disclaimer_dialog);
        mDismissIv = (ImageView) view.findViewById(R.id.DismissIv_main_layout_ecommerce_disclaimer_dialog);

        // 1 秒内只接受第一次点击，连按只确认一次
        RxView.clicks(mConfirmBan).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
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
                dismiss();
            }
        });

        mMoreDetailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewLister.onMoreDetailBtnClick();
            }
        });
    }

    public void setContentTv(String str) {
        mContentTv.setText(str);
    }
}

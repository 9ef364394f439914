/*
 * A disclaimer dialog whose body is always HTML in a WebView. It otherwise wires the title,
 * throttled confirm button, checkbox, close icon and more-details button to an
 * EcommerceDisclaimerView.ViewLister in the same way as the text-capable dialog. The `dismiss`
 * flag separates closing by confirm from other closes: confirm sets it before dismissing, and the
 * dismiss() override then skips the ViewDismissLister. As a result, only closes that do not go
 * through confirm report onDismissBtnClick.
 */
package com.welbelia.ecommerce.function.disclaimer;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class EcommerceDisclaimerDialogV2 extends AlertDialog {

    private final EcommerceDisclaimerView.ViewLister mViewLister;

    TextView mTitleTv;

    WebView mContentWebView;

    Button mConfirmBan;

    Button mMoreDetailsBtn;

    CheckBox mRemindNextTimeCb;

    ImageView mDismissIv;

    /**
     * May stay null; dismiss() checks it before use.
     */
    ViewDismissLister viewDismissLister;

    /**
     * Set to true only by the confirm handler and never reset, so after one confirm no later
     * dismiss() call reaches the ViewDismissLister.
     */
    boolean dismiss = false;

    public interface ViewDismissLister{
        void onDismissBtnClick();
    }

    public void setViewDismissLister(ViewDismissLister viewDismissLister) {
        this.viewDismissLister = viewDismissLister;
    }

    public EcommerceDisclaimerDialogV2(Context context, EcommerceDisclaimerView.ViewLister viewLister){
        super(context);
        this.mViewLister = viewLister;

        View view = LayoutInflater.from(context).inflate(R.layout.ec_disclaimer_layout_ecommerce_disclaimer_dialog_v2, null, false);
        setView(view);
        mTitleTv = (TextView)view.findViewById(R.id.textView27);
        mContentWebView = (WebView) view.findViewById(R.id.WebView_layout_ecommerce_disclaimer_dialog);
        mConfirmBan = (Button)view.findViewById(R.id.confirmBtn_main_layout_ecommerce_disclaimer_dialog);
        mMoreDetailsBtn = (Button)view.findViewById(R.id.MoreDetailsBtn_main_layout_ecommerce_disclaimer_dialog);
        mRemindNextTimeCb = (CheckBox)view.findViewById(R.id.remindNextTimeCb_main_layout_ecommerce_disclaimer_dialog);
        mDismissIv = (ImageView)view.findViewById(R.id.DismissIv_main_layout_ecommerce_disclaimer_dialog);

        // One confirm per second at most; for example, taps at 0 ms and 400 ms produce a single
        // callback.
        RxView.clicks(mConfirmBan).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The flag must be set before dismiss() runs, because the override reads
                        // it to suppress the dismiss listener.
                        dismiss = true;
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

    /**
     * Closing by the icon or by code, with the flag still false and a listener set, calls
     * onDismissBtnClick. Closing by confirm does not.
     */
    @Override
    public void dismiss()
    {
        super.dismiss();

        if(viewDismissLister != null && !dismiss) {
            viewDismissLister.onDismissBtnClick();
        }
    }

    public void setTitleTv(String str)
    {
        mTitleTv.setText(str);
    }

    /**
     * Enables JavaScript and loads the HTML string in place with a null base URL. No setter exists
     * for plain text, so callers supply content as HTML.
     */
    public void setContentWeb(String content)
    {
        WebSettings s = mContentWebView.getSettings();
        s.setJavaScriptEnabled(true);

        mContentWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

}

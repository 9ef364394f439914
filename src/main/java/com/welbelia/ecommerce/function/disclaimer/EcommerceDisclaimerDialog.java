/*
 * A modal disclaimer dialog that shows a title and either plain text or HTML content, and reports
 * the user's choices to an EcommerceDisclaimerView.ViewLister. Confirm taps are throttled, close
 * the dialog and then pass the checkbox state to onConfirmBtnClick. The close icon only dismisses,
 * and the more-details button forwards to the lister without closing. Every call to dismiss(),
 * including the one made by confirm, also notifies the optional ViewDismissLister after the
 * superclass has closed the dialog.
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

public class EcommerceDisclaimerDialog extends AlertDialog {

    /**
     * Receives confirm and more-details events; set once in the constructor and used by both click
     * handlers.
     */
    private final EcommerceDisclaimerView.ViewLister mViewLister;

    TextView mTitleTv;

    TextView mContentTv;

    Button mConfirmBan;

    Button mMoreDetailsBtn;

    CheckBox mRemindNextTimeCb;

    ImageView mDismissIv;

    WebView mWebView;

    /**
     * Optional dismiss observer, null until setViewDismissLister is called; dismiss() checks for
     * null before calling it.
     */
    ViewDismissLister viewDismissLister;

    public interface ViewDismissLister{
        void onDismissBtnClick();
    }

    public void setViewDismissLister(ViewDismissLister viewDismissLister) {
        this.viewDismissLister = viewDismissLister;
    }

    public EcommerceDisclaimerDialog(Context context, EcommerceDisclaimerView.ViewLister viewLister){
        super(context);
        this.mViewLister = viewLister;

        View view = LayoutInflater.from(context).inflate(R.layout.ec_disclaimer_layout_ecommerce_disclaimer_dialog, null, false);
        setView(view);
        mTitleTv = (TextView)view.findViewById(R.id.textView27);
        mContentTv = (TextView)view.findViewById(R.id.textView28);
        mWebView = (WebView)view.findViewById(R.id.WebView_layout_ecommerce_disclaimer_dialog);
        mConfirmBan = (Button)view.findViewById(R.id.confirmBtn_main_layout_ecommerce_disclaimer_dialog);
        mMoreDetailsBtn = (Button)view.findViewById(R.id.MoreDetailsBtn_main_layout_ecommerce_disclaimer_dialog);
        mRemindNextTimeCb = (CheckBox)view.findViewById(R.id.remindNextTimeCb_main_layout_ecommerce_disclaimer_dialog);
        mDismissIv = (ImageView)view.findViewById(R.id.DismissIv_main_layout_ecommerce_disclaimer_dialog);

        // throttleFirst passes the first tap and drops any further taps for one second, so a
        // double tap 300 ms apart yields one confirm. The error action prints the stack trace so a
        // stream error still has a handler.
        RxView.clicks(mConfirmBan).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Dismissing first means a registered ViewDismissLister runs before
                        // onConfirmBtnClick, and the checkbox is read after the dialog has closed.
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
     * Overridden so that closing by the icon, by confirm or by code all reach the same listener
     * call.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if(viewDismissLister != null)
            viewDismissLister.onDismissBtnClick();
    }

    public void setTitleTv(String str){
        mTitleTv.setText(str);
    }

    public void setContentTv(String str){
        mContentTv.setText(str);
    }

    /**
     * Hides the plain-text view so that only the WebView content shows. It enables JavaScript and
     * loads the HTML string directly with a null base URL, so no page is fetched from the network.
     */
    public void setContentWeb(String content){
        mContentTv.setVisibility(View.GONE);
        WebSettings s = mWebView.getSettings();
        s.setJavaScriptEnabled(true);

        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

}

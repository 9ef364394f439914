/*
 * Shows the given HTML text in a WebView that fills the dialog, and lets a touch outside the
 * dialog close it.
 */
package com.welbelia.fun.lease.leasedeclaration.view;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * 以对话框显示借用及归还规则（富文本）
 */
public class LeaseDeclarationDialog extends Dialog {

    public LeaseDeclarationDialog(Context context, String htmlContent) {
        super(context);
        WebView webView = new WebView(context);
        // The HTML is handed over as a string with UTF-8 as its encoding, so nothing is fetched
        // from a URL.
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
        setContentView(webView);
        setCanceledOnTouchOutside(true);
    }
}

package com.welbelia.basic.pub.view.newbase;

import com.welbelia.basic.pub.view.page.activity.WebViewActivity;

/**
 * 与 {@link WebViewActivity} 是同一个页面: 其 start / start4htmlContent 打开的都是 WebViewActivity
 */
public class MyWebViewActivity extends WebViewActivity {
}

/*
 * Shows a rule page as HTML inside a WebView hosted by ECommerceActivity, which opens it for
 * ECommerceWebFragment.PAGE_TAG. On view creation it sets the toolbar title, shows a loading
 * dialog and subscribes to OtherDataModel.GetRuleInfoVJObservable for getRuleType(). Success loads
 * the HTML and failure shows a network-failure message; both dismiss the dialog. The subscription
 * is ended in onDestroyView so callbacks stop once the view is gone.
 */
package com.welbelia.ecommerce.function.e_commerce;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.upgradeUI.other.model.OtherDataModel;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 商城的说明页：按规则类型向后台（GetRuleInfoVJ）取 HTML 显示，如下单的购物须知
 */
public class ECommerceWebFragment extends ECommerceBaseFragment {

    public static final String PAGE_TAG = ECommerceWebFragment.class.getSimpleName();
    /**
     * 购物须知（订单确认页的协议）
     */
    public static final int RULE_TYPE_ORDER_AGREEMENT = 31;

    private WebView mWebView;
    private Subscription mSubscription;

    /**
     * @return 要显示的规则类型
     */
    protected int getRuleType() {
        return RULE_TYPE_ORDER_AGREEMENT;
    }

    /**
     * Paired with getRuleType; a subclass changing the rule should change the title as well.
     */
    protected int getTitleRes() {
        return R.string.ec_title_order_agreement;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ec_fragment_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mECommerceToolBarManager.setTitle(getTitleRes());
        mWebView = (WebView) view.findViewById(R.id.webView_ec_fragment_web);
        // JavaScript is enabled because the returned HTML is loaded as-is.
        mWebView.getSettings().setJavaScriptEnabled(true);
        showLoadingDialog(true);
        mSubscription = OtherDataModel.GetRuleInfoVJObservable(getRuleType()).subscribe(new Action1<String>() {
            @Override
            public void call(String html) {
                dismissLoadingDialog();
                // A null base URL and UTF-8 encoding; the HTML string is shown without any change.
                mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                dismissLoadingDialog();
                showInfo(getString(R.string.util_toast_network_fail));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this a late response would call mWebView and the dialog after the view is
        // destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Takes no arguments, so the page restores the same way from the Intent tag or a Parcel; the
     * tag matches the check in ECommerceActivity.goToFragment.
     */
    public static class Builder extends ECommerceFragmentBuilder<ECommerceWebFragment> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public ECommerceWebFragment create() {
            return new ECommerceWebFragment();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}

/*
 * Shows the flash-sale rules as a web page. onViewCreated enables JavaScript on the WebView,
 * subscribes to the rule observable from FlashSaleDataManager for the type given by getRuleType,
 * and loads the returned HTML string. Errors show a network-failure toast, and the subscription is
 * cancelled in onDestroyView. The stateless Builder either creates the fragment or opens it inside
 * a FlashSaleActivity.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleInterfaces;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleActivity;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleFragmentBuilder;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 抢购规则（GetGoShopRule，规则类型 1），以网页显示
 */
public class FlashSaleRuleFragment extends FlashSaleBaseFragment {

    public static final String PAGE_TAG = FlashSaleRuleFragment.class.getSimpleName();

    private Subscription mSubscription;

    /**
     * @return 要显示的规则类型
     */
    protected String getRuleType() {
        // Protected so a subclass can ask for a different rule type; the value is passed straight
        // to getRuleObservable.
        return FlashSaleInterfaces.RULE_TYPE_FLASH_SALE_HTML_RULE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ec_fragment_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final WebView webView = (WebView) view.findViewById(R.id.webView_ec_fragment_web);
        // Set before any HTML is loaded so scripts in the rule page run.
        webView.getSettings().setJavaScriptEnabled(true);
        mSubscription = FlashSaleDataManager.getRuleObservable(getActivity(), getRuleType()).subscribe(new Action1<String>() {
            @Override
            public void call(String html) {
                // The HTML is loaded as a string with no base URL, so it is shown as received
                // rather than fetched from a page address.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                showInfo(getString(R.string.util_toast_network_fail));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the rule callback from writing into a WebView whose view has been destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Holds no data, so writeToParcel writes nothing and the Parcel constructor reads nothing.
     */
    public static class Builder extends FlashSaleFragmentBuilder<FlashSaleRuleFragment> implements Parcelable {

        public Builder() {
        }

        /**
         * Opens a FlashSaleActivity under this page's tag and hands this builder to it.
         */
        public void displayInActivity(Activity activity) {
            new FlashSaleActivity.ABuilder(activity, PAGE_TAG)
                    .setFlashSaleRuleFragmentBuilder(this)
                    .displayActivity();
        }

        @Override
        public FlashSaleRuleFragment create() {
            return new FlashSaleRuleFragment();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        protected Builder(Parcel in) {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}

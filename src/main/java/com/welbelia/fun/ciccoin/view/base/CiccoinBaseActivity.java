/*
 * Activity base that turns CICCoin module URIs into page launches. startCICCoinModulePage matches
 * the URI path exactly against four routes, opens the matching CICCoinActivity page and returns
 * true, and returns false for any other path.
 */
package com.welbelia.fun.ciccoin.view.base;

import android.net.Uri;

import com.welbelia.basic.pub.view.newbase.AppBaseActivity;
import com.welbelia.fun.ciccoin.impl.CICCoinActivity;

public class CiccoinBaseActivity extends AppBaseActivity {

    @Override
    public boolean startCICCoinModulePage(Uri uri) {
        // The path must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (uri.getPath()) {
            case "/CICCoinModule/HomePage":
                CICCoinActivity.startCICCoinHomePage(getActivity());
                return true;
            case "/CICCoinModule/CICCoinList":
                CICCoinActivity.startCICCoinListPage(getActivity());
                return true;
            case "/CICCoinModule/GiftList":
                boolean inPreviewMode = false;
                try {
                    // parseBoolean gives true only for "true" in any case, and a missing parameter
                    // comes back null and parses as false; any exception from reading the query
                    // also leaves the default false.
                    inPreviewMode = Boolean.parseBoolean(uri.getQueryParameter("InPreviewMode"));
                } catch (Exception ignored) {
                }
                CICCoinActivity.startCICCoinGiftListPage(getActivity(), inPreviewMode);
                return true;
            case "/CICCoinModule/CICCoinDetail":
                // Null when the query has no CICCoinId; it is passed on without a check.
                String CICCoinId = uri.getQueryParameter("CICCoinId");
                CICCoinActivity.startCICCoinDetailPage(getActivity(), CICCoinId);
                return true;
        }
        return false;
    }
}

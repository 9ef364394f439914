/*
 * Fills in the base scan screen's title and QR-code tip strings, and returns true from showOrderNo
 * and showQrCodeTip so that both are shown whatever the base defaults are.
 */
package com.prisalia.sicpaysdk.PayScan;

import com.prisalia.R;

public class PayINWebScanFragment extends BasePayScanFragment {
    @Override
    protected String getTitle() {
        return getString(R.string.prisalia_title_inweb_scan);
    }

    @Override
    protected String getQRCodeTip() {
        return getString(R.string.prisalia_msg_inweb_scan_tip);
    }

    @Override
    protected boolean showOrderNo() {
        return true;
    }

    @Override
    protected boolean showQrCodeTip() {
        return true;
    }
}

/*
 * Fills in the base scan screen's title and QR-code tip strings and inherits everything else
 * unchanged.
 */
package com.prisalia.sicpaysdk.PayScan;

import com.prisalia.R;

public class PayAlipayScanFragment extends BasePayScanFragment {
    @Override
    protected String getTitle() {
        return getString(R.string.prisalia_title_alipay_scan);
    }

    @Override
    protected String getQRCodeTip() {
       return getString(R.string.prisalia_msg_alipay_scan_tip);
    }
}

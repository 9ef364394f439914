/*
 * Fills in the base scan screen's title and QR-code tip strings and inherits all other behaviour
 * unchanged.
 */
package com.prisalia.sicpaysdk.PayScan;

import com.prisalia.R;

public class PayUnionScanFragment extends BasePayScanFragment {
    @Override
    protected String getTitle() {
        return getString(R.string.prisalia_title_union_scan);
    }

    @Override
    protected String getQRCodeTip() {
        return getString(R.string.prisalia_msg_union_scan_tip);
    }
}

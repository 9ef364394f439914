/*
 * Fills in the base scan screen, taking its title from a business-type string and its tip from the
 * same resource the JD scan screen uses.
 */
package com.prisalia.sicpaysdk.PayScan;

import com.prisalia.R;

public class PayTNGScanFragment extends BasePayScanFragment {
    @Override
    protected String getTitle() {
        return getString(R.string.prisalia_busi_type_tngzs_sdk);
    }

    @Override
    protected String getQRCodeTip() {
        return getString(R.string.prisalia_msg_jd_scan_tip);
    }
}

/*
 * Fills in the base scan screen's title and QR-code tip strings and inherits all other behaviour.
 */
package com.prisalia.sicpaysdk.PayScan;

import com.prisalia.R;

public class PayWechatScanFragment extends BasePayScanFragment {
	@Override
	protected String getTitle() {
		return getString(R.string.prisalia_title_wechat_scan);
	}

	@Override
	protected String getQRCodeTip() {
		return getString(R.string.prisalia_msg_wechat_scan_tip);
	}

}

package com.prisalia.sicpaysdk.upop;

import com.prisalia.sicpaysdk.PayCashierFragment;

/**
 * 银联在线支付（UPOP）：以商户自定的标题（KEY_TITLE，可为空）显示网页收银台
 */
public class UPOPMidFragment extends PayCashierFragment {
}

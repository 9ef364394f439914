/*
 * View contract for a pending order's payment countdown: updates minutes and seconds, and shows a
 * dialog on timeout.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.view;

import com.welbelia.utils.mvp.BaseView;

/**
 * 待付款订单的倒计时：剩余的分与秒，超时后提示
 */
public interface PayOrderCountDownView extends BaseView {

    /**
     * @param timeValid 是否仍在付款期限内
     */
    void setCountDownUi(boolean timeValid, String minute, String second);

    void showTimeOutDialog();
}

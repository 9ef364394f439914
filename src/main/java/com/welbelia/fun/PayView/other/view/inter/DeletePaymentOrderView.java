/*
 * Declares no methods of its own; it only extends BaseView.
 */
package com.welbelia.fun.PayView.other.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface DeletePaymentOrderView extends BaseView {
}

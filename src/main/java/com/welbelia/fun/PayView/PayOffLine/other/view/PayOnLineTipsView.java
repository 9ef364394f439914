/*
 * View contract for the tips presenter, adding a callback that receives the successful result
 * bean.
 */
package com.welbelia.fun.PayView.PayOffLine.other.view;

import com.welbelia.fun.PayView.PayOffLine.other.model.bean.PayOffLineBean;
import com.welbelia.utils.mvp.BaseView;

public interface PayOnLineTipsView extends BaseView {
    void showPayOnLineTipsUi(PayOffLineBean mPayOffLineBean);
}

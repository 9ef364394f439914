/*
 * Callback contract for the rule-info presenter: success gets the returned string plus the
 * caller's listener, failure gets nothing.
 */
package com.welbelia.ecommerce.upgradeUI.other.view.inter;

import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerView;
import com.welbelia.utils.mvp.BaseView;

public interface GetRuleInfoVJView extends BaseView {
    void showGetRuleInfoVJSuccUi(String resultBean, EcommerceDisclaimerView.ViewLister viewLister);
    void showGetRuleInfoVJFailUi();
}

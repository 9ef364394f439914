/*
 * View contract with two overloads of the success callback, one carrying a ResultsBean and one
 * only a message string, plus inherited BaseView and UserBadAuthorityView callbacks.
 */
package com.welbelia.fun.PayView.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.PayView.other.model.bean.ResultsBean;
import com.welbelia.utils.mvp.BaseView;

public interface PaidResultVJView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showPaidResultVJSuccUi(ResultsBean bean);
    void showPaidResultVJSuccUi(String msg);
}

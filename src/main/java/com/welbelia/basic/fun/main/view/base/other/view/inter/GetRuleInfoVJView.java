/*
 * Lists the callbacks the rule-info presenter drives. A success method receives the result bean
 * and a failure method takes no data, on top of the base view and user-authority view contracts.
 */
package com.welbelia.basic.fun.main.view.base.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.main.view.base.other.model.bean.GetRuleInfoVJResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface GetRuleInfoVJView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showGetRuleInfoVJSuccUi(GetRuleInfoVJResultBean bean);

    void showGetRuleInfoVJFailUi();
}

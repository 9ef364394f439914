/*
 * Callback contract for the marketing-set screen: the presenter calls showGetMarketingSetSuccUi
 * with each successful result, on top of the base view and bad-authority contracts.
 */
package com.welbelia.basic.fun.main.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.main.other.model.bean.GetMarketingSetResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface GetMarketingSetView extends BaseView, UserBadAuthorityView<UserInterface> {
    /*取得廣販集合 =================*/
    void showGetMarketingSetSuccUi(GetMarketingSetResultBean resultBean);
    /*==============================*/

}

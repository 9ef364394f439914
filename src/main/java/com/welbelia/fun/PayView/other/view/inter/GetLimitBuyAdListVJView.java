/*
 * View contract a presenter uses to hand a list of AdsImageBean items to the screen, besides the
 * BaseView and UserBadAuthorityView callbacks it inherits.
 */
package com.welbelia.fun.PayView.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.PayView.other.model.bean.AdsImageBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.List;

public interface GetLimitBuyAdListVJView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showGetLimitBuyAdListVJUi(List<AdsImageBean> list);
}

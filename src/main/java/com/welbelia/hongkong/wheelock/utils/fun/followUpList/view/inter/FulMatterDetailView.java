/*
 * Contract for a matter detail page with separate loading states for the whole detail and for its
 * item list. The info line takes three ready-made strings and the list takes the full FulMatter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 事项的详情：时间、位置、电话与各项；取得需要登录用户
 */
public interface FulMatterDetailView extends UserBadAuthorityView<UserInterface> {

    void showLoadingMatterDetailUi();

    void showEmptyMatterDetailUI();

    void showFailMatterDetailUi();

    void showLoadingMatterItemListUi();

    void updateMatterInfoUi(String datetime, String position, String tel);

    void updateMatterItemListUi(FulMatter fulMatter);
}

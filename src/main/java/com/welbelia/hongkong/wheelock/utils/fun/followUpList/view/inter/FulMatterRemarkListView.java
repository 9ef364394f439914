/*
 * Contract for a matter's remark list that joins the single-item view with loading, empty, failed
 * and shown list states, and reports the remark the user picked.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatterRemarkBean;

/**
 * 事项的跟进留言列表，取得需要登录用户
 */
public interface FulMatterRemarkListView extends FulItemDetailView, UserBadAuthorityView<UserInterface> {

    void showLoadingFulMatterRemarkListUi();

    void showEmptyFulMatterRemarkListUi();

    void showFailFulMatterRemarkListUi();

    void showFulMatterRemarkListUi();

    void showSelectedFulMatterRemarkUiAction(FulMatterRemarkBean fulMatterRemarkBean);
}

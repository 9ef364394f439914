/*
 * Contract for a type tag list: loading, empty, failed and shown states, reporting the picked
 * FulTagBean, and closing the page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;

/**
 * 执修 Type 列表，取得需要登录用户
 */
public interface FulTypeTagListView extends UserBadAuthorityView<UserInterface> {

    void showLoadingFulTypeTagListUi();

    void showEmptyFulTypeTagListUi();

    void showFailFulTypeTagListUi();

    void showFulTypeTagListUi();

    void showSelectedFulTypeTagUiAction(FulTagBean bean);

    void closePage();
}

/*
 * Four display states driven by the state list presenter; showStateListUi carries no data because
 * the view reads the entries from the presenter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 执修待办的状态记录列表
 */
public interface MalfunctionToDoBookStateListView extends UserBadAuthorityView<UserInterface> {

    void showLoadingStateListUi();

    void showEmptyStateListUi();

    void showFailStateListUi();

    void showStateListUi();
}

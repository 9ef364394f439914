/*
 * Receives state changes from the paging presenter, which keeps the records itself, so showListUi
 * takes no data. The flag tells a first-page load from a later one, and showSelectedUiAction gets
 * the tapped record.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;

/**
 * 执修待办预约记录的分页列表
 */
public interface MalfunctionToDoBookMultiListView extends UserBadAuthorityView<UserInterface> {

    void showLoadingListUi(boolean isFirstPage);

    void showEmptyListUi();

    void showFailListUi();

    void showListUi();

    void showSelectedUiAction(MalfunctionToDoBookBean bean);
}

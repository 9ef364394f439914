/*
 * Lets the detail presenter switch the page between loading, failure and a loaded record. It
 * inherits the login and authority callbacks the presenter uses to get a user.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;

/**
 * 一条执修待办预约记录
 */
public interface MalfunctionToDoBookDetailView extends UserBadAuthorityView<UserInterface> {

    void showLoadingDetailUi();

    void showFailDetailUi();

    void showDetailUi(MalfunctionToDoBookBean bean);
}

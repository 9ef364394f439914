/*
 * State callbacks carry no list. Only showSelectedTelAreaCodeUiAction passes data: the
 * TelAreaCodeBean the user picked, whose getAreaCode and getName give the code and its display
 * name.
 */
package com.welbelia.basic.fun.telInfo.telareacode.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.telInfo.telareacode.model.bean.TelAreaCodeBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 电话区号列表的状态，及用户所选的区号
 */
public interface TelAreaCodeListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingTelAreaCodeListUi();

    void showTelAreaCodeListUi();

    void showEmptyTelAreaCodeListUi();

    void showFailTelAreaCodeListUi();

    void showSelectedTelAreaCodeUiAction(TelAreaCodeBean telAreaCodeBean);
}

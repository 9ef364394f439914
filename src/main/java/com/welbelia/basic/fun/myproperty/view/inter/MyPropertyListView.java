/*
 * Single-page property list. The four state callbacks pass no list. Only
 * showSelectedMyPropertyUiAction carries data, which is the MyPropertyBean the user picked.
 */
package com.welbelia.basic.fun.myproperty.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.myproperty.model.bean.MyPropertyBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 单位列表（单页）的状态，及用户所选的单位
 */
public interface MyPropertyListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showEmptyMyPropertyListUi();

    void showFailMyPropertyListUi();

    void showMyPropertyListUi();

    void showLoadingMyPropertyListUi();

    void showSelectedMyPropertyUiAction(MyPropertyBean myPropertyBean);
}

package com.welbelia.fun.handoverv2.defectState.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.defectState.model.bean.PreDefectStateBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 缺陷状态（Tab）列表的界面
 */
public interface PreDefectStateListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showTitleUi(String title);

    void showLoadingPreDefectStateListUi();

    void showPreDefectStateListUi();

    void showEmptyPreDefectStateListUi();

    void showFailPreDefectStateListUi();

    void showSelectedPreDefectStateUiAction(PreDefectStateBean preDefectStateBean);
}

/*
 * View for a single-page register-record list: four display states, and an action when a record is
 * picked. Unlike the paged view, its loading state takes no arguments.
 */
package com.welbelia.fun.interestclass.registerrecord.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 报名记录单页列表的状态，及选中一项后的动作
 */
public interface RegisterRecordListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showRegisterRecordListUi();

    void showFailRegisterRecordListUi();

    void showLoadingRegisterRecordListUi();

    void showEmptyRegisterRecordListUi();

    void showSelectedRegisterRecordUiAction(RegisterRecordBean registerRecordBean);
}

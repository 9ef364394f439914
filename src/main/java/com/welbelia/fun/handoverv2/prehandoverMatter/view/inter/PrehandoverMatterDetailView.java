/*
 * View contract driven by PrehandoverMatterDetailPresenter: a loading, empty or fail state for the
 * whole detail, then the matter's info fields and its item list, which the presenter marks as
 * loading and fills at once.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 事项（某位置的缺陷）详情的界面：事项资料与其各项
 */
public interface PrehandoverMatterDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingMatterDetailUi();

    void showEmptyMatterDetailUI();

    void showFailMatterDetailUi();

    /**
     * @param submitTime 提交时间
     * @param place      位置名称
     * @param tel        业主电话
     */
    void updateMatterInfoUi(String submitTime, String place, String tel);

    void showLoadingMatterItemListUi();

    void updateMatterItemListUi(MalfunctionClassBean malfunctionClassBean);

    void closePage();
}

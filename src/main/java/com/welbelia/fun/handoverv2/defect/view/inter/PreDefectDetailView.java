/*
 * View contract for one defect's detail: loading, shown, empty and failed states, plus showing the
 * matters at a chosen position and passing on a chosen malfunction class.
 */
package com.welbelia.fun.handoverv2.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 缺陷（预验收记录）详情的界面
 */
public interface PreDefectDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingPreDefectDetailUi();

    void showPreDefectDetailUi();

    void showEmptyPreDefectDetailUi();

    void showFailPreDefectDetailUi();

    /**
     * 按所选位置显示其事项
     */
    void showMatterListUi8Position();

    /**
     * Hands the malfunction class the user picked to the view.
     */
    void showSelectedPreDefectUiAction(MalfunctionClassBean malfunctionClassBean);
}

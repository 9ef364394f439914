/*
 * View contract for the paged defect list; only the selection call carries a row, and the other
 * calls just switch display states.
 */
package com.welbelia.fun.handoverv2.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.HandoverV2UserView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 分页的缺陷（预验收记录）列表的界面
 */
public interface PreDefectMultiListView extends BaseView, UserBadAuthorityView<UserInterface>, HandoverV2UserView {

    /**
     * All three flags false means loading has finished.
     */
    void showLoadingPreDefectListUi(boolean isFirstLoad, boolean isPull2Refresh, boolean isLoadMore);

    void showPreDefectListUi();

    void showGetPreDefectListFirstPageSuccUi();

    void showEmptyPreDefectListUi();

    void showFailPreDefectListUi();

    void showSelectedPreDefectUiAction(PreDefectBean preDefectBean);
}

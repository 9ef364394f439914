package com.welbelia.basic.fun.unitInfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.unitInfo.model.bean.UnitInfoBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * UnitInfo列表数据的展示处理(多个)
 */

public interface UnitInfoMultiListViewV2 extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * 加载中
     */
    void showLoadingUnitInfoListUi(boolean isLoadMore, boolean isDiscardPull, boolean isFirst);

    /**
     * 有数据
     */
    void showUnitInfoListUi();

    /**
     * 没有数据
     */
    void showEmptyUnitInfoListUi();

    /**
     * 加载失败
     */
    void showFailUnitInfoListUi();

    /**
     * 选择了列表中的某一个
     *
     * @param UnitInfoBean 选中的对象
     */
    void showSelectedUnitInfoUiAction(final UnitInfoBean UnitInfoBean);
}

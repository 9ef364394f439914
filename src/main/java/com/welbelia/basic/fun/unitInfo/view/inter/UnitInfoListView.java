package com.welbelia.basic.fun.unitInfo.view.inter;

import com.welbelia.basic.fun.unitInfo.model.bean.UnitInfoBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * UnitInfo列表数据的展示处理
 */
public interface UnitInfoListView extends BaseView {

    /**
     * 加载中
     */
    void showLoadingUnitInfoListUi();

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

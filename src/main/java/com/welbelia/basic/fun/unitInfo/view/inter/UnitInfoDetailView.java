package com.welbelia.basic.fun.unitInfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * UnitInfo详情UI显示
 */

public interface UnitInfoDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * 加载中
     */
    void showLoadingUnitInfoDetailUi();


    //加载中
    void showLoadingUnitInfoDetailUi_KeyRecord();

    //加载中
    void showLoadingUnitInfoDetailUi_Remark();

    //加载中
    void showLoadingUnitInfoDetailUi_Defect();


    /**
     * 缺省
     */
    void showEmptyUnitInfoDetailUi();

    /**
     * 加载失败
     */
    void showFailUnitInfoDetailUi();

    /**
     * 有数据
     */
    void showUnitInfoDetailUi();

    //有数据
    void showUnitInfoDetailUi_KeyRecord();

    //有数据
    void showUnitInfoDetailUi_Remark();

    //有数据
    void showUnitInfoDetailUi_Defect();
}

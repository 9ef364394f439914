package com.welbelia.basic.fun.unitInfo.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * UnitInfo相关的对应标题栏的操作
 */
public interface UnitInfoTitleBarView extends CaBaseTitleBarView<UnitInfoTitleBarView> {

    /**
     * 保存功能
     */
    @Override
    UnitInfoTitleBarView clickSave(View.OnClickListener l);

    /**
     * 配置保存icon的显示
     */
    @Override
    UnitInfoTitleBarView showSave(boolean show);

    /**
     * 配置是否要显示hot的UnitInfo
     *
     * @param currCase 处于的状态类型
     */
    UnitInfoTitleBarView setHotCase(int currCase);


}

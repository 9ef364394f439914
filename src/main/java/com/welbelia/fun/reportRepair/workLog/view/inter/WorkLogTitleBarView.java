package com.welbelia.fun.reportRepair.workLog.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * <b>功能描述：</b> 工作日志标题栏介面
 * <p>
 * 顶部标题栏有 save
 * </p>
 */
public interface WorkLogTitleBarView extends CaBaseTitleBarView<WorkLogTitleBarView> {

    /**
     * <b>功能描述：</b>显示/隐藏标题栏save<br/>
     *
     * @param show true/false=显示/隐藏
     */
    @Override
    WorkLogTitleBarView showSave(boolean show);

    /**
     * <b>功能描述：</b>设置标题栏save点击监听器<br/>
     *
     * @param listener 监听器
     */
    @Override
    WorkLogTitleBarView clickSave(View.OnClickListener listener);

}

package com.welbelia.fun.UpdateApp.GetAppVersionInfo.view.inter;

import com.welbelia.fun.UpdateApp.GetAppVersionInfo.model.bean.GetAppVersionInfoResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 检查 App 新版本（GetAppVersionInfoVJ）的视图
 */
public interface GetAppVersionInfoView extends BaseView {

    /**
     * 后台有新版本
     */
    void showGetAppVersionInfoSuccUi(GetAppVersionInfoResultBean result);

    /**
     * 没有新版本或取得失败
     */
    void showGetAppVersionInfoFailUi();
}

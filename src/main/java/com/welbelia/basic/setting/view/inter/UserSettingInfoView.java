/*
 * Receives the outcome of a settings request; success carries the SettingInfo, while failure
 * carries nothing.
 */
package com.welbelia.basic.setting.view.inter;

import com.welbelia.basic.setting.modle.bean.SettingInfo;
import com.welbelia.utils.mvp.BaseView;

/**
 * 显示小区通用设置的视图
 *
 * @param <U> 视图所用的用户类型
 */
public interface UserSettingInfoView<U> extends BaseView {

    void showSettingUiAction(SettingInfo settingInfo);

    void showFailSettingUiAction();
}

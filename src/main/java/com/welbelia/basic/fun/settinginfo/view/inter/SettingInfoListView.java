/*
 * The state callbacks carry no list, which the view reads from its presenter. Only the selection
 * callback passes data, namely the chosen SettingInfoBean.
 */
package com.welbelia.basic.fun.settinginfo.view.inter;

import com.welbelia.basic.fun.settinginfo.model.bean.SettingInfoBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 设置信息列表的视图；列表由 SettingInfoListPresenter 保存
 */
public interface SettingInfoListView extends BaseView {

    void showLoadingSettingInfoListUi();

    void showSettingInfoListUi();

    void showFailSettingInfoListUi();

    void showEmptySettingInfoListUi();

    void showSelectedSettingInfoUiAction(SettingInfoBean settingInfoBean);
}

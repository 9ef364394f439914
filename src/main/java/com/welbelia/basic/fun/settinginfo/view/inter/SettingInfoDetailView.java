/*
 * The callbacks carry no data, so once the loaded state is shown the view reads the loaded bean
 * from its presenter.
 */
package com.welbelia.basic.fun.settinginfo.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 显示设置信息（GetSettingInfo）的视图；结果由 SettingInfoDetailPresenter.getSettingInfoBean 取得
 */
public interface SettingInfoDetailView extends BaseView {

    void showLoadingSettingInfoDetailUi();

    void showSettingInfoDetailUi();

    void showFailSettingInfoDetailUi();

    void showEmptySettingInfoDetailUi();
}

package com.welbelia.basic.setting.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.PhoneCallView;
import com.welbelia.basic.setting.presenter.CallSettingPhonePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * 可致电管理处的视图
 */
public interface CallSettingPhoneView extends BaseView, PhoneCallView {

    /**
     * 显示确认对话框，确认时调用 uiCallBack
     */
    void showCallSettingPhoneUi(String msg, String pos, String neg, CallSettingPhonePresenter.UiCallBack uiCallBack);
}

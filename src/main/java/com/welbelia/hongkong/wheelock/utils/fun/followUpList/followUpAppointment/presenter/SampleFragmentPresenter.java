package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * 没有业务数据的预约跟进页面（如须知页面）的 Presenter
 */
public class SampleFragmentPresenter extends BasePresenter<BaseView> {
}

/*
 * Callbacks for loading one kind of extra info, through its loading, empty, failed and shown
 * states. Each callback is told which info type it concerns.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 取得一项其他资讯（GetOtherInfo，如锁匙箱免责声明）；各回调带回资讯的类型
 */
public interface GetOtherInfoView extends BaseView {

    void showLoadingOtherInfoUi(int otherInfoType);

    void showEmptyOtherInfoUi(int otherInfoType);

    void showFailOtherInfoUi(int otherInfoType);

    void showOtherInfoUi(int otherInfoType);
}

package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * 预约跟进页面的标题栏
 */
public interface FoaTitleBarView extends CaBaseTitleBarView<FoaTitleBarView> {
}

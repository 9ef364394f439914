/*
 * Host contract for the handover pages. It gathers page starting, user access, user updates,
 * bad-authority handling and date-time picking. It adds the toolbar, the current page and tip
 * display.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.pub.view.inter.UserUpdateView;

/**
 * 收楼预约页面（HoaBaseFragment）的宿主 Activity：须是 FragmentActivity，页面放在 mContainerResID
 */
public interface HoaContainerView extends CaBaseContainerView, HoaPageStarterView, HoaUserView, UserUpdateView<HoaUserInterface>,
        UserBadAuthorityView<UserInterface>, DateTimePickerView {

    /**
     * A field in an interface is implicitly public static final, so every host places its pages in
     * this same layout id.
     */
    int mContainerResID = R.id.container_fl_main_construction;

    HoaTitleBarView getHoaToolBarView();

    void setCurrentFragment(HoaBaseFragment fragment);

    void showTipUi(HandoverAppointmentTips tip);
}

/*
 * Host contract for repair pages, merging container behaviour, the follow-up and visit appointment
 * page starters, user access, authority handling and a date-time picker into the one interface the
 * Activity implements.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.visitAppointment.view.inter.VaPageStarterView;

/**
 * 执修单页面（RepairBaseFragment）的宿主 Activity：须是 FragmentActivity，页面放在 mContainerResID
 */
public interface RepairContainerView extends CaBaseContainerView, FulPageStarterView, VaPageStarterView, FulUserView,
        UserBadAuthorityView<UserInterface>, DateTimePickerView1 {

    /**
     * Shared by every repair fragment through RepairFragmentBuilder, so changing it moves all
     * pages to another container view.
     */
    int mContainerResID = R.id.container_fl_main;

    /**
     * @return 标题栏；可能为 null
     */
    RepairTitleBarView getRepairToolBarView();

    /**
     * Lets the host track which repair page is currently shown.
     */
    void setCurrentFragment(RepairBaseFragment fragment);
}

/*
 * Declares what the club house booking host activity must provide to its fragments. It merges the
 * base container, bad-authority handling for UserInterface, app page, web opening and page starter
 * contracts. It adds module exit, the record list, the point pay detail page, tracking of the
 * current ChbBaseFragment and access to the title bar.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.inter.WebOpenView;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;

import java.util.ArrayList;

import rx.Observable;

import rx_activity_result.Result;

public interface ChbContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>, AppPageContainerView, WebOpenView, ChbPageStarterView {
    /**
     * Interface fields are implicitly public static final, so every implementer shares this single
     * layout id.
     */
    int mContainerResID = R.id.container_fl_chb_activity_main;

    void exitClubHouseModule();

    Observable<Result<Fragment>> showPointPayDetailPage(Context context, Fragment currentFragment, String menuTitle, ArrayList<String> slotList, ChbFacilityBean chbFacilityBean, String curServerTime, String startDate, String endDate, String badgeNo, String paymentTranRefNo, ArrayList<AvailableBookSessionBean> paymentSlotList, ArrayList<RecordListItem> list);

    void setCurrentFragment(ChbBaseFragment chbBaseFragment);

    void showRecordList(Context context);


    ChbTitleBarView getChbToolBarView();

    /**
     * Message text saying that a fragment's host activity must extend FragmentActivity and
     * implement this interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现ChbContainerView接口";

}

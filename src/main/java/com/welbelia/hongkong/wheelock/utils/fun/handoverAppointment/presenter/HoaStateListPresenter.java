/*
 * Holds the fixed set of record tabs for staff and tells the view to set the title and build the
 * tab list; the view then reads the tab count and each tab's state bean by position.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaStateListView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 职员的预约记录按状态分页签：已预约、交房完成、已取消
 */
public class HoaStateListPresenter extends BasePresenter<HoaStateListView> {

    /**
     * Tab order is fixed: index 0 is booked, 1 is handover complete, 2 is cancelled.
     */
    private final List<HoaStateBean> mHoaStateBeanList = new ArrayList<>(Arrays.asList(
            HoaStateBean.STATE_2_BOOK_SUCC, HoaStateBean.STATE_3_HO_COMPLETE, HoaStateBean.STATE_1_CANCEL_BOOK));

    public void updateRepairStateList() {
        if (!isViewAttached()) {
            return;
        }
        getView().showTitleUi(R.string.hoa_record_title_string);
        getView().showRepairStateListUi();
    }

    /**
     * Position must be 0 to size minus 1; any other value makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public HoaStateBean getHoaStateBean8Position(int position) {
        return mHoaStateBeanList.get(position);
    }

    public int getRepairStateListSize() {
        return mHoaStateBeanList.size();
    }
}

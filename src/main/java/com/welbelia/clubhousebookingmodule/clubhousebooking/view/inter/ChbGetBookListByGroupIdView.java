/*
 * View for the bookings made and paid together under one group id: it gets the record list or an
 * empty state, and handles bad-authority and user errors.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

import java.util.ArrayList;

/**
 * 同一组（一起预订、一起付款）的预订记录
 */
public interface ChbGetBookListByGroupIdView extends HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface> {
    void showGetBookListByGroupIdUi(ArrayList<RecordListItem> recordListItemList);

    /**
     * Used when the group has no records to show.
     */
    void showEmptyGetBookListByGroupIdUi();
}

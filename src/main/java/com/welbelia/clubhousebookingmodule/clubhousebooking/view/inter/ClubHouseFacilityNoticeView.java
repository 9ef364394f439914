/*
 * View that receives one notice bean (booking notice, payment note or refund note) to display.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter;

import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseBookingNoticeBean;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

/**
 * 设施预订须知、付款说明、退款说明
 */
public interface ClubHouseFacilityNoticeView extends HkBadAuthorityHandlerView {
    void updateNoticeDetail(ClubHouseBookingNoticeBean noticeBean);
}

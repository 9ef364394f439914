/*
 * View contract for fetching booking QR codes. On both success and failure the presenter passes
 * back the GetQrCodeArg it sent, so the view can tell which request finished; only success also
 * carries the result bean.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingServerInterfaceV3;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseGetQrCodeResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface ClubHouseGetQrCodeView extends BaseView, UserBadAuthorityView<UserInterface>{
    void showClubHouseGetQrCodeSuccUi(ClubHouseBookingServerInterfaceV3.GetQrCodeArg getQrCodeArg, ClubHouseGetQrCodeResultBean bean);

    void showClubHouseGetQrCodeFailUi(ClubHouseBookingServerInterfaceV3.GetQrCodeArg getQrCodeArg);
}

/*
 * Screen contract for the sign-in QR codes a user can present. The codes arrive as a list of
 * category beans, and empty and failure each have their own screen.
 */
package com.welbelia.AnnounceModule.view.inter;

import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * 用户可出示的签到二维码（业主立案法团）
 */
public interface AnnounceQrCodeView<U extends UserInterface> extends BaseView, UserBadAuthorityView<U> {
    void showAnnounceQrCodeUi(ArrayList<AnnounceClassListBean> announceClassListBeen);

    void showEmptyAnnounceQrCodeUi();

    void showFailAnnounceQrCodeUi();
}

/*
 * Screen contract for a scanned signer's details. CommitteeDetailPresenter calls the shown, empty
 * and failure methods, and the view reads the record itself from the presenter.
 */
package com.welbelia.AnnounceModule.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 签到人（扫描到的签到二维码）的资料
 */
public interface CommitteeDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingCommitteeDetailUi();

    void showCommitteeDetailUi();

    void showEmptyCommitteeDetailUi();

    void showFailCommitteeDetailUi();
}

/*
 * Detail page for a report fetched from the server, driven through four callbacks: one for the
 * loaded bean, and one each for loading, empty and failed.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;

/**
 * 后台的报修单详情
 */
public interface MalfunctionDetailView extends UserBadAuthorityView<UserInterface> {

    void showMalfunctionDetailUi(MalfunctionBean malfunctionBean);

    void showLoadingMalfunctionDetailUi();

    void showEmptyMalfunctionDetailUi();

    void showFailMalfunctionDetailUi();
}

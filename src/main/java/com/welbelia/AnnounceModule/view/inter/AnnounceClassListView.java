/*
 * Screen contract for a list of announcement categories. A presenter moves it from a loading page
 * to the list, an empty state or a failure, and through the inherited interface it can also report
 * bad user authority.
 */
package com.welbelia.AnnounceModule.view.inter;

import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * 公告类别列表
 */
public interface AnnounceClassListView<U extends UserInterface> extends BaseView, UserBadAuthorityView<U> {
    void showPageLoadingUi();

    void showAnnounceClassListUi(ArrayList<AnnounceClassListBean> announceClassListBeen);

    void showEmptyAnnounceClassListUi();

    void showFailAnnounceClassListUi();
}

/*
 * Display states the open-door-user detail screen must render: loading, empty cache, no network,
 * and loaded data. Bad-authority handling is inherited from UserBadAuthorityView.
 */
package com.welbelia.access_acx.fun.accessControl.opendooruser.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface OpenDoorUserDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * 显示正在加载的ui
     */
    void showLoadingOpenDoorUserDetailUi();

    /**
     * 当cache中无数据时显示的空页面ui
     */
    void showEmptyOpenDoorUserDetailUi();

    /**
     *  当无法连接互联网时显示的失败页面ui
     */
    void showFailOpenDoorUserDetailUi();

    /**
     *  当有限数据时显示的正常页面ui
     */
    void showOpenDoorUserDetailUi();
}

/*
 * Same states as the single list view, but the three loading flags report separately whether the
 * list, the request log list or the header is still loading. Each area can then show its own
 * progress.
 */
package com.welbelia.access_acx.fun.accessControl.opendooruser.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accessControl.opendooruser.model.bean.OpenDoorUserBean;
import com.welbelia.utils.mvp.BaseView;

public interface OpenDoorUserMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * 正在加载时显示的ui界面
     */
    void showLoadingOpenDoorUserListUi(boolean isLoadingList, boolean isLoadingRequestLogList, boolean isLoadingHeader);

    /**
     * cache中无数据时显示的空页面ui界面
     */
    void showEmptyOpenDoorUserListUi();

    /**
     * 当前无法联网时显示的失败页面的ui界面
     */
    void showFailOpenDoorUserListUi();

    /**
     * 有数据时显示的正常页面的ui
     */
    void showOpenDoorUserListUi();

    /**
     * Called with the bean the user picked.
     */
    void showSelectedOpenDoorUserUiAction(OpenDoorUserBean user);
}

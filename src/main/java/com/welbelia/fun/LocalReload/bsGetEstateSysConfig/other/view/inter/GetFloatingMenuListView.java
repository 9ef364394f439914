/*
 * Callbacks that the floating-menu presenter uses to deliver its results; the view also inherits
 * the base view and the bad-authority handling for user sessions.
 */
package com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other.model.bean.FloatingMenuBean;
import com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other.model.bean.WebUrlBean;
import com.welbelia.utils.mvp.BaseView;

public interface GetFloatingMenuListView extends BaseView, UserBadAuthorityView<UserInterface> {
//获取悬浮菜单链接返回
void showGetFloatingMenuListSuccUi(FloatingMenuBean bean);

/**
 * Receives the URL looked up for a URL type.
 */
void showBsGetWebUrlSuccUi(WebUrlBean bean);
}

/*
 * Extends only UserBadAuthorityView, not BaseView. The loaded state is the one callback that
 * receives data, the fetched WebUrlBean.
 */
package com.welbelia.basic.fun.webUrl.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.webUrl.bean.WebUrlBean;

/**
 * 取得网页地址的视图（须登录）
 */
public interface WebUrlView extends UserBadAuthorityView<UserInterface> {

    void showWebUrlDetailUi(WebUrlBean webUrlBean);

    void showLoadingWebUrlDetailUi();

    void showFailWebUrlDetailUi();

    void showEmptyWebUrlDetailUi();
}

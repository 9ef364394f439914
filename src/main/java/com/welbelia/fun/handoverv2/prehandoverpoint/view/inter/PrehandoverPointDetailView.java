/*
 * View contract for a point's detail, with loading, shown, empty and failed states, plus the base
 * and bad-authority callbacks it extends.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 标点详情的界面
 */
public interface PrehandoverPointDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingPrehandoverPointDetailUi();

    void showPrehandoverPointDetailUi();

    void showEmptyPrehandoverPointDetailUi();

    void showFailPrehandoverPointDetailUi();
}

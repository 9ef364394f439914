/*
 * Declares the loading, empty, failed and loaded states of a matter remark list screen, plus the
 * callback that receives the remark the user selected.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverMatterRemarkBean;
import com.welbelia.utils.mvp.BaseView;

public interface PrehandoverMatterRemarkListView extends BaseView,UserBadAuthorityView<UserInterface> {
    void showLoadingPrehandoverMatterRemarkListUi();

    void  showEmptyPrehandoverMatterRemarkListUi ();

    void showFailPrehandoverMatterRemarkListUi( );

    void showPrehandoverMatterRemarkListUi();

    void showSelectedPrehandoverMatterRemarkUiAction(PrehandoverMatterRemarkBean selectedPrePlaceBean);

}

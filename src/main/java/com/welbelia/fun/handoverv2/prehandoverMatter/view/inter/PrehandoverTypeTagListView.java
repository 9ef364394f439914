/*
 * Declares the loading, empty, failed and loaded states of a type-tag list screen, plus the
 * callback for the selected tag; unlike the class-tag list it has one loaded state.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverTagBean;
import com.welbelia.utils.mvp.BaseView;

public interface PrehandoverTypeTagListView extends BaseView,UserBadAuthorityView<UserInterface> {
    void showLoadingPrehandoverTypeTagListUi();

    void  showEmptyPrehandoverTypeTagListUi ();

    void showFailPrehandoverTypeTagListUi( );

    void showPrehandoverTypeTagListUi();

    void showSelectedPrehandoverTypeTagUiAction(PrehandoverTagBean selectedPrePlaceBean);
}

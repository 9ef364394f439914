/*
 * Declares the states a class-tag list screen can be put in: loading, empty, failed or shown.
 * There are three shown variants, one per kind of list, plus a callback for the tag the user
 * picked.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverTagBean;
import com.welbelia.utils.mvp.BaseView;

public interface PrehandoverClassTagListView extends BaseView,UserBadAuthorityView<UserInterface> {

    void showLoadingPrehandoverClassTagListUi();

    void  showEmptyPrehandoverClassTagListUi ();

    void showFailPrehandoverClassTagListUi( );

    void showPrehandoverClassTagListUi4PositionClass();
    void showPrehandoverClassTagListUi4PreDefectClass();
    void showPrehandoverClassTagListUi4LongItem();


    void showSelectedPrehandoverClassTagUiAction(PrehandoverTagBean selectedPrePlaceBean);


}

/*
 * Callback contract for a single pre-handover item list: the presenter switches the screen among
 * loading, failure, filled and empty states, then reports the item the user picked.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.utils.mvp.BaseView;

public interface PrehandoverItemListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingPrehandoverItemListUi();

    void showFailPrehandoverItemListUi();

    void showPrehandoverItemListUi();

    void showEmptyPrehandoverItemListUi();

    void showSelectedPrehandoverItemUiAction(PrehandoverItemBean brvi);
}

/*
 * Callback contract for a paged pre-handover item list. Like the single list it moves through
 * loading, failure, filled and empty states, but its loading callback carries refresh, load-more
 * and first-load flags.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.utils.mvp.BaseView;

public interface PrehandoverItemMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingPrehandoverItemListUi(boolean isRefresh, boolean isLoadMore, boolean isFirstLoad);

    void showFailPrehandoverItemListUi();

    void showPrehandoverItemListUi();

    void showEmptyPrehandoverItemListUi();

    void showSelectedPrehandoverItemUiAction(PrehandoverItemBean brvi);
}

/*
 * Screen contract for one category's paged announcement list. The view asks its presenter for
 * items by position, so updateAnnounceItemListUi carries no data and only tells the view to
 * redraw.
 */
package com.welbelia.AnnounceModule.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 一个类别的公告（分页）；列表的项由 presenter 按位置取得
 */
public interface AnnounceItemListView<U extends UserInterface> extends BaseView, UserBadAuthorityView<U> {
    /**
     * @param isFirstPage  正在加载第一页
     * @param isSinglePage 只有一页（不再加载更多）
     * @param isError      加载失败
     */
    void showLoadingAnnounceItemListUi(boolean isFirstPage, boolean isSinglePage, boolean isError);

    void updateAnnounceItemListUi();

    void showEmptyAnnounceItemListUi();

    void showFailAnnounceItemListUi();
}

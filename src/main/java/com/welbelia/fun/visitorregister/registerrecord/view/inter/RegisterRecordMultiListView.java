/*
 * States for the paged registration list; the view holds no items itself and, after
 * showRegisterRecordListUi, reads them back from the presenter by position.
 */
package com.welbelia.fun.visitorregister.registerrecord.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;

/**
 * 访客登记记录（分页）；列表的项由 presenter 按位置取得
 */
public interface RegisterRecordMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * @param loadDialog 显示加载中的页面（第一页）
     * @param refresh    下拉刷新中
     * @param loadMore   加载更多中
     */
    void showLoadingRegisterRecordListUi(boolean loadDialog, boolean refresh, boolean loadMore);

    void showRegisterRecordListUi();

    void showEmptyRegisterRecordListUi();

    void showFailRegisterRecordListUi();

    /**
     * Receives the bean at the chosen position, looked up in the cache when the item is selected.
     */
    void showSelectedRegisterRecordUiAction(RegisterRecordBean item);
}

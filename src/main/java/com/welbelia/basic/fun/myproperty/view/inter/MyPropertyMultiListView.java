/*
 * Paged variant of the property list. The loading callback takes three flags, so first-page
 * loading, refresh and load-more can each be shown or stopped on its own. The other states and the
 * selection callback match the single-page list.
 */
package com.welbelia.basic.fun.myproperty.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.myproperty.model.bean.MyPropertyBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 单位列表（分页）的状态，及用户所选的单位
 */
public interface MyPropertyMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showEmptyMyPropertyListUi();

    void showFailMyPropertyListUi();

    void showMyPropertyListUi();

    /**
     * @param isFromFirstPage 是否首页的加载（显示加载中的页面）
     * @param isFromRefresh   是否正在加载（false 时收起刷新与加载更多）
     * @param isSuccReSubmit  是否已到列表尽头
     */
    void showLoadingMyPropertyListUi(boolean isFromFirstPage, boolean isFromRefresh, boolean isSuccReSubmit);

    void showSelectedMyPropertyUiAction(MyPropertyBean myPropertyBean);
}

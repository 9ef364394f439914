package com.welbelia.basic.fun.unitInfo.searchType.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.unitInfo.searchType.model.bean.SearchTypeBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * SearchType列表数据的展示处理(单个)
 */
public interface SearchTypeListView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * 有数据
     */
    void showSearchTypeListUi(int count);

    /**
     * 没有数据
     */
    void showEmptySearchTypeListUi();

    /**
     * 加载失败
     */
    void showFailSearchTypeListUi();

    /**
     * 选择了列表中的某一个
     *
     * @param SearchTypeBean 选中的对象
     */
    void showSelectedSearchTypeUiAction(final SearchTypeBean SearchTypeBean);
}

package com.welbelia.basic.fun.unitInfo.searchType.view.inter;

import com.welbelia.basic.fun.unitInfo.searchType.model.bean.SearchTypeBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * SearchType列表数据的展示处理(多个)
 */

public interface SearchTypeMultiListView extends BaseView {
    /**
     * 加载中
     */
    void showLoadingSearchTypeListUi(boolean isLoadMore, boolean isDiscardPull, boolean isFirst);

    /**
     * 有数据
     */
    void showSearchTypeListUi();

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

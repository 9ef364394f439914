package com.welbelia.basic.fun.unitInfo.searchType.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * UnitInfo查询类型详情UI显示
 */

public interface SearchTypeDetailView extends BaseView {

    /**
     * 加载中
     */
    void showLoadingSearchTypeDetailUi();

    /**
     * 缺省
     */
    void showEmptySearchTypeDetailUi();

    /**
     * 加载失败
     */
    void showFailSearchTypeDetailUi();

    /**
     * 有数据
     */
    void showSearchTypeDetailUi();
}

/*
 * Contract for the search detail screen, with one method for each state: loading, empty, failed
 * and loaded.
 */
package com.welbelia.MerchantModule.search.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 查找的详情
 */
public interface SearchDetailView extends BaseView {

    void showLoadingSearchDetailUi();

    void showEmptySearchDetailUi();

    void showFailSearchDetailUi();

    void showSearchDetailUi();
}

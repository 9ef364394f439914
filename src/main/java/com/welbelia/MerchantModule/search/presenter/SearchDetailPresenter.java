/*
 * Chooses between the empty and the filled detail UI from the search Id given at construction.
 */
package com.welbelia.MerchantModule.search.presenter;

import android.text.TextUtils;

import com.welbelia.MerchantModule.search.view.inter.SearchDetailView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 查找的详情：没有查找 Id 时显示为空
 */
public class SearchDetailPresenter extends BasePresenter<SearchDetailView> {

    private final String mSearchId;

    public SearchDetailPresenter(String searchId) {
        mSearchId = searchId;
    }

    public void updateSearchDetail() {
        if (!isViewAttached()) {
            return;
        }
        // Null and the empty string both show the empty UI, because TextUtils.isEmpty treats them
        // alike.
        if (TextUtils.isEmpty(mSearchId)) {
            getView().showEmptySearchDetailUi();
        } else {
            getView().showSearchDetailUi();
        }
    }
}

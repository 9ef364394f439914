/*
 * View contract for picking an estate: one state method each for a loading, shown, empty or failed
 * list, plus one that reports the estate the user chose.
 */
package com.welbelia.fun.estate.view.inter;

import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 选择小区的列表
 */
public interface EstateListView extends BaseView {
    void showLoadingEstateListUi();

    void showEstateListUi();

    void showEmptyEstateListUi();

    void showFailEstateListUi();

    void showSelectedEstateUiAction(EstateBean estateBean);
}

/*
 * Lists the detail page's display states (loading, empty, failed and loaded) that callers switch
 * between.
 */
package com.welbelia.fun.l_register_activity.sample.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 示例详情页面
 */
public interface SampleDetailView extends BaseView {

    void showLoadingSampleDetailUi();

    /**
     * 没有示例 (无 Id 或后台没有资料)
     */
    void showEmptySampleDetailUi();

    void showFailSampleDetailUi();

    void showSampleDetailUi();
}

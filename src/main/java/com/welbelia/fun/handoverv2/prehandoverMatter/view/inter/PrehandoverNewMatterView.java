/*
 * View contract for PrehandoverNewMatterPresenter: it opens the add page, reports a deleted local
 * matter, and shows the edit, delete and cancel prompt, whose choice comes back through the given
 * listener.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.view.inter;

import com.welbelia.fun.handoverv2.prehandoverMatter.presenter.PrehandoverNewMatterPresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * 新增事项的界面：打开新增（或继续编辑本地事项）的页面
 */
public interface PrehandoverNewMatterView extends BaseView {

    void showAddNewRecordUi();

    /**
     * 本地未提交的事项已删除
     */
    void showDeleteNewRecordUi();

    void showRecordOperationSelectUi(String title, String editText, String deleteText, String cancelText,
                                     PrehandoverNewMatterPresenter.RecordOperationSelectListener listener);
}

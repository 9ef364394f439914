/*
 * View for step one of the feedback form; it extends the image list view so one screen serves both
 * the step presenter and its image presenter, and it adds detail, type-list and navigation states.
 */
package com.welbelia.fun.feedback.view.inter.editor;

import com.welbelia.fun.feedback.model.bean.MalfunctionBean;

/**
 * 意见反馈表单第一步：选分类、内容与图片；类型由 MalTypeListPresenter 的 getter 取得
 */
public interface MalfunctionEditor1View extends MalItemListView {

    void showMalfunctionDetailUi(MalfunctionBean malfunctionBean);

    void showLoadingMalfunctionDetailUi();

    void showEmptyMalfunctionDetailUi();

    void showFailMalfunctionDetailUi();

    void showMalfunctionEditor1Ui();

    void showMalTypeListUi(int typePosition);

    void showLoadingMalTypeListUi();

    void showEmptyMalTypeListUi();

    void showFailMalTypeListUi();

    /**
     * Receives the Id so step two can fetch the same editing copy.
     */
    void showEditor2Page(String malfunctionId);

    void closePage();
}

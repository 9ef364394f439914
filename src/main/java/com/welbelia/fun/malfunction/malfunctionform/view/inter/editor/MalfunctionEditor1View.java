/*
 * Joins the picture-list and type-list contracts with the detail states of an existing report. One
 * page can load a report, edit its pictures and category, then go on with showEditor2Page or
 * close.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.inter.editor;

import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalTypeListView;

/**
 * 报修表单第一步：选分类、加图片、描述与录音
 */
public interface MalfunctionEditor1View extends MalItemListView, MalTypeListView {

    void showMalfunctionDetailUi(MalfunctionBean malfunctionBean);

    void showLoadingMalfunctionDetailUi();

    void showEmptyMalfunctionDetailUi();

    void showFailMalfunctionDetailUi();

    void showMalfunctionEditor1Ui();

    /**
     * 到第二步（联络资料）
     */
    void showEditor2Page(String malfunctionId);

    void closePage();
}

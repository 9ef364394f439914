/*
 * Check form on the picture-list contract. It shows a loaded report, can move to step two, and
 * either closes plainly or closes reporting success.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.inter.editor;

import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;

/**
 * 职员查核报修单：查核描述与图片，及提交
 */
public interface MalfunctionEditorCheckView extends MalItemListView {

    void showMalfunctionDetailUi(MalfunctionBean malfunctionBean);

    void showMalfunctionEditor1Ui();

    void showEditor2Page(String malfunctionId);

    void closePage();

    /**
     * 已提交：关闭页面，并告诉发起的页面更新
     */
    void returnSuccAndClosePage();
}

/*
 * Single-page form built on the picture-list contract. It is filled from an UploadMalfunctionArg,
 * and save and submit report success separately, with submit carrying the server's ResultBean.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.inter.editor;

import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.ResultBean;

/**
 * 一页完成的报修表单（类别、位置、图片、描述、录音、联络资料）及提交
 */
public interface MalfunctionEditor3View extends MalItemListView {

    void showMalfunctionEditor1Ui(MalfunctionServerInterface.UploadMalfunctionArg uploadMalfunctionArg);

    void action4saveSucc();

    void action4submitSucc(ResultBean resultBean);

    void showEditor2Page(String malfunctionId);

    void closePage();
}

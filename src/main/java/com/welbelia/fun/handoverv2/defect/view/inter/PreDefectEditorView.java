/*
 * Adds the two editor modes to the detail contract: a blank new defect, or an existing one with
 * its upload arg. It also adds closing the page.
 */
package com.welbelia.fun.handoverv2.defect.view.inter;

import com.welbelia.fun.handoverv2.defect.model.HandoverV2DefectServerInterface;

/**
 * 缺陷新增 / 编辑的界面；详情部分同 PreDefectDetailView
 */
public interface PreDefectEditorView extends PreDefectDetailView {

    void showPreDefectAdditionUi();

    void showPreDefectModificationUi(HandoverV2DefectServerInterface.UploadPreDefectArg arg);

    void closePage();
}

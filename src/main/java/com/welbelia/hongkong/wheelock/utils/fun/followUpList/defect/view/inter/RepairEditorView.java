/*
 * Repair editor view with an addition mode that takes no input and a modification mode that
 * receives the existing upload arguments, then closes the page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectServerInterface;

/**
 * 业主新增或修改执修单
 */
public interface RepairEditorView extends RepairDetailView {

    /**
     * 新的执修单
     */
    void showRepairAdditionUi();

    /**
     * 修改已有的执修单
     */
    void showRepairModificationUi(DefectServerInterface.UploadRepairArg uploadRepairArg);

    void closePage();
}

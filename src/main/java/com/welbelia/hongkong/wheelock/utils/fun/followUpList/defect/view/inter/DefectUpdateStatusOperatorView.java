/*
 * Staff status update view built on the repair detail view; success receives the performed action
 * code, and showSubmitCheckUi is used when a check must come first.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

/**
 * 职员更新执修单的状态（完工、验收、检查、已跟进、业主验收）
 */
public interface DefectUpdateStatusOperatorView extends RepairDetailView {

    /**
     * @param doType 完成的操作
     */
    void showUpdateStatusSuccUi(int doType);

    /**
     * 须先提交检查
     */
    void showSubmitCheckUi();

    void closePage();
}

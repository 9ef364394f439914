/*
 * Prompts the owner through a key handover choice for a repair order, then reports success and
 * closes the page. The three prompt methods each take the same UpdateDefectArg and emit the
 * owner's answer as a Boolean, so a presenter can combine them in one stream; null means the
 * dialog was closed in the first two.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectServerInterface;

import rx.Observable;

/**
 * 业主选择跟进方式（进入单位或交锁匙）后提交执修单
 */
public interface DefectChangeSubmitKeyOpsView extends RepairDetailView {

    /**
     * @return true 选了锁匙箱；null 选了预约或关闭
     */
    Observable<Boolean> showChooseSubmitKeyUiObservable(DefectServerInterface.UpdateDefectArg arg);

    /**
     * @return true 同意锁匙箱免责声明，false 不同意，null 关闭
     */
    Observable<Boolean> showKeyBoxDisclaimerUiObservable(DefectServerInterface.UpdateDefectArg arg);

    /**
     * @return true 已看过交锁匙的提示
     */
    Observable<Boolean> showKeyAppointmentTipUiObservable(DefectServerInterface.UpdateDefectArg arg);

    void showCompleteSubmitSuccUi();

    void closePage();
}

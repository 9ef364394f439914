/*
 * View contract for submitting the defect list with a choice of how keys are handed over. Each
 * dialog method gets the same UploadPreDefectArg and returns an Observable of the user's answer,
 * so a caller can chain the dialogs. The last two methods report the outcome.
 */
package com.welbelia.fun.handoverv2.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.defect.model.HandoverV2DefectServerInterface;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.HandoverV2UserView;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 提交缺陷清单（选择交钥匙的方式）的界面；各对话框以 Observable 回报用户的选择
 */
public interface PreDefectCompleteSubmitOperatorView extends BaseView, UserBadAuthorityView<UserInterface>, HandoverV2UserView {

    /**
     * 选择交钥匙的方式（钥匙箱 / 预约），结果写入 arg 的 SubmitKey
     *
     * @return true 已选择；用户关闭时以错误结束
     */
    Observable<Boolean> showChooseSubmitKeyUiObservable(HandoverV2DefectServerInterface.UploadPreDefectArg arg);

    /**
     * @return true 同意钥匙箱声明
     */
    Observable<Boolean> showKeyBoxDisclaimerUiObservable(HandoverV2DefectServerInterface.UploadPreDefectArg arg);

    /**
     * @return true 同意钥匙预约的提示
     */
    Observable<Boolean> showKeyAppointmentTipUiObservable(HandoverV2DefectServerInterface.UploadPreDefectArg arg);

    void showCompleteSubmitSuccUi(HandoverV2DefectServerInterface.UploadPreDefectArg arg);

    void closePage();
}

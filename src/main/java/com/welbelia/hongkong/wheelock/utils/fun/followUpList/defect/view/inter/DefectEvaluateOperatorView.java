/*
 * View for submitting an evaluation: the picker emits the chosen completion time as a DateTime,
 * the view shows it back as text, then reports success and closes the page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * 提交评估（修缮类别、长期问题与预计完工时间）
 */
public interface DefectEvaluateOperatorView extends UserBadAuthorityView<UserInterface> {

    /**
     * @return 选择的预计完工时间
     */
    Observable<DateTime> showEstimatedDoneDaysUiAction();

    void showEstimatedDoneTimeUi(String estimatedDoneTime);

    void showSubmitEvaluateSuccUi();

    void closePage();
}

package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;

import org.joda.time.DateTime;

/**
 * <p>
 * 评价页面的view层的interface
 * <p>
 */

public interface FoaEvaluationView extends UpdateUserInfoView,
        UserBadAuthorityView<UserInterface>{
    /**
     * 设置显示评价积分的ui
     * @param score 积分
     * @param evaluationContent 评价
     */
    void showEvaluationUi(int score, String evaluationContent);

    /**
     * 关闭并且打开评价成功的ui
     */
    void closeAndOpenEvaluationSuccUi();

    /**
     * 设置显示评价成功的ui
     * @param isNotVerified 评价是否通过初审
     * @param score 获得的积分
     * @param evaluationContent 评价
     * @param evaluationTime 评价时间
     */
    void showEvaluationSuccUi(boolean isNotVerified, int score, String evaluationContent, DateTime
            evaluationTime);

    /**
     * Shows the empty-state ui of the evaluation page. Unlike showEvaluationUi and
     * showEvaluationSuccUi, it takes no score, content or time, so it carries no evaluation data.
     */
    void showEmptyUI();
}

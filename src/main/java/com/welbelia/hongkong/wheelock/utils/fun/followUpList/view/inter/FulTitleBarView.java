/*
 * Fluent contract for the follow-up title bar. Every call returns the bar, so callers can chain
 * the show, enable and click-wiring calls for the submit, confirm, owner report, floor plan and
 * guidance buttons.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * 执修跟进的标题栏：提交、确定、保存、业主报告列表、平面图与指引按钮
 */
public interface FulTitleBarView extends CaBaseTitleBarView<FulTitleBarView> {

    /**
     * Visibility, enablement and the click listener are set separately, so a shown button can
     * still be disabled.
     */
    FulTitleBarView showSubmitTv(boolean show);

    FulTitleBarView setSubmitEnable(boolean enable);

    FulTitleBarView clickSubmitTv(View.OnClickListener onClickListener);

    FulTitleBarView showConfirmTv(boolean show);

    FulTitleBarView setConfirmEnable(boolean enable);

    FulTitleBarView clickConfirmTv(View.OnClickListener onClickListener);

    FulTitleBarView showOwnerReportList(boolean show);

    FulTitleBarView setOwnerReportListNew(boolean isNew);

    FulTitleBarView clickOwnerReportList(View.OnClickListener onClickListener);

    FulTitleBarView showOwnerReportListAll(boolean show);

    FulTitleBarView clickOwnerReportListAll(View.OnClickListener onClickListener);

    FulTitleBarView showFloorPlan(boolean show);

    FulTitleBarView clickFloorPlan(View.OnClickListener onClickListener);

    FulTitleBarView showGuidancePage(boolean show);

    FulTitleBarView clickGuidancePage(View.OnClickListener onClickListener);
}

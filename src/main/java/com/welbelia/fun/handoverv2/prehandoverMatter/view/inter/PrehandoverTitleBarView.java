/*
 * Declares the fluent contract for the pre-handover title bar. Every method declared here returns
 * this same interface type, so a caller can show or hide the save, confirm, submit, floor-plan and
 * guidance controls, switch their enabled state and attach click listeners in one chained
 * expression.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface PrehandoverTitleBarView extends CaBaseTitleBarView<PrehandoverTitleBarView> {

    @Override
    PrehandoverTitleBarView showSave(boolean show);

    PrehandoverTitleBarView setSaveEnable(boolean enable);

    @Override
    PrehandoverTitleBarView clickSave(View.OnClickListener onClickListener);

    /**
     * Unlike the other setters, this one takes an int id for the save label rather than a boolean
     * or listener.
     */
    PrehandoverTitleBarView setSaveStr(int id);

    PrehandoverTitleBarView setConfirmEnable(boolean enable);

    PrehandoverTitleBarView showConfirmTv(boolean show);

    PrehandoverTitleBarView clickConfirmTv(View.OnClickListener onClickListener);

    PrehandoverTitleBarView setSubmitEnable(boolean enable);

    PrehandoverTitleBarView showSubmitTv(boolean show);

    PrehandoverTitleBarView clickSubmitTv(View.OnClickListener onClickListener);

    PrehandoverTitleBarView showFloorPlan(boolean show);

    PrehandoverTitleBarView clickFloorPlan(View.OnClickListener onClickListener);

    PrehandoverTitleBarView showGuidancePage(boolean show);

    PrehandoverTitleBarView clickGuidancePage(View.OnClickListener onClickListener);
}

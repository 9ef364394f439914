/*
 * Declares the title-bar actions of the defect pages on top of the shared title-bar contract. Most
 * actions come as a pair, one method to attach a click listener and one to show or hide it, plus
 * setters for submit enablement, the submit-completion label and the right image. Every method
 * returns this interface so calls chain.
 */
package com.welbelia.fun.handoverv2.defect.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface PreDefectTitleBarView extends CaBaseTitleBarView<PreDefectTitleBarView> {

    PreDefectTitleBarView clickComplete(View.OnClickListener clickListener);

    PreDefectTitleBarView showComplete(boolean isVisible);

    PreDefectTitleBarView clickCreateDefect(View.OnClickListener clickListener);

    PreDefectTitleBarView showCreateDefect(boolean isVisible);

    /********************************* 提交预约单 ***********************************/
    PreDefectTitleBarView clickCompletePreDefectSubmit(View.OnClickListener clickListener);

    PreDefectTitleBarView showCompletePreDefectSubmit(boolean isVisible);

    /**
     * Sets the label of the submit-completion action rather than its visibility.
     */
    PreDefectTitleBarView setTextCompletePreDefectSubmit(String value);

    @Override
    PreDefectTitleBarView clickSave(View.OnClickListener clickListener);

    @Override
    PreDefectTitleBarView showSave(boolean isVisible);

    PreDefectTitleBarView clickSubmit(View.OnClickListener clickListener);

    PreDefectTitleBarView showSubmit(boolean isVisible);

    PreDefectTitleBarView clickSkip(View.OnClickListener clickListener);

    PreDefectTitleBarView showSkip(boolean isVisible);

    /**
     * Takes an enable flag that is separate from the visibility flag passed to showSubmit.
     */
    PreDefectTitleBarView setSubmitEnable(boolean isEnable);

    PreDefectTitleBarView clickRemark(View.OnClickListener clickListener);

    PreDefectTitleBarView showRemark(boolean isVisible);

    PreDefectTitleBarView clickLocalMatters(View.OnClickListener clickListener);

    PreDefectTitleBarView showLocalMatters(boolean isVisible);

    /*********************************** 待做预订单 **********************************/
    PreDefectTitleBarView clickGetMalfunctionToDoBook(View.OnClickListener clickListener);

    PreDefectTitleBarView showRightImg(boolean isVisible);

    /**
     * Takes a resource id; showRightImg separately controls whether the image is visible.
     */
    PreDefectTitleBarView setRightImage(int resourceId);
}

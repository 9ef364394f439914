/*
 * Controls the repair pages' title bar buttons; every method returns the bar itself, so calls
 * chain, as in bar.showSubmit(true).clickSubmit(listener). Each show and click pair toggles and
 * wires one button, while the to-do button at the end only has a click setter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * 执修单页面的标题栏：提交、备注、略过、完成提交、本地事项与待办按钮
 */
public interface RepairTitleBarView extends CaBaseTitleBarView<RepairTitleBarView> {

    RepairTitleBarView showSubmit(boolean show);

    RepairTitleBarView clickSubmit(View.OnClickListener onClickListener);

    RepairTitleBarView showRemark(boolean show);

    RepairTitleBarView clickRemark(View.OnClickListener onClickListener);

    RepairTitleBarView showSkip(boolean show);

    RepairTitleBarView clickSkip(View.OnClickListener onClickListener);

    RepairTitleBarView showCompleteDefectSubmit(boolean show);

    RepairTitleBarView clickCompleteDefectSubmit(View.OnClickListener onClickListener);

    /**
     * Sets the right image; showRightImg separately controls whether it is visible.
     */
    RepairTitleBarView setRightImage(int imageResId);

    RepairTitleBarView showRightImg(boolean show);

    RepairTitleBarView showLocalMatters(boolean show);

    RepairTitleBarView clickLocalMatters(View.OnClickListener onClickListener);

    RepairTitleBarView clickGetMalfunctionToDoBook(View.OnClickListener onClickListener);
}

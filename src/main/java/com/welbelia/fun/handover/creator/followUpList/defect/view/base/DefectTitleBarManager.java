/*
 * Reuses the staff repair title bar and adds a right-side image button found in the toolbar by id.
 * The three overrides set its image, show or hide it, and attach the to-do booking click handler
 * to it.
 */
package com.welbelia.fun.handover.creator.followUpList.defect.view.base;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairTitleBarView;

/**
 * 执修（修繕單）页面的标题栏，与职员的相同；业主的另有右边的图片按钮（待办预约记录）
 */
public class DefectTitleBarManager extends com.welbelia.fun.handover.staff.followUpList.defect.view.base.DefectTitleBarManager {

    private final ImageView mImageView;

    public DefectTitleBarManager(Context context, Toolbar toolbar) {
        super(context, toolbar);
        // The toolbar's layout must contain right_iv_repair_title_bar; without it the field is
        // null and every override here throws.
        mImageView = (ImageView) toolbar.findViewById(R.id.right_iv_repair_title_bar);
    }

    @Override
    public RepairTitleBarView setRightImage(int resId) {
        mImageView.setImageResource(resId);
        return this;
    }

    @Override
    public RepairTitleBarView showRightImg(boolean show) {
        mImageView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public RepairTitleBarView clickGetMalfunctionToDoBook(View.OnClickListener onClickListener) {
        mImageView.setOnClickListener(onClickListener);
        return this;
    }
}

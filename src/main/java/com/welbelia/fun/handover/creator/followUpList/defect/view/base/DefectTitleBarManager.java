package com.welbelia.fun.handover.creator.followUpList.defect.view.base;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;

/**
 * 执修（修繕單）页面的标题栏，业主与职员相同
 */
public class DefectTitleBarManager extends com.welbelia.fun.handover.staff.followUpList.defect.view.base.DefectTitleBarManager {

    public DefectTitleBarManager(Context context, Toolbar toolbar) {
        super(context, toolbar);
    }
}

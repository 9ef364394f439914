/*
 * Owner-side entry point that opens the malfunction to-do booking record list, handing only a
 * Context straight to the inherited static starter.
 */
package com.welbelia.fun.handover.creator.followUpList.malfunctionToDoBook;

import android.content.Context;

import com.welbelia.fun.handover.staff.malfunctionToDoBook.view.base.MalfunctionToDoBookActivity;

/**
 * 业主的执修待办预约记录：页面由 MalfunctionToDoBookActivity 显示，这里是业主侧的入口
 */
public class MalfunctionToDoBookCreatorActivity extends MalfunctionToDoBookActivity {

    /**
     * 打开执修待办的预约记录列表
     */
    public static void startGetMalfunctionToDoBookRecordListPage(Context context) {
        startMalfunctionToDoBookRecordListPage(context);
    }
}

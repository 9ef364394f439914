/*
 * Entry point for changing an existing visit booking. It opens the same owner-information step as
 * VaCreatorActivity, reuses that class's bean helper and owner role, and returns the result for
 * the given fragment as an Observable.
 */
package com.welbelia.fun.handover.creator.followUpList.visitAppointment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.handover.creator.defect.HandoverV2DefectActivity;

import rx.Observable;
import rx_activity_result.Result;

/**
 * 业主更改已预约的上门时间：页面由 HandoverV2DefectActivity 显示，这里是执修侧的入口
 */
public class VaCreatorActivity4Reserve extends HandoverV2DefectActivity {

    /**
     * 在 Fragment 中打开，结果交回该 Fragment
     *
     * @param malfunctionId 已预约的缺陷（修繕單）id
     * @param codeErrorType 不用
     */
    public static <T extends Fragment> Observable<Result<T>> startVaSelection(Context context, T fragment,
                                                                              String malfunctionId, String codeErrorType) {
        return startOwnerInformationFragment(context, fragment,
                VaCreatorActivity.newPreDefectBean(malfunctionId), VaCreatorActivity.ROLE_OWNER);
    }
}

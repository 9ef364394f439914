/*
 * Static entry points that open the owner-information step of the inherited defect screen for a
 * visit appointment. Every overload builds a PreDefectBean holding only the malfunction id and
 * passes the owner role. The Fragment overloads return the activity result for that fragment as an
 * Observable. The role constant and the bean helper are package-visible so that
 * VaCreatorActivity4Reserve can reuse them.
 */
package com.welbelia.fun.handover.creator.followUpList.visitAppointment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.handover.creator.defect.HandoverV2DefectActivity;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;

import rx.Observable;
import rx_activity_result.Result;

/**
 * 业主预约上门跟进维修的时间（提交业主的联络资料）：页面由 HandoverV2DefectActivity 显示，这里是执修侧的入口
 */
public class VaCreatorActivity extends HandoverV2DefectActivity {

    /**
     * 业主的角色
     */
    static final String ROLE_OWNER = "-1";

    /**
     * Returns a new bean on each call, so two starts never share a bean.
     */
    static PreDefectBean newPreDefectBean(String malfunctionId) {
        PreDefectBean preDefectBean = new PreDefectBean();
        preDefectBean.setMalfunctionId(malfunctionId);
        return preDefectBean;
    }

    /**
     * @param malfunctionId 缺陷（修繕單）id
     */
    public static void startVaSelection(Context context, String malfunctionId) {
        startOwnerInformationFragment(context, newPreDefectBean(malfunctionId), ROLE_OWNER);
    }

    /**
     * 在 Fragment 中打开，结果交回该 Fragment
     *
     * @param malfunctionId 缺陷（修繕單）id
     * @param defectBean    正在处理的缺陷（预约只需要其 id）
     */
    public static <T extends Fragment> Observable<Result<T>> startVaSelection(Context context, T fragment,
                                                                              String malfunctionId, DefectBean defectBean) {
        // Same call as startVaOwnerInformation: both Fragment overloads open the owner-information
        // step with identical arguments.
        return startOwnerInformationFragment(context, fragment, newPreDefectBean(malfunctionId), ROLE_OWNER);
    }

    /**
     * 填写业主的联络资料
     *
     * @param malfunctionId 缺陷（修繕單）id
     */
    public static <T extends Fragment> Observable<Result<T>> startVaOwnerInformation(Context context, T fragment, String malfunctionId) {
        return startOwnerInformationFragment(context, fragment, newPreDefectBean(malfunctionId), ROLE_OWNER);
    }
}

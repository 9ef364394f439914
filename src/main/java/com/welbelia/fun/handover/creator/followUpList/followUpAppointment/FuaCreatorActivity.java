/*
 * Static entry points that open the owner-information step of the inherited defect screen for a
 * given malfunction id. Each call wraps the id in a new PreDefectBean and passes a role string.
 * The Context overload uses the caller's role, or the owner role when that is null. The Fragment
 * overload always uses the owner role and returns the activity result as an Observable.
 */
package com.welbelia.fun.handover.creator.followUpList.followUpAppointment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.handover.creator.defect.HandoverV2DefectActivity;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;

import rx.Observable;
import rx_activity_result.Result;

/**
 * 业主预约缺陷的跟进维修（提交业主的联络资料，SubmitMalfunctionBook）：页面由 HandoverV2DefectActivity 显示，
 * 这里是执修（跟进清单）侧的入口
 */
public class FuaCreatorActivity extends HandoverV2DefectActivity {

    /**
     * 业主的角色
     */
    private static final String ROLE_OWNER = "-1";

    /**
     * Only the malfunction id is set; every other field keeps its default.
     */
    private static PreDefectBean newPreDefectBean(String malfunctionId) {
        PreDefectBean preDefectBean = new PreDefectBean();
        preDefectBean.setMalfunctionId(malfunctionId);
        return preDefectBean;
    }

    /**
     * @param malfunctionId 缺陷（修繕單）id
     * @param appStaffRole  角色；为 null 时为业主
     */
    public static void startFoaSelection(Context context, String malfunctionId, String appStaffRole) {
        // Only null falls back to the owner role. Any other value, including an empty string, is
        // passed on unchanged.
        startOwnerInformationFragment(context, newPreDefectBean(malfunctionId),
                appStaffRole == null ? ROLE_OWNER : appStaffRole);
    }

    /**
     * 在 Fragment 中打开，结果交回该 Fragment
     *
     * @param malfunctionId   缺陷（修繕單）id
     * @param evaluatedDefect 正在处理的缺陷（预约只需要其 id）
     */
    public static <T extends Fragment> Observable<Result<T>> startFoaSelection(Context context, T fragment,
                                                                               String malfunctionId, DefectBean evaluatedDefect) {
        // The role is fixed to owner here, whatever role the caller has.
        return startOwnerInformationFragment(context, fragment, newPreDefectBean(malfunctionId), ROLE_OWNER);
    }
}

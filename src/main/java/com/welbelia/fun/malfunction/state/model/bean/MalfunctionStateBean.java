/*
 * Describes one state page of the repair list as an immutable value. Each value holds an id, the
 * status string sent with the list request and a string resource for its name. Fixed instances
 * cover four tenant pages and six staff pages, and MalfunctionStateDataModel picks which set to
 * use by role.
 */
package com.welbelia.fun.malfunction.state.model.bean;

import com.welbelia.fun.malfunction.R;

import java.io.Serializable;

/**
 * 报修列表按状态分页显示，每页一个状态：状态 Id（列表缓存以此区分）、请求列表时发送的状态值（SearchStatus/DoType）与名称。
 * 状态由 App 按角色给出（见 MalfunctionStateDataModel）
 */
public class MalfunctionStateBean implements Serializable {

    /** 住户：暂不上传、存在本机的报修单（列表读本机） */
    public static final MalfunctionStateBean STATE_Tenant_Submitted =
            new MalfunctionStateBean(-1, "-1", R.string.malfunction_state_not_uploaded);
    /** 住户：已提交 */
    public static final MalfunctionStateBean STATE_Tenant_Processing =
            new MalfunctionStateBean(101, "1", R.string.malfunction_submitted);
    /** 住户：已完成 */
    public static final MalfunctionStateBean STATE_Tenant_Finished =
            new MalfunctionStateBean(102, "2", R.string.malfunction_finished);
    /** 住户：已取消 */
    public static final MalfunctionStateBean STATE_Tenant_Cancelled =
            new MalfunctionStateBean(103, "3", R.string.malfunction_cancel);

    /** 职员：SearchStatus 0.已取消 1.已提交 2.移交施工 3.待查核 4.查核不通過 5.已查核 */
    public static final MalfunctionStateBean STATE_Staff_Submitted =
            new MalfunctionStateBean(1, "1", R.string.malfunction_submitted);
    public static final MalfunctionStateBean STATE_Staff_UnderProcessing =
            new MalfunctionStateBean(2, "2", R.string.malfunction_under_processing);
    public static final MalfunctionStateBean STATE_Staff_UnderCheck =
            new MalfunctionStateBean(3, "3", R.string.malfunction_under_check);
    public static final MalfunctionStateBean STATE_Staff_CheckedFailed =
            new MalfunctionStateBean(4, "4", R.string.malfunction_checked_failed);
    /**
     * Uses the same name resource as the tenant finished page, but sends "5".
     */
    public static final MalfunctionStateBean STATE_Staff_Checked =
            new MalfunctionStateBean(5, "5", R.string.malfunction_finished);
    /**
     * Has id and status 0, yet it is placed last in STAFF_STATES although its value is the lowest.
     */
    public static final MalfunctionStateBean STATE_Staff_Cancelled =
            new MalfunctionStateBean(0, "0", R.string.malfunction_cancel);

    /**
     * Staff ids equal their SearchStatus, while tenant ids are -1 and 101 to 103. A tenant page
     * and a staff page that send the same status still get separate ids. For example, "1" is sent
     * by both id 101 and id 1.
     */
    private final int mMalfunctionStateId;
    private final String mSearchStatus;
    /**
     * This is an Android string resource id, so it must be resolved with a Context to get the page
     * title.
     */
    private final int mStateNameResId;

    public MalfunctionStateBean(int malfunctionStateId, String searchStatus, int stateNameResId) {
        mMalfunctionStateId = malfunctionStateId;
        mSearchStatus = searchStatus;
        mStateNameResId = stateNameResId;
    }

    public int getMalfunctionStateId() {
        return mMalfunctionStateId;
    }

    /**
     * 请求列表时发送的状态值（数字文字）
     */
    public String getSearchStatus() {
        return mSearchStatus;
    }

    public int getStateNameResId() {
        return mStateNameResId;
    }
}

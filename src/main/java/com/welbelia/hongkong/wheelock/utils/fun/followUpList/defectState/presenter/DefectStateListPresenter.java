/*
 * Builds the status tabs for the repair list from the role given at construction.
 * updateRepairStateList must run while a view is attached: it sets the title, replaces the tab
 * list through the role switch, then tells the view to draw it. The view then reads the tabs
 * through the size and position getters. Before the first update with an attached view the list is
 * empty and the size is 0.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.view.inter.RepairStateListView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 执修单列表的状态页签：按角色（AppStaffRole）决定显示哪些状态
 */
public class DefectStateListPresenter extends BasePresenter<RepairStateListView> {

    private final String mAppStaffRole;
    private final boolean mIsFromStaff;
    /**
     * Replaced as a whole on each update with a fixed-size Arrays.asList result, so entries must
     * never be added or removed.
     */
    private List<RepairStateBean> mRepairStateBeanList = new ArrayList<>();

    /**
     * @param isFromStaff true：职员的列表（标题为执修记录），false：业主的列表
     */
    public DefectStateListPresenter(String appStaffRole, boolean isFromStaff) {
        mAppStaffRole = appStaffRole;
        mIsFromStaff = isFromStaff;
    }

    public void updateRepairStateList() {
        if (!isViewAttached()) {
            return;
        }
        // Staff see the follow-up records title and owners see the home follow-up list title.
        getView().showTitleUi(getResourceString(mIsFromStaff ? R.string.ful_defect_Ful_records : R.string.hkUtils_home_title_follow_up_list));
        // Set before showRepairStateListUi so the view reads the new tabs.
        mRepairStateBeanList = getStateList8Role(mAppStaffRole);
        getView().showRepairStateListUi();
    }

    private static List<RepairStateBean> getStateList8Role(String role) {
        // Switching on a null String throws NullPointerException, so a missing role is treated as
        // the owner role "-1".
        if (role == null) {
            role = "-1";
        }
        switch (role) {
            case "3": // 评估组员
            case "8": // 评估组长
                return Arrays.asList(RepairStateBean.STATE_3_EvaluateWaiting, RepairStateBean.STATE_4_EvaluateOver,
                        RepairStateBean.STATE_15_TenantCompletionOver);
            case "4": // 承办商
                return Arrays.asList(RepairStateBean.STATE_5_ProcessWaiting, RepairStateBean.STATE_6_Processing,
                        RepairStateBean.STATE_7_AcceptanceWaiting, RepairStateBean.STATE_15_TenantCompletionOver);
            case "5": // PM 审核
                return Arrays.asList(RepairStateBean.STATE_7_AcceptanceWaiting, RepairStateBean.STATE_8_AcceptanceThrough,
                        RepairStateBean.STATE_9_AcceptanceNoThrough, RepairStateBean.STATE_15_TenantCompletionOver);
            case "6": // HPML 检查
                return Arrays.asList(RepairStateBean.STATE_10_CheckWaiting, RepairStateBean.STATE_11_CheckThrough,
                        RepairStateBean.STATE_12_CheckNoThrough, RepairStateBean.STATE_15_TenantCompletionOver);
            case "-1": // 业主
                return Arrays.asList(RepairStateBean.STATE_0_ALL, RepairStateBean.STATE_1_SubmitWaiting,
                        RepairStateBean.STATE_6_Processing, RepairStateBean.STATE_14_CompletionOver);
            // Any other role, for example "1", gets a single ALL tab.
            default:
                return Arrays.asList(RepairStateBean.STATE_0_ALL);
        }
    }

    public RepairStateBean getRepairStateBean8Position(int position) {
        // Throws IndexOutOfBoundsException when position is outside 0 to size minus one.
        return mRepairStateBeanList.get(position);
    }

    public int getRepairStateListSize() {
        return mRepairStateBeanList.size();
    }
}

/*
 * Sixteen fixed tab constants, STATE_0 to STATE_15, each pairing a tab id, the status code sent to
 * the server and a string resource for the tab title. In every constant the tab id and the status
 * code are equal, but they are read through separate getters, so a new constant may give them
 * different values. getObj8StateId lets callers pick one value per tab id without writing their
 * own switch.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean;

import com.welbelia.hongkong.wheelock.utils.R;

import java.io.Serializable;

/**
 * 执修单列表的一个状态分页签。id（0~15）决定页签的显示；RepairStateId 是查询列表时送往后台的状态（SearchStatus）
 */
public class RepairStateBean implements Serializable {

    /**
     * STATE_0_ALL uses 0 for both id and status; getObj8StateId also falls back to slot s0 for any
     * id outside 1 to 15.
     */
    public static final RepairStateBean STATE_0_ALL = new RepairStateBean(0, 0, R.string.ful_defect_list_all);
    public static final RepairStateBean STATE_1_SubmitWaiting = new RepairStateBean(1, 1, R.string.ful_defect_State_SubmitWaiting);
    public static final RepairStateBean STATE_2_SubmitOver = new RepairStateBean(2, 2, R.string.ful_defect_state_SubmitOver);
    public static final RepairStateBean STATE_3_EvaluateWaiting = new RepairStateBean(3, 3, R.string.ful_defect_state_EvaluateWaiting);
    public static final RepairStateBean STATE_4_EvaluateOver = new RepairStateBean(4, 4, R.string.ful_defect_state_EvaluateOver);
    public static final RepairStateBean STATE_5_ProcessWaiting = new RepairStateBean(5, 5, R.string.ful_defect_state_ProcessWaiting);
    public static final RepairStateBean STATE_6_Processing = new RepairStateBean(6, 6, R.string.ful_defect_state_Processing);
    public static final RepairStateBean STATE_7_AcceptanceWaiting = new RepairStateBean(7, 7, R.string.ful_defect_state_AcceptanceWaiting);
    public static final RepairStateBean STATE_8_AcceptanceThrough = new RepairStateBean(8, 8, R.string.ful_defect_state_AcceptanceThrough);
    public static final RepairStateBean STATE_9_AcceptanceNoThrough = new RepairStateBean(9, 9, R.string.ful_defect_state_AcceptanceNoThrough);
    public static final RepairStateBean STATE_10_CheckWaiting = new RepairStateBean(10, 10, R.string.ful_defect_state_CheckWaiting);
    public static final RepairStateBean STATE_11_CheckThrough = new RepairStateBean(11, 11, R.string.ful_defect_state_CheckThrough);
    public static final RepairStateBean STATE_12_CheckNoThrough = new RepairStateBean(12, 12, R.string.ful_defect_state_CheckNoThrough);
    public static final RepairStateBean STATE_13_StaffCompletionOver = new RepairStateBean(13, 13, R.string.ful_defect_State_StaffCompletionOver);
    public static final RepairStateBean STATE_14_CompletionOver = new RepairStateBean(14, 14, R.string.ful_defect_State_CompletionOver);
    public static final RepairStateBean STATE_15_TenantCompletionOver = new RepairStateBean(15, 15, R.string.ful_defect_State_TenatentCompletionOver);

    /**
     * Tab id, the key that getObj8StateId switches on.
     */
    private final int mId;
    /**
     * Status value used in list queries, kept apart from mId.
     */
    private final int RepairStateId;
    /**
     * A string resource id, not the text itself.
     */
    private final int StateNameResId;

    public RepairStateBean(int id, int repairStateId, int stateNameResId) {
        mId = id;
        RepairStateId = repairStateId;
        StateNameResId = stateNameResId;
    }

    public int getId() {
        return mId;
    }

    public int getRepairStateId() {
        return RepairStateId;
    }

    public int getStateNameResId() {
        return StateNameResId;
    }

    /**
     * 按页签 id 0~15 选对应的值；其他 id 为 s0
     */
    public static <T> T getObj8StateId(int id, T s0, T s1, T s2, T s3, T s4, T s5, T s6, T s7,
                                       T s8, T s9, T s10, T s11, T s12, T s13, T s14, T s15) {
        // Example: id 7 returns s7 and id 16 or -3 returns s0. The switch uses the tab id, not the
        // status code.
        switch (id) {
            case 1: return s1;
            case 2: return s2;
            case 3: return s3;
            case 4: return s4;
            case 5: return s5;
            case 6: return s6;
            case 7: return s7;
            case 8: return s8;
            case 9: return s9;
            case 10: return s10;
            case 11: return s11;
            case 12: return s12;
            case 13: return s13;
            case 14: return s14;
            case 15: return s15;
            default: return s0;
        }
    }
}

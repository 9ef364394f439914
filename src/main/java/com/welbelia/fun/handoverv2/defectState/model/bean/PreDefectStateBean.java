/*
 * Defines a fixed set of shared defect-state constants, each pairing an id, a state id and a
 * string resource for the state's display name, grouped by the role that sees them. The constants
 * double as paged business objects: paging position and row number are mutable per instance, while
 * the ids and resource are fixed at construction. Ids repeat across role groups (8, 9 and 10 are
 * used by both the subcontractor and check groups, 3 by monitoring group and main contractor), so
 * an id alone does not identify one constant. Two static switch helpers map an integer state to
 * one of many caller-supplied values, so callers can pick a label, colour or action per state
 * without branching themselves.
 */
package com.welbelia.fun.handoverv2.defectState.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.handoverv2.R;

import java.io.Serializable;

public class PreDefectStateBean implements PageBuzObj, Serializable {

    public final static String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_PreDefectState";

    /**
     * The owner state uses 0 for both ids, and 0 is also the value both switch helpers map to
     * their null argument.
     */
    public final static PreDefectStateBean STATE_Owner_Submitted = new PreDefectStateBean(0, 0, R.string.prehandover_defect_state_Owner_Submitted);

    public final static PreDefectStateBean STATE_MonitoringGroup_1_NotSubmitted = new PreDefectStateBean(1, 1, R.string.prehandover_defect_State_SubmitWaiting);
    public final static PreDefectStateBean STATE_MonitoringGroup_2_Submitted = new PreDefectStateBean(2, 2, R.string.prehandover_defect_state_SubmitOver);
    /**
     * Shares state id 2 with the submitted state above, so both report "2" from getIdStr even
     * though their ids differ (2 and 11).
     */
    public final static PreDefectStateBean STATE_MonitoringGroup_2_Processing = new PreDefectStateBean(11, 2, R.string.prehandover_defect_state_Processing);
    public final static PreDefectStateBean STATE_MonitoringGroup_3_Acceptanced = new PreDefectStateBean(12, 3, R.string.prehandover_defect_state_CheckOver);
    /**
     * State ids rise along a role's flow, for example 1, 2, 3, 4 for the monitoring group; several
     * constants in a group can sit at the same step.
     */
    public final static PreDefectStateBean STATE_MonitoringGroup_3_checked = new PreDefectStateBean(13, 4, R.string.prehandover_defect_state_AcceptanceOver);
    public final static PreDefectStateBean STATE_MonitoringGroup_3_HasBeenReviewed = new PreDefectStateBean(3, 3, R.string.prehandover_defect_state_DistributeOver);

    /*整改中*/
    public final static PreDefectStateBean STATE_Subcontractor_2_ToBeRepaired = new PreDefectStateBean(8, 3, R.string.prehandover_defect_state_To_Be_Repaired);
    /**
     * Reuses the same receipt resource as the main-contractor receipt state, so both show the same
     * name.
     */
    public final static PreDefectStateBean STATE_Subcontractor_2_receipt = new PreDefectStateBean(9, 4, R.string.prehandover_defect_state_receipt);
    public final static PreDefectStateBean STATE_Subcontractor_3_Repaired = new PreDefectStateBean(10, 5, R.string.prehandover_defect_state_Repaired);


    /**
     * 承包商文件
     */
    public final static PreDefectStateBean STATE_Maincontractor_2_EvaluateWaiting = new PreDefectStateBean(3, 2, R.string.prehandover_defect_state_EvaluateWaiting);
    public final static PreDefectStateBean STATE_Maincontractor_3_EvaluateOver = new PreDefectStateBean(4, 3, R.string.prehandover_defect_state_EvaluateOver);
    public final static PreDefectStateBean STATE_Maincontractor_3_receipt = new PreDefectStateBean(5, 4, R.string.prehandover_defect_state_receipt);
    public final static PreDefectStateBean STATE_Maincontractor_2_ToBeProcessed = new PreDefectStateBean(6, 5, R.string.prehandover_defect_state_ProcessOver);


    /**
     * Id 19 is also a case in getObj8StateIdV2, where it selects the hub argument.
     */
    public final static PreDefectStateBean STATE_Maincontractor_2_WaitToBeProcess = new PreDefectStateBean(19, 6, R.string.prehandover_defect_state_wait_to_process);


    public final static PreDefectStateBean STATE_Maincontractor_3_Acceptanced = new PreDefectStateBean(7, 7, R.string.prehandover_defect_state_completed);
    /**
     * 验收人文件
     */
    public final static PreDefectStateBean STATE_Acceptance_2_ProcessWaiting = new PreDefectStateBean(16, 3, R.string.prehandover_defect_state_Repairing);

    public final static PreDefectStateBean STATE_Acceptance_2_ToBeCheck = new PreDefectStateBean(17, 5, R.string.prehandover_defect_state_AcceptanceWaiting);

    public final static PreDefectStateBean STATE_Acceptance_2_WaitToBeProcess = new PreDefectStateBean(20, 6, R.string.prehandover_defect_state_wait_to_process);

    public final static PreDefectStateBean STATE_Acceptance_3_Checked = new PreDefectStateBean(18, 7, R.string.prehandover_defect_state_completed);
    /**
     * 检查人文件
     */
    public final static PreDefectStateBean STATE_Check_2_ProcessWaiting = new PreDefectStateBean(8, 1, R.string.prehandover_defect_state_ProcessWaiting);


    public final static PreDefectStateBean STATE_Check_2_ToBeCheck = new PreDefectStateBean(9, 2, R.string.prehandover_defect_state_AcceptanceWaiting);
    public final static PreDefectStateBean STATE_Check_3_Checked = new PreDefectStateBean(10, 3, R.string.prehandover_defect_state_AcceptanceOver);


    /**
     * Set only by the constructor; this is the value getId returns, not the one getIdStr reports.
     */
    private final int mId;
    private int PreDefectStateId;
    private String CurrentServerTime;
    /**
     * Paging fields are written through the PageBuzObj setters; because the states are shared
     * static constants, a value set on one is seen by every user of that constant.
     */
    private int mPagination;
    private int mRowNumber;
    private int StateNameResId;

    /**
     * Arguments are in the order id, state id, resource; swapping the first two changes what
     * getIdStr reports, since it uses the state id.
     */
    public PreDefectStateBean(final int id, final int tPreDefectStateId, final int resId) {
        mId = id;
        StateNameResId = resId;
        PreDefectStateId = tPreDefectStateId;
    }

    public int getPreDefectStateId() {
        return PreDefectStateId;
    }

    public int getStateNameResId() {
        return StateNameResId;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    /**
     * 给时间标签。
     *
     * @return
     */
    @Override
    public String getStartTag() {
        // Returns the server-time field as the paging start tag; the constructor does not set it,
        // so it stays null unless assigned elsewhere.
        return CurrentServerTime;
    }

    /**
     * 服务端提供的id
     *
     * @return
     */
    @Override
    public String getIdStr() {
        // Reports the state id as a decimal string, for example "3" for the completed-evaluation
        // state built with id 4 and state id 3.
        return String.valueOf(PreDefectStateId);
    }

    /**
     * Returns the shared submitted-state constant (id 2, state id 2) rather than building a new
     * object, so paging set on the result changes that constant.
     */
    public static PreDefectStateBean newAdditionInstance() {
        return STATE_MonitoringGroup_2_Submitted;
    }

    public int getId() {
        return mId;
    }

    /**
     * Returns the argument matching the state: for example 5 gives followUpMainType and 10 gives
     * handoverHubType. State 4 has no case, so it falls through with negatives and values above 10
     * to nullType.
     */
    public static <T> T getObj8StateId(final int state, final T nullType,
                                       final T monitoringGroupType, final T followUpSubType, final T audToFollowUp,
                                       final T followUpMainType, final T checkType, final T acceptanceType,
                                       final T evaluatedWaitingType, final T evaluatedOverType, final T handoverHubType) {
        switch (state) {
            case 0: {
                return nullType;
            }
            case 1: {
                return monitoringGroupType;
            }
            case 2: {
                return followUpSubType;
            }
            case 3: {
                return audToFollowUp;
            }
            case 5: {
                return followUpMainType;
            }
            case 6: {
                return checkType;
            }
            case 7: {
                return acceptanceType;
            }
            case 8: {
                return evaluatedWaitingType;
            }
            case 9: {
                return evaluatedOverType;
            }
            case 10: {
                return handoverHubType;
            }
        }
        return nullType;
    }

    /**
     * Covers states 0 to 10 and 16 to 20; 11 to 15, negatives and values above 20 return nullType.
     * Case order does not matter to a switch, so 18 being listed early changes nothing: 18 gives
     * acceptanceFinishedType, 19 gives handoverHubType and 20 gives
     * evaluatedAudContractorOverType.
     */
    public static <T> T getObj8StateIdV2(final int state, final T nullType,
                                         final T monitoringGroupType, final T followUpSubType, final T followUpMainType,
                                         final T acceptanceType, final T checkType, final T evaluatedWaitingType,
                                         final T handoverHubType, final T handoverHubDedectsType, final T fSubToViewOnlyType,
                                         final T audToMonitoringGroup, final T audToFollowUp, final T handoverAudDedectsType,
                                         final T evaluatedView, final T evaluatedAudContractorOverType, final T acceptanceFinishedType) {
        switch (state) {
            case 0: {
                return nullType;
            }
            case 1: {
                return monitoringGroupType;
            }
            case 2: {
                return followUpSubType;
            }
            case 18: {
                return acceptanceFinishedType;
            }
            case 3: {
                return followUpMainType;
            }
            case 4: {
                return acceptanceType;
            }
            case 5: {
                return checkType;
            }
            case 6: {
                return evaluatedWaitingType;
            }
            case 7: {
                return handoverHubDedectsType;
            }
            case 8: {
                return fSubToViewOnlyType;
            }
            case 9: {
                return audToMonitoringGroup;
            }
            case 10: {
                return audToFollowUp;
            }
            case 16: {
                return handoverAudDedectsType;
            }
            case 17: {
                return evaluatedView;
            }
            case 19: {
                return handoverHubType;
            }
            case 20: {
                return evaluatedAudContractorOverType;
            }
        }
        return nullType;
    }
}

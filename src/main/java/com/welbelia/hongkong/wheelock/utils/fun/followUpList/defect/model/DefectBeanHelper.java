/*
 * Turns a defect record's numeric status, a role code and a few record flags into string resource
 * ids for status labels, and builds count and completion-time text. Nearly every label and flag
 * method ends in getObj8State, which picks one of nine values by status, with the first value as
 * the fallback for statuses outside 1..8. The role methods first work out the values that depend
 * on the record (signature, submit key, rework origin) and then pass them into status slots. All
 * methods are static and share no state.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model;

import android.content.Context;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;

public class DefectBeanHelper {

    /**
     * Picks by source type: fromType 2 returns the second value, any other fromType returns the
     * first; both values are already evaluated by the caller.
     */
    public static <T> T getObj8FromType(DefectBean bean, T obj71, T obj72) {
        if (bean.getFromType() == 2) {
            return obj72;
        } else {
            return obj71;
        }
    }

    /**
     * 本地身分显示状态用
     */
    public static Integer getRoleStateName(DefectBean bean, String role) {
        // A null role throws NullPointerException from the string switch; an unmatched role code
        // falls through to return null. Roles 3 and 8 share the same labels.
        switch (role) {
            case "-1": { //業主
                return getOwnerStateName(bean);
            }
            case "3": //评估组员
            case "8": { //评估组长
                return getAssessmentTeamStateName(bean);
            }
            case "4": { //承辦商
                return getContratorStateName(bean);
            }
            case "5": {//PM审核
                return getPmCheckerStateName(bean);
            }
            case "6": {//hpml
                return getHpmlCheckerStateName(bean);
            }
        }
        return null;
    }

    /**
     * 业主自己的页面
     */
    public static Integer getOwnerStateName(DefectBean bean) {
        // Submit key 2 shows key-waiting, 1 shows awaiting-entry, any other value shows
        // submitted-to-be-confirmed; this label is only used for statuses 1 and 2.
        int processingName = bean.getSubmitKey() == 2
                ? R.string.ful_defect_State_SubmitKeyWaiting
                : (bean.getSubmitKey() == 1
                ? R.string.ful_defect_State_AwaitingToEnterTheUnit
                : R.string.ful_submitted_to_be_confirmed);
        int processOverName = bean.isSignature()
                ? R.string.ful_signed
                : R.string.ful_defect_State_CompletionOver;
        // Status 1 or 2 gives processingName, 3 through 6 give Processing, 7 gives tenant
        // completion, 8 gives signed or completion-over, and any other status gives
        // submit-waiting.
        int r = getObj8State(bean.getStatus(), R.string.ful_defect_State_SubmitWaiting, processingName,
                processingName, R.string.ful_defect_state_Processing, R.string.ful_defect_state_Processing,
                R.string.ful_defect_state_Processing, R.string.ful_defect_state_Processing, R.string.ful_defect_State_TenatentCompletionOver, processOverName);
        return r;
    }

    public static Integer getAssessmentTeamStateName(DefectBean bean) {
        int signatureName = bean.isSignature()
                ? R.string.ful_signed
                : R.string.ful_not_signed;
        // Only status 3 shows evaluate-waiting; 1 and 2 show submit-over, 4 through 7 show
        // evaluate-over, 8 shows signed or not-signed.
        int r = getObj8State(bean.getStatus(), R.string.ful_defect_State_SubmitWaiting, R.string.ful_defect_state_SubmitOver
                , R.string.ful_defect_state_SubmitOver, R.string.ful_defect_state_EvaluateWaiting, R.string.ful_defect_state_EvaluateOver, R.string.ful_defect_state_EvaluateOver,
                R.string.ful_defect_state_EvaluateOver, R.string.ful_defect_state_EvaluateOver, signatureName);
        return r;
    }

    /**
     * 承包商页面显示
     */
    public static Integer getContratorStateName(DefectBean bean) {
        // Can be null when the record is a rework whose origin status is neither 5 nor 6; because
        // r is an Integer, that null is returned to the caller for status 4.
        Integer processWaitingS = getObj8ProcessWaitingStatus(bean, R.string.ful_defect_state_ProcessWaiting, R.string.ful_defect_state_AcceptanceNoThrough, R.string.ful_defect_state_CheckNoThrough);
        int signatureName = bean.isSignature()
                ? R.string.ful_signed
                : R.string.ful_not_signed;
        // Status 4 shows processWaitingS, 5 acceptance-waiting, 6 acceptance-through, 7
        // check-through, 8 the signature label.
        Integer r = getObj8State(bean.getStatus(), R.string.ful_defect_State_SubmitWaiting, R.string.ful_defect_state_SubmitOver,
                R.string.ful_defect_state_SubmitOver, R.string.ful_defect_state_SubmitOver, processWaitingS,
                R.string.ful_defect_state_AcceptanceWaiting, R.string.ful_defect_state_AcceptanceThrough, R.string.ful_defect_state_CheckThrough, signatureName);
        return r;
    }

    /**
     * Not a rework returns done; a rework returns r5 for origin status 5, r6 for origin status 6,
     * and null for any other origin.
     */
    public static <T> T getObj8ProcessWaitingStatus(DefectBean bean, T done, T r5, T r6) {
        T processWaitingS = done;
        if (bean.isAgain()) {
            int fromStatus = bean.getFromStatus();
            switch (fromStatus) {
                case 5: /**审核不通过 */
                    processWaitingS = r5;
                    break;
                case 6: /**检查不通过 */
                    processWaitingS = r6;
                    break;
                default: {
                    processWaitingS = null;
                }
            }
        }
        return processWaitingS;
    }

    public static Integer getPmCheckerStateName(DefectBean bean) {
        Integer processWaitingS = null;
        if (bean.isAgain()) {
            int fromStatus = bean.getFromStatus();
            // Unlike the generic helper, an unknown origin falls back to submit-over, so
            // processWaitingS is never null here and the unboxing into int r does not meet a null.
            switch (fromStatus) {
                case 5: /**审核不通过 */
                    processWaitingS = R.string.ful_defect_state_AcceptanceNoThrough;
                    break;
                case 6: /**检查不通过 */
                    processWaitingS = R.string.ful_defect_state_CheckNoThrough;
                    break;
                default: {
                    processWaitingS = R.string.ful_defect_state_SubmitOver;
                }
            }
        } else {
            processWaitingS = R.string.ful_defect_state_SubmitOver;
        }
        int signatureName = bean.isSignature()
                ? R.string.ful_signed
                : R.string.ful_not_signed;
        // Statuses 1 to 3 show submit-over, 4 the rework-dependent label, 5 acceptance-waiting, 6
        // check-waiting, 7 check-through, 8 the signature label.
        int r = getObj8State(bean.getStatus(), R.string.ful_defect_State_SubmitWaiting, R.string.ful_defect_state_SubmitOver,
                R.string.ful_defect_state_SubmitOver, R.string.ful_defect_state_SubmitOver,
                processWaitingS, R.string.ful_defect_state_AcceptanceWaiting,
                R.string.ful_defect_state_CheckWaiting, R.string.ful_defect_state_CheckThrough,
                signatureName);
        return r;
    }

    public static Integer getHpmlCheckerStateName(DefectBean bean) {
        Integer processWaitingS = null;
        if (bean.isAgain()) {
            int fromStatus = bean.getFromStatus();
            // Differs from the PM checker: a rework from origin 5 shows submit-over, and only
            // origin 6 shows check-not-through.
            switch (fromStatus) {
                case 5: /**审核不通过 */
                    processWaitingS = R.string.ful_defect_state_SubmitOver;
                    break;
                case 6: /**检查不通过 */
                    processWaitingS = R.string.ful_defect_state_CheckNoThrough;
                    break;
                default: {
                    processWaitingS = R.string.ful_defect_state_SubmitOver;
                }
            }
        } else {
            processWaitingS = R.string.ful_defect_state_SubmitOver;
        }
        int signatureName = bean.isSignature()
                ? R.string.ful_signed
                : R.string.ful_not_signed;
        // Status 5 shows submit-over rather than acceptance-waiting, and 7 shows check-over; the
        // other slots match the PM checker.
        int r = getObj8State(bean.getStatus(), R.string.ful_defect_State_SubmitWaiting, R.string.ful_defect_state_SubmitOver,
                R.string.ful_defect_state_SubmitOver, R.string.ful_defect_state_SubmitOver,
                processWaitingS, R.string.ful_defect_state_SubmitOver,
                R.string.ful_defect_state_CheckWaiting, R.string.ful_defect_state_CheckOver,
                signatureName);
        return r;
    }

    /**
     * 方法描述:所有参考效的总数
     */
    public static String getMatterSumStr(Context context, DefectBean model) {
        // The formatted count is built before the choice is made, so it is computed even when
        // fromType 2 makes the result "N/A".
        return getObj8FromType(model, String.format(context.getString(R.string.ful_defect_RefSum2),
                model.getMatterSum()), "N/A");
    }

    public static boolean isIfWaiting(int defectState, String roleType) {
        boolean isAssessor = "3".equals(roleType);
        boolean isContractor = "4".equals(roleType);
        boolean isPmChecker = "5".equals(roleType);
        boolean isHpmlChecker = "6".equals(roleType);
        boolean isAssessmentLeader = "8".equals(roleType);
        boolean isRole15 = "15".equals(roleType);
        boolean isRole14 = "14".equals(roleType);
        // True only when the role matches the party at that status: 1 to role 15, 2 to 8, 3 to 3,
        // 4 to 4, 5 to 5, 6 to 6, 7 and 8 to 14; other statuses give false. For example status 4
        // with role "4" is true, with "5" false.
        return getObj8State(defectState, false,
                isRole15,
                isAssessmentLeader,
                isAssessor,
                isContractor,
                isPmChecker,
                isHpmlChecker,
                isRole14,
                isRole14
        );
    }

    public static String getEstimatedCompletionTimeText(Context context, String roleType, DefectBean model) {
        // Role "4" always gets the bare yyyy/MM/dd date; every other role gets the submit-key
        // dependent text below.
        if ("4".equals(roleType)) {
            return model.getEstimatedDoneTime().toString("yyyy/MM/dd");
        } else {
            return getEstimatedCompletionTimeText(context, model);
        }
    }

    /**
     * 预计完工时间
     */
    public static String getEstimatedCompletionTimeText(Context context, DefectBean model) {
        String ef;
        String dateStr = model.getEstimatedDoneTime().toString("yyyy/MM/dd");
        // With submit key 1 and 5 estimated days, the result is the days text formatted with 5
        // followed by the date in parentheses; any other key gives just the date.
        if (model.getSubmitKey() == 1) {
            ef = model.getEstimatedDoneTime().toString("yyyy/MM/dd");
            ef = String.format(context.getString(R.string.ful_defect_list_expected_number_days), model.getEstimatedDoneDays()) + "(" + ef + ")";
        } else {
            ef = dateStr;
        }

        return ef;
    }

    public static String getEstimatedCompletionTimeTextForOwner(Context context, DefectBean model) {
        String ef;
        String dateStr = model.getEstimatedDoneTime().toString("yyyy/MM/dd");
        if (model.getSubmitKey() == 1) {
            ef = model.getEstimatedDoneTime().toString("yyyy/MM/dd");
            // Same rule as the general version but the date is not appended, so submit key 1
            // yields only the days text.
            ef = String.format(context.getString(R.string.ful_defect_list_expected_number_days), model.getEstimatedDoneDays());
        } else {
            ef = dateStr;
        }

        return ef;
    }

    public static Integer getUnitDefectStatusName(int status) {
        // Statuses outside 1..8 return null; 1 and 2 show submit-over, 3 evaluate-waiting, 4
        // processing, 5 acceptance-waiting, 6 check-waiting, 7 staff completion, 8
        // completion-over.
        return getObj8State(status, null, R.string.ful_defect_state_SubmitOver, R.string.ful_defect_state_SubmitOver,
                R.string.ful_defect_state_EvaluateWaiting, R.string.ful_defect_state_Processing,
                R.string.ful_defect_state_AcceptanceWaiting, R.string.ful_defect_state_CheckWaiting, R.string.ful_defect_State_StaffCompletionOver,
                R.string.ful_defect_State_CompletionOver);
    }

    public static Boolean isToBeSubmitState(DefectBean model) {
        return DefectBeanHelper.isToBeSubmitState(model.getStatus());
    }

    public static Boolean isToBeSubmitState(int status) {
        boolean isToBeSubmitS = false;
        // Every status slot is false and only the fallback is true, so this is true just for
        // statuses outside 1..8: 0 gives true, 1 gives false.
        return getObj8State(status, true, isToBeSubmitS, isToBeSubmitS, isToBeSubmitS, isToBeSubmitS
                , isToBeSubmitS, isToBeSubmitS, isToBeSubmitS, isToBeSubmitS);
    }

    // obj1 is returned for any state outside 1..8; states 1..8 map to obj2..obj9
    public static <T> T getObj8State(int defectState, T obj1, T obj2, T obj3, T obj4, T obj5, T obj6, T obj7, T obj8, T obj9) {
        // For example status 3 returns obj4, while status 9 or 0 matches no case and keeps obj1.
        T r = obj1;
        switch (defectState) {
            case 1:
                r = obj2;
                break;
            case 2:
                r = obj3;
                break;
            case 3:
                r = obj4;
                break;
            case 4:
                r = obj5;
                break;
            case 5:
                r = obj6;
                break;
            case 6:
                r = obj7;
                break;
            case 7:
                r = obj8;
                break;
            case 8:
                r = obj9;
                break;
        }
        return r;
    }
}

/*
 * Maps a PreDefectBean's numeric status, plus flags such as isReturn, isAgain and isHasLLT, to the
 * string resource id or boolean each role sees. It also builds display strings for the detail
 * count and the estimated completion time. Most methods go through getObj8State, which maps status
 * codes 2–4, 5, 6 and 7–8 to four slots and anything else to a default. Role methods test override
 * conditions first and fall back to that table. getRoleStateName computes every role's label and
 * passes them, with the role name, to HandoverV2RoleHelper.getObj8RoleType.
 */
package com.welbelia.fun.handoverv2.defect.model;

import android.content.Context;

import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defectState.model.defectRole.HandoverV2RoleHelper;

public class PreDefectBeanHelper {
    /**
     * Returns type2value only when fromType is exactly 2; every other fromType, including 0 and 1,
     * yields type1Value.
     */
    public static  <T> T getObj8FromType(PreDefectBean preDefectBean, T type1Value, T type2value){
        return preDefectBean.getFromType() == 2? type2value: type1Value;
    }
    /**
     * All five role labels are computed whatever roleName is and passed in a fixed order with a
     * trailing null, so the argument order must match getObj8RoleType's parameters.
     */
    public static Integer getRoleStateName( PreDefectBean preDefectBean, String roleName){
        return HandoverV2RoleHelper.getObj8RoleType(roleName,
                getAssessmentTeamStateName(preDefectBean),//评估主PM
                getContratorStateName(preDefectBean),//小PM,CD
                getMainContratorStateName(preDefectBean),//芬P
                getPmCheckerStateName(preDefectBean),//口P
                getHpmlCheckerStateName(preDefectBean),//局P
                null);
    }

    /**
     * 业主状态名
     */
    public static Integer getOwnerStateName( PreDefectBean preDefectBean){
        int state;
        // submitKey 1 selects the awaiting-entry label for statuses 2–4; any other submitKey gives
        // the key-waiting label.
        if (preDefectBean.getSubmitKey() == 1) {
            state =  R.string.prehandover_defect_State_AwaitingToEnterTheUnit;
        } else {
            state = R.string.prehandover_defect_State_SubmitKeyWaiting;
        }
        // Example: status 1 falls to the default and gives SubmitWaiting, status 3 with submitKey
        // 1 gives AwaitingToEnterTheUnit, and status 8 gives CompletionOver.
        return getObj8State(preDefectBean.getStatus(),
                R.string.prehandover_defect_State_SubmitWaiting,//待提交
                state,//业主:已提交  业务助理：业主提交入伙钥匙
                R.string.prehandover_defect_state_EvaluateWaiting,//待评估
                R.string.prehandover_defect_state_Processing,//处理中
                R.string.prehandover_defect_State_CompletionOver//验收合格，入伙完成
        );
    }
    /**
     * Statuses outside 2–8 give null, so callers must handle a missing label; statuses 6, 7 and 8
     * all read EvaluateOver.
     */
    public static Integer getAssessmentTeamStateName( PreDefectBean preDefectBean){
        return getObj8State(preDefectBean.getStatus(),
                null,
                R.string.prehandover_defect_state_SubmitOver,//已提交
                R.string.prehandover_defect_state_EvaluateWaiting,//待评估
                R.string.prehandover_defect_state_EvaluateOver,//已评估
                R.string.prehandover_defect_state_EvaluateOver);
    }
    //小P,CD状态
    public static Integer getContratorStateName( PreDefectBean preDefectBean){
        Integer state = getObj8ProcessWaitingStatus(preDefectBean,
                R.string.prehandover_defect_state_ProcessWaiting,//总承处理中
                R.string.prehandover_defect_state_AcceptanceNoThrough,//验收不合格
                R.string.prehandover_defect_state_CheckNoThrough///复查不合格
        );
        // A returned defect at status 5 shows the receipt label before the table is consulted;
        // without isReturn, status 5 shows To_Be_Repaired.
        if(preDefectBean.getStatus() == 5&&preDefectBean.isReturn()){
            return R.string.prehandover_defect_state_receipt;//待接单,退单返修
        }
        // Table: 2–4 SubmitOver, 5 To_Be_Repaired, 6–8 Repaired, any other status null.
        return getObj8State(preDefectBean.getStatus(),
                null,
                R.string.prehandover_defect_state_SubmitOver,//已提交
                R.string.prehandover_defect_state_To_Be_Repaired,//待维修
                R.string.prehandover_defect_state_Repaired,//已维修
                R.string.prehandover_defect_state_Repaired//已维修
        );
    }
    //芬P状态
    public static Integer getMainContratorStateName( PreDefectBean preDefectBean){
        Integer state = getObj8ProcessWaitingStatus(preDefectBean,
                R.string.prehandover_defect_state_ProcessWaiting,//总承处理中
                R.string.prehandover_defect_state_AcceptanceNoThrough,//验收不合格
                R.string.prehandover_defect_state_CheckNoThrough///复查不合格
        );
        // Overrides are checked in order: status 4 with isReturn gives receipt, then status 7 with
        // isHasLLT gives wait_to_process.
        if(preDefectBean.getStatus() == 4&&preDefectBean.isReturn()){
            return R.string.prehandover_defect_state_receipt;//待接单
        }
        if(preDefectBean.getStatus() == 7&&preDefectBean.isHasLLT()){
            return R.string.prehandover_defect_state_wait_to_process;
        }
        // Unlike the other role tables, the default here is not null, so status 1 reads
        // EvaluateWaiting. Status 5 gives EvaluateOver, 6 ProcessOver and 7–8 completed.
        return getObj8State(preDefectBean.getStatus(),
                R.string.prehandover_defect_state_EvaluateWaiting,//待评估
                R.string.prehandover_defect_state_EvaluateWaiting,//待评估
                R.string.prehandover_defect_state_EvaluateOver,//已评估
                R.string.prehandover_defect_state_ProcessOver,//处理完成
                R.string.prehandover_defect_state_completed //处理完成
        );
    }
    /**
     * Without isAgain the processing value is returned. With isAgain, fromStatus 5 picks
     * checkNotOkValue, 6 picks repairGenralNotOhValue, and any other fromStatus gives null rather
     * than the processing value.
     */
    public static <T> T getObj8ProcessWaitingStatus(PreDefectBean preDefectBean, T processingValue, T checkNotOkValue, T repairGenralNotOhValue){
        T value = processingValue;
        if(preDefectBean.isAgain()){
            switch (preDefectBean.getFromStatus()){
                case 5:
                    value = checkNotOkValue;

                    break;
                case 6:
                    value = repairGenralNotOhValue;

                    break;
                default:
                    value = null;
                    break;
            }
        }
        return value;
    }
    //口状态
    public static Integer getPmCheckerStateName( PreDefectBean preDefectBean){
        // A repeat round coming from status 5 wins over every status check; repeats from other
        // statuses fall through to the normal rules.
        if(preDefectBean.isAgain()){
            switch (preDefectBean.getFromStatus()){
                case 5:

                    return R.string.prehandover_defect_state_AcceptanceNoThrough;/*验收不合格*/
                default:

                    break;
            }
        }
        // Status 7 with isHasLLT shows wait_to_process instead of the table's completed.
        if(preDefectBean.getStatus() == 7&&preDefectBean.isHasLLT()){
            return R.string.prehandover_defect_state_wait_to_process;
        }
        // Table: 2–4 ProcessOver, 5 Repairing, 6 AcceptanceWaiting, 7–8 completed, other statuses
        // null.
        return getObj8State(preDefectBean.getStatus(),
                null,
                R.string.prehandover_defect_state_ProcessOver,/*维修完成*/
                R.string.prehandover_defect_state_Repairing,/*维修中*/
                R.string.prehandover_defect_state_AcceptanceWaiting,
                R.string.prehandover_defect_state_completed

        );
    }
    //局状态
    public static Integer getHpmlCheckerStateName( PreDefectBean preDefectBean){
        // Statuses 2–5 all show SubmitOver, 6 CheckWaiting, 7–8 CheckOver, and any other status
        // null.
        return getObj8State(preDefectBean.getStatus(),
                null,
                R.string.prehandover_defect_state_SubmitOver,//已提交
                R.string.prehandover_defect_state_SubmitOver,//已提交
                R.string.prehandover_defect_state_CheckWaiting,/*待复查*/
                R.string.prehandover_defect_state_CheckOver/*复查合格*/
        );
    }

    /**
     * 获取明细数量串
     * @param context
     * @param preDefectBean
     * @return
     */
    public static String getMatterSumStr(Context context, PreDefectBean preDefectBean){
        int matterSumData = preDefectBean.getMatterSum();
        // The count fills the resource's format pattern through String.format with the default
        // locale, so the pattern needs one integer placeholder.
        return String.format(context.getString(R.string.prehandover_defect_RefSum2), matterSumData);
    }



    /**
     * Returns whether the defect waits on the given role. -200 and -204 never wait, and -201 waits
     * at statuses 2–5. -203 waits only at status 5 while isCurrentRoleHasDone is false, and -202
     * waits only at status 6.
     */
    public static boolean isIfWaiting( PreDefectBean preDefectBean, String roleName){
        boolean isRole200 = "-200".equals(roleName);
        boolean isRole204 = "-204".equals(roleName);
        if (isRole200 || isRole204) {
            return false;
        }
        boolean isRole201 = "-201".equals(roleName);
        if (isRole201) {
            return getObj8State(preDefectBean.getStatus(), false, true, true, false, false);
        }
        boolean isRole203 = "-203".equals(roleName);
        if (isRole203) {
            return getObj8State(preDefectBean.getStatus(), false, false,
                    !preDefectBean.isCurrentRoleHasDone(), false, false);
        }
        boolean isRole202 = "-202".equals(roleName);
        if (isRole202) {
            return getObj8State(preDefectBean.getStatus(), false, false, false, true, false);
        }
        // Reached only when roleName matched no check, including a null roleName, so all three
        // flags are false and the result is false for every status.
        return getObj8State(preDefectBean.getStatus(),
                false,
                isRole201,
                isRole203,
                isRole202,
                false
        );

    }
    //按状态码选取对应的值，未知状态取默认值
    public static <T> T getObj8State(int status,
                            T defaultValue,
                            T value1,
                            T value2,
                            T value3,
                            T value4
                                     ){
        // Example: status 5 returns value2 and status 8 returns value4, while 0, 1, 9 or a
        // negative status fall through to defaultValue.
        switch (status){
            case 2:
            case 3:
            case 4:
                return  value1;
            case 5:
                return  value2;
            case 6:
                return  value3;
            case 7:
            case 8:
                return  value4;
            default:
                break;
        }
        return defaultValue;
    }

    /**
     * 计算预计完成时间
     * @param context
     * @param roleName 用户类型
     * @param preDefectBean 对象
     * @return text
     */
    public static String getEstimatedCompletionTimeText(Context context, String roleName, PreDefectBean preDefectBean){
        String text = "";
          // Roles for which isRoleHandoverV22FollowUp is true see only the bare date; every other
          // role gets the submitKey-aware text from the two-argument overload.
          if(HandoverV2RoleHelper.isRoleHandoverV22FollowUp(roleName)){
              text = preDefectBean.getEstimatedDoneTime().toString("yyyy/MM/dd");
          }else {
              text = PreDefectBeanHelper.getEstimatedCompletionTimeText(context, preDefectBean);
          }
        return text;
    }
    /**
     * 计算预计完成时间
     * @param context
     * @param preDefectBean 对象
     * @return text
     */
    public static String getEstimatedCompletionTimeText(Context context, PreDefectBean preDefectBean){
        String format = "yyyy/MM/dd";
        // getEstimatedDoneTime is dereferenced directly, so it must not be null here or in the
        // owner variant.
        String text = preDefectBean.getEstimatedDoneTime().toString(format);
        // With submitKey 1 the text becomes the formatted day count followed by the same date in
        // parentheses; any other submitKey shows only the date.
        if (preDefectBean.getSubmitKey() == 1) {
            String doneTimeText = preDefectBean.getEstimatedDoneTime().toString(format);
            text = String.format(context.getString(R.string.prehandover_defect_list_expected_number_days),
                    preDefectBean.getEstimatedDoneDays()) + "("+doneTimeText+")";
        }
        return text;
    }

    /**
     * 计算预计完成时间 给业主看的拼接医
     * @param context
     * @param preDefectBean 对象
     * @return text
     */
    public static String getEstimatedCompletionTimeTextForOwner(Context context, PreDefectBean preDefectBean){
        String format = "yyyy/MM/dd";
        String text = preDefectBean.getEstimatedDoneTime().toString(format);
        // Same rule as the two-argument overload, except that the submitKey 1 case shows only the
        // day count with no date appended.
        if (preDefectBean.getSubmitKey() == 1) {
            String doneTimeText = preDefectBean.getEstimatedDoneTime().toString(format);
            text = String.format(context.getString(R.string.prehandover_defect_list_expected_number_days),
                    preDefectBean.getEstimatedDoneDays());
        }
        return text;
    }

    /**
     * 业主提交时段
     */
    public static Boolean isInToBeSubmit( PreDefectBean preDefectBean){
        // A null bean counts as outside the submit period instead of throwing.
        if(preDefectBean == null){
            return false;
        }
       return isInToBeSubmit(preDefectBean.getStatus());
    }
    /**
     * 业主提交时段
     */
    public static Boolean isInToBeSubmit( int status){
        // True only for statuses outside 2–8, such as 0 or 1, which fall to the default; every
        // status from 2 to 8 gives false.
        return getObj8State(status,
                true,
                false,
                false,
                false,
                false
        );
    }
}

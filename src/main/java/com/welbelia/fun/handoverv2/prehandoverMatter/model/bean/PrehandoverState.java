/*
 * State codes for pre-handover matters, and a helper that picks a value by state.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.model.bean;

/**
 * 预验收事项（及其项）的状态：4 未提交（本地记录），1 已通知问题，2 已通知工程，3 工程已完成
 */
public class PrehandoverState {

    /**
     * The codes are not in workflow order: unsubmitted is 4, after the three server states.
     */
    public static final int STATE_UNSUBMITTED = 4;
    public static final int STATE_NOTIFY_PROBLEM = 1;
    public static final int STATE_NOTIFY_ENGINEER = 2;
    public static final int STATE_ENGINEER_FINISHED = 3;

    /**
     * 按状态取对应的值；未知的状态按工程已完成处理
     */
    public static <T> T chooseObj8State(int state, T unSubmitObj, T notifyProblemObj, T notifyEngineerObj, T engineerFinishedObj) {
        // For example, chooseObj8State(2, a, b, c, d) returns c; both 3 and an unknown 7 fall to
        // the default and return d.
        switch (state) {
            case STATE_UNSUBMITTED:
                return unSubmitObj;
            case STATE_NOTIFY_PROBLEM:
                return notifyProblemObj;
            case STATE_NOTIFY_ENGINEER:
                return notifyEngineerObj;
            default:
                return engineerFinishedObj;
        }
    }
}

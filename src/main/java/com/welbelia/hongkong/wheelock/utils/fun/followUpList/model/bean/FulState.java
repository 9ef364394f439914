/*
 * Integer codes for a matter's state, plus one chooser that maps a state to one of four values the
 * caller supplies.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

/**
 * 执修事项（及其项）的状态：4 等待提交（本地记录），2 已通知问题（不通知工程），1 已通知工程，3 工程处理中，5 工程已完成
 */
public class FulState {

    public static final int STATE_UNSUBMITTED = 4;
    public static final int STATE_NOTIFY_PROBLEM = 2;
    public static final int STATE_NOTIFY_ENGINEER = 1;
    public static final int STATE_ENGINEER_PROCESSING = 3;
    public static final int STATE_ENGINEER_FINISHED = 5;

    /**
     * 按状态取对应的值：工程处理中按已通知工程，其他（未知）状态按工程已完成
     */
    public static <T> T chooseObj8State(int state, T unSubmitObj, T notifyProblemObj, T notifyEngineerObj, T engineerFinishedObj) {
        // Five states give four results: 1 and 3 share notifyEngineerObj. Any unlisted code, such
        // as 0 or 6, falls to engineerFinishedObj, the same as 5.
        switch (state) {
            case STATE_UNSUBMITTED:
                return unSubmitObj;
            case STATE_NOTIFY_PROBLEM:
                return notifyProblemObj;
            case STATE_NOTIFY_ENGINEER:
            case STATE_ENGINEER_PROCESSING:
                return notifyEngineerObj;
            default:
                return engineerFinishedObj;
        }
    }
}

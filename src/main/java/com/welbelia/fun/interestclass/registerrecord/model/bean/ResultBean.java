/*
 * Server reply to submitting or cancelling a course registration, read through the shared
 * result-type contract so the data manager can judge success.
 */
package com.welbelia.fun.interestclass.registerrecord.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * 报名（SubmitCourse）与取消报名（CancelRegCourse）的结果：ResultType 1 成功；报名成功时带回 CourseBookId
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType {
    private int ResultType;
    private String ResultMessage;
    /**
     * Set only from the reply, since the class has no setter; it stays null unless the reply
     * carries it.
     */
    private String CourseBookId;

    @Override
    public int getResultType() {
        return ResultType;
    }

    @Override
    public String getResultMessage() {
        return ResultMessage;
    }

    public String getCourseBookId() {
        return CourseBookId;
    }
}

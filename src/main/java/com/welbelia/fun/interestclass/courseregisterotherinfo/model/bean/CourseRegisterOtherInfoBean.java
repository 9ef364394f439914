/*
 * Gson fills Content from the response key of the same name, and it stays null when that key is
 * absent.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.model.bean;

/**
 * 报名相关说明（GetOtherInfo 的 Content，富文本）
 */
public class CourseRegisterOtherInfoBean {
    private String Content;

    public String getContent() {
        return Content;
    }
}

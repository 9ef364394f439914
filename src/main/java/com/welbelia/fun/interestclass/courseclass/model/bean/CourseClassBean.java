/*
 * One course class as the server returns it, plus paging data, implementing PageBuzObj so that a
 * page cache can place and identify it. The server fields have no setters, and the two paging
 * fields are written through the PageBuzObj setters.
 */
package com.welbelia.fun.interestclass.courseclass.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

/**
 * 课程类别（GetCourseClassList 的一项）
 */
public class CourseClassBean implements PageBuzObj {

    private String CourseClassId;
    private String CourseClassNO;
    private String CourseClassName;
    private String CurrentServerTime;

    /**
     * Page and row positions are set from outside through setPagination and setRowNumber; they
     * stay 0 until then.
     */
    private int mPagination;
    private int mRowNumber;

    public CourseClassBean() {
    }

    /**
     * Fills only id and name, leaving CourseClassNO and CurrentServerTime null.
     */
    public CourseClassBean(String courseClassId, String courseClassName) {
        CourseClassId = courseClassId;
        CourseClassName = courseClassName;
    }

    public String getCourseClassId() {
        return CourseClassId;
    }

    public String getCourseClassName() {
        return CourseClassName;
    }

    @Override
    public String getIdStr() {
        // CourseClassId is the key used to identify this item.
        return CourseClassId;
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

    @Override
    public String getStartTag() {
        // The start tag is the server time carried with the item, which is null for a bean made by
        // the two-argument constructor.
        return CurrentServerTime;
    }
}

/*
 * Holds one course user as parsed by Gson from server JSON, and also serves as a paged list item
 * and as a registration participant. The capitalised fields match the response keys. The
 * m-prefixed fields are paging bookkeeping, written through the setters. Being Serializable, the
 * bean can be put into a Bundle or Intent extra.
 */
package com.welbelia.fun.interestclass.courseuser.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.interestclass.registerrecord.view.inter.ParticipantUserInterface;

import java.io.Serializable;

/**
 * 课程常用报名人（GetCourseUserList 的一项）；Sex 1 男 2 女
 */
public class CourseUserBean implements PageBuzObj, ParticipantUserInterface, Serializable {

    private String CourseUserManagementId;
    private String Name;
    private String ResidentCard;
    private String Age;
    private int Sex;
    private String Telphone;
    /**
     * Returned by getStartTag as the paging start tag of this item.
     */
    private String CurrentServerTime;

    private int mPagination;
    private int mRowNumber;

    public CourseUserBean() {
    }

    /**
     * Builds a bean with only an id and a name; every other field keeps its default, so Sex is 0.
     */
    public CourseUserBean(String courseUserManagementId, String name) {
        CourseUserManagementId = courseUserManagementId;
        Name = name;
    }

    public String getCourseUserManagementId() {
        return CourseUserManagementId;
    }

    @Override
    public String getName() {
        return Name;
    }

    @Override
    public String getResidentCard() {
        return ResidentCard;
    }

    @Override
    public String getAge() {
        return Age;
    }

    @Override
    public int getSex() {
        return Sex;
    }

    @Override
    public String getTelphone() {
        return Telphone;
    }

    /**
     * Exposes CourseUserManagementId as the item id used by the paging interface.
     */
    @Override
    public String getIdStr() {
        return CourseUserManagementId;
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
        return CurrentServerTime;
    }
}

/*
 * Adds nothing to CourseRegisterOtherInfoDetailPresenter; the caller chooses the type passed to
 * updateCourseRegisterOtherInfoDetail.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.presenter;

/**
 * 报名声明页的说明文字（GetOtherInfo Type 38），与其他说明同样取得
 */
public class CourseRegisterDeclarationPresenter extends CourseRegisterOtherInfoDetailPresenter {
    public CourseRegisterDeclarationPresenter(String registerRecordId) {
        super(registerRecordId);
    }
}

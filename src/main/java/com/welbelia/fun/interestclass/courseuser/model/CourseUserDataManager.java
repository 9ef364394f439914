/*
 * One CourseUserDataModel is created when the class loads and is shared by every caller through
 * the public static field. destroyAllCache clears that instance in place rather than replacing it.
 */
package com.welbelia.fun.interestclass.courseuser.model;

/**
 * 课程常用报名人数据：进程内共用一个 CourseUserDataModel
 */
public class CourseUserDataManager {
    public static CourseUserDataModel sCourseUserDataModel = new CourseUserDataModel();

    public static void destroyAllCache() {
        sCourseUserDataModel.destroyAllCache();
    }
}

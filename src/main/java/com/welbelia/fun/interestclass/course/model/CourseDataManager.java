package com.welbelia.fun.interestclass.course.model;

/**
 * 课程数据：进程内共用一个 CourseDataModel
 */
public class CourseDataManager {
    public static CourseDataModel sCourseDataModel = new CourseDataModel();

    public static void destroyAllCache() {
        sCourseDataModel.destroyAllCache();
    }
}

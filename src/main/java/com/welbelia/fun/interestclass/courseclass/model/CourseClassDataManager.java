/*
 * Keeps one CourseClassDataModel for the whole process in a static field; destroyAllCache clears
 * that model's caches and keeps the same instance.
 */
package com.welbelia.fun.interestclass.courseclass.model;

/**
 * 课程类别数据：进程内共用一个 CourseClassDataModel
 */
public class CourseClassDataManager {
    public static CourseClassDataModel sCourseClassDataModel = new CourseClassDataModel();

    public static void destroyAllCache() {
        sCourseClassDataModel.destroyAllCache();
    }
}

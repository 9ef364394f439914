/*
 * Holds one process-wide SubjectDataModel in a static field; destroyAllCache forwards to it.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.subject.model;

/**
 * 进程内共用的 Subject 数据 model
 */
public class SubjectDataManager {
    public static SubjectDataModel sSubjectDataModel = new SubjectDataModel();

    public static void destroyAllCache() {
        sSubjectDataModel.destroyAllCache();
    }
}

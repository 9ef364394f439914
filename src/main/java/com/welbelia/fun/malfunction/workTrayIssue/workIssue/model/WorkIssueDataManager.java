/*
 * Keeps one process-wide WorkIssueDataModel and lets callers clear all its caches.
 */
package com.welbelia.fun.malfunction.workTrayIssue.workIssue.model;

/**
 * WorkIssue 的数据，全进程共用
 */
public class WorkIssueDataManager {
    public static WorkIssueDataModel sWorkIssueDataModel = new WorkIssueDataModel();

    public static void destroyAllCache() {
        sWorkIssueDataModel.destroyAllCache();
    }
}

/*
 * An AsyncTask base that takes network jobs as input and returns them as a list when it finishes.
 * Subclasses report whether they are running or finished, and they can be registered in a shared
 * list of running tasks.
 */
package com.prisalia.http;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 在后台线程执行网络任务的 AsyncTask。执行中的任务记在 RUNNING_TASKS 中。
 */
public abstract class HttpTask extends AsyncTask<BaseHttpTask, Integer, List<BaseHttpTask>> {
    /**
     * Shared by every task and reached from more than one thread, so each access locks on the list
     * itself.
     */
    private static final List<HttpTask> RUNNING_TASKS = new ArrayList<>();

    public abstract boolean isExcuting();

    public abstract boolean isFinished();

    protected static void addTask(HttpTask task) {
        synchronized (RUNNING_TASKS) {
            RUNNING_TASKS.add(task);
        }
    }

    protected static void removeTask(HttpTask task) {
        synchronized (RUNNING_TASKS) {
            RUNNING_TASKS.remove(task);
        }
    }

    /**
     * 全部任务完成后，最后一个任务的结果码
     */
    protected void taskResult(String responseCode) {
    }
}

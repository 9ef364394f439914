package com.prisalia.core.task;

/**
 * 一个可在后台执行、以 ResultObserver 通知结果 T 的任务
 */
public interface Task<T> extends Runnable {
}

package com.prisalia.core.task;

import java.util.Observer;

/**
 * 接收 Task 的结果 T
 */
public abstract class ResultObserver<T> implements Observer {
}

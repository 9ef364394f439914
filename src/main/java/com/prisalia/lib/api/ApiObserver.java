package com.prisalia.lib.api;

import java.util.Observer;

/**
 * 接收 Api 的结果 T
 */
public abstract class ApiObserver<T> implements Observer {
}

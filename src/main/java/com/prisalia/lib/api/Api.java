/*
 * A runnable request whose result reaches observers that can be registered and unregistered.
 */
package com.prisalia.lib.api;

/**
 * 一个接口请求：执行（run）后以 ApiObserver 通知结果 T
 */
public interface Api<T> extends Runnable {
    void registerObserver(ApiObserver<T> observer);

    void unregisterObserver(ApiObserver<T> observer);
}

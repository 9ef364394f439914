/*
 * Extends Throwable rather than Exception, so catch (Exception) does not catch it.
 */
package com.welbelia.access_acx.util.exception;

/**
 * 开门失败：防反潜回：上次的进出记录不允许这次进出
 */
public class AntiPassbackThrowable extends Throwable {
    public AntiPassbackThrowable(String message) {
        super(message);
    }
}

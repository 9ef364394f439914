/*
 * Extends Throwable rather than Exception, so catch (Exception) does not catch it.
 */
package com.welbelia.access_acx.util.exception;

/**
 * 开门失败：用户没有该门禁的权限
 */
public class NoAccessThrowable extends Throwable {
    public NoAccessThrowable(String message) {
        super(message);
    }
}

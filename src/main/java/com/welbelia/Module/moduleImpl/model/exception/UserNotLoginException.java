/*
 * Checked exception meaning no user is currently logged in.
 */
package com.welbelia.Module.moduleImpl.model.exception;

/**
 * 当前没有登录的用户
 */
public class UserNotLoginException extends Exception {

    public UserNotLoginException(String message) {
        super(message);
    }
}

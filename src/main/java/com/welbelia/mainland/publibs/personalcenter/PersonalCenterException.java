/*
 * Checked exception base for the personal-center API, with a subclass that fixes its message for
 * the user-not-logged-in case.
 */
package com.welbelia.mainland.publibs.personalcenter;

/**
 * 个人中心的异常。
 */
public class PersonalCenterException extends Exception {

    public PersonalCenterException(String message) {
        super(message);
    }

    /**
     * 用户未登录
     */
    public static class UserNotLoginException extends PersonalCenterException {
        public UserNotLoginException() {
            super("user not login");
        }
    }
}

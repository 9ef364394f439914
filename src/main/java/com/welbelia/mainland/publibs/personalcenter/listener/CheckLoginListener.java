/*
 * Abstract class with two empty defaults, so a caller must implement loginSuccess but may leave
 * failure and cancellation as no-ops.
 */
package com.welbelia.mainland.publibs.personalcenter.listener;

import com.welbelia.mainland.publibs.personalcenter.User;

/**
 * 检查登录（未登录时由用户登录）的结果；失败与取消默认不做处理。
 */
public abstract class CheckLoginListener {

    public abstract void loginSuccess(User user);

    public void loginFailure() {
    }

    public void loginCancle() {
    }
}

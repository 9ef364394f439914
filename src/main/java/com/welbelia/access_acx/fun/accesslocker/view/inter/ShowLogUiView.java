/*
 * Log sink the locker presenters write failures to, such as heartbeat errors.
 */
package com.welbelia.access_acx.fun.accesslocker.view.inter;

/**
 * 能显示设备通信记录的页面
 */
public interface ShowLogUiView {
    void showLog(String msg);
}

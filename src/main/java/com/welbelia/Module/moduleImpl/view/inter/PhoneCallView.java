package com.welbelia.Module.moduleImpl.view.inter;

import android.net.Uri;

/**
 * 能拨打电话的界面
 */
public interface PhoneCallView {

    void callPhone(String phoneNumber);

    /**
     * 号码取自 Uri 的 number 参数
     */
    void callPhone(Uri callURI);
}

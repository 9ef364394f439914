/*
 * Logs five QR-code exception types nested in HttpCreatorPresenter at debug level and reports them
 * as handled. A caller can stop its own error handling when true comes back.
 */
package com.quaneza.acxvirtualcard.http.model;

import com.quaneza.acxvirtualcard.http.presenter.HttpCreatorPresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.resource.L;

public class MailBoxExceptionUtils {
private static String TAG =MailBoxExceptionUtils.class.getSimpleName();
/**
 * 处理catch异常，并打印日志
 * @param throwable
 * @param view
 * @return true:dealed false:not deal
 */
public static boolean dealCommonException(Throwable throwable,BaseView view){
    // A null view returns false before any type check, so even a known QR-code exception counts as
    // not handled then.
    if(view==null) return false;
    if(throwable instanceof HttpCreatorPresenter.QrCodeLoginException) {//二维码注册ID异常
        L.d(TAG, "二维码注册ID异常");
        return true;
    }else if(throwable instanceof HttpCreatorPresenter.QrCodeRegisterException) {//注册二维码异常
        L.d(TAG, "注册二维码异常");
        return true;
    }else if(throwable instanceof HttpCreatorPresenter.QrCodeGetCardException) {//卡号异常
        L.d(TAG, "卡号异常");
        return true;
    }else if(throwable instanceof HttpCreatorPresenter.QrCodeGetCodeException) {//没找到这个卡号
        L.d(TAG, "没找到这个卡号");
        return true;
    }else if(throwable instanceof HttpCreatorPresenter.QrCodeNotPermissionException) {//没有这个权限
        L.d(TAG, "没有这个权限");
        return true;
    }

    // Any other throwable, null included, falls through here without a log line.
    return false;
}
}

/*
 * Static entry point for shared handling of data-source errors. It forwards the throwable and the
 * view to a singleton and returns that singleton's verdict unchanged.
 */
package com.welbelia.utils.mvp.utils;

import com.welbelia.utils.mvp.BaseView;

/**
 * Model Source 的通用异常(网络、证书、后台格式、超时)处理
 */
public class ModelSourceExceptionUtils {

    /**
     * @return true:已处理(已提示),调用者只需更新界面状态;false:不是通用异常,由调用者处理
     * (如 {@link com.welbelia.utils.mvp.model.exception.ErrorCodeException})
     */
    public static boolean dealCommonException(Throwable throwable, BaseView view) {
        return ModelSourceExceptionUtils2.getInstance().dealCommonException(throwable, view);
    }
}

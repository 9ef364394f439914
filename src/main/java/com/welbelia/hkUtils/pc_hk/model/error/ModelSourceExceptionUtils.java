/*
 * Passes a failed request's throwable and view to the shared mvp utility's dealCommonException and
 * returns its handled flag unchanged.
 */
package com.welbelia.hkUtils.pc_hk.model.error;

import com.welbelia.utils.mvp.BaseView;

/**
 * 请求的通用异常（网络、证书、后台格式、超时）处理
 */
public class ModelSourceExceptionUtils {

    /**
     * @return true：已处理（已提示）；false：由调用者处理
     */
    public static boolean dealCommonException(Throwable throwable, BaseView view) {
        return com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils.dealCommonException(throwable, view);
    }
}

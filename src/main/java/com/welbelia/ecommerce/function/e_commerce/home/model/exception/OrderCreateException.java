/*
 * Wraps the request status and result data string of a failed order creation and hands both
 * unchanged to ErrorCodeException.
 */
package com.welbelia.ecommerce.function.e_commerce.home.model.exception;

import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * 下单时后台回复的失败状态（如 2009 数据改变、2010 限购、20001 金额不符、20012 须身份证）；ResultData 带改变的数据
 */
public class OrderCreateException extends ErrorCodeException {

    public OrderCreateException(RequestStatus requestStatus, String resultData) {
        super(requestStatus, resultData);
    }
}

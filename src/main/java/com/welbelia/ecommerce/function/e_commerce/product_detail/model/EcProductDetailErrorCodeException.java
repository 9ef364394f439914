/*
 * Error raised for a failed product-detail reply; it passes the server status and the raw
 * ResultData on to ErrorCodeException.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.model;

import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * 取商品详情时后台回复的失败状态；如 1110（商品已下架）时 ResultData 仍带详情
 */
public class EcProductDetailErrorCodeException extends ErrorCodeException {

    public EcProductDetailErrorCodeException(RequestStatus requestStatus, String resultData) {
        super(requestStatus, resultData);
    }
}

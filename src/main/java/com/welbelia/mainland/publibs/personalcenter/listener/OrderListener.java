/*
 * Callers must implement address success; failure has an empty default, so overriding it is
 * optional.
 */
package com.welbelia.mainland.publibs.personalcenter.listener;

import com.welbelia.Module.bean.addressManager.AddressInterface;

/**
 * 取收货地址的结果；没有地址时默认不做处理。
 */
public abstract class OrderListener {

    public abstract void getAddressSuccess(AddressInterface addressInterface);

    public void getAddressFailure() {
    }
}

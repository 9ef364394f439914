/*
 * Read-only contract for a shipping address: its id, the receiver, the receiver's phone and the
 * full address text.
 */
package com.welbelia.Module.bean.addressManager;

/**
 * 收货地址
 */
public interface AddressInterface {

    String getShoppingAddressId();

    /** 收货人 */
    String getReceiver();

    String getReceiverPhone();

    /** 完整地址 */
    String getFullAddress();
}

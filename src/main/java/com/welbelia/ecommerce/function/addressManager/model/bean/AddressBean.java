/*
 * Holds one shipping address parsed from the backend, with helpers that build display text from
 * its parts. Empty parts are skipped and the rest are joined with single spaces. The detail line
 * falls back to the street-level parts when the backend sends none. The full address puts
 * province, city and area before the detail line.
 */
package com.welbelia.ecommerce.function.addressManager.model.bean;

import android.text.TextUtils;

import com.welbelia.Module.bean.addressManager.AddressInterface;

/**
 * 收货地址（后台 UserShoppingAddressList 的一项）
 */
public class AddressBean implements AddressInterface {

    /**
     * Gson fills these fields by name when the address list is parsed, so renaming a field stops
     * it from being filled.
     */
    private String ShoppingAddressId;
    private String Receiver;
    private String ReceiverPhone;
    private String Province;
    private String City;
    private String Area;
    private String Street;
    private String Building;
    private String Floor;
    private String Unit;
    private String AddressDetail;
    private boolean IsDefault;

    @Override
    public String getShoppingAddressId() {
        return ShoppingAddressId;
    }

    @Override
    public String getReceiver() {
        return Receiver;
    }

    @Override
    public String getReceiverPhone() {
        return ReceiverPhone;
    }

    public String getProvinceName() {
        return Province;
    }

    public String getCityName() {
        return City;
    }

    public String getAreaName() {
        return Area;
    }

    public String getStreet() {
        return Street;
    }

    public String getBuilding() {
        return Building;
    }

    public String getFloor() {
        return Floor;
    }

    public String getUnit() {
        return Unit;
    }

    public boolean isDefault() {
        return IsDefault;
    }

    /**
     * @return 后台给出的详细地址；为空时由街道、大厦、楼层与单位组成
     */
    public String getAddressDetail() {
        if (!TextUtils.isEmpty(AddressDetail)) {
            return AddressDetail;
        }
        return join(Street, Building, Floor, Unit);
    }

    /**
     * @return 省、市、区与详细地址
     */
    @Override
    public String getFullAddress() {
        // For example, province "A", city "B", an empty area and detail "C 5F" give "A B C 5F".
        return join(Province, City, Area, getAddressDetail());
    }

    /**
     * For example, join("Tower 1", null, "", "5A") gives "Tower 1 5A". A space is added only
     * before the second and later non-empty parts, and all-empty input gives an empty string.
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}

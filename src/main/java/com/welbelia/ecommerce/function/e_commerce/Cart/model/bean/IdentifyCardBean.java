/*
 * Holds a receiver's name and ID card number, set only through the constructor; the class has no
 * setters.
 */
package com.welbelia.ecommerce.function.e_commerce.Cart.model.bean;

/**
 * 收货人的姓名与身份证号（跨境商品清关用），存于本地
 */
public class IdentifyCardBean {

    private String IdentifyName;
    private String IdentifyNumber;

    public IdentifyCardBean(String identifyName, String identifyNumber) {
        IdentifyName = identifyName;
        IdentifyNumber = identifyNumber;
    }

    public String getIdentifyName() {
        return IdentifyName;
    }

    public String getIdentifyNumber() {
        return IdentifyNumber;
    }
}

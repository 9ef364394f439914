/*
 * Wraps the list of shop parts sent when an order is placed. The list is set once through its only
 * setter.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.util.ArrayList;

/**
 * 下单时送出的购物车内容：{"ResultData":[各商户的部分]}
 */
public class SimpleShopCartItemRootBean {

    private ArrayList<ShopCartBean> ResultData;

    public void setResultData(ArrayList<ShopCartBean> resultData) {
        ResultData = resultData;
    }
}

/*
 * Read-only server data for one changed line in an order. InventoryAndPriceId identifies the line,
 * and ProductPrice is the new price when the change is a price change.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.math.BigDecimal;

/**
 * 下单时后台发现改变了的商品：ChangeType 1 价格改变，2 售罄，3 下架；LimitState 为限购的状态
 */
public class OrderCreateModifyBean {

    private long InventoryAndPriceId;
    private int ChangeType;
    private BigDecimal ProductPrice;
    private long LimitState;
    private String InfoMessage;

    public long getInventoryAndPriceId() {
        return InventoryAndPriceId;
    }

    public int getChangeType() {
        return ChangeType;
    }

    public BigDecimal getProductPrice() {
        return ProductPrice;
    }

    public long getLimitState() {
        return LimitState;
    }

    public String getInfoMessage() {
        return InfoMessage;
    }
}

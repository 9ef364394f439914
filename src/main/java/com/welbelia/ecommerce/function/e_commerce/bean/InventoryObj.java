/*
 * Holds one priced stock entry: two spec ids and names, price, stock count, purchase limit, spec
 * number and image. It has getters only, so nothing in this class changes its values.
 * ProductDetailForProductObj compares these prices to find ranges and the cheapest entry.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class InventoryObj implements Serializable {
    private long InventoryAndPriceId;
    private long OneSpecNameId;
    private long TwoSpecNameId;
    private String OneName;
    private String TwoName;
    private BigDecimal Price;
    private int Inventory;
    private int LimitBuyNum;
    private String SpecImageUrl;
    private String SpecNo;

    /**
     * Empty string in place of null, unlike the other string getters.
     */
    public String getSpecImageUrl() {
        return SpecImageUrl == null ? "" : SpecImageUrl;
    }

    public long getInventoryAndPriceId() {
        return InventoryAndPriceId;
    }

    public long getOneSpecNameId() {
        return OneSpecNameId;
    }

    public long getTwoSpecNameId() {
        return TwoSpecNameId;
    }

    public String getOneName() {
        return OneName;
    }

    public String getTwoName() {
        return TwoName;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    public int getInventory() {
        return Inventory;
    }

    public String getSpecNo() {
        return SpecNo;
    }

    public int getLimitBuyNum() {
        return LimitBuyNum;
    }
}

/*
 * Holds one product line of a cart or order: identifiers, the two spec levels, prices, quantity
 * and stock state. Price and Inventory have setters so the cart can be refreshed from the server.
 * The line total and the spec label are derived on each call, not stored.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 购物车（订单）中的一件商品：规格（库存与价格 Id、两级规格）、单价与数量
 */
public class ShopCartProductBean implements Serializable {

    private long ShopCartId;
    private long ProductId;
    private String ProductName;
    private int PrivilegeType;
    private BigDecimal OriginalPrice;
    private BigDecimal Price;
    private int Quantity;
    /**
     * 库存；0 售罄，-1 已下架
     */
    private int Inventory;
    /**
     * Stored at construction but has no getter.
     */
    private String Remark;
    private long InventoryAndPriceId;
    private String OneSpecName;
    private long OneSpecId;
    private String TwoSpecName;
    private long TwoSpecId;

    public ShopCartProductBean(long shopCartId, long productId, String productName, int privilegeType, BigDecimal originalPrice, BigDecimal price,
                               int quantity, int inventory, String remark, long inventoryAndPriceId, String oneSpecName, long oneSpecId,
                               String twoSpecName, long twoSpecId) {
        ShopCartId = shopCartId;
        ProductId = productId;
        ProductName = productName;
        PrivilegeType = privilegeType;
        OriginalPrice = originalPrice;
        Price = price;
        Quantity = quantity;
        Inventory = inventory;
        Remark = remark;
        InventoryAndPriceId = inventoryAndPriceId;
        OneSpecName = oneSpecName;
        OneSpecId = oneSpecId;
        TwoSpecName = twoSpecName;
        TwoSpecId = twoSpecId;
    }

    public long getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    /**
     * Changes what getProductPriceSum() returns, and so the shop totals in ShopCartBeanGroup.
     */
    public void setPrice(BigDecimal price) {
        Price = price;
    }

    public int getQuantity() {
        return Quantity;
    }

    public int getInventory() {
        return Inventory;
    }

    /**
     * Setting 0 or -1 makes ShopCartBeanGroup report the shop as sold out or off the shelf.
     */
    public void setInventory(int inventory) {
        Inventory = inventory;
    }

    public long getInventoryAndPriceId() {
        return InventoryAndPriceId;
    }

    /**
     * @return 规格的名称（两级规格以空格分隔）
     */
    public String getSpecName() {
        // Examples: "Red" and "XL" give "Red XL"; null and "XL" give "XL"; two empty names give
        // "".
        StringBuilder sb = new StringBuilder();
        if (OneSpecName != null && !OneSpecName.isEmpty()) {
            sb.append(OneSpecName);
        }
        if (TwoSpecName != null && !TwoSpecName.isEmpty()) {
            // Adds the space only when a first-level name was written, so there is never a leading
            // space.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(TwoSpecName);
        }
        return sb.toString();
    }

    /**
     * @return 单价乘以数量
     */
    public BigDecimal getProductPriceSum() {
        // Price must be non-null. Example: 12.50 × 3 = 37.50, keeping Price's scale.
        return Price.multiply(new BigDecimal(Quantity));
    }
}

/*
 * Holds the product part of a product-detail response: name, rating, sales, prices, flash-sale
 * state, images and a list of InventoryObj price entries. The getters return stored values as they
 * are, so strings and lists may be null. Helper methods scan the price list to build a display
 * price range or to pick the cheapest entry.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import com.welbelia.mainland.publibs.helper.PriceUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class ProductDetailForProductObj implements Serializable {
    /**
     * Same value as NEW_USER in ProductDetailObj and ProductObj.
     */
    public static final int NEW_USER = 4;

    /**
     * Values of FlashSaleState.
     */
    public static final int NO_ATTEND = 0;
    public static final int ATTEND_BUT_NO_BEGIN = 1;
    public static final int HAD_BEGIN = 2;

    private long ProductId;
    private String ProductName;
    private boolean IsSellProduct;
    private int ProductFeedbackNum;
    private float ProductScoreAvg;
    private int SoldNum;
    private String Specification;
    private boolean IsDurable;
    private String ProductLife;
    private String LogoImage;
    private String OneCollectively;
    private String TwoCollectively;
    private BigDecimal Price;
    private BigDecimal OriginalPrice;
    private int PrivilegeType;
    private String CurrentServerTime;
    private int FlashSaleState;//0 未报名，1报名未开始,2已开始
    private String FlashSaleTime;
    private boolean IsUseGraphicDetails;
    private String GraphicDetails;
    private int IsLimitBuyNum;//是否限购
    boolean IsWeighing;
    /**
     * Both lists may be null when absent; the price helpers treat null and empty the same.
     */
    private ArrayList<ImageListObj> ImageList;
    private ArrayList<InventoryObj> InventoryAndPrice;
    String Advantage;
    String Tips;
    String MsgTip;


    public long getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public boolean isSellProduct() {
        return IsSellProduct;
    }

    public int getProductFeedbackNum() {
        return ProductFeedbackNum;
    }

    public float getProductScoreAvg() {
        return ProductScoreAvg;
    }

    public int getSoldNum() {
        return SoldNum;
    }

    public String getSpecification() {
        return Specification;
    }

    public boolean isDurable() {
        return IsDurable;
    }

    public String getProductLife() {
        return ProductLife;
    }

    public String getLogoImage() {
        return LogoImage;
    }

    public String getOneCollectively() {
        return OneCollectively;
    }

    public String getTwoCollectively() {
        return TwoCollectively;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    public int getFlashSaleState() {
        return FlashSaleState;
    }

    public int getPrivilegeType() {
        return PrivilegeType;
    }

    public BigDecimal getOriginalPrice() {
        return OriginalPrice;
    }

    public String getFlashSaleTime() {
        return FlashSaleTime;
    }

    public int getIsLimitBuyNum() {
        return IsLimitBuyNum;
    }

    public boolean isUseGraphicDetails() {
        return IsUseGraphicDetails;
    }

    public String getGraphicDetails() {
        return GraphicDetails;
    }

    /**
     * Returned as the raw string; no time parsing happens here.
     */
    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public boolean isWeighing() {
        return IsWeighing;
    }


    public String getMsgTip() {
        return MsgTip;
    }

    public String getAdvantage() {
        return Advantage;
    }

    /**
     * Advantage and Tips are the only fields with setters, so they can change after loading.
     */
    public void setAdvantage(String advantage) {
        Advantage = advantage;
    }

    public String getTips() {
        return Tips;
    }

    public void setTips(String tips) {
        Tips = tips;
    }

    public ArrayList<ImageListObj> getImageList() {
        return ImageList;
    }

    public ArrayList<InventoryObj> getInventoryAndPrice() {
        return InventoryAndPrice;
    }

    /**
     * Finds the lowest and highest price by compareTo, so 8.0 and 8.00 count as equal, then
     * formats each with PriceUtils. For prices 12, 8 and 15 it gives the formatted 8 and the
     * formatted 15 joined by a spaced dash. Equal prices give a single formatted price, and a null
     * or empty list gives an empty string.
     */
    public String getPriceRangeStr() {
        String result;
        if (null == InventoryAndPrice) {
            return "";
        }
        if (InventoryAndPrice.size() < 1) {
            return "";
        }
        BigDecimal minPrice = InventoryAndPrice.get(0).getPrice();
        BigDecimal maxPrice = minPrice;
        BigDecimal price;
        for (InventoryObj object : InventoryAndPrice) {
            price = object.getPrice();
            if (price.compareTo(minPrice) < 0) {
                minPrice = price;
            }
            if (price.compareTo(maxPrice) > 0) {
                maxPrice = price;
            }
        }

        String minStr = PriceUtils.getPriceString2showCN(minPrice);
        String maxStr = PriceUtils.getPriceString2showCN(maxPrice);
        if (minPrice.compareTo(maxPrice) == 0) {
            result = minStr;
        } else {
            result = minStr + " - " + maxStr;
        }
        return result;
    }

    public String getOriginalPriceRangeStr() {
        String result;
        if (null == InventoryAndPrice) {
            return "";
        }
        if (InventoryAndPrice.size() < 1) {
            return "";
        }
        BigDecimal minPrice = InventoryAndPrice.get(0).getPrice();
        BigDecimal maxPrice = minPrice;
        BigDecimal price;
        for (InventoryObj object : InventoryAndPrice) {
            price = object.getPrice();
            if (price.compareTo(minPrice) < 0) {
                minPrice = price;
            }
            if (price.compareTo(maxPrice) > 0) {
                maxPrice = price;
            }
        }

        String minStr = PriceUtils.getPriceString2showCN(minPrice);
        String maxStr = PriceUtils.getPriceString2showCN(maxPrice);
        if (minPrice.compareTo(maxPrice) == 0) {
            result = minStr;
        } else {
            result = minStr + " - " + maxStr;
        }
        return result;
    }

    /**
     * Returns the entry with the lowest price, or null for a null or empty list. Only a strictly
     * lower price replaces the pick, so the earliest entry wins a tie: for prices 10, 8, 8 it
     * returns the second entry.
     */
    public InventoryObj getInventoryObj() {
        if (null == InventoryAndPrice) {
            return null;
        }
        if (InventoryAndPrice.size() < 1) {
            return null;
        }
        BigDecimal minPrice = InventoryAndPrice.get(0).getPrice();
        InventoryObj objResult = InventoryAndPrice.get(0);
        BigDecimal price;
        for (InventoryObj object : InventoryAndPrice) {
            price = object.getPrice();
            if (price.compareTo(minPrice) < 0) {
                minPrice = price;
                objResult = object;
            }
        }
        return objResult;
    }
}

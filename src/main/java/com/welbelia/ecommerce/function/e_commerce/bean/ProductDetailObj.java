/*
 * Holds the shop side of a product-detail response: shop identity and rating, pickup and delivery
 * options, payment options, delivery fee rules and location. The product itself is held in Product
 * as a ProductDetailForProductObj. The class has getters only.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

public class ProductDetailObj {
    private long ShopId;
    private String ShopName;
    private boolean SelfBusiness;
    private int SpecPictureType;

    public int getSpecPictureType() {
        return SpecPictureType;
    }

    private float ShopScoreAvg;
    private boolean IsDeliverying;
    private boolean CanSelf;
    private boolean IsSelfSub;
    private float SelfSubtracting;
    private boolean CanCOD;
    private boolean CanOnlinePay;
    private float DeliveryFee;
    private boolean IsFreeShipping;
    private boolean IsDeliverySub;
    private float SatisfiedValue;
    private float DeliverySubtracting;
    private float Lng;
    private float Lat;
    private float Distance;

    /**
     * May be null when absent; callers reach the product's prices and inventory through it.
     */
    private ProductDetailForProductObj Product;

    /**
     * Activity type codes 0 to 4. NEW_USER has the same value as the constant of that name in
     * ProductObj and ProductDetailForProductObj, and nothing in this class reads these codes.
     */
    public static final int NO_ACTIVITY = 0;
    public static final int PLATFORM_INDULGENCE = 1;
    public static final int PANIC_BUY = 2;
    public static final int E_COOK = 3;
    public static final int NEW_USER = 4;

    public long getShopId() {
        return ShopId;
    }

    public String getShopName() {
        return ShopName;
    }

    public boolean isDeliverying() {
        return IsDeliverying;
    }

    public boolean isCanSelf() {
        return CanSelf;
    }

    public boolean isSelfSub() {
        return IsSelfSub;
    }

    public float getSelfSubtracting() {
        return SelfSubtracting;
    }

    public boolean isCanCOD() {
        return CanCOD;
    }

    public boolean isCanOnlinePay() {
        return CanOnlinePay;
    }

    public float getDeliveryFee() {
        return DeliveryFee;
    }

    public boolean isDeliverySub() {
        return IsDeliverySub;
    }

    public float getSatisfiedValue() {
        return SatisfiedValue;
    }

    public float getDeliverySubtracting() {
        return DeliverySubtracting;
    }

    public boolean isFreeShipping() {
        return IsFreeShipping;
    }

    public boolean isSelfBusiness() {
        return SelfBusiness;
    }

    public String getShopLogoImage() {
        return ShopLogoImage;
    }

    /**
     * Declared after its getter; where a field sits has no effect in Java.
     */
    private String ShopLogoImage;

    public float getShopScoreAvg() {
        return ShopScoreAvg;
    }

    public float getLng() {
        return Lng;
    }

    public float getLat() {
        return Lat;
    }

    public float getDistance() {
        return Distance;
    }

    public ProductDetailForProductObj getProduct() {
        return Product;
    }
}

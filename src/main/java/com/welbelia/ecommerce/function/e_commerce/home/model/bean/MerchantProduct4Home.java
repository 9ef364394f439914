/*
 * Read-only holder for one shop shown on the home page (id, name, logo) and its list of products,
 * each a nested Product with id, name, image and price.
 */
package com.welbelia.ecommerce.function.e_commerce.home.model.bean;

import java.util.ArrayList;

/**
 * 商城首页的商户及其几件商品
 */
public class MerchantProduct4Home {

    private long ShopId;
    private String ShopName;
    private String ShopLogo;
    private ArrayList<Product> ProductList;

    public long getShopId() {
        return ShopId;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getShopLogo() {
        return ShopLogo;
    }

    public ArrayList<Product> getProductList() {
        // Never returns null: an unset list yields a new empty list, so callers can loop without a
        // check, but items added to that list are not kept.
        return ProductList == null ? new ArrayList<Product>() : ProductList;
    }

    public static class Product {
        private long ProductId;
        private String ProductName;
        private String LogoImage;
        private double Price;

        public long getProductId() {
            return ProductId;
        }

        public String getProductName() {
            return ProductName;
        }

        public String getLogoImage() {
            return LogoImage;
        }

        public double getPrice() {
            return Price;
        }
    }
}

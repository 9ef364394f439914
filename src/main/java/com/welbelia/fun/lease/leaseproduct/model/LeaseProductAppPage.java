/*
 * Builds and recognizes app-local URIs for the lease product pages. Each newAppLocalInstance
 * starts from AppPageStarterPresenter's URI builder and appends the module name and the page name.
 * isLeaseProductModulePage matches a URI path exactly against the three PATH constants.
 */
package com.welbelia.fun.lease.leaseproduct.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

/**
 * 租借物品页面的 App 地址：App://com.welbelia.local/LeaseProduct/{页面}（与租借记录同一模块名）
 */
public class LeaseProductAppPage {

    public static final String MODULE_NAME = "LeaseProduct";

    /**
     * 路径须完全相同（不含查询参数）
     */
    public static boolean isLeaseProductModulePage(Uri appLocalUri) {
        String path = appLocalUri.getPath();
        if (path == null) {
            return false;
        }
        // A switch on strings needs constant cases, and each PATH is one because it is built from
        // final string literals. Example: the list page matches only the path
        // /LeaseProduct/LeaseProductList, so a trailing slash or a different case returns false.
        switch (path) {
            case LeaseProductList.PATH:
            case LeaseProductDetail.PATH:
            case LeaseProductCreator.PATH:
                return true;
            default:
                return false;
        }
    }

    public static class LeaseProductList {
        public static final String PAGE_NAME = "LeaseProductList";
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build().toString();
        }
    }

    /**
     * 参数 ProductId
     */
    public static class LeaseProductDetail {
        /**
         * The page name differs from the class name, so its path is
         * /LeaseProduct/GetLeaseProductDetails.
         */
        public static final String PAGE_NAME = "GetLeaseProductDetails";
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;
        public static final String PARAMETER_ProductId = "ProductId";

        /**
         * The product id travels as a query parameter, which getPath leaves out, so a detail URI
         * matches whatever id it carries.
         */
        public static String newAppLocalInstance(String productId) {
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .appendQueryParameter(PARAMETER_ProductId, productId)
                    .build().toString();
        }
    }

    public static class LeaseProductCreator {
        public static final String PAGE_NAME = "LeaseProductCreator";
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build().toString();
        }
    }
}

/*
 * Fixed page codes that label browsing records in the mall statistics. Each method returns a
 * constant string and keeps no state.
 */
package com.welbelia.ecommerce.function.e_commerce.statistics;

/**
 * 商城统计的页面代码（浏览记录的标签）
 */
public class StaticsParamsFactory {

    public static String getOpenApp() {
        return "GO_OpenApp";
    }

    /**
     * 商城首页
     */
    public static String getGO() {
        return "GO_Home";
    }

    /**
     * 首页的查找
     */
    public static String getGoFirstSearch() {
        return "GO_FirstSearch";
    }

    /**
     * 积分商城
     */
    public static String getPointMall() {
        return "GO_PointMall";
    }
}

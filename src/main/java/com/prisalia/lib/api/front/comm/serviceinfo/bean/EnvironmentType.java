/*
 * Integer codes for routing server environments, with helpers that turn a code into a production
 * flag, a domestic flag or a display name.
 */
package com.prisalia.lib.api.front.comm.serviceinfo.bean;

/* 路由服务器的类型定义
 */
public class EnvironmentType {
    public static final int DEV = 0;
    public static final int SIT = 1;
    public static final int UAT = 2;
    public static final int PRO_INSIDE = 3;
    public static final int PRO_OUTSIDE = 4;
    public static final int LOCAL = 5;
    /**
     * Uses its own 0/1 scale for the oversea field, separate from the environment codes above.
     */
    public static final int IS_OVERSEA = 1; // 是否境外：0境内，1境外

    public static boolean isProduct(int environment) {
        return environment == PRO_INSIDE || environment == PRO_OUTSIDE;
    }

    public static boolean isInside(int isOversea) {
        return isOversea != IS_OVERSEA;
    }

    public static String getEnvironmentName(int environment) {
        String environmentName;
        // Any code outside 0 to 4, LOCAL (5) included, falls to default and gets the local
        // environment name.
        switch (environment) {
            case DEV:
                environmentName = "开发环境";
                break;
            case SIT:
                environmentName = "SIT";
                break;
            case UAT:
                environmentName = "UAT";
                break;
            case PRO_INSIDE:
                environmentName = "境内生产";
                break;
            case PRO_OUTSIDE:
                environmentName = "境外生产";
                break;
            default:
                environmentName = "本地环境";
                break;
        }
        return environmentName;
    }
}

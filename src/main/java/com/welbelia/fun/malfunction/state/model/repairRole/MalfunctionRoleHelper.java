/*
 * Maps a role string to one of eight values supplied by the caller. Callers can then choose a
 * value per role without repeating the switch.
 */
package com.welbelia.fun.malfunction.state.model.repairRole;

/**
 * 按报修角色类型取值：住户（"Tenant" 及未知类型），或职员 AppStaffRole
 * 1,報事報修|2,清潔接單|3,保安接單|4,客服接單|5,維修施工|6,事項查核|7,事項批閱
 */
public class MalfunctionRoleHelper {

    public static final String ROLE_TENANT = "Tenant";

    public static <T> T getObj8RoleType(String role, T tenant, T reporter, T cleaner, T security,
                                        T customerService, T repairer, T checker, T reviewer) {
        // This check is needed because a switch on a null String throws NullPointerException. A
        // null role counts as tenant, as do "Tenant" and any unlisted value such as "8".
        if (role == null) {
            return tenant;
        }
        switch (role) {
            case "1":
                return reporter;
            case "2":
                return cleaner;
            case "3":
                return security;
            case "4":
                return customerService;
            case "5":
                return repairer;
            case "6":
                return checker;
            case "7":
                return reviewer;
            default:
                return tenant;
        }
    }
}

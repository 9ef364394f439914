package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.repairRole;

/**
 * 收楼与执修的职员角色（AppStaffRole）：-1 业主，1~8、13~15 各类职员
 */
public class HoaFulRoleHelper {

    /**
     * @return 可以新增缺陷的角色："-1"（业主）、"13" 及未知的角色
     */
    public static boolean checkIfDefectCreator(String role) {
        return getObj8RoleType(role, true, false, false, false, false, false, false, false, false, true, false, false);
    }

    /**
     * 按角色选一个值："-1" 及未知角色为 role_1；"2" role_2，"1" role_3，"3" role_4，"4" role_5，"5" role_6，
     * "6" role_7，"7" role_8，"8" role_9，"13" role_10，"14" role_11，"15" role_12
     */
    public static <T> T getObj8RoleType(String role, T role_1, T role_2, T role_3, T role_4, T role_5, T role_6,
                                        T role_7, T role_8, T role_9, T role_10, T role_11, T role_12) {
        if (role == null) {
            return role_1;
        }
        switch (role) {
            case "2":
                return role_2;
            case "1":
                return role_3;
            case "3":
                return role_4;
            case "4":
                return role_5;
            case "5":
                return role_6;
            case "6":
                return role_7;
            case "7":
                return role_8;
            case "8":
                return role_9;
            case "13":
                return role_10;
            case "14":
                return role_11;
            case "15":
                return role_12;
            default:
                return role_1;
        }
    }
}

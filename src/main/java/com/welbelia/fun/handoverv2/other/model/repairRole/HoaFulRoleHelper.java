/*
 * Decides from the string role ids in a HoaFulRole's staff-permission list whether a user counts
 * as a general user, a defect creator, FUL staff or HOA staff. Each single-id check passes a fixed
 * row of twelve booleans to the generic selector getObj8RoleType, which returns the value matched
 * to the id. The HoaFulRole overloads loop over the permissions and return true at the first id
 * that passes.
 */
package com.welbelia.fun.handoverv2.other.model.repairRole;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.repairRole.HoaFulRole;

public class HoaFulRoleHelper {
    public static boolean checkIfUser(HoaFulRole role) {
        // Returns true as soon as any permission equals "-1", and an empty list gives false.
        for(String irole : role.getHoaFulAppStaffPermission()) {
            if(Boolean.valueOf("-1".equals(irole))){
                return true;
            }
        }
        return false;
    }

    public static boolean checkIfDefectCreator(String irole) {
        Boolean role = true;
        Boolean flaseRole = false;
        // This is true for "-1", for "14" and for any id the selector does not list, because only
        // the first and eleventh values are true.
        return getObj8RoleType(irole, role, flaseRole, flaseRole, flaseRole, flaseRole, flaseRole, flaseRole, flaseRole, flaseRole, role, flaseRole, flaseRole);
    }

    public static boolean checkIfFulStaff(HoaFulRole role) {
        for(String irole : role.getHoaFulAppStaffPermission()) {
            if(checkIfFulStaff(irole)){
                return true;
            }
        }
        return false;
    }

    public static boolean checkIfFulStaff(String irole) {
        Boolean role = true;
        Boolean flaseRole = false;
        // Traced through the selector, this is true for "3", "4", "5", "6", "8", "13", "14" and
        // "15", and false for "1", "2", "7", "-1" and unknown ids.
        return getObj8RoleType(irole, flaseRole, flaseRole, flaseRole, role, role, role, role, flaseRole, role, role, role, role);
    }

    public static boolean checkIfHoaStaff(HoaFulRole role) {
        for(String irole : role.getHoaFulAppStaffPermission()) {
            if(checkIfHoaStaff(irole)){
                return true;
            }
        }
        return false;
    }

    public static boolean checkIfHoaStaff(String irole) {
        Boolean role = true;
        Boolean flaseRole = false;
        // This is true only for "2", "7" and "15", so "15" also passes the FUL staff check.
        return getObj8RoleType(irole, flaseRole, role, flaseRole, flaseRole, flaseRole, flaseRole, flaseRole, role, flaseRole, flaseRole, flaseRole, role);
    }

    // Picks the value that belongs to the given role id; "-1" and unknown ids give the first value.
    public static <T>  T getObj8RoleType(String irole, T role_1, T role_2, T role_3, T role_4, T role_5, T role_6, T role_7, T role_8, T role_9, T role_10, T role_11, T role_12) {
        T role = role_1;
        // A String switch throws NullPointerException on a null irole. The cases do not follow
        // argument order: "1" picks the third value and "2" the second, so callers must place
        // values by this mapping, not by id.
        switch (irole){
            case "-1":
                break;
            case "15":
                role = role_12;
                break;
            case "14":
                role = role_11;
                break;
            case "13":
                role = role_10;
                break;
            case "8":
                role = role_9;
                break;
            case "7":
                role = role_8;
                break;
            case "5":
                role = role_6;
                break;
            case "6":
                role = role_7;
                break;
            case "4":
                role = role_5;
                break;
            case "3":
                role = role_4;
                break;
            case "2":
                role = role_2;
                break;
            case "1":
                role = role_3;
                break;
        }
        return role;
    }

}

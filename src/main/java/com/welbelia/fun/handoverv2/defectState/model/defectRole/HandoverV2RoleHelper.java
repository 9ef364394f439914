package com.welbelia.fun.handoverv2.defectState.model.defectRole;

public class HandoverV2RoleHelper {

    //region Handover v2.2 role type

    /**
     * Owner
     * -1	Owner	E/A
     * -1	Building Committee	E/A
     * -1	Land & Warrant	E/A
     */
    public static boolean isRoleHandoverV22Owner(String role) {
        // The literal is the receiver, so a null role returns false without throwing. The checks
        // below work the same way.
        return "-1".equals(role);
    }

    /**
     * -200	Site Supervisor /Monitoring Group	Defect Maintenance – Site Supervisor/ Monitoring Group
     */
    public static boolean isRoleHandoverV22MonitoringGroup(String role) {
        return "-200".equals(role);
    }

    /**
     * -203	DDC Follow up - Sub
     */
    public static boolean isRoleHandoverV22FollowUp(String role) {
        return "-203".equals(role);
    }

    /**
     * -201	DDC Follow up - main
     */
    public static boolean isRoleHandoverV22FollowUpMain(String role) {
        return "-201".equals(role);
    }

    /**
     * -204	Supervisor	Defect Maintenance – Supervisor
     */
    public static boolean isRoleHandoverV22Supervisor(String role) {
        return "-204".equals(role);
    }

    /**
     * -205	Check
     */
    @Deprecated
    public static boolean isRoleHandoverV22Check(String role) {
        return "-205".equals(role);
    }

    /**
     * -202	DDC Acceptance
     */
    public static boolean isRoleHandoverV22Acceptance(String role) {
        return "-202".equals(role);
    }

    /**
     * The codes are distinct, so branch order does not change the result. Anything not listed gets
     * ownerType, including null, the supervisor code -204 and positive subcontractor ids.
     */
    public static <T> T getObj8RoleType(final String role, final T monitoringGroupType, final T followUpSubType,
                                        final T followUpMainType, final T acceptanceType, @Deprecated final T checkType,
                                        final T ownerType) {
        if (isRoleHandoverV22MonitoringGroup(role)) {
            return monitoringGroupType;
        } else if (isRoleHandoverV22FollowUp(role)) {
            return followUpSubType;
        } else if (isRoleHandoverV22FollowUpMain(role)) {
            return followUpMainType;
        } else if (isRoleHandoverV22Acceptance(role)) {
            return acceptanceType;
        } else if (isRoleHandoverV22Check(role)) {
            return checkType;
        } else {
            return ownerType;
        }
    }

    public static boolean isSubcontractor(final String role) {
        boolean isSubcontractor = false;
        try {
            // A null or non-numeric role throws NumberFormatException and yields false. 0 and the
            // negative role codes are not subcontractors.
            int subcontractorId = Integer.valueOf(role);
            if (subcontractorId > 0) {
                isSubcontractor = true;
            }
        } catch (NumberFormatException e) {
            // Not a numeric role id, so not a subcontractor.
        }
        return isSubcontractor;
    }

    //endregion

    //region Check Stuff Role

    /**
     * Only get the user permission
     * @param role
     * @return
     */
    public static boolean checkIfUser(HandoverV2Role role){
        // Returns true if any permission entry is "-1". An empty list gives false.
        for(String str :role.getHandoverV2AppStaffPermission()){
            if(Boolean.valueOf("-1".equals(str))){
                return true;
            }
        }

        return false;
    }

    /**
     * For Handover Staff: every handover staff role, not owners.
     *
     * @param appStaffRole
     * @return
     */
    public static boolean checkIfHandoverV2Staff(final String appStaffRole) {
        // Supervisor (-204) and subcontractors fall through to ownerType here, so they count as
        // non-staff.
        return HandoverV2RoleHelper.getObj8RoleType(appStaffRole, true, true,
                true, true, true, false);
    }

    /**
     * 是否能修改缺陷等
     *
     * @param appStaffRole
     * @return
     */
    public static boolean checkIfHandoverV2DefectRole(final String appStaffRole) {
        return HandoverV2RoleHelper.getObj8RoleType(appStaffRole, true, false,
                false, false, false, false);
    }

    //endregion
}

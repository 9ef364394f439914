/*
 * Holds a staff member's identity, display names in three variants, and the list of malfunction
 * classes they are linked to. Each class is a nested AppStaffMalfunctionClassEntityBean with an
 * id, name and type. The display names and the class list have getter and setter pairs, while
 * UserId has only a getter. The nested bean implements Serializable but StaffBean itself does not,
 * and java.io.Serializable is imported for that nested type.
 */
package com.welbelia.fun.handoverv2.defect.model.bean;

import java.io.Serializable;
import java.util.List;

public class StaffBean {
    String Gender;

    public String getUserId() {
        return UserId;
    }

    String UserId;
    String UserToken;
    String AppStaffPermission;
    String UserName;
    String UserDisplayName;
    private String UserChiDisplayName;
    private String UserSimChiDisplayName;
    private String UserEngDisplayName;

    public String getUserDisplayName() {
        return UserDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        UserDisplayName = userDisplayName;
    }

    public String getUserChiDisplayName() {
        return UserChiDisplayName;
    }

    public void setUserChiDisplayName(String userChiDisplayName) {
        UserChiDisplayName = userChiDisplayName;
    }

    public String getUserSimChiDisplayName() {
        return UserSimChiDisplayName;
    }

    public void setUserSimChiDisplayName(String userSimChiDisplayName) {
        UserSimChiDisplayName = userSimChiDisplayName;
    }

    public String getUserEngDisplayName() {
        return UserEngDisplayName;
    }

    public void setUserEngDisplayName(String userEngDisplayName) {
        UserEngDisplayName = userEngDisplayName;
    }


    /**
     * Stored and returned by reference, so a caller that changes the list passed to the setter
     * also changes what the getter returns.
     */
    private List<AppStaffMalfunctionClassEntityBean> AppStaffMalfunctionClassEntity;

    public List<AppStaffMalfunctionClassEntityBean> getAppStaffMalfunctionClassEntity() {
        return AppStaffMalfunctionClassEntity;
    }

    public void setAppStaffMalfunctionClassEntity(List<AppStaffMalfunctionClassEntityBean> appStaffMalfunctionClassEntity) {
        this.AppStaffMalfunctionClassEntity = appStaffMalfunctionClassEntity;
    }

    /**
     * Static nested, so it can be created without a StaffBean instance; each entry carries one
     * malfunction class id with its name and type code.
     */
    public static class AppStaffMalfunctionClassEntityBean implements Serializable {

        private String MalfunctionClassId;
        private String Name;
        private int Type;

        public String getMalfunctionClassId() {
            return MalfunctionClassId;
        }

        public void setMalfunctionClassId(String MalfunctionClassId) {
            this.MalfunctionClassId = MalfunctionClassId;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}

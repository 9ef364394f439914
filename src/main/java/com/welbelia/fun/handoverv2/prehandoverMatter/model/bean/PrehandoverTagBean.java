/*
 * Immutable pairing of a display name with a malfunction class id, serializable through Java
 * serialization because it implements Serializable.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.model.bean;

import java.io.Serializable;

public class PrehandoverTagBean implements Serializable {
    public static final String STRING_EMPTY_MATTER_PLACE_ID = "N/A";
    private final String MalfunctionClassId;
    private final String Name;

    public PrehandoverTagBean(String MalfunctionClassId, String Name) {
        this.MalfunctionClassId = MalfunctionClassId;
        this.Name = Name;
    }

    /**
     * A tag built from a name alone gets STRING_EMPTY_MATTER_PLACE_ID as its id instead of null,
     * so callers can test for that constant.
     */
    public PrehandoverTagBean(String Name) {
        this.MalfunctionClassId = STRING_EMPTY_MATTER_PLACE_ID;
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public String getMalfunctionClassId() {
        return MalfunctionClassId;
    }
}

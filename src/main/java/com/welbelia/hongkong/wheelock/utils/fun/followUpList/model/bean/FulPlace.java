/*
 * Immutable place value: both fields are final and set once, and the name-only constructor
 * delegates to the two-argument one with the marker id.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import java.io.Serializable;

/**
 * 事项的位置：分类 id 与名称；只有名称的位置 id 为 "N/A"
 */
public class FulPlace implements Serializable {
    /**
     * A String marker, so compare it with equals rather than ==.
     */
    public static final String STRING_EMPTY_MATTER_PLACE_ID = "N/A";

    private final String MalfunctionClassId;
    private final String Name;

    public FulPlace(String id, String name) {
        MalfunctionClassId = id;
        Name = name;
    }

    public FulPlace(String name) {
        this(STRING_EMPTY_MATTER_PLACE_ID, name);
    }

    public String getMatterPlaceId() {
        return MalfunctionClassId;
    }

    public String getMatterPlaceName() {
        return Name;
    }
}

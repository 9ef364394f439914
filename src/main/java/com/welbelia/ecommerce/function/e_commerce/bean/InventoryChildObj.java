/*
 * Holds one spec option: its id, its name and an optional image URL, with one constructor for
 * options without an image and one for options with one.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

public class InventoryChildObj implements Serializable {
    private long SpecNameId;
    private String SpecName;
    private String SpecImageUrl;

    /**
     * Gives an empty string when no image was set, as with the two-argument constructor.
     */
    public String getSpecImageUrl() {
        return SpecImageUrl == null ? "" : SpecImageUrl;
    }

    public InventoryChildObj(long specNameId, String specName) {
        SpecNameId = specNameId;
        SpecName = specName;
    }

    public InventoryChildObj(long specNameId, String specName, String specImageUrl) {
        SpecNameId = specNameId;
        SpecName = specName;
        SpecImageUrl = specImageUrl;
    }

    public long getSpecNameId() {
        return SpecNameId;
    }

    public String getSpecName() {
        return SpecName;
    }
}

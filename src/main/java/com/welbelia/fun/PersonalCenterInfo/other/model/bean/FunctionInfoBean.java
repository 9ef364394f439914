/*
 * Gson-filled bean for one entry within a function group: its name, icon, link details,
 * certification flag, quantity and point id. String getters return "" instead of null, so callers
 * need no null checks. equals and hashCode use name, icon URL, URL type, link address, link type
 * and quantity but leave out NeedCertified and PointId, so two entries differing only in those two
 * fields compare equal.
 */
package com.welbelia.fun.PersonalCenterInfo.other.model.bean;

import androidx.annotation.Nullable;

import java.util.Objects;

public class FunctionInfoBean {

    /**
     * Field names are capitalized to match the server's JSON keys, because Gson maps fields by
     * name.
     */
    String FunctionName;
    String FunctionIconURL;
    String URLType;
    String LinkAddress;
    int LinkType;
    boolean NeedCertified;
    /**
     * Quantity arrives as text rather than a number, so callers must parse it themselves if they
     * need arithmetic.
     */
    String Quantity;
    long PointId;

    public long getPointId() {
        return PointId;
    }

    public boolean isNeedCertified() {
        return NeedCertified;
    }
    public String getFunctionName() {
        return FunctionName == null?"":FunctionName;
    }

    public String getFunctionIconURL() {
        return FunctionIconURL == null?"":FunctionIconURL;
    }

    public String getURLType() {
        return URLType == null?"":URLType;
    }

    public String getLinkAddress() {
        return LinkAddress == null?"":LinkAddress;
    }

    public int getLinkType() {
        return LinkType;
    }

    public String getQuantity() {
        return Quantity == null?"":Quantity;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FunctionInfoBean bean = (FunctionInfoBean) obj;
        return  LinkType == bean.LinkType &&
                Objects.equals(FunctionName, bean.FunctionName) &&
                Objects.equals(FunctionIconURL, bean.FunctionIconURL) &&
                Objects.equals(URLType, bean.URLType) &&
                Objects.equals(LinkAddress, bean.LinkAddress) &&
                Objects.equals(Quantity, bean.Quantity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                FunctionName,
                FunctionIconURL,
                URLType,
                LinkAddress,
                LinkType,
                Quantity);
    }
}

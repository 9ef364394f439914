/*
 * Holds one malfunction class, by name and id, with its list of offline malfunction image beans;
 * its getters turn nulls into empty values.
 */
package com.welbelia.fun.handover.creator.defect.view.base;

import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineMalfunctionImageBean;

import java.util.ArrayList;
import java.util.List;

public class MalfunctionImageTypeBean {

    private String MalfunctionClassName;
    private long MalfunctionClassId;
    /**
     * Starts as an empty list, so it is null only after setRQOfflineMalfunctionImage(null).
     */
    List<RQOfflineMalfunctionImageBean> RQOfflineMalfunctionImage = new ArrayList<>();

    public String getMalfunctionClassName() {
        return MalfunctionClassName == null ? "" : MalfunctionClassName;
    }

    public void setMalfunctionClassName(String MalfunctionClassName) {
        this.MalfunctionClassName = MalfunctionClassName;
    }

    public long getMalfunctionClassId() {
        return MalfunctionClassId;
    }

    public void setMalfunctionClassId(long MalfunctionClassId) {
        this.MalfunctionClassId = MalfunctionClassId;
    }

    public List<RQOfflineMalfunctionImageBean> getRQOfflineMalfunctionImage() {
        // When the field is null, a new empty list is returned but not stored, so items added to
        // it are lost.
        return (RQOfflineMalfunctionImage == null) ? new ArrayList<RQOfflineMalfunctionImageBean>() : RQOfflineMalfunctionImage;
    }

    public void setRQOfflineMalfunctionImage(List<RQOfflineMalfunctionImageBean> RQOfflineMalfunctionImage) {
        this.RQOfflineMalfunctionImage = RQOfflineMalfunctionImage;
    }
}

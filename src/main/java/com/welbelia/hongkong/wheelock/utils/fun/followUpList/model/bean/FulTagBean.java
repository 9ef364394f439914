/*
 * A plain holder of one class entry's id and name with getters only; Gson fills it in
 * FulDataManager and FulMatterEditionPresenter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import java.io.Serializable;

/**
 * 一个执修分类（GetMalfunctionClass 的一项：修缮类别、事项位置、Type 或 LongItem）
 */
public class FulTagBean implements Serializable {
    private String MalfunctionClassId;
    private String Name;

    public String getMalfunctionClassId() {
        return MalfunctionClassId;
    }

    public String getName() {
        return Name;
    }
}

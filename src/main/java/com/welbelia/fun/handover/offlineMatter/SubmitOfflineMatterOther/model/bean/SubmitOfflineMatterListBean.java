/*
 * Wraps a list of SubmitOfflineMatterBean in one Serializable object and finds an entry by user.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SubmitOfflineMatterListBean implements Serializable {
    public List<SubmitOfflineMatterBean> list;

    public List<SubmitOfflineMatterBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<SubmitOfflineMatterBean> list) {
        this.list = list;
    }

    /*
    * 获取指定userid的物件
    * */
    public SubmitOfflineMatterBean getBean(String UserId) {
        // Starts with a new empty bean, so a miss returns that bean, never null and not added to
        // the list. A match needs equal user IDs, with null equal to null, and Type 0 or 1.
        SubmitOfflineMatterBean bean = new SubmitOfflineMatterBean();
        for (SubmitOfflineMatterBean other : getList()) {
            if (Objects.equals(other.getUserId(), UserId) && (other.getType() == 0 || other.getType() == 1)) {
                bean = other;
                break;
            }
        }
        return bean;
    }
}

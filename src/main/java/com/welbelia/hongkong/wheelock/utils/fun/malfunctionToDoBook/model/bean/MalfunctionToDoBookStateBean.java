/*
 * Holds one state entry of a repair to-do behind read-only getters; the state list presenter keeps
 * a list of these for its page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean;

/**
 * 执修待办的一条状态记录：状态、时间与说明
 */
public class MalfunctionToDoBookStateBean {

    String StateName;
    String AddTime;
    String Remark;

    public String getStateName() {
        return StateName;
    }

    public String getAddTime() {
        return AddTime;
    }

    public String getRemark() {
        return Remark;
    }
}

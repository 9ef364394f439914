/*
 * Holds the ResultType code and ResultMessage text the server returns for a personal-centre
 * operation; read only.
 */
package com.welbelia.basic.pc_hk.model.bean;

/**
 * 个人中心操作的结果：类型与说明
 */
public class ResultTypeBean {
    private int ResultType;
    private String ResultMessage;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}

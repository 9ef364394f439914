/*
 * Holds the outcome of a matter submission: the result type code, a message that callers can
 * overwrite, and the malfunction id generated by the server.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

/**
 * 项目提交结果Bean
 */
public class FulSubmitResultType {
    /**
     * ResultType : 1
     * ResultMessage : String
     */

    int ResultType;
    private String ResultMessage;

    /**
     * 服务器生成的订单ID
     */
    String MalfunctionId;

    public int getResultType() {
        return ResultType;
    }

    public String getMalfunctionId() {
        return MalfunctionId;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    public void setResultType(int resultType) {
        ResultType = resultType;
    }
}

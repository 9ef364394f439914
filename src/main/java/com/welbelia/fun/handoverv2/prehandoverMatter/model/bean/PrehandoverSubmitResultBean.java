/*
 * Holds the reply to a submission: a result type and message, the malfunction, class and image
 * ids, and an unread message count. Nothing is initialised, so the strings read null and the ints
 * 0 until filled.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.model.bean;

public class PrehandoverSubmitResultBean {
    private String MalfunctionClassId;
    /**
     * ResultType and MalfunctionId have no access modifier, so same-package code can assign them
     * directly; other code can only read them.
     */
    int ResultType;
    String MalfunctionId;
    private int UnReadMsgCount;
    private String ResultMessage;
    private String MalfunctionImageId;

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

    public int getUnReadMsgCount() {
        return UnReadMsgCount;
    }

    public void setUnReadMsgCount(int unReadMsgCount) {
        UnReadMsgCount = unReadMsgCount;
    }

    public String getMalfunctionImageId() {
        return MalfunctionImageId;
    }

    public void setMalfunctionImageId(String malfunctionImageId) {
        MalfunctionImageId = malfunctionImageId;
    }

    public String getMalfunctionClassId() {
        return MalfunctionClassId;
    }
}

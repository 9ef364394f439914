package com.welbelia.fun.inboxMsg.model.bean;

/**
 * 站内信操作（删除、标记已读）及未读数目请求的结果：ResultType 1 为成功，UnReadMsgCount 为操作后的未读数目
 */
public class ResultTypeBean {
    private int ResultType;
    private String ResultMessage;
    private long UnReadMsgCount;

    public int getType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public long getUnReadMsgCount() {
        return UnReadMsgCount;
    }
}

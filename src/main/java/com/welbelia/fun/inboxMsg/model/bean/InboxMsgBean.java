/*
 * Holds one inbox message as Gson reads it from JSON and as the paging framework tracks it. The
 * capitalized private fields match JSON keys by exact name, since the model parses with a default
 * Gson. The m-prefixed fields carry local state: page and row positions set through PageBuzObj,
 * and an edit-mode check flag. The paging framework identifies an item by InboxMsgId and uses the
 * server time string as its start tag.
 */
package com.welbelia.fun.inboxMsg.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;

import org.joda.time.DateTime;

public class InboxMsgBean implements PageBuzObj, Serializable {
    public final static String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_InboxMsg";
    /**
     * Field names must match the server's JSON keys exactly; after a rename the field simply stays
     * null when parsed.
     */
    private String InboxMsgId;
    private String ClassID;
    private String MsgID;
    private boolean IsRead;
    private String MsgModuleType;
    private String Content;
    private String CurrentServerTime;
    private String MsgModulePermissionName;
    private String MsgModuleClassName;

    /**
     * Set through setPagination and setRowNumber; both stay 0 until then.
     */
    private int mPagination;
    private int mRowNumber;

    private String AddTime;


    /**
     * Local selection flag for edit mode; it starts false for every bean, whether it is created
     * directly or parsed by Gson through the no-argument constructor.
     */
    private boolean mCheckInEditionMode = false;
    public String getInboxMsgId() {
        return InboxMsgId;
    }
    public String getClassID() {
        return ClassID;
    }
    public String getMsgID() {
        return MsgID;
    }
    public boolean isRead() {
        return IsRead;
    }
    public void setRead(boolean read) {
        IsRead = read;
    }
    public String getMsgModuleType() {
        return MsgModuleType;
    }
    public String getContent() {
        return Content;
    }
    public String getCurrentServerTime() {
        return CurrentServerTime;
    }
    public String getMsgModulePermissionName() {
        return MsgModulePermissionName;
    }
    public void setMsgModulePermissionName(String moduleName) {
        MsgModulePermissionName = moduleName;
    }
    public String getMsgModuleClassName() {return MsgModuleClassName;}
    public void setMsgModuleClassName(String msgModuleClassName) {MsgModuleClassName = msgModuleClassName;}

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        // The start tag is the server time string, not the add time.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return InboxMsgId;
    }

    public static InboxMsgBean newAdditionInstance(){
        InboxMsgBean inboxMsgBean = new InboxMsgBean();
        return inboxMsgBean;
    }

    public DateTime getAddTime() {
        // Parsed again on each call through Joda's string conversion, so the stored text must be
        // an ISO-8601 date-time.
        return new DateTime(AddTime);
    }

    public boolean isCheckInEditionMode() {
        return mCheckInEditionMode;
    }

    public void setCheckInEditionMode(boolean checkInEditionMode) {
        mCheckInEditionMode = checkInEditionMode;
    }

}

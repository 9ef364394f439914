/*
 * Holds one list or detail item with an id and a name. It implements PageBuzObj so paging code can
 * store and read its page and row numbers and read its start tag and id string.
 * newAdditionInstance uses the no-argument constructor, so its id and name stay null.
 */
package com.quaneza.acxvirtualcard.http.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class HttpBean implements PageBuzObj{
    public static final String ID_LOCAL_ADDITION="0";
    public static HttpBean newAdditionInstance(){
         return new HttpBean();
    }

    private int mPagination;
    private int mRowNumber;

    private String HttpId;
    private String Name;
    private String CurrentServerTime;

    public HttpBean(String id,String name){
       this.HttpId =id;
       this.Name =name;
    }
    public HttpBean(){}


    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getHttpId() {
        return HttpId;
    }

    @Override public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        this.mPagination = pagination;
    }

    @Override public int getRowNumber() {
        return mRowNumber;
    }

    @Override public void setRowNumber(int rowNumber) {
        this.mRowNumber = rowNumber;
    }

    /**
     * No constructor or setter in this class assigns the server time, so beans built in code
     * return null here.
     */
    @Override public String getStartTag() {
        //此处由服务端加
        return CurrentServerTime;
    }

    @Override public String getIdStr() {
        return HttpId;
    }
}

/*
 * Holds the parsed GetCurrentServerTime reply: the server time as an unparsed string, plus the
 * result code and message exposed through BaseBuzObjDataManager.ResultType. Gson fills the fields
 * by their exact names, so they must match the JSON keys.
 */
package com.welbelia.basic.fun.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * 取得當前服務器時間
 */
public class GetCurrentServerTimeResultBean implements BaseBuzObjDataManager.ResultType {

  
    /**
     * CurrentServerTime: 2015-05-25T16:35:00+08:00
     * ResultType : 1
     * ResultMessage : 取得成功。
     */

    private String CurrentServerTime;  //目前主機時間
    private int ResultType;//執行結果 2為失敗，1為成功
    private String ResultMessage;//執行結果訊息

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public void setCurrentServerTime(String CurrentServerTime) {
        this.CurrentServerTime = CurrentServerTime;
    }

    @Override
    public int getResultType() {
        return ResultType;
    }

    @Override
    public String getResultMessage() {
        return ResultMessage;
    }
}

/*
 * Common response envelope extended by request beans: content, key id, message, a registration
 * type, and a result type exposed through BaseBuzObjDataManager.ResultType. It is Serializable.
 */
package com.quaneza.acxvirtualcard.http.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

import java.io.Serializable;

public class ResultBean implements BaseBuzObjDataManager.ResultType, Serializable{
    private   String     Content;
    private   String     KeyId;
    private   String     ResultMessage;
    private   int            ResultType;
    private   int            RegisterType;

    public void setResultType(int resultType) {
        ResultType = resultType;
    }

    public void setKeyId(String keyId) {
        KeyId = keyId;
    }

    public void setRegisterType(int registerType) {
        RegisterType = registerType;
    }

    public int getRegisterType() {
        return RegisterType;
    }

    /**
     * Content and key id come back as empty strings when null. ResultMessage is returned raw and
     * may be null.
     */
    public String getContent() {
        return Content==null?"": Content;
    }

    public String getKeyId() {
        return KeyId==null?"": KeyId;
    }

    @Override
    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}

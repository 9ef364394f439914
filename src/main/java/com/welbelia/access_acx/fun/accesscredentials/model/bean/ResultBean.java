package com.welbelia.access_acx.fun.accesscredentials.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Read-only here: there are no setters. A fresh instance reports ResultType 0, meaning success,
 * with null message, introduction and name.
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType{
    /**
    ResultType	int	1可为空	结果类型，0 成功，-1 失败
    ResultMessage	string		 成功或者失败的原因
    Introduction	string		门牌号
    AccessName	string
    */

    /***
     * 0 成功，-1 失败
     * */
    private int ResultType;

    /***
     * 错误信息
     * */
    private String ResultMessage;

    /**
     * 筒子楼/门牌号
     * */
    private String Introduction;


    /**
     * 权限名称
     * */
    private String AccessName;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public String getAccessName() {
        return AccessName;
    }
}

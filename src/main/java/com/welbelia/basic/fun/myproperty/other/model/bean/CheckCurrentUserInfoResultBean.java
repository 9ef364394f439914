/*
 * Holds the outcome of a current-user check: a result type and message exposed through the
 * ResultType contract, plus the user bean attached to the result.
 */
package com.welbelia.basic.fun.myproperty.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.pub.model.bean.UserBean;

public class CheckCurrentUserInfoResultBean implements BaseBuzObjDataManager.ResultType{
    private String ResultMessage;
    private int ResultType;
    /**
     * Package-private, so code in the same package can read it directly as well as through the
     * accessors.
     */
    UserBean mUserBean;

    @Override
    public int getResultType() {
        return this.ResultType;
    }

    @Override
    public String getResultMessage() {
        return this.ResultMessage;
    }

    public UserBean getUserBean() {
        return mUserBean;
    }

    public void setUserBean(UserBean userBean) {
        this.mUserBean = userBean;
    }
}

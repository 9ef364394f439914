/*
 * Login-user profile used to prefill the interest-class registration form, joining two user
 * contracts with a login name and email.
 */
package com.welbelia.fun.interestclass.registerrecord.model.bean;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.model.bean.BasicFunUserInterface;

/**
 * 报名兴趣班时用到的登录用户资料（预填报名表）
 */
public interface CourseUserInterface extends UserInterface, BasicFunUserInterface {
    /**
     * @return 住户证编号（登录名）
     */
    String getUserName();

    String getEmail();
}

/*
 * Holds the push registration id in one eagerly created instance. The field is volatile so a value
 * set on one thread is seen by others, and it is null until set.
 */
package com.welbelia.utils.thirdParty.jpushdemo;

/**
 * 保存極光推送的註冊 id
 */
public class NotifiUtils {
    private static final NotifiUtils sInstance = new NotifiUtils();
    private volatile String mRegistrationID;

    public static NotifiUtils getInstance() {
        return sInstance;
    }

    public void setRegistrationID(String registrationID) {
        mRegistrationID = registrationID;
    }

    public String getRegistrationID() {
        return mRegistrationID;
    }
}

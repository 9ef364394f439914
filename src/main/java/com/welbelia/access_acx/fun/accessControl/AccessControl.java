/*
 * Keeps the current door opener in a lazily created singleton. A mutable Configuration holds the
 * OpenDoorUserBean. Callers either replace the whole Configuration or chain setOpenDoorUser on the
 * one returned by getConfiguration.
 */
package com.welbelia.access_acx.fun.accessControl;

import com.welbelia.access_acx.fun.accessControl.opendooruser.model.bean.OpenDoorUserBean;

/**
 * 旧版门禁 (开门引擎) 的配置：开门人。由容器 App 在用户登录后设置
 */
public class AccessControl {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile AccessControl sAccessControl;

    private Configuration mConfiguration = new Configuration();

    public static AccessControl getInstance() {
        if (sAccessControl == null) {
            synchronized (AccessControl.class) {
                if (sAccessControl == null) {
                    sAccessControl = new AccessControl();
                }
            }
        }
        return sAccessControl;
    }

    public Configuration getConfiguration() {
        return mConfiguration;
    }

    public void setConfiguration(Configuration configuration) {
        // A null argument is replaced by an empty Configuration, so getConfiguration never returns
        // null and callers can chain getOpenDoorUser() without a null check.
        mConfiguration = configuration == null ? new Configuration() : configuration;
    }

    public static class Configuration {
        private OpenDoorUserBean mOpenDoorUser;

        /**
         * @return 开门人，未设置时为 null
         */
        public OpenDoorUserBean getOpenDoorUser() {
            return mOpenDoorUser;
        }

        /**
         * Returns this so calls can be chained, for example
         * getConfiguration().setOpenDoorUser(user).
         */
        public Configuration setOpenDoorUser(OpenDoorUserBean openDoorUser) {
            mOpenDoorUser = openDoorUser;
            return this;
        }
    }
}

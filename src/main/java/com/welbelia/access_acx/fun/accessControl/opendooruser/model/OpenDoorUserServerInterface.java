/*
 * Two argument wrappers, one for adding and one for editing an open-door user, each holding an
 * OpenDoorUserBean fixed at construction; neither class builds JSON or a request itself.
 */
package com.welbelia.access_acx.fun.accessControl.opendooruser.model;

import com.welbelia.access_acx.fun.accessControl.opendooruser.model.bean.OpenDoorUserBean;

/**
 * 开门人的后台参数
 */
public class OpenDoorUserServerInterface {

    /**
     * 新增开门人
     */
    public static class UploadOpenDoorUserArg {
        /**
         * Stored as given, with no null check.
         */
        private final OpenDoorUserBean mOpenDoorUser;

        public UploadOpenDoorUserArg(OpenDoorUserBean openDoorUser) {
            mOpenDoorUser = openDoorUser;
        }

        public OpenDoorUserBean getOpenDoorUser() {
            return mOpenDoorUser;
        }
    }

    /**
     * 修改开门人
     */
    public static class EditOpenDoorUserArg {
        private final OpenDoorUserBean mOpenDoorUser;

        public EditOpenDoorUserArg(OpenDoorUserBean openDoorUser) {
            mOpenDoorUser = openDoorUser;
        }

        public OpenDoorUserBean getOpenDoorUser() {
            return mOpenDoorUser;
        }
    }
}

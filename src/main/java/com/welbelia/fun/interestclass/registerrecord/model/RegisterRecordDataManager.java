/*
 * Process-wide holder for the register-record data model and the registration form being filled
 * in. The form is created lazily under the class lock. destroyUploadRegisterRecordArg drops it, so
 * the next get starts a fresh empty form.
 */
package com.welbelia.fun.interestclass.registerrecord.model;

/**
 * 报名记录数据：进程内共用一个 RegisterRecordDataModel，及正在填写的报名表（报名表、声明、确认各页共用）
 */
public class RegisterRecordDataManager {
    /**
     * A public static field that is created once when the class loads; destroyAllCache clears its
     * contents but keeps the same instance.
     */
    public static RegisterRecordDataModel sRegisterRecordDataModel = new RegisterRecordDataModel();

    private static RegisterRecordServerInterface.UploadRegisterRecordArg sUploadRegisterRecordArg;

    /**
     * @return 正在填写的报名表，没有时新建
     */
    public static synchronized RegisterRecordServerInterface.UploadRegisterRecordArg getUploadRegisterRecordArg() {
        if (sUploadRegisterRecordArg == null) {
            sUploadRegisterRecordArg = new RegisterRecordServerInterface.UploadRegisterRecordArg();
        }
        return sUploadRegisterRecordArg;
    }

    /**
     * 丢弃正在填写的报名表
     */
    public static synchronized void destroyUploadRegisterRecordArg() {
        sUploadRegisterRecordArg = null;
    }

    /**
     * This method is not synchronized itself; only the form reset inside it takes the lock.
     */
    public static void destroyAllCache() {
        sRegisterRecordDataModel.destroyAllCache();
        destroyUploadRegisterRecordArg();
    }
}

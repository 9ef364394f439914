/*
 * Process-wide singleton holding one flag that is set before the appointment page opens and read
 * once booking is done.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment;

/**
 * 预约上门跟进的状态：开启预约页面前设定，预约完成后是否接着提交执修单
 */
public class FuaModule {

    /**
     * volatile plus the second null check inside the lock make sure only one instance is created
     * and that other threads see it fully built.
     */
    private static volatile FuaModule sFuaModule;

    /**
     * False until setSubmitMalfunction is called.
     */
    private boolean mIsSubmitMalfunction;

    public static FuaModule getInstance() {
        if (sFuaModule == null) {
            synchronized (FuaModule.class) {
                if (sFuaModule == null) {
                    sFuaModule = new FuaModule();
                }
            }
        }
        return sFuaModule;
    }

    /**
     * @param submitMalfunction true：预约完成后提交执修单
     */
    public void setSubmitMalfunction(boolean submitMalfunction) {
        mIsSubmitMalfunction = submitMalfunction;
    }

    public boolean isSubmitMalfunction() {
        return mIsSubmitMalfunction;
    }
}

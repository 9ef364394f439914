/*
 * Lazily created singleton that passes context, server option, language and estate straight
 * through from FulModule on each call, so the class-selection code always sees FulModule's current
 * settings.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass;

import android.content.Context;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 执修的大类与小类（MalClassOne / MalClassTwo）：与执修跟进共用后台、小区与语言的设置（取自 FulModule）
 */
public class MalClassSelectionModule {

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile MalClassSelectionModule sMalClassSelectionModule;

    public static MalClassSelectionModule getInstance() {
        if (sMalClassSelectionModule == null) {
            synchronized (MalClassSelectionModule.class) {
                if (sMalClassSelectionModule == null) {
                    sMalClassSelectionModule = new MalClassSelectionModule();
                }
            }
        }
        return sMalClassSelectionModule;
    }

    public Context getContext() {
        return FulModule.getInstance().getContext();
    }

    public ServerOption getBgServerOption() {
        return FulModule.getInstance().getServerOption();
    }

    /**
     * Locale handed to the request builders to pick the Language field.
     */
    public Locale getLanguageMode() {
        return FulModule.getInstance().getLanguageMode();
    }

    public AppMerchantEstateInterface getEstate() {
        return FulModule.getInstance().getEstate();
    }
}

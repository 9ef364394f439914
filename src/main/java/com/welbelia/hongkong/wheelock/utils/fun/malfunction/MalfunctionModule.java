/*
 * Lazily created singleton for the malfunction-finish code. On every call it returns the context
 * and server option from FulModule and reads the user from stored data. Nothing is cached here
 * apart from the instance itself.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

/**
 * 职员处理维修（完工）的配置：与执修跟进共用后台与 Context（取自 FulModule），用户为登录的用户
 */
public class MalfunctionModule {

    /**
     * volatile, so the double-checked lock in getInstance never hands out a reference to a partly
     * built instance.
     */
    private static volatile MalfunctionModule sMalfunctionModule;

    public static MalfunctionModule getInstance() {
        if (sMalfunctionModule == null) {
            synchronized (MalfunctionModule.class) {
                if (sMalfunctionModule == null) {
                    sMalfunctionModule = new MalfunctionModule();
                }
            }
        }
        return sMalfunctionModule;
    }

    public Context getContext() {
        return FulModule.getInstance().getContext();
    }

    public ServerOption getBgServerOption() {
        return FulModule.getInstance().getServerOption();
    }

    /**
     * @return 登录的用户；未登录时为 null
     */
    public UserInterface getUser() {
        return MMKVHelper.getUserBean(UserBean.class);
    }
}

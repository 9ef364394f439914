/*
 * Front for environment storage and server choice, built on one EnvironmentFactory.
 */
package com.prisalia.lib.api.environment;

import android.content.Context;

/**
 * 环境存储与当前选用的服务器
 */
public class EnvironmentManager {
    private final EnvironmentFactory mFactory;

    public EnvironmentManager(Context context) {
        mFactory = new EnvironmentFactory(context);
    }

    public Environments getStore() {
        return mFactory.getEnvironments();
    }

    public ServerBean getServerBean() {
        return mFactory.getChoosedServer();
    }

    /**
     * 选用 serverBean（须为环境中的服务器）并保存
     */
    public void chooseServer(ServerBean serverBean) {
        EnvironmentBean environmentBean = getStore().getEnvironmentBean();
        for (ServerBean bean : environmentBean.getServerBeans()) {
            // Matched by identity, not equality, so the argument must be the very object from this
            // environment's list; otherwise every server is left unchosen and getServerBean falls
            // back to the first one.
            bean.setChoosed(bean == serverBean);
        }
        // Saved at once so the choice survives a restart.
        getStore().save2SP(environmentBean);
    }
}

/*
 * Owns one Environments store for a context and picks the server in use from its environment.
 */
package com.prisalia.lib.api.environment;

import android.content.Context;

/**
 * 取得环境存储与当前选用的服务器
 */
public class EnvironmentFactory {
    private final Environments mEnvironments;

    public EnvironmentFactory(Context context) {
        mEnvironments = new Environments(context);
    }

    public Environments getEnvironments() {
        return mEnvironments;
    }

    /**
     * @return 选用的服务器；没有选用的取第一个；没有服务器时为以默认服务地址为前置地址的服务器
     */
    public ServerBean getChoosedServer() {
        EnvironmentBean environmentBean = mEnvironments.getEnvironmentBean();
        for (ServerBean serverBean : environmentBean.getServerBeans()) {
            if (serverBean.isChoosed()) {
                return serverBean;
            }
        }
        // If there are servers but none is marked chosen, the first one is returned without being
        // marked.
        if (!environmentBean.getServerBeans().isEmpty()) {
            return environmentBean.getServerBeans().get(0);
        }
        // With no servers at all, a chosen server of type 1 pointing at the default address is
        // created and added to the cached environment; it is not saved here, so it lasts only
        // until something calls save2SP or the process ends.
        ServerBean serverBean = new ServerBean();
        serverBean.setType(1);
        serverBean.setChoosed(true);
        serverBean.setServerFront(environmentBean.getDefualtServerUrl());
        environmentBean.getServerBeans().add(serverBean);
        return serverBean;
    }
}

package com.prisalia.lib.api.environment;

import android.content.Context;

/**
 * 环境（EnvironmentFactory 的短名接口）：a() 当前服务器，a(服务器) 选用该服务器，b() 环境存储
 */
public class b {
    private final EnvironmentFactory mFactory;
    private final c mStore;

    public b(Context context) {
        mFactory = new EnvironmentFactory(context);
        mStore = new c(mFactory.getEnvironments());
    }

    public ServerBean a() {
        return mFactory.getChoosedServer();
    }

    /**
     * 选用 serverBean（须为环境中的服务器）并保存
     */
    public void a(ServerBean serverBean) {
        EnvironmentBean environmentBean = mStore.b();
        for (ServerBean bean : environmentBean.getServerBeans()) {
            bean.setChoosed(bean == serverBean);
        }
        mStore.a(environmentBean);
    }

    public c b() {
        return mStore;
    }
}

package com.prisalia.lib.api.environment;

import java.util.List;

/**
 * 环境存储（Environments 的短名接口）：c() 服务器列表，b() 环境，a(环境) 保存
 */
public class c {
    private final Environments mEnvironments;

    c(Environments environments) {
        mEnvironments = environments;
    }

    public List<ServerBean> c() {
        return mEnvironments.getEnvironmentBean().getServerBeans();
    }

    public EnvironmentBean b() {
        return mEnvironments.getEnvironmentBean();
    }

    public void a(EnvironmentBean environmentBean) {
        mEnvironments.save2SP(environmentBean);
    }
}

/*
 * Global parameters sent with every request; only the version is held.
 */
package com.prisalia.lib.api.environment;

import java.io.Serializable;

/**
 * 每个请求都以 URL 参数带上的全局参数
 */
public class EnvironmentGlobalParam implements Serializable {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

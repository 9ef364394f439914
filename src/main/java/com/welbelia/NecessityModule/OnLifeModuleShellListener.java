/*
 * Callbacks a container forwards to a page: go back, or show the page again.
 */
package com.welbelia.NecessityModule;

/**
 * 生活必备的页面：由外壳（容器）转交返回及重新显示
 */
public interface OnLifeModuleShellListener {
    void popBack();

    /**
     * 语言等设置改变后重新显示
     */
    void reAttach();
}

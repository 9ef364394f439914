package com.welbelia.Module;

import java.util.Locale;

/**
 * 功能模块的公共接口: 以 Activity 或 Fragment 方式显示, 切换语言, 返回及销毁
 */
public interface BaseModule {

    /**
     * 以独立的 Activity 显示模块首页
     */
    void displayAsActivity();

    /**
     * 在宿主 Activity 的指定容器中显示模块首页
     *
     * @param containerViewId 容器 id
     */
    void displayInFragment(int containerViewId);

    /**
     * 在宿主 Activity 的指定容器中显示模块首页, 并通过 listener 通知宿主更新外壳界面
     */
    void displayInFragment(int containerViewId, OnModuleFragmentListener onModuleFragmentListener);

    /**
     * 切换模块的显示语言
     */
    void changeLanguageMode(Locale languageMode);

    /**
     * 宿主重新创建后重新挂载模块
     */
    void reAttach();

    /**
     * 返回上一页
     */
    void popBack();

    /**
     * 释放模块持有的资源
     */
    void destroy();
}

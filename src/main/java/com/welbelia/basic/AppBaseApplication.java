/*
 * Application base that publishes itself through a static getter, prepares MMKV storage and the
 * build type before any skin strategy is added, and keeps a static list of open activities. The
 * list holds the newest page last, and both page-closing helpers rely on that by walking it from
 * the end. Subclasses supply the build type, background server option, estate and release flag.
 */
package com.welbelia.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.basic.fun.skin.loader.CaSkinPrefixBuildInLoader;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import skin.support.SkinCompatManager;

/**
 * 容器 App 的基类：保存 Application 实例与已打开的页面列表（由 AppBaseActivity 在创建/销毁时登记），
 * 启动时初始化 MMKV、写入构建类型，并按需把 {@link CaSkinPrefixBuildInLoader} 加入换肤管理。
 * 子类给出构建类型、后台 ServerOption 与当前小区。
 */
public abstract class AppBaseApplication extends Application {

    private static AppBaseApplication sAppBaseApplication;

    /**
     * 已打开的页面，按打开的先后次序（栈底在前）
     */
    public static List<Activity> sActivityWeakReferenceList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getContext returns this instance from here on; before onCreate runs
        // it returns null.
        sAppBaseApplication = this;
        MMKV.initialize(this);
        // MMKV has to be initialized before MMKVHelper stores anything, so these two calls must
        // keep this order.
        MMKVHelper.initObjs4BuildType(getGlobalBuildType());
        if (isAddCaSkinPrefixBuildInLoader2SkinCompatManager()) {
            SkinCompatManager.withoutActivity(this).addStrategy(new CaSkinPrefixBuildInLoader());
        }
    }

    public static Context getContext() {
        return sAppBaseApplication;
    }

    public static void addActivity2List(Activity activity) {
        sActivityWeakReferenceList.add(activity);
    }

    public static void removeActivity4List(Activity activity) {
        sActivityWeakReferenceList.remove(activity);
    }

    /**
     * 关闭最上面页面以下的所有页面，只留下最上面的页面
     */
    public static void closeAllPageBefore() {
        // Starts at size minus 2 to skip the top page; with one page or none the loop does not
        // run, and the list itself is not changed here.
        for (int i = sActivityWeakReferenceList.size() - 2; i >= 0; i--) {
            Activity activity = sActivityWeakReferenceList.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 从最上面起关闭 index 个页面
     */
    public static void goBackPage(int index) {
        int nowIndex = sActivityWeakReferenceList.size();
        // Example: with 5 pages and index 2, i runs 4 then 3, closing the top two; an index larger
        // than the list stops at position 0, and zero or a negative index closes nothing.
        for (int i = nowIndex - 1; i >= 0 && i >= nowIndex - index; i--) {
            Activity activity = sActivityWeakReferenceList.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * @return ServerOptionConstants.BUILD_TYPE_XXX
     */
    protected abstract int getGlobalBuildType();

    /**
     * @return 是否把 CaSkinPrefixBuildInLoader 加入 SkinCompatManager 的加载策略
     */
    protected abstract boolean isAddCaSkinPrefixBuildInLoader2SkinCompatManager();

    public abstract boolean isRelease();

    public abstract ServerOption getBgServerOption();

    public abstract AppMerchantEstateInterface getAppMerchantEstate();
}

/*
 * Keeps one shared configuration object, created on the first getInstance call; each init call
 * replaces the context, the background server option and the locale together.
 */
package com.welbelia.panatta.circleUtils.fun;

import android.content.Context;
import com.welbelia.utils.serverrequest.ServerOption;
import java.util.Locale;

/**
 * 圈子工具的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class CircleUtilsModule {

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile CircleUtilsModule sCircleUtilsModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;

    public static CircleUtilsModule getInstance() {
        if (sCircleUtilsModule == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (CircleUtilsModule.class) {
                if (sCircleUtilsModule == null) {
                    sCircleUtilsModule = new CircleUtilsModule();
                }
            }
        }
        return sCircleUtilsModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption bgServerOption, Locale languageMode) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mLanguageMode = languageMode;
    }
}

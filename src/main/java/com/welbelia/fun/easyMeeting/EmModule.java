/*
 * Holds one shared set of settings for the meeting-room code: context, backend server option and
 * locale. getInstance lazily creates the single instance with double-checked locking. Each init
 * replaces all three values. The getters return the last values set, or null before init;
 * EasyMeetingActivity and EmRequest read the server option and locale from here when they build a
 * request.
 */
package com.welbelia.fun.easyMeeting;

import android.content.Context;
import com.welbelia.utils.serverrequest.ServerOption;
import java.util.Locale;

/**
 * 易会议的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class EmModule {

    /**
     * Volatile so the double-checked locking never publishes a half-built instance to another
     * thread.
     */
    private static volatile EmModule sEmModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;

    public static EmModule getInstance() {
        if (sEmModule == null) {
            synchronized (EmModule.class) {
                if (sEmModule == null) {
                    sEmModule = new EmModule();
                }
            }
        }
        return sEmModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption bgServerOption, Locale languageMode) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mLanguageMode = languageMode;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }
}

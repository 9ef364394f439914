/*
 * Process-wide holder of activity-registration settings: the server option, context, language and
 * owner-side flag set through init, plus the user set after login. Request builders read them
 * through getInstance, so init must run before any request is built.
 */
package com.welbelia.fun.l_register_activity;

import android.content.Context;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;
import java.util.Locale;

/**
 * 活动报名的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class ActivityRegisterModule {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ActivityRegisterModule sActivityRegisterModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private boolean mIsOwnerSide;
    private UserInterface mUser;

    public static ActivityRegisterModule getInstance() {
        if (sActivityRegisterModule == null) {
            synchronized (ActivityRegisterModule.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // making an instance.
                if (sActivityRegisterModule == null) {
                    sActivityRegisterModule = new ActivityRegisterModule();
                }
            }
        }
        return sActivityRegisterModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption bgServerOption, Locale languageMode, boolean isOwnerSide) {
        // Each call replaces all four values, so a later init fully overrides an earlier one.
        mContext = context;
        mBgServerOption = bgServerOption;
        mLanguageMode = languageMode;
        mIsOwnerSide = isOwnerSide;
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

    /**
     * 登录后由容器设置
     */
    public void setUser(UserInterface user) {
        mUser = user;
    }

    /**
     * @return 简体 3，繁体 2，英文 1
     */
    public int getLanguageType() {
        // Same mapping SampleServerInterface uses for its Language field; for example, a
        // simplified-Chinese mode gives 3.
        return SysRes.chooseContentAccordingToLanguageMode(mLanguageMode, 3, 2, 1);
    }
}

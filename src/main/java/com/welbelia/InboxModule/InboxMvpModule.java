/*
 * Holds one process-wide set of inbox settings: context, back-end server options, estate code,
 * user, visitor flag and language. getInstance creates the holder lazily, and init replaces every
 * value at once. Each getter returns null until init has run.
 */
package com.welbelia.InboxModule;

import android.content.Context;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.serverrequest.ServerOption;
import java.util.Locale;

/**
 * 旧版收件箱（公告更新）的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class InboxMvpModule {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile InboxMvpModule sInboxMvpModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private ServerOption mMerchantServerOption;
    private String mEstateCode;
    private UserInterface mUser;
    private boolean mIsVisitor;
    private Locale mLanguageMode;

    public static InboxMvpModule getInstance() {
        // The second null check inside the lock stops two threads from each creating an instance.
        if (sInboxMvpModule == null) {
            synchronized (InboxMvpModule.class) {
                if (sInboxMvpModule == null) {
                    sInboxMvpModule = new InboxMvpModule();
                }
            }
        }
        return sInboxMvpModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption bgServerOption, ServerOption merchantServerOption, String estateCode, UserInterface user, boolean isVisitor, Locale languageMode) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mMerchantServerOption = merchantServerOption;
        mEstateCode = estateCode;
        mUser = user;
        mIsVisitor = isVisitor;
        mLanguageMode = languageMode;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public String getEstateCode() {
        return mEstateCode;
    }

    public UserInterface getUser() {
        return mUser;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }
}

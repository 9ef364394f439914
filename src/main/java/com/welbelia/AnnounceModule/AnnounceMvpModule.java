/*
 * Keeps the announcement feature's runtime settings in one lazily created, process-wide instance.
 * init replaces the server, estate, user, language and device values all at once, while setType
 * and setVersion are stored separately and are not touched by later init calls. The getters return
 * whatever was last stored, so they give null or defaults until init has run.
 */
package com.welbelia.AnnounceModule;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;
import java.util.Locale;

/**
 * 屋苑资讯（公告）的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class AnnounceMvpModule {

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * object.
     */
    private static volatile AnnounceMvpModule sAnnounceMvpModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private ServerOption mMerchantServerOption;
    private AppMerchantEstateInterface mEstate;
    private UserInterface mUser;
    private boolean mIsVisitor;
    private Locale mLanguageMode;
    private String mDeviceInfo;
    private int mClientType;
    /**
     * Defaults to 1, the estate news type.
     */
    private int mType = 1;
    private String mVersion;

    public static AnnounceMvpModule getInstance() {
        if (sAnnounceMvpModule == null) {
            synchronized (AnnounceMvpModule.class) {
                if (sAnnounceMvpModule == null) {
                    sAnnounceMvpModule = new AnnounceMvpModule();
                }
            }
        }
        return sAnnounceMvpModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption bgServerOption, ServerOption merchantServerOption, AppMerchantEstateInterface estate, UserInterface user, boolean isVisitor, Locale languageMode, String deviceInfo, int clientType) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mMerchantServerOption = merchantServerOption;
        mEstate = estate;
        mUser = user;
        mIsVisitor = isVisitor;
        mLanguageMode = languageMode;
        mDeviceInfo = deviceInfo;
        mClientType = clientType;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public AppMerchantEstateInterface getEstate() {
        return mEstate;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    /**
     * Throws NullPointerException if init has not supplied an estate.
     */
    public String getEstateCode() {
        return mEstate.getEstateCode();
    }

    /**
     * @return 业主端（本 App）为 true
     */
    public boolean isOwnerSide() {
        // Read from MMKV storage on each call, not from any value set by init.
        return MMKVHelper.getIsOwnerSide();
    }

    /**
     * @param type 1 屋苑资讯，其他为业主立案法团
     */
    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * @param version 公告接口的版本，如 "1.0.0"、"2.0.0"
     */
    public void setVersion(String version) {
        mVersion = version;
    }

    public String getVersion() {
        return mVersion;
    }
}

/*
 * Process-wide configuration for the repair-report module. The host fills it through init and the
 * setters. Feature code reads it back through the getters, and init replaces all four fields each
 * time it is called. The language and the report permission are not stored here: they are read
 * from BaseAppConfiguration and AppConfiguration on each call.
 */
package com.welbelia.fun.malfunction;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.pub.model.AppConfiguration;

import java.util.Locale;

/**
 * 报修的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class MalfunctionModule {

    /**
     * volatile makes the double-checked locking in getInstance publish the instance safely.
     */
    private static volatile MalfunctionModule sMalfunctionModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private AppMerchantEstateInterface mEstate;
    private boolean mIsOwnerSide;
    private boolean mJsonType;

    public static MalfunctionModule getInstance() {
        if (sMalfunctionModule == null) {
            synchronized (MalfunctionModule.class) {
                if (sMalfunctionModule == null) {
                    sMalfunctionModule = new MalfunctionModule();
                }
            }
        }
        return sMalfunctionModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption bgServerOption, AppMerchantEstateInterface estate, boolean isOwnerSide) {
        // Plain field assignment with no synchronisation. Readers on other threads may see a mix
        // of old and new values during a call.
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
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

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }

    /**
     * 报修请求以 JsonData 发送
     */
    public void setJsonType(boolean jsonType) {
        mJsonType = jsonType;
    }

    public String getEstateId() {
        // Throws a NullPointerException if init has not set an estate yet.
        return mEstate.getAppEstateId();
    }

    /**
     * 语言取自 App 的设定
     */
    public Locale getLanguageMode() {
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    /**
     * 报修表单第一页能否“下一步”（权限）：已登录且可以报事（CanReport）的用户才可以
     */
    public boolean isEnableCreatorPage1NextBtn() {
        try {
            // A logged-out user gets UserNotLoginException, which is treated as having no
            // permission, so the button stays disabled.
            return AppConfiguration.getInstance().getUserLoginBean().isCanReport();
        } catch (UserNotLoginException e) {
            return false;
        }
    }
}

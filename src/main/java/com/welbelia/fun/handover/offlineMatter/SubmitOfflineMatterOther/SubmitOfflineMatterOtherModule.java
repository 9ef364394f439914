/*
 * Holds one process-wide instance that stores the Android context, background server option,
 * estate and owner-side flag given to init. The request model and request builders in this feature
 * read these values through static lookups instead of taking them as arguments. getInstance
 * creates the instance lazily, behind a double-checked lock on the class. init must run before any
 * request is built, because until then the getters return null. The language mode is not stored
 * here; it is read from the global app configuration on each call.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther;

import android.content.Context;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class SubmitOfflineMatterOtherModule {
    private Context mContext;
    private ServerOption mBgServerOption;
    private boolean mIsOwnerSide;
    private AppMerchantEstateInterface mEstate;

    private static SubmitOfflineMatterOtherModule sOtherModule = null;

    /**
     * The null check is repeated inside the lock so that two threads racing past the first check
     * still create only one instance.
     */
    public static SubmitOfflineMatterOtherModule getInstance() {
        if (sOtherModule == null)
            synchronized (SubmitOfflineMatterOtherModule.class) {
                if (sOtherModule == null)
                    sOtherModule = new SubmitOfflineMatterOtherModule();
            }
        return sOtherModule;
    }

    /**
     * 初始化，之后要记得destroyAllCache
     */
    public void init(Context context, ServerOption bgServerOption, AppMerchantEstateInterface estate, boolean isOwnerSide)
    {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }

    /**
     * 销毁所有缓存，之后要调用init方法才能使用本后台接口
     */
    public void destroyAllCache()
    {

    }

    public Context getContext() { return mContext; }

    public ServerOption getBgServerOption() { return mBgServerOption; }

    /**
     * Read live from BaseAppConfiguration each time, so a language change applies to the next
     * request without calling init again.
     */
    public Locale getLanguageMode() { return BaseAppConfiguration.getInstance().getLanguageMode(); }

    public AppMerchantEstateInterface getEstate() { return mEstate; }

    public boolean isOwnerSide() { return mIsOwnerSide; }
}

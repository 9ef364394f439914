/*
 * Holds one shared set of settings that the module's data layer reads: a context, a server option,
 * an estate and an owner-side flag. init stores them, and until it has run every getter returns
 * null or false. getLanguageMode is the exception: it is not stored here and is read from
 * BaseAppConfiguration on each call.
 */
package com.welbelia.fun.handoverv2.other;

import android.content.Context;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class OtherModule {

    private static OtherModule sOtherModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private AppMerchantEstateInterface mEstate;
    private boolean mIsOwnerSide;

    /**
     * The null check is repeated inside the lock so that threads racing on first use end up with a
     * single instance.
     */
    public static OtherModule getInstance(){
        if(sOtherModule == null){
            synchronized (OtherModule.class){
                if(sOtherModule == null){
                    sOtherModule = new OtherModule();
                }
            }
        }
        return sOtherModule;
    }

    /**
     * Each call replaces all four values, and none of them is checked for null.
     */
    public void init(Context context, ServerOption serverOption, AppMerchantEstateInterface estate, boolean isOwnerSide){
        mContext = context;
        mBgServerOption = serverOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }

    public void destroyAllCache(){
    }

    public Context getContext(){
        return mContext;
    }

    public ServerOption getBgServerOption(){
        return mBgServerOption;
    }

    /**
     * The locale is looked up on every call, so changes to the app-wide language setting show up
     * without calling init again.
     */
    public Locale getLanguageMode(){
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    public AppMerchantEstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}

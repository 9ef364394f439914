/*
 * Gives the offline-pay code one access point to app-wide settings; each getter delegates straight
 * to BaseAppConfiguration or MMKVHelper, so values are read fresh on every call and nothing is
 * cached in the instance.
 */
package com.welbelia.fun.PayView.PayOffLine.other;

import android.content.Context;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class OtherModule{

	private static OtherModule sOtherModule;

	/**
	 * Lazily creates the shared instance with double-checked locking; the second null test inside
	 * the lock stops two threads that both saw null from each building an instance.
	 */
	public static OtherModule getInstance(){
		if (sOtherModule == null){
			synchronized (OtherModule.class){
				if (sOtherModule == null){
					sOtherModule = new OtherModule();
				}
			}
		}
		return sOtherModule;
	}
	public OtherModule(){}

	public Context getContext(){
		return BaseAppConfiguration.getContext();
	}
	public ServerOption getBgServerOption(){
		return MMKVHelper.getBgServerOption();
	}

	public Locale getLanguageMode() {
		return MMKVHelper.getCurrentLanguage();
	}
	public AppMerchantEstateInterface getEstate() {
		return MMKVHelper.getAppMerchantEstate();
	}
	public boolean isOwnerSide(){
		return MMKVHelper.getIsOwnerSide();
	}


}

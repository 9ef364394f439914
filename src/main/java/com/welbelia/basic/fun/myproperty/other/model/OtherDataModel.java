/*
 * Turns the CheckCurrentUserInfo request into an RxJava Observable of
 * CheckCurrentUserInfoResultBean. The request object builds the JsonData argument, and the call
 * goes through the background ServerOption and the app Context taken from OtherModule. The
 * returned string is parsed with Gson into a UserBean and wrapped in the result bean. ModelSource
 * runs the call and applies the validity check and the shared error-code pre-handler.
 */
package com.welbelia.basic.fun.myproperty.other.model;

import android.content.Context;

import com.welbelia.basic.fun.myproperty.other.OtherModule;
import com.welbelia.basic.fun.myproperty.other.model.bean.CheckCurrentUserInfoResultBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {

	private static final String TAG = OtherDataModel.class.getSimpleName();


	/**
	 * 检查当前用户信息( 服务器接口 )
	 */
	public static Observable<CheckCurrentUserInfoResultBean> CheckCurrentUserInfoObservable(OtherServerInterface.CheckCurrentUserInfoArg arg) {

		Context context = getContext();
		ServerOption serverOption = getServerOption();
		HttpRequestableV2 serverMethod = new OtherServerInterface.CheckCurrentUserInfo(arg);

		// Parses the raw response string as UserBean JSON. A null response gives a null UserBean,
		// which is still wrapped in a new result bean.
		Func1<String, CheckCurrentUserInfoResultBean> serverResultParseFunc = new Func1<String, CheckCurrentUserInfoResultBean>() {

			@Override
			public CheckCurrentUserInfoResultBean call( String resultStr ) {
				UserBean userBean = new Gson().fromJson(resultStr, UserBean.class);
				CheckCurrentUserInfoResultBean resultBean = new CheckCurrentUserInfoResultBean();
				resultBean.setUserBean(userBean);
				return resultBean;
			}
		};

		return new ModelSource<CheckCurrentUserInfoResultBean>(
				context,
				serverOption,
				serverMethod,
				serverResultParseFunc
		)
		.setIsDataValidFun(new Func1<CheckCurrentUserInfoResultBean, Boolean>() {

			// Rejects only a null result bean. The parse function always creates one, so the
			// UserBean inside is not checked here.
			@Override
			public Boolean call( CheckCurrentUserInfoResultBean checkCurrentUserInfoResultBean ) {
				return checkCurrentUserInfoResultBean != null;
			}
		})
		.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
		.setLogMode(true, true)
		.setMode(2)
		.Observable();
	}



	/**************************************************************** 分隔线，以下是系统资源 ***********************************************************/
	protected static Context getContext() {
		// Each resource is looked up through OtherModule on every call rather than kept in a
		// field.
		return OtherModule.getInstance().getContext();
	}

	protected static ServerOption getServerOption() {
		return OtherModule.getInstance().getBgServerOption();
	}

	protected static Locale getLanguageMode(){
		return OtherModule.getInstance().getLanguageMode();
	}
}

/*
 * Builds RxJava Observables for the offline-pay server calls. Each method wraps an
 * OtherServerInterface request in a ModelSource, parses the response text with Gson into
 * PayOffLineBean, and takes its context and server option from the OtherModule singleton. The two
 * methods differ only in the request object they send.
 */
package com.welbelia.fun.PayView.PayOffLine.other.model;

import android.content.Context;

import com.welbelia.fun.PayView.PayOffLine.other.OtherModule;
import com.welbelia.fun.PayView.PayOffLine.other.model.bean.PayOffLineBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {
	private static final String TAG = "OtherDataModel";

	/**
	 * PayCode is handed unchanged to the request object, which serialises it into the JsonData
	 * argument only when its HTTP arguments are built.
	 */
	public static Observable<PayOffLineBean> PayOffLineObservable(List<String> PayCode) {
		OtherServerInterface.PayOffLine svrIF = new OtherServerInterface.PayOffLine(PayCode);
		Func1<String, PayOffLineBean> jsonParser = new Func1<String, PayOffLineBean>() {
			@Override
			public PayOffLineBean call(String s) {
				return new Gson().fromJson(s, PayOffLineBean.class );
			}
		};
		return new ModelSource<PayOffLineBean>(getContext(), getServerOption(), svrIF, jsonParser)
				.setIsDataValidFun(new Func1<PayOffLineBean, Boolean>() {
					@Override
					public Boolean call(PayOffLineBean resultbean) {
						// Gson returns null for an empty response body, so this check treats an
						// empty response as invalid data.
						return resultbean != null;
					}
				})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMode(2)
				.Observable();
	}

	/**
	 * Same pipeline as PayOffLineObservable, but it sends the PayOnLineTips request; that result
	 * is also parsed as PayOffLineBean.
	 */
	public static Observable<PayOffLineBean> PayOnLineTipsObservable(List<String> PayCode) {
		OtherServerInterface.PayOnLineTips svrIF = new OtherServerInterface.PayOnLineTips(PayCode);
		Func1<String, PayOffLineBean> jsonParser = new Func1<String, PayOffLineBean>() {
			@Override
			public PayOffLineBean call(String s) {
				return new Gson().fromJson(s, PayOffLineBean.class );
			}
		};
		return new ModelSource<PayOffLineBean>(getContext(), getServerOption(), svrIF, jsonParser)
				.setIsDataValidFun(new Func1<PayOffLineBean, Boolean>() {
					@Override
					public Boolean call(PayOffLineBean resultbean) {
						return resultbean != null;
					}
				})
				.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
				.setLogMode(true, true)
				.setMode(2)
				.Observable();
	}



	/**
	 * These helpers go through OtherModule on each call, so a change to the stored server option
	 * applies to the next Observable built.
	 */
	protected static Context getContext(){
		return OtherModule.getInstance().getContext();
	}
	protected static ServerOption getServerOption(){
		return OtherModule.getInstance().getBgServerOption();
	}
	protected static Locale getLanguageMode() {
		return OtherModule.getInstance().getLanguageMode();
	}

}

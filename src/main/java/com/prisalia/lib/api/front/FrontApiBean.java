/*
 * Carries everything FrontApi needs for one call: context, API path, request merchant, response
 * converter and result observer. Setters return this for chaining. FrontApi reads the context for
 * environment loading, the device id and key generation, and it registers the observer in its
 * constructor.
 */
package com.prisalia.lib.api.front;

import android.content.Context;

import com.prisalia.lib.api.front.packet.FrontReqHead;
import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;
import com.prisalia.lib.api.front.packet.Merchant;
import com.prisalia.lib.willcommon.model.ModelConvert;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 按传入通讯所需内容
 * @param <ReqBody> 交互传入的请求对象类型
 * @param <RespBody> 交互返回的响应对象类型
 */
public class FrontApiBean<ReqBody extends Serializable, RespBody extends Serializable> {
	
	/**
	 * Sets only the path, the context and an XML response converter for respType. The merchant and
	 * observer must still be set before FrontApi is constructed, because a null observer makes the
	 * constructor fail.
	 */
	public static <ReqBody extends Serializable,RespBody extends Serializable>
	FrontApiBean<ReqBody, RespBody> builder(Context context, String apiName, Type respType) {

		FrontApiBean<ReqBody, RespBody> frontApiBean = new FrontApiBean<ReqBody, RespBody>();
		frontApiBean.setApiName(apiName).setContext(context).
						setModelConvert(FrontApiFactory.<IPay<FrontRespHead, RespBody>>createRespConvert(FrontApiFactory.PACKAT_TYPE_XML, respType));

		return frontApiBean;
	}

	/**
	 * 响应转换，将响应报文转化为该类型对象
	 */
	private ModelConvert<IPay<FrontRespHead,RespBody>> modelConvert = null;

	/**
	 * 请求接口地址，若为空则直接使用{@link com.prisalia.lib.api.environment.ServerBean#getServerFront()}的值，
	 * 不然通过规则拼接{@link com.prisalia.lib.api.environment.ServerBean#getServerFront()}
	 */
	private String apiName;
	
	/**
	 * Used by FrontApi to load the environment, read the IMEI and generate keys.
	 */
	private Context context;

	/**
	 * 交互结果通知对象
	 */
	private FrontApiObserver<RespBody> apiObserver;
	
	/**
	 * 请求内容
	 */
	private Merchant<FrontReqHead, ReqBody> merchant;
	
	public ModelConvert<IPay<FrontRespHead,RespBody>> getModelConvert() {
		return modelConvert;
	}

	public FrontApiBean<ReqBody, RespBody> setModelConvert(ModelConvert<IPay<FrontRespHead,RespBody>> responseConvert) {
		this.modelConvert = responseConvert;
		return this;
	}

	public String getApiName() {
		return apiName;
	}

	public FrontApiBean<ReqBody, RespBody> setApiName(String apiName) {
		this.apiName = apiName;
		return this;
	}

	public FrontApiObserver<RespBody> getApiObserver() {
		return apiObserver;
	}

	public FrontApiBean<ReqBody, RespBody> setApiObserver(FrontApiObserver<RespBody> apiObserver) {
		this.apiObserver = apiObserver;
		return this;
	}

	public Merchant<FrontReqHead, ReqBody> getMerchant() {
		return merchant;
	}

	public FrontApiBean<ReqBody, RespBody> setMerchant(Merchant<FrontReqHead, ReqBody> merchant) {
		this.merchant = merchant;
		return this;
	}

	public Context getContext() {
		return context;
	}

	public FrontApiBean<ReqBody, RespBody> setContext(Context context) {
		this.context = context;
		return this;
	}
}

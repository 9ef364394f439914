/*
 * Sends one front-API request and delivers the decoded response to observers. The constructor
 * takes the environment and chosen server from EnvironmentFactory and registers the bean's
 * observer. run() sends the request and, when the server answers with the need-sync code,
 * generates a key pair, stores the new server certificate and key id, saves the environment and
 * sends once more with the public key attached. The final response is decrypted into an IPay and
 * pushed through Observable; any exception becomes an error head instead.
 */
package com.prisalia.lib.api.front;

import android.text.TextUtils;

import com.prisalia.lib.api.Api;
import com.prisalia.lib.api.ApiObserver;
import com.prisalia.lib.api.environment.EnvironmentBean;
import com.prisalia.lib.api.environment.EnvironmentFactory;
import com.prisalia.lib.api.environment.ServerBean;
import com.prisalia.lib.api.front.key.KeyGenerateBean;
import com.prisalia.lib.api.front.key.KeyGenerateUtil;
import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;
import com.prisalia.lib.api.front.util.FrontReqBeanTool;
import com.prisalia.lib.api.front.util.FrontRespBeanTool;
import com.prisalia.lib.api.front.util.SystemUtil;
import com.prisalia.lib.api.net.NetRequest;
import com.prisalia.lib.api.net.NetRequestBean;
import com.prisalia.lib.willcommon.model.ModelConvertUtil;

import java.io.Serializable;
import java.util.Observable;

/**
 * 前置接口类
 * 过程如下：
 * <p>由{@link FrontApiFactory}工厂实现提供设置了必须请求条件的{@link FrontApiBean}请求内容bean，创建{@link FrontApi}请求客户端</p>
 * <p>执行{@link FrontApi}请求，实现请求、获取请求内容或者错误内容</p>
 * @param <FrontReqBody> 请求报文对象类型
 * @param <FrontRespBody> 响应报文对象类型
 */
public class FrontApi<FrontReqBody extends Serializable, FrontRespBody extends Serializable> extends Observable implements Api<IPay<FrontRespHead, FrontRespBody>>{
	/**
	 * 负责获取缓存的环境实例
	 */
	private EnvironmentFactory environmentFactory;
	/**
	 * 环境内容实例
	 * @see #environmentFactory
	 */
	private EnvironmentBean environmentBean;
	/**
	 * 选取服务器的内容实例
	 * @see #environmentFactory
	 */
	private ServerBean serverBean;
	/**
	 * 生成密钥描述类
	 */
	private KeyGenerateBean keyGenerateBean;

	/**
	 * 封装了请求内容对象，在构造时传入
	 */
	private FrontApiBean<FrontReqBody, FrontRespBody> frontApiBean;

	/**
	 * 请求描述类
	 */
	private NetRequestBean<RequestParam> netRequestBean;

	/**
	 * 网络请求类
	 */
	private NetRequest<RespBean> netRequest;

	/**
	 * 根据请求内容构造请求客户端
	 * @param frontApiBean 请求内容
	 */
	public FrontApi(final FrontApiBean<FrontReqBody, FrontRespBody> frontApiBean) {
		super();
		
		
		// Reads the context before the bean is stored, so a null frontApiBean fails here.
		environmentFactory = new EnvironmentFactory(frontApiBean.getContext());
		environmentBean = environmentFactory.getEnvironments().getEnvironmentBean();
		serverBean = environmentFactory.getChoosedServer();

		// A device id is filled from the IMEI only when the shared environment has none; an
		// existing id is kept, and the value is persisted later if a key sync saves the
		// environment.
		if (TextUtils.isEmpty(environmentBean.getPacketGlobalParam().getDeviceId()))
			environmentBean.getPacketGlobalParam().setDeviceId(SystemUtil.getIMEI(frontApiBean.getContext()));

		// java.util.Observable.addObserver throws on null, so the bean's apiObserver must be set
		// before constructing, or the constructor fails.
		registerObserver(frontApiBean.getApiObserver());
		
		this.frontApiBean = frontApiBean;
	}

	/* (non-Javadoc)
	 * @see com.prisalia.lib.api.Api#registerObserver(com.prisalia.lib.api.ApiObserver)
	 */
	@Override
	public void registerObserver(ApiObserver<IPay<FrontRespHead, FrontRespBody>> observer) {
		// Observable ignores an observer that is already registered, so registering twice still
		// gives one notification.
		addObserver(observer);
	}

	@Override
	public void unregisterObserver(ApiObserver<IPay<FrontRespHead, FrontRespBody>> observer) {
		deleteObserver(observer);
	}
	
	@Override
	public void run() {
		// Any exception ends the request here, and observers then receive an error head.
		try {
			excuteAndSyncKeyIfNeed();
		} catch (Exception e) {
			e.printStackTrace();
			// The error result carries only a head with code 999995, with no body and no raw
			// response.
			IPay<FrontRespHead, FrontRespBody> errorPay = new IPay<FrontRespHead, FrontRespBody>();
			errorPay.setHead(createErrorHead());
			callObservers(errorPay);
		}
	}
	
	/**
	 * 获取本次请求使用的请求内容
	 * @see FrontApiBean
	 * @return 初始加载的{@link #frontApiBean}
	 */
	public FrontApiBean<FrontReqBody, FrontRespBody> getFrontApiBean()  {

		return frontApiBean;
	}

	/**
	 * 执行网络操作，判断返回的响应报文是否需要立即更新交互密钥
	 * 若需要更新则更新，并执行网络操作，最后调用{@link #callObservers}
	 * @throws Exception 该异常已经在{@link #run()}中进行捕捉
	 * @see #excuteNet()
	 * @see #syncKeyDetailAndExcuteNet(RespBean)
	 * @see #callObservers(IPay)
	 * @see #fromRespBean(RespBean)
	 */
	private void excuteAndSyncKeyIfNeed() throws Exception  {
		// The first attempt sends no certInfo.
		RespBean respBean = excuteNet();

		// Every non-success response goes to the sync step, but only the need-sync code triggers a
		// resend; other errors pass through unchanged, so there is at most one retry.
		if (!respBean.isSuccess())
			respBean = syncKeyDetailAndExcuteNet(respBean);

		callObservers(fromRespBean(respBean));
		
	}

	private RespBean excuteNet() throws Exception {
		// An empty key string means certInfo is left unset.
		return excuteNet("");
	}

	private RespBean excuteNet(String syncKeyPub) throws Exception {
		
		String httpUrl = buildUrl();
		
		// Each call builds a new request bean and NetRequest and overwrites the fields, so the
		// retry does not reuse the first attempt's parameters.
		netRequestBean = NetRequestBean.builder(httpUrl);
		netRequest = new NetRequest<RespBean>(netRequestBean, RespBean.class);

		netRequestBean.setParams(buildRequestParam());

		if (!TextUtils.isEmpty(syncKeyPub))
			netRequestBean.getParams().setCertInfo(syncKeyPub);
		
		// Environment global parameters are added on top of the converted request parameters.
		netRequest.addParams(ModelConvertUtil.toMap(environmentBean.getGlobalParam()));

		return netRequest.call();
	}

	/**
	 * 拼接本次请求的最终服务器地址<br>
	 * 根据{@link FrontApi#frontApiBean}生成的path，检测是否带"/"。<br>若没有则加上"/"，最后拼接返回
	 * 
	 * @return 需要请求的服务器路径
	 */
	private String buildUrl() {
		// Exactly one slash is kept at the join. For example, front "x/" with name "/y" gives
		// "x/y", and "x" with "y" gives "x/y". When only one side has the slash, the two are
		// concatenated as they are.
		if (TextUtils.isEmpty(frontApiBean.getApiName()))
			return serverBean.getServerFront();

		if (serverBean.getServerFront().endsWith("/") && frontApiBean.getApiName().startsWith("/"))
			return serverBean.getServerFront() + frontApiBean.getApiName().substring(1);

		if(!(serverBean.getServerFront().endsWith("/") || frontApiBean.getApiName().startsWith("/"))) {
			return serverBean.getServerFront() + "/" + frontApiBean.getApiName();
		}

		return serverBean.getServerFront() + frontApiBean.getApiName();
	}

	private void callObservers(IPay<FrontRespHead, FrontRespBody> headIPay) {
		// Without setChanged, Observable.notifyObservers does nothing.
		setChanged();
		this.notifyObservers(headIPay);
	}

	/**
	 * 同步密钥并执行网络操作
	 * @param respBean 之前请求获取到的的响应内容
	 * @return 返回同步密钥并执行网络请求后取得的{@link RespBean}数据
	 * @throws Exception 该异常将在{@link #run()}中捕捉
	 */
	private RespBean syncKeyDetailAndExcuteNet(RespBean respBean) throws Exception {
		if (Constant.PACKET_ERROR_NEED_SYNC.equals(respBean.getErrCode())) {
			// This call also sets keyGenerateBean, which is read below for the alias, so it must
			// run first.
			String syncKeyPub = getGeneratePublicKeyString(respBean.getCertId());
			// When no public key is produced, the code is changed to 999999 and no resend happens.
			// The body is still built from this response, so an empty encryptData reaches
			// observers with this respBean attached.
			if (TextUtils.isEmpty(syncKeyPub)) {
				respBean.setErrCode(Constant.PACKET_ERROR_PACKET_ILLEGAL);
				respBean.setErrMsg("Generate PublicKey error");
				
			} else {
				// The certificate, key id and alias are stored and saved before resending, because
				// buildRequestParam reads the key id from serverBean and the retry must carry the
				// new id.
				serverBean.setPublicKey(respBean.getServerCert());
				serverBean.setSyncKeyId(respBean.getCertId());
				serverBean.getDefualtMerchant().setKeyAlias(keyGenerateBean.getAlias());
			
				environmentFactory.getEnvironments().save2SP(environmentBean);
				
				respBean = excuteNet(syncKeyPub);
			}
		}
		return respBean;
	}
	
	private String getGeneratePublicKeyString(String tokenId) {
		// The pair is generated from the default merchant's current alias and the certId sent by
		// the server.
		keyGenerateBean = KeyGenerateUtil.generateKey(frontApiBean.getContext(),
				serverBean.getDefualtMerchant().getKeyAlias(), tokenId);
		
		return keyGenerateBean.getPublicKeyString();
	}
	
	/**
	 * 根据{@link FrontReqBeanTool}的{@link FrontReqBeanTool#toRequestParams()}方法，
	 * 通过传入的{@link #frontApiBean}，与之前创建的{@link ServerBean}，
	 * 生成用于网络请求的数据结构{@link RequestParam}。
	 * @return 成功则返回转化好的请求内容实例，若过程中出现异常，打印异常堆栈，且返回无主要信息的实例
	 */
	private RequestParam buildRequestParam() {
		// If conversion throws, this empty instance is sent instead, and it still gets the certId
		// below.
		RequestParam requestParam = new RequestParam();
		FrontReqBeanTool frontReqBeanTool = new FrontReqBeanTool(serverBean, frontApiBean.getMerchant(), frontApiBean.getModelConvert());
		try {
			requestParam = frontReqBeanTool.toRequestParams();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The certId comes from serverBean, so after a sync it is the newly stored sync key id.
		requestParam.setCertId(serverBean.getSyncKeyId());

		return requestParam;
	}

	/**
	 * 从{@link RespBean}中的加密报文
	 * {@link RespBean#getEncryptData()}中，通过所保存的环境数据，解析获取并创建{@link IPay}实例
	 * @param respBean 服务器响应内容
	 * @throws Exception
	 */
	private IPay<FrontRespHead, FrontRespBody> fromRespBean(RespBean respBean) throws Exception {
		IPay<FrontRespHead, FrontRespBody> head;
		// An empty encrypted payload yields head code 999996 with the raw respBean attached, so
		// callers can still read its errCode and errMsg.
		if (TextUtils.isEmpty(respBean.getEncryptData())) {
			head = new IPay<FrontRespHead, FrontRespBody>();
			head.setHead(createEmptyHead());
			head.setRespBean(respBean);

		} else {
			FrontRespBeanTool<FrontRespBody> frontRespBeanTool = new FrontRespBeanTool<FrontRespBody>(serverBean, respBean, frontApiBean.getModelConvert());
			// A null result or a missing head is replaced below, so observers always receive an
			// IPay with a head.
			head = frontRespBeanTool.decryptRespPacket(null);

			if (head == null)
				head = new IPay<FrontRespHead, FrontRespBody>();

			if (head.getHead() == null)
				head.setHead(createErrorHead());
		}

		return head;
	}

	private FrontRespHead createEmptyHead() {
		FrontRespHead head = new FrontRespHead();
		head.setRespCode(Constant.PACKET_ERROR_EMPTY_PACKET);
		head.setRespMsg("Response packet is empty");
		return head;
	}

	private FrontRespHead createErrorHead() {
		FrontRespHead head = new FrontRespHead();
		head.setRespCode(Constant.PACKET_ERROR_ERROR_PACKET);
		head.setRespMsg("Response packet is wrong format");
		return head;
	}

}

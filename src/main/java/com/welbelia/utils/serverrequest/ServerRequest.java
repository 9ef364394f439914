/*
 * Sends each backend call as a form POST through one shared OkHttp client, and hands out builders
 * for asynchronous calls. init stores a configuration on the singleton, and createBuilder copies
 * its server option and debug flag into each new builder, so init must run first or builders start
 * without a server option. send builds the URL, header and body from an HttpRequestable and blocks
 * until the reply body arrives. ServerRequestBuilder.start passes its collected settings to an
 * HttpRequestAsyncTask instead.
 */
package com.welbelia.utils.serverrequest;

import android.content.Context;
import android.util.Base64;

import com.welbelia.utils.serverrequest.model.bean.ServerOptionInterface;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 后台请求的发送者(唯一发送 HTTP 请求的类)。<br>
 * 请求: POST {webserviceUrl}/{methodName},表单编码,每个 {@link RequestArg} 一个字段(按顺序,
 * byte[] 为不换行的 Base64,数字为十进制),头 "X-Remote-Interface: {remoteInterface}"。<br>
 * 回复: {"StateList":[{"StateCode":1001,"StateMsg":"..."}],"ResultData":...}<br>
 * 系统属性 backend.url(如 http://127.0.0.1:8930)存在时,所有服务地址的协议、主机和端口都换成它,路径不变。
 */
public class ServerRequest {
	/** 指向后台替身的系统属性 */
	public static final String PROPERTY_BACKEND_URL = "backend.url";
	/**
	 * Default timeout in milliseconds, 30000, applied separately to connect, read and write.
	 */
	public static final int DEFAULT_TIMEOUT = 30 * 1000;

	private static final MediaType FORM_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
	private static final String HEADER_REMOTE_INTERFACE = "X-Remote-Interface";

	/**
	 * Created eagerly; the shared OkHttp client is made later, on the first send, by getClient.
	 */
	private static final ServerRequest sInstance = new ServerRequest();
	private static OkHttpClient sClient;

	private ServerRequestConfiguration mConfiguration;

	private ServerRequest() {
	}

	public static ServerRequest getInstance() {
		return sInstance;
	}

	public void init(ServerRequestConfiguration configuration) {
		mConfiguration = configuration;
	}

	public boolean ifHasInited() {
		return mConfiguration != null;
	}

	/**
	 * @param httpRequestable 可为null,之后用 {@link ServerRequestBuilder#setHttpRequester} 设置
	 */
	public ServerRequestBuilder createBuilder(Context context, HttpRequestable httpRequestable) {
		ServerRequestBuilder builder = new ServerRequestBuilder(context, httpRequestable);
		// Without init, the builder keeps a null server option and debug stays off.
		if (mConfiguration != null) {
			builder.setServerOption(mConfiguration.getServerOption());
			if (mConfiguration.isDebug()) {
				builder.setDebugMode();
			}
		}
		return builder;
	}

	/**
	 * 同步发送请求(不可在主线程调用)
	 *
	 * @return 后台回复的原文(整个信封)
	 * @throws IOException 网络错误或 HTTP 状态不是 2xx
	 */
	public static String send(ServerOptionInterface option, HttpRequestable httpRequestable, int timeoutMillis) throws IOException {
		// Null or empty args give an empty body, which is still sent as a POST.
		Request request = new Request.Builder()
				.url(getRequestUrl(option.getWebserviceUrl(), httpRequestable.getMethodName()))
				.header(HEADER_REMOTE_INTERFACE, String.valueOf(option.getRemoteInterface()))
				.post(RequestBody.create(FORM_TYPE, encodeArgs(httpRequestable.getHttpRequestArgs())))
				.build();
		// newBuilder makes a client that shares the base client's connection pool and dispatcher,
		// so per-call timeouts don't create a new pool.
		OkHttpClient client = getClient().newBuilder()
				.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
				.readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
				.writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
				.build();
		Response response = client.newCall(request).execute();
		// Closing in finally returns the connection on both the error path and the normal path.
		try {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code() + " " + request.url());
			}
			// The whole envelope is returned unparsed.
			return response.body().string();
		} finally {
			response.close();
		}
	}

	/**
	 * webserviceUrl + "/" + methodName;设置了 backend.url 时换掉协议、主机和端口
	 */
	static String getRequestUrl(String webserviceUrl, String methodName) {
		// The service URL must parse as an http or https URL; otherwise every request fails here.
		HttpUrl url = HttpUrl.parse(webserviceUrl);
		if (url == null) {
			throw new IllegalArgumentException("Invalid webservice url: " + webserviceUrl);
		}
		HttpUrl.Builder builder = url.newBuilder().addPathSegment(methodName);
		String backendUrl = System.getProperty(PROPERTY_BACKEND_URL);
		// An empty backend.url counts as unset, while a malformed one throws instead of falling
		// back to the service URL.
		if (backendUrl != null && backendUrl.length() > 0) {
			HttpUrl backend = HttpUrl.parse(backendUrl);
			if (backend == null) {
				throw new IllegalArgumentException("Invalid " + PROPERTY_BACKEND_URL + ": " + backendUrl);
			}
			// Only scheme, host and port change: a service path /ws with method GetSettingInfo
			// stays /ws/GetSettingInfo on the backend host. port() gives the scheme default when
			// backend.url names no port.
			builder.scheme(backend.scheme()).host(backend.host()).port(backend.port());
		}
		return builder.build().toString();
	}

	private static String encodeArgs(RequestArg[] args) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (args == null) {
			return "";
		}
		// Fields keep array order, so (Page,1), (Flag,true), (Name,"a b") gives
		// Page=1&Flag=true&Name=a+b.
		for (RequestArg arg : args) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(arg.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(valueToString(arg.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	private static String valueToString(Object value) {
		// A null value still sends the field, as name= with nothing after it.
		if (value == null) {
			return "";
		}
		if (value instanceof byte[]) {
			// NO_WRAP keeps the Base64 on one line, so no line breaks end up in the field.
			return Base64.encodeToString((byte[]) value, Base64.NO_WRAP);
		}
		// Numbers become decimal text and booleans become true or false.
		return String.valueOf(value);
	}

	/**
	 * Synchronized lazy creation, so concurrent first sends share one client.
	 */
	private static synchronized OkHttpClient getClient() {
		if (sClient == null) {
			sClient = new OkHttpClient();
		}
		return sClient;
	}

	/**
	 * 请求结果的监听,在主线程回调
	 */
	public interface OnReceiveHttpResultListener {
		/**
		 * @param methodName 请求的方法名
		 * @param result     后台回复的原文(整个信封)
		 */
		void OnReceiveSuccHttpResult(String methodName, String result);

		/**
		 * @param methodName 请求的方法名
		 * @param failCode   失败原因
		 */
		void OnReceiveFailHttpResult(String methodName, String failCode);
	}

	/**
	 * 一次(或多次,可换请求后再 start)异步请求的配置
	 */
	public static class ServerRequestBuilder {
		/**
		 * Settings are read only when start runs, so a setter called later affects later starts
		 * and not a task already running.
		 */
		private final Context mContext;
		private HttpRequestable mHttpRequestable;
		private ServerOption mServerOption;
		private OnReceiveHttpResultListener mListener;
		private ServerRequestingListener mRequestingListener;
		private int mTimeout = DEFAULT_TIMEOUT;
		private boolean mIfDebug;

		ServerRequestBuilder(Context context, HttpRequestable httpRequestable) {
			this.mContext = context;
			this.mHttpRequestable = httpRequestable;
		}

		public ServerRequestBuilder setDebugMode() {
			mIfDebug = true;
			return this;
		}

		public ServerRequestBuilder setServerOption(ServerOption serverOption) {
			mServerOption = serverOption;
			return this;
		}

		public ServerRequestBuilder setHttpRequester(HttpRequestable httpRequestable) {
			mHttpRequestable = httpRequestable;
			return this;
		}

		public ServerRequestBuilder setOnReceiveHttpResultListener(OnReceiveHttpResultListener listener) {
			mListener = listener;
			return this;
		}

		/**
		 * @param listener 请求过程中界面的等待提示;null 不提示
		 */
		public ServerRequestBuilder setTranProgressDialogSerReqListener(ServerRequestingListener listener) {
			mRequestingListener = listener;
			return this;
		}

		public ServerRequestBuilder setTimeout(int timeoutMillis) {
			mTimeout = timeoutMillis;
			return this;
		}

		/**
		 * Each call creates and executes a new task with the current settings, so the builder can
		 * be reused after setHttpRequester.
		 */
		public HttpRequestAsyncTask start() {
			HttpRequestAsyncTask task = new HttpRequestAsyncTask(mContext, mServerOption, mHttpRequestable, mTimeout, mIfDebug,
					mListener, mRequestingListener);
			task.execute();
			return task;
		}
	}
}

/*
 * Holds the parts of an HTTP request (base URL, an interface name appended to it, parameters,
 * files, method and charset) and turns them into a signed request URL. getRequestUrl, which
 * toString also returns, joins url, interfaceName and a URL-encoded query, then appends a sign
 * that signatureParams computes over the key-sorted, unencoded parameters plus the merchant key. A
 * parameter named "key" is never sent; the sorting pass stores it in MerchantParams as the
 * merchant key, so that pass must run before the key is read. The static checkSign rebuilds the
 * same sorted string from a JSON reply and compares the result with the reply's "sign" field.
 */
package com.prisalia.http.Interface;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.prisalia.sign.SignUtil;
import com.prisalia.http.HttpRequestBean;
import com.prisalia.sicpaysdk.MerchantParams;
import com.prisalia.utils.NotesUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HttpRequestBeanIm implements HttpRequestBean {
	public String url;
	public static final String METHOD_POST = "POST";
	public static final String METHOD_GET = "GET";
	public String method = METHOD_POST;// 请求方式 默认为POST
	public String interfaceName;
	/**
	 * Parameters for both the query string and the signature; an entry with an empty key or value
	 * is left out of both.
	 */
	public ContentValues params;
	public Map<String, File> files = new HashMap<String, File>();
	public byte[][]bytess;
	/**
	 * HttpUtils uses this charset to decode the reply body; the query values are always
	 * URL-encoded as UTF-8 whatever this is set to.
	 */
	public String charset="UTF-8";//默认为UTF-8

	public HttpRequestBeanIm(String url) {
		super();
		params = new ContentValues();
		this.url = url;
	}
	public HttpRequestBeanIm(String url,String interfaceName) {
		super();
		this.url = url;
		params = new ContentValues();
		// setInterfaceName turns null or empty into "", so getRequestUrl does not append the text
		// null for this constructor.
		setInterfaceName(interfaceName);
	}
	public HttpRequestBeanIm(String url,String interfaceName,String charset){
		this(url,interfaceName);
		this.charset = charset;
	}
	@Override
	public String toString() {
		return getRequestUrl();
	}

	@Override
	public void progress(int result) {

	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public HttpRequestBean addParams(String key, String value) {
		params.put(key, value);
		return this;
	}

	@Override
	public ContentValues getParams() {
		return params;
	}

	public String getRequestUrl() {
		StringBuilder builder = new StringBuilder();
		// Java evaluates arguments left to right, so paramsToStringSort runs first and any "key"
		// parameter is already stored in MerchantParams when getMerchantKey reads it.
		String sign = signatureParams(paramsToStringSort(),MerchantParams.getMerchantKey(null));
		builder.append(url);
		builder.append(interfaceName);
		builder.append("?");
		// The query uses URL-encoded values in keySet order, while the sign covers raw values in
		// sorted order, so the two differ when a value needs encoding: b="x y" is signed as b=x y
		// but sent as b=x+y.
		builder.append(paramsToStringURLEncoding());
		// No sign is appended when there are no non-empty parameters or no merchant key, because
		// signatureParams then returns "".
		if(!TextUtils.isEmpty(sign)){
			builder.append("&sign=").append(sign);
		}
		String url = builder.toString();
		builder.delete(0, builder.length());
		NotesUtil.log("requestUrl:", url);
		return url;
	}

	/**
	 * Joins key=value pairs with &, sorted by String.compareTo so uppercase keys come before
	 * lowercase, and skips empty keys or values; for example {b=2, a=1, c=""} gives "a=1&b=2". A
	 * "key" entry is moved into MerchantParams instead of being emitted.
	 */
	public String paramsToStringSort() {
		if (params == null)
			return "";
		StringBuilder builder = new StringBuilder();
		Set<String> keys = params.keySet();
		List<String> lis = new ArrayList<String>(keys);//将Set集合转为ArrayList集合
		Collections.sort(lis, new Comparator<String>() {
			@Override
			public int compare(String arg0, String arg1) {
				return arg0.compareTo(arg1);
			}
		});
		for (String key : lis) {
			String value = params.getAsString(key);
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				if("key".equals(key)){
					MerchantParams.setMerchantKey(null, value);
					continue;
				}
				builder.append(key).append("=").append(value).append("&");
			}
		}
		// Drops the trailing &; nothing is removed when no pair was appended.
		if (builder.length() > 0)
			builder.delete(builder.length() - 1, builder.length());
		String s = builder.toString();
		builder.delete(0, builder.length());
		return s;
	}
	/**
	 * Each value is encoded as UTF-8 form data, so a space becomes + and & becomes %26; a null
	 * value becomes "" and is then skipped like an empty one.
	 */
	public String paramsToStringURLEncoding() {
		if (params == null)
			return "";
		StringBuilder builder = new StringBuilder();
		Set<String> keys = params.keySet();
		// Every Java platform must support UTF-8, so the catch below is not expected to run.
		try {
			for (String key : keys) {
				if("key".equals(key))//私钥不放入请求参数
					continue;
				String value = params.getAsString(key) == null ? "" : URLEncoder.encode(params.getAsString(key),"UTF-8");
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					builder.append(key).append("=").append(value).append("&");
				}
			}
		} catch (UnsupportedEncodingException e) {
		}
		if (builder.length() > 0)
			builder.delete(builder.length() - 1, builder.length());
		String s = builder.toString();
		builder.delete(0, builder.length());
		return s;
	}
	/**
	 * Same format as paramsToStringSort, but in keySet order, unencoded, and with a "key" entry
	 * kept as an ordinary pair.
	 */
	public String paramsToString() {
		if (params == null)
			return "";
		StringBuilder builder = new StringBuilder();
		Set<String> keys = params.keySet();
		for (String key : keys) {
			String value = params.getAsString(key);
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				builder.append(key).append("=").append(value).append("&");
			}
		}
		if (builder.length() > 0)
			builder.delete(builder.length() - 1, builder.length());
		String s = builder.toString();
		builder.delete(0, builder.length());
		return s;
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	/**
	 * Appends String.valueOf of each argument in order, so a null argument shows up as null.
	 */
	public static String buildString(Object... stringBuilders) {
		StringBuffer builder = new StringBuffer();
		for (Object obj : stringBuilders)
			builder.append(obj);
		return builder.toString();
	}

	public String signatureParams() {
		return signatureParams(paramsToStringSort(), MerchantParams.getMerchantKey(null));
	}

	/**
	 * charset_input is used as the merchant key and appended as &key= before SignUtil.sign runs;
	 * for example "a=1" with key K is signed as "a=1&key=K". An empty input or key, or an
	 * exception from SignUtil, yields "", which callers treat as no signature.
	 */
	public static String signatureParams(String params, String charset_input) {
		if(TextUtils.isEmpty(params) || TextUtils.isEmpty(charset_input)){
			return "";
		}
		NotesUtil.log("签名前："+params);
		params = String.format("%s&key=%s", params,charset_input);//商家私钥
		try {
			params = SignUtil.sign(params, 4);
		} catch (Exception e) {
			return "";
		}
		NotesUtil.log("签名后："+params);
		return params;
	}
	@Override
	public HttpRequestBean addFile(String key, File value) {
		this.files.put(key, value);
		return this;
	}
	@Override
	public String getMethod() {
		return method;
	}

	@Override
	public void setMethod(String method) {
		this.method = method;
	}
	@Override
	public String getInterfaceName() {
		return interfaceName;
	}
	public void setInterfaceName(String interfaceName) {
		this.interfaceName = TextUtils.isEmpty(interfaceName)?"":interfaceName;
	}
	@Override
	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public Map<String, File> getFiles() {
		return this.files;
	}

	@Override
	public HttpRequestBean addAllParams(ContentValues params2) {
		this.params.putAll(params2);
		return this;
	}

	@Override
	public String getCharset() {
		return this.charset;
	}

	@Override
	public void setCharset(String charset) {
		this.charset = charset;
	}
	
	/**
	 * 验证交易返回签名(STyle 1)
	 * 
	 */
	public static boolean checkSign(JSONObject params, String merchantKey){

		if(params == null){
			return false;
		}
		// Rebuilds the signed string the way paramsToStringSort does: keys sorted, empty values
		// dropped, and the "sign" field held aside rather than signed.
		StringBuilder builder = new StringBuilder();
		Iterator<String> keys = params.keys();
		List<String> keyList = new ArrayList<String>();
		String sign = "";

		while(keys.hasNext()){
			keyList.add(keys.next());
		}

		Collections.sort(keyList, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		});

		for(String keyListStr : keyList) {
			// optString gives "" for a missing key and the string form of a non-string value, so
			// numbers and nested objects are signed as that text.
			String value = params.optString(keyListStr);
			if("sign".equals(keyListStr)){
				sign = value;
				continue;
			}
			if(!TextUtils.isEmpty(keyListStr) && !TextUtils.isEmpty(value)){
				builder.append(keyListStr).append("=").append(value).append("&");
			}
		}

		if(builder.length() > 0)
			builder.delete(builder.length() - 1, builder.length());
		String httpParams = builder.toString();
		builder.delete(0, builder.length());

		String expected = signatureParams(httpParams,merchantKey);
		// A missing sign field or a failed local signature counts as a mismatch, so two empty
		// strings are never accepted as equal.
		if(TextUtils.isEmpty(expected) || TextUtils.isEmpty(sign)){
			return false;
		}
		Charset utf8 = Charset.forName("UTF-8");
		// Compares the exact UTF-8 bytes with MessageDigest.isEqual, so the comparison is
		// case-sensitive and the letter case of SignUtil's output must match the server's.
		return MessageDigest.isEqual(expected.getBytes(utf8), sign.getBytes(utf8));
	}
	
}

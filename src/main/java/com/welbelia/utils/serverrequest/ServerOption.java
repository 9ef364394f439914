/*
 * Serializable set of request parameters: service URL, remote interface name, a master secret and
 * an optional type string, exposed through ServerOptionInterface getters. Subclasses can override
 * getMasterSecret to change what is sent as the secret.
 */
package com.welbelia.utils.serverrequest;

import android.text.TextUtils;

import com.welbelia.utils.serverrequest.model.bean.ServerOptionInterface;

import java.io.Serializable;

/**
 * 请求参数
 */
public class ServerOption implements Serializable, ServerOptionInterface {
	protected String remoteInterface;
	protected String webserviceUrl;
	protected String mMasterSecret;
	protected String mTypeStr;

	@Deprecated
	public ServerOption(String webserviceUrl, String remoteInterface) {
		// Passes an empty master secret and leaves the type string null.
		this(webserviceUrl, remoteInterface, "");
	}

	public ServerOption(String webserviceUrl, String remoteInterface,
			String masterSecret) {
		super();
		this.webserviceUrl = webserviceUrl;
		this.remoteInterface = remoteInterface;
		this.mMasterSecret = masterSecret;
	}

	public ServerOption(String webserviceUrl, String remoteInterface,
			String masterSecret, String typeStr) {
		super();
		this.webserviceUrl = webserviceUrl;
		this.remoteInterface = remoteInterface;
		this.mMasterSecret = masterSecret;
		this.mTypeStr = typeStr;
	}

	@Override
	public String getWebserviceUrl() {
		return webserviceUrl;
	}

	@Override
	public String getRemoteInterface() {
		return remoteInterface;
	}

	public void setMasterSecret(String masterSecret) {
		this.mMasterSecret = masterSecret;
	}

	@Override
	public String getMasterSecret() {
		return mMasterSecret;
	}

	public String getTypeStr() {
		// Turns null or empty into "", so callers never get null. The two constructors without
		// typeStr leave the field null.
		return TextUtils.isEmpty(mTypeStr) ? "" : mTypeStr;
	}

}

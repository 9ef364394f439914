/*
 * Extends ServerOption so that getMasterSecret returns an encrypted token instead of the stored
 * secret. Each call joins the stored secret, the app estate id, the current time and a random UUID
 * with '|', then encrypts the result with CaDESHelper and the stored key. getMasterSecretFather
 * still returns the plain secret.
 */
package com.welbelia.utils.serverrequest;

import com.welbelia.utils.resource.CaDESHelper;
import com.welbelia.utils.resource.L;

import java.util.UUID;

import org.joda.time.DateTime;

/**
 * 是 {@link ServerOption} 的子类 ，主要用于做数据加密
 */
public class ServerOptionEncrypted extends ServerOption {

	private String mEncryptKey;
	private String mAppEstateId;

	public String getEncryptKey() {
		return mEncryptKey;
	}

	public String getAppEstateId() {
		return mAppEstateId;
	}

	public ServerOptionEncrypted(String webserviceUrl,
			String remoteInterface, String masterSecret,String lEncryptKey,String appEstateName) {
		super(webserviceUrl, remoteInterface, masterSecret);
		mEncryptKey=lEncryptKey;
		// The appEstateName argument is stored as the estate id that goes into the token; this
		// constructor leaves the type string null.
		mAppEstateId=appEstateName;

	}

	/**
	 * 返回加密后的报文。<br>
	 * 内容包括 原报文|项目Id|当前系统时间|随机UUID ，格式化为字符串<br>
	 * 密钥为 协议中约定的密钥
	 */
	@Override
	public String getMasterSecret() {
		return createMasterSecretEncrypted();
	}

	/**
	 * 返回原文
	 */
	public String getMasterSecretFather() {
		return super.getMasterSecret();
	}

	private String createMasterSecretEncrypted() {

		// The time plus a random UUID make each call's plaintext differ, so two calls return
		// different values.
		String mNow = DateTime.now().toString("yyyy-MM-dd HH:mm:ss");

		UUID mUuid = UUID.randomUUID();

		String originalMessage = super.getMasterSecret() + "|" + mAppEstateId
				+ "|" + mNow + "|" + mUuid.toString();

		String encryptAfter = null;
		try {
			encryptAfter = CaDESHelper.encrypt(originalMessage, mEncryptKey);
		} catch (Exception e) {
			L.e(e);
		}

		// Null when encryption throws.
		return encryptAfter;
	}

}

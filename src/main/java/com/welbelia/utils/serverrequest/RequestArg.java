/*
 * Holds an immutable name and value pair; ServerRequest turns the value into one form field when
 * it encodes the request.
 */
package com.welbelia.utils.serverrequest;

/**
 * 请求参数(名称,值)。值可为 String、int、long、boolean 或 byte[]
 */
public class RequestArg {
	private final String mName;
	private final Object mValue;

	public RequestArg(String name, Object value) {
		this.mName = name;
		this.mValue = value;
	}

	public String getName() {
		return mName;
	}

	public Object getValue() {
		return mValue;
	}
}

package com.welbelia.utils.serverrequest;

/**
 * 分页请求(带接口说明)
 */
public abstract class MultiPageRequesterV2 extends MutiPageRequester implements HttpRequestableV2 {

	/**
	 * @param page  从1开始
	 * @param dtNow 第一页的时间,如 "2015-08-01T00:00:00"
	 */
	protected MultiPageRequesterV2(long page, String dtNow) {
		super(page, dtNow);
	}
}

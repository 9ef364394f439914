/*
 * Carries the page number, start-time text and a message id for a paged request.
 */
package com.welbelia.utils.serverrequest;

/**
 * 请求多页面的参数 <br>
 * page:请求第几页<br>
 * DtNow:开始时间;一般设置为 new DateTime().toString("yyyy-MM-dd'T'HH:mm:ss"); 表示当前时间
 */
public class RequestMutiPagePara {
	/** 第几页 */
	private int page;
	/** 开始时间 */
	private String dtNow;
	/**
	 * Is 0 until setMessageId is called.
	 */
	private long messageId;

	public static RequestMutiPagePara newInstance() {
		// Starts at page 1 with a fixed start-time string rather than the current time.
		RequestMutiPagePara instance = new RequestMutiPagePara(1, "2014-10-07T00:00:00");

		return instance;
	}

	/**
	 * @param page
	 *            第几页
	 * @param dtNow
	 *            一般设置为 new DateTime().toString("yyyy-MM-dd'T'HH:mm:ss"); 表示当前时间
	 */
	public RequestMutiPagePara(int page, String dtNow) {
		this.page = page;
		this.dtNow = dtNow;
	}

	public int getPage() {
		return page;
	}

	public String getDtNow() {
		return dtNow;
	}

	public void setDtNow(String dtNow) {
		this.dtNow = dtNow;
	}


	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public int makePagePlus() {
		page++;
		return page;
	}

	public int makePageDecre() {
		// No lower bound: page 1 becomes 0, and further calls go negative.
		page--;
		return page;
	}
}

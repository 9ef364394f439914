/*
 * Holds the page number and start tag for paged requests, with steps that move the page forward or
 * back.
 */
package com.welbelia.utils.serverrequest;

/**
 * 分页请求
 */
public abstract class MutiPageRequester implements HttpRequestable {
	protected long page;
	protected String dtNow;

	protected MutiPageRequester(long page, String dtNow) {
		this.page = page;
		this.dtNow = dtNow;
	}

	/**
	 * 从1开始
	 * 
	 * @return
	 */
	public int getPage() {
		// Narrows the long to int, so values above the int range wrap.
		return (int) page;
	}

	public void setDtNow(String dtNow) {
		this.dtNow = dtNow;

	}


	/**
	 * @param page 从1开始
	 */
	public void setPage(long page) {
		this.page = page;
	}

	public int makePagePlus() {
		page++;
		return (int) page;
	}

	public String getStartTag() {
		return dtNow;
	}

	public int makePageDecre() {
		// Never goes below 1: page 1 stays 1, and page 3 becomes 2.
		page = ((page - 1) < 1) ? 1 : page - 1;
		return (int) page;
	}
}

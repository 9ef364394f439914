/*
 * Holds one search type as an integer key and a text value, plus the paging fields a page object
 * needs. Through the page interface, the key becomes the item id string and the server time
 * becomes the start tag.
 */
package com.welbelia.basic.fun.unitInfo.searchType.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class SearchTypeBean implements PageBuzObj{
	private int StrKey;
	private String StrValue;
	private String CurrentServerTime;

	private int mPagination;
	private int mRowNumber;

	public SearchTypeBean() {

	}

	public SearchTypeBean(int dataId, String stateDesc) {
		StrKey = dataId;
		StrValue = stateDesc;
	}

	public int getStrKey() {
		return StrKey;
	}

	public String getStrValue() {
		return StrValue;
	}

	public String getCurrentServerTime() {
		return CurrentServerTime;
	}

	@Override
	public int getPagination() {
		return mPagination;
	}

	@Override
	public void setPagination(int mPagination) {
		this.mPagination = mPagination;
	}

	@Override
	public int getRowNumber() {
		return mRowNumber;
	}

	@Override
	public void setRowNumber(int mRowNumber) {
		this.mRowNumber = mRowNumber;
	}

	/**
	 * Neither constructor sets the server time, so beans built in code return null here.
	 */
	@Override
	public String getStartTag() {
		return CurrentServerTime;
	}

	@Override
	public String getIdStr() {
		// Example: key 7 gives "7", and the default key 0 gives "0".
		return String.valueOf(StrKey);
	}

	/**
	 * <p>新增类型,ID不应该是该类型,而是约定 ID: LOCAL_ADDITION_ID_类名</p>
	 */
	public final static String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_SearchType";
	/**
	 * Every field keeps its default value: key 0, null text and time, and paging values 0.
	 */
	public static SearchTypeBean newAdditionInstance() {
		return new SearchTypeBean();
	}
}

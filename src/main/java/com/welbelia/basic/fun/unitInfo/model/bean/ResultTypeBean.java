/*
 * Carries a request's result code and message and exposes them read-only through the ResultType
 * interface of BaseBuzObjDataManager; this class has no setters.
 */
package com.welbelia.basic.fun.unitInfo.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * 结果 Bean ，用于判断请求是否成功
 * <p>
 */
public class ResultTypeBean implements BaseBuzObjDataManager.ResultType
{
	private int ResultType;

	private String ResultMessage;

	public int getResultType()
	{
		return ResultType;
	}

	public String getResultMessage()
	{
		return ResultMessage;
	}
}

/*
 * Holds an integer result type and returns it through the data manager's ResultType interface.
 */
package com.welbelia.basic.fun.unitInfo.searchType.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class ResultTypeBean implements BaseBuzObjDataManager.ResultType {
	private int ResultType;
	
	public int getType() {
		return ResultType;
	}
	
}

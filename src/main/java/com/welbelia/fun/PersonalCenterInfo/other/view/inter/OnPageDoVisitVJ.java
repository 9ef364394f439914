/*
 * Callback taking a function item and its position for a page visit.
 */
package com.welbelia.fun.PersonalCenterInfo.other.view.inter;

import com.welbelia.fun.PersonalCenterInfo.other.model.bean.FunctionInfoBean;

public interface OnPageDoVisitVJ {

    public void OnPage(FunctionInfoBean mFunctionInfo, int postionns);

}

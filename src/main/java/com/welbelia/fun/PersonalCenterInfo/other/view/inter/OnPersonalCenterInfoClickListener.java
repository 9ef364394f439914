/*
 * Click callback that reports which function item was tapped and its list position.
 */
package com.welbelia.fun.PersonalCenterInfo.other.view.inter;

import com.welbelia.fun.PersonalCenterInfo.other.model.bean.FunctionInfoBean;

public interface OnPersonalCenterInfoClickListener {


    public void onItemClick(FunctionInfoBean mFunctionInfo, int postionns);


}

/*
 * Reports the outcome of switching the current property. Success gets the EditMyPropertyArg that
 * was sent plus the server ResultBean, and failure gets only the argument.
 */
package com.welbelia.basic.fun.myproperty.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.myproperty.model.MyPropertyServerInterface;
import com.welbelia.basic.fun.myproperty.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 切换当前单位的结果，连同发出请求的参数（其中有请求的用户）
 */
public interface MyPropertyOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showEditMyPropertySuccUi(MyPropertyServerInterface.EditMyPropertyArg arg, ResultBean resultBean);

    void showEditMyPropertyFailUi(MyPropertyServerInterface.EditMyPropertyArg arg);
}

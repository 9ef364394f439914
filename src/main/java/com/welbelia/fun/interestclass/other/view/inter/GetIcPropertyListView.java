/*
 * Receives the property list result. Both callbacks get the GetIcPropertyListArg that was sent,
 * which by then carries the course id and the logged-in user, so the view can match a result to
 * its request.
 */
package com.welbelia.fun.interestclass.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.other.model.OtherServerInterface;
import com.welbelia.fun.interestclass.other.model.bean.IcPropertyBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.List;

/**
 * 当前用户可为某课程报名的单位列表
 */
public interface GetIcPropertyListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showGetIcPropertyListSuccUi(OtherServerInterface.GetIcPropertyListArg arg, List<IcPropertyBean> list);

    void showGetIcPropertyListFailUi(OtherServerInterface.GetIcPropertyListArg arg);
}

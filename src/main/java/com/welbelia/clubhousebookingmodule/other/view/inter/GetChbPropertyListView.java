/*
 * Defines the view side of the bookable-unit list: it supplies the login step and receives either
 * the filtered units with their argument, or a failure with that argument.
 */
package com.welbelia.clubhousebookingmodule.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.clubhousebookingmodule.other.model.OtherServerInterface;
import com.welbelia.clubhousebookingmodule.other.model.bean.ClubPropertyBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.List;

/**
 * 当前用户可为某设施某天预订的单位
 */
public interface GetChbPropertyListView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * The list holds only units with enough remaining bookings, and it may be empty.
     */
    void showGetChbPropertyListSuccUi(OtherServerInterface.GetChbPropertyListArg arg, List<ClubPropertyBean> list);

    void showGetChbPropertyListFailUi(OtherServerInterface.GetChbPropertyListArg arg);
}

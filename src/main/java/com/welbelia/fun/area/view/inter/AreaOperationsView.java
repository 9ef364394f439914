/*
 * Callbacks reporting the outcome of editing an area: success with the server result, or failure
 * with the original edit argument.
 */
package com.welbelia.fun.area.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.area.model.AreaServerInterface;
import com.welbelia.fun.area.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface AreaOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    public void showEditAreaSuccUi(AreaServerInterface.EditAreaArg editAreaArg, ResultBean resultBean);

    public void showEditAreaFailUi(AreaServerInterface.EditAreaArg editAreaArg);
}

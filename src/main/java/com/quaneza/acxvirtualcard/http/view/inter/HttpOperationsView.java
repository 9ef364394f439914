/*
 * View contract for an edit operation; success gets the EditHttpArg and its ResultBean, and
 * failure gets only the arg.
 */
package com.quaneza.acxvirtualcard.http.view.inter;

import com.quaneza.acxvirtualcard.http.model.HttpServerInterface;
import com.quaneza.acxvirtualcard.http.model.bean.ResultBean;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface HttpOperationsView extends
        BaseView,
        UserBadAuthorityView<UserInterface> {

    void showEditHttpSuccUi(HttpServerInterface.EditHttpArg arg, ResultBean result);

    void showEditHttpFailUi(HttpServerInterface.EditHttpArg arg);

}

/*
 * View contract for a screen that fetches extra info: base view and authority callbacks, plus one
 * success callback that gets the ResultBean and the orderId it was requested for.
 */
package com.quaneza.acxvirtualcard.http.view.inter;

import com.quaneza.acxvirtualcard.http.model.bean.ResultBean;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface GetOtherInfoView2 extends
        BaseView,
        UserBadAuthorityView<UserInterface> {

    void showGetOtherInfoSuccUi(ResultBean result, long orderId);

}

/*
 * View contract with two outcomes: success carries a time string, and failure carries a flag
 * telling the screen whether to show a toast.
 */
package com.welbelia.fun.PayView.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface GetServiceTimeView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showGetServiceTimeSuccUi(String time);
    void showGetServiceTimeFailUi(boolean lIsNeedShowToast);
}

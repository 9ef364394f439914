/*
 * Shared base for the door and lift operation views. It covers selection display, user tips and
 * log output, and it exposes credentials as Rx streams: unfiltered door and lift lists in, a
 * single chosen bean out of a filtered list.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.List;

import rx.Observable;

public interface AccessCredentialsOperationsView extends BaseView
        , UserBadAuthorityView<UserInterface>
        ,AccessLogView {
    void showSelectedAccessCredentialsUiAction(AccessCredentialsBean selectedAccessCredentialsBean);

    void showUserTips(String cause);

    /**
     * Takes a list but returns an Observable of a single bean, so the selection comes back through
     * the returned stream and not through a separate callback.
     */
    Observable<AccessCredentialsBean> showFilteredAccessCredentialsListUi(List<AccessCredentialsBean> accessCredentials);
    /**
     * Door and lift credentials come through separate Observables, each emitting a whole list.
     */
    Observable<List<AccessCredentialsBean>> getOriginalDoorAccessCredentialsObservable();
    Observable<List<AccessCredentialsBean>> getOriginalLiftAccessCredentialsObservable();
}

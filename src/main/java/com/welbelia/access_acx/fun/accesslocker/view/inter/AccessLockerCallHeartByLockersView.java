/*
 * Contract the heartbeat presenter drives. The presenter reads door states through this view on
 * each tick and hands back each upload's outcome together with the argument that was sent.
 */
package com.welbelia.access_acx.fun.accesslocker.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accesslocker.model.AccessLockerServerInterface;
import com.welbelia.access_acx.fun.accesslocker.model.bean.AccessLockerBean;
import com.welbelia.access_acx.fun.accesslocker.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 柜机心跳：先由页面读取各柜门状态，再上报
 */
public interface AccessLockerCallHeartByLockersView extends BaseView, UserBadAuthorityView<UserInterface>, ShowLogUiView {

    /**
     * The presenter keeps only the first emitted cabinet. An observable that completes without
     * emitting is logged as a failed heartbeat and skipped.
     */
    Observable<AccessLockerBean> updateLockerDoorAllStatusObservable(AccessLockerBean accessLockerBean);

    void callHeartByLockersSuccUi(AccessLockerServerInterface.AccessLockersHeartByDeviceArg arg, ResultBean resultBean);

    void callHeartByLockersFailUi(AccessLockerServerInterface.AccessLockersHeartByDeviceArg arg);
}

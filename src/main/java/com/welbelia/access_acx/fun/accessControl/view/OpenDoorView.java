/*
 * Declares what a door-opening view supplies: an Observable yielding the opening user, prize and
 * no-prize dialogs, a door animation start and stop, and a log line. It also has one callback for
 * each open outcome, named by the trigger that caused it.
 */
package com.welbelia.access_acx.fun.accessControl.view;

import com.welbelia.access_acx.fun.accessControl.model.bean.RewardBean;
import com.welbelia.access_acx.fun.accessControl.opendooruser.model.bean.OpenDoorUserBean;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

public interface OpenDoorView extends BaseView {
    /**
     * OpenDoorHomeView wraps the configured opening user in a one-item Observable here.
     */
    Observable<OpenDoorUserBean> getOpenDoorUser();
    void createPrizeDialog(RewardBean rewardBean);
    void createNoPrizeDialog(RewardBean rewardBean);
    void showDoorActionAnimation();
    void stopDoorActionAnimation();
    void showDoorLog(String string);

    void onAutoFeelOpenFail();

    void onAutoFeelOrShakeOpenSucc();

    void onClickOrShakeSearchFail();

    void onClickOpenSucc();

    void onClickOpenDoorFail();

    void onShakeOpenFail();

    void onStaffOpenClassRoom(String classRoom);
}

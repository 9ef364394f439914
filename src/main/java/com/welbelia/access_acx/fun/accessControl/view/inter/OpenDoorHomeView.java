/*
 * Deprecated do-nothing implementation of OpenDoorView and BaseView. Its getters return null and
 * all of its callbacks are empty. The one exception is getOpenDoorUser, which wraps the opening
 * user from the AccessControl configuration in a one-item Observable. Code that is given this view
 * therefore produces no dialogs, messages, animation or outcome feedback, and anything that needs
 * its context or resource strings receives null.
 */
package com.welbelia.access_acx.fun.accessControl.view.inter;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;

import com.welbelia.access_acx.fun.accessControl.AccessControl;
import com.welbelia.access_acx.fun.accessControl.model.bean.RewardBean;
import com.welbelia.access_acx.fun.accessControl.opendooruser.model.bean.OpenDoorUserBean;
import com.welbelia.access_acx.fun.accessControl.view.OpenDoorView;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

@Deprecated
public class OpenDoorHomeView implements BaseView , OpenDoorView{

    @Override
    public Context getContext() {
        // Returns null, as both getResourceString overloads do, so callers cannot get a Context
        // from this view.
        return null;
    }

    @Override
    public String getResourceString(int resourceId) {
        return null;
    }

    @Override
    public String getResourceString(int resourceId, Object... objects) {
        return null;
    }

    @Override
    public void showInfo(String msg) {

    }

    @Override
    public void showWarning(String msg) {

    }

    @Override
    public void showError(String msg) {

    }

    public void showLoadingDialog() {

    }

    @Override
    public void showLoadingDialog(boolean cancelable) {

    }

    public void showDialog(String msg, boolean cancelable) {

    }

    public void showDialog(String title, String msg, boolean canceledOnTouchOutside) {

    }

    @Override
    public void showDialog(String msg) {

    }

    @Override
    public void showDialog(String title, String msg) {

    }

    @Override
    public void showDialog(AlertDialog.Builder builder) {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public Observable<OpenDoorUserBean> getOpenDoorUser() {
        // Reads the configuration when this method is called, not when the Observable is
        // subscribed, because Observable.just takes a value that is already computed.
        return Observable.just(AccessControl.getInstance().getConfiguration().getOpenDoorUser());
    }

    /**
     * This outcome callback and the ones after it do nothing.
     */
    @Override
    public void onAutoFeelOrShakeOpenSucc() {

    }

    @Override
    public void onClickOrShakeSearchFail() {

    }

    @Override
    public void onClickOpenSucc() {

    }

    @Override
    public void onClickOpenDoorFail() {

    }

    @Override
    public void onAutoFeelOpenFail() {

    }

    @Override
    public void onShakeOpenFail() {

    }

    @Override
    public void onStaffOpenClassRoom(String classRoom) {

    }

    @Override
    public void showDoorLog(String msg) {

    }

    /**
     * Both dialog callbacks ignore the reward bean they are given.
     */
    @Override
    public void createNoPrizeDialog(RewardBean rewardBean) {

    }

    @Override
    public void createPrizeDialog(RewardBean rewardBean) {

    }

    /**
     * The animation start and stop do nothing, so no animation ever runs.
     */
    @Override
    public void showDoorActionAnimation() {

    }

    @Override
    public void stopDoorActionAnimation() {

    }
}

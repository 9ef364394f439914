/*
 * Fetches the access settings for the logged-in user and passes the result to a caller-supplied
 * Listenner instead of the view. Both public entry points run the same chain and differ only in
 * the mode number passed to OtherDataModel. The view supplies the user, which is written into the
 * shared request argument before the fetch.
 */
package com.welbelia.access_acx.other.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.access_acx.other.model.OtherDataModel;
import com.welbelia.access_acx.other.model.OtherServerInterface;
import com.welbelia.access_acx.other.model.bean.AccessSettingsInfoBean;
import com.welbelia.access_acx.other.view.inter.GetAccessSettingsInfoView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 取得通行设置（要显示哪些门禁页），结果交给 {@link Listenner}
 */
public class GetAccessSettingsInfoPresenter extends BasePresenter<GetAccessSettingsInfoView> {

    public interface Listenner {
        void showGetAccessSettingsInfoSuccUi(OtherServerInterface.GetAccessSettingsInfoArg arg, AccessSettingsInfoBean accessSettingsInfoBean);

        void showGetAccessSettingsInfoFailUi(OtherServerInterface.GetAccessSettingsInfoArg arg);
    }

    /**
     * 打开门禁页前：网络优先，失败时用缓存
     */
    public void GetAccessSettingsInfo(Listenner listenner) {
        getAccessSettingsInfo(4, listenner);
    }

    /**
     * 预加载：先用缓存，没有时取网络
     */
    public void GetAccessSettingsInfoV2(Listenner listenner) {
        getAccessSettingsInfo(1, listenner);
    }

    private void getAccessSettingsInfo(final int mode, final Listenner listenner) {
        if (!isViewAttached()) {
            return;
        }
        final OtherServerInterface.GetAccessSettingsInfoArg arg = new OtherServerInterface.GetAccessSettingsInfoArg("");
        // The user from showUserLoginUiAction is set on arg before the fetch, so both callbacks
        // see the same argument object the request used.
        getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<AccessSettingsInfoBean>>() {
                    @Override
                    public Observable<AccessSettingsInfoBean> call(UserInterface user) {
                        arg.setUser(user);
                        return OtherDataModel.AccessGetAccessQRCodeObservable(arg, mode);
                    }
                })
                .subscribe(new Action1<AccessSettingsInfoBean>() {
                    @Override
                    public void call(AccessSettingsInfoBean accessSettingsInfoBean) {
                        // The listener is called without an isViewAttached check, so it must cope
                        // with results that arrive after the view detaches.
                        listenner.showGetAccessSettingsInfoSuccUi(arg, accessSettingsInfoBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A null user means the chain failed before login produced a user, so no
                        // failure is reported. Only errors after login reach the listener.
                        if (arg.getUser() != null) {
                            listenner.showGetAccessSettingsInfoFailUi(arg);
                        }
                    }
                });
    }
}

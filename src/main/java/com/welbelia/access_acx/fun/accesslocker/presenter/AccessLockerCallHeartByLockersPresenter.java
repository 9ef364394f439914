/*
 * Runs a repeating heartbeat for one locker cabinet. On each tick it asks the attached view to
 * read every door's state, uploads that cabinet to the server, and reports the server's verdict
 * back to the view. Reads are chained through one RxJava subscription held in mSubscription, which
 * a new call or detachView cancels. A failed read is logged through showLog and skipped, so the
 * next tick still runs. A failed upload only calls the view's failure callback.
 */
package com.welbelia.access_acx.fun.accesslocker.presenter;

import com.welbelia.access_acx.fun.accesscredentials.AccessCredentialsModule;
import com.welbelia.access_acx.fun.accesslocker.model.AccessLockerServerInterface;
import com.welbelia.access_acx.fun.accesslocker.model.bean.AccessLockerBean;
import com.welbelia.access_acx.fun.accesslocker.model.bean.ResultBean;
import com.welbelia.access_acx.fun.accesslocker.view.inter.AccessLockerCallHeartByLockersView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 柜机心跳：每分钟读取一次全部柜门状态并上报后台
 */
public class AccessLockerCallHeartByLockersPresenter extends BasePresenter<AccessLockerCallHeartByLockersView> {

    private static final long HEART_INTERVAL_SECONDS = 60;
    /**
     * The running tick loop; null until callHeartByLockers first gets past its guards.
     */
    private Subscription mSubscription;

    public void callHeartByLockers(final AccessLockerBean accessLockerBean) {
        if (!isViewAttached() || accessLockerBean == null) {
            return;
        }
        // Cancelling the previous loop keeps only one heartbeat running when callHeartByLockers is
        // called again.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // The first tick fires at once and later ones every HEART_INTERVAL_SECONDS. Ticks move to
        // the main thread before the view is called. concatMap waits for one read to finish before
        // starting the next, so reads never overlap.
        mSubscription = Observable.interval(0, HEART_INTERVAL_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(new Func1<Long, Observable<AccessLockerBean>>() {
                    @Override
                    public Observable<AccessLockerBean> call(Long tick) {
                        // first() keeps only the first cabinet the view emits and turns a read
                        // that emits nothing into an error. That error is logged and swallowed, so
                        // one failed read does not end the interval.
                        return isViewAttached() ? getView().updateLockerDoorAllStatusObservable(accessLockerBean).first()
                                .doOnError(new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        if (isViewAttached()) {
                                            getView().showLog("心跳失敗：" + throwable);
                                        }
                                    }
                                })
                                .onErrorResumeNext(Observable.<AccessLockerBean>empty())
                                : Observable.<AccessLockerBean>empty();
                    }
                })
                .subscribe(new Action1<AccessLockerBean>() {
                    @Override
                    public void call(AccessLockerBean lockerBean) {
                        // Each successful read starts its own upload, and uploads are not chained.
                        // A slow server reply can therefore overlap the next tick's upload.
                        uploadHeart(new AccessLockerServerInterface.AccessLockersHeartByDeviceArg(lockerBean));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached only for errors outside the per-tick read. Such an error ends
                        // the heartbeat until callHeartByLockers is called again.
                        if (isViewAttached()) {
                            getView().showLog("心跳失敗：" + throwable);
                        }
                    }
                });
    }

    /**
     * The upload subscription is not kept, so its callbacks check isViewAttached themselves before
     * touching the view.
     */
    private void uploadHeart(final AccessLockerServerInterface.AccessLockersHeartByDeviceArg arg) {
        AccessCredentialsModule module = AccessCredentialsModule.getInstance();
        new ModelSource<>(module.getContext(), module.getGoShopBgServerOption(),
                new AccessLockerServerInterface.AccessLockersHeartByDevice(arg),
                new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String s) {
                        return new Gson().fromJson(s, ResultBean.class);
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable()
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A reply whose ResultType is not 1 counts as a failure, even though the
                        // request itself went through.
                        if (resultBean.getResultType() == 1) {
                            getView().callHeartByLockersSuccUi(arg, resultBean);
                        } else {
                            getView().callHeartByLockersFailUi(arg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network and parse errors reach the same failure callback as a rejected
                        // reply, so the view cannot tell them apart here.
                        if (isViewAttached()) {
                            getView().callHeartByLockersFailUi(arg);
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops the tick loop; uploads that have already started still run to the end.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}

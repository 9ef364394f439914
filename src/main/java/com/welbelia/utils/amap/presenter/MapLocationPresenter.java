/*
 * Presenter for map location, bound to a MapLocationView. MapLocation shows a loading dialog,
 * wraps a fresh argument bean in an RxJava Observable, maps it to a result bean, and hands both to
 * the view's success callback if the view is still attached. The Subscription is kept so
 * detachView can cancel it before calling destroyLocation, which forwards onDestroyLocation only
 * while a view is attached. getCurrentLatLngObservable calls initLocation and startLocation before
 * emitting a single LatLngBean.
 */
package com.welbelia.utils.amap.presenter;

import com.welbelia.utils.amap.bean.LatLngBean;
import com.welbelia.utils.amap.view.inter.MapLocationView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 地图定位P
 */
public class MapLocationPresenter extends BasePresenter<MapLocationView> {

    /**
     * Kept in a field so the subscriber can pass the same argument bean back to the view together
     * with the result.
     */
    private MapLocationArgBean mMapLocationArgBean;
    /**
     * Held so detachView can cancel a request that is still running.
     */
    private Subscription mSubscription;

    private Subscriber<? super LatLngBean> mCurrentLatLngSubscriber;


    @Override
    public void attachView(MapLocationView view) {
        super.attachView(view);

    }


    private void destroyLocation() {
        if (isViewAttached()) {
            getView().onDestroyLocation();
        }
    }


    /**
     * 获取当前位置信息
     */
    private void MapLocation() {
        if (!isViewAttached()) {
            return;
        }
        // The dialog is dismissed first in both subscriber callbacks, so it is cleared on success
        // or error even if the view detached meanwhile.
        showLoadingDialog();
        mMapLocationArgBean = new MapLocationArgBean();

        // Observable.just with no scheduler emits synchronously on subscribe, so the whole chain,
        // callbacks included, runs on the calling thread before subscribe returns.
        mSubscription = Observable.just(mMapLocationArgBean)
                .flatMap(new Func1<MapLocationArgBean, Observable<MapLocationResultBean>>() {
                    @Override
                    public Observable<MapLocationResultBean> call(MapLocationArgBean mapLocationArgBean) {
                        return Observable.just(new MapLocationResultBean());
                    }
                })
                .subscribe(new Action1<MapLocationResultBean>() {
                    @Override
                    public void call(MapLocationResultBean mapLocationResultBean) {
                        dismissLoadingDialog();
                        if (isViewAttached()) {
                            getView().showMapLocationSuccUi(mMapLocationArgBean, mapLocationResultBean);
                        } else {
                            return;
                        }
                        dismissLoadingDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        // Errors are only printed as a stack trace, and only while a view is
                        // attached.
                        if (isViewAttached()) {
                            throwable.printStackTrace();
                        } else {
                            return;
                        }
                    }
                });
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Skips the call when MapLocation never ran or the subscription is already closed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        destroyLocation();
    }


    public void initLocation() {


    }

    public void startLocation() {

    }


    /**
     * 传递数据
     */
    public static class MapLocationArgBean {


    }

    /**
     * 返回数据
     */
    public static class MapLocationResultBean {


    }

    /**
     * Calls initLocation then startLocation, in that order, then returns an Observable that emits
     * one LatLngBean with both coordinates 0.0 and completes; it has the same signature as
     * MapCurrentLocationView's only method.
     */
    public Observable<LatLngBean> getCurrentLatLngObservable() {
        initLocation();
        startLocation();

        return Observable.just(new LatLngBean(0.0, 0.0));
    }

    public void stopLocation() {

    }

}

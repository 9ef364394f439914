/*
 * Loads the prehandover type tag list for the attached view and tells the view which state to
 * show: loading, list, empty or failed. It first asks the view for a logged-in user, then fetches
 * tags for that user. A successful result is cached, and the position-based accessors read from
 * that cache, so they can only be used after a load has succeeded. The request subscription is
 * kept so that detachView can cancel it.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.HandoverV2DataManager;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverTagBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverTypeTagListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class PrehandoverTypeTagListPresenter extends BasePresenter<PrehandoverTypeTagListView> {

    /**
     * Holds the result of the last successful load and stays null until then;
     * updatePrehandoverTypeTagList also uses the null check to decide whether to show the loading
     * state.
     */
    List<PrehandoverTagBean> mPrehandoverTagBeanList;

    private Subscription mSubscription;

    public void updatePrehandoverTypeTagList() {
        if (!isViewAttached()) {
            return;
        }

        // The loading state appears only before the first successful load, so a refresh keeps the
        // old list on screen until the new data arrives.
        if (mPrehandoverTagBeanList == null) {
            getView().showLoadingPrehandoverTypeTagListUi();
        }

        // flatMap starts the tag request only after the view's login observable emits a user. Each
        // call overwrites mSubscription, so detachView cancels only the most recent request.
        mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<ArrayList<PrehandoverTagBean>>>() {
            @Override
            public Observable<ArrayList<PrehandoverTagBean>> call(UserInterface user) {
                return HandoverV2DataManager.GetPrehandoverTagListObservable(user, 3);
            }
        })
                .subscribe(new Action1<List<PrehandoverTagBean>>() {
                    @Override
                    public void call(List<PrehandoverTagBean> prehandoverTagBeanList) {
                        // The result arrives asynchronously, so the view may have detached since
                        // the request began; this check keeps getView() from being called on a
                        // missing view.
                        if (!isViewAttached()) {
                            return;
                        }
                        mPrehandoverTagBeanList = prehandoverTagBeanList;
                        getView().showPrehandoverTypeTagListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // When the shared handler reports that it has dealt with the error, the
                        // page shows only the failure state and no toast follows.
                        if(ModelSourceExceptionUtils.dealCommonException(throwable, getView() )) {
                            getView().showFailPrehandoverTypeTagListUi();
                            return;
                        }
                        // An empty result reaches this handler as NoSuchElementException and is
                        // shown as an empty list rather than a failure.
                        if(throwable instanceof NoSuchElementException){
                            getView().showEmptyPrehandoverTypeTagListUi();
                            return;
                        }


                        getView().showFailPrehandoverTypeTagListUi();

                        // Server-side errors carry a request status whose message is shown to the
                        // user. Any other error shows a generic resource string and prints its
                        // stack trace.
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
                            status.getStateCode();
                            String msg = status.getStateMsg();

                            showInfo(msg);
                        } else {
                            showInfo(com.welbelia.fun.handoverv2.R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling on detach stops callbacks from firing for a view that has gone away.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    public List<PrehandoverTagBean> getPrehandoverTagBeanList() {
        return mPrehandoverTagBeanList;
    }

    /**
     * Throws if no load has succeeded yet or if position is outside 0 to
     * getPrehandoverTypeTagListSize() - 1.
     */
    public PrehandoverTagBean getPrehandoverTagBean8Position(int position) {
        return mPrehandoverTagBeanList.get(position);
    }

    /**
     * Makes no view-attached check, so call it only while the view is attached and after a
     * successful load.
     */
    public void selectPrehandoverTypeTag(int position) {
        PrehandoverTagBean prehandoverTagBean8Position = getPrehandoverTagBean8Position(position);
        getView().showSelectedPrehandoverTypeTagUiAction(prehandoverTagBean8Position);
    }

    /**
     * Throws NullPointerException if called before the first successful load.
     */
    public int getPrehandoverTypeTagListSize() {
        return mPrehandoverTagBeanList.size();
    }
}

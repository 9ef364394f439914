/*
 * Fetches, after login, the units through which the current user can book a facility on a date. It
 * keeps only the units with enough bookings left for the requested number of sessions. The view
 * supplies the logged-in user as an Observable, and flatMap stores it in the shared argument
 * before switching to the list request. Filtering happens in the success callback before the view
 * sees the list, and errors go to the failure UI. detachView cancels the stored subscription.
 */
package com.welbelia.clubhousebookingmodule.other.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.other.model.OtherDataModel;
import com.welbelia.clubhousebookingmodule.other.model.OtherServerInterface;
import com.welbelia.clubhousebookingmodule.other.model.bean.ClubPropertyBean;
import com.welbelia.clubhousebookingmodule.other.view.inter.GetChbPropertyListView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 取当前用户还可为某设施某天预订所选时段数的单位（登录后请求）
 */
public class GetChbPropertyListPresenter extends BasePresenter<GetChbPropertyListView> {
    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * @param dateToBook   预订日期
     * @param facilityId   设施ID
     * @param sessionCount 要预订的时段数；剩余预订数量不足的单位不列出
     */
    public void GetChbPropertyList(String dateToBook, String facilityId, int sessionCount) {
        // Nothing is requested unless a view is attached, because the login step comes from the
        // view.
        if (!isViewAttached()) return;
        // The argument is built once and passed back in both callbacks, so the view can tell which
        // date, facility and session count a result belongs to.
        final OtherServerInterface.GetChbPropertyListArg arg = new OtherServerInterface.GetChbPropertyListArg(dateToBook, facilityId, sessionCount);
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<ClubPropertyBean>>>() {
                    @Override
                    public Observable<List<ClubPropertyBean>> call(UserInterface user) {
                        arg.setUser(user);
                        return OtherDataModel.getChbPropertyListObservable(arg);
                    }
                })
                .subscribe(new Action1<List<ClubPropertyBean>>() {
                    @Override
                    public void call(List<ClubPropertyBean> list) {
                        if (!isViewAttached()) return;
                        // An empty list from the backend gives the view an empty list, not a
                        // failure.
                        List<ClubPropertyBean> canBook = new ArrayList<>();
                        for (ClubPropertyBean bean : list) {
                            // A unit is kept only if its remaining quantity is at least the
                            // session count. For example, with 3 sessions a unit with 3 left stays
                            // and one with 2 left is dropped.
                            if (bean.getFacilityBookSurplusQty() >= arg.getSessionCount()) {
                                canBook.add(bean);
                            }
                        }
                        getView().showGetChbPropertyListSuccUi(arg, canBook);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        getView().showGetChbPropertyListFailUi(arg);
                        throwable.printStackTrace();
                    }
                });
    }
}

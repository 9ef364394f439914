/*
 * Presenter that first gets a logged-in user from the view, then requests a course's property list
 * with that user. It reports success or failure to the view together with the argument. The
 * subscription is kept so that detachView can cancel it.
 */
package com.welbelia.fun.interestclass.other.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.interestclass.other.model.OtherDataModel;
import com.welbelia.fun.interestclass.other.model.OtherServerInterface;
import com.welbelia.fun.interestclass.other.model.bean.IcPropertyBean;
import com.welbelia.fun.interestclass.other.view.inter.GetIcPropertyListView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 取当前用户可为某课程报名的单位（登录后请求）
 */
public class GetIcPropertyListPresenter extends BasePresenter<GetIcPropertyListView> {
    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing on detach stops a late response from reaching a view that is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void getIcPropertyList(String courseId) {
        if (!isViewAttached()) return;
        // Declared final so the callbacks can use it; the same object receives the user and is
        // then handed back to the view, so the view can match a result to its course id.
        final OtherServerInterface.GetIcPropertyListArg arg = new OtherServerInterface.GetIcPropertyListArg(courseId);
        // A new call replaces mSubscription without cancelling the earlier one, so detach cancels
        // only the latest request.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<IcPropertyBean>>>() {
                    @Override
                    public Observable<List<IcPropertyBean>> call(UserInterface user) {
                        arg.setUser(user);
                        return OtherDataModel.getIcPropertyListObservable(arg);
                    }
                })
                .subscribe(new Action1<List<IcPropertyBean>>() {
                    @Override
                    public void call(List<IcPropertyBean> list) {
                        // The view may be detached between subscribing and this callback, so
                        // attachment is checked again.
                        if (!isViewAttached()) return;
                        getView().showGetIcPropertyListSuccUi(arg, list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        getView().showGetIcPropertyListFailUi(arg);
                        throwable.printStackTrace();
                    }
                });
    }
}

/*
 * Fetches the interest-class info content without a login step. It builds an argument with no
 * user, subscribes to the model Observable, and passes the result or the failure to the view
 * together with the argument. detachView cancels the pending subscription.
 */
package com.welbelia.fun.interestclass.other.presenter;

import com.welbelia.fun.interestclass.other.model.OtherDataModel;
import com.welbelia.fun.interestclass.other.model.OtherServerInterface;
import com.welbelia.fun.interestclass.other.model.bean.ResultBean;
import com.welbelia.fun.interestclass.other.view.inter.GetInterestClassInfoView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 取兴趣班首页小喇叭的内容（不需登录）
 */
public class GetInterestClassInfoPresenter extends BasePresenter<GetInterestClassInfoView> {
    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void GetInterestClassInfo() {
        if (!isViewAttached()) return;
        // The constructor receives null, and unlike the other two presenters, no user is set on
        // this argument later.
        final OtherServerInterface.GetInterestClassInfoArg arg = new OtherServerInterface.GetInterestClassInfoArg(null);
        mSubscription = OtherDataModel.getInterestClassInfoObservable(arg)
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // Attachment is checked again because the response may arrive after
                        // detach.
                        if (!isViewAttached()) return;
                        getView().showGetInterestClassInfoSuccUi(arg, resultBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        getView().showGetInterestClassInfoFailUi(arg);
                        throwable.printStackTrace();
                    }
                });
    }
}

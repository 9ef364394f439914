/*
 * Sends one notice, fixed at construction, to email addresses the user enters. sendEmailForNotice
 * shows a loading dialog, waits for a logged-in user from the view and sends the request. It then
 * reports success or failure to the view along with the argument used. The subscription is
 * cancelled on detach.
 */
package com.welbelia.AnnounceModule.presenter;

import com.welbelia.AnnounceModule.model.AnnounceServerInterface;
import com.welbelia.AnnounceModule.model.bean.ResultBean;
import com.welbelia.AnnounceModule.view.inter.AnnounceOperationsView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 公告的操作：把公告发到用户输入的电邮（SendEmailForNotice）
 */
public class AnnounceOperationPresenter extends BasePresenter<AnnounceOperationsView> {

    private final long mNoticeId;
    private Subscription mSubscription;

    public AnnounceOperationPresenter(long noticeId) {
        mNoticeId = noticeId;
    }

    /**
     * @param emailList 电邮地址，多个以逗号分隔
     */
    public void sendEmailForNotice(String emailList) {
        if (!isViewAttached()) {
            return;
        }
        // The argument is built before login and shared with the callbacks, so both result screens
        // get the same addresses.
        final AnnounceServerInterface.SendEmailForNoticeArg arg = new AnnounceServerInterface.SendEmailForNoticeArg(mNoticeId);
        arg.setEmailList(emailList);
        showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        // The user is set only once the view supplies one, just before the request
                        // is built.
                        arg.setUser(user);
                        return AnnounceModelSources.request(new AnnounceServerInterface.SendEmailForNotice(arg), ResultBean.class, 2);
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // The dialog is dismissed before the attach check in both callbacks, so it
                        // is closed even when the view check returns early.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // The server message is shown for every result, success or not.
                        showInfo(resultBean.getResultMessage());
                        // Only ResultType 1 counts as success; 0, 2 and any other value go to the
                        // failure screen.
                        if (resultBean.getResultType() == 1) {
                            getView().showSendEmailForNoticeSuccUi(arg, resultBean);
                        } else {
                            getView().showSendEmailForNoticeFailUi(arg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        AnnounceModelSources.dealException(throwable, getView());
                        getView().showSendEmailForNoticeFailUi(arg);
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}

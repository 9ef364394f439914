package com.welbelia.fun.inboxMsg.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataManager;
import com.welbelia.fun.inboxMsg.model.bean.ResultTypeBean;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgGetUnReadMsgCountView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 取未读站内信数目，存入 InboxMsgDataManager.sInboxMsgDataModel，成功后通知 Listener 更新界面。
 * 未登录时不请求；失败时保留原有数目，错误码由通用方法处理（如被踢出）
 */
public class InboxMsgGetUnReadMsgCountPresenter extends BasePresenter<InboxMsgGetUnReadMsgCountView> {
    private Subscription mSubscription;
    private Listener mListener;

    public void getUnReadMsgCount() {
        if (!isViewAttached())
            return;
        // 正在请求服务器，则不再请求
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            return;
        UserInterface user;
        try {
            user = getView().getUser_2();
        } catch (UserNotLoginException e) {
            return;
        }
        mSubscription = InboxMsgDataManager.getUnReadMsgCountObservable(user).Observable()
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        InboxMsgDataManager.sInboxMsgDataModel.setUnReadMsgCount(resultTypeBean.getUnReadMsgCount());
                        if (isViewAttached() && mListener != null)
                            mListener.getUnReadMsgCount();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached() || ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                            return;
                        // 被踢出、权限不足等由通用方法处理，其余错误只显示服务器的信息
                        if (throwable instanceof ErrorCodeException && !CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), ((ErrorCodeException) throwable).getRequestStatus()))
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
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

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        /**
         * 已取得新的未读数目
         */
        void getUnReadMsgCount();
    }
}

/*
 * Sends a delete request for one tray id and reports success to an optional listener. Hooks around
 * the network step show the loading dialog before it and dismiss it after. The success handler
 * dismisses the dialog again and calls the listener, and every error branch in getOnError also
 * dismisses it. The latest request is kept in mSubscription so that detachView can cancel it.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.workTray.presenter;

import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.ResultTypeBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.view.inter.WorkTrayOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkTrayOperationPresenter extends BasePresenter<WorkTrayOperationsView> {

    /**
     * Returns without sending anything when the view is detached.
     */
    public void deleteWorkTray(final String patrolAreaId) {
        // 如果已由于页面退出等事件而销毁了mvp view，则不再往下执行
        if (!isViewAttached()) {
            return;
        }

        // 获得请求参数
        WorkTrayServerInterface.DeleteWorkTrayArg arg =
                new WorkTrayServerInterface.DeleteWorkTrayArg(patrolAreaId);
        // 发送删除请求
        mSubscription =
                WorkTrayDataManager.sWorkTrayDataModel
                        .deleteBuzObjResultObservable(arg)
                        // 显示loading对话框
                        .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                            @Override
                            public void call(HttpRequestable httpRequestable) {
                                showLoadingDialog();
                            }
                        })
                        // 十分重要，操作完毕一定要关闭loading对话框
                        .setAfterHook4Network(true, new Action1<ResultTypeBean>() {
                            @Override
                            public void call(ResultTypeBean resultTypeBean) {
                                dismissLoadingDialog();
                            }
                        })
                        .Observable()
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        })
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        // Checked first, so neither the dialog nor the listener is touched once
                        // the view is gone.
                        if (!isViewAttached()) {
                            return;
                        }

                        dismissLoadingDialog();
                        // 通知删除事件
                        if (mListener != null) {
                            // A successful delete is reported through deleteWorkTraySucc, with
                            // the id that was passed in.
                            mListener.deleteWorkTraySucc(patrolAreaId);
                        }
                    }
                }, getOnError());
    }

    /**
     * Shared error handler. Past the attach check, each path dismisses the loading dialog before
     * deciding what to show. Example: an ErrorCodeException shows its server message whatever its
     * state code, with no 2003 case as in the list presenters. An unknown throwable shows the
     * generic failure toast and prints its stack trace.
     */
    private Action1<Throwable> getOnError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // 因为异步请求数据的原因，此处再次检查以免页面退出后对不存在的view进行操作
                if (!isViewAttached()) {
                    return;
                }

                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    dismissLoadingDialog();
                    return;
                }

                // An empty result is not treated as a failure here: the dialog closes and nothing
                // is shown.
                if (throwable instanceof NoSuchElementException) {
                    dismissLoadingDialog();
                    return;
                }

                dismissLoadingDialog();
                if (throwable instanceof ErrorCodeException) {
                    RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                    requestStatus.getStateCode();
                    String stateMsg = requestStatus.getStateMsg();
                    showInfo(stateMsg);
                } else {
                    showInfo(R.string.util_toast_failed_get_data);
                    throwable.printStackTrace();
                }

            }
        };
    }

    @Override
    public void detachView(boolean retainPresenterInstance) {
        super.detachView(retainPresenterInstance);
        // Cancels a pending delete so neither handler runs after detach; the listener stays set.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Optional; when it is null, a successful delete is not reported anywhere beyond the closed
     * dialog.
     */
    private WorkTrayOperationListener mListener;

    public void setListener(WorkTrayOperationListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks the host implements to hear about finished tray operations.
     */
    public interface WorkTrayOperationListener {
        // 设为默认托盘
        void setDefaultWorkTraySucc(String patrolAreaId);
        // 删除托盘
        void deleteWorkTraySucc(String patrolAreaId);
    }

    /**
     * Replaced by each deleteWorkTray call, so detachView can cancel only the latest request.
     */
    private Subscription mSubscription;
}

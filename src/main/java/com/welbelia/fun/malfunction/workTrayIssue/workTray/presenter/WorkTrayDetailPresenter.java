/*
 * Loads one work tray's details for a detail view and reflects each request's progress in it. The
 * constructor fixes the tray id. Each updateWorkTrayDetail call shows the loading state, cancels
 * any earlier request held in mSubscription and subscribes to the data model's detail observable.
 * Results and errors go first to an optional listener and then, while a view is attached, to the
 * view. detachView cancels the pending request.
 */
package com.welbelia.fun.malfunction.workTrayIssue.workTray.presenter;

import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.view.inter.WorkTrayDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkTrayDetailPresenter extends BasePresenter<WorkTrayDetailView> {
    /**
     * Tray id set once by the constructor and sent with every detail request.
     */
    private String mWorkTrayId;
    /**
     * Last successfully loaded detail. It stays null until a result arrives while a view is
     * attached, and keeps its old value when a later request fails.
     */
    WorkTrayBean mWorkTrayBean;

    // 一些监听
    private OnWorkTrayDetailListener mListener;
    private Subscription mSubscription;

    public WorkTrayDetailPresenter(String workTrayId) {
        mWorkTrayId = workTrayId;
    }

    /**
     * 更新WorkTray详情
     */
    public void updateWorkTrayDetail() {
        if (!isViewAttached()) return;
        getView().showLoadingWorkTrayDetailUi();
        WorkTrayServerInterface.GetWorkTrayDetailArg mGetBuzObjListArg =
                new WorkTrayServerInterface.GetWorkTrayDetailArg(mWorkTrayId);
        // An earlier request still in flight is cancelled first, so detachView cancels the only
        // one left.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
        mSubscription = WorkTrayDataManager.sWorkTrayDataModel.getBuzObjDetailObservable(mGetBuzObjListArg)
                .Observable()
                .subscribe(new Action1<WorkTrayBean>() {
                    @Override
                    public void call(WorkTrayBean result) {
                        // The listener is called before the attached check, so it hears of the
                        // result even when no view is attached.
                        if (mListener != null) mListener.onGetWorkTrayDetailSucc(result);
                        if (!isViewAttached()) return;
                        mWorkTrayBean = result;

                        getView().showWorkTrayDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (mListener != null) mListener.onGetWorkTrayDetailFail(e);
                        if (!isViewAttached()) return;
                        // The shared utility gets first look at the error, and when it reports the
                        // error handled, only the fail state is shown. A NoSuchElementException
                        // means there is no detail and shows the empty state; any other error
                        // shows the fail state plus a toast.
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showFailWorkTrayDetailUi();
                        } else if (e instanceof NoSuchElementException) {
                            getView().showEmptyWorkTrayDetailUi();
                        } else {
                            getView().showFailWorkTrayDetailUi();

                            if (e instanceof ErrorCodeException) {
                                RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                                int stateCode = requestStatus.getStateCode();
                                String stateMsg = requestStatus.getStateMsg();
                                // Server-reported errors toast the server's own message; other
                                // errors fall back to a generic failure string and print the stack
                                // trace.
                                showInfo(stateMsg);
                            } else {
                                showInfo(R.string.util_toast_failed_get_data);
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }


    /**
     * 取消这个请求
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
    }

    public WorkTrayBean getWorkTrayBean() {
        return mWorkTrayBean;
    }

    /**
     * 设置 get Detail 监听
     *
     * @param listener {@link OnWorkTrayDetailListener}
     */
    public WorkTrayDetailPresenter setListener(OnWorkTrayDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 对 getWorkTrayDetailUi 一些接口
     */
    public interface OnWorkTrayDetailListener {
        void onGetWorkTrayDetailSucc(WorkTrayBean buzObjList);

        void onGetWorkTrayDetailFail(Throwable e);
    }
}

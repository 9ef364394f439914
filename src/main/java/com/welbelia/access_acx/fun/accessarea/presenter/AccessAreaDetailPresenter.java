/*
 * Loads the detail of one access area, fixed by the id given at construction, through the shared
 * data model, and drives the detail view through loading, content, empty and failure states. An
 * optional listener receives every result and error before the view is checked, so it is told even
 * when no view is attached. The loaded bean is kept so the view can read it back through
 * getAccessAreaBean.
 */
package com.welbelia.access_acx.fun.accessarea.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accessarea.model.AccessAreaDataManager;
import com.welbelia.access_acx.fun.accessarea.model.AccessAreaServerInterface;
import com.welbelia.access_acx.fun.accessarea.model.bean.AccessAreaBean;
import com.welbelia.access_acx.fun.accessarea.view.inter.AccessAreaDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class AccessAreaDetailPresenter extends BasePresenter<AccessAreaDetailView> {

    /**
     * Null until a load succeeds while a view is attached; a success that arrives after detaching
     * reaches the listener but is not stored.
     */
    AccessAreaBean mAccessAreaBean;
    private Subscription mSubscription;
    private OnAccessAreaDetailListener mListener;
    private String mAccessAreaId;

    public AccessAreaDetailPresenter(String accessAreaId) {
        mAccessAreaId = accessAreaId;
    }

    public void updateAccessAreaDetail() {
        if (!isViewAttached())
            return;
        getView().showLoadingAccessAreaDetailUi();

        AccessAreaServerInterface.GetAccessAreaDetailArg getAccessAreaDetailArg = new AccessAreaServerInterface.GetAccessAreaDetailArg(mAccessAreaId);
        // Each call builds a fresh argument from mAccessAreaId and stores the new subscription for
        // detachView to cancel.
        mSubscription = AccessAreaDataManager.sAccessAreaDataModel.getBuzObjDetailObservable(getAccessAreaDetailArg).Observable()
                .subscribe(new Action1<AccessAreaBean>() {
                    @Override
                    public void call(AccessAreaBean accessAreaBean) {
                        if(mListener != null){
                            mListener.onGetAccessAreaDetailSucc(accessAreaBean);
                        }
                        if (!isViewAttached())
                            return;

                        // Assigned before showAccessAreaDetailUi, so the bean is already available
                        // from getAccessAreaBean when the view is told.
                        mAccessAreaBean = accessAreaBean;
                        getView().showAccessAreaDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(mListener != null){
                            mListener.onGetAccessAreaDetailFail(throwable);
                        }
                        if (!isViewAttached())
                            return;

                        // Handled common errors, and all other errors except
                        // NoSuchElementException, end in the failure view; NoSuchElementException
                        // shows the empty view instead.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailAccessAreaDetailUi();
                            return;
                        }

                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyAccessAreaDetailUi();
                            return;
                        }

                        getView().showFailAccessAreaDetailUi();

                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // The cast requires the view to implement UserBadAuthorityView; when
                            // the helper handles the code nothing more is shown, otherwise the
                            // server's state message is toasted.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(),
                                    requestStatus))
                                return;

                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            showInfo(stateMsg);
                            return;
                        }

                        // Errors of any other type get the generic failed-to-load toast and a
                        // printed stack trace.
                        showInfo(R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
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

    public AccessAreaBean getAccessAreaBean() {
        return mAccessAreaBean;
    }

    public interface OnAccessAreaDetailListener{
        void onGetAccessAreaDetailSucc(AccessAreaBean buzObj);
        void onGetAccessAreaDetailFail(Throwable throwable);
    }

    /**
     * Returns this so it can be chained after the constructor; passing null removes the listener.
     */
    public AccessAreaDetailPresenter setListener(OnAccessAreaDetailListener listener) {
        mListener = listener;
        return this;
    }
}

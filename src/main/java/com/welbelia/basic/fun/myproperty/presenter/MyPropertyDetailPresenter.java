/*
 * Loads one property's detail by the id given at construction and shows it through the view.
 * updateMyPropertyDetail shows a loading state and subscribes to the shared data model's detail
 * observable. On success it stores the bean and tells the view to render it; the view reads the
 * bean back through getMyPropertyBean. An optional listener hears every success and failure before
 * any view check, so it is still told after the view detaches. detachView cancels the single
 * stored subscription.
 */
package com.welbelia.basic.fun.myproperty.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.R;
import com.welbelia.basic.fun.myproperty.model.MyPropertyDataManager;
import com.welbelia.basic.fun.myproperty.model.MyPropertyServerInterface;
import com.welbelia.basic.fun.myproperty.model.bean.MyPropertyBean;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class MyPropertyDetailPresenter extends BasePresenter<MyPropertyDetailView> {
    /**
     * Set through setListener, which returns this for chaining; while null, no listener is
     * notified.
     */
    private OnMyPropertyDetailListener mListener;
    private Subscription mSubscription;
    /**
     * Fixed for the presenter's life, so each update requests this same id.
     */
    private String mMyPropertyId;
    /**
     * Stays null until the first successful load; a later failure leaves the previous bean in
     * place.
     */
    MyPropertyBean mMyPropertyBean;

    public MyPropertyDetailPresenter(String myPropertyId) {
        mMyPropertyId = myPropertyId;
    }

    public void updateMyPropertyDetail() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingMyPropertyDetailUi();
        MyPropertyServerInterface.GetMyPropertyDetailArg arg =
                new MyPropertyServerInterface.GetMyPropertyDetailArg(mMyPropertyId);
        mSubscription =
                MyPropertyDataManager.sMyPropertyDataModel.getBuzObjDetailObservable(arg)
                        .Observable()
                        .subscribe(new Action1<MyPropertyBean>() {
                            @Override
                            public void call(MyPropertyBean databean) {
                                // The listener is notified before the attachment check, so callers
                                // without a view still get the result.
                                if (mListener != null) {
                                    mListener.onGetMyPropertyDetailSucc(databean);
                                }
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Stored before showMyPropertyDetailUi so the view can read it
                                // from getMyPropertyBean while rendering.
                                mMyPropertyBean = databean;
                                getView().showMyPropertyDetailUi();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (mListener != null) {
                                    mListener.onGetMyPropertyDetailFail(throwable);
                                }
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Even when the shared utility handles the error, the view is
                                // still moved to its failed state.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailMyPropertyDetailUi();
                                    return;
                                }
                                // An empty source shows the empty state instead of the failed one.
                                if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyMyPropertyDetailUi();
                                    return;
                                }
                                // The failed state is set before the error-code branch, so it is
                                // shown even when the bad-authority handler then takes over.
                                getView().showFailMyPropertyDetailUi();
                                if (throwable instanceof ErrorCodeException) {
                                    RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                    // Codes the shared authority utility handles end here; any
                                    // other code shows the server's message as info.
                                    if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                        return;
                                    }
                                    int stateCode = requestStatus.getStateCode();
                                    String errorMsg = requestStatus.getStateMsg();
                                    showInfo(errorMsg);
                                } else {
                                    // Errors without a status code show a generic
                                    // failed-to-get-data message and are logged.
                                    showInfo(R.string.util_toast_failed_get_data);
                                    L.e(throwable);
                                }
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

    /**
     * Returns null until the first successful load.
     */
    public MyPropertyBean getMyPropertyBean() {
        return mMyPropertyBean;
    }

    public MyPropertyDetailPresenter setListener(OnMyPropertyDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnMyPropertyDetailListener {
        void onGetMyPropertyDetailSucc(MyPropertyBean databean);

        void onGetMyPropertyDetailFail(Throwable throwable);
    }
}

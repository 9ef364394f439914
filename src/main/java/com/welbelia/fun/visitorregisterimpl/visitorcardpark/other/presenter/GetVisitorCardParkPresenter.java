/*
 * Requests the visitor card park list through OtherDataModel and stores the raw string response
 * under a global settings key, showing nothing on success. Errors pass through a chain: shared
 * exception handling first, then a silent return on NoSuchElementException, then authority
 * error-code handling, then the server message via showInfo, and otherwise a printed stack trace.
 * The subscription is kept in a field so detachView can cancel it, and each callback checks first
 * that the view is still attached.
 */
package com.welbelia.fun.visitorregisterimpl.visitorcardpark.other.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.visitorregisterimpl.visitorcardpark.other.model.OtherDataModel;
import com.welbelia.fun.visitorregisterimpl.visitorcardpark.other.model.OtherServerInterface;
import com.welbelia.fun.visitorregisterimpl.visitorcardpark.other.view.inter.GetVisitorCardParkView;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class GetVisitorCardParkPresenter extends BasePresenter<GetVisitorCardParkView> {
    private Subscription mSubscription;

    /**
     * Does nothing without an attached view; each call overwrites mSubscription, so detach cancels
     * only the most recent request.
     */
    public void GetVisitorCardPark() {
        if (!isViewAttached()) return;
        mSubscription = OtherDataModel.GetVisitorCardParkObservable(new OtherServerInterface.GetVisitorCardParkArg(""))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The view can detach before the response arrives, and the cache write is
                        // skipped in that case.
                        if (!isViewAttached()) return;
                        // cache the raw park list in the global settings
                        MMKVHelper.setObj8Key4GlobalSettings("GetVisitorCardPark_Key", s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (!isViewAttached()) return;
                        // The shared utility gets the first chance; when it reports the error as
                        // dealt with, nothing below runs.
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            return;
                        }

                        // A NoSuchElementException ends handling with no message and no log.
                        if (e instanceof NoSuchElementException) {
                            return;
                        }

                        if (e instanceof ErrorCodeException)

                        {
                            RequestStatus errBean = ((ErrorCodeException) e).getRequestStatus();
                            // The cast holds because GetVisitorCardParkView extends
                            // UserBadAuthorityView; authority-related codes the utility handles
                            // stop here.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), errBean)) {
                                return;
                            }
                            int code = errBean.getStateCode();
                            String msg = errBean.getStateMsg();
                            // Any other error code shows the server's state message.
                            showInfo(msg);
                        } else

                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Runs after the base detach and stops callbacks from a request still in flight; the null
        // check covers a detach before any request was made.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}

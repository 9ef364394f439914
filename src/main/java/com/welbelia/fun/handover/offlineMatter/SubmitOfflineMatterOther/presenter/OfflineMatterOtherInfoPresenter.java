/*
 * Loads server "other info" records by numeric id through OtherDataModel and hands them to an
 * OnOfflineMatterOtherListener. Ids 791 and 792 use a cache held statically in OfflineMatterUtils.
 * With a listener set and cached content non-empty, the cached bean is returned at once without a
 * request; otherwise the fetched bean is stored there before the listener hears of it. Id 793 is
 * never cached. The loading dialog, listener calls and dismissal happen only when a listener is
 * set, so setListener must come before a get call; without a listener a fetch only refreshes the
 * cache.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.presenter;

import android.text.TextUtils;

import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.OtherDataModel;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.OtherServerInterface;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.OtherInfoBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.view.inter.OfflineMatterOtherInfoView;
import com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class OfflineMatterOtherInfoPresenter extends BasePresenter<OfflineMatterOtherInfoView> {
    /**
     * Holds the subscription of whichever get method ran last; each call overwrites it, and
     * detachView cancels that one.
     */
    private Subscription mSubscription;
    /**
     * Optional receiver of results; when null, no dialog is shown and results only reach the
     * OfflineMatterUtils cache.
     */
    private OnOfflineMatterOtherListener listener;

    public void setListener(OnOfflineMatterOtherListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the get methods. onOfflineMatterOtherFail can receive null, which the presenter
     * passes when a bean arrives after the view detached, so implementations must not assume a
     * throwable.
     */
    public interface OnOfflineMatterOtherListener {
        void onOfflineMatterOtherSucc(OtherInfoBean mStoreBean);

        void onOfflineMatterOtherFail(Throwable throwable);
    }

    public OfflineMatterOtherInfoPresenter() {
    }


    /**
     * Fetches the record for id 791, answering from the OfflineMatterUtils cache when the listener
     * is set and the cached content is non-empty.
     */
    public void getOtherInfo791() {
        if (!isViewAttached()) {
            return;
        }
        OtherServerInterface.GetOtherInfoArg lArg = new OtherServerInterface.GetOtherInfoArg(791);

        if (listener!=null) {
            // A cache hit needs both a bean and non-empty content; a cached bean with empty
            // content still triggers a fresh request. No dialog is shown on a hit because no
            // request follows.
            if (OfflineMatterUtils.getOtherInfo791() != null && !TextUtils.isEmpty(OfflineMatterUtils.getOtherInfo791().getContent())) {
                listener.onOfflineMatterOtherSucc(OfflineMatterUtils.getOtherInfo791());
                return;
            }
            showLoadingDialog();
        }
        mSubscription = OtherDataModel.getOtherInfoObservable(lArg).subscribe(new Action1<OtherInfoBean>() {
            @Override
            public void call(OtherInfoBean otherInfoBean) {
                // A bean that arrives after the view detached is neither cached nor delivered as
                // success. The listener gets a failure with null so it can leave its waiting
                // state, and the dialog is closed.
                if (!isViewAttached()){
                    if (listener!=null) {
                        listener.onOfflineMatterOtherFail(null);
                        dismissLoadingDialog();
                    }
                    return;
                }
                // Only a result received while the view is attached is cached. The next
                // getOtherInfo791 with a listener then returns this bean without a request,
                // provided its content is non-empty.
                OfflineMatterUtils.setOtherInfo791(otherInfoBean);
                if (listener!=null) {
                    listener.onOfflineMatterOtherSucc(otherInfoBean);
                    dismissLoadingDialog();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The listener hears of the error and the dialog closes even when the view has
                // detached; only the view-side handling below needs an attached view.
                if (listener!=null) {
                    listener.onOfflineMatterOtherFail(throwable);
                    dismissLoadingDialog();
                }
                if (!isViewAttached()) {
                    return;
                }
                // dealCommonException gets first chance at the error with the view. When it
                // returns false, the remaining branches only read the server status or print the
                // trace, and nothing more is shown to the user.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    /**
                     * 这边是对通用异常的统一处理
                     */

                } else {
                    if (throwable instanceof NoSuchElementException) {
                        /**
                         * 这边是对从来不会出现的情况进行处理。
                         */

                    } else {
                        if (throwable instanceof ErrorCodeException) {
                            /**
                             * 这边是服务端已经验证了参数，请求错误。
                             */
                            ErrorCodeException tError = ((ErrorCodeException) throwable);
                            RequestStatus tRequestStatus = tError.getRequestStatus();
                            tRequestStatus.getStateCode();
                            tRequestStatus.getStateMsg();
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Same flow as getOtherInfo791 for id 792, with its own cache slot in OfflineMatterUtils.
     */
    public void getOtherInfo792() {
        if (!isViewAttached()) {
            return;
        }
        OtherServerInterface.GetOtherInfoArg lArg = new OtherServerInterface.GetOtherInfoArg(792);

        if (listener!=null) {
            if (OfflineMatterUtils.getOtherInfo792() != null && !TextUtils.isEmpty(OfflineMatterUtils.getOtherInfo792().getContent())) {
                listener.onOfflineMatterOtherSucc(OfflineMatterUtils.getOtherInfo792());
                return;
            }
            showLoadingDialog();
        }
        mSubscription = OtherDataModel.getOtherInfoObservable(lArg).subscribe(new Action1<OtherInfoBean>() {
            @Override
            public void call(OtherInfoBean otherInfoBean) {
                if (!isViewAttached()){
                    if (listener!=null) {
                        listener.onOfflineMatterOtherFail(null);
                        dismissLoadingDialog();
                    }
                    return;
                }
                // This slot is also filled by SubmitOfflineMatterPresenter, so a fetch from either
                // presenter can serve a later cache hit here.
                OfflineMatterUtils.setOtherInfo792(otherInfoBean);
                if (listener!=null) {
                    listener.onOfflineMatterOtherSucc(otherInfoBean);
                    dismissLoadingDialog();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (listener!=null) {
                    listener.onOfflineMatterOtherFail(throwable);
                    dismissLoadingDialog();
                }
                if (!isViewAttached()) {
                    return;
                }
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    /**
                     * 这边是对通用异常的统一处理
                     */

                } else {
                    if (throwable instanceof NoSuchElementException) {
                        /**
                         * 这边是对从来不会出现的情况进行处理。
                         */

                    } else {
                        if (throwable instanceof ErrorCodeException) {
                            /**
                             * 这边是服务端已经验证了参数，请求错误。
                             */
                            ErrorCodeException tError = ((ErrorCodeException) throwable);
                            RequestStatus tRequestStatus = tError.getRequestStatus();
                            tRequestStatus.getStateCode();
                            tRequestStatus.getStateMsg();
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Same flow for id 793 but with no cache: every call with a listener shows the dialog and
     * sends a request.
     */
    public void getOtherInfo793() {
        if (!isViewAttached()) {
            return;
        }
        OtherServerInterface.GetOtherInfoArg lArg = new OtherServerInterface.GetOtherInfoArg(793);

        if (listener!=null) {

            showLoadingDialog();
        }
        mSubscription = OtherDataModel.getOtherInfoObservable(lArg).subscribe(new Action1<OtherInfoBean>() {
            @Override
            public void call(OtherInfoBean otherInfoBean) {
                if (!isViewAttached()){
                    if (listener!=null) {
                        listener.onOfflineMatterOtherFail(null);
                        dismissLoadingDialog();
                    }
                    return;
                }
               // The bean reaches only the listener; there is no cache slot for 793.
               if (listener!=null) {
                    listener.onOfflineMatterOtherSucc(otherInfoBean);
                    dismissLoadingDialog();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (listener!=null) {
                    listener.onOfflineMatterOtherFail(throwable);
                    dismissLoadingDialog();
                }
                if (!isViewAttached()) {
                    return;
                }
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    /**
                     * 这边是对通用异常的统一处理
                     */

                } else {
                    if (throwable instanceof NoSuchElementException) {
                        /**
                         * 这边是对从来不会出现的情况进行处理。
                         */

                    } else {
                        if (throwable instanceof ErrorCodeException) {
                            /**
                             * 这边是服务端已经验证了参数，请求错误。
                             */
                            ErrorCodeException tError = ((ErrorCodeException) throwable);
                            RequestStatus tRequestStatus = tError.getRequestStatus();
                            tRequestStatus.getStateCode();
                            tRequestStatus.getStateMsg();
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                }
            }
        });
    }





    /**
     * Unsubscribing after the base detach stops the callbacks of the last started request. A
     * listener waiting on it then gets neither success nor failure.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

    }

}

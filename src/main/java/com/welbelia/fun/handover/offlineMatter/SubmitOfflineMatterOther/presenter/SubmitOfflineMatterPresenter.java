/*
 * Submits the saved offline-matter record of the current user through OtherDataModel. It reports
 * success or failure to SubmitOfflineMatterView together with the argument that was sent. Two
 * further methods fetch the other-info records for ids 791 and 792 and store them in the static
 * OfflineMatterUtils cache, where OfflineMatterOtherInfoPresenter can later answer from them
 * without a request. None of these methods shows a loading dialog, and the fetches tell the view
 * nothing on success. detachView cancels only the request started last.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.presenter;

import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.OtherDataModel;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.OtherServerInterface;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.OfflineMatterUserBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.OtherInfoBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.ResultBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.SubmitOfflineMatterBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.view.inter.SubmitOfflineMatterView;
import com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class SubmitOfflineMatterPresenter extends BasePresenter<SubmitOfflineMatterView> {
    /**
     * Shared by all three request methods; each call replaces it.
     */
    private Subscription mSubscription;

    public SubmitOfflineMatterPresenter() {
    }


    //提交失物信息
    public void SubmitOfflineMatter() {

        if (!isViewAttached()) {
            return;
        }
        // The payload is read from OfflineMatterUtils under the user id of the
        // OfflineMatterUserBean stored in MMKVHelper, so a user bean must already be saved. The
        // arg is built before subscribing, so both callbacks hand the same object to the view.
        OtherServerInterface.SubmitOfflineMatterArg lArg = new OtherServerInterface.SubmitOfflineMatterArg(OfflineMatterUtils.getOfflineMatter(MMKVHelper.getUserBean(OfflineMatterUserBean.class).getUserId(),SubmitOfflineMatterBean.class));
        mSubscription = OtherDataModel.SubmitOfflineMatterObservable(lArg).subscribe(new Action1<ResultBean>() {
            @Override
            public void call(ResultBean moduleBean) {
                // A result arriving after detach is dropped; nothing else records it.
                if (!isViewAttached()) {
                    return;
                }
                // The view gets the exact payload that was sent along with the server result.
                // Unlike DeleteMalfunctionPresenter, the result type is not checked here.
                getView().showSubmitOfflineMatterSuccUi(lArg, moduleBean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                // The fail UI receives the same argument; error details go only to the stack
                // trace.
                getView().showSubmitOfflineMatterFailUi(lArg);
                throwable.printStackTrace();

            }
        });

    }


    /**
     * Fetches id 791 only to fill the OfflineMatterUtils cache; no view method is called on
     * success.
     */
    public void getOtherInfo791() {
        if (!isViewAttached()) {
            return;
        }
        OtherServerInterface.GetOtherInfoArg lArg = new OtherServerInterface.GetOtherInfoArg(791);
        mSubscription = OtherDataModel.getOtherInfoObservable(lArg).subscribe(new Action1<OtherInfoBean>() {
            @Override
            public void call(OtherInfoBean otherInfoBean) {
                if (!isViewAttached()) {
                    return;
                }
                // Stored whatever its content; OfflineMatterOtherInfoPresenter still refetches if
                // the content is empty.
                OfflineMatterUtils.setOtherInfo791(otherInfoBean);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                if (!isViewAttached()) {
                    return;
                }
                // Errors go first to dealCommonException with the view. Other errors leave the
                // cache untouched, so any earlier cached bean stays.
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
     * Same cache fill as getOtherInfo791, for id 792 and its own slot.
     */
    public void getOtherInfo792() {
        if (!isViewAttached()) {
            return;
        }
        OtherServerInterface.GetOtherInfoArg lArg = new OtherServerInterface.GetOtherInfoArg(792);
        mSubscription = OtherDataModel.getOtherInfoObservable(lArg).subscribe(new Action1<OtherInfoBean>() {
            @Override
            public void call(OtherInfoBean otherInfoBean) {
                if (!isViewAttached()) {
                    return;
                }
                OfflineMatterUtils.setOtherInfo792(otherInfoBean);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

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
     * Unsubscribes whichever submit or fetch ran last, after the base class detaches the view.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

    }
}

/*
 * Loads one setting-info record by its id through the shared data model and moves a detail view
 * through its loading, content, empty and failure states. Each fetch builds a request argument
 * from the id given at construction and subscribes to the model's observable with a mode. It keeps
 * the subscription so detachView can cancel it. A successful result goes first to the optional
 * listener, and only then, if the view is still attached, is it stored for getSettingInfoBean and
 * shown. Failures pass through the common exception handling, then the empty case, then server
 * error codes with their authority checks.
 */
package com.welbelia.basic.fun.settinginfo.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.settinginfo.model.SettingInfoDataManager;
import com.welbelia.basic.fun.settinginfo.model.SettingInfoServerInterface;
import com.welbelia.basic.fun.settinginfo.model.bean.SettingInfoBean;
import com.welbelia.basic.fun.settinginfo.view.inter.SettingInfoDetailView;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.do_visit.R;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class SettingInfoDetailPresenter extends BasePresenter<SettingInfoDetailView> {
    /**
     * Lets a caller outside the view learn each fetch result; both callbacks run before the
     * view-attached check, so they still fire after the view has been detached.
     */
    public interface OnSettingInfoDetailListener {
        void onGetSettingInfoDetailSucc(SettingInfoBean mSettingInfoBean);

        void onGetSettingInfoDetailFail(Throwable e);
    }


    /**
     * Id placed in every request argument; it is fixed when the presenter is built.
     */
    private String mSettingInfoId;
    /**
     * Last record loaded while a view was attached; it is null until such a fetch succeeds.
     */
    SettingInfoBean mSettingInfoBean;
    /**
     * Holds only the most recently started fetch, which is the one detachView cancels.
     */
    private Subscription mSubscription;
    private OnSettingInfoDetailListener mListener;

    public SettingInfoDetailPresenter(String mSettingInfoId) {
        this.mSettingInfoId = mSettingInfoId;
    }

    /**
     * Fetches only when the caller asks for it and MMKV holds a stored UserBean; otherwise it does
     * nothing. It uses mode 2 with the video-call flag false.
     */
    public void updateSettingInfoDetail(boolean ifRequireUserInfo) {
        if (ifRequireUserInfo && MMKVHelper.getUserBean(UserBean.class) != null) {
            updateSettingInfoDetail(2, false);
        }
    }

    /**
     * Same as calling the two-argument form with mode 2 and isVideoCall false.
     */
    public void updateSettingInfoDetail() {
        updateSettingInfoDetail(2, false);
    }

    /**
     * Returns at once without a request when no view is attached, since the loading UI and every
     * later state need one.
     */
    public void updateSettingInfoDetail(int mode) {
        if (!isViewAttached()) {
            return;
        }

        getView().showLoadingSettingInfoDetailUi();

        SettingInfoServerInterface.GetSettingInfoDetailArg arg = new SettingInfoServerInterface.GetSettingInfoDetailArg(mSettingInfoId);

        // The mode is passed to the model's observable builder, and its meaning is decided there.
        mSubscription = SettingInfoDataManager.sSettingInfoDataModel.getBuzObjDetailObservable(arg).setMode(mode)
                .Observable()
                .subscribe(new Action1<SettingInfoBean>() {
                    @Override
                    public void call(SettingInfoBean SettingInfo) {
                        // The listener is told before the attachment check, so it receives the
                        // record even when the view is gone.
                        if (mListener != null) {
                            mListener.onGetSettingInfoDetailSucc(SettingInfo);
                        }
                        if (!isViewAttached()) {
                            return;
                        }

                        // The bean is stored only while a view is attached, so a result that
                        // arrives after detach leaves getSettingInfoBean returning the earlier
                        // value.
                        mSettingInfoBean = SettingInfo;
                        getView().showSettingInfoDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (mListener != null) {
                            mListener.onGetSettingInfoDetailFail(e);
                        }
                        if (!isViewAttached()) {
                            return;
                        }

                        // When the common handler has dealt with the error, the view gets the
                        // failure state and nothing more is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showFailSettingInfoDetailUi();
                            return;
                        }

                        // A NoSuchElementException from the observable is shown as an empty detail
                        // rather than as a failure.
                        if (e instanceof NoSuchElementException) {
                            getView().showEmptySettingInfoDetailUi();
                        } else {
                            getView().showFailSettingInfoDetailUi();
                            if (e instanceof ErrorCodeException) {
                                ErrorCodeException errorCodeException = (ErrorCodeException) e;
                                RequestStatus requestStatus = errorCodeException.getRequestStatus();
                                // Authority error codes are handed to the view, which must
                                // implement UserBadAuthorityView for this cast to succeed; when
                                // they are handled, no toast follows.
                                if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                    return;
                                }

                                int errorCode = requestStatus.getStateCode();
                                String errorMsg = requestStatus.getStateMsg();

                                // For other server errors, the server's state message is shown as
                                // the toast.
                                showInfo(errorMsg);
                            } else {
                                // Errors that are not server error codes show a generic failure
                                // string and print their stack trace.
                                showInfo(R.string.util_toast_failed_get_data);
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Runs the same flow as the mode-only overload, but marks the fetched bean with isVideoCall
     * before anyone sees it.
     */
    public void updateSettingInfoDetail(int mode, boolean isVideoCall) {
        if (!isViewAttached()) {
            return;
        }

        getView().showLoadingSettingInfoDetailUi();

        SettingInfoServerInterface.GetSettingInfoDetailArg arg = new SettingInfoServerInterface.GetSettingInfoDetailArg(mSettingInfoId);

        mSubscription = SettingInfoDataManager.sSettingInfoDataModel.getBuzObjDetailObservable(arg).setMode(mode)
                .Observable()
                .subscribe(new Action1<SettingInfoBean>() {
                    @Override
                    public void call(SettingInfoBean SettingInfo) {
                        // The flag is set before the listener runs, so both the listener and the
                        // stored bean carry it.
                        SettingInfo.setVideoCall(isVideoCall);
                        if (mListener != null) {
                            mListener.onGetSettingInfoDetailSucc(SettingInfo);
                        }
                        if (!isViewAttached()) {
                            return;
                        }

                        mSettingInfoBean = SettingInfo;
                        getView().showSettingInfoDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (mListener != null) {
                            mListener.onGetSettingInfoDetailFail(e);
                        }
                        if (!isViewAttached()) {
                            return;
                        }

                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showFailSettingInfoDetailUi();
                            return;
                        }

                        if (e instanceof NoSuchElementException) {
                            getView().showEmptySettingInfoDetailUi();
                        } else {
                            getView().showFailSettingInfoDetailUi();
                            if (e instanceof ErrorCodeException) {
                                ErrorCodeException errorCodeException = (ErrorCodeException) e;
                                RequestStatus requestStatus = errorCodeException.getRequestStatus();
                                if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                    return;
                                }

                                int errorCode = requestStatus.getStateCode();
                                String errorMsg = requestStatus.getStateMsg();

                                showInfo(errorMsg);
                            } else {
                                showInfo(R.string.util_toast_failed_get_data);
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * After the base detach, the pending fetch is cancelled so that its callbacks no longer run; a
     * result still in flight is dropped.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public SettingInfoBean getSettingInfoBean() {
        return mSettingInfoBean;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public SettingInfoDetailPresenter setListener(OnSettingInfoDetailListener listener) {
        mListener = listener;
        return this;
    }
}

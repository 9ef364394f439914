/*
 * Refreshes the signed-in user's info and passes the returned string to the view's
 * doAfterGetUserInfo. The user comes from the PcHKCallBack registered on HkUtilsModule. A missing
 * callback, user, token or id, or a UserNotLoginException, ends the refresh quietly. The request
 * is the V3 or the default PersonalCenterDataManager call, optionally wrapped in a loading dialog.
 * On failure an optional Listener is told first, and the error is then mapped to view actions.
 */
package com.welbelia.basic.pc_hk.presenter;

import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.R;
import com.welbelia.basic.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.basic.pc_hk.model.PersonalCenterDataManager;
import com.welbelia.basic.pc_hk.model.bean.UserHK;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 主要用于更新UserInfo信息
 *
 */
public class UpdateUserInfoPresenter<P extends UpdateUserInfoView> extends BasePresenter<P> {
    /**
     * Holds the request of the latest refresh; updateCurrentUserInfo assigns it just before
     * subscribing.
     */
    private Observable<String> mCustomGetCurrentUserInfoObservable;

    /**
     * When true, a loading dialog spans each refresh; set it before calling updateCurrentUserInfo.
     */
    private boolean mShowLodingDialog;
    /**
     * Optional; it is told of every failure that reaches the error callback, even after the view
     * has detached.
     */
    private Listener mListener;

    public void setCustomGetCurrentUserInfoObservable(Observable<String> customGetCurrentUserInfoObservable) {
        mCustomGetCurrentUserInfoObservable = customGetCurrentUserInfoObservable;
    }

    public UpdateUserInfoPresenter<P> setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public UpdateUserInfoPresenter<P> setShowLodingDialog(boolean showLodingDialog) {
        mShowLodingDialog = showLodingDialog;
        return this;
    }

    @Override
    public void attachView(P view) {
        super.attachView(view);
    }

    public void updateCurrentUserInfo() {
        updateCurrentUserInfo(false);
    }

    public void updateCurrentUserInfoV3() {
        updateCurrentUserInfo(true);
    }

    /**
     * The early returns below skip both the request and the Listener, so a user who is not signed
     * in causes no failure callback.
     */
    private void updateCurrentUserInfo(boolean isV3) {
        if (!isViewAttached()) {
            return;
        }
        String userToken = null;
        String userId = null;

        UserHK userHK = null;
        try {
            HkUtilsModule.PcHKCallBack callBack = HkUtilsModule.getInstance().getPcHKCallBack();
            if (callBack != null) {
                userHK = callBack.getUserHK();
            }
            if (userHK == null) {
                return;
            }
            userToken = userHK.getUserToken();
            if (TextUtils.isEmpty(userToken)) {
                return;
            }
            userId = userHK.getUserId();
            if (TextUtils.isEmpty(userId)) {
                return;
            }
        } catch (UserNotLoginException e) {
            return;
        }

        if (isV3) {
            mCustomGetCurrentUserInfoObservable = PersonalCenterDataManager.GetCurrentUserInfoV3(getView().getContext(), userHK);
        } else {
            mCustomGetCurrentUserInfoObservable = PersonalCenterDataManager.GetCurrentUserInfo(getView().getContext(), userHK);
        }
        if (mShowLodingDialog) {
            showLoadingDialog();
        }
        // The subscription itself is made on the Android main thread.
        mCustomGetCurrentUserInfoObservable.subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String userInfo) {
                                   if (isViewAttached()) {
                                       if (mShowLodingDialog) {
                                           dismissLoadingDialog();
                                       }
                                       getView().doAfterGetUserInfo(userInfo);
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The Listener is called before the attachment check, so it fires
                                // even when no view is attached.
                                if (mListener != null) {
                                    mListener.onUpdateUserInfoFail();
                                }
                                if (!isViewAttached()) {
                                    return;
                                }
                                if (mShowLodingDialog) {
                                    dismissLoadingDialog();
                                }
                                // When the shared handler takes the error, the dialog is dismissed
                                // again whether or not mShowLodingDialog is set.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, (BaseView) getView())) {
                                    dismissLoadingDialog();
                                    return;
                                }
                                // An empty result or a server response with a bad format is shown
                                // as a network failure.
                                if (throwable instanceof NoSuchElementException || throwable instanceof ServerResultFormatException) {
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                                    return;
                                }

                                if (throwable instanceof ErrorCodeException) {
                                    RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                    UpdateUserInfoView userBadAuthorityView = getView();
                                    // If the view also implements UserBadAuthorityView, the shared
                                    // bad-authority helper tries the status first; if it handles
                                    // it, nothing more happens.
                                    if (userBadAuthorityView instanceof UserBadAuthorityView && CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) userBadAuthorityView, requestStatus))
                                        return;

                                    int code = requestStatus.getStateCode();
                                    String msg = requestStatus.getStateMsg();
                                    // Codes 1004, 1005 and 1006 each pass a resource string to
                                    // their own view method and then fall through to the trace.
                                    // Any other code shows the server's message and returns
                                    // without a trace.
                                    switch (code) {
                                        case 1004:
                                            String kickOutInfo = getView().getResourceString(R.string.personCenter_login_some_where_else);
                                            getView().showKickOutUi(kickOutInfo);
                                            break;
                                        case 1005:
                                            String rejectInfo = getView().getResourceString(R.string.personCenter_permission_denied);
                                            getView().showPermissionRejectUi(rejectInfo);
                                            break;
                                        case 1006:
                                            String invalidInfo = getView().getResourceString(R.string.personCenter_Your_account_has_expired);
                                            getView().showIdentityInvalidationUi(invalidInfo);
                                            break;
                                        default:
                                            showInfo(msg);
                                            return;
                                    }
                                }
                                // Reached for the three handled codes and for errors of none of
                                // the types above; those errors get no on-screen message.
                                throwable.printStackTrace();
                            }
                        });
    }

    public interface Listener {
        void onUpdateUserInfoFail();
    }
}

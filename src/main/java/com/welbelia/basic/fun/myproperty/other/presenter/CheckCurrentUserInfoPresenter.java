/*
 * Runs a server check of a chosen user and turns the outcome into view calls. CheckCurrentUserInfo
 * builds an argument from the user, its estate id and the list position. It subscribes to the
 * model's observable and hands that same argument back to the view, either on success or, for
 * several server status codes, after the user clicks an error dialog. The one stored subscription
 * is cancelled in detachView. The static dealErrorCodeNeedView maps status codes to the shared
 * bad-authority view actions and reports whether it handled the code.
 */
package com.welbelia.basic.fun.myproperty.other.presenter;

import android.content.DialogInterface;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.myproperty.other.model.OtherDataModel;
import com.welbelia.basic.fun.myproperty.other.model.OtherServerInterface;
import com.welbelia.basic.fun.myproperty.other.model.bean.CheckCurrentUserInfoResultBean;
import com.welbelia.basic.fun.myproperty.other.view.inter.CheckCurrentUserInfoView;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class CheckCurrentUserInfoPresenter extends BasePresenter<CheckCurrentUserInfoView> {
    /**
     * Holds only the latest request's subscription, which detachView cancels.
     */
    private Subscription mSubscription;

    /**
     * adapterPosition is only carried inside the argument, so the view can tell which list row a
     * returned result belongs to.
     */
    public void CheckCurrentUserInfo(final UserBean u, final int adapterPosition) {
        // With no view attached, neither the loading dialog nor the request is started.
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        // Kept final so both callbacks and every dialog listener can hand this same instance back
        // to the view.
        final OtherServerInterface.CheckCurrentUserInfoArg lArg =
                new OtherServerInterface.CheckCurrentUserInfoArg("");
        lArg.setUser(u);
        lArg.setAppEstateId(u.getAppEstateId());
        lArg.setAdapterPosition(adapterPosition);
        mSubscription = OtherDataModel.CheckCurrentUserInfoObservable(lArg)
                .subscribe(new Action1<CheckCurrentUserInfoResultBean>() {
                    @Override
                    public void call(CheckCurrentUserInfoResultBean logonResultBean) {
                        // The dialog is dismissed before the attachment check, so it closes even
                        // when the view has already gone.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // The result bean is passed straight through; the presenter keeps no
                        // reference to it.
                        getView().showCheckCurrentUserInfoSuccUi(lArg, logonResultBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Exceptions the shared utility recognises are fully handled there and end
                        // processing here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        // An empty source is treated as nothing to report: no dialog and no fail
                        // callback.
                        if (throwable instanceof NoSuchElementException){
                            return;
                        }else if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            int stateCode = requestStatus.getStateCode();
                            final String stateMsg = requestStatus.getStateMsg();
                            // Most listed codes show a dialog and call
                            // showCheckCurrentUserInfoFailUi only when the user clicks it. 1004,
                            // 1005 and 40004 show the server's message, 1006, 2005 and 40002 a
                            // shared login string, and 40001 a password-error string. For example,
                            // stateCode 40001 shows the password message and, on click, passes the
                            // original lArg to the fail UI.
                            switch (stateCode) {
                                case 1004:

                                    showDialog(stateMsg, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getView().showCheckCurrentUserInfoFailUi(lArg);
                                        }
                                    });
                                    break;
                                case 1005:
                                    showDialog(stateMsg, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getView().showCheckCurrentUserInfoFailUi(lArg);
                                        }
                                    });
                                    break;
                                case 1006:
                                    showDialog(getResourceString(R.string.login_2), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getView().showCheckCurrentUserInfoFailUi(lArg);
                                        }
                                    });
                                    break;
                                // Code 2001 shows a failed-to-get-data dialog with no listener, so
                                // the fail UI is not called for this code.
                                case 2001:
                                    showDialog(
                                            getResourceString(com.welbelia.do_visit.R.string.util_toast_failed_get_data));
                                    break;
                                case 2005:
                                    showDialog(getResourceString(R.string.login_2), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getView().showCheckCurrentUserInfoFailUi(lArg);
                                        }
                                    });
                                    break;
                                case 40001:
                                    showDialog(
                                            getResourceString(com.welbelia.ecommerce.R.string.login_error_password),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    getView().showCheckCurrentUserInfoFailUi(lArg);
                                                }
                                            });
                                    break;
                                case 40002:
                                    showDialog(
                                            getResourceString(R.string.login_2),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    getView().showCheckCurrentUserInfoFailUi(lArg);
                                                }
                                            });
                                    break;
                                case 40004:
                                    showDialog(stateMsg, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getView().showCheckCurrentUserInfoFailUi(lArg);
                                        }
                                    });
                                    break;
                                // Codes not listed are only printed to the stack trace; after the
                                // loading dialog closes the user sees nothing more.
                                default:
                                    throwable.printStackTrace();
                                    break;
                            }
                        } else {
                            // Any other throwable type is likewise only printed.
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns true when the code is one of the five listed and the matching view action has run,
     * and false otherwise, so the caller can fall back to its own handling. For 40004 the view
     * gets the numeric code as text, for example "40004", rather than the server's message.
     */
    public static boolean dealErrorCodeNeedView(
            UserBadAuthorityView view,
            RequestStatus requestStatus) {
        int stateCode = requestStatus.getStateCode();
        switch (stateCode) {
            case 1004:
                view.showKickOutUiAction(requestStatus.getStateMsg());
                return true;
            case 1005:
                view.showPermissionRejectUiAction(requestStatus.getStateMsg());
                return true;
            case 1006:
                view.showIdentityInvalidationUiAction(requestStatus.getStateMsg());
                return true;
            case 40002:
                view.showIdentityInvalidationUiAction(requestStatus.getStateMsg());
                return true;
            case 40004:
                view.showKickOutUiAction(String.valueOf(requestStatus.getStateCode()));
                return true;
            default:
                return false;
        }
    }

    /**
     * Unsubscribing after super.detachView drops any pending result; the callbacks also check
     * isViewAttached before touching the view.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}

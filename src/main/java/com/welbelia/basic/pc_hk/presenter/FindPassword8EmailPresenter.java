/*
 * Asks the server to send password-reset instructions to the user's registered email, then acts on
 * the ResultType in the reply. A no-email reply is handled in two steps. First the reply message
 * is saved and the view is told. Then a later call to tipOnlyAfterNotProvideEmail shows that
 * message in a dialog whose confirm button makes the view call callPsPhone.
 */
package com.welbelia.basic.pc_hk.presenter;

import android.content.DialogInterface;

import com.welbelia.basic.R;
import com.welbelia.basic.pc_hk.model.PersonalCenterDataManager;
import com.welbelia.basic.pc_hk.model.bean.ResultTypeBean;
import com.welbelia.basic.pc_hk.model.error.HkUtilsErrorCodeException;
import com.welbelia.basic.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 以登记的电邮取回密码：后台把重设密码的方法发到用户的电邮；用户没有电邮时提示致电管理处
 */
public class FindPassword8EmailPresenter extends BasePresenter<com.welbelia.basic.pc_hk.view.FindPassword8EmailView> {

    /**
     * These match the ResultType codes the FindLostPassword8EmailV3 request documents: 1 means the
     * email was sent, 2 means no email is registered.
     */
    public static final int RESULT_TYPE_EMAIL_SENT = 1;
    public static final int RESULT_TYPE_NO_EMAIL = 2;

    private Subscription mSubscription;
    /**
     * Set only by a RESULT_TYPE_NO_EMAIL reply. It is null until then and keeps the last such
     * message across calls.
     */
    private String mNotProvideEmailMessage;

    public void findLostPassword8EmailV3(String userName) {
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        mSubscription = PersonalCenterDataManager.FindLostPassword8EmailV3(getContext(), userName)
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean result) {
                        // The loading dialog is closed before the attachment check, so it is
                        // dismissed even when the view has gone.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        switch (result.getResultType()) {
                            case RESULT_TYPE_EMAIL_SENT:
                                showInfo(result.getResultMessage());
                                // Email sent: the message is shown and the page closes.
                                getView().closePage();
                                break;
                            case RESULT_TYPE_NO_EMAIL:
                                mNotProvideEmailMessage = result.getResultMessage();
                                getView().showNotProvideEmailUiAction();
                                break;
                            // Any other ResultType only shows the server's message and leaves the
                            // page open.
                            default:
                                showInfo(result.getResultMessage());
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Network, certificate, format and timeout failures go to the common
                        // handler first; a true result means it has already informed the user.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        if (throwable instanceof HkUtilsErrorCodeException) {
                            // A non-success state code shows the message of the first status,
                            // which HkUtilsStatusCodesHandler put into the exception.
                            showInfo(((HkUtilsErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                        }
                    }
                });
    }

    /**
     * 提示用户没有登记电邮，确认后致电管理处
     */
    public void tipOnlyAfterNotProvideEmail() {
        // Call only after a no-email reply, otherwise the dialog text is null. The listener checks
        // attachment because the button can be pressed after the view detaches.
        showDialogWithCancel(mNotProvideEmailMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isViewAttached()) {
                    getView().callPsPhone();
                }
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling stops later callbacks from a request still in flight.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}

/*
 * Drives the submission of an edited pre-handover defect from the view to the upload call in
 * PreDefectDataManager through a chain of RxJava steps, then turns the result or failure into
 * dialogs and messages. Each submit entry point ends up filling the one shared UploadPreDefectArg
 * with a submit key, the bean and the user, then funnels into the private
 * uploadEditedPreDefect(Observable), which holds the running subscription. The owner flow adds a
 * server check on the owner side, a key choice, a disclaimer or appointment prompt and, for key 2,
 * a final reminder dialog. The staff and key-appointment flows skip these with key 0. Steps that
 * end the flow early emit an IllegalStateException carrying one of the ERROR_REASON constants,
 * which the error handler matches by message, and detaching the view cancels any submission still
 * running.
 */
package com.welbelia.fun.handover;

import android.content.DialogInterface;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handover.creator.defectceator.view.widget.TypeV8DialogV2;
import com.welbelia.fun.handoverv2.HandoverV2Module;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.defect.model.HandoverV2DefectServerInterface;
import com.welbelia.fun.handoverv2.defect.model.PreDefectDataManager;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defect.model.bean.ResultTypeBean;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectCompleteSubmitOperatorView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.Module.moduleImpl.presenter.BaseUserPresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 交車缺失提交操作
 */

public class PreDefectCompleteSubmitOperatorPresenter extends BaseUserPresenter<PreDefectCompleteSubmitOperatorView> {

    /**
     * Each ERROR_REASON value is used as the message of an IllegalStateException, and the error
     * handler in uploadEditedPreDefect(Observable) switches on that exact text, so changing a
     * value changes which branch runs. Reasons with no case there, such as User_cancel and
     * disagree_disclaimer, end the flow with only the loading dialog dismissed.
     */
    public static final String ERROR_REASON_Invalid_time = "凍結期";
    public static final String ERROR_REASON_Cannot_submit = "不能提交";
    public static final String ERROR_REASON_User_cancel = "用戶取消";
    public static final String ERROR_REASON_last_phase_not_complete = "閣下已提交的修繕項目正在處理中。請於修繕工程完竣後再提交其他修繕項目。";
    public static final String ERROR_REASON_disagree_disclaimer = "業主不同意鑰匙箱聲明";
    public static final String ERROR_REASON_User_cancel_final = "最後用戶取消";

    /**
     * One argument object per presenter, reused for every submission; each flow overwrites its
     * submit key, bean and user before use, and the result handlers read this field rather than
     * the value that came down the stream.
     */
    private HandoverV2DefectServerInterface.UploadPreDefectArg mUploadBuzObjArg;

    {
        // Starts with no bean, no user and submit key 0; its check result is set only by the
        // owner-side check in uploadEditedPreDefect(PreDefectBean).
        mUploadBuzObjArg = new HandoverV2DefectServerInterface.UploadPreDefectArg(null, null, 0);
    }

    /**
     * Holds the current submit chain; while it is non-null and still subscribed,
     * uploadEditedPreDefect(PreDefectBean) refuses to start another one.
     */
    private Subscription mSubscription;

    @Override
    public void attachView(PreDefectCompleteSubmitOperatorView view) {
        super.attachView(view);
    }


    /**
     * 鑰匙交付，提醒之後再提交的
     */
    public void uploadEditedPreDefectByKeyAppointment(final PreDefectBean bean) {
        // Asks for confirmation first; the submission starts only from this positive-button
        // listener.
        showDialogWithCancel(
                getResourceString(R.string.prehandover_confirm_submit)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadEditedPreDefectByKeyAppointment1(bean);
                    }
                });
    }

    /**
     * Returns the shared argument object itself, so callers see and can change the state used by a
     * running submission.
     */
    public HandoverV2DefectServerInterface.UploadPreDefectArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }

    /**
     * Key-appointment path: asks the view to log a user in, fills the shared argument with key 0
     * and hands it straight to the private upload, skipping the owner check, the key choice, the
     * final reminder and the extra loading step in uploadEditedPreDefect1.
     */
    public void uploadEditedPreDefectByKeyAppointment1(final PreDefectBean bean) {
        if (!isViewAttached()) return;
        uploadEditedPreDefect(getView()
                .showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<HandoverV2DefectServerInterface.UploadPreDefectArg>>() {
                    @Override
                    public Observable<HandoverV2DefectServerInterface.UploadPreDefectArg> call(UserInterface user) {
                        // With key 0, a server success message that passes isNotNAstring is not
                        // shown; the generic success text appears only when that message fails the
                        // check.
                        mUploadBuzObjArg.setSubmitKey(0);
                        mUploadBuzObjArg.setPreDefectBean(bean);
                        mUploadBuzObjArg.setUser(user);
                        return Observable.just(mUploadBuzObjArg);
                    }
                })
        );
    }

    /**
     * 提交此缺失
     */
    public void uploadEditedPreDefect(final PreDefectBean bean) {
        // Ignores the call while an earlier submission is still subscribed; the other entry points
        // skip this check and instead cancel the earlier chain inside the private upload.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) return;
        uploadEditedPreDefect1(
                getView()
                        .getHandoverV2User()
                        .flatMap(new Func1<HandoverV2UserInterface, Observable<HandoverV2DefectServerInterface.UploadPreDefectArg>>() {
                            @Override
                            public Observable<HandoverV2DefectServerInterface.UploadPreDefectArg> call(HandoverV2UserInterface user) {
                                // Key 1 here is provisional; the choice step below replaces it
                                // with 1, 2 or 3 before any prompt reads it.
                                mUploadBuzObjArg.setSubmitKey(1);
                                mUploadBuzObjArg.setPreDefectBean(bean);
                                mUploadBuzObjArg.setUser(user);
                                return Observable.just(mUploadBuzObjArg);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Func1<HandoverV2DefectServerInterface.UploadPreDefectArg, Observable<HandoverV2DefectServerInterface.UploadPreDefectArg>>() {
                            @Override
                            public Observable<HandoverV2DefectServerInterface.UploadPreDefectArg> call(
                                    final HandoverV2DefectServerInterface.UploadPreDefectArg arg
                            ) {
                                //拆分業主側
                                if (HandoverV2Module.getInstance().isOwnerSide()) {
                                    return PreDefectDataManager.sPreDefectDataModel
                                            .checkSubmitMalfunctionObservable(arg)
                                            .flatMap(new Func1<ResultTypeBean, Observable<HandoverV2DefectServerInterface.UploadPreDefectArg>>() {
                                                @Override
                                                public Observable<HandoverV2DefectServerInterface.UploadPreDefectArg> call(
                                                        final ResultTypeBean resultTypeBean
                                                ) {
                                                    return Observable.create(new Observable.OnSubscribe<HandoverV2DefectServerInterface.UploadPreDefectArg>() {
                                                        @Override
                                                        public void call(Subscriber<? super HandoverV2DefectServerInterface.UploadPreDefectArg> subscriber) {
                                                            arg.setCheckResult(resultTypeBean);
                                                            if (resultTypeBean.getResultType() == 1) {
                                                                subscriber.onNext(arg);
                                                                subscriber.onCompleted();
                                                            } else {
                                                                subscriber.onError(new IllegalStateException(ERROR_REASON_Cannot_submit));
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                } else {//其他情況
                                    // Other sides pass the argument on unchanged, with no server
                                    // check.
                                    return Observable.just(arg);
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<HandoverV2DefectServerInterface.UploadPreDefectArg, Observable<HandoverV2DefectServerInterface.UploadPreDefectArg>>() {
                            @Override
                            public Observable<HandoverV2DefectServerInterface.UploadPreDefectArg> call(final HandoverV2DefectServerInterface.UploadPreDefectArg uploadPreDefectArg) {
                                // Re-emits the argument unchanged on the main thread and adds no
                                // check of its own.
                                return Observable.create(new Observable.OnSubscribe<HandoverV2DefectServerInterface.UploadPreDefectArg>() {
                                    @Override
                                    public void call(Subscriber<? super HandoverV2DefectServerInterface.UploadPreDefectArg> subscriber) {
                                        subscriber.onNext(uploadPreDefectArg);
                                        subscriber.onCompleted();
                                    }
                                });
                            }
                        })
                        .flatMap(new Func1<HandoverV2DefectServerInterface.UploadPreDefectArg, Observable<HandoverV2DefectServerInterface.UploadPreDefectArg>>() {
                            @Override
                            public Observable<HandoverV2DefectServerInterface.UploadPreDefectArg> call(final HandoverV2DefectServerInterface.UploadPreDefectArg arg) {
                                return getView()
                                        .showChooseSubmitKeyUiObservable(arg)
                                        .map(new Func1<Boolean, HandoverV2DefectServerInterface.UploadPreDefectArg>() {
                                            @Override
                                            public HandoverV2DefectServerInterface.UploadPreDefectArg call(
                                                    Boolean aBoolean
                                            ) {
                                                // Maps the view's choice to a key: null (no choice)
                                                // gives 3, true gives 2 and false gives 1. Example:
                                                // the choice returns true, so the key becomes 2, the
                                                // next step shows the key box disclaimer, and
                                                // uploadEditedPreDefect1 later adds the final
                                                // reminder dialog.
                                                int submitKey = 3;
                                                if (aBoolean != null) {
                                                    if (aBoolean) {
                                                        submitKey = 2;
                                                    } else {
                                                        submitKey = 1;
                                                    }
                                                }
                                                // setSubmitKey returns the argument itself, so the
                                                // map emits the same shared object with its new key.
                                                return arg.setSubmitKey(submitKey);
                                            }
                                        });
                            }
                        })
                        .flatMap(new Func1<HandoverV2DefectServerInterface.UploadPreDefectArg, Observable<HandoverV2DefectServerInterface.UploadPreDefectArg>>() {
                            @Override
                            public Observable<HandoverV2DefectServerInterface.UploadPreDefectArg> call(
                                    final HandoverV2DefectServerInterface.UploadPreDefectArg uploadPreDefectArg
                            ) {
                                // Branches on the key just chosen: 3 fails at once as a user
                                // cancel, 2 asks for the key box disclaimer, and 1 or any other
                                // value shows the key appointment tip.
                                switch (uploadPreDefectArg.getSubmitKey()) {
                                    case 3: {
                                        return Observable.create(new Observable.OnSubscribe<HandoverV2DefectServerInterface.UploadPreDefectArg>() {
                                            @Override
                                            public void call(Subscriber<? super HandoverV2DefectServerInterface.UploadPreDefectArg> subscriber) {
                                                // Ends the flow without emitting; the handler has no
                                                // case for this message, so only the loading dialog
                                                // is dismissed.
                                                subscriber.onError(new IllegalStateException(ERROR_REASON_User_cancel));
                                            }
                                        });
                                    }
                                    case 2: {
                                        return getView()
                                                .showKeyBoxDisclaimerUiObservable(uploadPreDefectArg)
                                                .flatMap(new Func1<Boolean, Observable<HandoverV2DefectServerInterface.UploadPreDefectArg>>() {
                                                    @Override
                                                    public Observable<HandoverV2DefectServerInterface.UploadPreDefectArg> call(
                                                            final Boolean aBoolean
                                                    ) {
                                                        return Observable
                                                                .create(new Observable.OnSubscribe<HandoverV2DefectServerInterface.UploadPreDefectArg>() {
                                                                    @Override
                                                                    public void call(Subscriber<? super HandoverV2DefectServerInterface.UploadPreDefectArg> subscriber) {
                                                                        // A null answer counts as a cancel, true continues
                                                                        // with the same argument, and false fails with
                                                                        // ERROR_REASON_disagree_disclaimer, which the
                                                                        // handler also passes over silently.
                                                                        if (aBoolean == null) {
                                                                            subscriber.onError(new IllegalStateException(ERROR_REASON_User_cancel));
                                                                            return;
                                                                        }
                                                                        if (aBoolean) {
                                                                            subscriber.onNext(uploadPreDefectArg);
                                                                            subscriber.onCompleted();
                                                                        } else {
                                                                            subscriber.onError(new IllegalStateException(ERROR_REASON_disagree_disclaimer));
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                });
                                    }
                                    default: {
                                        return getView()
                                                .showKeyAppointmentTipUiObservable(uploadPreDefectArg)
                                                .flatMap(new Func1<Boolean, Observable<HandoverV2DefectServerInterface.UploadPreDefectArg>>() {
                                                    @Override
                                                    public Observable<HandoverV2DefectServerInterface.UploadPreDefectArg> call(
                                                            final Boolean aBoolean
                                                    ) {
                                                        return Observable
                                                                .create(new Observable.OnSubscribe<HandoverV2DefectServerInterface.UploadPreDefectArg>() {
                                                                    @Override
                                                                    public void call(Subscriber<? super HandoverV2DefectServerInterface.UploadPreDefectArg> subscriber) {
                                                                        // Same three-way rule as the disclaimer: null
                                                                        // cancels, true continues, and false fails with
                                                                        // ERROR_REASON_disagree_disclaimer here as well.
                                                                        if (aBoolean == null) {
                                                                            subscriber.onError(new IllegalStateException(ERROR_REASON_User_cancel));
                                                                            return;
                                                                        }
                                                                        if (aBoolean) {
                                                                            subscriber.onNext(uploadPreDefectArg);
                                                                            subscriber.onCompleted();
                                                                        } else {
                                                                            subscriber.onError(new IllegalStateException(ERROR_REASON_disagree_disclaimer));
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                });
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * 交車人員端交車
     */
    public void uploadEditedPreDefect4PrehandoverStaff(final PreDefectBean bean) {
        // Staff path: fills the shared argument with key 0, so uploadEditedPreDefect1 shows no
        // final reminder, and the owner check and key choice are skipped.
        if (!isViewAttached()) return;
        uploadEditedPreDefect1(
                getView()
                        .getHandoverV2User()
                        .flatMap(new Func1<HandoverV2UserInterface, Observable<HandoverV2DefectServerInterface.UploadPreDefectArg>>() {
                            @Override
                            public Observable<HandoverV2DefectServerInterface.UploadPreDefectArg> call(HandoverV2UserInterface user) {
                                mUploadBuzObjArg.setSubmitKey(0);
                                mUploadBuzObjArg.setPreDefectBean(bean);
                                mUploadBuzObjArg.setUser(user);
                                return Observable.just(mUploadBuzObjArg);
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
        );
    }

    /**
     * Shared tail for the owner and staff flows: adds the final reminder for key 2 and a loading
     * dialog just before the upload, then passes the chain to the private upload.
     */
    public void uploadEditedPreDefect1(Observable<HandoverV2DefectServerInterface.UploadPreDefectArg> tObservable) {
        if (!isViewAttached()) return;
        uploadEditedPreDefect(
                tObservable
                        .flatMap(new Func1<HandoverV2DefectServerInterface.UploadPreDefectArg, Observable<HandoverV2DefectServerInterface.UploadPreDefectArg>>() {
                            @Override
                            public Observable<HandoverV2DefectServerInterface.UploadPreDefectArg> call(
                                    final HandoverV2DefectServerInterface.UploadPreDefectArg arg
                            ) {
                                return Observable.create(new Observable.OnSubscribe<HandoverV2DefectServerInterface.UploadPreDefectArg>() {
                                    @Override
                                    public void call(final Subscriber<? super HandoverV2DefectServerInterface.UploadPreDefectArg> subscriber) {
                                        // Only key 2 gets this second reminder dialog. The stream
                                        // waits until one of its buttons is pressed: agree emits
                                        // the argument, and dismiss fails with
                                        // ERROR_REASON_User_cancel_final, which the handler ends
                                        // without a dialog.
                                        if (arg.getSubmitKey() == 2) {
                                            //再次提醒
                                            TypeV8DialogV2.ViewLister viewLister = new TypeV8DialogV2.ViewLister() {
                                                @Override
                                                public void onAgreeBtnClick() {
                                                    subscriber.onNext(arg);
                                                    subscriber.onCompleted();
                                                }

                                                @Override
                                                public void onDismissBtnClick() {
                                                    subscriber.onError(new IllegalStateException(
                                                            ERROR_REASON_User_cancel_final
                                                    ));
                                                }
                                            };
                                            // Builds the dialog from the presenter's context; in
                                            // the owner flow this runs on the main thread because
                                            // of the earlier observeOn.
                                            new TypeV8DialogV2(getContext(), viewLister).show();
                                        } else {
                                            subscriber.onNext(arg);
                                            subscriber.onCompleted();
                                        }
                                    }
                                });
                            }
                        })
                        .doOnNext(new Action1<HandoverV2DefectServerInterface.UploadPreDefectArg>() {
                            @Override
                            public void call(HandoverV2DefectServerInterface.UploadPreDefectArg uploadPreDefectArg) {
                                showLoadingDialog();
                            }
                        })
                        .subscribeOn(Schedulers.io())
        );
    }

    // real submit
    private void uploadEditedPreDefect(Observable<HandoverV2DefectServerInterface.UploadPreDefectArg> observable) {
        // Every flow reaches the server through this method. It shows the loading dialog and
        // cancels any earlier submission before subscribing, so mSubscription holds only the
        // newest chain.
        showLoadingDialog();
        unsubscribeSubmit();
        mSubscription = observable
                .flatMap(new Func1<HandoverV2DefectServerInterface.UploadPreDefectArg, Observable<ResultTypeBean>>() {
                    @Override
                    public Observable<ResultTypeBean> call(
                            HandoverV2DefectServerInterface.UploadPreDefectArg uploadBuzObjArg
                    ) {
                        // Sends the filled argument to the data model's upload; the ResultTypeBean
                        // it returns decides between the success and failure messages below.
                        return PreDefectDataManager
                                .sPreDefectDataModel
                                .uploadBuzObjResultObservable1(uploadBuzObjArg);
                    }
                })
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        // If the view is gone, returns before touching the loading dialog or the
                        // view.
                        if (!isViewAttached()) {
                            return;
                        }
                        dismissLoadingDialog();
                        // Result type 1 is success and any other value is failure. A failure shows
                        // the server message when isNotNAstring accepts it, and otherwise the
                        // generic failure text.
                        if (resultTypeBean.getResultType() != 1) {
                            String resultMessage = resultTypeBean.getResultMessage();
                            if (SysRes.isNotNAstring(resultMessage)) {
                                getView().showInfo(resultMessage);
                            } else {
                                showInfo(R.string.utils_text_Submission_Failed);
                            }
                        } else {
                            String resultMessage = resultTypeBean.getResultMessage();
                            if (SysRes.isNotNAstring(resultMessage)) {
                                // On success, an accepted server message is shown only for key 2,
                                // and the generic success text appears only when the message is
                                // rejected. Example: key 1 with a message shows neither, key 2
                                // with one shows it, and a rejected message gives the success text
                                // for any key. The success UI then receives the shared argument.
                                if (mUploadBuzObjArg.getSubmitKey() == 2) {
                                    getView().showInfo(resultMessage);
                                }
                            } else {
                                showInfo(R.string.utils_text_Submission_successfully);
                            }
                            getView()
                                    .showCompleteSubmitSuccUi(mUploadBuzObjArg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The loading dialog is dismissed even when the view has already gone.
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        // Flow-control failures carry an ERROR_REASON message. Those with a case
                        // show a dialog, and every IllegalStateException, matched or not, stops
                        // here without reaching the generic handlers below.
                        if (throwable instanceof IllegalStateException) {
                            switch (throwable.getMessage()) {
                                case (ERROR_REASON_Invalid_time): {
                                    showDialog(getResourceString(
                                            R.string.prehandover_defect_detail_matter_status_timeout));
                                    break;
                                }
                                case (ERROR_REASON_last_phase_not_complete): {
                                    showDialog(getResourceString(
                                            R.string.prehandover_defect_detail_last_phase_not_complete));
                                    break;
                                }
                                case ERROR_REASON_Cannot_submit: {
                                    // The owner-side check throws this reason only after storing
                                    // its result on the shared argument, so getCheckResult holds
                                    // the server's refusal here.
                                    showDialog(mUploadBuzObjArg.getCheckResult().getResultMessage());
                                    break;
                                }
                                // Dismissing the final reminder is a deliberate stop, so no dialog
                                // is shown.
                                case ERROR_REASON_User_cancel_final:{
                                    break;
                                }
                            }
                            return;
                        }
                        // Common failures are left to ModelSourceExceptionUtils; a true return
                        // means it has dealt with the error.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        // A NoSuchElementException ends the flow with no message.
                        if (throwable instanceof NoSuchElementException) {
                            return;
                        }
                        // Server errors that carry a RequestStatus show its state message.
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                            RequestStatus status = errorCodeException.getRequestStatus();
                            status.getStateCode();
                            String stateMsg = status.getStateMsg();
                            showInfo(stateMsg);
                            return;
                        }
                        // Any other failure is only printed as a stack trace.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Cancels the running submission after the base detach, so its pending prompts and upload
        // callbacks stop.
        super.detachView(retainInstance);
        unsubscribeSubmit();
    }

    /**
     * Does nothing when there is no submission or it has already ended.
     */
    private void unsubscribeSubmit() {
        if (mSubscription != null
                && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

}

/*
 * Sends delete and mark-read requests for inbox messages and reports success through a Listener.
 * The public entry points call worker methods with an operation type: 1 deletes the given ids, 4
 * deletes all but them, 2 marks the given ids read and 5 marks all but them read. Each worker gets
 * the logged-in user from the view and builds a DeleteInboxMsgArg. It sends that through the
 * shared data model, with a longer timeout for types 4 and 5. A result type of 1 is success: the
 * model's unread count is updated and the listener is called. Other result types show a failure
 * toast. Errors close the loading dialog and go through common, authority and server-message
 * handling.
 */
package com.welbelia.fun.inboxMsg.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.inboxMsg.R;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataManager;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface;
import com.welbelia.fun.inboxMsg.model.bean.ResultTypeBean;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class InboxMsgOperationPresenter extends BasePresenter<InboxMsgOperationsView> {
    /**
     * Holds only the latest request. A new call replaces it without cancelling the earlier one, so
     * detachView can cancel only the most recent request.
     */
    private Subscription mSubscription;
    /**
     * Optional. When it is null, a success is still applied to the unread count, but no caller is
     * told.
     */
    private Listener mListener;

    /**
     * An empty id string shows a prompt to select notifications and opens no dialog. The request
     * is sent only after the user confirms.
     */
    public void deleteInboxMsg(String inboxMsgIdList) {
        if (TextUtils.isEmpty(inboxMsgIdList)) {
            showInfo(R.string.inbox_mag_select_notifications_toast);
            return;
        }
        //show a dialog to confirm submit
        showDialogWithCancel(getResourceString(R.string.inbox_msg_confirm_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //代表更对目标进行操作
                deleteInboxMsg1(inboxMsgIdList, 1);
            }
        }, false);
    }

    /**
     * Has no empty check. The ids given are the messages to exclude, and the request is still sent
     * after confirmation even when the string is empty.
     */
    public void deleteInboxMsgAllOthersInAddtionTo(String inboxMsgIdList) {
        showDialogWithCancel(getResourceString(R.string.inbox_msg_confirm_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //delete all others
                deleteInboxMsg1(inboxMsgIdList, 4);
            }
        }, false);
    }

    // operationType：1 删除目标，4 删除目标以外的全部
    private void deleteInboxMsg1(final String inboxMsgIdList, final int operationType) {
        // Returns without a dialog or request when the view is detached. The loading dialog opens
        // before the login action, so it also covers waiting for the user.
        if (!isViewAttached())
            return;
        showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultTypeBean>>() {
                    @Override
                    public Observable<ResultTypeBean> call(UserInterface userInterface) {
                        InboxMsgServerInterface.DeleteInboxMsgArg deleteInboxMsgArg = new InboxMsgServerInterface.DeleteInboxMsgArg(userInterface, operationType, inboxMsgIdList);
                        // The "all others" delete, type 4, gets a timeout of 300000 against 60000
                        // for a targeted delete, five times longer, because it may touch many
                        // messages.
                        return InboxMsgDataManager.sInboxMsgDataModel.deleteBuzObjResultObservable(deleteInboxMsgArg)
                                .setIfThrowOutNetworkException(false)
                                .setTimeout(operationType == 4 ? 300000 : 60000)
                                .Observable();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .subscribe(new Action1<ResultTypeBean>() {
                               @Override
                               public void call(ResultTypeBean resultTypeBean) {
                                   if (!isViewAttached())
                                       return;
                                   dismissLoadingDialog();
                                   // The listener receives the same id string the caller passed.
                                   // For type 4, that string is the set of messages that were
                                   // kept.
                                   if (resultTypeBean.getType() != 1) {
                                       //delete fail
                                       showInfo(R.string.inbox_msg_submit_fail);
                                   } else {
                                       //set unread num
                                       InboxMsgDataManager.sInboxMsgDataModel.setUnReadMsgCount(resultTypeBean.getUnReadMsgCount());
                                       //delete succ
                                       if (mListener != null)
                                           mListener.deleteInboxMsgSucc(inboxMsgIdList);
                                   }
                               }
                           },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached())
                                    return;
                                // A NetworkException is excluded here even when the common handler
                                // accepts it. It falls to the end, where the dialog is closed and
                                // the stack trace printed, with no toast.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()) && !(throwable instanceof ModelSource.NetworkException)) {
                                    // 通用错误（如未登录）已处理并提示，这里只需关闭进度框
                                    dismissLoadingDialog();
                                    return;
                                }
                                // Closes the dialog silently. There is no toast and no listener
                                // call, so the caller's list is left as it was.
                                if (throwable instanceof NoSuchElementException) {
                                    //get real data, but empty data
                                    dismissLoadingDialog();
                                    return;
                                }
                                // Closes the dialog once for all remaining cases before any toast
                                // or authority handling.
                                dismissLoadingDialog();
                                if (throwable instanceof ErrorCodeException) {
                                    RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                    //如果该错误码不需要自己处理，则此方法 dealErrorCodeNeedView 处理了（return true)，而不需要在此处再去处理
                                    if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus))
                                        return;
                                    int stateCode = requestStatus.getStateCode();
                                    String stateMsg = requestStatus.getStateMsg();
                                    // Every server code that the authority check leaves over is
                                    // shown using the message text the server sent.
                                    switch (stateCode) {
                                        default:
                                            showInfo(stateMsg);
                                    }
                                    return;
                                }
                                throwable.printStackTrace();
                            }
                        }
                );
    }

    /**
     * Goes through the five-argument markReadInboxMsg1 overload, which always shows the loading
     * dialog.
     */
    public void markReadInboxMsg(String inboxMsgIdList) {
        if (TextUtils.isEmpty(inboxMsgIdList)) {
            showInfo(R.string.inbox_mag_select_notifications_toast);
            return;
        }
        //代表更对目标新操作
        markReadInboxMsg1(inboxMsgIdList, "", "", "", 2);
    }

    /**
     * Same as the single-argument form, but the caller decides whether the loading dialog appears.
     */
    public void markReadInboxMsg(String inboxMsgIdList, boolean showLoading) {
        if (TextUtils.isEmpty(inboxMsgIdList)) {
            showInfo(R.string.inbox_mag_select_notifications_toast);
            return;
        }
        //代表更对目标新操作
        markReadInboxMsg1(inboxMsgIdList, "", "", "", 2, showLoading);
    }

    /**
     * Has no empty check. The ids given are kept out of the "mark all others read" operation, type
     * 5.
     */
    public void markReadInboxMsgAllOthersInAddtionTo(String inboxMsgIdList) {
        markReadInboxMsg1(inboxMsgIdList, "", "", "", 5);
    }

    public void markReadInboxMsg4Jpush(String classID, String msgID, String content) {
        // Passes "N/A" as the id list and identifies the message by classID, msgID and content
        // instead. This is a targeted operation, type 2.
        markReadInboxMsg1("N/A", classID, msgID, content, 2);
    }

    public void markReadInboxMsg4Jpush(String classID, String msgID, String content, boolean showLoading) {
        markReadInboxMsg1("N/A", classID, msgID, content, 2, showLoading);
    }

    // operationType：2 标记目标已读，5 标记目标以外的全部已读
    public void markReadInboxMsg1(final String inboxMsgIdList, final String classID,
                                  final String msgID, final String content, final int operationType) {
        // Defaults showLoading to true.
        markReadInboxMsg1(inboxMsgIdList, classID, msgID, content, operationType, true);
    }

    public void markReadInboxMsg1(final String inboxMsgIdList, final String classID,
                                  final String msgID, final String content, final int operationType, boolean showLoading) {
        // With showLoading false, no dialog is opened. Each outcome still calls
        // dismissLoadingDialog.
        if (!isViewAttached())
            return;
        if (showLoading) showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultTypeBean>>() {
                    @Override
                    public Observable<ResultTypeBean> call(UserInterface userInterface) {
                        InboxMsgServerInterface.DeleteInboxMsgArg deleteInboxMsgArg =
                                new InboxMsgServerInterface.DeleteInboxMsgArg(userInterface, operationType, inboxMsgIdList);
                        // These three values are set after construction. Calls other than the
                        // Jpush ones pass empty strings for them.
                        deleteInboxMsgArg.setClassID(classID);
                        deleteInboxMsgArg.setMsgID(msgID);
                        deleteInboxMsgArg.setContent(content);
                        // Unlike the delete path, the argument is sent without
                        // setIfThrowOutNetworkException. The "all others" variant, type 5, gets a
                        // timeout of 300000 against 60000 for a targeted mark-read.
                        return InboxMsgDataManager.sInboxMsgDataModel.deleteBuzObjResultObservable(deleteInboxMsgArg)
                                .setTimeout(operationType == 5 ? 300000 : 60000)
                                .Observable();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .subscribe(new Action1<ResultTypeBean>() {
                               @Override
                               public void call(ResultTypeBean resultTypeBean) {
                                   if (!isViewAttached())
                                       return;
                                   dismissLoadingDialog();
                                   if (resultTypeBean.getType() != 1) {
                                       //mark read fail
                                       showInfo(R.string.inbox_msg_submit_fail);
                                   } else {
                                       //set unread num
                                       InboxMsgDataManager.sInboxMsgDataModel.setUnReadMsgCount(resultTypeBean.getUnReadMsgCount());
                                       //mark read succ
                                       if (mListener != null)
                                           mListener.markReadInboxMsgSucc(inboxMsgIdList);
                                   }
                               }
                           },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached())
                                    return;
                                // Checked before the common handler, so a NetworkException never
                                // reaches dealCommonException. It is logged and printed, and the
                                // loading dialog is closed.
                                if (throwable instanceof ModelSource.NetworkException) {
                                    String info = "注意，此問題尚未解決";
                                    L.e("fixme", info);
                                    throwable.printStackTrace();
                                    dismissLoadingDialog();
                                    return;
                                }
                                // Reached only for non-network errors, because NetworkException
                                // has already returned above.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    // 通用错误（如未登录）已处理并提示，这里只需关闭进度框
                                    dismissLoadingDialog();
                                    return;
                                }
                                if (throwable instanceof NoSuchElementException) {
                                    //get real data, but empty data
                                    dismissLoadingDialog();
                                    return;
                                }
                                dismissLoadingDialog();
                                if (throwable instanceof ErrorCodeException) {
                                    RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                    //如果该错误码不需要自己处理，则此方法 dealErrorCodeNeedView 处理了（return true)，而不需要在此处再去处理
                                    if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus))
                                        return;
                                    int stateCode = requestStatus.getStateCode();
                                    String stateMsg = requestStatus.getStateMsg();
                                    switch (stateCode) {
                                        default:
                                            showInfo(stateMsg);
                                    }
                                    return;
                                }
                                // Unlike the delete path, an unrecognised error here shows the
                                // generic failure toast as well as printing its stack trace.
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                );
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels only the request held in mSubscription. Callbacks of earlier requests still
        // return early through their isViewAttached checks.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void setListener(Listener listener) {
        // Replaces any earlier listener. Passing null stops the success callbacks.
        this.mListener = listener;
    }

    /**
     * Called only when the result type is 1, after the unread count in the data model has been
     * updated.
     */
    public interface Listener {
        void deleteInboxMsgSucc(String inboxMsgIdList);

        void markReadInboxMsgSucc(String inboxMsgIdList);
    }
}

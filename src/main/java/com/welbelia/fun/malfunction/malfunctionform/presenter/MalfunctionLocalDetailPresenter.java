/*
 * Holds one malfunction record kept on the device and runs its detail screen. It pushes the record
 * to an optional listener and to the attached view, gives out its image items by index, and
 * deletes it from the per-user local store after the user confirms. Upload goes through three
 * steps: upload resolves the user, startRequest shows a confirmation dialog, and startRequest1
 * checks the network and runs an Rx chain that uploads the images and then the record. On success
 * the record's editing cache is dropped, and a thank-you dialog deletes the local copy and closes
 * the page. mSubscription holds that chain so detachView can cancel it.
 */
package com.welbelia.fun.malfunction.malfunctionform.presenter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionDataManager;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionLocalSrDb;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.ResultBean;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionLocalDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 概述：来自本地的Detail
 */
public class MalfunctionLocalDetailPresenter extends BasePresenter<MalfunctionLocalDetailView> {
    /**
     * The single record this presenter shows, deletes and uploads; every other method reads it
     * from here.
     */
    MalfunctionBean mMalfunctionBean;
    private MalfunctionServerInterface.GetMalfunctionDetailArg mGetBuzObjDetailArg;
    /**
     * Optional; set through the chainable setListener and only checked for null in
     * updateMalfunctionDetail.
     */
    private OnMalfunctionDetailListener mListener;
    /**
     * Only the upload chain is stored here, so detachView can cancel an upload that is still
     * running.
     */
    private Subscription mSubscription;

    public MalfunctionLocalDetailPresenter(MalfunctionBean MalfunctionBean) {
        mMalfunctionBean = MalfunctionBean;
    }


    /**
     * The listener is told first, even when no view is attached; the view is refreshed only while
     * attached. The field is copied to a local so the null check and the call see the same
     * listener.
     */
    public void updateMalfunctionDetail() {
        OnMalfunctionDetailListener listener = mListener;
        if (listener != null) {
            listener.onGetMalfunctionDetailSucc(mMalfunctionBean);
        }

        if (!isViewAttached()) {
            return;
        }

        getView().showMalfunctionDetailUi(mMalfunctionBean);
    }


    @Override
    public void detachView(boolean isRetainInstance) {
        super.detachView(isRetainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public MalfunctionBean getMalfunctionBean() {
        return mMalfunctionBean;
    }

    public MalfunctionLocalDetailPresenter setListener(OnMalfunctionDetailListener listener) {
        mListener = listener;
        return this;
    }


    /**
     * For example, with three images, position 3 makes the list throw, and the catch turns that
     * into null.
     */
    public MalfunctionBean.MalItemBean getMalItem8position(int positon) {
        MalfunctionBean.MalItemBean malItemBean = null;
        try {
            malItemBean = mMalfunctionBean.getMalfunctionImage().get(positon);
        } catch (Exception e) {
            // 取不到时返回 null
        }
        return malItemBean;
    }
    /**
     * Unlike getMalItem8position, nothing is caught here, so a failure from getMalfunctionImage()
     * reaches the caller.
     */
    public int getMalItemListSize() {
        return mMalfunctionBean.getMalfunctionImage().size();
    }

    public void delete() {
        // Cancel has a null listener and only closes the dialog. The user is looked up when
        // Confirm is clicked, so a logout while the dialog is open shows the no-user UI instead of
        // deleting.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.util_dialog_confirm_to_delete)
                .setNegativeButton(R.string.util_text_cancel, null)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UserInterface user;
                        try {
                            user = getView().getUser_2();
                        } catch (UserNotLoginException e) {
                            getView().showUserNoExistUiAction();
                            return;
                        }

                        // The local store is opened for this user, so the delete affects only that
                        // user's saved records.
                        MalfunctionLocalSrDb srDb = new MalfunctionLocalSrDb(getContext(), user);
                        srDb.deleteBuzObj(mMalfunctionBean);
                        getView().closePageAndReturnData();

                    }
                });

        showDialog(builder);
    }

    /**
     * 上传图片
     * */
    public void upload() {
        // The user must be logged in before any dialog appears; otherwise only the no-user UI is
        // shown.
        UserInterface user;
        try {
            user = getView().getUser_2();
            startRequest(user);
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }

    }
    private void startRequest(UserInterface user) {
        // This dialog only asks whether to go on, with a Wi-Fi tip as its message; the negative
        // button does nothing. The user resolved in upload is captured for startRequest1.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage(R.string.malfunction_wifi_tips)
                .setNegativeButton(R.string.malfunction_not_upload_now, null)
                .setPositiveButton(R.string.malfunction_continue_upload, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startRequest1(user);
                    }
                });

        showDialog(builder);
    }

    private void startRequest1(UserInterface user) {
        // Connectivity is checked before showLoadingDialog, so an offline attempt never leaves a
        // loading dialog open.
        if (!SysRes.isConnected(getView().getContext())) {
            showInfo(R.string.util_toast_network_fail);
            return;
        }
        showLoadingDialog();

        // The images are uploaded first. The bean emitted by that step, not the field, is passed
        // to the second flatMap, which builds the upload argument for the record. The work starts
        // on the io scheduler after a 100 ms delay.
        mSubscription = Observable.just(mMalfunctionBean).delay(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).flatMap(new Func1<MalfunctionBean, Observable<MalfunctionBean>>() {
            public Observable<MalfunctionBean> call(MalfunctionBean MalfunctionBean) {
                return MalfunctionDataManager.uploadMatterImageObservable(user, MalfunctionBean);
            }
        }).flatMap(new Func1<MalfunctionBean, Observable<ResultBean>>() {
            public Observable<ResultBean> call(MalfunctionBean MalfunctionBean) {
                MalfunctionServerInterface.UploadMalfunctionArg arg = new MalfunctionServerInterface.UploadMalfunctionArg(user, MalfunctionBean);
                return MalfunctionDataManager.sMalfunctionDataModel
                        .uploadBuzObjResultObservable(arg)
                        .Observable();

            }
        }).subscribe(new Action1<ResultBean>() {
            public void call(ResultBean resultBean) {
                // The editing cache for this id is destroyed before the attach check, so it is
                // cleared even if the page closed during the upload.
                String malfunctionId = mMalfunctionBean.getMalfunctionId();
                MalfunctionDataManager.sMalfunctionDataModel.destroyEditingBuzObjCache8Id(malfunctionId);
                if (!isViewAttached()) {
                    return;
                }
                dismissLoadingDialog();
                // The dialog cannot be cancelled, so the user must press Confirm, which deletes
                // the local copy just as delete() does and closes the page.
                AlertDialog.Builder builder = new AlertDialog.Builder(getView().getContext())
                        .setMessage(R.string.malfunction_thinks_for_your_feedback)
                        .setCancelable(false)
                        .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                UserInterface user;
                                try {
                                    user = getView().getUser_2();
                                } catch (UserNotLoginException e) {
                                    getView().showUserNoExistUiAction();
                                    return;
                                }

                                MalfunctionLocalSrDb srDb = new MalfunctionLocalSrDb(getContext(), user);
                                srDb.deleteBuzObj(mMalfunctionBean);
                                getView().closePageAndReturnData();

                            }
                        });

                getView().showDialog(builder);
            }
        }, new Action1<Throwable>() {
            public void call(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                // Every failure path closes the loading dialog. NoSuchElementException ends
                // quietly; an ErrorCodeException or any other error shows a message.
                if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                    dismissLoadingDialog();
                    return;
                } else {
                    if (e instanceof NoSuchElementException) {
                        dismissLoadingDialog();
                        return;
                    } else {
                        dismissLoadingDialog();

                        if (e instanceof ErrorCodeException) {
                            ErrorCodeException errorCodeException = (ErrorCodeException) e;
                            RequestStatus errorRequestStatus = errorCodeException.getRequestStatus();
                            int code = errorRequestStatus.getStateCode();
                            String msg = errorRequestStatus.getStateMsg();

                            // Only code 20007 gets the emoji message; every other code falls back
                            // to the generic failure text.
                            switch (code) {
                                // 内容含表情字符，无法保存
                                case 20007: {
                                    showInfo(getResourceString(R.string.util_toast_failed_because_emoji));
                                    break;
                                }
                                default: {
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                }
                            }

                        } else {
                            e.printStackTrace();
                            getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                        }
                    }
                }
            }
        });
    }


    /**
     * In this class only onGetMalfunctionDetailSucc is called, from updateMalfunctionDetail.
     */
    public interface OnMalfunctionDetailListener {
        void onGetMalfunctionDetailSucc(MalfunctionBean MalfunctionBean);

        void onGetMalfunctionDetailFail(Throwable e);
    }

}

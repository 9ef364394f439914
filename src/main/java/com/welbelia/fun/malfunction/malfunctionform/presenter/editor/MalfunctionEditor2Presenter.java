/*
 * Runs the second step of editing a malfunction report: a nested detail presenter loads the report
 * bean, and this presenter stores it, shows it and edits its contact fields. Before upload it
 * checks the contact name, phone and email. It then asks whether to upload now or save locally. An
 * upload goes through one RxJava chain that sends images, then the optional voice file, then the
 * report itself. The loaded bean, the running subscription and the shared view tie the load, edit
 * and upload steps together, so nothing can be edited or uploaded until the load has succeeded.
 */
package com.welbelia.fun.malfunction.malfunctionform.presenter.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.malfunction.MalfunctionModule;
import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionDataManager;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionLocalSrDb;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.ResultBean;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.MalfunctionEditor2View;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MalfunctionEditor2Presenter extends BasePresenter<MalfunctionEditor2View> {
    /**
     * Kept only so it can be passed to the nested detail presenter at construction.
     */
    private String mAppStaffRole;
    /**
     * Holds the running upload chain; a live value blocks a second submission and is unsubscribed
     * on detach.
     */
    private Subscription mSubscription;
    /**
     * Optional outside observer of the detail load result; set through setListener, which returns
     * this for chaining.
     */
    private OnMalfunctionModificationListener mListener = null;
    /**
     * Stays null until the detail load succeeds, so the change* setters and both validity checks
     * do nothing useful before then.
     */
    private MalfunctionBean mMalfunctionBean = null;

    /**
     * Does the actual detail loading against the same view this presenter is attached to.
     */
    private final MalfunctionDetail4EditingPresenter mPresenter;

    public MalfunctionEditor2Presenter(String appStaffRole, String appStaffId) {
        mAppStaffRole = appStaffRole;

        mPresenter = new MalfunctionDetail4EditingPresenter(mAppStaffRole, appStaffId);
    }

    @Override
    public void attachView(MalfunctionEditor2View view) {
        super.attachView(view);

        // The nested presenter gets the same view so its own loading UI lands on the screen this
        // presenter drives.
        mPresenter.attachView(view);
    }

    public void updateMalfunctionEditor() {
        // The listener must be installed before updateMalfunctionDetail runs, or an early result
        // would have no callback to receive it.
        mPresenter.setListener(new MalfunctionDetail4EditingPresenter.OnMalfunctionDetailListener() {
            @Override
            public void onGetMalfunctionDetailSucc(MalfunctionBean result) {
                // The bean is stored before the outside listener is told, so a listener that calls
                // the change* setters already finds a bean to edit.
                mMalfunctionBean = result;
                if (mListener != null) {
                    mListener.onGetMalfunctionDetailSucc(result);
                }

                // The outside listener is still notified when no view is attached; only the UI
                // calls are skipped.
                if (!isViewAttached()) {
                    return;
                }
                getView().showMalfunctionDetailUi(mMalfunctionBean);
                getView().showMalfunctionEditor2Ui();
            }

            @Override
            public void onGetMalfunctionDetailFail(Throwable e) {
                if (mListener != null) {
                    mListener.onGetMalfunctionDetailFail(e);
                }

                if (!isViewAttached()) {
                    return;
                }
                // Exceptions the shared utility knows how to report get the generic failure
                // screen. A NoSuchElementException means there is no detail and shows the empty
                // screen instead.
                if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                    getView().showFailMalfunctionDetailUi();
                } else if (e instanceof NoSuchElementException) {
                    getView().showEmptyMalfunctionDetailUi();
                } else {
                    getView().showFailMalfunctionDetailUi();

                    // Server error codes add a failed-to-get-data toast on top of the failure
                    // screen; other exceptions are only printed.
                    if (e instanceof ErrorCodeException) {
                        RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                        requestStatus.getStateCode();
                        requestStatus.getStateMsg();

                        getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));

                    } else {
                        e.printStackTrace();
                    }
                }
            }
        });
        mPresenter.updateMalfunctionDetail();
    }

    /**
     * 报修表单提交前, 对联系人的姓名、电话和邮箱进行校验, 通过后再提交
     */
    public void uploadAdditionMalfunction4Gv() {
        if (!isViewAttached()) {
            return;
        }
        if (mMalfunctionBean == null) {
            return;
        }

        // An upload already in flight makes a second tap a no-op.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        final UserInterface user;
        try {
            user = getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }

        // When name, phone and email are all blank, the user must confirm sending without contact
        // info before the upload dialog appears.
        if (isAllEmpty()) {
            AlertDialog.Builder ad = new AlertDialog.Builder(getView().getContext())
                    .setMessage(R.string.malfunction_no_info)
                    .setPositiveButton(R.string.util_text_confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startRequest(user);
                                }
                            }).setNegativeButton(R.string.util_text_back, null);
            getView().showDialog(ad);

        } else {
            // Tel 长度不小于8且不大于16, E-mail 需格式正确
            if (isInfoComplete()) {
                String number = mMalfunctionBean.getContactNumber();
                // A blank phone is allowed here because isInfoComplete already accepted name plus
                // email.
                if (!TextUtils.isEmpty(number)) {
                    if (number.length() < 8 || number.length() > 16) {
                        showInfo(getResourceString(R.string.malfunction_input_your_tel));
                        return;
                    }
                }
                String email = mMalfunctionBean.getContactEmailAddress();
                if (!TextUtils.isEmpty(email)) {
                    if (!SysRes.isEmailStrValid(email)) {
                        getView().showInfo(getView().getResourceString(R.string.malfunction_input_your_email));
                        return;
                    }
                }
                startRequest(user);

            } else { // 部分数据未填写的提示
                // Reports only the first missing field. Example: name "Li" with no phone and no
                // email is not all-empty and not complete. The name is present, so the phone
                // prompt shows and the email prompt does not.
                if (TextUtils.isEmpty(mMalfunctionBean.getContactName())) {
                    showInfo(getResourceString(R.string.malfunction_enter_your_name));
                } else if (TextUtils.isEmpty(mMalfunctionBean.getContactNumber())) {
                    showInfo(getResourceString(R.string.malfunction_enter_your_tel));
                } else if (TextUtils.isEmpty(mMalfunctionBean.getContactEmailAddress())) {
                    showInfo(getResourceString(R.string.malfunction_enter_your_email));
                }
            }
        }
    }

    /**
     * Skips all contact checks and goes straight to the upload-now-or-later dialog; it still needs
     * a logged-in user.
     */
    public void uploadAdditionMalfunction4Gp() {
        try {
            startRequest(getView().getUser_2());
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
        }
    }

    /**
     * The negative button stores the report locally, and the positive button starts the network
     * upload with the user captured here.
     */
    private void startRequest(final UserInterface user) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage(R.string.malfunction_wifi_tips)
                .setNegativeButton(R.string.malfunction_not_upload_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The user is read again when the button is clicked, so the local store is
                        // keyed to whoever is logged in at that moment.
                        UserInterface user;
                        try {
                            user = getView().getUser_2();
                        } catch (UserNotLoginException e) {
                            getView().showUserNoExistUiAction();
                            return;
                        }

                        // 暂不上传: 保存到本地, 并清除编辑缓存
                        MalfunctionLocalSrDb localSrDb = new MalfunctionLocalSrDb(getContext(), user);
                        localSrDb.insertBuzObj(mMalfunctionBean);

                        // The editing cache under the "LOCAL_Malfunction" key is cleared only
                        // after the local insert, so the draft now lives in the local store.
                        MalfunctionDataManager.sMalfunctionDataModel.destroyEditingBuzObjCache8Id("LOCAL_Malfunction");
                    }
                }).setPositiveButton(R.string.malfunction_continue_upload, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startRequest1(user);
            }
        });
        showDialog(builder);
    }

    private void startRequest1(final UserInterface user) {
        // The connection check comes before the loading dialog, so an offline tap only shows a
        // toast.
        if (!SysRes.isConnected(getView().getContext())) {
            showInfo(R.string.util_toast_network_fail);
            return;
        }

        showLoadingDialog();

        // Each flatMap gets the bean returned by the step before it. Images upload first, then the
        // voice file, and the upload request is built from whatever bean comes out of the voice
        // step. The 100 ms delay and io scheduler move all three network calls off the calling
        // thread.
        mSubscription = Observable.just(mMalfunctionBean).delay(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<MalfunctionBean, Observable<MalfunctionBean>>() {
                    @Override
                    public Observable<MalfunctionBean> call(MalfunctionBean arg) {
                        return MalfunctionDataManager.uploadMatterImageObservable(user, arg);
                    }
                }).flatMap(new Func1<MalfunctionBean, Observable<MalfunctionBean>>() {
                    @Override
                    public Observable<MalfunctionBean> call(MalfunctionBean arg0) {
                        return getUploadArgAfterVoice(user, arg0);
                    }
                }).flatMap(new Func1<MalfunctionBean, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(MalfunctionBean arg) {
                        MalfunctionServerInterface.UploadMalfunctionArg arg1 = new MalfunctionServerInterface.UploadMalfunctionArg(user, arg);
                        return MalfunctionDataManager.sMalfunctionDataModel.uploadBuzObjResultObservable(arg1).Observable();
                    }
                }).subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean result) {
                        // 提交完成后删除编辑缓存
                        MalfunctionDataManager.sMalfunctionDataModel.destroyEditingBuzObjCache8Id("LOCAL_Malfunction");
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }

                        String suc_tip = result.getResultMessage();
                        // A result type of 1 counts as success; any other value is a failure. In
                        // both cases a non-empty server message is preferred over the built-in
                        // text.
                        if (result.getResultType() != 1) {
                            if (SysRes.isNotNAstring(suc_tip)) {
                                getView().showInfo(suc_tip);
                            } else {
                                showInfo(R.string.utils_text_Submission_Failed);
                            }
                        } else {
                            if (SysRes.isNotNAstring(suc_tip)) {
                                getView().showInfo(suc_tip);
                            } else {
                                showInfo(R.string.utils_text_Submission_successfully);
                            }

                            // It can't be cancelled, so the user must press confirm; the click
                            // handler does nothing beyond the default dismissal.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getView().getContext())
                                    .setMessage(R.string.malfunction_thinks_for_your_feedback)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                            getView().showDialog(dialog);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Common exceptions and NoSuchElementException close the loading dialog
                        // with no further toast. Server error codes then get the
                        // failed-to-get-data text, and any other error gets the submission-failed
                        // text.
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            dismissLoadingDialog();
                            return;
                        }
                        if (e instanceof NoSuchElementException) {
                            dismissLoadingDialog();
                            return;
                        }
                        dismissLoadingDialog();
                        {
                            if (e instanceof ErrorCodeException) {
                                RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                                requestStatus.getStateCode();
                                requestStatus.getStateMsg();

                                //送修表格提交失败
                                getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));

                            } else {
                                e.printStackTrace();
                                showInfo(R.string.utils_text_Submission_Failed);
                            }
                        }
                    }
                });
    }


    /**
     * Returns true only when there is no bean or all three contact fields are blank. One filled
     * field is enough to make it false.
     */
    private boolean isAllEmpty() {
        if (mMalfunctionBean == null) {
            return true;
        }

        String name = mMalfunctionBean.getContactName();
        String number = mMalfunctionBean.getContactNumber();

        if (TextUtils.isEmpty(mMalfunctionBean.getContactEmailAddress())) {
            if (TextUtils.isEmpty(name)) {
                if (TextUtils.isEmpty(number)) {
                    return true;
                }
            }
        }
        return false;
    }


    // 姓名必填, 电话和邮箱至少填写一项
    private boolean isInfoComplete() {
        if (mMalfunctionBean == null) {
            return false;
        }

        String name = mMalfunctionBean.getContactName();
        String number = mMalfunctionBean.getContactNumber();

        boolean b_name = true;
        boolean b_phone = true;
        boolean b_email = true;
        if (TextUtils.isEmpty(mMalfunctionBean.getContactEmailAddress())) {
            b_email = false;
        }
        if (TextUtils.isEmpty(name)) {
            b_name = false;
        }
        if (TextUtils.isEmpty(number)) {
            b_phone = false;
        }

        return (b_email && b_name) || (b_name && b_phone);
    }

    /**
     * Drives the submit button. Both extremes pass: an all-blank form (confirmed later by dialog)
     * and a complete one. A name alone gives false.
     */
    public boolean isCanSubmitEnable() {
        return isAllEmpty() || isInfoComplete();
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The nested presenter detaches first, then this one. The upload subscription is cancelled
        // last so its callbacks stop touching a view that is gone.
        mPresenter.detachView(retainInstance);

        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public MalfunctionEditor2Presenter setListener(OnMalfunctionModificationListener listener) {
        mListener = listener;

        return this;
    }

    /**
     * Edits made before the detail load has filled mMalfunctionBean are dropped silently; the same
     * holds for the other three setters.
     */
    public void changeContactSalutation(String value) {
        if (mMalfunctionBean == null) {
            return;
        }
        mMalfunctionBean.setContactSalutation(value);
    }

    public void changeContactName(String value) {
        if (mMalfunctionBean == null) {
            return;
        }
        mMalfunctionBean.setContactName(value);
    }

    public void changeContactNumber(String value) {
        if (mMalfunctionBean == null) {
            return;
        }
        mMalfunctionBean.setContactNumber(value);
    }

    public void changeContactEmailAddress(String value) {
        if (mMalfunctionBean == null) {
            return;
        }
        mMalfunctionBean.setContactEmailAddress(value);
    }

    /**
     * Passes the bean through unchanged when there is no local voice path. Otherwise it uploads
     * the recording and returns the same bean with its voice URL set.
     */
    private Observable<MalfunctionBean> getUploadArgAfterVoice(UserInterface user, final MalfunctionBean arg) {
        String voicePath = arg.getLocalVoicePath();
        if (TextUtils.isEmpty(voicePath)) {
            return Observable.just(arg);
        }

        // The module-wide context and background server option are used rather than the view's,
        // since this runs inside the io chain.
        Context context = MalfunctionModule.getInstance().getContext();
        ServerOption serverOption = MalfunctionModule.getInstance().getBgServerOption();

        // The name comes from the current epoch milliseconds. Example: 1700000000000 gives
        // "post_1700000000000.aac".
        String fileName = "post_" + (new DateTime()).getMillis() + ".aac";

        // The whole recording is read into memory. An unreadable file turns into an error in the
        // chain, which reaches the upload failure handler.
        byte[] data = getByteFromFile(voicePath);
        if (data == null) {
            return Observable.error(new IOException("Cannot read voice file"));
        }
        // The image-upload request class is reused to carry the audio bytes under the generated
        // file name.
        MalfunctionServerInterface.UploadMatterImage serverRequestInterface = new MalfunctionServerInterface.UploadMatterImage(user,
                Locale.getDefault(), fileName, data, 2);
        // Gson maps the JSON response onto UploadFileResult, so the response key must match the
        // FileUrl field name exactly.
        Func1<String, UploadFileResult> parser = new Func1<String, UploadFileResult>() {
            @Override
            public UploadFileResult call(String s) {
                Gson gson = new Gson();
                return gson.fromJson(s, UploadFileResult.class);
            }
        };
        return new ModelSource<>(context, serverOption, serverRequestInterface, parser)
                .setIsDataValidFun(new Func1<UploadFileResult, Boolean>() {
            @Override
            public Boolean call(UploadFileResult result) {
                if (result == null) {
                    return false;
                }
                return true;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable().map(new Func1<UploadFileResult, MalfunctionBean>() {
                    @Override
                    public MalfunctionBean call(UploadFileResult result) {
                        // Sets the URL on the bean that entered this step rather than on a copy,
                        // so the following upload step sees it.
                        arg.setVoiceUrl(result.FileUrl);

                        return arg;
                    }
                });
    }

    /**
     * Filled only by Gson; FileUrl is its single field.
     */
    private class UploadFileResult {
        String FileUrl;
    }

    /**
     * Returns null for a null path or any IOException. Otherwise it returns the full file
     * contents, read in 8192-byte chunks into a growing buffer.
     */
    public static byte[] getByteFromFile(String filePath) {
        if (filePath == null) {
            return null;
        }

        try {
            FileInputStream inputStream = new FileInputStream(filePath);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
            byte[] buff = new byte[8192];
            int readlength;
            try {
                while ((readlength = inputStream.read(buff)) != -1) {
                    outputStream.write(buff, 0, readlength);
                    outputStream.flush();
                }
            } finally {
                inputStream.close();
            }
            outputStream.close();

            return outputStream.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Mirrors the nested presenter's load result so an outside caller can react to the same
     * success or failure.
     */
    public interface OnMalfunctionModificationListener {
        void onGetMalfunctionDetailSucc(MalfunctionBean result);

        void onGetMalfunctionDetailFail(Throwable e);
    }
}

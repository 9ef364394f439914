/*
 * Presenter for a malfunction-report editor screen. It keeps one UploadMalfunctionArg that the
 * view's change callbacks fill in, and passes that same instance to a child MalItemListPresenter1,
 * which is attached to and detached from the same view. updateMalfunctionEditor fills the contact
 * fields from the logged-in user and redraws the form. Submitting runs one RxJava chain: upload
 * the images, upload an optional voice file, then upload the report. On success the local editing
 * cache is cleared and a confirmation dialog is shown. The chain's Subscription is kept in one
 * field, so detachView can cancel it and uploadAdditionMalfunction4Gv can refuse to start a second
 * submit while one is running.
 */
package com.welbelia.fun.malfunction.malfunctionform.presenter.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.presenter.BaseUserPresenter;
import com.welbelia.fun.malfunction.MalfunctionModule;
import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionDataManager;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.ResultBean;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.MalfunctionEditor3View;
import com.welbelia.fun.malfunction.state.model.repairRole.MalfunctionRole;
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

public class MalfunctionEditor3Presenter extends BaseUserPresenter<MalfunctionEditor3View> {

    /**
     * The report being edited. The constructor hands this instance to mMalItemListPresenter1, and
     * all change, validation and upload methods read or write it.
     */
    private MalfunctionServerInterface.UploadMalfunctionArg mUploadBuzObjArg;
    /**
     * Holds the running submit chain. A non-null, still-subscribed value means a submit is in
     * progress.
     */
    private Subscription mSubscription;
    private OnMalfunctionModificationListener mListener;
    private final  MalItemListPresenter1 mMalItemListPresenter1;
    public interface OnMalfunctionModificationListener {
        void onGetMalfunctionDetailSucc(MalfunctionBean myBuzObjBean);
        void onGetMalfunctionDetailFail(Throwable e);
    }

    /**
     * The child presenter is built from the same argument object, so item edits and contact edits
     * end up in one upload.
     */
    public MalfunctionEditor3Presenter(MalfunctionServerInterface.UploadMalfunctionArg temp) {
        mUploadBuzObjArg = temp;
        mMalItemListPresenter1 = new MalItemListPresenter1(mUploadBuzObjArg);
    }
    /**
     * Starts with a fresh, empty argument for a new report.
     */
    public MalfunctionEditor3Presenter() {
        this(new MalfunctionServerInterface.UploadMalfunctionArg());
    }
    public MalItemListPresenter1 getMalItemListPresenter1() {
        return mMalItemListPresenter1;
    }
    @Override
    public void attachView(MalfunctionEditor3View view) {
        super.attachView(view);
        mMalItemListPresenter1.attachView(view);
    }

    public void updateMalfunctionEditor() {
        try {
            // Assumes the user from getUser_2 is a MalfunctionRole. Any other type throws
            // ClassCastException, which is not caught here.
            MalfunctionRole user = (MalfunctionRole) getView().getUser_2();
            // The contact name is taken in the module's language mode, not in the device locale.
            Locale defaultLocale = MalfunctionModule.getInstance().getLanguageMode();
            mUploadBuzObjArg.setContactName(user.getUserName8LanguageMode(defaultLocale));
            mUploadBuzObjArg.setContactNumber(user.getMobilePhone());
            mUploadBuzObjArg.setContactEmailAddress(user.getEmail());
            // salutation: "1" for male ("男"), otherwise "2"

            String gender = user.getGender();
            if ( "男".equals(gender) ) {
                mUploadBuzObjArg.setContactSalutation("1");
            } else {
                mUploadBuzObjArg.setContactSalutation("2");
            }
        } catch (UserNotLoginException e) {
            // A missing login only shows the no-user UI. The item list and the form below are
            // still refreshed with the current argument contents.
            getView().showUserNoExistUiAction();
        }

        mMalItemListPresenter1.updateMalItemList();
        getView().showMalfunctionEditor1Ui(mUploadBuzObjArg);
    }
    public MalfunctionServerInterface.UploadMalfunctionArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }

    public void setUploadBuzObjArg(MalfunctionServerInterface.UploadMalfunctionArg temp) {
        mUploadBuzObjArg = temp;
    }
    @Override
    public void detachView(boolean retainInstance) {
        // The child is detached first, then the base view. Any running submit is then
        // unsubscribed, so no callback touches a detached view.
        mMalItemListPresenter1.detachView(retainInstance);
        super.detachView(retainInstance);
        if (null != mSubscription && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }
    /**
     * Returns this so the listener can be set in the same expression as construction.
     */
    public MalfunctionEditor3Presenter setListener(OnMalfunctionModificationListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Submits without the contact checks or the running-submit guard that
     * uploadAdditionMalfunction4Gv applies.
     */
    public void goNextPage() {
        UserInterface user = null;
        try {
            user = getView().getUser_2();
            startRequest(user);
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
        }
    }

    private void startRequest(UserInterface user) {
        // The user is stored on the argument before the chain starts, so the final report upload
        // carries it.
        mUploadBuzObjArg.setUser(user);
        startRequest1(user);
    }

    private void startRequest1(UserInterface user) {
        // Checks connectivity before showing the loading dialog. When offline, only a toast
        // appears and no dialog is left open.
        if (!SysRes.isConnected(getView().getContext())){
            showInfo(R.string.util_toast_network_fail);
            return;
        }else {
            showLoadingDialog();
        }

        // Wraps the argument, waits 100 ms, and subscribes on the io scheduler. Each flatMap gets
        // the same argument object, enriched by the step before it, and the last step turns it
        // into the server's ResultBean.
        mSubscription = Observable.just(mUploadBuzObjArg)
                .delay(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<MalfunctionServerInterface.UploadMalfunctionArg, Observable<MalfunctionServerInterface.UploadMalfunctionArg>>() {
                    @Override
                    public Observable<MalfunctionServerInterface.UploadMalfunctionArg> call(MalfunctionServerInterface.UploadMalfunctionArg temp1) {
                        // First step: image upload. It emits the argument for the voice step.
                        return MalfunctionDataManager.uploadMatterImageObservable(user, temp1);
                    }
                })
                .flatMap(new Func1<MalfunctionServerInterface.UploadMalfunctionArg,Observable<MalfunctionServerInterface.UploadMalfunctionArg>>() {
                    public Observable<MalfunctionServerInterface.UploadMalfunctionArg>
                    call(MalfunctionServerInterface.UploadMalfunctionArg upMyBuzObjArgObservable) {
                        // Second step: passes the argument straight through when no voice path is
                        // set, otherwise uploads the voice file and sets its URL.
                        return getUploadArgAfterVoice(user, upMyBuzObjArgObservable);
                    }
                })
                .flatMap(new Func1<MalfunctionServerInterface.UploadMalfunctionArg, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(MalfunctionServerInterface.UploadMalfunctionArg uploadMyBuzObjArg2) {
                        // Final step: sends the fully filled argument and emits the server's
                        // ResultBean.
                        return MalfunctionDataManager.sMalfunctionDataModel.uploadBuzObjResultObservable(uploadMyBuzObjArg2)
                                .Observable();
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    public void call(final ResultBean resultBean) {
                        // The local editing cache is cleared before the view check, so the draft
                        // is dropped even when the screen is already gone.
                        MalfunctionDataManager.sMalfunctionDataModel.destroyEditingBuzObjCache8Id("LOCAL_Malfunction");
                        if (isViewAttached()) {
                            dismissLoadingDialog();
                            // The dialog cannot be cancelled. Its confirm button is the only way
                            // to hand the result to the view, and that button then refills the
                            // form from the user.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getView().getContext())
                                    .setMessage(R.string.malfunction_thinks_for_your_feedback)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getView().action4submitSucc(resultBean);
                                            updateMalfunctionEditor();
                                        }
                                    });
                            getView().showDialog(builder);
                        }
                    }
                }, new Action1<Throwable>() {
                    public void call(final Throwable e) {
                        if (isViewAttached()) {
                            // dealCommonException gets the first chance to handle the error. A
                            // NoSuchElementException only closes the dialog, with no message.
                            // Every other error, ErrorCodeException included, closes the dialog
                            // and shows the generic failed-data toast.
                            if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                                dismissLoadingDialog();
                            } else if ( e instanceof NoSuchElementException ) {
                                dismissLoadingDialog();
                            } else  {
                                dismissLoadingDialog();
                                if (e instanceof ErrorCodeException) {
                                    RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                                    requestStatus.getStateCode();   //-------------errorcode
                                    requestStatus.getStateMsg();                       //---------------msg
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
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
     * Stores the text as the report remark. A null argument makes this a no-op.
     */
    public void changeContent(String str) {
        if (null != mUploadBuzObjArg) {
            mUploadBuzObjArg.setRemark(str);
        }
    }

    /**
     * Replaces the item at index in the argument, then has the child presenter redraw the list
     * from it.
     */
    public void reSetMalItemDataAndView(int index, MalfunctionBean.MalItemBean temp) {
        mUploadBuzObjArg.refreshMalItem(index , temp);
        mMalItemListPresenter1.updateMalItemList();
    }

    /**
     * Writes the same remark field as changeContent, so whichever of the two is called last
     * decides the value.
     */
    public void saveTitleStr(String str) {
        if (null != mUploadBuzObjArg) {
            mUploadBuzObjArg.setRemark(str);
        }
    }
    public void clearEditingMalfunction() {
        // The same cache key is cleared after a successful submit.
        String localBuzObjId = "LOCAL_Malfunction";
        MalfunctionDataManager.sMalfunctionDataModel.destroyEditingBuzObjCache8Id(localBuzObjId);
    }
    /**
     * Uploads the local voice file, if any, and returns the same argument with its voice URL set.
     * With an empty path, the argument is emitted unchanged and no request is made.
     */
    private Observable<MalfunctionServerInterface.UploadMalfunctionArg>
    getUploadArgAfterVoice(UserInterface user, final MalfunctionServerInterface.UploadMalfunctionArg uploadArg) {
        String voicePath = uploadArg.getLocalVoicePath();

        if(TextUtils.isEmpty(voicePath)) return Observable.just(uploadArg);

        Context context = MalfunctionModule.getInstance().getContext();
        ServerOption option = MalfunctionModule.getInstance().getBgServerOption();
        // The upload name comes from the current time in milliseconds. For example, 12345 gives
        // "post_12345.aac".
        String Str = "post_" + DateTime.now().getMillis() + ".aac";

        // The whole file is read into memory. A null result becomes an IOException error, which
        // reaches the subscriber's error handler and shows the generic failure toast unless
        // dealCommonException handles it.
        byte[] bytearray = getByteFromFile(voicePath);
        if (null == bytearray) {
            return Observable.<MalfunctionServerInterface.UploadMalfunctionArg>error(new IOException("Cannot read voice file"));
        }
        MalfunctionServerInterface.UploadMatterImage uploadRequest = new MalfunctionServerInterface.UploadMatterImage(
                user, Locale.getDefault(), Str, bytearray, 2
        );
        // Parses the server's JSON reply into UploadFileResult, whose FileUrl field has to match
        // the reply's key.
        Func1<String, UploadFileResult> dataParser = new Func1<String, UploadFileResult>() {
            @Override
            public UploadFileResult call(String jsonStr) {
                return new Gson().fromJson(jsonStr, UploadFileResult.class);
            }
        };

        ModelSource<UploadFileResult> modelSource = new ModelSource<>(context,  option, uploadRequest, dataParser);

         return modelSource
                .setIsDataValidFun(new Func1<UploadFileResult, Boolean>() {
                    @Override
                    public Boolean call(UploadFileResult uploadFileResult) {
                        // A null parse result counts as invalid data, so it never reaches the map
                        // below.
                        return uploadFileResult != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable()
                 .map(new Func1<UploadFileResult, MalfunctionServerInterface.UploadMalfunctionArg>() {
                     @Override
                     public MalfunctionServerInterface.UploadMalfunctionArg call(UploadFileResult uploadFileResult) {
                         // Mutates the same argument instance that the rest of the chain passes
                         // along.
                         uploadArg.setVoiceUrl(uploadFileResult.FileUrl);
                         return uploadArg;
                     }
                 });
    }
    /**
     * Reads the file in 8 KB chunks into a growing buffer. It returns null for a null path or any
     * IOException. An empty file gives a zero-length array, not null.
     */
    public static byte[] getByteFromFile(String fileUrl) {
        if (null == fileUrl) {
            return null;
        }
        byte[] by = null;
        try {
            FileInputStream fs = new FileInputStream(fileUrl);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
            byte[] b = new byte[8 * 1024];
            int temp;
            try {
                while ((temp = fs.read(b)) != -1) {
                    baos.write(b, 0, temp);
                    baos.flush();
                }
            } finally {
                // The input stream is closed in finally, even when a read fails part way.
                fs.close();
            }
            baos.close();
            by = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return by;
    }
    /**
     * Submit is enabled only when the name, number and email are all non-empty.
     */
    public boolean isCanSubmitEnable() {
        return isInfoComplete();
    }
    /**
     * True when the argument is null or the email, name and number are all empty.
     */
    private boolean isAllEmpty() {
        if(mUploadBuzObjArg == null) return true;
        String contactName = mUploadBuzObjArg.getContactName();
        String contactNumber = mUploadBuzObjArg.getContactNumber();
        String email = mUploadBuzObjArg.getContactEmailAddress();

        if( !TextUtils.isEmpty(email)
                || !TextUtils.isEmpty(contactName)
                || !TextUtils.isEmpty(contactNumber)
                ) {
            return false;
        } else {
            return true;
        }
    }
    private boolean isInfoComplete() {
        if(mUploadBuzObjArg == null) return false;
        String contactName = mUploadBuzObjArg.getContactName();
        String contactNumber = mUploadBuzObjArg.getContactNumber();
        String email = mUploadBuzObjArg.getContactEmailAddress();

        if( !TextUtils.isEmpty(email)
                && !TextUtils.isEmpty(contactName)
                && !TextUtils.isEmpty(contactNumber)
                ) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Allows moving on when there is a remark, a voice path, or at least one image. For example,
     * an empty remark, no voice and one image gives true. getMalfunctionImage() must not return
     * null, or this throws.
     */
    public boolean isNextEnable() {

        if( mUploadBuzObjArg == null)
            return false;
        String content = mUploadBuzObjArg.getRemark();
        String voicePath = mUploadBuzObjArg.getLocalVoicePath();
        int images_size = mUploadBuzObjArg.getMalfunctionImage().size();
        boolean isAUpData = false;
        if(images_size > 0){
            isAUpData = true;
        }
        boolean isContent = !TextUtils.isEmpty(content);
        boolean isInput = !TextUtils.isEmpty(voicePath);
        return isContent || isInput || isAUpData;
    }
    /**
     * Gson target for the voice upload reply. Only FileUrl is read.
     */
    private class UploadFileResult {
        String FileUrl;
    }
    /**
     * Each contact setter below ignores the call while the argument is null.
     */
    public void changeContactSalutation(String str) {
        if(mUploadBuzObjArg == null) return;
        mUploadBuzObjArg.setContactSalutation(str);
    }
    public void changeContactName(String str) {
        if(mUploadBuzObjArg == null) return;
        mUploadBuzObjArg.setContactName(str);
    }
    public void changeContactNumber(String str) {
        if(mUploadBuzObjArg == null) return;
        mUploadBuzObjArg.setContactNumber(str);
    }
    public void changeContactEmailAddress(String str) {
        if(mUploadBuzObjArg == null) return;
        mUploadBuzObjArg.setContactEmailAddress(str);
    }
    /**
     * Returns silently when the view is detached, there is no argument, or a submit is already
     * running. This stops repeated taps from starting parallel uploads.
     */
    public void uploadAdditionMalfunction4Gv() {
        if (!isViewAttached()){
            return;
        }
        if (null == mUploadBuzObjArg) {
            return;
        }
        if (null != mSubscription && !mSubscription.isUnsubscribed()){
            return;
        }

        UserInterface user = null;
        try {
            user = getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }

        // Format checks run only once all three contact fields are filled.
        if (isInfoComplete()) {
            String str = mUploadBuzObjArg.getContactNumber();
            if (!TextUtils.isEmpty(str)) {
                int len = str.length();
                // The accepted length is 8 to 16 characters inclusive. A 7-character number is
                // rejected, and a 16-character number passes.
                if (len < 8 || len > 16) {
                    showInfo(getResourceString(R.string.malfunction_input_your_tel));
                    return;
                }
            }

            String email = mUploadBuzObjArg.getContactEmailAddress();
            if (!TextUtils.isEmpty(email)) {
                // The email format is checked by SysRes.isEmailStrValid. The first failing check
                // shows its message and stops the submit.
                boolean isEmailStrValid = SysRes.isEmailStrValid(email);
                if (!isEmailStrValid){
                    getView().showInfo(getView().getResourceString(R.string.malfunction_input_your_email));
                    return;
                }
            }

            startRequest(user);
        } else {
            // Reports only the first missing field, in the order name, number, email.
            String contactName = mUploadBuzObjArg.getContactName();
            String contactNumber = mUploadBuzObjArg.getContactNumber();
            String email = mUploadBuzObjArg.getContactEmailAddress();
            if(TextUtils.isEmpty(contactName)) {
                showInfo(getResourceString(R.string.malfunction_enter_your_name));
            } else if(TextUtils.isEmpty(contactNumber)) {
                showInfo(getResourceString(R.string.malfunction_enter_your_tel));
            } else if(TextUtils.isEmpty(email)) {
                showInfo(getResourceString(R.string.malfunction_enter_your_email));
            }
        }

    }
}

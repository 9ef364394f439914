/*
 * Drives a malfunction-report editing screen: an inner detail presenter loads the stored report,
 * this presenter keeps the loaded MalfunctionBean, and the view's change* calls write contact
 * edits into it. The bean is then submitted either as an addition, which checks the contact fields
 * and uploads images before the record, or as a modification. updateMalfunctionEditor has to
 * succeed first, because uploadAdditionMalfunction and the change* setters return early while the
 * bean is null. Both submit paths keep their RxJava subscription in mSubscription, which
 * detachView cancels, and every callback checks isViewAttached before touching the view.
 */
package com.welbelia.fun.feedback.presenter.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.feedback.R;
import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.feedback.model.MalfunctionServerInterface;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.model.bean.ResultTypeBean;
import com.welbelia.fun.feedback.view.inter.editor.MalfunctionEditor2View;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 故障登記編輯頁面
 * */
public class MalfunctionEditor2Presenter extends BasePresenter<MalfunctionEditor2View> {
    /**
     * Optional external listener for the detail-load result; it is called before the view check,
     * so it hears the outcome even after the view has detached.
     */
    private OnMalfunctionModificationListener mListener;
    /**
     * Inner presenter that fetches the report by the id given to the constructor; it is attached
     * and detached together with this presenter and shares its view.
     */
    private final MalfunctionDetail4EditingPresenter mPresenter;
    /**
     * Working copy of the report, null until the first successful load; the change* methods edit
     * it in place and both upload paths send it.
     */
    private MalfunctionBean mMalfunctionBean;

    /**
     * Only builds the inner presenter; no request starts until updateMalfunctionEditor is called.
     */
    public MalfunctionEditor2Presenter(String malfunctionId) {
        this.mPresenter = new MalfunctionDetail4EditingPresenter(malfunctionId);
    }

    /**
     * The same view is handed to the inner presenter so that it can drive the view directly as
     * well.
     */
    @Override public void attachView(MalfunctionEditor2View view) {
        super.attachView(view);
        mPresenter.attachView(view);
    }

    /**
     * Registers a fresh listener on the inner presenter and then starts the load; calling it again
     * reloads, and a success replaces the bean that held any unsaved edits.
     */
    public void updateMalfunctionEditor() {
        mPresenter.setListener(
                new MalfunctionDetail4EditingPresenter.OnMalfunctionDetailListener(){
            @Override public void onGetMalfunctionDetailSucc(MalfunctionBean malfunctionBean) {
                // Stored before the view check, so the bean is kept even when the result arrives
                // after the view has gone.
                mMalfunctionBean = malfunctionBean;
                if (null != mListener) {
                    mListener.onGetMalfunctionDetailSucc(malfunctionBean);
                }
                if (!isViewAttached()) {
                    return;
                }
                getView().showMalfunctionDetailUi(mMalfunctionBean);
                getView().showMalfunctionEditor2Ui();
            }

            @Override public void onGetMalfunctionDetailFail(Throwable throwable) {
                if (null != mListener) {
                    mListener.onGetMalfunctionDetailFail(throwable);
                }
                if (!isViewAttached()) {
                    return;
                }
                // When the common-exception helper returns true it has already reacted to the
                // error, so only the failure state is shown; NoSuchElementException maps to the
                // empty state instead of the failure state.
                if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())){
                    getView().showFailMalfunctionDetailUi();
                }else if(throwable instanceof NoSuchElementException){
                    getView().showEmptyMalfunctionDetailUi();
                }else {
                    getView().showFailMalfunctionDetailUi();
                    // An ErrorCodeException produces the generic failed-get-data toast; any other
                    // throwable shows only the failure UI and a stack trace.
                    if (throwable instanceof ErrorCodeException) {
                        ErrorCodeException ece = (ErrorCodeException) throwable;
                        RequestStatus requestStatus = ece.getRequestStatus();
                        int netStateCode = requestStatus.getStateCode();
                        String netErrorMsg = requestStatus.getStateMsg();
                        getView().showInfo(getView().getResourceString(
                                R.string.util_toast_failed_get_data));
                    } else {
                        // unknown fail...
                        throwable.printStackTrace();
                    }
                }
            }// End onGetMalfunctionDetailFail(...)
        }).updateMalfunctionDetail();
    }

    /**
     * Shared by both upload paths; while it is non-null and still subscribed,
     * uploadAdditionMalfunction ignores further calls, which blocks double submits; detachView
     * cancels it.
     */
    private Subscription mSubscription;
    //region 故障登記附加信息
    public void uploadAdditionMalfunction() {
        if (!isViewAttached()) {
            return;
        }
        if(null==mMalfunctionBean){
            return;
        }
        // An addition upload is still running, so a repeated tap does nothing.
        if(null!=mSubscription&&!mSubscription.isUnsubscribed()){
            return;
        }

        // getUser_2 throws UserNotLoginException when nobody is logged in; the view then shows its
        // user-missing action and nothing is sent.
        final UserInterface user;
        try {
            user = getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }

        // if need reply is on, 联络人资料为必填
        boolean needReply = mMalfunctionBean.isNeedReply();
        Resources resources = getView().getContext().getResources();
        boolean showNeedReplySwitch = resources.getBoolean(R.bool.if_show_need_reply_ly);

        // 无需回复, 联系人资料均为空, 弹出确认提交的Dialog
        boolean hasDialog1 = !needReply && isAllEmpty();
        // Decision order: no reply wanted and all contact fields blank gives a confirm dialog;
        // reply wanted and all blank gives a toast; otherwise isInfoComplete decides. For example,
        // needReply false with name, phone and email all empty opens the dialog, and confirming
        // submits anyway.
        if(hasDialog1){
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(getView().getContext())
                    .setMessage(R.string.malfunction_As_you_have_not_provided)
                    .setPositiveButton(R.string.util_text_confirm,
                            new DialogInterface.OnClickListener() {
                                @Override public void onClick(
                                        DialogInterface dialogInterface, int i) {
                                    // Confirming submits with the user captured above; the back
                                    // button has a null listener and only closes the dialog.
                                    startRequest(user);
                                }
                            })
                    .setNegativeButton(R.string.util_text_back, null);
            getView().showDialog(builder);
            // Returns at once so the completeness and format checks below do not run while the
            // dialog is waiting.
            return;
        }

        // 需要回复, 联系人资料为必填, 均为空时提示
        boolean hasToast2 = needReply && isAllEmpty();
        if(hasToast2){
            showInfo(getResourceString(R.string.need_reply_and_is_empty_toast));
            return;
        }

        boolean isInfoComplete = isInfoComplete();
        // Complete means a name plus a phone or an email; format checks then apply only to the
        // fields that are filled. For example, a 7-character phone fails, 8 to 16 characters pass,
        // and 17 fails.
        if(isInfoComplete){
            // 获取联络电话
            String contactNumber = mMalfunctionBean.getContactNumber();
            if(!TextUtils.isEmpty(contactNumber)
                    && (contactNumber.length() < 8
                            || contactNumber.length() > 16)){
                showInfo(getResourceString(R.string.malfunction_Phone_number_format_error));
                return;
            }
            // 获取 email
            String emailStr = mMalfunctionBean.getContactEmailAddress();
            if(!TextUtils.isEmpty(emailStr)
                    && !SysRes.isEmailStrValid(emailStr)){
                getView().showInfo(
                        getView().getResourceString(R.string.malfunction_Email_format_error));
                return;
            }
            // Reached only when the filled phone and email both pass their format checks.
            startRequest(user);
        }else {
            //现存联系人信息部分丢失
            if(TextUtils.isEmpty(mMalfunctionBean.getContactName())){
                showInfo(getResourceString(R.string.malfunction_請輸入聯絡人));
                return;
            }
            if(TextUtils.isEmpty(mMalfunctionBean.getContactNumber())){
                showInfo(getResourceString(R.string.malfunction_請輸入聯絡電話_toast));
                return;
            }
            if(TextUtils.isEmpty(mMalfunctionBean.getContactEmailAddress())){
                showInfo(getResourceString(R.string.malfunction_請輸入電郵_toast));
            }
        }
    }

    // 发送请求
    private void startRequest(final UserInterface user) {

        // Connectivity is checked before the loading dialog appears, so no spinner is left open
        // when offline.
        Context context = getView().getContext();
        boolean connected = SysRes.isConnected(context);
        if(!connected){
            // 提示无网络
            showInfo(R.string.util_toast_network_fail);
            return;
        }

        // The callbacks below dismiss this dialog only while the view is attached.
        showLoadingDialog();

        // 利用RxJava, 将所有任务串联在一起...
        Observable<ResultTypeBean> malfunctionBeanObservable
                = Observable.just(mMalfunctionBean)
                .delay(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<MalfunctionBean, Observable<MalfunctionBean>>() {
                    // First step: uploads the report's images through the manager and emits a bean
                    // for the next step.
                    @Override public Observable<MalfunctionBean> call(MalfunctionBean malfunctionBean) {
                        return MalfunctionMainManager.uploadMatterImageObservable(user,
                                malfunctionBean);
                    }
                })
                .flatMap(new Func1<MalfunctionBean, Observable<ResultTypeBean>>() {
                    // Second step: builds the upload argument from the field mMalfunctionBean, not
                    // from the emitted bean, and runs the manager's upload observable.
                    @Override public Observable<ResultTypeBean> call(MalfunctionBean bean) {
                        MalfunctionServerInterface.UploadMalfunctionArg arg =
                                new MalfunctionServerInterface.UploadMalfunctionArg(user, mMalfunctionBean);
                        return MalfunctionMainManager.sFeedbackDataManager.uploadBuzObjResultObservable(
                                arg).Observable();
                    }
                });

        // Chain order is a 100 ms delay, the image upload, then the record upload, with
        // subscription on the io scheduler; an error at any step skips to the error callback.
        mSubscription = malfunctionBeanObservable.subscribe(
                new Action1<ResultTypeBean>() {
                    @Override public void call(ResultTypeBean resultTypeBean) {

                        // 移除本地缓存
                        String id = mMalfunctionBean.getMalfunctionId();
                        // The local editing cache for this id is removed before the view check, so
                        // it is cleared even when the page has already gone.
                        MalfunctionMainManager.sFeedbackDataManager
                                .destroyEditingBuzObjCache8Id(id);

                        if (!isViewAttached()) {
                            return;
                        }
                        dismissLoadingDialog();
                        int btnText;
                        final int activityThenConfirm = R.string.malfunction_confirm;
                        int activityThenFinish = R.string.malfunction_finish;
                        boolean showConfirmBtn = getContext().getResources()
                                .getBoolean(R.bool.show_confirm_btn_after_submit_succ);
                        // A boolean resource picks the button label only; either label closes the
                        // page.
                        if(!showConfirmBtn){
                            btnText = activityThenFinish;
                        }else {
                            btnText = activityThenConfirm;
                        }
                        // Not cancelable, so the thank-you dialog can only be left through its
                        // button, which closes the page.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getView().getContext())
                                .setMessage(R.string.malfunction_Thanks_for_your_report)
                                .setCancelable(false)
                                .setPositiveButton(btnText,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialogInterface, int i) {
                                                getView().closePage();
                                            }
                                        });
                        getView().showDialog(builder);
                    }
                },
                new Action1<Throwable>() {
                    @Override public void call(Throwable error) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Every branch dismisses the loading dialog; errors handled by the helper
                        // and NoSuchElementException show nothing more.
                        if (ModelSourceExceptionUtils.dealCommonException(error, getView())) {
                            dismissLoadingDialog();
                        } else if(error instanceof NoSuchElementException){
                            dismissLoadingDialog();
                        }else {
                            dismissLoadingDialog();
                            if (error instanceof ErrorCodeException) {
                                ErrorCodeException ece = (ErrorCodeException) error;
                                RequestStatus requestStatus = ece.getRequestStatus();
                                int stateCode = requestStatus.getStateCode();
                                String netErrorMsg = requestStatus.getStateMsg();
                                // State code 20007 gets its own message resource; any other code
                                // gets the generic failed-get-data toast.
                                if(stateCode== 20007){
                                    showInfo(getResourceString(R.string.util_toast_failed_because_emoji));
                                }else{
                                    getView().showInfo(getView().getResourceString(
                                            R.string.util_toast_failed_get_data));
                                }
                            } else {
                                // unknown fail...
                                error.printStackTrace();
                                getView().showInfo(getView().getResourceString(
                                        R.string.util_toast_failed_get_data));
                            }
                        }
                    }
                });
    }

    /**
     * 判断 联系人信息（姓名，电邮地址，电话号码）是否全部都是空
     * @return true 是全部都是空; false 有部分非空
     * */
    private boolean isAllEmpty(){
        String contactSalutation =  mMalfunctionBean.getContactName();
        String contactNumber =  mMalfunctionBean.getContactNumber();
        String contactEmailAddress =  mMalfunctionBean.getContactEmailAddress();
        // TextUtils.isEmpty is true for null or a zero-length string, so a field holding only
        // spaces counts as filled here.
        return TextUtils.isEmpty(contactEmailAddress)
                &&TextUtils.isEmpty(contactSalutation)
                && TextUtils.isEmpty(contactNumber);
    }

    /**
     * 判断联系人信息是否完整了
     * @return 返回false, 说明不完整
     * */
    private boolean isInfoComplete(){
        // Used by uploadAdditionMalfunction to decide between submitting and prompting for a
        // missing field.
        String contactName =  mMalfunctionBean.getContactName();
        String contactNumber =  mMalfunctionBean.getContactNumber();
        String contactEmailAddress =  mMalfunctionBean.getContactEmailAddress();
        boolean complete = true;
        boolean isPartComplete1 = !TextUtils.isEmpty(contactName)
                && !TextUtils.isEmpty(contactEmailAddress);
        boolean isPartComplete2 = !TextUtils.isEmpty(contactName)
                && !TextUtils.isEmpty(contactNumber);
        // False only when both pairs fail; for example, name filled, phone blank and email filled
        // makes the first pair true, so the result is true.
        if(!isPartComplete1 && !isPartComplete2){
            complete = false;
        }
        return complete;
    }

    /**
     * Stricter rule: name, phone and email must all be non-empty; isCanSubmitEnable reports this.
     */
    private boolean isInfoComplete1(){
        String contactName =  mMalfunctionBean.getContactName();
        String contactNumber =  mMalfunctionBean.getContactNumber();
        String contactEmailAddress =  mMalfunctionBean.getContactEmailAddress();
        boolean complete = true;
        boolean isPartComplete1 = !TextUtils.isEmpty(contactName)
                && !TextUtils.isEmpty(contactEmailAddress)
                && !TextUtils.isEmpty(contactNumber);
        if(!isPartComplete1){
            complete = false;
        }
        return complete;
    }

    /**
     * 判断联系人信息是否合法了
     * @return 返回false, 说明不合法
     * */
    private boolean isInfoValid(){
        // Requires a non-empty name, a phone of 8 to 15 characters and an email accepted by
        // SysRes.isEmailStrValid, all at once.
        String contactSalutation =  mMalfunctionBean.getContactName();
        String contactNumber =  mMalfunctionBean.getContactNumber();
        String contactEmailAddress =  mMalfunctionBean.getContactEmailAddress();
        // 联系人信息全部都要填齐的了
        boolean isCompleteAndValid;
        // 检查 联系人信息
        boolean isSalutationValid = !TextUtils.isEmpty(contactSalutation);
        // 检查 电话
        boolean isPhoneNumberValid = isHKPhoneNumber(contactNumber);
        // 检查 email
        boolean isEmailValid = SysRes.isEmailStrValid(contactEmailAddress);
        isCompleteAndValid = isSalutationValid
                && isPhoneNumberValid
                && isEmailValid;
        return isCompleteAndValid;
    }
    /**
     * Checks length only, not digits: null gives false, 7 characters give false, and 8 to 15
     * characters give true.
     */
    private boolean isHKPhoneNumber(String phoneNumber){
        if(null==phoneNumber){
            return false;
        }

        return (phoneNumber.length() >= 8 && phoneNumber.length() <= 15);
    }

    /**
     * Reads mMalfunctionBean directly, so it needs the detail to have loaded first.
     */
    public boolean isCanSubmitEnable(){
        return isInfoComplete1();
    }

    // 修改请求
    public void uploadModificationMalfunction() {
        if (!isViewAttached()) {
            return;
        }

        final UserInterface user;
        try {
            user = getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }


        MalfunctionServerInterface.ModifyMalfunctionArg arg =
                new MalfunctionServerInterface.ModifyMalfunctionArg(user, mMalfunctionBean);
        mSubscription = MalfunctionMainManager.sFeedbackDataManager.modifyBuzObjResultObservable(arg)
                .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                    @Override public void call(HttpRequestable httpRequestable) {
                        getView().showLoadingMalfunctionDetailUi();
                    }
                })
                .Observable()
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override public void call(ResultTypeBean resultTypeBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The response content is not read; any success closes the page.
                        dismissLoadingDialog();
                        getView().closePage();
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        dismissLoadingDialog();
                        // Errors map as in the addition path: the helper and
                        // NoSuchElementException need nothing more, code 20007 gets its own
                        // message, and everything else gets the generic toast.
                        if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())){
                            // dealException了的错误, 不需要再处理了
                        }else if(throwable instanceof NoSuchElementException){
                            // 没有对应的信息, 不需要处理
                        }else {
                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException ece = (ErrorCodeException) throwable;
                                RequestStatus requestStatus = ece.getRequestStatus();
                                int stateCode = requestStatus.getStateCode();
                                String netErrorMsg = requestStatus.getStateMsg();
                                if(stateCode== 20007){
                                    showInfo(getResourceString(R.string.util_toast_failed_because_emoji));
                                }else{
                                    getView().showInfo(getView().getResourceString(
                                            R.string.util_toast_failed_get_data));
                                }
                            } else {
                                // unknown fail...
                                throwable.printStackTrace();
                                getView().showInfo(getView().getResourceString(
                                        R.string.util_toast_failed_get_data));
                            }
                        }
                    }
                });
    }
    //endregion

    public void changeContactSalutation(String s) {
        // Each change* method writes straight into the loaded bean and does nothing while it is
        // null; validation happens only when uploadAdditionMalfunction runs.
        if (null != mMalfunctionBean) {
            mMalfunctionBean.setContactSalutation(s);
        }
    }

    public void changeContactName(String s) {
        if (null != mMalfunctionBean) {
            mMalfunctionBean.setContactName(s);
        }
    }

    public void changeContactNumber(String s) {
        if (null != mMalfunctionBean) {
            mMalfunctionBean.setContactNumber(s);
        }
    }

    public void changeContactEmailAddress(String s) {
        if (null != mMalfunctionBean) {
            mMalfunctionBean.setContactEmailAddress(s);
        }
    }

    /**
     * This flag decides whether blank contact details open the confirm dialog or block submission
     * with a toast.
     */
    public void changeIfNeedReplyStatus(boolean isChecked) {
        if (null != mMalfunctionBean) {
            mMalfunctionBean.setNeedReply(isChecked);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The inner presenter is detached first, then this one, and then any running upload is
        // cancelled; cancelling before a result arrives also skips the cache removal done in the
        // success callback.
        mPresenter.detachView(retainInstance);
        super.detachView(retainInstance);

        if(null!=mSubscription){
            boolean unsubscribed = mSubscription.isUnsubscribed();
            if(!unsubscribed){
                mSubscription.unsubscribe();
            }
        }
    }

    /**
     * Returns this so the call can be chained; the field is read when the result arrives, so it
     * only has to be set before the load completes.
     */
    public MalfunctionEditor2Presenter setListener(OnMalfunctionModificationListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Callbacks fired from updateMalfunctionEditor before the view check, whether or not a view is
     * attached.
     */
    public static interface OnMalfunctionModificationListener{
        public void onGetMalfunctionDetailSucc(MalfunctionBean bean);
        public void onGetMalfunctionDetailFail(Throwable throwable);
    }
}

/*
 * Drives the form for adding one visitor registration: loadRegisterRecordEditor reads the estate
 * settings to learn which fields are required and then shows the editor, checkRegisterRecord
 * validates the form against those fields, and uploadRegisterRecord submits it. All three work on
 * the one mUploadArg, which the view edits in place through getUploadArg, so the same object
 * reaches the editor and both result callbacks. Before the settings arrive the required list is
 * empty, so only the name and times are checked.
 */
package com.welbelia.fun.visitorregister.registerrecord.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.settinginfo.model.SettingInfoDataManager;
import com.welbelia.basic.fun.settinginfo.model.SettingInfoServerInterface;
import com.welbelia.basic.fun.settinginfo.model.bean.SettingInfoBean;
import com.welbelia.fun.visitorregister.registerrecord.RegisterRecordModule;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordCreatorView;
import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 新增一次访客登记：必填项由 GetSettingInfo 的 VRRequiredField 决定
 * （2 预计到访人数，3 访客证件，4 联络电话；1 目的，本页没有该项）
 */
public class RegisterRecordCreatorPresenter extends BasePresenter<RegisterRecordCreatorView> {

    /**
     * Built once and never replaced, so what the view has entered survives repeated checks and
     * failed submissions.
     */
    private final RegisterRecordServerInterface.UploadRegisterRecordArg mUploadArg =
            new RegisterRecordServerInterface.UploadRegisterRecordArg(null);
    /**
     * Codes of the required fields from the settings; starts empty, so no optional field is
     * required until the settings load.
     */
    private List<String> mRequiredFields = Arrays.asList();
    /**
     * Holds only the latest request; detachView unsubscribes it.
     */
    private Subscription mSubscription;

    /**
     * 取屋苑设定中的必填项，再显示登记的编辑界面
     */
    public void loadRegisterRecordEditor() {
        if (!isViewAttached()) {
            return;
        }
        mSubscription = SettingInfoDataManager.sSettingInfoDataModel
                .getBuzObjDetailObservable(new SettingInfoServerInterface.GetSettingInfoDetailArg(""))
                .Observable()
                .subscribe(new Action1<SettingInfoBean>() {
                    @Override
                    public void call(SettingInfoBean settingInfo) {
                        String required = settingInfo.getVRRequiredField();
                        // Spaces are removed before splitting, so "2, 4" gives ["2", "4"]; a null
                        // or empty setting gives an empty list.
                        mRequiredFields = Arrays.asList(TextUtils.isEmpty(required) ? new String[0] : required.replace(" ", "").split(","));
                        if (isViewAttached()) {
                            getView().showRegisterRecordEditorUI(mUploadArg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                        // The editor is still shown after a settings error, keeping whatever
                        // required fields were already loaded.
                        getView().showRegisterRecordEditorUI(mUploadArg);
                    }
                });
    }

    public RegisterRecordServerInterface.UploadRegisterRecordArg getUploadArg() {
        return mUploadArg;
    }

    /**
     * 检查填写的登记：访客姓名、到访时间（结束须在开始之后）及各必填项；不通过时提示，且不发出请求
     */
    public boolean checkRegisterRecord() {
        RegisterRecordModule module = RegisterRecordModule.getInstance();
        // Checks run in order and stop at the first failure, so only one message is shown; a
        // missing name is reported even if the times are missing too.
        if (TextUtils.isEmpty(mUploadArg.getUserName())) {
            showInfo(R.string.visitor_creator_name_required);
        } else if (mUploadArg.getVisitorStartTime() == null || mUploadArg.getVisitorEndTime() == null) {
            showInfo(R.string.visitor_creator_time_required);
        } else if (!mUploadArg.getVisitorEndTime().isAfter(mUploadArg.getVisitorStartTime())) {
            showInfo(R.string.visitor_creator_end_before_start);
        } else if (mRequiredFields.contains("4") && TextUtils.isEmpty(mUploadArg.getTelPhone())) {
            showInfo(R.string.visitor_creator_phone_required);
        } else if (mRequiredFields.contains("3") && module.isSubmitCertificateInformation() && TextUtils.isEmpty(mUploadArg.getIDNumber())) {
            showInfo(R.string.visitor_creator_id_required);
        } else if (mRequiredFields.contains("2") && module.isShowColleagueNum() && TextUtils.isEmpty(mUploadArg.getColleagueNum())) {
            showInfo(R.string.visitor_creator_companions_required);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 提交登记（SubmitVisitorRegister）
     */
    public void uploadRegisterRecord() {
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        // The user emitted by the view's login action is set on the argument
                        // before the submission is sent.
                        mUploadArg.setUser(user);
                        return RegisterRecordDataManager.sRegisterRecordDataModel.uploadBuzObjResultObservable(mUploadArg).Observable();
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // Called before the attached check, in both callbacks, so it runs whether
                        // or not the view is still attached.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only ResultType 1 counts as success; any other value shows the server's
                        // message and then the failure UI.
                        if (resultBean.getResultType() == 1) {
                            getView().showUploadEditedRegisterRecordSuccUi(mUploadArg, resultBean);
                        } else {
                            showInfo(resultBean.getResultMessage());
                            getView().showUploadEditedRegisterRecordFailUi(mUploadArg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                        // After the common handling the failure UI is always called, with the same
                        // argument the form uses.
                        getView().showUploadEditedRegisterRecordFailUi(mUploadArg);
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}

/*
 * Builds and uploads records of door, lift and locker open attempts. Several createUploadBuzObjArg
 * overloads turn a lift argument, a door argument, a scanned access control, a page type or a
 * locker argument into one AccessDoOpenDoorRecordArg. Each fills in the credential id, validity
 * end, success flag, tagged fail info, gate, signal strength, timing, device, network and app
 * version. uploadAccessDoOpenDoorRecord first obtains a logged-in user from the view, attaches it
 * to the record and sends it through the shared data model. On a server answer it shows the
 * matching UI and drops the cached copy; on a network failure it saves the record and starts the
 * cache uploader so the record is sent later. The static overloads read the user from their
 * argument, while the instance overloads ask the attached view for it, so those need an attached
 * view.
 */
package com.welbelia.access_acx.fun.accesscredentials.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.access_acx.fun.AccessModule;
import com.welbelia.access_acx.fun.accesscredentials.bluelift.PageType;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsUploadOpenDoorRecordView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsDataManager;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessUploadCacheDataManager;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsDoorArg;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsLiftArg;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.utils.helper.Helper_NetWork;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.clj.fastble.data.BleDevice;
import com.dh.bluelock.object.LEDevice;

import java.util.List;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class AccessCredentialsUploadDoOpenDoorRecordPresenter extends BasePresenter<AccessCredentialsUploadOpenDoorRecordView> {

    /**
     * Holds the chain started by the latest upload call. A second call overwrites it, so
     * detachView can cancel only the most recent upload.
     */
    private Subscription mSubscription;
    @Override
    public void attachView(AccessCredentialsUploadOpenDoorRecordView mvpView) {
        super.attachView(mvpView);
    }

    /**
     * Returns at once for a null record or a detached view. Otherwise it runs login, then upload,
     * then the UI result. The record instance passed in is the one later deleted from, or saved
     * to, the cache, so callers should not reuse it for another attempt.
     */
    public void uploadAccessDoOpenDoorRecord(AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg lUploadBuzObjArg){
        if(lUploadBuzObjArg == null){
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        // The chain starts from the view's login action: upload begins only once that emits a
        // user, and errors from the login step arrive in the same error handler below.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        // The user is set on the record itself before upload, so the cached or
                        // deleted copy carries that user too.
                        lUploadBuzObjArg.setUser(user);
                        return AccessCredentialsDataManager.sAccessCredentialsDataModel.uploadAccessDoOpenDoorRecordObservable(lUploadBuzObjArg);
                    }
                }).subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean lResultBean) {
                        // The loading dialog is dismissed before the attached check, so it closes
                        // even when the view has already gone.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        String msg = lResultBean.getResultMessage();
                        // Only a result type of exactly 1 counts as success; any other value, such
                        // as 0 or 2, shows the fail UI with the same record.
                        if(lResultBean.getResultType() != 1){
                            getView().showUploadAccessDoOpenDoorRecordFailUi(lUploadBuzObjArg);
                        }else{
                            getView().showUploadAccessDoOpenDoorRecordSuccUi(lUploadBuzObjArg, lResultBean);
                        }
                        // The cached record is removed after either outcome, because the server
                        // has answered. Only the network-failure path below keeps a copy for
                        // retry.
                        AccessCredentialsDataManager.sAccessCredentialsDataModel.deleteUploadAccessDoOpenDoorRecordArgMapCache(lUploadBuzObjArg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // A network failure shows no fail UI. The record is stored in the fail
                        // cache and the cache uploader is started, so the attempt is retried later
                        // rather than lost.
                        if(e instanceof ModelSource.NetworkException) {
                            dismissLoadingDialog();
                            AccessCredentialsDataManager.sAccessCredentialsDataModel.saveFailUploadAccessDoOpenDoorRecordArg(lUploadBuzObjArg);
                            AccessUploadCacheDataManager.startUploadAccessDoOpenDoorRecord();
                            return;
                        }
                        //处理通用异常
                        if(ModelSourceExceptionUtils.dealCommonException(e,getView())){
                            return;
                        }
                        // This exception ends the handler quietly, with no fail UI and no message.
                        if(e instanceof NoSuchElementException){
                            return;
                        }
                        // Every error that reaches here shows the fail UI first; error codes may
                        // then add a message or an authority prompt.
                        getView().showUploadAccessDoOpenDoorRecordFailUi(lUploadBuzObjArg);
                        if (e instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                            // The view is cast to UserBadAuthorityView, so the attached view must
                            // implement that interface for this cast to succeed. A true result
                            // means the authority case was handled and no message is shown.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                return;
                            }
                            int errCode = requestStatus.getStateCode();
                            String errMessage = requestStatus.getStateMsg();
                            // Shows the server's status message, or an empty string when it is
                            // null or empty.
                            showInfo(TextUtils.isEmpty(errMessage) ? "" : errMessage);
                        } else {
                            // Errors without a status code are only printed to the log.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The view is detached first, then the running upload, if still active, is cancelled so no
        // callback touches the view afterwards; the callbacks also check isViewAttached as a
        // second guard.
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }


    /**
     * Builds the lift record; static, so it takes the user from the argument. It returns null when
     * the filtered list is null or empty. The last filtered credential is the fallback source. On
     * success with a selected credential, the record uses that credential's id and end time;
     * otherwise it uses the fallback id and the current time. On success with a scanned control,
     * it uses that control's id and gate name; otherwise it uses the fallback area's first control
     * and the gate "N/A".
     */
    public static AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg createUploadBuzObjArg(AccessCredentialsLiftArg accessCredentialsLiftArg,
                                                                                            boolean isSuccess) {
        AccessCredentialsBean selectedAccessCredentials = accessCredentialsLiftArg.getSelectedAccessCredentials();
        List<AccessCredentialsBean> filteredAccessCredentialsBeanList = accessCredentialsLiftArg.getFilteredAccessCredentialsBeanList();
        if(filteredAccessCredentialsBeanList == null || filteredAccessCredentialsBeanList.size() == 0){
            return null;
        }
        // The fallback is the last list entry; with three credentials it is index 2.
        AccessCredentialsBean tAccessCredentialsBean = filteredAccessCredentialsBeanList.get(filteredAccessCredentialsBeanList.size() - 1);
        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg lUploadBuzObjArg = new AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg();
        // The fallback id gets "" appended to make it a String, while the selected credential's id
        // is used as returned.
        lUploadBuzObjArg.setAccessCredentialsId(isSuccess && selectedAccessCredentials != null ? selectedAccessCredentials.getAccessCredentialsId() : tAccessCredentialsBean.getAccessCredentialsId() + "");
        String sValidEndDataTime = isSuccess && selectedAccessCredentials != null ? selectedAccessCredentials.getEndTime().toString("yyyy-MM-dd HH:mm:ss") : DateTime.now().toString("yyyy-MM-dd HH:mm:ss");
        lUploadBuzObjArg.setValidEndDataTime(sValidEndDataTime);
        lUploadBuzObjArg.setSuccess(isSuccess);
        // The fail info always gets a bracketed lift tag appended, even for a success record, so
        // the server can tell which flow sent it.
        lUploadBuzObjArg.setFailInfo(accessCredentialsLiftArg.getFailInfo() + "「梯控」");
        AccessControlBean scanRightAccessControl = accessCredentialsLiftArg.getScanRightAccessControl();
        // The default is computed on every call, even on success. The last credential must
        // therefore have area details with at least one access control, or this line throws.
        String defaultAccessControlId = tAccessCredentialsBean.getAccessAreaDetails().getAccessControlList().get(0).getAccessControlId() + "";
        lUploadBuzObjArg.setAccessControlId(isSuccess && scanRightAccessControl != null ? scanRightAccessControl.getAccessControlId() : defaultAccessControlId);
        lUploadBuzObjArg.setGateName(isSuccess && scanRightAccessControl != null ? scanRightAccessControl.getGateName() : "N/A");

        BleDevice scanRightDevice = accessCredentialsLiftArg.getScanRightDevice();
        // Signal strength comes from the scanned BLE device only on success; every other case
        // records "0".
        String rssi = isSuccess && scanRightDevice != null ? String.valueOf(scanRightDevice.getRssi()) : "0";
        lUploadBuzObjArg.setBluetoothSignalStrength(rssi);
        // A missing occurrence time falls back to now, which makes the spend time below about
        // "0.0s".
        DateTime occurrenceTime = accessCredentialsLiftArg.getOccurrenceTime() == null ? DateTime.now() : accessCredentialsLiftArg.getOccurrenceTime();
        lUploadBuzObjArg.setOccurrenceTime(occurrenceTime.toString("yyyy-MM-dd HH:mm:ss"));
        // Spend time is elapsed seconds as a float with an "s" suffix; an occurrence 2500 ms
        // before now gives 2500 / 1000f = 2.5, so "2.5s".
        String spendTime = (DateTime.now().getMillis() - occurrenceTime.getMillis()) / 1000f + "s";
        lUploadBuzObjArg.setSpendTime(spendTime);

        String mobilePhoneModel = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        // The context comes from the module singleton. It is used for the network type and for the
        // app's own package info below.
        Context context = AccessModule.getInstance().getContext();
        String aPNTypeName = Helper_NetWork.getAPNTypeName(context);
        lUploadBuzObjArg.setMobilePhoneModel(mobilePhoneModel);
        lUploadBuzObjArg.setMobilePhoneSystem(osVersion);
        lUploadBuzObjArg.setNetworkEnvironment(aPNTypeName);
        // The argument's user must be non-null here; the static overloads have no view to fall
        // back on.
        lUploadBuzObjArg.setUserMobile(accessCredentialsLiftArg.getUser().getMobilePhone());

        String versionName = null;
        // Reads the installed app's own version name. On NameNotFoundException the value stays
        // null, and null is stored in the record.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        lUploadBuzObjArg.setUserVersion(versionName);
        return lUploadBuzObjArg;
    }

    /**
     * Builds the door record the same way as the lift overload, but with a door tag, an LE lock
     * device for signal strength and the door argument's scanned control. Unlike the lift version,
     * it has no fallback for occurrence time.
     */
    public static AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg createUploadBuzObjArg(AccessCredentialsDoorArg accessCredentialsDoorArg,
                                                                                             boolean isSuccess) {
        AccessCredentialsBean selectedAccessCredentials = accessCredentialsDoorArg.getSelectedAccessCredentials();
        List<AccessCredentialsBean> filteredAccessCredentialsBeanList = accessCredentialsDoorArg.getFilteredAccessCredentialsBeanList();
        if(filteredAccessCredentialsBeanList == null || filteredAccessCredentialsBeanList.size() == 0){
            return null;
        }
        AccessCredentialsBean tAccessCredentialsBean = filteredAccessCredentialsBeanList.get(filteredAccessCredentialsBeanList.size() - 1);
        // The fallback id is taken from the last filtered credential and turned into a String by
        // appending "".
        String accessCredentialsId = tAccessCredentialsBean.getAccessCredentialsId() + "";
        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg lUploadBuzObjArg = new AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg();
        lUploadBuzObjArg.setAccessCredentialsId(isSuccess && selectedAccessCredentials != null ? selectedAccessCredentials.getAccessCredentialsId() : accessCredentialsId);
        String sValidEndDataTime = isSuccess && selectedAccessCredentials != null ? selectedAccessCredentials.getEndTime().toString("yyyy-MM-dd HH:mm:ss") : DateTime.now().toString("yyyy-MM-dd HH:mm:ss");
        lUploadBuzObjArg.setValidEndDataTime(sValidEndDataTime);

        boolean res = isSuccess;
        lUploadBuzObjArg.setSuccess(res);

        lUploadBuzObjArg.setFailInfo(accessCredentialsDoorArg.getFailInfo() + "「門控」");

        AccessControlBean scanRightAccedsassControl = accessCredentialsDoorArg.getScanRightAccedsassControl();
        String defaultAccessControlId = tAccessCredentialsBean.getAccessAreaDetails().getAccessControlList().get(0).getAccessControlId() + "";
        // A scanned control is used only on success; failures always point at the first control of
        // the fallback credential's area.
        lUploadBuzObjArg.setAccessControlId(isSuccess && scanRightAccedsassControl != null ? scanRightAccedsassControl.getAccessControlId() : defaultAccessControlId);
        lUploadBuzObjArg.setGateName(isSuccess && scanRightAccedsassControl != null ? scanRightAccedsassControl.getGateName() : "N/A");

        LEDevice scanRightDevice = accessCredentialsDoorArg.getScanRightDevice();
        String rssi = isSuccess && scanRightDevice != null ? String.valueOf(scanRightDevice.getRssi()) : "0";
        lUploadBuzObjArg.setBluetoothSignalStrength(rssi);
        // The occurrence time is used directly, so the door argument must supply one; a null would
        // throw on the next line.
        DateTime occurrenceTime = accessCredentialsDoorArg.getOccurrenceTime();
        lUploadBuzObjArg.setOccurrenceTime(occurrenceTime.toString("yyyy-MM-dd HH:mm:ss"));
        String spendTime = (DateTime.now().getMillis() - occurrenceTime.getMillis()) / 1000f + "s";
        lUploadBuzObjArg.setSpendTime(spendTime);

        String mobilePhoneModel = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        Context context = AccessModule.getInstance().getContext();
        String aPNTypeName = Helper_NetWork.getAPNTypeName(context);
        lUploadBuzObjArg.setMobilePhoneModel(mobilePhoneModel);
        lUploadBuzObjArg.setMobilePhoneSystem(osVersion);
        lUploadBuzObjArg.setNetworkEnvironment(aPNTypeName);
        lUploadBuzObjArg.setUserMobile(accessCredentialsDoorArg.getUser().getMobilePhone());

        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        lUploadBuzObjArg.setUserVersion(versionName);
        return lUploadBuzObjArg;
    }

    /**
     * Builds a record from one scanned access control and uses the view's user, so the view must
     * be attached. It returns null when the control carries no credential. Past that check the
     * credential is non-null, so every ternary here depends only on isSuccess and, for the gate
     * fields, on the control itself.
     */
    public AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg createUploadBuzObjArg(AccessControlBean lAccessControlBean, boolean isSuccess,String info) {
        AccessCredentialsBean accessCredentialsBean = lAccessControlBean.getAccessCredentialsBean();
        if(accessCredentialsBean == null){
            return null;
        }
        AccessCredentialsBean tAccessCredentialsBean =accessCredentialsBean;
        String accessCredentialsId = tAccessCredentialsBean.getAccessCredentialsId() + "";
        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg lUploadBuzObjArg = new AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg();
        // Both branches yield the same credential's id, once as returned and once with ""
        // appended.
        lUploadBuzObjArg.setAccessCredentialsId(isSuccess && accessCredentialsBean != null ? accessCredentialsBean.getAccessCredentialsId() : accessCredentialsId);
        // On failure the validity end is the current time instead of the credential's end time.
        String sValidEndDataTime = isSuccess && accessCredentialsBean != null ? accessCredentialsBean.getEndTime().toString("yyyy-MM-dd HH:mm:ss") : DateTime.now().toString("yyyy-MM-dd HH:mm:ss");
        lUploadBuzObjArg.setValidEndDataTime(sValidEndDataTime);

        boolean res = isSuccess;
        lUploadBuzObjArg.setSuccess(res);

        lUploadBuzObjArg.setFailInfo(info + "「門控」");

        // As in the list-based overloads, the credential's area must list at least one access
        // control, or this throws before the record is returned.
        String defaultAccessControlId = tAccessCredentialsBean.getAccessAreaDetails().getAccessControlList().get(0).getAccessControlId() + "";
        lUploadBuzObjArg.setAccessControlId(isSuccess && lAccessControlBean != null ? lAccessControlBean.getAccessControlId() : defaultAccessControlId);
        lUploadBuzObjArg.setGateName(isSuccess && lAccessControlBean != null ? lAccessControlBean.getGateName() : "N/A");

        LEDevice scanRightDevice = lAccessControlBean.getLEDevice();
        String rssi = isSuccess && scanRightDevice != null ? String.valueOf(scanRightDevice.getRssi()) : "0";
        lUploadBuzObjArg.setBluetoothSignalStrength(rssi);
        // Occurrence is taken at build time, so spend time measures only the gap between two
        // consecutive now() calls, normally "0.0s".
        DateTime occurrenceTime =  DateTime.now();
        lUploadBuzObjArg.setOccurrenceTime(occurrenceTime.toString("yyyy-MM-dd HH:mm:ss"));
        String spendTime = (DateTime.now().getMillis() - occurrenceTime.getMillis()) / 1000f + "s";
        lUploadBuzObjArg.setSpendTime(spendTime);

        String mobilePhoneModel = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        Context context = AccessModule.getInstance().getContext();
        String aPNTypeName = Helper_NetWork.getAPNTypeName(context);
        lUploadBuzObjArg.setMobilePhoneModel(mobilePhoneModel);
        lUploadBuzObjArg.setMobilePhoneSystem(osVersion);
        lUploadBuzObjArg.setNetworkEnvironment(aPNTypeName);
        try {
            // When no user is logged in, the record is still built, with an empty mobile number.
            lUploadBuzObjArg.setUserMobile(getView().getUser_2().getMobilePhone());
        } catch (UserNotLoginException e) {
            lUploadBuzObjArg.setUserMobile("");
        }
        String versionName = null;
                        try {
                            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
        lUploadBuzObjArg.setUserVersion(versionName);
        return lUploadBuzObjArg;
    }

    /**
     * Builds a record with no credential or control, used when only the page is known. Both ids
     * are "0", the validity end is now and signal strength is "0". The gate name is a fixed label
     * for each of the three listed page types. Any other value leaves the gate name as the
     * record's default, because the switch has no default branch.
     */
    public AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg createUploadBuzObjArg(PageType pageType, boolean isSuccess,String info) {
        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg lUploadBuzObjArg = new AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg();
        lUploadBuzObjArg.setAccessCredentialsId("0");
        String sValidEndDataTime =new DateTime().toString("yyyy-MM-dd HH:mm:ss") ;
        lUploadBuzObjArg.setValidEndDataTime(sValidEndDataTime);

        lUploadBuzObjArg.setSuccess(isSuccess);
        // This overload appends the door tag whatever the page type.
        lUploadBuzObjArg.setFailInfo(info + "「門控」");

        lUploadBuzObjArg.setAccessControlId("0");
        // Switching on a null pageType throws NullPointerException, so callers must pass a value.
        switch (pageType){
            case OPEN_THE_DOOL_PAGE:
                lUploadBuzObjArg.setGateName("开门");
                break;
            case CLUB_PAGE:
                lUploadBuzObjArg.setGateName("会所");
                break;
            case STORAGE_PAGE:
                lUploadBuzObjArg.setGateName("儲物箱");
                break;
        }
        String rssi ="0";
        lUploadBuzObjArg.setBluetoothSignalStrength(rssi);
        DateTime occurrenceTime =  DateTime.now();
        lUploadBuzObjArg.setOccurrenceTime(occurrenceTime.toString("yyyy-MM-dd HH:mm:ss"));
        String spendTime = (DateTime.now().getMillis() - occurrenceTime.getMillis()) / 1000f + "s";
        lUploadBuzObjArg.setSpendTime(spendTime);

        String mobilePhoneModel = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        Context context = AccessModule.getInstance().getContext();
        String aPNTypeName = Helper_NetWork.getAPNTypeName(context);
        lUploadBuzObjArg.setMobilePhoneModel(mobilePhoneModel);
        lUploadBuzObjArg.setMobilePhoneSystem(osVersion);
        lUploadBuzObjArg.setNetworkEnvironment(aPNTypeName);
        try {
            lUploadBuzObjArg.setUserMobile(getView().getUser_2().getMobilePhone());
        } catch (UserNotLoginException e) {
            lUploadBuzObjArg.setUserMobile("");
        }
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        lUploadBuzObjArg.setUserVersion(versionName);
        return lUploadBuzObjArg;
    }

    /**
     * Builds a failure-only record: success is always false, whatever happened. The credential's
     * own id and end time are used, and the scanned control's own id and gate name. The method
     * returns null when the control carries no credential and needs an attached view for the user.
     */
    public AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg createUploadBuzObjArg(AccessControlBean lAccessControlBean, String info) {
        AccessCredentialsBean accessCredentialsBean = lAccessControlBean.getAccessCredentialsBean();
        if(accessCredentialsBean == null){
            return null;
        }
        AccessCredentialsBean tAccessCredentialsBean =accessCredentialsBean;
        String accessCredentialsId = tAccessCredentialsBean.getAccessCredentialsId() ;
        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg lUploadBuzObjArg = new AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg();
        lUploadBuzObjArg.setAccessCredentialsId(accessCredentialsBean.getAccessCredentialsId());
        String sValidEndDataTime = accessCredentialsBean.getEndTime().toString("yyyy-MM-dd HH:mm:ss") ;
        lUploadBuzObjArg.setValidEndDataTime(sValidEndDataTime);

        boolean res = false;
        lUploadBuzObjArg.setSuccess(res);
        lUploadBuzObjArg.setFailInfo(info + "「門控」");

        // This lookup still requires the credential's area to list at least one access control, or
        // the call throws.
        AccessControlBean scanRightAccedsassControl = accessCredentialsBean.getAccessAreaDetails().getAccessControlList().get(0);
        lUploadBuzObjArg.setAccessControlId(lAccessControlBean.getAccessControlId());
        lUploadBuzObjArg.setGateName(lAccessControlBean.getGateName());

        LEDevice scanRightDevice = lAccessControlBean.getLEDevice();
        // When no lock device is attached, the literal text "null" is recorded, not "0" as in the
        // other overloads, so the two cases stay apart on the server.
        String rssi = scanRightDevice == null ? "null" : String.valueOf(scanRightDevice.getRssi());
        lUploadBuzObjArg.setBluetoothSignalStrength(rssi);
        DateTime occurrenceTime = DateTime.now();
        lUploadBuzObjArg.setOccurrenceTime(occurrenceTime.toString("yyyy-MM-dd HH:mm:ss"));
        String spendTime = (DateTime.now().getMillis() - occurrenceTime.getMillis()) / 1000f + "s";
        lUploadBuzObjArg.setSpendTime(spendTime);

        String mobilePhoneModel = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        Context context = AccessModule.getInstance().getContext();
        String aPNTypeName = Helper_NetWork.getAPNTypeName(context);
        lUploadBuzObjArg.setMobilePhoneModel(mobilePhoneModel);
        lUploadBuzObjArg.setMobilePhoneSystem(osVersion);
        lUploadBuzObjArg.setNetworkEnvironment(aPNTypeName);
        try {
            lUploadBuzObjArg.setUserMobile(getView().getUser_2().getMobilePhone());
        } catch (UserNotLoginException e) {
            lUploadBuzObjArg.setUserMobile("");
        }
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        lUploadBuzObjArg.setUserVersion(versionName);
        return lUploadBuzObjArg;
    }

    /**
     * Builds the remote locker record. It is static and takes the user, failure text and
     * occurrence time from the locker argument. It has no null checks, so the argument's access
     * control and that control's credential must both be present. The credential id and validity
     * end come from that credential in both outcomes. Signal strength is always "0".
     */
    public static AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg createUploadBuzObjArg(AccessCredentialsServerInterface.AccessLockersOpenDoorArg mAccessLockersOpenDoorArg,
                                                                                                  boolean isSuccess) {
        AccessControlBean lAccessControlBean = mAccessLockersOpenDoorArg.getAccessControlBean();
        AccessCredentialsBean accessCredentialsBean = lAccessControlBean.getAccessCredentialsBean();
        String accessCredentialsId = accessCredentialsBean.getAccessCredentialsId() + "";
        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg lUploadBuzObjArg = new AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg();
        lUploadBuzObjArg.setAccessCredentialsId(accessCredentialsBean.getAccessCredentialsId());
        String sValidEndDataTime = DateTime.now().toString("yyyy-MM-dd HH:mm:ss");
        // The validity end is the credential's end time, not the current time.
        lUploadBuzObjArg.setValidEndDataTime(accessCredentialsBean.getEndTime().toString("yyyy-MM-dd HH:mm:ss"));

        boolean res = isSuccess;
        lUploadBuzObjArg.setSuccess(res);

        // The fail info gets a tag for remote locker control in place of the door or lift tag.
        lUploadBuzObjArg.setFailInfo(mAccessLockersOpenDoorArg.getFailInfo() + "「櫃門遠程控制」");

        AccessControlBean tAccessControlBean = accessCredentialsBean.getAccessAreaDetails().getAccessControlList().get(0);
        // On success the locker's own control is used. On failure it is the first control of the
        // credential's area, converted to a String, and the gate is "N/A".
        lUploadBuzObjArg.setAccessControlId(isSuccess && lAccessControlBean != null ? lAccessControlBean.getAccessControlId() : tAccessControlBean.getAccessControlId() + "");
        lUploadBuzObjArg.setGateName(isSuccess && lAccessControlBean != null ? lAccessControlBean.getGateName() : "N/A");

        String rssi = "0";
        lUploadBuzObjArg.setBluetoothSignalStrength(rssi);
        // The locker argument must carry an occurrence time; there is no fallback, and the spend
        // time below is measured from it.
        DateTime occurrenceTime = mAccessLockersOpenDoorArg.getOccurrenceTime();
        lUploadBuzObjArg.setOccurrenceTime(occurrenceTime.toString("yyyy-MM-dd HH:mm:ss"));
        String spendTime = (DateTime.now().getMillis() - occurrenceTime.getMillis()) / 1000f + "s";
        lUploadBuzObjArg.setSpendTime(spendTime);

        String mobilePhoneModel = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        Context context = AccessModule.getInstance().getContext();
        String aPNTypeName = Helper_NetWork.getAPNTypeName(context);
        lUploadBuzObjArg.setMobilePhoneModel(mobilePhoneModel);
        lUploadBuzObjArg.setMobilePhoneSystem(osVersion);
        lUploadBuzObjArg.setNetworkEnvironment(aPNTypeName);
        lUploadBuzObjArg.setUserMobile(mAccessLockersOpenDoorArg.getUser().getMobilePhone());

        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        lUploadBuzObjArg.setUserVersion(versionName);
        return lUploadBuzObjArg;
    }
}

/*
 * Drives a lift floor selection over Bluetooth LE. A login-gated chain loads the user's lift
 * credentials, narrows them by the floor typed on a keyboard, and waits for the user to pick one.
 * A shorter click chain starts at the floor step and reuses the lists already loaded. Both chains
 * end in openBtDeviceObservable, which scans for or reuses a matching reader, connects, writes a
 * generated code, and disconnects. Every stage reads and mutates the single
 * mAccessCredentialsLiftArg. A lazily created upload presenter, with this presenter as its view,
 * records each success or failure, while timing counters (some static) are printed to the view
 * log. attachView must run first, since it creates the lift manager and resets the click counter.
 */
package com.welbelia.access_acx.fun.accesscredentials.presenter;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;
import android.util.Log;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.AccessModule;
import com.welbelia.access_acx.fun.accessControl.model.bean.AcUserMessage;
import com.welbelia.access_acx.fun.accesscredentials.bluelift.LiftAccessControlManager;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsLiftOperationsView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsUploadOpenDoorRecordView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsLiftArg;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.qrcode.QRCodeByteUtils;
import com.welbelia.utils.resource.L;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleRssiCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.dh.bluelock.object.LEDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AccessCredentialsLiftOperationPresenter extends BasePresenter<AccessCredentialsLiftOperationsView> implements AccessCredentialsUploadOpenDoorRecordView {

    /**
     * Timestamp of the previous getTime call. It is static, so every instance shares it, and each
     * getTime call moves it forward.
     */
    private static org.joda.time.DateTime sOldDateTime = org.joda.time.DateTime.now();
    /**
     * Start of the current click, reset in openBtDeviceObservable. Total and scan durations are
     * measured from it, and the 20-second cache reset compares against it. It is static, so it
     * survives a new presenter instance.
     */
    private static org.joda.time.DateTime sStartDateTime = org.joda.time.DateTime.now();
    /**
     * Static running totals of whole-run and scan milliseconds; they are never reset in this code.
     */
    private static long sTotalMillis = 0L;
    private static long sScanTotalMillis = 0L;
    /**
     * Click counter, bumped once per openBtDeviceObservable call and reset to 0 in attachView. It
     * is the divisor for every rate in getAllStatisticsInfo.
     */
    private static int mOpenTime = 0;
    /**
     * Time of the first click after construction, set once. It gives the elapsed time since then
     * in the statistics report.
     */
    private DateTime mStartPointTime;
    /**
     * Set right before the connect step; calculateConnectStatistics measures connection time from
     * here.
     */
    private DateTime mConnectStartDateTime = org.joda.time.DateTime.now();
    /**
     * Time of the last connect failure or disconnect, or null before either happens.
     * scanBtDeviceObservable reads it to decide whether to delay the next scan.
     */
    private DateTime mConnectFailDateTime = null;
    /**
     * Moved to the moment a connection succeeds, so instruction time counts from connect success
     * to the final write packet.
     */
    private DateTime mInstructionStartDateTime = org.joda.time.DateTime.now();
    /**
     * Durations of the latest run, in milliseconds, which getAllStatisticsInfo prints before the
     * totals.
     */
    private long mCurrentMillis;
    private long mScanMillis;
    private long mConnectMillis;
    private long mInstructionMillis;
    /**
     * Per-instance totals, unlike the static totals above, so they restart with a new presenter.
     */
    private long mConnectTotalMillis = 0L;
    private long sInstructionTotalMillis = 0L;
    /**
     * Counts of successes, finished scans, successful connections and successful instruction
     * writes. Each is bumped by its calculate method and divided by mOpenTime for the rates.
     */
    private int mSuccTime = 0;
    private int mScanTime = 0;
    private int mConnectTime = 0;
    private int mInstructionTime = 0;
    /**
     * The one argument object shared by every stage for the presenter's life. It holds the
     * credential lists, scanned device map, matched device and access control, connected device,
     * selection and fail info.
     */
    private AccessCredentialsLiftArg mAccessCredentialsLiftArg = new AccessCredentialsLiftArg();

    /**
     * True once attachView has created the lift manager.
     */
    public boolean isRegister() {
        return mLiftAccessControlManager != null;
    }

    /**
     * Created anew on each attachView and stopped in detachView.
     */
    private LiftAccessControlManager mLiftAccessControlManager;

    /**
     * Falls back to an empty observable before attachView, so a subscriber completes at once
     * instead of hitting a null manager.
     */
    public Observable<String> getLogMessageObservable() {
        if (mLiftAccessControlManager != null) {
            return mLiftAccessControlManager.getLogMessageObservable();
        } else {
            return Observable.empty();
        }
    }

    /**
     * Reads the manager directly, so it must only be called after attachView.
     */
    public Observable<AcUserMessage> getUserMessageObservable() {
        return mLiftAccessControlManager.getUserMessageObservable();
    }

    @Override
    public void attachView(AccessCredentialsLiftOperationsView view) {
        // The click counter restarts for each attached view, while the static time totals keep
        // accumulating.
        super.attachView(view);
        mOpenTime = 0;

        mLiftAccessControlManager = new LiftAccessControlManager(getContext());
        // Process and log messages from the manager both go straight to the view's log; their
        // errors are only printed.
        mLiftAccessControlManager.getProcessMessageObservable().
                subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        AccessCredentialsLiftOperationPresenter.this.getView().showLog(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                    }
                });
        mLiftAccessControlManager.getLogMessageObservable().subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                AccessCredentialsLiftOperationPresenter.this.getView().showLog(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

    }

    /**
     * The list the view shows. The floor filter either replaces it with a copy of the originals or
     * clears and refills it in place.
     */
    public List<AccessCredentialsBean> getFilteredAccessCredentialsList() {
        return mAccessCredentialsLiftArg.getFilteredAccessCredentialsBeanList();
    }

    public int getFilteredAccessCredentialsListSize() {
        return getFilteredAccessCredentialsList().size();
    }

    /**
     * Unmarks every shown credential; the success step in openBtDeviceObservable marks only the
     * chosen one.
     */
    public void clearAccessCredentialsSelected() {
        for (AccessCredentialsBean accessCredentialsBean : getFilteredAccessCredentialsList()) {
            accessCredentialsBean.setSelected(false);
        }
    }

    /**
     * The position indexes the current filtered list, so it must come from the list the view is
     * currently showing.
     */
    public AccessCredentialsBean getFilteredAccessCredentialsList8Position(int pPosition) {
        return getFilteredAccessCredentialsList().get(pPosition);
    }

    public AccessCredentialsLiftArg getAccessCredentialsLiftArg() {
        return mAccessCredentialsLiftArg;
    }

    /**
     * Unlike the other forwarders below, this one checks isViewAttached, so log lines arriving
     * after detach are dropped.
     */
    @Override
    public void showLog(String log) {
        if (isViewAttached())
            getView().showLog(log);
    }

    /**
     * These overrides let the upload presenter, whose view is this presenter, reach the same
     * screen for login, kick-out and permission prompts.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return getView().getUser_2();
    }

    @Override
    public void showKickOutUiAction(String message) {
        getView().showKickOutUiAction(message);
    }

    @Override
    public void showPermissionRejectUiAction(String msg) {
        getView().showPermissionRejectUiAction(msg);
    }

    @Override
    public void showIdentityInvalidationUiAction(String msg) {
        getView().showIdentityInvalidationUiAction(msg);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return getView().showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        getView().showUserNoExistUiAction();
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Teardown order: the base detach runs first, then the running pipeline is cancelled, the
        // manager stopped, the connected device disconnected and the upload presenter detached.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
        if (mLiftAccessControlManager != null) {
            mLiftAccessControlManager.stop();
        }
        // The device is only known after a connection succeeded in connectBleObservable; before
        // that nothing is disconnected here.
        if (mAccessCredentialsLiftArg.getBleConnectedDevice() != null)
            BleManager.getInstance().disconnect(mAccessCredentialsLiftArg.getBleConnectedDevice());
        detachAccessCredentialsUploadDoOpenDoorRecordPresenter();
    }

    private AccessCredentialsUploadDoOpenDoorRecordPresenter mAccessCredentialsUploadDoOpenDoorRecordPresenter;

    /**
     * Created on first use and attached with this presenter as its view; success and failure
     * uploads reuse the same instance.
     */
    private AccessCredentialsUploadDoOpenDoorRecordPresenter getAccessCredentialsUploadDoOpenDoorRecordPresenter() {
        if (mAccessCredentialsUploadDoOpenDoorRecordPresenter == null) {
            mAccessCredentialsUploadDoOpenDoorRecordPresenter = new AccessCredentialsUploadDoOpenDoorRecordPresenter();
            mAccessCredentialsUploadDoOpenDoorRecordPresenter.attachView(this);
        }
        return mAccessCredentialsUploadDoOpenDoorRecordPresenter;
    }

    /**
     * Detaches without retaining; the reference stays in the field.
     */
    private void detachAccessCredentialsUploadDoOpenDoorRecordPresenter() {
        if (mAccessCredentialsUploadDoOpenDoorRecordPresenter != null) {
            mAccessCredentialsUploadDoOpenDoorRecordPresenter.detachView(false);
        }
    }

    public void doOpenDoor_LiftControl_impl() {
        // This subscription is stored in mSubscription, so detachView cancels it.
        // After any error it hands over to the click chain through the retry in the error action.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
        // On success the chain has already disconnected. The action builds a record marked as
        // succeeded from the shared argument, uploads it, prints the statistics and closes the
        // loading dialog opened in openBtDeviceObservable.
        mSubscription = doOpenDoor_LiftControl()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AccessCredentialsLiftArg>() {
                    @Override
                    public void call(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
                        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg _AccessDoOpenDoorRecordArg = AccessCredentialsUploadDoOpenDoorRecordPresenter.createUploadBuzObjArg(pAccessCredentialsLiftArg, true);
                        getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(_AccessDoOpenDoorRecordArg);
                        showLog(getAllStatisticsInfo());
                        dismissLoadingDialog();
                    }
                }, getOnErrorAction());
    }

    /**
     * Skips login and credential loading and begins at the floor filter, so it depends on the
     * original list that an earlier full chain filled in. The error action uses it to wait for the
     * next attempt.
     */
    private void clickOpenDoor_LiftControl_impl() {
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
        mSubscription = clickOpenDoor_LiftControl()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AccessCredentialsLiftArg>() {
                    @Override
                    public void call(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
                        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg _AccessDoOpenDoorRecordArg = AccessCredentialsUploadDoOpenDoorRecordPresenter.createUploadBuzObjArg(pAccessCredentialsLiftArg, true);
                        getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(_AccessDoOpenDoorRecordArg);
                        showLog(getAllStatisticsInfo());
                        dismissLoadingDialog();
                    }
                }, getOnErrorAction());
    }

    /**
     * Every failure closes the dialog, logs the statistics, maps the exception type to a log line
     * and a user tip, then disconnects and re-subscribes the click chain. The screen therefore
     * waits for floor input again after any error.
     */
    private Action1<Throwable> getOnErrorAction() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showLog(getAllStatisticsInfo());
                dismissLoadingDialog();
                // An empty credential list and Bluetooth switched off upload no record; only the
                // scan, connect, write and timeout cases below do.
                if (throwable instanceof NoAccessCredentialsException1) {
                    showLog("通行證列表為空");
                } else if (throwable instanceof BluetoothUnEnabledException2) {
                    showLog("请打开蓝牙设备");
                    showUserTips(getResourceString(R.string.please_turn_on_the_bluetooth), "");
                } else if (throwable instanceof NoMatchDevice4AccessCredentialsException3) {
                    showLog("没有相匹配的蓝牙设备");
                    showUserTips(getResourceString(R.string.access_Failed_to_select_Please_try_again), "[掃描藍牙讀頭失敗]");
                    // Each upload reads the shared argument, whose fail info showUserTips has just
                    // set.
                    uploadAccessDoOpenDoorRecord();
                } else if (throwable instanceof DeviceConnectionFailedException4) {
                    showLog("藍牙設備連接失敗，請重試");
                    showUserTips(getResourceString(R.string.access_Failed_to_select_Please_try_again), "[連接藍牙讀頭失敗]");
                    uploadAccessDoOpenDoorRecord();
                } else if (throwable instanceof SendInstructionFailException5) {
                    showLog("指令發送失敗");
                    String errInfo = getResourceString(R.string.access_Failed_to_select_Please_try_again);
                    showUserTips(errInfo, "[指令發送到藍牙讀頭失敗]");
                    uploadAccessDoOpenDoorRecord();
                } else if (throwable instanceof TimeoutException) {
                    showLog("指令發送超時");
                    showUserTips(getResourceString(R.string.access_Connection_failed_If_there_are_more_people_in_the_lift), "[指令發送超時]");
                    uploadAccessDoOpenDoorRecord();
                } else {
                    throwable.printStackTrace();
                }
                // Disconnecting before the retry makes isConnected report false on the next click,
                // so that click connects again instead of reusing a half-open link.
                disconnectBleDevice();
                clickOpenDoor_LiftControl_impl();//重试点击
            }
        };
    }

    /**
     * Builds the record with the success flag false from the shared argument, so it carries
     * whatever selection and fail info the failed attempt left behind.
     */
    private void uploadAccessDoOpenDoorRecord() {
        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg _AccessDoOpenDoorRecordArg = AccessCredentialsUploadDoOpenDoorRecordPresenter.createUploadBuzObjArg(mAccessCredentialsLiftArg, false);
        getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(_AccessDoOpenDoorRecordArg);
    }

    /**
     * The user sees only the first text. The stored fail info appends the bracketed log tag, so
     * the uploaded record tells the failing stage apart.
     */
    private void showUserTips(String pUserTips, String pLogTips) {
        getView().showUserTips(pUserTips);
        mAccessCredentialsLiftArg.setFailInfo(pUserTips + pLogTips);
    }

    /**
     * Gives the time since the previous call and since the click started. For example, with the
     * previous call at 10:00:00.000, the click at 10:00:00.500 and now at 10:00:01.250, it reports
     * 1250 ms and 0.75 s. Every call moves sOldDateTime, so log calls in between shorten the next
     * gap.
     */
    public static String getTime() {
        org.joda.time.DateTime dateTime = org.joda.time.DateTime.now();
        String time = dateTime.toString() + " 过了" + (dateTime.getMillis() - sOldDateTime.getMillis()) + "共" + (dateTime.getMillis() - sStartDateTime.getMillis()) / 1000.0 + "s";
        sOldDateTime = dateTime;
        return time;
    }

    /**
     * Milliseconds become seconds through division by 1000.0. Rates are count divided by mOpenTime
     * times 100, so 3 successes in 4 clicks give 75.0. Averages use long division before the
     * seconds conversion, so 2501 ms over 2 successes prints 1.25, not 1.2505. Each average
     * appears only when its count is nonzero.
     */
    private String getAllStatisticsInfo() {
        String str = "";
        if (mStartPointTime != null) {
            str = "     截止當前經過" + (org.joda.time.DateTime.now().getMillis() - mStartPointTime.getMillis()) / 1000.0 + "s;";
        }
        return "\n本次總時長" + mCurrentMillis / 1000.0 + "s；掃描時長" + mScanMillis / 1000.0 + "s；連接時長" + mConnectMillis / 1000.0 + "s；發指令時長" + mInstructionMillis / 1000.0 + "s；\n" +
                "第" + mOpenTime + "次統計結果：" + str + "累計開門用時：" + sTotalMillis / 1000.0 + "s；累計掃描用時：" + sScanTotalMillis / 1000.0 + "s；" +
                "累計連接用時：" + mConnectTotalMillis / 1000.0 + "s；累計發指令用時：" + sInstructionTotalMillis / 1000.0 + "s；" +
                "\n     當前共点击了" + mOpenTime + "次，成功" + mSuccTime + "次，成功率为" + (double) mSuccTime / mOpenTime * 100 + (mSuccTime == 0 ? "%;" : ("%，平均開門用時為：統計" + sTotalMillis / mSuccTime / 1000.0 + "s；")) +
                "\n     其中啟動掃描" + mScanTime + "次，執行率为" + (double) mScanTime / mOpenTime * 100 + (mScanTime == 0 ? "%;" : ("%，平均掃描用時為：" + sScanTotalMillis / mScanTime / 1000.0 + "s；")) +
                "\n     其中啟動連接" + mConnectTime + "次，執行率为" + (double) mConnectTime / mOpenTime * 100 + (mConnectTime == 0 ? ";" : ("%，平均連接用時為：" + mConnectTotalMillis / mConnectTime / 1000.0 + "s；")) +
                "\n     其中發指令" + mInstructionTime + "次，執行率为" + (double) mInstructionTime / mOpenTime * 100 + (mInstructionTime == 0 ? ";" : ("%，平均發指令用時為：" + sInstructionTotalMillis / mInstructionTime / 1000.0 + "s；"));
    }

    private void calculateSuccStatistics() {
        mSuccTime = mSuccTime + 1;
        // Measured from the click start in sStartDateTime, so it includes the permission check,
        // scan, connect, write and the 300 ms and 100 ms pipeline delays before this step.
        mCurrentMillis = org.joda.time.DateTime.now().getMillis() - sStartDateTime.getMillis();
        sTotalMillis += mCurrentMillis;
    }

    private void calculateScanStatistics() {
        mScanTime = mScanTime + 1;
        // Also measured from the click start, so scan time includes the permission check and any
        // wait of up to 1500 ms before scanning. It runs on both match and no-match.
        mScanMillis = org.joda.time.DateTime.now().getMillis() - sStartDateTime.getMillis();
        sScanTotalMillis += mScanMillis;
    }

    private void calculateConnectStatistics() {
        mConnectTime = mConnectTime + 1;
        org.joda.time.DateTime dateTime = org.joda.time.DateTime.now();
        // Measured from mConnectStartDateTime. The same instant becomes the start of instruction
        // timing.
        mConnectMillis = dateTime.getMillis() - mConnectStartDateTime.getMillis();
        mConnectTotalMillis += mConnectMillis;
        mInstructionStartDateTime = dateTime;
    }

    private void calculateInstructionStatistics() {
        mInstructionTime = mInstructionTime + 1;
        // Runs only after the last packet of a write the argument reports as successful.
        mInstructionMillis = org.joda.time.DateTime.now().getMillis() - mInstructionStartDateTime.getMillis();
        sInstructionTotalMillis += mInstructionMillis;
    }


    /**
     * The full chain, in order: wait for a logged-in user, load and keep lift credentials, filter
     * by floor, wait for a choice, then the Bluetooth steps. Each stage is a flatMap, so an error
     * in any inner observable skips the rest and reaches getOnErrorAction.
     */
    public Observable<AccessCredentialsLiftArg> doOpenDoor_LiftControl() {
        return Observable.just(mAccessCredentialsLiftArg)
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg pFloorObservable) {
                        // The user from the login UI is stored on the shared argument before any
                        // filtering.
                        return getView().showUserLoginUiAction().map(new Func1<UserInterface, AccessCredentialsLiftArg>() {
                            @Override
                            public AccessCredentialsLiftArg call(UserInterface pUserInterface) {
                                pFloorObservable.setUser(pUserInterface);
                                return pFloorObservable;
                            }
                        });
                    }
                })
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg pUserInterface) {
                        L.d("bluetooth_method+++++filterAccessCredentialsObservable" + getTime(), "");
                        return filterAccessCredentialsObservable(pUserInterface);
                    }
                })
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
                        L.d("bluetooth_method+++++chooseAccessCredentialObservable_LiftControl" + getTime(), "");
                        return filterFloorAccessCredentialObservable_LiftControl(pAccessCredentialsLiftArg);
                    }
                })
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
                        L.d("bluetooth_method+++++chooseAccessCredentialObservable_LiftControl" + getTime(), "");
                        return chooseAccessCredentialObservable_LiftControl(pAccessCredentialsLiftArg);
                    }
                })
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
                        return openBtDeviceObservable(pAccessCredentialsLiftArg);
                    }
                });
    }

    /**
     * The same chain as doOpenDoor_LiftControl minus login and credential loading. It relies on
     * the original list already held in mAccessCredentialsLiftArg.
     */
    public Observable<AccessCredentialsLiftArg> clickOpenDoor_LiftControl() {
        return Observable.just(mAccessCredentialsLiftArg)
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
                        L.d("bluetooth_method+++++chooseAccessCredentialObservable_LiftControl" + getTime(), "");
                        return filterFloorAccessCredentialObservable_LiftControl(pAccessCredentialsLiftArg);
                    }
                })
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
                        L.d("bluetooth_method+++++chooseAccessCredentialObservable_LiftControl" + getTime(), "");
                        return chooseAccessCredentialObservable_LiftControl(pAccessCredentialsLiftArg);
                    }
                })
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
                        return openBtDeviceObservable(pAccessCredentialsLiftArg);
                    }
                });
    }


    /**
     * The one running open-door pipeline. Both impl methods unsubscribe it before replacing it, so
     * only one attempt runs at a time.
     */
    private Subscription mSubscription;

    /**
     * 点击了某个通行证按钮
     */
    public void selectAccessCredentials(int pPosition) {
        AccessCredentialsBean _AccessCredentialsBean = getFilteredAccessCredentialsList8Position(pPosition);
        // Also covers a list that holds a null entry at that position.
        if (_AccessCredentialsBean == null) {
            return;
        }
        getView().showSelectedAccessCredentialsUiAction(_AccessCredentialsBean);
    }

    /**
     * 过滤出属于梯控区域的通行证
     */
    private Observable<AccessCredentialsLiftArg> filterAccessCredentialsObservable(final AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
        // Takes the credential list from the view and keeps only entries whose area is marked for
        // lift control, logging each kept credential and its controls. The result is emitted only
        // if at least one was kept.
        return getView().getOriginalLiftAccessCredentialsObservable()
                .doOnNext(new Action1<List<AccessCredentialsBean>>() {
                    @Override
                    public void call(List<AccessCredentialsBean> pAccessCredentialsBeanList) {
                        showLog("  1.1 獲取全部的通行證");
                    }
                })
                .flatMap(new Func1<List<AccessCredentialsBean>, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(List<AccessCredentialsBean> pAccessCredentialsBeanList) {
                        // Clearing first means a repeat run replaces the original list instead of
                        // adding duplicates.
                        pAccessCredentialsLiftArg.getOriginalAccessCredentialsBeanList().clear();
                        //遍历所有的infos 进行过滤
                        for (AccessCredentialsBean _AccessCredentialsBean : pAccessCredentialsBeanList) {
                            List<AccessControlBean> _AccessControlBeanList;
                            getView().showLog("     可進區域：" + _AccessCredentialsBean.toString());
                            if (!_AccessCredentialsBean.getAccessAreaDetails().isLiftControl()) {
                                continue;
                            }
                            pAccessCredentialsLiftArg.getOriginalAccessCredentialsBeanList().add(_AccessCredentialsBean);
                            _AccessControlBeanList = _AccessCredentialsBean.getAccessAreaDetails().getAccessControlList();
                            for (AccessControlBean _AccessControlBean : _AccessControlBeanList) {
                                getView().showLog("       可前往：" + _AccessControlBean.toString());
                            }
                        }

                        showLog("  1.2 筛选屬於梯控区域的通行證");
                        // Built with create so the emptiness check runs on subscription. No kept
                        // credential gives NoAccessCredentialsException1, which the error action
                        // logs without uploading.
                        return Observable.create(new Observable.OnSubscribe<AccessCredentialsLiftArg>() {
                            @Override
                            public void call(Subscriber<? super AccessCredentialsLiftArg> pSubscriber) {
                                if (pAccessCredentialsLiftArg.getOriginalAccessCredentialsBeanList().size() < 1) {
                                    pSubscriber.onError(new NoAccessCredentialsException1());
                                    return;
                                }
                                pSubscriber.onNext(pAccessCredentialsLiftArg);
                                pSubscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    /**
     * 过滤梯控通行证--根据楼层
     */
    private Observable<AccessCredentialsLiftArg> filterFloorAccessCredentialObservable_LiftControl(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
        // Runs once per floor string the keyboard observable emits, and each emission flows on to
        // the choice step.
        return getView().getKeyboardFloorObservable()
                .map(new Func1<String, AccessCredentialsLiftArg>() {
                    @Override
                    public AccessCredentialsLiftArg call(String pFloor) {
                        pAccessCredentialsLiftArg.setFilterFloor(pFloor);
                        List<AccessCredentialsBean> _AccessCredentialsBeanList = pAccessCredentialsLiftArg.getOriginalAccessCredentialsBeanList();
                        //1. 如果是空，说明没有任何过滤条件：保持原始数据
                        if (TextUtils.isEmpty(pFloor)) {
                            // The copy keeps the filtered list a separate object from the
                            // originals, so the in-place clear below never empties the originals.
                            ArrayList<AccessCredentialsBean> _AccessCredentialsBeans = new ArrayList<>(_AccessCredentialsBeanList);
                            pAccessCredentialsLiftArg.setFilteredAccessCredentialsBeanList(_AccessCredentialsBeans);
                            return pAccessCredentialsLiftArg;
                        }

                        //2.选择了楼层
                        pAccessCredentialsLiftArg.getFilteredAccessCredentialsBeanList().clear();
                        //遍历所有的infos 进行过滤
                        for (AccessCredentialsBean _AccessCredentialsBean : _AccessCredentialsBeanList) {
                            List<AccessControlBean> _AccessControlBeanList;
                            // The floor passes through Integer.valueOf before comparing, so "07"
                            // matches area number "7" but not "07". A non-numeric floor throws
                            // NumberFormatException here and ends the chain in the error action.
                            if (_AccessCredentialsBean.getAccessAreaDetails().getAccessAreaNo().equals(String.valueOf(Integer.valueOf(pFloor)))) {
                                getView().showLog("     樓層面板選中：" + _AccessCredentialsBean.toString());
                                pAccessCredentialsLiftArg.getFilteredAccessCredentialsBeanList().add(_AccessCredentialsBean);

                                _AccessControlBeanList = _AccessCredentialsBean.getAccessAreaDetails().getAccessControlList();
                                for (AccessControlBean _AccessControlBean : _AccessControlBeanList) {
                                    getView().showLog("       可前往：" + _AccessControlBean.toString());
                                }

                            }
                        }
                        // The floor string is formatted into the resource text with "/F" appended.
                        String _UserTips = String.format(getResourceString(R.string.access_you_are_going_to) + "/F",
                                pFloor);
                        showUserTips(_UserTips, "");

                        // The keyboard is hidden only when some credential matched and the floor
                        // has at least two characters. For example, "12" with a match hides it,
                        // while "1" leaves it shown.
                        if (pAccessCredentialsLiftArg.getFilteredAccessCredentialsBeanList().size() > 0 && pFloor.length() > 1) {
                            getView().showOrDismissFloorKeyboard(false);
                        }
                        return pAccessCredentialsLiftArg;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<AccessCredentialsLiftArg>() {
                    @Override
                    public void call(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
                        getView().showAccessCredentialsListUi();
                    }
                });
    }

    /**
     * Works on the shared mAccessCredentialsLiftArg, the same object the chains pass in. It shows
     * the filtered list and maps each credential the view emits into the stored selection.
     */
    private Observable<AccessCredentialsLiftArg> chooseAccessCredentialObservable_LiftControl(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
        return Observable.just(mAccessCredentialsLiftArg)
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
                        showLog("  2.1 顯示通行證------------");
                        List<AccessCredentialsBean> _AccessCredentialsBeanList = pAccessCredentialsLiftArg.getFilteredAccessCredentialsBeanList();
                        return getView().showFilteredAccessCredentialsListUi(_AccessCredentialsBeanList).map(new Func1<AccessCredentialsBean, AccessCredentialsLiftArg>() {
                            @Override
                            public AccessCredentialsLiftArg call(AccessCredentialsBean pAccessCredentialsBean) {
                                // The choice time and the selected credential are stored before
                                // the Bluetooth steps. chooseScanRightDevice and getCodeStr read
                                // the selection and fail without it.
                                pAccessCredentialsLiftArg.setOccurrenceTime(org.joda.time.DateTime.now());
                                pAccessCredentialsLiftArg.setSelectedAccessCredentials(pAccessCredentialsBean);
                                showLog("  2.2 點選出通行證：\n     區域ID" + pAccessCredentialsBean.getAccessAreaId() + " - 樓層" + pAccessCredentialsBean.getAccessAreaDetails().getAccessAreaNo());
                                getView().showLog("     選中區域：" + pAccessCredentialsBean.toString());
                                List<AccessControlBean> _AccessControlBeanList = pAccessCredentialsBean.getAccessAreaDetails().getAccessControlList();
                                for (AccessControlBean _AccessControlBean : _AccessControlBeanList) {
                                    getView().showLog("       可前往：" + _AccessControlBean.toString());
                                }
                                return pAccessCredentialsLiftArg;
                            }
                        });
                    }
                });
    }

    public Observable<AccessCredentialsLiftArg> openBtDeviceObservable(final AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
        // Everything before the return runs when flatMap calls this method, not on subscription.
        // That work counts the click, may drop the scan cache, resets the click start and opens
        // the loading dialog.
        L.d("bluetooth_method+++++filterAccessCredentialsObservable" + getTime(), "");

        if (mStartPointTime == null) {
            mStartPointTime = DateTime.now();
        }
        mOpenTime = mOpenTime + 1;
        showLog("\n\n\n>>>>>>第" + mOpenTime + "次點擊..............");
        DateTime nowTime = org.joda.time.DateTime.now();
        // Compares with the previous click's start. If that click was at t=0 and this one is at
        // t=25 s, the map of scanned devices is cleared and every device disconnected. At t=15 s
        // the cached devices are kept and may match without a new scan.
        if (nowTime.getMillis() - sStartDateTime.getMillis() > 20000) {
            mAccessCredentialsLiftArg.getScanedBleDeviceMap().clear();
            showLog("     距上次點擊超過20s，清除上次掃描緩存");
            disconnectBleDevice();
        }
        sStartDateTime = nowTime;
        showLoadingDialog(false);
        // A denied permission only logs the help text; the chain still goes on to the Bluetooth
        // check.
        return getView().rxPermissionObservableStopView().flatMap(new Func1<Boolean, Observable<AccessCredentialsLiftArg>>() {
            @Override
            public Observable<AccessCredentialsLiftArg> call(Boolean pRxPermissionGranted) {
                if (!pRxPermissionGranted) {
                    String _String = getResourceString(R.string.permission_help_message_string);
                    showLog(_String);
                }
                return Observable.just(pAccessCredentialsLiftArg);
            }
        }).flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
            @Override
            public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg pRxPermissionGranted) {
                // With Bluetooth off, it asks the manager to enable it and fails with
                // BluetoothUnEnabledException2. The error action then shows the turn-on tip and
                // restarts the click chain.
                if (!BleManager.getInstance().isBlueEnable()) {
                    return Observable.create(new Observable.OnSubscribe<AccessCredentialsLiftArg>() {
                        @Override
                        public void call(Subscriber<? super AccessCredentialsLiftArg> subscriber) {
                            BleManager.getInstance().enableBluetooth();
                            subscriber.onError(new BluetoothUnEnabledException2());
                            return;
                        }
                    });
                }
                return Observable.just(pAccessCredentialsLiftArg);
            }
        }).flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {//扫描蓝牙
            @Override
            public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg pRxBleState) {
                // Scanning is skipped when a live connection with a write characteristic exists,
                // or when the cached map already holds a match. chooseScanRightDevice also stores
                // the matched device and access control, which the connect and write steps read.
                boolean _mConnect = isConnected(pAccessCredentialsLiftArg);
                boolean _mScanRightDevice = chooseScanRightDevice(pAccessCredentialsLiftArg);
                showLog("  3.2.1 当前状态 是否连接=" + _mConnect + "  isScanRightDevice=" + _mScanRightDevice);
                if (_mConnect || _mScanRightDevice) {
                    showLog("  3.2.1 距上次點擊小於20s，且有已連接設備，直接連接合適的設備");

                    return Observable.just(pAccessCredentialsLiftArg);
                } else {
                    return scanBtDeviceObservable(pAccessCredentialsLiftArg);
                }
            }
        }).doOnNext(new Action1<AccessCredentialsLiftArg>() {
            @Override
            public void call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                // Connection timing starts here, before the 50 ms delay and the switch to the main
                // thread.
                mConnectStartDateTime = DateTime.now();
            }
        }).delay(50, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {//连接蓝牙
                    // Connects only when isConnected fails, so a connection still open from the
                    // last click is reused.
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        if (isConnected(pAccessCredentialsLiftArg)) {
                            return Observable.just(pAccessCredentialsLiftArg);
                        } else {
                            return connectBleObservable(pAccessCredentialsLiftArg);
                        }
                    }
                }).flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {//发送指令
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        // The write timeout comes from the matched access control. When it
                        // elapses, the timeout emits a TimeoutException, which the error action
                        // shows as the crowded-lift tip.
                        long mAndroidIssueOrdersTimeout = accessCredentialsLiftArg.getScanRightAccessControl().getAndroidIssueOrdersTimeout();
                        return sendInstructionObservable(mAccessCredentialsLiftArg).timeout(mAndroidIssueOrdersTimeout, TimeUnit.MILLISECONDS);
                    }
                }).delay(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    // Passes the argument through unchanged after the 300 ms delay.
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        return Observable.just(accessCredentialsLiftArg);
                    }
                }).doOnNext(new Action1<AccessCredentialsLiftArg>() {//发送指令成功后续执行
            @Override
            public void call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                // Success path: log the time, update the success statistics, mark the chosen
                // credential as selected, show a tip with the area name and show the success UI.
                String time = "\n-----時間：" + getTime();
                L.d("bluetooth_method+++++", time);
                showLog(time);
                showLog("     ！！！！選擇電梯樓層成功！！！！！");
                calculateSuccStatistics();
                AccessCredentialsBean mSelectedAccessCredentials = accessCredentialsLiftArg.getSelectedAccessCredentials();
                mSelectedAccessCredentials.setSelected(true);
                String pUserTips = String.format(getResourceString(R.string.access_you_are_going_to),
                        mSelectedAccessCredentials.getAccessAreaDetails().getName());
                showUserTips(pUserTips, "");
                getView().showOpenLiftSuccUiAction(mSelectedAccessCredentials);
            }
        }).delay(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<AccessCredentialsLiftArg>() {//断开蓝牙连接
                    @Override
                    public void call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        // The link is closed after every success; the 800 ms delay then holds back
                        // the subscriber's success action.
                        disconnectBleDevice();
                    }
                }).delay(800, TimeUnit.MILLISECONDS);
    }

    /**
     * A second open path that hands three device filters to the manager's click2UnLockDoorV2 and
     * stores the emitted device as the matched device.
     */
    public Observable<AccessCredentialsLiftArg> openBtDeviceObservable1(final AccessCredentialsLiftArg accessCredentialsLiftArg) {
        Func1<LEDevice, Boolean> nameRssiFilter = new Func1<LEDevice, Boolean>() {
            @Override
            public Boolean call(LEDevice leDevice) {
                List<AccessCredentialsBean> mFilteredAccessCredentialsBeanList = accessCredentialsLiftArg.getFilteredAccessCredentialsBeanList();
                for (AccessCredentialsBean accessCredentialsBean : mFilteredAccessCredentialsBeanList) {
                    List<AccessControlBean> mAccessControlList = accessCredentialsBean.getAccessAreaDetails().getAccessControlList();
                    for (AccessControlBean accessControlBean : mAccessControlList) {
                        int rssi = leDevice.getRssi();
                        // The signal strength must lie strictly between the control's threshold
                        // and 0. With threshold -80, -70 passes, while -85 and 0 fail.
                        boolean isRssiSuitable = rssi > accessControlBean.getThreshold() && rssi < 0;
                        if (leDevice.getDeviceName().contains(accessControlBean.getGateName()) && isRssiSuitable) {
                            return true;
                        }
                    }
                }

                return false;
            }
        };
        // Same name test across all filtered credentials, without any signal strength bound.
        Func1<LEDevice, Boolean> nameFilter = new Func1<LEDevice, Boolean>() {
            @Override
            public Boolean call(LEDevice leDevice) {
                List<AccessCredentialsBean> mFilteredAccessCredentialsBeanList = accessCredentialsLiftArg.getFilteredAccessCredentialsBeanList();
                for (AccessCredentialsBean accessCredentialsBean : mFilteredAccessCredentialsBeanList) {
                    List<AccessControlBean> mAccessControlList = accessCredentialsBean.getAccessAreaDetails().getAccessControlList();
                    for (AccessControlBean accessControlBean : mAccessControlList) {
                        if (leDevice.getDeviceName().contains(accessControlBean.getGateName())) {
                            return true;
                        }
                    }
                }
                return false;
            }
        };
        // Limited to the selected credential's controls, with the same strict range on signal
        // strength as nameRssiFilter.
        Func1<LEDevice, Boolean> selectedFilter = new Func1<LEDevice, Boolean>() {
            @Override
            public Boolean call(LEDevice leDevice) {
                List<AccessControlBean> mAccessControlList = accessCredentialsLiftArg.getSelectedAccessCredentials().getAccessAreaDetails().getAccessControlList();
                for (AccessControlBean accessControlBean : mAccessControlList) {
                    int rssi = leDevice.getRssi();
                    boolean isRssiSuitable = rssi > accessControlBean.getThreshold() && rssi < 0;
                    if (leDevice.getDeviceName().contains(accessControlBean.getGateName()) && isRssiSuitable) {
                        return true;
                    }
                }
                return false;
            }
        };

        // Whatever device the manager emits becomes the matched device on the same argument
        // object.
        return mLiftAccessControlManager.click2UnLockDoorV2(getContext(), nameRssiFilter, nameFilter, selectedFilter).map(new Func1<LEDevice, AccessCredentialsLiftArg>() {
            @Override
            public AccessCredentialsLiftArg call(LEDevice leDevice) {
                accessCredentialsLiftArg.setMatchedDevice(leDevice);
                return accessCredentialsLiftArg;
            }
        });
    }

    private void disconnectBleDevice() {
        // The stored connected device is left in place. BleManager.isConnected then reports false
        // for it, which makes isConnected fail after this call.
        mAccessCredentialsLiftArg.getBleConnectedDevice();

        String time = "\n-----時間：" + getTime();
        L.d("bluetooth_method+++++", time);
        showLog(time);
        showLog("  3.5 關閉藍牙!!!!!!!!!!");
        // Closes every link the manager holds, not only the one stored in the argument.
        BleManager.getInstance().disconnectAllDevice();
    }

    /**
     * The pending scan-delay timer, kept apart from mSubscription so a new scan can cancel an
     * older timer.
     */
    private Subscription subscription;

    /**
     * All three must hold: a stored device, the manager reporting it connected, and a write
     * characteristic at the fixed service index.
     */
    private boolean isConnected(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
        BluetoothGattCharacteristic selectedBluetoothGattCharacteristic = getSelectedBluetoothGattCharacteristic(pAccessCredentialsLiftArg);
        BleDevice _BleConnectedDevice = pAccessCredentialsLiftArg.getBleConnectedDevice();
        return _BleConnectedDevice != null &&
                BleManager.getInstance().isConnected(_BleConnectedDevice) &&
                selectedBluetoothGattCharacteristic != null;
    }

    /**
     * Starts a scan after an optional delay and emits the shared argument once a scanned device
     * matches the selected credential's controls. If the scan ends with no match, it fails with
     * NoMatchDevice4AccessCredentialsException3.
     */
    private Observable<AccessCredentialsLiftArg> scanBtDeviceObservable(final AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
        return Observable.create(new Observable.OnSubscribe<AccessCredentialsLiftArg>() {
            @Override
            public void call(final Subscriber<? super AccessCredentialsLiftArg> subscriber) {
                //计算与上次连接失败的时间差，保证连接间隔在1.5秒。
                //用一个变量保存上次连接失败的时间，每次连接前计算与当前的差，如果没有超过1.5秒就继续等待
                long time = 1;
                if (mConnectFailDateTime != null) {
                    long time1 = org.joda.time.DateTime.now().getMillis() - mConnectFailDateTime.getMillis();
                    showLog("      time：" + time1);
                    // The wait is the full 1500 ms, not the remainder. A failure 400 ms ago waits
                    // 1500 ms; one 2000 ms ago waits 1 ms.
                    if (time1 >= 1500) {
                        time = 1;
                    } else {
                        time = 1500;
                    }
                }
                //取消上次尚未结束的定时订阅
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                // The timer fires once on the IO scheduler and completes on the main thread, where
                // onCompleted starts the scan.
                subscription = Observable.timer(time, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        BleManager.getInstance().scan(new BleScanCallback() {
                            @Override
                            public void onScanStarted(boolean success) {
                                String time = "\n-----時間：" + getTime();
                                L.d("bluetooth_method+++++", time);
                                showLog(time);
                                showLog("  3.2.2 開始掃描藍牙");
                                showLog("      判斷DeviceName = GateName& HardwareType = 4");
                            }

                            @Override
                            public void onScanning(BleDevice bleDevice) {
                                String time = "  -----時間：" + getTime();
                                L.d("bluetooth_method+++++", time);
                                showLog(time);
                                String _String1 = bleDevice.getDevice().getAddress();
                                String _String2 = bleDevice.getName();
                                showLog("      掃描到設備： " + _String2 + "（" + _String1 + "）");
                                // Entries are keyed by MAC address, so a device seen again
                                // replaces its earlier entry.
                                pAccessCredentialsLiftArg.getScanedBleDeviceMap().put(_String1, bleDevice);
                                // The match test runs after every sighting. The first match
                                // cancels the scan, updates the statistics and completes the
                                // subscriber.
                                boolean _chooseScanRightDevice = chooseScanRightDevice(pAccessCredentialsLiftArg);
                                if (_chooseScanRightDevice) {
                                    showLog("      結果：");
                                    showLog("      選中的藍牙設備為 " + _String2 + "（" + _String1 + "）");
                                    showLog("      匹配的門禁為" + pAccessCredentialsLiftArg.getScanRightAccessControl().toString());
                                    //  如果反馈有合适的结果，那么调用成功并跳出掃描流程
                                    BleManager.getInstance().cancelScan();
                                    calculateScanStatistics();
                                    subscriber.onNext(pAccessCredentialsLiftArg);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onLeScan(BleDevice bleDevice) {
                                super.onLeScan(bleDevice);
                            }

                            @Override
                            public void onScanFinished(List<BleDevice> scanResultList) {
                                // With no results the location settings UI is shown; the no-match
                                // check below still runs.
                                if (scanResultList.size() == 0) {
                                    if (getView() != null)
                                        getView().showSettingLocationUi();
                                }
                                String time = "\n-----時間：" + getTime();
                                L.d("bluetooth_method+++++", time);
                                showLog(time);
                                for (BleDevice bleDevice : scanResultList) {
                                    // Reads signal strength for each result. readRssi keeps only
                                    // results whose name contains its fixed marker.
                                    readRssi(bleDevice);
                                }
                                L.d("bluetooth_method+++++onScanFinished" + getTime(), "");
                                showLog("  3.2.2 掃描藍牙結束 2");
                                showLog("     打印搜索到的藍牙設備");
                                List<Map.Entry<String, BleDevice>> _EntrySetAllPassCode = new ArrayList<>(pAccessCredentialsLiftArg.getScanedBleDeviceMap().entrySet());
                                for (Map.Entry<String, BleDevice> entry : _EntrySetAllPassCode) {
                                    BleDevice _BleDevice = entry.getValue();
                                    showLog("      藍牙設備" + _BleDevice.getName() + "（" + _BleDevice.getMac() + "）強度(" + _BleDevice.getRssi() + ")");
                                }
                                // When onScanning has already emitted a match, this check finds it
                                // again and raises no error after the completion.
                                boolean _chooseScanRightDevice = chooseScanRightDevice(pAccessCredentialsLiftArg);
                                if (!_chooseScanRightDevice) {//  如果反馈没有合适的结果，那么返回失败。
                                    showLog("      結果：");
                                    showLog("      未有符合條件的藍牙設備");
                                    showLog("      原因可能是配置錯誤，需檢查 Go購後台管理界面→通行門禁/通行電梯→AccessName");
                                    // Counted even on failure, so the scan average includes scans
                                    // that found nothing.
                                    calculateScanStatistics();
                                    subscriber.onError(new NoMatchDevice4AccessCredentialsException3());
                                }
                            }
                        });
                        L.d("bluetooth_method+++++scanBtDeviceGetAccessPermissionList" + getTime(), "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A timer error is forwarded, so it reaches the error action like a scan
                        // failure.
                        subscriber.onError(e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }
                });
            }
        });
    }

    /**
     * Sets the manager's shared scan rule to a 3000 ms timeout filtered by two service UUIDs, sets
     * a 1000 ms connect timeout, then starts a combined scan and connect. Because BleManager is a
     * singleton, the scan rule and timeout carry over to later scans and connects.
     */
    private Observable<AccessCredentialsLiftArg> scanAndConnectBtDeviceObservable(final AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
        return Observable.create(new Observable.OnSubscribe<AccessCredentialsLiftArg>() {
            @Override
            public void call(final Subscriber<? super AccessCredentialsLiftArg> subscriber) {
                UUID[] serviceUuids = new UUID[]{
                        UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455"),
                        UUID.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3")
                };
                BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                        .setScanTimeOut(3000)
                        .setServiceUuids(serviceUuids)
                        .build();
                BleManager.getInstance().initScanRule(scanRuleConfig);
                BleScanAndConnectCallback bleScanAndConnectCallback = new BleScanAndConnectCallback() {
                    @Override
                    public void onScanStarted(boolean success) {
                    }

                    @Override
                    public void onScanning(BleDevice bleDevice) {
                    }

                    @Override
                    public void onScanFinished(BleDevice scanResult) {
                    }

                    @Override
                    public void onStartConnect() {
                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                    }
                };
                BleManager.getInstance().setConnectOverTime(1000).scanAndConnect(bleScanAndConnectCallback);
                L.d("bluetooth_method+++++scanBtDeviceGetAccessPermissionList" + getTime(), "");
            }
        });
    }


    /**
     * Scans the cached devices for one whose non-empty name contains a control's gate name and
     * whose control has hardware type "4". The first hit is stored on mAccessCredentialsLiftArg
     * and true is returned. It needs a selected credential, so it only works after the choice
     * step.
     */
    private boolean chooseScanRightDevice(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
        List<Map.Entry<String, BleDevice>> _EntrySetLiftAccessControl = new ArrayList<>(pAccessCredentialsLiftArg.getScanedBleDeviceMap().entrySet());
        //一个通行证下可能有多个AccessControlList
        List<AccessControlBean> _AccessControlBeanList = pAccessCredentialsLiftArg.getSelectedAccessCredentials().getAccessAreaDetails().getAccessControlList();
        // An empty cache also shows the location settings UI. That happens on the pre-scan check
        // of a click that has no cached devices yet.
        if (_EntrySetLiftAccessControl.size() == 0) {
            if (getView() != null)
                getView().showSettingLocationUi();
        }
        for (Map.Entry<String, BleDevice> entry : _EntrySetLiftAccessControl) {
            //倒序遍历门禁，任一匹配即返回
            BleDevice _BleDevice = entry.getValue();
            for (int i = _AccessControlBeanList.size() - 1; i >= 0; i--) {
                AccessControlBean _AccessControlBean = _AccessControlBeanList.get(i);
                String lAccessName = _AccessControlBean.getGateName();
                Log.e("chooseScanRightDevice", "lAccessName" + lAccessName);
                String name = _BleDevice.getDevice().getName();
                String hardwareType = _AccessControlBean.getHardwareType();
                // Example: controls A (gate "L1") and B (gate "L1-2"), both type "4", and a device
                // named "L1-2x". The reverse walk tries B first and stores B, though A's name
                // would match too.
                if (!TextUtils.isEmpty(name) && name.contains(lAccessName) && "4".equals(hardwareType)) {
                    Log.e("ScanRightDevice", "lAccessName" + lAccessName);
                    mAccessCredentialsLiftArg.setScanRightDevice(_BleDevice);
                    mAccessCredentialsLiftArg.setScanRightAccessControl(_AccessControlBean);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Connects to the matched device with the timeout from the matched access control. It emits
     * the shared argument on success and fails with TimeoutException or
     * DeviceConnectionFailedException4 otherwise.
     */
    private Observable<AccessCredentialsLiftArg> connectBleObservable(final AccessCredentialsLiftArg accessCredentialsLiftArg) {
        return Observable.create(new Observable.OnSubscribe<AccessCredentialsLiftArg>() {
            @Override
            public void call(final Subscriber<? super AccessCredentialsLiftArg> subscriber) {
                BleGattCallback bleGattCallback = new BleGattCallback() {
                    @Override
                    public void onStartConnect() {
                        String time = "\n-----時間：" + getTime();
                        L.d("bluetooth_method+++++", time);
                        showLog(time);
                        BleDevice lScanRightDevice = accessCredentialsLiftArg.getScanRightDevice();
                        showLog("  3.3.2  開始連接");
                        showLog("     藍牙設備" + lScanRightDevice.getName() + "（" + lScanRightDevice.getMac() + "），強度為" + lScanRightDevice.getRssi());
                        showLog("     》》》》連接中》》》》》》》》》》》》");
                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                        // Stored so the next scan waits 1500 ms when it follows within that time.
                        mConnectFailDateTime = DateTime.now();//给连接失败时间赋值。
                        String time = "\n-----時間：" + getTime();
                        L.d("bluetooth_method+++++", time);
                        showLog(time);
                        showLog("  3.3.4 藍牙連接失敗");
                        showLog("     " + bleDevice.getName() + "（" + bleDevice.getMac() + "），強度為" + bleDevice.getRssi());
                        String lDescription = exception.getDescription();
                        int lCode = exception.getCode();
                        L.d("藍牙連接失敗" + lDescription, "");
                        showLog("     失敗lCode = " + lCode);
                        showLog("     失敗lDescription = " + lDescription);
                        // If the chain was cancelled meanwhile, the result has no subscriber, so
                        // the link is closed instead.
                        boolean subscribeState = subscriber != null && !subscriber.isUnsubscribed();
                        if (subscribeState) {
                            Throwable _Throwable;
                            // Code 100 maps to TimeoutException so the error action shows the
                            // timeout tip; every other code maps to a connection failure.
                            if (lCode == 100) {
                                _Throwable = new TimeoutException();
                            } else {
                                _Throwable = new DeviceConnectionFailedException4();
                            }
                            subscriber.onError(_Throwable);
                        } else {
                            disconnectBleDevice();
                        }
                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        String time = "\n-----時間：" + getTime();
                        L.d("bluetooth_method+++++", time);
                        showLog(time);
                        // Stored before emitting, because isConnected and the write step both read
                        // the connected device from the argument.
                        mAccessCredentialsLiftArg.setBleConnectedDevice(bleDevice);
                        showLog("  3.3.5 藍牙連接成功");
                        showLog("      " + bleDevice.getName() + "（" + bleDevice.getMac() + "），強度為" + bleDevice.getRssi());
                        showLog("      gatt = " + gatt.toString());
                        // Also moves the instruction start to now.
                        calculateConnectStatistics();
                        boolean subscribeState = subscriber != null && !subscriber.isUnsubscribed();
                        if (subscribeState) {
                            subscriber.onNext(mAccessCredentialsLiftArg);
                            subscriber.onCompleted();
                        } else {
                            disconnectBleDevice();
                        }
                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                        String time = "\n-----時間：" + getTime();
                        L.d("bluetooth_method+++++", time);
                        showLog(time);
                        showLog("      isActiveDisConnected = " + isActiveDisConnected + "; device = " + device.getName() + "; gatt = " + gatt.getDevice() + "; status" + status);
                        // Every disconnect, including the one after a success, starts the 1500 ms
                        // scan delay window.
                        mConnectFailDateTime = org.joda.time.DateTime.now(); // 断开连接记录时间
                        showLog("  3.4 ！！！！！藍牙斷開成功！！！！！！");
                    }
                };
                BleManager.getInstance().setConnectOverTime(accessCredentialsLiftArg.getScanRightAccessControl().getAndroidConnectionTimeout());
                BleManager.getInstance().connect(accessCredentialsLiftArg.getScanRightDevice(), bleGattCallback);
            }
        });
    }

    /**
     * Wraps sendInstructionObservable inside create; the subscriber passed to call is not handed
     * on.
     */
    private Observable<AccessCredentialsLiftArg> handleDeviceSendCodeObservable(final AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
        L.e("", "");
        return Observable.create(new Observable.OnSubscribe<AccessCredentialsLiftArg>() {
            @Override
            public void call(Subscriber<? super AccessCredentialsLiftArg> subscriber) {
                sendInstructionObservable(pAccessCredentialsLiftArg);
            }
        });
    }

    /**
     * Emits the argument unchanged.
     */
    private Observable<AccessCredentialsLiftArg> handleBtDeviceCallbackObservable(final AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
        return Observable.just(pAccessCredentialsLiftArg);
    }

    /**
     * Writes the generated code to the write characteristic of the connected device. A missing
     * characteristic fails with DeviceConnectionFailedException4, and a failed packet fails with
     * SendInstructionFailException5, carrying the library's description as its message.
     */
    public Observable<AccessCredentialsLiftArg> sendInstructionObservable(final AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
        return Observable.create(new Observable.OnSubscribe<AccessCredentialsLiftArg>() {
            @Override
            public void call(final Subscriber<? super AccessCredentialsLiftArg> subscriber) {
                String time = "\n-----時間：" + getTime();
                L.d("bluetooth_method+++++", time);
                showLog(time);
                //给设备发送
                BluetoothGattCharacteristic writeBluetoothGattCharacteristic = getSelectedBluetoothGattCharacteristic(pAccessCredentialsLiftArg);
                if (writeBluetoothGattCharacteristic == null) {
                    subscriber.onError(new DeviceConnectionFailedException4());
                    return;
                }
                showLog("  3.4.1 生成指令 ");
                // The code is built from the matched access control and the selected credential;
                // see getCodeStr.
                String _Instruction = getCodeStr(pAccessCredentialsLiftArg);
                String pServiceUuId = writeBluetoothGattCharacteristic.getService().getUuid().toString();
                String pCharacteristicUuid = writeBluetoothGattCharacteristic.getUuid().toString();
                // Each pair of hex characters becomes one byte.
                byte[] pCode = HexUtil.hexStringToBytes(_Instruction);

                L.e("bluetooth_method+++++", "最終指令 " + _Instruction);
                showLog("     指令 = " + _Instruction);
                showLog("  3.4.2 發送指令 ");
                BleWriteCallback bleWriteCallback = new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        String time = "\n-----時間：" + getTime();
                        L.d("bluetooth_method+++++", time);
                        showLog(time);
                        String _JustWriteStr = AccessCredentialsLiftOperationPresenter.bytes2Hex(justWrite);
                        String _String = "    current = " + current + " ; total = " + total + " ; justWrite = " + _JustWriteStr;
                        L.e("bluetooth_method+++++", _String);
                        showLog(_String);
                        // Progress is recorded on the argument. Its isWriteSuccess result, checked
                        // below, changes only the log and statistics; the chain goes on either
                        // way.
                        pAccessCredentialsLiftArg.setWriteCallback(current, total, _JustWriteStr);
                        try {
                            // The read characteristic's value is only logged; any exception is
                            // caught so it cannot stop the completion below.
                            BluetoothGattCharacteristic readBluetoothGattCharacteristic = getReadGattCharacteristic(mAccessCredentialsLiftArg);
                            byte[] _Value = readBluetoothGattCharacteristic.getValue();
                            showLog("     獲取到Code = " + _Value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only the last packet completes the write; a failed packet reaches
                        // onWriteFailure instead. Only the instruction statistics are limited
                        // to writes the argument reports as successful.
                        if (current < total) {
                            return;
                        }
                        if (pAccessCredentialsLiftArg.isWriteSuccess()) {
                            L.e("bluetooth_method+++++", "  3.4.2 指令執行成功 ");
                            showLog("  3.4.3 指令執行成功 ");
                            calculateInstructionStatistics();
                        } else {
                            L.e("bluetooth_method+++++", "  3.4.2.0 第一次指令執行失敗 ");
                            showLog("  3.4.3.0 第一次指令執行失敗 ");
                        }

                        subscriber.onNext(pAccessCredentialsLiftArg);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onWriteFailure(BleException e) {
                        String time = "\n-----時間：" + getTime();
                        L.d("bluetooth_method+++++", time);
                        showLog(time);
                        L.e("bluetooth_method+++++", "指令執行失敗");
                        showLog("  3.4.4 指令執行失敗 ");
                        String lDescription1 = e.getDescription();
                        int lCode1 = e.getCode();
                        showLog("     失敗lCode = " + lCode1);
                        showLog("     失敗lDescription = " + lDescription1);
                        subscriber.onError(new SendInstructionFailException5(lDescription1));

                    }
                };
                BleDevice _BleConnectedDevice = pAccessCredentialsLiftArg.getBleConnectedDevice();
                // The service and characteristic UUIDs come from the characteristic found by
                // index, not from fixed constants.
                BleManager.getInstance().write(_BleConnectedDevice, pServiceUuId, pCharacteristicUuid, pCode, bleWriteCallback);
            }
        });
    }

    /**
     * Takes the third discovered service and its first characteristic. Any exception, such as no
     * connected device, no GATT or too few services, returns null, which callers treat as not
     * connected.
     */
    private BluetoothGattCharacteristic getSelectedBluetoothGattCharacteristic(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
        BluetoothGattCharacteristic writeBluetoothGattCharacteristic;
        try {
            BleDevice _BleConnectedDevice = pAccessCredentialsLiftArg.getBleConnectedDevice();
            BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(_BleConnectedDevice);
            BluetoothGattService gattService = gatt.getServices().get(2);
            writeBluetoothGattCharacteristic = gattService.getCharacteristics().get(0);
        } catch (Exception e) {
            writeBluetoothGattCharacteristic = null;
        }
        return writeBluetoothGattCharacteristic;
    }

    /**
     * Same service as the write characteristic, but its second characteristic; failures likewise
     * return null.
     */
    private BluetoothGattCharacteristic getReadGattCharacteristic(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {
        BluetoothGattCharacteristic readGattCharacteristic;
        try {
            BleDevice _BleConnectedDevice = pAccessCredentialsLiftArg.getBleConnectedDevice();
            BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(_BleConnectedDevice);
            BluetoothGattService gattService = gatt.getServices().get(2);
            readGattCharacteristic = gattService.getCharacteristics().get(1);
        } catch (Exception e) {
            readGattCharacteristic = null;
        }
        return readGattCharacteristic;
    }

    /**
     * Lowercase hex with two digits per byte. For example, {0x0A, (byte)0xFF} gives "0aff". The &
     * 0xFF keeps negative bytes from becoming "ffffffff", and one-digit values get a leading 0.
     * Null or empty input returns null.
     */
    public static String bytes2Hex(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * Sends the code through fixed module UUIDs instead of discovered ones. Two independent 100 ms
     * timers start a notify and a split write, so the two start with no set order. A successful
     * write closes every link.
     */
    public void notifyAndSendCode1(AccessCredentialsLiftArg accessCredentialsLiftArg) {

        L.e("bluetooth_method+++++", "accessCredentialsLiftArg");

        BleDevice lConnectedDevice = accessCredentialsLiftArg.getBleConnectedDevice();
        lConnectedDevice.getDevice().getName();
        String lData = getCodeStr(accessCredentialsLiftArg);
        if (lData == null)
            return;

        L.e("bluetooth_method+++++", "最終指令" + lData);

        // The timer runs on the IO scheduler, and its callback moves to the main thread before
        // calling the manager.
        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                BleManager.getInstance().notify(lConnectedDevice, AccessModule.getInstance().getUUID_SERVER(),
                        AccessModule.getInstance().UUID_WRITE, new BleNotifyCallback() {
                            @Override
                            public void onNotifySuccess() {

                            }

                            @Override
                            public void onNotifyFailure(BleException exception) {

                            }

                            @Override
                            public void onCharacteristicChanged(byte[] data) {

                            }
                        });
            }
        });

        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                BleManager.getInstance()
                        .write(
                                lConnectedDevice,
                                AccessModule.getInstance().getUUID_SERVER(),
                                AccessModule.getInstance().UUID_WRITE,
                                HexUtil.hexStringToBytes(lData),
                                true,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        Log.e("justWrite", "justWrite" + QRCodeByteUtils.toHexString1(justWrite) + getTime());
                                        showLog("發送指令成功" + HexUtil.encodeHexStr(justWrite));
                                        BleManager.getInstance().disconnectAllDevice();
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
            }
        });

    }

    /**
     * Builds the lift code from the matched control's AccessName as the lift number, the selected
     * area's AccessAreaNo as the floor, a fixed number string, the credential end time and the
     * module's AES password. It needs a selected credential with a non-null end time.
     */
    private String getCodeStr(AccessCredentialsLiftArg pAccessCredentialsLiftArg) {

        String lLiftDeviceNoStr = pAccessCredentialsLiftArg.getScanRightAccessControl().getAccessName();//这个字段应为int类型。

        int lLiftDeviceNo = 0;//电梯机号
        try {
            // A non-numeric or empty AccessName leaves the lift number at 0 after logging the
            // reason; the code is still generated with 0.
            lLiftDeviceNo = Integer.parseInt(lLiftDeviceNoStr);
            showLog("** 電梯機號取自門禁的AccessName，为:" + lLiftDeviceNo);
        } catch (Exception e) {
            if (TextUtils.isEmpty(lLiftDeviceNoStr)) {
                showLog("！！！電梯機號設置錯誤：AccessName為空");
            } else {
                showLog("！！！電梯機號設置錯誤：AccessName應為Int值");
            }
            showLog("樓層號碼設置方式：商戶後台管理界面 → 通行電梯 → 對應電梯詳情 → 樓層設置 → 對應樓層 → 樓層編號 ");
        }


        String floor1 = pAccessCredentialsLiftArg.getSelectedAccessCredentials().getAccessAreaDetails().getAccessAreaNo();//楼层编号，应为int类型
        int lFloorNo = 0;//楼层
        try {
            // Same rule for the floor: a parse failure logs and leaves 0 in the generated code.
            lFloorNo = Integer.parseInt(floor1);
            showLog("** 樓層號碼取自區域的AccessAreaNo，为:" + floor1);
        } catch (Exception e) {
            if (TextUtils.isEmpty(floor1)) {
                showLog("！！！樓層號碼設置錯誤：AccessAreaNo為空");
            } else {
                showLog("！！！樓層號碼設置錯誤：AccessAreaNo應為Int值");
            }
            showLog("樓層號碼設置方式：商戶後台管理界面 → 通行區域 → 對應區域詳情 → 第三方唯一編號");
        }
        String phoneNo = "5550100000";

        DateTime lEndTime = pAccessCredentialsLiftArg.getSelectedAccessCredentials().getEndTime();
        showLog("** 結束時間取自通行證的EndTime，为:" + lEndTime);

        showLog("》》 最終拼接參數如下");
        showLog("    lPhoneNo =  " + phoneNo);
        showLog("    lEndTime =  " + lEndTime.toString());
        showLog("    lLiftDeviceNo =  " + lLiftDeviceNo);
        showLog("    lFloorNo =  " + lFloorNo);
        return QRCodeByteUtils.genOneLevelLiftCode(phoneNo, lEndTime, lLiftDeviceNo, lFloorNo, AccessModule.getInstance().getAESPassword());
    }

    /**
     * Parses a floor number, falling back to 0 with a log line: "12" gives 12, "12F" gives 0.
     */
    public int handleAccessAreaNo(String floor) {
        int lFloorNo = 0; // 楼层标号
        try {
            lFloorNo = Integer.parseInt(floor);
        } catch (Exception e) {
            e.printStackTrace();
            showLog("樓層區域設置錯誤，請聯繫物業管理人員");
        }
        return lFloorNo;
    }

    /**
     * Failures are ignored. A success is stored in the argument's device-to-strength map only when
     * the device name contains the fixed marker, and a repeat reading replaces the earlier one.
     */
    public void readRssi(final BleDevice bleDevice) {
        BleManager.getInstance().readRssi(bleDevice, new BleRssiCallback() {
            @Override
            public void onRssiFailure(BleException exception) {
            }

            @Override
            public void onRssiSuccess(int rssi) {
                String name = bleDevice.getDevice().getName();
                if (name != null && name.contains("LM06")) {
                    mAccessCredentialsLiftArg.getBleDeviceMap().put(bleDevice, rssi);
                }
            }
        });
    }

    /**
     * Upload results lead to no UI change in this presenter.
     */
    @Override
    public void showUploadAccessDoOpenDoorRecordFailUi(AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg pAccessDoOpenDoorRecordArg) {

    }

    @Override
    public void showUploadAccessDoOpenDoorRecordSuccUi(AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg pAccessDoOpenDoorRecordArg, ResultBean pResultBean) {

    }

    /**
     * Marker types for getOnErrorAction's instanceof checks; they extend Throwable directly, and
     * only SendInstructionFailException5 carries a message.
     */
    private class NoAccessCredentialsException1 extends Throwable {
    }

    private class BluetoothUnEnabledException2 extends Throwable {
    }

    private class NoMatchDevice4AccessCredentialsException3 extends Throwable {
    }

    private class DeviceConnectionFailedException4 extends Throwable {
    }

    private class SendInstructionFailException5 extends Throwable {
        public SendInstructionFailException5(String message) {
            super(message);
        }
    }

    private class ScanBlueToothFailException6 extends Throwable {
    }
}

/*
 * Runs the lift-control flow for an access credential screen: it signs the user in, loads the
 * user's credentials and keeps the lift-control ones, narrows them by a floor typed on a keypad,
 * waits for the user to pick one, then hands that credential's access controls to ACXBlePresenter
 * to open the lift over Bluetooth. Every stage is an Rx step that receives and passes on the same
 * shared AccessCredentialsLiftArg, so all stages read and write one object.
 * doOpenDoor_LiftControl_impl runs the full chain. On failure, getOnErrorAction shows a tip,
 * uploads a failure record for device errors, disconnects and restarts the shorter click chain,
 * which skips login and credential loading. attachView must run first, because it creates the BLE
 * helpers the chains use.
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
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsLiftOperationsViewAcx;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsUploadOpenDoorRecordView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsLiftArg;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.ble.presenter.ACXBlePresenter;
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

/**
 * 通行证
 */
public class AccessCredentialsLiftOperationPresenterAcx extends BasePresenter<AccessCredentialsLiftOperationsViewAcx> implements
        AccessCredentialsUploadOpenDoorRecordView {

    /**
     * Created in attachView. Its presence is what isRegister reports, its process and log streams
     * are forwarded to the view, and openBtDeviceObservable1 asks it to scan and match a device
     * using three predicates.
     */
    private LiftAccessControlManager mLiftAccessControlManager;
    /**
     * Reference point for calculateConnectStatistics: the connect duration is the current time
     * minus this value.
     */
    private DateTime mConnectStartDateTime = DateTime.now();
    /**
     * scanBtDeviceObservable compares the time since this value against 1500 ms. While it is null,
     * no wait is added beyond 1 ms.
     */
    private DateTime mConnectFailDateTime = null; // 連接失敗或斷開的時間，用於決定重新scan 前的延遲
    /**
     * calculateConnectStatistics moves this to the moment the connection succeeded, so the
     * instruction time counts only the time after connecting.
     */
    private DateTime mInstructionStartDateTime = DateTime.now();
    /**
     * Set once, on the first click in openBtDeviceObservable. It feeds only the "elapsed since
     * start" part of getAllStatisticsInfo, which is left out while this is null.
     */
    private DateTime mStartPointTime;

    /**
     * Static, so every instance shares it. getTime reports the gap since the previous getTime call
     * and then moves this forward, so each call starts a new interval.
     */
    private static DateTime sOldDateTime = DateTime.now();
    /**
     * Static start of the current click, reset in openBtDeviceObservable. Success and scan
     * durations are measured from it, and its previous value decides whether the 20 s cache clear
     * runs.
     */
    private static DateTime sStartDateTime = DateTime.now();
    /**
     * Static running totals in milliseconds across clicks. attachView resets only sOpenTime, so
     * these keep growing over several attaches.
     */
    private static long sTotalMillis = 0;
    private static long sScanTotalMillis = 0;
    /**
     * Despite the prefix, this total and the connect total are per instance. getAllStatisticsInfo
     * divides them by the matching counters to get averages.
     */
    private long sInstructionTotalMillis = 0;
    private long mConnectTotalMillis = 0;

    /**
     * Static click counter. openBtDeviceObservable adds one per call and attachView resets it to
     * 0. It is the denominator of every rate in getAllStatisticsInfo.
     */
    private static int sOpenTime = 0;
    /**
     * Per-instance counts of successes and of finished scan, connect and instruction phases. Each
     * count is raised only by its own calculate method.
     */
    private int sSuccTime = 0;
    private int sScanTime = 0;
    private int sConnectTime = 0;
    private int sInstructionTime = 0;

    /**
     * Durations of the latest click and its phases. Each calculate method overwrites its value,
     * and getAllStatisticsInfo prints them as the "this run" line.
     */
    private long mCurrentMillis;
    private long mScanMillis;
    private long mConnectMillis;
    private long mInstructionMillis;

    /**
     * Chain started by clickOpenDoor_LiftControl_impl. It is replaced on each restart from the
     * error handler.
     */
    private Subscription mSubscription;
    /**
     * Chain started by doOpenDoor_LiftControl_impl. It is kept so that a new call cancels the old
     * one before starting.
     */
    private Subscription mOpenDoorSubscription;
    /**
     * Pending delay timer of scanBtDeviceObservable. A new scan cancels the old timer first, so a
     * stale timer cannot start a second scan.
     */
    private Subscription subscription;

    /**
     * Created lazily by getAccessCredentialsUploadDoOpenDoorRecordPresenter, with this presenter
     * attached as its view.
     */
    private AccessCredentialsUploadDoOpenDoorRecordPresenter mAccessCredentialsUploadDoOpenDoorRecordPresenter;

    /**
     * The single argument object that every chain stage mutates and passes on. It also caches
     * scanned devices between clicks until the 20 s rule in openBtDeviceObservable clears them.
     */
    private AccessCredentialsLiftArg mAccessCredentialsLiftArg = new AccessCredentialsLiftArg();

    /**
     * Access controls supplied from outside. openBtDeviceObservable and chooseScanRightDevice take
     * entry positionAcx from this list as the scan-right access control.
     */
    private List<AccessControlBean> accessControlBeans;
    /**
     * Created in attachView on the same view. scanBtDeviceObservableACX uses it to do the ACX scan
     * and open the lift.
     */
    private ACXBlePresenter mACXBlePresenter;
    /**
     * Set by setPosition or as a side effect of getFilteredAccessCredentialsList8Position. The
     * same number indexes accessControlBeans and is passed to ACXBlePresenter.setlItemBean, so it
     * must be in range for that list.
     */
    private int positionAcx;
    /**
     * Passed to ACXBlePresenter.setActiveCode just before openBle runs.
     */
    private String activeCodeAcx;


    /**
     * True once attachView has built the lift manager. detachView stops the manager but keeps the
     * reference, so this stays true afterwards.
     */
    public boolean isRegister() {
        return mLiftAccessControlManager != null;
    }




    public List<AccessControlBean> getAccessControlBeans() {
        return accessControlBeans;
    }

    public void setAccessControlBeans(List<AccessControlBean> accessControlBeans) {
        this.accessControlBeans = accessControlBeans;
    }


    /**
     * Returns an empty stream before attachView, so callers can subscribe without a registered
     * manager.
     */
    public Observable<String> getLogMessageObservable() {
        return mLiftAccessControlManager != null ? mLiftAccessControlManager.getLogMessageObservable() : Observable.empty();
    }

    /**
     * Has no fallback like getLogMessageObservable has, so it needs attachView to have run first.
     */
    public Observable<AcUserMessage> getUserMessageObservable() {
        return mLiftAccessControlManager.getUserMessageObservable();
    }

    public int getPosition() {
        return positionAcx;
    }

    public void setPosition(int position) {
        this.positionAcx = position;
    }


    public String getActiveCodeAcx() {
        return activeCodeAcx;
    }

    public void setActiveCodeAcx(String activeCodeAcx) {
        this.activeCodeAcx = activeCodeAcx;
    }



    /**
     * Besides the base attach, this builds the ACX BLE presenter on the same view and registers
     * its receiver, then creates the lift manager and forwards both of its message streams to the
     * view's showLog. Resetting sOpenTime here restarts the click count and the rates for each
     * attach, while the static time totals keep their values.
     */
    @Override
    public void attachView(AccessCredentialsLiftOperationsViewAcx view) {
        super.attachView(view);
        mACXBlePresenter = new ACXBlePresenter(getContext());
        mACXBlePresenter.attachView(view);
        mACXBlePresenter.registerReceiver();
        sOpenTime = 0;
        mLiftAccessControlManager = new LiftAccessControlManager(getContext());
        mLiftAccessControlManager.getProcessMessageObservable()
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String message) {
                                   //sdk 內部步驟
                                   getView().showLog(message);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
        mLiftAccessControlManager.getLogMessageObservable()
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String message) {
                                   //sdk 內部步驟
                                   getView().showLog(message);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * Read live from the shared argument, so the contents change whenever the floor filter runs
     * again.
     */
    public List<AccessCredentialsBean> getFilteredAccessCredentialsList() {
        return mAccessCredentialsLiftArg.getFilteredAccessCredentialsBeanList();
    }

    public int getFilteredAccessCredentialsListSize() {
        return getFilteredAccessCredentialsList().size();
    }

    /**
     * Clears the selected flag on every filtered credential, including the flag that the success
     * step of openBtDeviceObservable sets.
     */
    public void clearAccessCredentialsSelected() {
        for (AccessCredentialsBean lBean : getFilteredAccessCredentialsList()) {
            lBean.setSelected(false);
        }
    }

    /**
     * Also stores the index in positionAcx, which later selects the access control to scan for. An
     * index outside the list throws from get.
     */
    public AccessCredentialsBean getFilteredAccessCredentialsList8Position(int position) {
        positionAcx = position;
        return getFilteredAccessCredentialsList().get(position);
    }

    public AccessCredentialsLiftArg getAccessCredentialsLiftArg() {
        return mAccessCredentialsLiftArg;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The click chain and the chain started by doOpenDoor_LiftControl_impl are both cancelled
        // here.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mOpenDoorSubscription != null && !mOpenDoorSubscription.isUnsubscribed()) {
            mOpenDoorSubscription.unsubscribe();
        }
        // The manager reference is kept after stop, so isRegister still reports true once
        // detached.
        if (mLiftAccessControlManager != null) mLiftAccessControlManager.stop();

        if (mACXBlePresenter != null) {
            mACXBlePresenter.unregisterReceiver();
            mACXBlePresenter.detachView(false);
        }
        detachAccessCredentialsUploadDoOpenDoorRecordPresenter();
    }

    /**
     * Entry point for the full flow. Any earlier run is cancelled first, so only one full chain
     * waits on the login, keypad and list UIs. On success it uploads a record marked successful,
     * built from the emitted argument, logs the statistics and closes the loading dialog. Errors
     * go to getOnErrorAction, which rearms the click chain, not this one.
     */
    public void doOpenDoor_LiftControl_impl() {
        if (mOpenDoorSubscription != null && !mOpenDoorSubscription.isUnsubscribed()) {
            mOpenDoorSubscription.unsubscribe();
        }
        mOpenDoorSubscription = doOpenDoor_LiftControl()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AccessCredentialsLiftArg>() {
                    @Override
                    public void call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg lUploadAccessDoOpenDoorRecordArg =
                                AccessCredentialsUploadDoOpenDoorRecordPresenter.createUploadBuzObjArg(accessCredentialsLiftArg, true);
                        getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(lUploadAccessDoOpenDoorRecordArg);
                        showLog(getAllStatisticsInfo());
                        dismissLoadingDialog();
                    }
                }, getOnErrorAction());
    }

    /**
     * Handles results the same way as the full flow but runs clickOpenDoor_LiftControl. It relies
     * on the lift-control credentials that an earlier full run stored. getOnErrorAction calls it
     * to rearm the keypad after a failure, so an error in this chain rearms it again.
     */
    private void clickOpenDoor_LiftControl_impl() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = clickOpenDoor_LiftControl()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AccessCredentialsLiftArg>() {
                    @Override
                    public void call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg lUploadAccessDoOpenDoorRecordArg =
                                AccessCredentialsUploadDoOpenDoorRecordPresenter.createUploadBuzObjArg(accessCredentialsLiftArg, true);
                        getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(lUploadAccessDoOpenDoorRecordArg);
                        showLog(getAllStatisticsInfo());
                        dismissLoadingDialog();
                    }
                }, getOnErrorAction());
    }

    /**
     * Shared error handler. Every failure type gets a log line. Bluetooth-off and the device
     * failures also show a tip, and only the no-match, connection, instruction and timeout
     * failures upload a failure record. An empty credential list is only logged, and unknown
     * throwables only print their stack. Whatever the type, all BLE links are then dropped and the
     * click chain restarts.
     */
    private Action1<Throwable> getOnErrorAction() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showLog(getAllStatisticsInfo());
                dismissLoadingDialog();
                // The private failure types are told apart only by instanceof. A new failure type
                // needs its own branch here, or it falls into the stack-trace branch.
                if (throwable instanceof NoAccessCredentialsException1) {
                    showLog("通行證列表為空");
                } else if (throwable instanceof BluetoothUnEnabledException2) {
                    showLog("请打开蓝牙设备");
                    showUserTips(getResourceString(R.string.please_turn_on_the_bluetooth), "");
                } else if (throwable instanceof NoMatchDevice4AccessCredentialsException3) {
                    showLog("没有相匹配的蓝牙设备");
                    // showUserTips stores the tip plus the suffix as fail info on the shared
                    // argument before uploadAccessDoOpenDoorRecord builds the record from that
                    // argument.
                    showUserTips(getResourceString(R.string.access_Failed_to_select_Please_try_again), "[掃描藍牙讀頭失敗]");

                    uploadAccessDoOpenDoorRecord();
                } else if (throwable instanceof DeviceConnectionFailedException4) {
                    showLog("藍牙設備連接失敗，請重試");
                    showUserTips(getResourceString(R.string.access_Failed_to_select_Please_try_again), "[連接藍牙讀頭失敗]");
                    uploadAccessDoOpenDoorRecord();
                } else if (throwable instanceof SendInstructionFailException5) {
                    showLog("指令發送失敗");
                    String lSuffix = "[指令發送到藍牙讀頭失敗]";
                    String lErrorMessageCode = getResourceString(R.string.access_Failed_to_select_Please_try_again);
                    showUserTips(lErrorMessageCode, lSuffix);
                    uploadAccessDoOpenDoorRecord();
                } else if (throwable instanceof TimeoutException) {
                    showLog("指令發送超時");
                    showUserTips(getResourceString(R.string.access_Connection_failed_If_there_are_more_people_in_the_lift), "[指令發送超時]");
                    uploadAccessDoOpenDoorRecord();
                } else {
                    throwable.printStackTrace();
                }
                // 防止 建立連線狀態導致 以下點擊開門操作失敗
                disconnectBleDevice();
                // The restart replaces mSubscription. When the failing chain was mSubscription
                // itself, it has already ended after onError, so the unsubscribe inside the
                // restart does nothing.
                clickOpenDoor_LiftControl_impl();
            }
        };
    }

    /**
     * Builds a record marked as failed from the shared argument and uploads it through the lazily
     * created upload presenter.
     */
    private void uploadAccessDoOpenDoorRecord() {
        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg lUploadAccessDoOpenDoorRecordArg =
                AccessCredentialsUploadDoOpenDoorRecordPresenter.createUploadBuzObjArg(mAccessCredentialsLiftArg, false);

        getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(lUploadAccessDoOpenDoorRecordArg);
    }

    /**
     * Every tip shown to the user is also kept as fail info with the suffix appended. A later
     * failure upload therefore carries the last tip, and the suffix is stored but never shown.
     */
    private void showUserTips(String userTips, String suffix) {
        getView().showUserTips(userTips);
        mAccessCredentialsLiftArg.setFailInfo(userTips + suffix);
    }

    /**
     * Returns the current time, the milliseconds since the previous getTime call and the seconds
     * since the click start. Example: previous call at 10:00:00.000, now 10:00:00.250, click start
     * at 09:59:58.000 gives l = 250 and m = 2250, printed as "过了250共2.25s". Because sOldDateTime
     * moves on every call, log lines from different flows shorten each other's intervals.
     */
    public static String getTime() {
        DateTime now = DateTime.now();
        long l = (now.getMillis() - sOldDateTime.getMillis());
        long m = (now.getMillis() - sStartDateTime.getMillis());
        String total = "过了" + l + "共" + m / 1000.0 + "s";
        sOldDateTime = now;
        return now.toString() + " " + total;
    }


    /**
     * Rates divide by sOpenTime as a double, so they print NaN before any click. Averages divide
     * the long total by the counter first and only then by 1000.0, so they are cut to whole
     * milliseconds. Example: sOpenTime 4, sSuccTime 3 and sTotalMillis 5000 give a rate of 75.0%
     * and an average of 5000 / 3 = 1666 ms, printed as 1.666s. When a counter is 0 its average is
     * skipped, which avoids integer division by zero.
     */
    private String getAllStatisticsInfo() {
        String currentSince = "";

        // The elapsed part appears only after the first click has set mStartPointTime.
        if (mStartPointTime != null) {
            long lCurrentSWholeSMillis = DateTime.now().getMillis();
            currentSince = "     截止當前經過" + (lCurrentSWholeSMillis - mStartPointTime.getMillis()) / 1000.0 + "s;";
        }

        String line = "\n本次總時長" + mCurrentMillis / 1000.0 + "s；"
                + "掃描時長" + mScanMillis / 1000.0 + "s；"
                + "連接時長" + mConnectMillis / 1000.0 + "s；"
                + "發指令時長" + mInstructionMillis / 1000.0 + "s；"
                + "\n第" + sOpenTime + "次統計結果：" + currentSince +
                "累計開門用時：" + sTotalMillis / 1000.0
                + "s；累計掃描用時：" + sScanTotalMillis / 1000.0 + "s；累計連接用時：" + mConnectTotalMillis / 1000.0
                + "s；累計發指令用時：" + sInstructionTotalMillis / 1000.0 + "s；" +
                "\n     當前共点击了" + sOpenTime + "次，成功" + sSuccTime + "次，成功率为"
                + (sSuccTime / (double) sOpenTime) * 100
                + ((sSuccTime == 0) ? "%;" : "%，平均開門用時為：統計" + sTotalMillis / sSuccTime / 1000.0 + "s；")
                + "\n     其中啟動掃描" + sScanTime + "次，執行率为" + (sScanTime / (double) sOpenTime) * 100
                + ((sScanTime == 0) ? "%;" : "%，平均掃描用時為：" + sScanTotalMillis / sScanTime / 1000.0 + "s；")
                + "\n     其中啟動連接" + sConnectTime + "次，執行率为" + (sConnectTime / (double) sOpenTime) * 100
                + ((sConnectTime == 0) ? ";" : "%，平均連接用時為：" + mConnectTotalMillis / sConnectTime / 1000.0 + "s；")
                + "\n     其中發指令" + sInstructionTime + "次，執行率为" + (sInstructionTime / (double) sOpenTime) * 100
                + ((sInstructionTime == 0) ? ";" : "%，平均發指令用時為：" + sInstructionTotalMillis / sInstructionTime / 1000.0 + "s；");

        return line;
    }


    /**
     * Measures the whole click from sStartDateTime, which openBtDeviceObservable set. Example:
     * click at 10.000 s and success at 12.500 s give 2500 ms, which is added to sTotalMillis.
     */
    private void calculateSuccStatistics() {
        sSuccTime++;
        mCurrentMillis = (DateTime.now().getMillis() - sStartDateTime.getMillis());
        sTotalMillis += mCurrentMillis;

    }



    /**
     * Also measured from the click start, so the scan time includes everything before the scan
     * finished, such as the delay timer in scanBtDeviceObservable.
     */
    private void calculateScanStatistics() {
        sScanTime++;
        mScanMillis = (DateTime.now().getMillis() - sStartDateTime.getMillis());
        sScanTotalMillis += mScanMillis;
    }

    /**
     * Moves mInstructionStartDateTime to the same instant, so calculateInstructionStatistics
     * counts only the time after the connection succeeded.
     */
    private void calculateConnectStatistics() {
        sConnectTime++;
        DateTime now = DateTime.now();
        mConnectMillis = (now.getMillis() - mConnectStartDateTime.getMillis());
        mConnectTotalMillis += mConnectMillis;
        mInstructionStartDateTime = now;
    }

    /**
     * Called only when the final packet of a write reports success, so failed or partial writes
     * add nothing.
     */
    private void calculateInstructionStatistics() {
        sInstructionTime++;
        mInstructionMillis = (DateTime.now().getMillis() - mInstructionStartDateTime.getMillis());
        sInstructionTotalMillis += mInstructionMillis;
    }

    /**
     * Five stages run in order: login, loading the lift-control credentials, applying the keypad
     * floor, waiting for the user's pick, then opening the lift. Each stage flatMaps the same
     * argument, so a failure in any stage skips the rest and reaches the subscriber's error
     * action. Nothing runs until the chain is subscribed.
     */
    public Observable<AccessCredentialsLiftArg> doOpenDoor_LiftControl() {
        return Observable.just(mAccessCredentialsLiftArg)
                // 登入验证
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        // The chain waits here until the login UI emits a user, then stores that
                        // user on the argument.
                        return getView().showUserLoginUiAction()
                                .map(new Func1<UserInterface, AccessCredentialsLiftArg>() {
                                    @Override
                                    public AccessCredentialsLiftArg call(UserInterface user) {
                                        accessCredentialsLiftArg.setUser(user);
                                        return accessCredentialsLiftArg;
                                    }
                                });
                    }
                })
                // 讀取通行證
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        L.d("bluetooth_method+++++filterAccessCredentialsObservable" + getTime(), "");
                        return filterAccessCredentialsObservable(accessCredentialsLiftArg);
                    }
                })
                // 顯示電梯樓層面板並等待用戶輸入目標樓層
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        L.d("bluetooth_method+++++chooseAccessCredentialObservable_LiftControl" + getTime(), "");
                        return filterFloorAccessCredentialObservable_LiftControl(accessCredentialsLiftArg);
                    }
                })
                // 顯示符合的通行證列表，等待用戶選擇
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        L.d("bluetooth_method+++++chooseAccessCredentialObservable_LiftControl" + getTime(), "");
                        return chooseAccessCredentialObservable_LiftControl(accessCredentialsLiftArg);
                    }
                })
                //開啟藍牙设备，完成后开始发送用户指令
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        return openBtDeviceObservable(accessCredentialsLiftArg);
                    }
                });
    }

    /**
     * Shorter chain without login or credential loading. It filters the originals already stored
     * in mAccessCredentialsLiftArg, so on an argument no full run has filled, the floor filter
     * sees an empty list.
     */
    public Observable<AccessCredentialsLiftArg> clickOpenDoor_LiftControl() {
        return Observable.just(mAccessCredentialsLiftArg)
                // 顯示電梯樓層面板並等待用戶輸入目標樓層
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        L.d("bluetooth_method+++++chooseAccessCredentialObservable_LiftControl" + getTime(), "");
                        return filterFloorAccessCredentialObservable_LiftControl(accessCredentialsLiftArg);
                    }
                })
                // 顯示符合的通行證列表，等待用戶選擇
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        L.d("bluetooth_method+++++chooseAccessCredentialObservable_LiftControl" + getTime(), "");
                        return chooseAccessCredentialObservable_LiftControl(accessCredentialsLiftArg);
                    }
                })
                //開啟藍牙设备，完成后开始发送用户指令
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        return openBtDeviceObservable(accessCredentialsLiftArg);
                    }
                });
    }

    /**
     * Stores position through the getter and asks the view to show that credential. The null
     * branch covers only a null element, because an index outside the list throws before the
     * check.
     */
    public void selectAccessCredentials(int position) {
        AccessCredentialsBean lSelected = getFilteredAccessCredentialsList8Position(position);
        if (lSelected == null) {
            showLog("  2.1 顯示通行證 超时::15 null--");
            return;
        }
        showLog("  2.1 顯示通行證 超时::15--");

        getView().showSelectedAccessCredentialsUiAction(lSelected);
    }

    /**
     * Reads the full credential list from the view, replaces the argument's originals with the
     * credentials whose area is lift-controlled, and logs each area with its gates. The emptiness
     * check sits inside Observable.create, so NoAccessCredentialsException1 reaches the chain as
     * an error, and getOnErrorAction only logs it.
     */
    private Observable<AccessCredentialsLiftArg> filterAccessCredentialsObservable(final AccessCredentialsLiftArg accessCredentialsLiftArg) {
        // 從 Server 或本地讀取 可用的 通行證
        return getView().getOriginalLiftAccessCredentialsObservable()
                .doOnNext(new Action1<List<AccessCredentialsBean>>() {
                    @Override
                    public void call(List<AccessCredentialsBean> accessCredentialsBeanList) {
                        showLog("  1.1 獲取全部的通行證");
                    }
                })
                .flatMap(new Func1<List<AccessCredentialsBean>, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(List<AccessCredentialsBean> originalAccessCredentialsBeanList) {
                        // 清除之前數據
                        accessCredentialsLiftArg.getOriginalAccessCredentialsBeanList().clear();

                        for (AccessCredentialsBean bean : originalAccessCredentialsBeanList) {
                            getView().showLog("     可進區域：" + bean.toString());
                            if (bean.getAccessAreaDetails().isLiftControl()) {
                                // 過濾出屬於電梯控制區域的通行證
                                accessCredentialsLiftArg.getOriginalAccessCredentialsBeanList().add(bean);

                                for (AccessControlBean accessControlBean : bean.getAccessAreaDetails().getAccessControlList()) {
                                    getView().showLog("       可前往：" + accessControlBean.toString());
                                }
                            }
                        }

                        showLog("  1.2 筛选屬於梯控区域的通行證");
                        return Observable.create(new Observable.OnSubscribe<AccessCredentialsLiftArg>() {
                            @Override
                            public void call(Subscriber<? super AccessCredentialsLiftArg> subscriber) {
                                if (accessCredentialsLiftArg.getOriginalAccessCredentialsBeanList().size() < 1) {
                                    subscriber.onError(new NoAccessCredentialsException1());
                                    return;
                                }
                                subscriber.onNext(accessCredentialsLiftArg);
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    /**
     * Each value from the keypad is applied to the stored originals, and the list UI is refreshed
     * on the main thread. An empty value copies all originals. Otherwise only credentials whose
     * area number equals the typed value in integer form remain. Example: "07" becomes "7" through
     * Integer.valueOf, so it matches an area numbered "7" but not one numbered "07". A value that
     * is not an integer throws NumberFormatException inside map, which ends the chain in
     * getOnErrorAction.
     */
    private Observable<AccessCredentialsLiftArg> filterFloorAccessCredentialObservable_LiftControl(final AccessCredentialsLiftArg accessCredentialsLiftArg) {
        return getView().getKeyboardFloorObservable()
                .map(new Func1<String, AccessCredentialsLiftArg>() {
                    @Override
                    public AccessCredentialsLiftArg call(String value) {
                        accessCredentialsLiftArg.setFilterFloor(value);
                        // 從> 已過濾出屬於電梯控制區域的通行證< 與 輸入樓層值 ，判斷出“適用的”通行證
                        List<AccessCredentialsBean> lOriginalAccessCredentialsBeanList = accessCredentialsLiftArg.getOriginalAccessCredentialsBeanList();

                        if (TextUtils.isEmpty(value)) {
                            // A new list is used here, so later clears of the filtered list leave
                            // the originals intact.
                            accessCredentialsLiftArg.setFilteredAccessCredentialsBeanList(new ArrayList<>(lOriginalAccessCredentialsBeanList));
                        } else {
                            // Clears in place, so callers that already hold the filtered list from
                            // getFilteredAccessCredentialsList see the new contents.
                            accessCredentialsLiftArg.getFilteredAccessCredentialsBeanList().clear();
                            for (AccessCredentialsBean bean : lOriginalAccessCredentialsBeanList) {
                                // 筛选符合輸入樓層值的通行證
                                if (bean.getAccessAreaDetails().getAccessAreaNo().equals(String.valueOf(Integer.valueOf(value)))) {
                                    getView().showLog("     樓層面板選中：" + bean.toString());
                                    accessCredentialsLiftArg.getFilteredAccessCredentialsBeanList().add(bean);

                                    for (AccessControlBean accessControlBean : bean.getAccessAreaDetails().getAccessControlList()) {
                                        getView().showLog("       可前往：" + accessControlBean.toString());
                                    }
                                }
                            }

                            showUserTips(String.format(getResourceString(R.string.access_you_are_going_to) +"/F", value), "");

                            // The keypad closes only when something matched and at least two
                            // characters were typed. Example: "12" with a match closes it, while
                            // "1" keeps it open for a second digit.
                            if (accessCredentialsLiftArg.getFilteredAccessCredentialsBeanList().size() > 0 && value.length() > 1) {
                                getView().showOrDismissFloorKeyboard(false);
                            }
                        }

                        return accessCredentialsLiftArg;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<AccessCredentialsLiftArg>() {
                    @Override
                    public void call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        getView().showAccessCredentialsListUi();
                    }
                });
    }

    /**
     * Waits for the user to pick from the filtered list that the view shows, then stores the pick
     * and its time on the argument. It starts from mAccessCredentialsLiftArg, and the inner
     * parameter shadows the method's parameter. In both chains they are the same object, because
     * every stage passes the shared argument on.
     */
    private Observable<AccessCredentialsLiftArg> chooseAccessCredentialObservable_LiftControl(final AccessCredentialsLiftArg accessCredentialsLiftArg) {
        return Observable.just(mAccessCredentialsLiftArg)
                // 顯示通行證列表界面，等待用戶點选出可用的 通行證
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        showLog("  2.1 顯示通行證 超时::11");
                        dismissLoadingDialog();
                        showLog("  2.1 顯示通行證 超时::12");
                        List<AccessCredentialsBean> filteredAccessCredentialsBeanList = accessCredentialsLiftArg.getFilteredAccessCredentialsBeanList();
                        showLog("  2.1 顯示通行證 超时::13");
                        return getView().showFilteredAccessCredentialsListUi(filteredAccessCredentialsBeanList)
                                .map(new Func1<AccessCredentialsBean, AccessCredentialsLiftArg>() {
                                    @Override
                                    public AccessCredentialsLiftArg call(AccessCredentialsBean pAccessCredentialsBean) {
                                        showLog("  2.1 顯示通行證 超时::14");
                                        // The occurrence time is the moment of the pick, not the
                                        // moment the lift opens.
                                        accessCredentialsLiftArg.setOccurrenceTime(DateTime.now());
                                        accessCredentialsLiftArg.setSelectedAccessCredentials(pAccessCredentialsBean);
                                        showLog("  2.2 點選出通行證：\n"
                                                + "     區域ID" + pAccessCredentialsBean.getAccessAreaId()
                                                + " - 樓層" + pAccessCredentialsBean.getAccessAreaDetails().getAccessAreaNo()
                                        );
                                        getView().showLog("     選中區域：" + pAccessCredentialsBean.toString());
                                        for (AccessControlBean accessControlBean : pAccessCredentialsBean.getAccessAreaDetails().getAccessControlList()) {
                                            getView().showLog("       可前往：" + accessControlBean.toString());
                                        }
                                        return accessCredentialsLiftArg;
                                    }
                                });
                    }
                });
    }

    /**
     * The statements before the return run when the method is called, which in the chains is when
     * a credential is picked. At that point the click counter grows, the scan cache may be
     * cleared, sStartDateTime moves and the loading dialog appears. The returned chain then checks
     * permission, picks the access control, runs the ACX scan and open, and on emission records
     * the success and shows it.
     */
    public Observable<AccessCredentialsLiftArg> openBtDeviceObservable(final AccessCredentialsLiftArg accessCredentialsLiftArg) {
        L.d("bluetooth_method+++++filterAccessCredentialsObservable" + getTime(), "");

        if (mStartPointTime == null) {
            mStartPointTime = DateTime.now();
        }

        sOpenTime++;

        showLog("\n\n\n>>>>>>第" + sOpenTime + "次點擊..............");
        DateTime now = DateTime.now();
        long distance = now.getMillis() - sStartDateTime.getMillis();
        // Example: a previous click at 0 s and this one at 25 s clear the cached devices and
        // disconnect, while a click at 5 s keeps both. sStartDateTime is first set at class load,
        // so the very first click can also trigger the clear.
        if (distance > 20000) { // 超过20秒清除掃描緩存
            mAccessCredentialsLiftArg.getScanedBleDeviceMap().clear();
            showLog("     距上次點擊超過20s，清除上次掃描緩存");

            disconnectBleDevice();
        }
        // Must come after the distance check, which still needs the previous click's time.
        sStartDateTime = now;


        showLoadingDialog(false);

        return getView().rxPermissionObservableStopView()
                .flatMap(new Func1<Boolean, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(Boolean pBoolean) {
                        // A refused permission only logs the help text. The chain still continues
                        // with the argument.
                        if (!pBoolean) {
                            showLog(getResourceString(R.string.permission_help_message_string));
                        }
                        return Observable.just(accessCredentialsLiftArg);
                    }
                })
                .flatMap(new Func1<AccessCredentialsLiftArg, Observable<AccessCredentialsLiftArg>>() {
                    @Override
                    public Observable<AccessCredentialsLiftArg> call(AccessCredentialsLiftArg accessCredentialsLiftArg) {
                        isConnected(accessCredentialsLiftArg);
                        Log.e("ACXBle,", "positionAcx:" + positionAcx);
                        // With no access-control list, the scan-right control keeps its earlier
                        // value. Otherwise entry positionAcx is taken, so positionAcx must be a
                        // valid index for that list.
                        if (getAccessControlBeans() != null && getAccessControlBeans().size() > 0) {
                            mAccessCredentialsLiftArg.setScanRightAccessControl(getAccessControlBeans().get(positionAcx));
                        }
                        return scanBtDeviceObservableACX(accessCredentialsLiftArg);
                    }
                })
                .doOnNext(new Action1<AccessCredentialsLiftArg>() {
                    @Override
                    public void call(AccessCredentialsLiftArg pScanRightAC) {
                        String tiem = "\n-----時間：" + getTime();
                        L.d("bluetooth_method+++++", tiem);
                        showLog(tiem);
                        showLog("     ！！！！選擇電梯樓層成功！！！！！");
                        // Success counting, the selected flag and the success tip all happen after
                        // the ACX open completed. clearAccessCredentialsSelected resets the flag.
                        calculateSuccStatistics();
                        AccessCredentialsBean lSelectedAccessCredentialsBean = pScanRightAC.getSelectedAccessCredentials();
                        lSelectedAccessCredentialsBean.setSelected(true);
                        String lUserTips = String.format(getResourceString(R.string.access_you_are_going_to), lSelectedAccessCredentialsBean.getAccessAreaDetails().getName());
                        showUserTips(lUserTips, "");
                        getView().showOpenLiftSuccUiAction(lSelectedAccessCredentialsBean);
                    }
                });
    }

    /**
     * Builds three device predicates and gives them to the lift manager's click2UnLockDoorV2. The
     * device it emits is stored as the matched device on the argument. The first predicate accepts
     * a device whose name contains any gate name from any filtered credential and whose signal is
     * within that gate's bound.
     */
    public Observable<AccessCredentialsLiftArg> openBtDeviceObservable1(final AccessCredentialsLiftArg accessCredentialsLiftArg) {
        Func1<LEDevice, Boolean> beforeScanSetResultBoolean = new Func1<LEDevice, Boolean>() {
            @Override
            public Boolean call(LEDevice device) {
                List<AccessCredentialsBean> lFilteredAccessCredentialsBeanList = accessCredentialsLiftArg.getFilteredAccessCredentialsBeanList();
                for (AccessCredentialsBean accessCredentialsBean : lFilteredAccessCredentialsBeanList) {
                    for (AccessControlBean accessControlBean : accessCredentialsBean.getAccessAreaDetails().getAccessControlList()) {
                        int lDeviceRssi = device.getRssi();
                        // The signal must lie strictly between the gate threshold and 0. Example:
                        // with a threshold of -80, RSSI -70 passes, while -85 and 0 fail.
                        boolean lRssiRight = lDeviceRssi > accessControlBean.getThreshold() && lDeviceRssi < 0;
                        if (device.getDeviceName().contains(accessControlBean.getGateName())
                                && lRssiRight) {
                            return true;
                        }
                    }
                }

                return false;
            }
        };
        // Uses the same name test as the first predicate but has no signal bound.
        Func1<LEDevice, Boolean> scanInterruptBoolean = new Func1<LEDevice, Boolean>() {
            @Override
            public Boolean call(LEDevice device) {
                List<AccessCredentialsBean> lFilteredAccessCredentialsBeanList = accessCredentialsLiftArg.getFilteredAccessCredentialsBeanList();
                for (AccessCredentialsBean accessCredentialsBean : lFilteredAccessCredentialsBeanList) {
                    for (AccessControlBean accessControlBean : accessCredentialsBean.getAccessAreaDetails().getAccessControlList()) {
                        if (device.getDeviceName().contains(accessControlBean.getGateName())) {
                            return true;
                        }
                    }
                }

                return false;
            }
        };
        // Unlike the two predicates above, this looks only at the selected credential's gates,
        // with the same signal rule.
        Func1<LEDevice, Boolean> chooseRightGate = new Func1<LEDevice, Boolean>() {
            @Override
            public Boolean call(LEDevice device) {
                AccessCredentialsBean lSelectedAccessCredentials = accessCredentialsLiftArg.getSelectedAccessCredentials();
                List<AccessControlBean> lAccessControlList = lSelectedAccessCredentials.getAccessAreaDetails().getAccessControlList();

                for (AccessControlBean accessControlBean : lAccessControlList) {
                    int lDeviceRssi = device.getRssi();
                    boolean lRssiRight = lDeviceRssi > accessControlBean.getThreshold() && lDeviceRssi < 0;
                    if (device.getDeviceName().contains(accessControlBean.getGateName())
                            && lRssiRight) {
                        return true;
                    }
                }

                return false;
            }
        };
        return mLiftAccessControlManager.click2UnLockDoorV2(getContext(), beforeScanSetResultBoolean, scanInterruptBoolean, chooseRightGate)
                .map(new Func1<LEDevice, AccessCredentialsLiftArg>() {
                    @Override
                    public AccessCredentialsLiftArg call(LEDevice leDevice) {
                        accessCredentialsLiftArg.setMatchedDevice(leDevice);
                        return accessCredentialsLiftArg;
                    }
                });
    }

    /**
     * Logs, then drops every BLE connection that BleManager holds, not only the stored device.
     */
    private void disconnectBleDevice() {
        BleDevice bleDevice = mAccessCredentialsLiftArg.getBleConnectedDevice();

        String tiem = "\n-----時間：" + getTime();
        L.d("bluetooth_method+++++", tiem);
        showLog(tiem);
        showLog("  3.5 關閉藍牙!!!!!!!!!!");
        BleManager.getInstance().disconnectAllDevice();
    }

    /**
     * True only when a device is stored, BleManager reports it connected, and the write
     * characteristic at the fixed service index can be found.
     */
    private boolean isConnected(AccessCredentialsLiftArg accessCredentialsLiftArg) {
        BluetoothGattCharacteristic bluetoothGattCharacteristic = getSelectedBluetoothGattCharacteristic(accessCredentialsLiftArg);
        BleDevice bleDevice = accessCredentialsLiftArg.getBleConnectedDevice();
        return bleDevice != null
                && BleManager.getInstance().isConnected(bleDevice)
                && bluetoothGattCharacteristic != null;
    }

    /**
     * Waits briefly after a recent connect failure, then runs a BleManager scan. Each scanned
     * device is cached on the argument, and the chain emits as soon as chooseScanRightDevice
     * accepts. If the scan ends without an accepted device, it raises
     * NoMatchDevice4AccessCredentialsException3. The timer runs on an io thread and its completion
     * is observed on the main thread, where the scan starts.
     */
    private Observable<AccessCredentialsLiftArg> scanBtDeviceObservable(AccessCredentialsLiftArg accessCredentialsLiftArg) {

        return Observable.create(new Observable.OnSubscribe<AccessCredentialsLiftArg>() {
            @Override
            public void call(final Subscriber<? super AccessCredentialsLiftArg> subscriber) {

                long delay = 1;
                if (mConnectFailDateTime != null) {
                    long nowTime = (DateTime.now().getMillis() - mConnectFailDateTime.getMillis());
                    showLog("      time：" + nowTime);
                    // Example: a failure 400 ms ago gives a full 1500 ms wait rather than the
                    // remaining 1100 ms, while a failure 2000 ms ago gives 1 ms.
                    delay = nowTime >= 1500 ? 1 : 1500;
                }

                // Cancels an earlier pending timer, so only one scan starts from this method at a
                // time.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                subscription = Observable.timer(delay, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        BleManager.getInstance().scan(new BleScanCallback() {
                            @Override
                            public void onScanStarted(boolean b) {
                                String tiem = "\n-----時間：" + getTime();
                                L.d("bluetooth_method+++++", tiem);
                                showLog(tiem);
                                showLog("  3.2.2 開始掃描藍牙");
                                showLog("      判斷DeviceName = GateName& HardwareType = 4");
                            }

                            @Override
                            public void onScanning(BleDevice bleDevice) {
                                String tiem = "  -----時間：" + getTime();
                                L.d("bluetooth_method+++++", tiem);
                                showLog(tiem);
                                String macString = bleDevice.getDevice().getAddress();
                                String nameString = bleDevice.getName();
                                showLog("      掃描到設備： " + nameString + "（" + macString + "）");
                                // Keyed by MAC address, so a device seen again replaces its
                                // earlier entry.
                                accessCredentialsLiftArg.getScanedBleDeviceMap().put(macString, bleDevice);
                                Log.e("ACXBle,","3333333333333333333333333");
                                boolean chooseRightDevice = chooseScanRightDevice(accessCredentialsLiftArg);
                                if (chooseRightDevice) {
                                    showLog("      結果：");
                                    showLog("      選中的藍牙設備為 " + nameString + "（" + macString + "）");
                                    showLog("      匹配的門禁為" + accessCredentialsLiftArg.getScanRightAccessControl().toString());
                                    //扫描成功，结束扫描
                                    BleManager.getInstance().cancelScan();
                                    // The scan statistic is counted on both the match path and the
                                    // no-match path, so its rate counts finished scans, not
                                    // successful ones.
                                    calculateScanStatistics();
                                    subscriber.onNext(accessCredentialsLiftArg);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onLeScan(BleDevice bleDevice) {
                                super.onLeScan(bleDevice);
                            }

                            @Override
                            public void onScanFinished(List<BleDevice> scanResultList) {
                                // An empty scan result opens the location settings UI.
                                if (scanResultList.size() == 0) {
                                    if (getView() != null) {
                                        getView().showSettingLocationUi();
                                    }
                                }
                                String tiem = "\n-----時間：" + getTime();
                                L.d("bluetooth_method+++++", tiem);
                                showLog(tiem);
                                for (BleDevice scanResult : scanResultList) {
                                    // RSSI results come back asynchronously through readRssi and
                                    // land in the argument's device map, not in the scan cache.
                                    readRssi(scanResult);
                                }
                                L.d("bluetooth_method+++++onScanFinished" + getTime(), "");
                                // 扫描结束，结果即为扫描到的设备集合
                                showLog("  3.2.2 掃描藍牙結束 2");
                                showLog("     打印搜索到的藍牙設備");

                                List<Map.Entry<String, BleDevice>> list = new ArrayList<>(accessCredentialsLiftArg.getScanedBleDeviceMap().entrySet());

                                for (Map.Entry<String, BleDevice> lStringBleDeviceEntry : list) {
                                    BleDevice lValue = lStringBleDeviceEntry.getValue();
                                    showLog("      藍牙設備" + lValue.getName() + "（" + lValue.getMac() + "）強度(" + lValue.getRssi() + ")");
                                }
                                Log.e("ACXBle,","4444444444444444444");
                                // The final check runs the match again. If it already succeeded
                                // during scanning, no error follows.
                                if (!chooseScanRightDevice(accessCredentialsLiftArg)) {
                                    showLog("      結果：");
                                    showLog("      未有符合條件的藍牙設備");
                                    showLog("      原因可能是配置錯誤，需檢查 Go購後台管理界面→通行門禁/通行電梯→AccessName");
                                    calculateScanStatistics();

                                    subscriber.onError(new NoMatchDevice4AccessCredentialsException3());
                                }
                            }
                        });
                        L.d("bluetooth_method+++++scanBtDeviceGetAccessPermissionList" + getTime(), "");
                    }

                    @Override
                    public void onError(Throwable pThrowable) {
                        subscriber.onError(pThrowable);

                    }

                    @Override
                    public void onNext(Long pLong) {

                    }
                });


            }
        });
    }

    /**
     * Hands the selected credential's access controls to ACXBlePresenter.getACXListBle2. When that
     * completes on the main thread, it sets the active code and item, calls openBle, emits the
     * argument and closes the loading dialog. Values emitted by getACXListBle2 are ignored, and
     * its error is passed on after the dialog closes.
     */
    private Observable<AccessCredentialsLiftArg> scanBtDeviceObservableACX(AccessCredentialsLiftArg accessCredentialsLiftArg) {

        return Observable.create(new Observable.OnSubscribe<AccessCredentialsLiftArg>() {

            @Override
            public void call(Subscriber<? super AccessCredentialsLiftArg> subscriber) {
                ArrayList<AccessControlBean> lAccessControlList = accessCredentialsLiftArg.getSelectedAccessCredentials().getAccessAreaDetails().getAccessControlList();
                // Both this log and setlItemBean read element 0, so the selected credential needs
                // at least one access control. An empty list throws out of call.
                Log.e("ACXBle getACXListBle call--", lAccessControlList.size()+"=="+lAccessControlList.get(0).toString());
                mACXBlePresenter.getACXListBle2(lAccessControlList, true)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onCompleted() {
                                // The active code and item are set before openBle is called. The
                                // argument is emitted only after openBle returns.
                                mACXBlePresenter.setActiveCode(activeCodeAcx);
                                mACXBlePresenter.setlItemBean(lAccessControlList.get(0), positionAcx);
                                mACXBlePresenter.openBle(true);
                                subscriber.onNext(accessCredentialsLiftArg);
                                subscriber.onCompleted();
                                dismissLoadingDialog();

                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissLoadingDialog();
                                subscriber.onError(e);

                            }

                            @Override
                            public void onNext(Object o) {

                            }
                        });
            }
        });
    }


    private Observable<AccessCredentialsLiftArg> scanAndConnectBtDeviceObservable(AccessCredentialsLiftArg accessCredentialsLiftArg) {
        return Observable.create(new Observable.OnSubscribe<AccessCredentialsLiftArg>() {
            @Override
            public void call(Subscriber<? super AccessCredentialsLiftArg> subscriber) {
                UUID[] serviceUuids = {UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455"),
                        UUID.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3")};
                long timeOut = 3000;
                BleScanRuleConfig bleScanRuleConfig = new BleScanRuleConfig.Builder()
                        .setServiceUuids(serviceUuids)      //设置服务
                        .setScanTimeOut(timeOut)            // 设置扫描超时时间
                        .build();
                BleManager.getInstance().initScanRule(bleScanRuleConfig);


                BleScanAndConnectCallback bleScanAndConnectCallback = new BleScanAndConnectCallback() {
                    @Override
                    public void onScanStarted(boolean success) {

                    }

                    @Override
                    public void onScanning(BleDevice result) {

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

                BleManager.getInstance().setConnectOverTime(1000).scanAndConnect(
                        bleScanAndConnectCallback);
                L.d("bluetooth_method+++++scanBtDeviceGetAccessPermissionList" + getTime(), "");
            }
        });
    }

    /**
     * Shows the location settings UI when nothing has been scanned yet. Whether the cache holds
     * devices or not, it returns true whenever the presenter's access-control list is non-empty.
     * In that case it stores entry positionAcx of that list as the scan-right control.
     */
    private boolean chooseScanRightDevice(AccessCredentialsLiftArg accessCredentialsLiftArg) {
        Log.e("ACXBle,","1111111111111111"+accessCredentialsLiftArg.toString());
        List<Map.Entry<String, BleDevice>> lMapList = new ArrayList<>(accessCredentialsLiftArg.getScanedBleDeviceMap().entrySet());
        ArrayList<AccessControlBean> lAccessControlList = accessCredentialsLiftArg.getSelectedAccessCredentials().getAccessAreaDetails().getAccessControlList();
        if (lMapList.size() == 0) {
            if (getView() != null) {
                getView().showSettingLocationUi();
            }
        }
        if (mAccessCredentialsLiftArg != null && getAccessControlBeans().size()>0)
        {
            Log.e("ACXBle:", getAccessControlBeans().toString());
            mAccessCredentialsLiftArg.setScanRightAccessControl(getAccessControlBeans().get(positionAcx));
            return  true;
        }
        return false;
    }

    /**
     * Connects to the scan-right device using the timeout configured on the scan-right access
     * control. On success it stores the connected device, counts the connect time and emits.
     * Failures become TimeoutException for code 100 and DeviceConnectionFailedException4
     * otherwise. A failure or a disconnect records mConnectFailDateTime, which delays the next
     * scan.
     */
    private Observable<AccessCredentialsLiftArg> connectBleObservable(AccessCredentialsLiftArg accessCredentialsLiftArg) {
        return Observable.create(new Observable.OnSubscribe<AccessCredentialsLiftArg>() {
            @Override
            public void call(final Subscriber<? super AccessCredentialsLiftArg> subscriber) {
                BleGattCallback bleGattCallback = new BleGattCallback() {
                    @Override
                    public void onStartConnect() {
                        String tiem = "\n-----時間：" + getTime();
                        L.d("bluetooth_method+++++", tiem);
                        showLog(tiem);
                        BleDevice lScanRightBleDevice = accessCredentialsLiftArg.getScanRightDevice();
                        showLog("  3.3.2  開始連接");
                        showLog("     藍牙設備" + lScanRightBleDevice.getName() + "（" + lScanRightBleDevice.getMac() + "），強度為" + lScanRightBleDevice.getRssi());
                        showLog("     》》》》連接中》》》》》》》》》》》》");
                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                        mConnectFailDateTime = DateTime.now();
                        String tiem = "\n-----時間：" + getTime();
                        L.d("bluetooth_method+++++", tiem);
                        showLog(tiem);
                        String lDescription = exception.getDescription();
                        int lCode = exception.getCode();
                        showLog("  3.3.4 藍牙連接失敗");
                        showLog("     " + bleDevice.getName() + "（" + bleDevice.getMac() + "），強度為" + bleDevice.getRssi());
                        L.d("藍牙連接失敗" + lDescription, "");
                        showLog("     失敗lCode = " + lCode);
                        showLog("     失敗lDescription = " + lDescription);
                        // When nobody listens any more, the link is dropped instead of reporting
                        // the error.
                        if (subscriber == null || subscriber.isUnsubscribed()) {
                            disconnectBleDevice();
                        } else {
                            Throwable e;
                            if (lCode == 100) {
                                e = new TimeoutException();
                            } else {
                                e = new DeviceConnectionFailedException4();
                            }
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        String tiem = "\n-----時間：" + getTime();
                        L.d("bluetooth_method+++++", tiem);
                        showLog(tiem);
                        // Stored on the shared argument, which isConnected,
                        // sendInstructionObservable and the characteristic lookups read later.
                        mAccessCredentialsLiftArg.setBleConnectedDevice(bleDevice);

                        showLog("  3.3.5 藍牙連接成功");
                        showLog("      " + bleDevice.getName() + "（" + bleDevice.getMac() + "），強度為" + bleDevice.getRssi());
                        showLog("      gatt = " + gatt.toString());
                        calculateConnectStatistics();
                        // A late success after unsubscription is disconnected at once, so no link
                        // is left open without a listener.
                        if (subscriber == null || subscriber.isUnsubscribed()) {
                            disconnectBleDevice();
                        } else {
                            subscriber.onNext(mAccessCredentialsLiftArg);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                        String tiem = "\n-----時間：" + getTime();
                        L.d("bluetooth_method+++++", tiem);
                        showLog(tiem);
                        showLog("      isActiveDisConnected = "
                                + isActiveDisConnected
                                + "; device = " + device.getName()
                                + "; gatt = " + gatt.getDevice()
                                + "; status" + status
                        );
                        showLog("  3.4 ！！！！！藍牙斷開成功！！！！！！");

                        // A disconnect counts like a failure for the scan delay, so a scan within
                        // 1500 ms of it waits the full 1500 ms.
                        mConnectFailDateTime = DateTime.now();
                    }
                };

                // The timeout comes from the scan-right access control, so scanning must have set
                // that control before this runs.
                long lConnectionTimeout = accessCredentialsLiftArg.getScanRightAccessControl().getAndroidConnectionTimeout();
                BleManager.getInstance().setConnectOverTime(lConnectionTimeout);
                BleManager.getInstance().connect(accessCredentialsLiftArg.getScanRightDevice(), bleGattCallback);
            }
        });
    }

    private Observable<AccessCredentialsLiftArg> handleDeviceSendCodeObservable(AccessCredentialsLiftArg accessCredentialsLiftArg) {
        L.e("", "");

        return Observable.create(new Observable.OnSubscribe<AccessCredentialsLiftArg>() {


            @Override
            public void call(Subscriber<? super AccessCredentialsLiftArg> subscriber) {
                AccessCredentialsLiftOperationPresenterAcx.this.sendInstructionObservable(accessCredentialsLiftArg);

            }
        });
    }


    private Observable<AccessCredentialsLiftArg> handleBtDeviceCallbackObservable(final AccessCredentialsLiftArg accessCredentialsLiftArg) {
        return Observable.just(accessCredentialsLiftArg);
    }


    /**
     * Writes the encoded lift instruction to the first characteristic of the connected device's
     * third service. On the final packet it emits the argument, and a BLE write failure becomes
     * SendInstructionFailException5 with the library's description. A missing characteristic
     * reports DeviceConnectionFailedException4 before anything is written.
     */
    public Observable<AccessCredentialsLiftArg> sendInstructionObservable(final AccessCredentialsLiftArg accessCredentialsLiftArg) {
        return Observable.create(new Observable.OnSubscribe<AccessCredentialsLiftArg>() {


            @Override
            public void call(Subscriber<? super AccessCredentialsLiftArg> subscriber) {
                String tiem = "\n-----時間：" + getTime();
                L.d("bluetooth_method+++++", tiem);
                showLog(tiem);
                BluetoothGattCharacteristic bluetoothGattCharacteristic = getSelectedBluetoothGattCharacteristic(accessCredentialsLiftArg);
                if (bluetoothGattCharacteristic == null) {
                    subscriber.onError(new DeviceConnectionFailedException4());
                } else {
                    showLog("  3.4.1 生成指令 ");
                    String codeStr = getCodeStr(accessCredentialsLiftArg);
                    String serviceUuidString = bluetoothGattCharacteristic.getService().getUuid().toString();
                    String charaterUuidString = bluetoothGattCharacteristic.getUuid().toString();
                    // getCodeStr returns hex text, and HexUtil turns each pair of hex digits into
                    // one byte for the write.
                    byte[] hex = HexUtil.hexStringToBytes(codeStr);

                    L.e("bluetooth_method+++++", "最終指令 " + codeStr);
                    showLog("     指令 = " + codeStr);
                    showLog("  3.4.2 發送指令 ");
                    BleWriteCallback bleWriteCallback = new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            String tiem = "\n-----時間：" + getTime();
                            L.d("bluetooth_method+++++", tiem);
                            showLog(tiem);
                            String hexStr = bytes2Hex(justWrite);

                            String str = "    current = " + current
                                    + " ; total = " + total
                                    + " ; justWrite = " + hexStr;

                            L.e("bluetooth_method+++++", str);
                            showLog(str);
                            accessCredentialsLiftArg.setWriteCallback(current, total, hexStr);
                            try {
                                // The read characteristic is the second one in the same service.
                                // Any lookup error is caught here, so logging it cannot stop the
                                // write callback.
                                BluetoothGattCharacteristic lReadBluetoothGattCharacteristic = getReadGattCharacteristic(mAccessCredentialsLiftArg);
                                byte[] value = lReadBluetoothGattCharacteristic.getValue();
                                showLog("     獲取到Code = " + value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only the last packet completes the write. The value is emitted
                            // even when isWriteSuccess is false. Only the instruction statistic
                            // depends on it.
                            if (current < total) {
                                return;
                            }
                            if (accessCredentialsLiftArg.isWriteSuccess()) {
                                L.e("bluetooth_method+++++", "  3.4.2 指令執行成功 ");
                                showLog("  3.4.3 指令執行成功 ");
                                calculateInstructionStatistics();
                            } else {
                                L.e("bluetooth_method+++++", "  3.4.2.0 第一次指令執行失敗 ");
                                showLog("  3.4.3.0 第一次指令執行失敗 ");
                            }
                            subscriber.onNext(accessCredentialsLiftArg);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            String tiem = "\n-----時間：" + getTime();
                            L.d("bluetooth_method+++++", tiem);
                            showLog(tiem);
                            L.e("bluetooth_method+++++", "指令執行失敗");
                            showLog("  3.4.4 指令執行失敗 ");
                            String lDescription = exception.getDescription();
                            int lCode = exception.getCode();
                            showLog("     失敗lCode = " + lCode);
                            showLog("     失敗lDescription = " + lDescription);
                            subscriber.onError(new SendInstructionFailException5(lDescription));
                        }
                    };
                    BleDevice bleDevice = accessCredentialsLiftArg.getBleConnectedDevice();
                    BleManager.getInstance().write(
                            bleDevice,
                            serviceUuidString,
                            charaterUuidString,
                            hex,
                            bleWriteCallback);
                }
            }
        });
    }


    /**
     * Keeps only the logging and the emission of the send step. The argument passes straight
     * through, with no BLE write.
     */
    public Observable<AccessCredentialsLiftArg> sendInstructionObservableACX(final AccessCredentialsLiftArg accessCredentialsLiftArg) {
        return Observable.create(new Observable.OnSubscribe<AccessCredentialsLiftArg>() {


            @Override
            public void call(Subscriber<? super AccessCredentialsLiftArg> subscriber) {
                String tiem = "\n-----時間：" + getTime();
                L.d("bluetooth_method+++++", tiem);
                showLog(tiem);
                showLog("  3.4.2 發送指令 ");
                subscriber.onNext(accessCredentialsLiftArg);
                subscriber.onCompleted();
            }
        });
    }


    /**
     * Takes the third GATT service and its first characteristic by position. Any failure, such as
     * no stored device, no GATT or too few services, is swallowed and yields null, which callers
     * treat as not connected.
     */
    private BluetoothGattCharacteristic getSelectedBluetoothGattCharacteristic(AccessCredentialsLiftArg accessCredentialsLiftArg) {

        BluetoothGattCharacteristic writeCharacteristic = null;

        try {
            BleDevice bleDevice = accessCredentialsLiftArg.getBleConnectedDevice();
            BluetoothGatt bluetoothGatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
            List<BluetoothGattService> bluetoothGattServices = bluetoothGatt.getServices();
            BluetoothGattService bluetoothGattService = bluetoothGattServices.get(2);
            List<BluetoothGattCharacteristic> bluetoothGattCharacteristicList = bluetoothGattService.getCharacteristics();
            writeCharacteristic = bluetoothGattCharacteristicList.get(0);

        } catch (Exception e) {

        }


        return writeCharacteristic;
    }

    /**
     * Same fixed service position, second characteristic. Errors also yield null.
     */
    private BluetoothGattCharacteristic getReadGattCharacteristic(AccessCredentialsLiftArg accessCredentialsLiftArg) {

        BluetoothGattCharacteristic readCharacteristic = null;

        try {
            BleDevice bleDevice = accessCredentialsLiftArg.getBleConnectedDevice();
            BluetoothGatt bluetoothGatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
            List<BluetoothGattService> bluetoothGattServices = bluetoothGatt.getServices();
            BluetoothGattService bluetoothGattService = bluetoothGattServices.get(2);
            List<BluetoothGattCharacteristic> bluetoothGattCharacteristicList = bluetoothGattService.getCharacteristics();
            readCharacteristic = bluetoothGattCharacteristicList.get(1);

        } catch (Exception e) {

        }


        return readCharacteristic;
    }


    //    将字节数组转换为16进制字符串
    public static String bytes2Hex(byte[] bts) {
        // Returns null for a null or empty array. Each byte is masked to 0..255 and padded to two
        // lowercase hex digits. Example: {0x0A, (byte) 0xFF} gives "0a" and "ff", so the result is
        // "0aff".
        String des = "";
        String tmp = null;
        if (bts == null || bts.length <= 0) {
            return null;
        }
        StringBuilder builder=new StringBuilder("");
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() < 2) {
                builder.append(0);
            }
            builder.append(tmp);
        }
        des = builder.toString();
        return des;
    }


    /**
     * Builds the instruction for the connected device and schedules two independent 100 ms timers:
     * one enables notifications, the other writes the data to the module's write characteristic
     * with packet splitting turned on. The write success logs the bytes and drops all BLE
     * connections. A null instruction returns before either timer is scheduled.
     */
    public void notifyAndSendCode1(AccessCredentialsLiftArg accessCredentialsLiftArg) {
        L.e("bluetooth_method+++++", "accessCredentialsLiftArg");

        final BleDevice lConnectedDevice = accessCredentialsLiftArg.getBleConnectedDevice();
        String name = lConnectedDevice.getDevice().getName();
        final String lData = getCodeStr(accessCredentialsLiftArg);
        if (lData == null) {
            return;
        }
        L.e("bluetooth_method+++++", "最終指令" + lData);
        // 指定監聽數據返回
        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long pLong) {

                BleManager.getInstance().notify(
                        lConnectedDevice,
                        AccessModule.getInstance().getUUID_SERVER(),
                        AccessModule.getInstance().UUID_WRITE,
                        new BleNotifyCallback() {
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
        // 發送數據
        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long pLong) {
                BleManager.getInstance().write(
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
                        }
                );

            }

        });
    }

    /**
     * Encodes the lift instruction from the scan-right control's AccessName as the lift number,
     * the selected credential's AccessAreaNo as the floor, the credential's end time, a fixed
     * phone string and the module's AES password. Each number falls back to 0 with a setup hint
     * when it does not parse. Example: AccessName "3" and AccessAreaNo "12" give lift 3 and floor
     * 12, while an AccessName of "B1" gives lift 0.
     */
    private String getCodeStr(AccessCredentialsLiftArg accessCredentialsLiftArg) {

        String lAccessName = accessCredentialsLiftArg.getScanRightAccessControl().getAccessName();
        int lLiftDeviceNo = 0;
        try {
            lLiftDeviceNo = Integer.parseInt(lAccessName);
            showLog("** 電梯機號取自門禁的AccessName，为:" + lLiftDeviceNo);
        } catch (Exception e) {
            if (TextUtils.isEmpty(lAccessName)) {
                showLog("！！！電梯機號設置錯誤：AccessName為空");
            } else {
                showLog("！！！電梯機號設置錯誤：AccessName應為Int值");
            }
            showLog("樓層號碼設置方式：商戶後台管理界面 → 通行電梯 → 對應電梯詳情 → 樓層設置 → 對應樓層 → 樓層編號 ");
        }

        String lAccessAreaNo = accessCredentialsLiftArg.getSelectedAccessCredentials().getAccessAreaDetails().getAccessAreaNo();
        int lFloorNo = 0;
        try {
            lFloorNo = Integer.parseInt(lAccessAreaNo);
            showLog("** 樓層號碼取自區域的AccessAreaNo，为:" + lAccessAreaNo);
        } catch (Exception e) {
            if (TextUtils.isEmpty(lAccessAreaNo)) {
                showLog("！！！樓層號碼設置錯誤：AccessAreaNo為空");
            } else {
                showLog("！！！樓層號碼設置錯誤：AccessAreaNo應為Int值");
            }
            showLog("樓層號碼設置方式：商戶後台管理界面 → 通行區域 → 對應區域詳情 → 第三方唯一編號");
        }

        DateTime endTime = accessCredentialsLiftArg.getSelectedAccessCredentials().getEndTime();
        showLog("** 結束時間取自通行證的EndTime，为:" + endTime);
        // The phone value is a fixed literal, not read from the signed-in user.
        String lPhoneNo = "5550123456";
        showLog("》》 最終拼接參數如下");
        showLog("    lPhoneNo =  " + lPhoneNo);
        showLog("    lEndTime =  " + endTime.toString());
        showLog("    lLiftDeviceNo =  " + lLiftDeviceNo);
        showLog("    lFloorNo =  " + lFloorNo);
        String lHandleCodeString = QRCodeByteUtils.genOneLevelLiftCode(
                lPhoneNo,
                endTime,
                lLiftDeviceNo,
                lFloorNo,
                AccessModule.getInstance().getAESPassword());
        return lHandleCodeString;
    }


    /**
     * Parses a floor value and returns 0, with a log line, when parsing fails. Example: "07" gives
     * 7, and "" gives 0.
     */
    public int handleAccessAreaNo(String value) {
        int lTarget = 0;
        try {
            lTarget = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            showLog("樓層區域設置錯誤，請聯繫物業管理人員");
        }
        return lTarget;
    }

    /**
     * Reads the RSSI of a scanned device. On success it stores the value in the argument's device
     * map only when the device name contains "LM06". Failures are ignored.
     */
    public void readRssi(final BleDevice bleDevice) {
        BleManager.getInstance().readRssi(bleDevice, new BleRssiCallback() {
            @Override
            public void onRssiFailure(BleException exception) {

            }

            @Override
            public void onRssiSuccess(int rssi) {
                String name = bleDevice.getDevice().getName();
                if (name.contains("LM06")) {
                    mAccessCredentialsLiftArg.getBleDeviceMap().put(bleDevice, rssi);
                }
            }
        });
    }





    // region < 显示用 >
    @Override
    public void showLog(String message) {
        // Checks whether a view is attached, so log lines that arrive after detach are dropped
        // rather than sent to a missing view.
        if (isViewAttached()) {
            getView().showLog(message);
        }
    }

    /**
     * These view methods come from the upload-record view interface. They forward to this
     * presenter's own view, so the upload presenter reaches the screen through this class.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return getView().getUser_2();
    }

    @Override
    public void showKickOutUiAction(String s) {
        getView().showKickOutUiAction(s);
    }

    @Override
    public void showPermissionRejectUiAction(String s) {
        getView().showPermissionRejectUiAction(s);
    }

    @Override
    public void showIdentityInvalidationUiAction(String s) {
        getView().showIdentityInvalidationUiAction(s);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return getView().showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        getView().showUserNoExistUiAction();
    }

    /**
     * Upload results are not shown to the user. Both callbacks are left empty.
     */
    @Override
    public void showUploadAccessDoOpenDoorRecordFailUi(AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg accessDoOpenDoorRecordArg) {

    }

    @Override
    public void showUploadAccessDoOpenDoorRecordSuccUi(AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg accessDoOpenDoorRecordArg, ResultBean resultBean) {

    }
    //endregion


    // region < 组建类 >
    private AccessCredentialsUploadDoOpenDoorRecordPresenter getAccessCredentialsUploadDoOpenDoorRecordPresenter() {
        // Created on first use and attached with this presenter as its view, which is why this
        // class implements AccessCredentialsUploadOpenDoorRecordView.
        if (mAccessCredentialsUploadDoOpenDoorRecordPresenter == null) {
            mAccessCredentialsUploadDoOpenDoorRecordPresenter = new AccessCredentialsUploadDoOpenDoorRecordPresenter();
            mAccessCredentialsUploadDoOpenDoorRecordPresenter.attachView(this);
        }
        return mAccessCredentialsUploadDoOpenDoorRecordPresenter;
    }

    private void detachAccessCredentialsUploadDoOpenDoorRecordPresenter() {
        // The upload presenter is detached but the reference is kept, so a later get returns this
        // same instance.
        if (mAccessCredentialsUploadDoOpenDoorRecordPresenter != null) {
            mAccessCredentialsUploadDoOpenDoorRecordPresenter.detachView(false);
        }
    }
    //endregion




    // region < class >
    private class ScanBlueToothFailException6 extends Throwable {
    }

    /**
     * The failure types are private marker throwables. getOnErrorAction tells them apart only by
     * instanceof, so each type needs a branch there to get its own tip.
     */
    private class BluetoothUnEnabledException2 extends Throwable {
    }

    private class NoMatchDevice4AccessCredentialsException3 extends Throwable {
    }

    private class DeviceConnectionFailedException4 extends Throwable {
    }

    /**
     * Carries the BLE library's failure description as its message.
     */
    private class SendInstructionFailException5 extends Throwable {
        public SendInstructionFailException5(String pDescription) {
            super(pDescription);
        }
    }

    private class NoAccessCredentialsException1 extends Throwable {
    }
    //endregion


}

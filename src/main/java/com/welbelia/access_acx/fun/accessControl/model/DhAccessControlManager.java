/*
 * Extends the credentials module's Bluetooth manager with the older door-opening rules, using the
 * opener's UserToken as the password. click2UnLockDoorV2 waits a delay, passes three device
 * filters to the inherited click2UnLockDoorV3 and emits the opened device's name; autoFeelDoor
 * repeats that on a timer. The manual and automatic paths share mIsBusy and mLastAutoOpenTime, so
 * no attempt starts while one runs and auto-opening pauses after a success. The self-check methods
 * scan once and keep the device list and target RSSI in fields for the string getters to report.
 */
package com.welbelia.access_acx.fun.accessControl.model;

import android.content.Context;
import android.text.TextUtils;

import com.dh.bluelock.object.LEDevice;
import com.welbelia.access_acx.fun.accessControl.opendooruser.model.bean.OpenDoorUserBean;
import com.welbelia.access_acx.util.exception.MoveDeviceCloserThrowable;
import com.welbelia.access_acx.util.exception.NoAccessThrowable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 旧版门禁的开门引擎：开门人可开的门禁 ({@link OpenDoorUserBean#getUserAccessStrArr()}，蓝牙名称中含有者)
 * 中信号最强且不弱于 {@link #ACCESS_THRESHOLD_MIN} 的一部，连接后以开门人的 UserToken 为密码开门。
 * 扫描、连接及写入见 {@link com.welbelia.access_acx.fun.accesscredentials.model.DhAccessControlManager}
 */
public class DhAccessControlManager extends com.welbelia.access_acx.fun.accesscredentials.model.DhAccessControlManager {

    /**
     * 选出门禁机后，连接之前的延迟 (毫秒)
     */
    public static int DELAY_BEFORE_2_CONNECT = 0;
    /**
     * 连接之前，开门之前的延迟 (毫秒)
     */
    public static int DELAY_BEFORE_2_UNLOCK = 0;
    /**
     * 可开门的最弱信号 (RSSI, dBm)
     */
    public static int ACCESS_THRESHOLD_MIN = -80;

    /**
     * 自动开门时两次扫描的间隔 (毫秒)
     */
    public static final long AUTO_FEEL_INTERVAL_MILLIS = 3000;
    /**
     * 自动开门成功后，再次自动开门之前的间隔 (毫秒)
     */
    public static final long AUTO_FEEL_PAUSE_AFTER_OPEN_MILLIS = 10000;

    /**
     * Fixed at construction. autoFeelDoor always checks access against this user; its userToken
     * argument only changes the password.
     */
    private final OpenDoorUserBean mOpenDoorUser;
    /**
     * 正在开门 (扫描、连接或写入中)
     */
    private volatile boolean mIsBusy;
    /**
     * 自动开门成功的时间，resetStatus 后为 0
     */
    private volatile long mLastAutoOpenTime;
    /**
     * Starts as an empty string so the getter never returns null before the first scan.
     */
    private String mAllLEDeviceListAroundDoor = "";
    /**
     * Boxed so that null can mean the target door was not found in the last scan.
     */
    private Integer mTargetDoorRssi;

    public DhAccessControlManager(Context context, OpenDoorUserBean openDoorUser) {
        super(context);
        mOpenDoorUser = openDoorUser;
        // With a null user, the password stays as the superclass left it.
        if (openDoorUser != null) {
            setPassword(openDoorUser.getUserToken());
        }
    }

    /**
     * 回到可以开门的状态 (开门失败或自动开门成功之后)
     */
    public void resetStatus() {
        // Clearing mLastAutoOpenTime lets auto-opening try again at the next tick instead of
        // waiting out the pause.
        mIsBusy = false;
        mLastAutoOpenTime = 0;
    }

    @Override
    public void stop() {
        // The base class is stopped first, then the busy flag and pause are cleared so the next
        // start begins ready to open.
        super.stop();
        resetStatus();
    }

    /**
     * Access is a substring match on the Bluetooth name: an entry "A01" matches both "Gate-A01"
     * and "Gate-A010". Empty entries are skipped because an empty string is contained in every
     * name and would match every device.
     */
    private static boolean isUserAccess(OpenDoorUserBean user, String deviceName) {
        if (user == null || deviceName == null) {
            return false;
        }
        for (String access : user.getUserAccessStrArr()) {
            if (!TextUtils.isEmpty(access) && deviceName.contains(access)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 点击 (或摇一摇) 开门：开门人可开且信号足够的最强一部。
     * 只有信号太弱者时为 {@link MoveDeviceCloserThrowable}，没有可开者时为 {@link NoAccessThrowable}
     *
     * @return 打开的门禁 (蓝牙名称)
     */
    public Observable<String> click2UnLockDoorV2(Context context, final OpenDoorUserBean openDoorUser) {
        // The password is refreshed from the given user on every click; a null user keeps the
        // previous password.
        if (openDoorUser != null) {
            setPassword(openDoorUser.getUserToken());
        }
        final Func1<LEDevice, Boolean> nameFilter = new Func1<LEDevice, Boolean>() {
            @Override
            public Boolean call(LEDevice device) {
                return isUserAccess(openDoorUser, device.getDeviceName());
            }
        };
        // Name and signal filters are combined: the device must be one the opener may open and
        // must be at or above ACCESS_THRESHOLD_MIN.
        final Func1<LEDevice, Boolean> nameRssiFilter = new Func1<LEDevice, Boolean>() {
            @Override
            public Boolean call(LEDevice device) {
                return nameFilter.call(device) && device.getRssi() >= ACCESS_THRESHOLD_MIN;
            }
        };
        final Func1<LEDevice, Boolean> any = new Func1<LEDevice, Boolean>() {
            @Override
            public Boolean call(LEDevice device) {
                return true;
            }
        };
        // Set when the Observable is built rather than when it is subscribed. It is cleared only
        // on termination, on unsubscribe, or by resetStatus or stop.
        mIsBusy = true;
        // The timer runs even with a zero delay, so the scan starts on RxJava's computation
        // scheduler rather than on the calling thread.
        return Observable.timer(DELAY_BEFORE_2_CONNECT, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<LEDevice>>() {
                    @Override
                    public Observable<LEDevice> call(Long aLong) {
                        // The three filters go to click2UnLockDoorV3 in this order: name and
                        // signal, name only, then any device. The call uses the manager's own
                        // mContext, not the context argument.
                        return click2UnLockDoorV3(mContext, nameRssiFilter, nameFilter, any);
                    }
                })
                .map(new Func1<LEDevice, String>() {
                    @Override
                    public String call(LEDevice device) {
                        return device.getDeviceName();
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        mIsBusy = false;
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        mIsBusy = false;
                    }
                });
    }

    @Override
    protected Observable<LEDevice> unlock(final LEDevice device) {
        return Observable.timer(DELAY_BEFORE_2_UNLOCK, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<LEDevice>>() {
                    @Override
                    public Observable<LEDevice> call(Long aLong) {
                        return DhAccessControlManager.super.unlock(device);
                    }
                });
    }

    /**
     * 自动开门：每隔 {@link #AUTO_FEEL_INTERVAL_MILLIS} 扫描一次，开门人可开且信号足够的门禁即打开；
     * 成功后暂停 {@link #AUTO_FEEL_PAUSE_AFTER_OPEN_MILLIS} (或至 resetStatus)。没有可开的门禁时继续扫描
     *
     * @return 每次打开的门禁 (蓝牙名称)
     */
    public Observable<String> autoFeelDoor(final Context context, String userToken) {
        if (userToken != null) {
            setPassword(userToken);
        }
        // The interval's zero initial delay makes the first scan run at once, with later ticks
        // every 3000 ms.
        return Observable.interval(0, AUTO_FEEL_INTERVAL_MILLIS, TimeUnit.MILLISECONDS)
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        // A tick is skipped while an attempt is busy, or within 10000 ms of the
                        // last automatic success. For example, after an open at t=0, ticks at
                        // 3000, 6000 and 9000 ms are dropped and the one at 12000 ms scans. With
                        // mLastAutoOpenTime at 0 the difference is always large enough.
                        return !mIsBusy
                                && System.currentTimeMillis() - mLastAutoOpenTime >= AUTO_FEEL_PAUSE_AFTER_OPEN_MILLIS;
                    }
                })
                .concatMap(new Func1<Long, Observable<String>>() {
                    @Override
                    public Observable<String> call(Long aLong) {
                        // concatMap runs the attempts one after another, so two unlocks never
                        // overlap inside this stream.
                        return click2UnLockDoorV2(context, mOpenDoorUser)
                                .onErrorResumeNext(new Func1<Throwable, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(Throwable throwable) {
                                        // 附近没有可开的门禁：下次再扫描
                                        if (throwable instanceof NoAccessThrowable
                                                || throwable instanceof MoveDeviceCloserThrowable) {
                                            return Observable.empty();
                                        }
                                        // Any other error ends the whole automatic stream,
                                        // interval included; the subscriber must call autoFeelDoor
                                        // again to restart.
                                        return Observable.error(throwable);
                                    }
                                });
                    }
                })
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Only a successful open starts the pause; skipped or empty attempts leave
                        // the timestamp unchanged.
                        mLastAutoOpenTime = System.currentTimeMillis();
                    }
                });
    }

    //─────────────────────────────────────── 开门失败的自查 ────────────────────────────────────────

    /**
     * 扫描并记下周围的蓝牙设备 (见 {@link #getAllLEDeviceListAroundDoor()})
     *
     * @param accessName        目标门禁 (蓝牙名称中含有者)
     * @param localStartMessage 开始扫描时的过程信息
     * @return 周围有无目标门禁
     */
    public Observable<Boolean> isTargetDoorExistInAllLEDeviceListObservable(final String accessName, String localStartMessage) {
        process(localStartMessage);
        return scanLEDevices().map(new Func1<List<LEDevice>, Boolean>() {
            @Override
            public Boolean call(List<LEDevice> devices) {
                StringBuilder sb = new StringBuilder();
                // The RSSI is reset on every scan so a previous result cannot carry over. It takes
                // the first matching device in scan order, not the strongest.
                mTargetDoorRssi = null;
                for (LEDevice device : devices) {
                    sb.append('\n').append(device.getDeviceName()).append('(').append(device.getRssi()).append(')');
                    if (mTargetDoorRssi == null && device.getDeviceName().contains(accessName)) {
                        mTargetDoorRssi = device.getRssi();
                    }
                }
                // Each device appears on its own line as name(RSSI), for example
                // "\nGate-A01(-72)", so the text starts with a line break.
                mAllLEDeviceListAroundDoor = sb.toString();
                return mTargetDoorRssi != null;
            }
        });
    }

    /**
     * @return 目标门禁的信号是否不弱于 {@link #ACCESS_THRESHOLD_MIN} (找不到时为 false)
     */
    public Observable<Boolean> isTargetDoorSignalStrengthValidInObservable(String accessName) {
        return isTargetDoorExistInAllLEDeviceListObservable(accessName, "檢查【" + accessName + "】的信號強度")
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean exist) {
                        // exist is true only when mTargetDoorRssi was set, so the short-circuit
                        // keeps unboxing away from null. For example, -78 gives true and -82 gives
                        // false against -80.
                        return exist && mTargetDoorRssi >= ACCESS_THRESHOLD_MIN;
                    }
                });
    }

    /**
     * @return 最近一次扫描到的设备，每行 "名称(RSSI)"；未扫描时为空
     */
    public String getAllLEDeviceListAroundDoor() {
        return mAllLEDeviceListAroundDoor;
    }

    /**
     * @return 最近一次扫描到的目标门禁的信号 (RSSI)
     */
    public String getTargetDoorSignalStrengthInfo() {
        // Empty when the last scan found no target or no scan has run yet.
        return mTargetDoorRssi == null ? "" : String.valueOf(mTargetDoorRssi);
    }

    /**
     * @return 开门的信号阈值 (RSSI)
     */
    public String getDoorStrengthOpenInfo() {
        // Reports the current static threshold, so a change to ACCESS_THRESHOLD_MIN shows up here
        // immediately.
        return String.valueOf(ACCESS_THRESHOLD_MIN);
    }
}
